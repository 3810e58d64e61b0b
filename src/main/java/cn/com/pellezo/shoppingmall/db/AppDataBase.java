/*
 * Holds the database name and its schema version number as constants.
 */
package cn.com.pellezo.shoppingmall.db;

public class AppDataBase {
    public static final String NAME = "AddressDataBase";
    public static final int VERSION = 1;// 版本号
}
