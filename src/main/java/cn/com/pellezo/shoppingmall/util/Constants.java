/*
 * Holds process-wide settings and session state in static fields: the server base addresses, the
 * endpoint path segments appended to BASE_URL, the current user and a shared province list.
 * setUser and loadUser keep the user field and a JSON copy in the app's private preferences in
 * step. isLoging reads only the field, so after a restart loadUser has to run before it can report
 * a login. getString and setString are the general preference accessors that the user methods go
 * through.
 */
package cn.com.pellezo.shoppingmall.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import cn.com.pellezo.shoppingmall.bean.Province;
import cn.com.pellezo.shoppingmall.bean.User;

/**
 * Server addresses, endpoint paths and the logged-in user. BASE_URL and IMAGEURL are settings:
 * a run or a test points them at its server.
 */
public class Constants {
    public static String BASE_URL = "http://127.0.0.1:8080/mall/";
    /**
     * BASE_URL plus "img/"; Mall sets it the same way after changing BASE_URL.
     */
    public static String IMAGEURL = "http://127.0.0.1:8080/mall/img/";

    public static final String HOME = "home";
    public static final String GOODSDETAILS = "goodsdetails";
    public static final String SMS = "sms";
    public static final String REGISTER = "register";
    public static final String IMGFILE = "imgfile";
    public static final String USERINFORMATION = "userinformation";
    public static final String PRODUCT = "product";
    public static final String COLLECTION = "collection";
    public static final String DELETECOLLECTION = "deletecollection";
    public static final String SHOPPINGCAR = "shoppingcar";
    public static final String SHOPINGCARD = "shopingcard";
    public static final String ALLTYPELIST = "alltypelist";
    public static final String GETADDRESSLIST = "getaddresslist";
    public static final String ADDUSERADDRESS = "adduseraddress";
    public static final String DELETEUSERADDRESS = "deleteuseraddress";
    public static final String UPDATACART = "updatacart";
    public static final String DELETECART = "deletecart";
    public static final String ADDUSERORDER = "adduserorder";
    public static final String CICLELIST = "ciclelist";
    public static final String COMMENT = "comment";
    public static final String COMMENTLIST = "commentlist";
    public static final String SETCOLLECTION = "setcollection";
    public static final String ALLMERCHANTPRODUCT = "allmerchantproduct";
    public static final String GETMERCHANTINFORMATION = "getmerchantinformation";
    public static final String GETPRODUCTBYTYPEID = "getproductbytypeid";
    public static final String GETMOREPRODUCT = "getmoreproduct";
    public static final String GETINFORMATIONLISTBYUSERID = "getinformationlistbyuserid";
    public static final String GETPRODUCTCOLLECTIONLIST = "getproductcollectionlist";
    public static final String GETUSERORDERS = "getuserorders";

    /**
     * One preferences file holds every key written through setString.
     */
    private static final String PREFS = "shoppingmall";
    private static final String USER_KEY = "user";

    /**
     * Written by setUser and loadUser; null when nothing is stored.
     */
    public static User user;
    /**
     * One list shared by the whole process; this class only creates it empty.
     */
    public static List<Province> provinceList = new ArrayList<Province>();

    /** Stores the user as JSON, or forgets it when null, and makes it the current user. */
    public static void setUser(Context context, User u) {
        user = u;
        // Null is stored as the empty string, which loadUser turns back into null.
        setString(USER_KEY, u == null ? "" : JSON.toJSONString(u), context);
    }

    /** Reads back the user that setUser stored, or null. */
    public static User loadUser(Context context) {
        String json = getString(USER_KEY, context);
        // A key never written also reads as "" through getString's default, so a first run gives
        // null.
        user = json.isEmpty() ? null : JSON.parseObject(json, User.class);
        return user;
    }

    /** A user whose id is empty is the signed-out user that OtherFragment stores. */
    public static boolean isLoging() {
        // The null checks come first so getId is never called on a null user and equals never on a
        // null id.
        return user != null && user.getId() != null && !user.getId().equals("");
    }

    public static String getString(String key, Context context) {
        // Missing keys read as the empty string, never null.
        return prefs(context).getString(key, "");
    }

    public static void setString(String key, String value, Context context) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getString right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file to this app.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
