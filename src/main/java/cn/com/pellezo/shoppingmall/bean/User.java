/*
 * Serializable holder of the user's id, phone, name, avatar and two flags; every field is text,
 * and a reply that lacks a field leaves it null.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;

/**
 * The logged-in user as the server returns it; Constants stores it as JSON.
 */
public class User implements Serializable {
    private String id;
    private String userPhone;
    private String userName;
    /**
     * May be null from the server; MyDetailsActivity replaces a null value with an empty string
     * before storing the user.
     */
    private String headerUrl;
    /**
     * Both flags are held as strings, so callers compare text rather than test a boolean.
     */
    private String isVerified;
    private String isPush;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(String isVerified) {
        this.isVerified = isVerified;
    }

    public String getIsPush() {
        return isPush;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }
}
