/*
 * Covers the search screen reached from the home search box. It checks results for a term against
 * GETMOREPRODUCT and the history tags in the flow layout, then that a tapped tag searches again,
 * that history outlives the screen until the bin clears it, that a blank term is refused with a
 * toast, and that history keeps only the 20 newest terms. The search helper types a term and fires
 * IME_ACTION_SEARCH; tags reads the tag texts in display order.
 */
package cn.com.pellezo.shoppingmall.browse;

import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;

/** Search (TypeActivity + ShearchGoodsFragment): goods by name, and the history of terms. */
@RunWith(RobolectricTestRunner.class)
public class BrowseSearchTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void searchListsGoodsByNameAndKeepsHistory() throws Exception {
        TypeActivity search = open();
        GridView goods = search.findViewById(R.id.shearch_goods);
        search(search, "耳机");
        // The expected goods are the first page of 10 that the server returns for the same term.
        assertEquals(Browse.names(Mall.post(Constants.GETMOREPRODUCT, "searchName", "耳机", "currentPage", "1", "pageSize", "10")
                .getJSONObject("result").getJSONArray("list")), Browse.names(goods));
        search(search, "T恤");
        assertEquals(Collections.singletonList("纯棉短袖T恤"), Browse.names(goods));
        // Newest first: "T恤" was searched last.
        assertEquals(Arrays.asList("T恤", "耳机"), tags(search));

        // A tapped tag searches again and moves to the front, not repeated.
        Mall.click(((ViewGroup) search.findViewById(R.id.id_flowlayout)).getChildAt(1));
        // The tapped tag's text is put back into the box, then searched.
        assertEquals("耳机", ((EditText) search.findViewById(R.id.edittext)).getText().toString());
        assertEquals(10, goods.getAdapter().getCount());
        assertEquals(Arrays.asList("耳机", "T恤"), tags(search));

        // Kept across restarts, until the bin clears it.
        TypeActivity again = Robolectric.buildActivity(TypeActivity.class).setup().get();
        assertEquals(Arrays.asList("耳机", "T恤"), tags(again));
        Mall.click(again.findViewById(R.id.his_delete));
        assertEquals(Collections.emptyList(), tags(again));
        // One more new instance shows that the clear reached the kept history, not just this
        // screen's views.
        assertEquals(Collections.emptyList(), tags(Robolectric.buildActivity(TypeActivity.class).setup().get()));
    }

    @Test
    public void blankSearchIsRefusedAndHistoryKeepsTheLatestTwenty() throws Exception {
        TypeActivity search = open();
        search(search, "充电");
        // A term of only spaces counts as blank: it is refused, and neither history nor results
        // change.
        search(search, "   ");
        assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("充电"), tags(search));
        // The grid still holds the single result of "充电".
        assertEquals(1, ((GridView) search.findViewById(R.id.shearch_goods)).getAdapter().getCount());

        List<String> expected = new ArrayList<>();
        // With "充电" already kept, 21 more terms make 22; the cap keeps the newest 20, "词21" down
        // to "词2".
        for (int i = 1; i <= 21; i++) {
            search(search, "词" + i);
            expected.add(0, "词" + i);
        }
        assertEquals(expected.subList(0, 20), tags(search));
        // Searching a kept term moves it to the front with no repeat: "词5", then "词21" to "词6",
        // then "词4" to "词2", still 20.
        search(search, "词5");
        expected.remove("词5");
        expected.add(0, "词5");
        assertEquals(expected.subList(0, 20), tags(search));
    }

    /** A new user's search screen, opened from the home search box. */
    private static TypeActivity open() throws Exception {
        Constants.user = null;
        MainActivity main = Mall.main();
        Mall.click(main.findViewById(R.id.home_edittext));
        return Mall.follow(main, TypeActivity.class);
    }

    private static void search(TypeActivity search, String term) {
        EditText box = search.findViewById(R.id.edittext);
        // Focus, then text, then the search action, in the order a user would; the editor action
        // is what starts the search.
        box.requestFocus();
        box.setText(term);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Mall.settle();
    }

    private static List<String> tags(TypeActivity search) {
        ViewGroup flow = search.findViewById(R.id.id_flowlayout);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < flow.getChildCount(); i++) {
            tags.add(Browse.text(flow.getChildAt(i), R.id.shearch_historytext));
        }
        return tags;
    }
}
