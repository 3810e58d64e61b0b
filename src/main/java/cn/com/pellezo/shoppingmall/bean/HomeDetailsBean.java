package cn.com.pellezo.shoppingmall.bean;

/**
 * A product type inside a group: id, name and icon, like a menu entry.
 */
public class HomeDetailsBean extends MenuBean {
}
