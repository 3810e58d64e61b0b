/*
 * Serializable holder for one product row, where the same fields serve goods cells, cart lines and
 * order lines. Which fields are filled depends on the reply that produced the object, and the rest
 * stay null. It does no parsing: price, stock, counts and quantities are all text.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;

/**
 * A product: a goods cell, a cart line (cartId, buySum, productSpecification and its style in type) or an order line.
 */
public class GoodsBean implements Serializable {
    private String id;
    private String productId;
    private String productName;
    private String logoUrl;
    private String imaUrl;
    /**
     * Price as text; totals need it parsed, and a null or non-numeric value would make that parse
     * fail.
     */
    private String price;
    private String inventory;
    private String collectionSum;
    /**
     * Quantity of a cart line, as text like the other numbers here.
     */
    private String buySum;
    private String productSpecification;
    private String type;
    /**
     * The cart line's own id, a separate field from id and productId; rows built from other
     * replies may leave it null.
     */
    private String cartId;
    /**
     * Local tick state for the cart; a new object starts unticked (false), and the value is only
     * what a caller last set.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getImaUrl() {
        return imaUrl;
    }

    public void setImaUrl(String imaUrl) {
        this.imaUrl = imaUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getCollectionSum() {
        return collectionSum;
    }

    public void setCollectionSum(String collectionSum) {
        this.collectionSum = collectionSum;
    }

    public String getBuySum() {
        return buySum;
    }

    public void setBuySum(String buySum) {
        this.buySum = buySum;
    }

    public String getProductSpecification() {
        return productSpecification;
    }

    public void setProductSpecification(String productSpecification) {
        this.productSpecification = productSpecification;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
