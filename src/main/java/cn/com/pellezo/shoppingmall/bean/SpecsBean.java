package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;

/**
 * One spec choice of a product: the style name, its price and whether it is the chosen one.
 */
public class SpecsBean implements Serializable {
    private String style;
    private String price;
    private boolean select;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
