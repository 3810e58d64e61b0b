/*
 * Tests for the address list reached through the mine tab and the profile: adding, editing,
 * choosing the default, deleting, and checking the form. list and form hold the current screens,
 * and helpers chain them. open goes from login to the list, add and save fill in the form and hand
 * its result back with Buy.back, and defaults reads each address's isMain from the server, newest
 * first.
 */
package cn.com.pellezo.shoppingmall.ui.buy;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.AddAddressActivity;
import cn.com.pellezo.shoppingmall.ui.activity.AddressActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyDetailsActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Mine tab → my details → addresses: list, add, edit, default, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class AddressTest {
    /**
     * Replaced each time open runs.
     */
    private AddressActivity list;
    /**
     * Replaced each time the add or edit button opens a new form.
     */
    private AddAddressActivity form;

    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    /**
     * Each test uses its own phone number, so address lists do not carry over between tests.
     */
    private void open(String phone) throws Exception {
        Mall.login(phone);
        MainActivity main = Mall.main();
        Mall.tab(main, 4);
        Mall.click(main.findViewById(R.id.other_loading));
        MyDetailsActivity details = Mall.follow(main, MyDetailsActivity.class);
        Mall.click(details.findViewById(R.id.my_address_edit));
        list = Mall.follow(details, AddressActivity.class);
    }

    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /**
     * Confirms the area picker without moving it; the tests expect this to give "广东省广州市天河区".
     */
    private void pickArea() {
        Mall.click(form.findViewById(R.id.people_city));
        Buy.confirm("确定");
    }

    private void add(String name) {
        Mall.click(list.findViewById(R.id.address_add));
        form = Mall.follow(list, AddAddressActivity.class);
        type(R.id.people_name, name);
        type(R.id.people_phone, "13912345678");
        pickArea();
        type(R.id.people_address, "天河路1号");
        save();
    }

    private void save() {
        // The form is finished with a result, and Buy.back hands that result to the list so that
        // it reloads.
        Mall.click(form.findViewById(R.id.add_setup));
        Buy.back(form, list);
    }

    /**
     * Finds the list row by receiver name, then the view with this id inside it; Buy.row only
     * searches laid-out rows, so the tall screen in the class's Config matters.
     */
    private View row(String name, int id) {
        return Buy.row((ListView) list.findViewById(R.id.address_list), R.id.address_name, name).findViewById(id);
    }

    /** isMain of each address on the server, newest first ("0" is the default). */
    private String defaults() throws Exception {
        JSONArray all = Mall.post(Constants.GETADDRESSLIST, "userId", Constants.user.getId()).getJSONArray("result");
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < all.size(); i++) {
            s.append(all.getJSONObject(i).getString("isMain"));
        }
        return s.toString();
    }

    @Test
    public void addEditMakeDefaultAndDelete() throws Exception {
        open("13800060401");
        assertEquals(0, ((ListView) list.findViewById(R.id.address_list)).getCount());
        add("张三");
        assertEquals("广东省广州市天河区天河路1号", Buy.text(row("张三", R.id.address_address)));
        // The first address of a new user becomes the default.
        assertEquals("0", defaults());
        add("李四");
        // A later address is not the default, and newest first gives "10": 李四 is 1, 张三 is 0.
        assertEquals("10", defaults());
        assertFalse(((CheckBox) row("李四", R.id.address_check)).isChecked());

        Mall.click(row("李四", R.id.address_edit));
        form = Mall.follow(list, AddAddressActivity.class);
        int[] ids = {R.id.people_name, R.id.people_phone, R.id.people_city, R.id.people_address};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(Buy.text(form.findViewById(id))).append('|');
        }
        // The edit form is filled in from the stored address, with the area as one joined string.
        assertEquals("李四|13912345678|广东省广州市天河区|天河路1号|", shown.toString());
        type(R.id.people_name, "李四四");
        save();
        // Renaming an address leaves the default where it was.
        assertEquals("10", defaults());

        Mall.click(row("李四四", R.id.address_check));
        // Checking 李四四 makes it the default and clears 张三, turning "10" into "01".
        assertEquals("01", defaults());
        assertEquals("true false", ((CheckBox) row("李四四", R.id.address_check)).isChecked() + " "
                + ((CheckBox) row("张三", R.id.address_check)).isChecked());

        Mall.click(row("张三", R.id.address_delete));
        Buy.confirm("确定");
        // Only 李四四 remains, still the default.
        assertEquals("0", defaults());
        assertEquals(1, ((ListView) list.findViewById(R.id.address_list)).getCount());
    }

    @Test
    public void anAddressInACityThePickerLacksOpensForEditing() throws Exception {
        User user = Mall.login("13800060403");
        // The address is stored straight on the server, with a city that the picker does not
        // offer.
        Mall.post(Constants.ADDUSERADDRESS, "userId", user.getId(), "isMain", "0", "address", "{\"name\":\"周九\","
                + "\"phone\":\"13912345678\",\"province\":\"广东省\",\"city\":\"新城市\",\"area\":\"新区\",\"address\":\"一路1号\"}");
        open("13800060403");
        Mall.click(row("周九", R.id.address_edit));
        form = Mall.follow(list, AddAddressActivity.class);
        // The form still shows the stored province, city and area as they are.
        assertEquals("广东省新城市新区", Buy.text(form.findViewById(R.id.people_city)));
    }

    @Test
    public void emptyFieldsAreRefusedInFormOrder() throws Exception {
        open("13800060402");
        Mall.click(list.findViewById(R.id.address_add));
        form = Mall.follow(list, AddAddressActivity.class);
        // Each pass saves and expects the next missing field's toast, then fills in that field;
        // the detailed address is never filled, so all four toasts appear in order.
        String[] toasts = {"请输入收货人姓名", "请输入收货人电话", "请选择省市区", "请输入详细地址"};
        for (int i = 0; i < toasts.length; i++) {
            Mall.click(form.findViewById(R.id.add_setup));
            assertEquals(toasts[i], getTextOfLatestToast());
            if (i == 0) {
                type(R.id.people_name, "王五");
            } else if (i == 1) {
                type(R.id.people_phone, "13912345678");
            } else if (i == 2) {
                pickArea();
            }
        }
        // Nothing was saved, so the server has no address and the form is still open.
        assertEquals("", defaults());
        assertFalse(form.isFinishing());
    }
}
