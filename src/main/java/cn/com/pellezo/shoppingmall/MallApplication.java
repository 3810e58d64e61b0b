package cn.com.pellezo.shoppingmall;

import android.app.Application;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.com.pellezo.shoppingmall.bean.Province;
import cn.com.pellezo.shoppingmall.util.Constants;

/**
 * At start: restores the user saved by the last login and loads the province, city and area
 * lists (assets/province.json) used by the address picker.
 */
public class MallApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Constants.loadUser(this);
        try {
            Constants.provinceList = JSON.parseArray(readAsset("province.json"), Province.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String readAsset(String name) throws IOException {
        InputStream in = getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
