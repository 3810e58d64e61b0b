/*
 * Drives the category tab of the main screen as a guest: it checks which top type is marked and
 * which groups and types the right-hand list shows, switches the top type, then opens a type's
 * goods screen and checks that its grid pages against the server's own list. The expected goods
 * come from Mall.post on GETPRODUCTBYTYPEID with a page size of 20, so the test follows the
 * server's data as long as type 303 has 12 goods. The helpers shown and groups each flatten the
 * visible rows into one string, so one assertEquals compares a whole list.
 */
package cn.com.pellezo.shoppingmall.browse;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;

/** Categories (NewsFragment): top types on the left, their groups and types on the right, a type's goods paged. */
@RunWith(RobolectricTestRunner.class)
public class BrowseCategoryTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void topTypesSelectGroupsAndATypeListsItsGoodsPaged() throws Exception {
        Constants.user = null;
        MainActivity main = Mall.main();
        Mall.tab(main, 1);
        ListView menu = main.findViewById(R.id.lv_menu);
        ListView groups = main.findViewById(R.id.lv_home);
        assertEquals("食品生鲜* 服饰鞋包 数码电器 ", shown(menu));
        assertEquals("水果[苹果 柑橘 ] 零食[坚果 ] ", groups(groups));
        // Position 2 is the third top type; the mark moves from the first entry to it, and the
        // right list swaps to that type's groups.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Mall.settle();
        assertEquals("食品生鲜 服饰鞋包 数码电器* ", shown(menu));
        assertEquals("手机配件[数据线 充电宝 ] 影音[耳机 ] ", groups(groups));

        // Taps the first type of the second group; the expected goods below are fetched for type
        // 303, so this tap must open that type.
        Mall.click(((GridView) groups.getChildAt(1).findViewById(R.id.item_newshome_grid)).getChildAt(0));
        TypeActivity type = Mall.follow(main, TypeActivity.class);
        GridView goods = type.findViewById(R.id.shearch_goods);
        List<String> names = Browse.names(Mall.post(Constants.GETPRODUCTBYTYPEID, "productTypeId", "303", "pageSize", "20")
                .getJSONObject("result").getJSONArray("list"));
        // With 12 goods and a first page of 10, the grid starts with 10 and one more page brings
        // the last 2.
        assertEquals(12, names.size());
        assertEquals(names.subList(0, 10), Browse.names(goods));
        // An upward pull pages only once the grid is at its end, and not past a short page.
        Browse.pull(type.findViewById(R.id.refreshLayout), -300);
        // The grid is still at its top, so this pull must not load, and the count stays 10.
        assertEquals(10, goods.getAdapter().getCount());
        // Runs twice: the first pass loads the last 2 goods, making 12; the second finds nothing
        // more and must leave the same 12, with no repeats.
        for (int i = 0; i < 2; i++) {
            goods.setSelection(goods.getCount() - 1);
            Mall.settle();
            Browse.pull(type.findViewById(R.id.refreshLayout), -300);
            assertEquals(names, Browse.names(goods));
        }
    }

    /** Each entry's name, with * when it shows as selected (red text). */
    private static String shown(ListView menu) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView entry = (TextView) menu.getChildAt(i);
            // Only this exact colour counts as selected; any other colour gets a plain space.
            text.append(entry.getText()).append(entry.getCurrentTextColor() == 0xFFE53935 ? "* " : " ");
        }
        return text.toString();
    }

    /** Each group's name followed by its types. */
    private static String groups(ListView groups) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < groups.getChildCount(); i++) {
            GridView types = groups.getChildAt(i).findViewById(R.id.item_newshome_grid);
            // Each row becomes the group name, its types in brackets, then a space, as in "水果[苹果
            // 柑橘 ] ".
            text.append(Browse.text(groups.getChildAt(i), R.id.item_newshome_name)).append('[');
            for (int j = 0; j < types.getChildCount(); j++) {
                text.append(Browse.text(types.getChildAt(j), R.id.item_menu_name)).append(' ');
            }
            text.append("] ");
        }
        return text.toString();
    }
}
