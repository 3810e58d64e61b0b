package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;

/**
 * A product type inside a group.
 */
public class HomeDetailsBean implements Serializable {
    private String id;
    private String name;
    private String logoUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
