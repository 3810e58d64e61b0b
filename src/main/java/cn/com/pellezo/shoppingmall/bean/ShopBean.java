/*
 * Serializable holder of a followed shop's image, name and type, all text, with plain getters and
 * setters and no checks.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;

/**
 * A followed shop.
 */
public class ShopBean implements Serializable {
    private String imgUrl;
    private String shopName;
    /**
     * Kept as text; nothing here gives its values a meaning.
     */
    private String type;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
