/*
 * Serializable holder of a group's id, name and list of product types; it is the element type of
 * NewsMenuBean's group list.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of product types under a top type.
 */
public class HomeDetailsListBean implements Serializable {
    private String id;
    private String name;
    /**
     * May be null when unset; callers iterating it must check first.
     */
    private List<HomeDetailsBean> homeDetails;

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

    public List<HomeDetailsBean> getHomeDetails() {
        return homeDetails;
    }

    public void setHomeDetails(List<HomeDetailsBean> homeDetails) {
        this.homeDetails = homeDetails;
    }
}
