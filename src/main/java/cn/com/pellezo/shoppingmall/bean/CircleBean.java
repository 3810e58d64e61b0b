/*
 * Serializable holder for one circle post as read from the server, plus the image list the screens
 * fill in. It does no parsing itself, so content stays raw JSON text and logoUrl stays a single
 * string until a caller splits them.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A circle post. content is JSON text {content, goods?}; logoUrl holds comma-joined image paths, imgUrl the full urls the screens build from it.
 */
public class CircleBean implements Serializable {
    private String id;
    private String userName;
    private String headerUrl;
    private String content;
    private String logoUrl;
    /**
     * Null until a screen sets it; nothing here keeps it in step with logoUrl, so after logoUrl
     * changes the caller must rebuild this list.
     */
    private List<String> imgUrl;
    /**
     * Counts are kept as strings, so callers must parse them before any arithmetic and handle null
     * or non-numeric values.
     */
    private String browsecount;
    private String evluationSum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getBrowsecount() {
        return browsecount;
    }

    public void setBrowsecount(String browsecount) {
        this.browsecount = browsecount;
    }

    public String getEvluationSum() {
        return evluationSum;
    }

    public void setEvluationSum(String evluationSum) {
        this.evluationSum = evluationSum;
    }
}
