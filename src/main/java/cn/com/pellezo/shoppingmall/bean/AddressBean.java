/*
 * Plain serializable holder for one delivery address, with a getter and setter per field and no
 * checks, so any field may be null and the default flag is false until set.
 */
package cn.com.pellezo.shoppingmall.bean;

import java.io.Serializable;

/**
 * A delivery address. The server keeps name, phone, province, city, area and address as JSON
 * text; id and the default flag come from beside it.
 */
public class AddressBean implements Serializable {
    /**
     * Held as text like every other field here; nothing in this class parses or validates it.
     */
    private String id;
    private String name;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * The accessors are named isDefault and setDefault, so JavaBean-style mappers such as fastjson
     * see this as a property called default, not isDefault.
     */
    private boolean isDefault;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
