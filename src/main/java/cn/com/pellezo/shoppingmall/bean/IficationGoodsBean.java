/*
 * Serializable holder for a merchant and its goods lines. Its equals and hashCode look only at id,
 * so it can act as a key in lists, sets or maps that gather lines per merchant.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A merchant with its lines in the cart or in an order, and the group total (allmoney). Two
 * groups are equal when their ids are, so lines of one merchant merge into one group.
 */
public class IficationGoodsBean implements Serializable {
    private String id;
    private String merchantName;
    private String logoUrl;
    private String majorBusiness;
    private String address;
    /**
     * The group total as text; nothing here sums goodsBeans, so it holds only what was last set.
     */
    private String allmoney;
    private List<GoodsBean> goodsBeans;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getMajorBusiness() {
        return majorBusiness;
    }

    public void setMajorBusiness(String majorBusiness) {
        this.majorBusiness = majorBusiness;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }

    public List<GoodsBean> getGoodsBeans() {
        return goodsBeans;
    }

    public void setGoodsBeans(List<GoodsBean> goodsBeans) {
        this.goodsBeans = goodsBeans;
    }

    /**
     * Only id counts: two groups with id "7" are equal even if their names or goods differ, and
     * two groups with null ids are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof IficationGoodsBean)) return false;
        String other = ((IficationGoodsBean) o).id;
        return id == null ? other == null : id.equals(other);
    }

    /**
     * Matches equals because it is built from id alone, giving 0 when id is null; changing id
     * after the object is stored in a HashSet or used as a HashMap key leaves it filed under the
     * old hash.
     */
    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
