/*
 * Serializable holder for one entry of the left menu: the id and name from the server, a local
 * select flag, and the groups shown when the entry is chosen.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A top type in the category screen's left menu, with its groups.
 */
public class NewsMenuBean implements Serializable {
    private String id;
    private String name;
    /**
     * Local highlight state, false on a new object; nothing here keeps only one entry selected, so
     * the screen must clear the others itself.
     */
    private boolean select;
    private List<HomeDetailsListBean> homeDetailsListBeans;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<HomeDetailsListBean> getHomeDetailsListBeans() {
        return homeDetailsListBeans;
    }

    public void setHomeDetailsListBeans(List<HomeDetailsListBean> homeDetailsListBeans) {
        this.homeDetailsListBeans = homeDetailsListBeans;
    }
}
