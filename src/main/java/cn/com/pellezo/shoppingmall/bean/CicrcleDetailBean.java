/*
 * Serializable holder of one comment's author avatar, author name and text, with plain getters and
 * setters and no checks, so unset fields stay null.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;

/**
 * A comment on a circle post.
 */
public class CicrcleDetailBean implements Serializable {
    /**
     * Kept exactly as set; nothing here turns it into a full URL.
     */
    private String headerUrl;
    private String userName;
    private String content;

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
