/*
 * Runs a goods search screen with a search box, past search terms shown as tags, and a tabbed
 * results pager. loadView builds one ShearchGoodsFragment from the intent's productTypeId and
 * type, and wires up the search box. loadData reads the stored history into tags and sets a new
 * tag adapter. A search from the keyboard or a tapped tag goes through shearch, which passes the
 * term to each fragment with setType and then saves it, and saving reloads the tags. Focus on the
 * box shows bottomlinear and hides toplinear; losing focus does the reverse.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.ShearchGoodsFragment;
import cn.com.pellezo.shoppingmall.util.Constants;

import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TypeActivity extends BaseActivity {
    @BindView(R.id.type_toplinear)
    LinearLayout toplinear;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.type_bottomlinear)
    LinearLayout bottomlinear;
    @BindView(R.id.alllinear)
    LinearLayout alllinear;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private String[] mTitles = {
            "全部", "店铺"
    };
    private String productTypeId;
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);
        ButterKnife.bind(this);
        loadView();
        loadData();
        // Fills the box with the tapped term, swaps the panels back directly and searches for it;
        // returning true marks the tap as handled.
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                editText.setText(tags.get(position));
                bottomlinear.setVisibility(View.GONE);
                toplinear.setVisibility(View.VISIBLE);
                shearch(tags.get(position));
                return true;
            }
        });
    }

    @Override
    protected void loadView() {
        productTypeId = getIntent().getStringExtra("productTypeId");
        type = getIntent().getStringExtra("type");
        getStatusBarHeight(findViewById(R.id.toplinear));
        ShearchGoodsFragment quanbuGoodsFragment = new ShearchGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("productTypeId", productTypeId);
        bundle.putString("type", type);
        quanbuGoodsFragment.setArguments(bundle);
        fragments.add(quanbuGoodsFragment);
        tabLayout.setViewPager(viewPager, mTitles, this, fragments);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled, and other actions return false for
                // default handling. Blank or whitespace-only input shows a prompt and is consumed
                // without a search.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    String shearch = editText.getText().toString().trim();
                    if (TextUtils.isEmpty(shearch)) {
                        showToast("请输入要搜索的内容");
                        return true;
                    }
                    shearch(shearch);
                    return true;
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // While the box has focus, bottomlinear is shown in place of toplinear.
                if (b) {
                    bottomlinear.setVisibility(View.VISIBLE);
                    toplinear.setVisibility(View.GONE);
                } else {
                    bottomlinear.setVisibility(View.GONE);
                    toplinear.setVisibility(View.VISIBLE);
                }
            }
        });
        alllinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A touch on alllinear while any view has focus hides the keyboard and clears the
                // box's focus, which lets the focus listener above swap the panels back. The touch
                // is consumed only in that case.
                if (TypeActivity.this.getCurrentFocus() != null) {
                    hideSoftKeyboard();
                    editText.clearFocus();
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void shearch(String name) {
        // Each fragment is cast to BaseFragment, so every entry in fragments must extend it.
        for (Fragment fragment :
                fragments) {
            ((BaseFragment) fragment).setType(name);
        }
        setHis(name);
        // hideSoftKeyboard needs the focused view for its window token, so it must run before
        // clearFocus.
        hideSoftKeyboard();
        editText.clearFocus();
    }

    /**
     * In-memory copy of the saved history, most recent first, that backs the tag adapter.
     */
    List<String> tags = new ArrayList<>();
    private TagAdapter<String> adapter;

    @Override
    protected void loadData() {
        getHis();
        // A new adapter is built on every call, so setHis and the delete button can refresh the
        // tags by clearing this list and calling loadData.
        adapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                View view = LayoutInflater.from(TypeActivity.this).inflate(R.layout.item_shearchhistry, parent, false);
                TextView textView = view.findViewById(R.id.shearch_historytext);
                textView.setText(s);
                return view;
            }
        };
        flowLayout.setAdapter(adapter);
    }

    /**
     * Preference key under which the history is stored as one comma-joined string.
     */
    private String KEY = "historyTag";

    private void getHis() {
        String his = Constants.getString(KEY, this);
        // An empty stored value adds nothing, so the tag list stays empty.
        if (!his.equals("")) {
            tags.addAll(Arrays.asList(his.split(",")));
        }
    }

    private void setHis(String name) {
        // When nothing is stored, split yields a single empty element; the join loop below absorbs
        // it, because all stays empty.
        List<String> strings = new ArrayList<>(Arrays.asList(Constants.getString(KEY, this).split(",")));
        // A repeated term is removed first, so it moves to the front instead of appearing twice.
        if (strings.contains(name)) {
            strings.remove(strings.indexOf(name));
        }
        // Drops the last, oldest entry when 20 remain. Example: 20 stored plus a new term gives
        // 19, then 20 once it is prepended; a repeated term already brought the count to 19, so
        // nothing is trimmed. Only one entry is removed, so the 20 cap relies on every save going
        // through here.
        if (strings.size() > 19) {
            strings.remove(strings.size() - 1);
        }
        String all = "";
        for (String s : strings) {
            if (all.equals("")) {
                all = s;
            } else {
                all += "," + s;
            }
        }
        // The new term goes first, so stored "b,c" plus "a" gives "a,b,c".
        if (!all.equals("")) {
            all = name + "," + all;
        } else {
            all = name;
        }
        Constants.setString(KEY, all, this);
        // Empties the list in place so that loadData's getHis refills the same list from the new
        // stored value.
        tags.removeAll(tags);
        loadData();
    }

    private void hideSoftKeyboard() { //隐藏软键盘
        View view = getCurrentFocus();
        // With no focused view there is no window token to close the keyboard against, so nothing
        // is done.
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @OnClick({R.id.home_back, R.id.his_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_back:
                finish();
                break;
            case R.id.his_delete:
                // Clears both the in-memory tags and the stored string, then rebuilds the adapter
                // so the tags disappear.
                tags.removeAll(tags);
                Constants.setString(KEY, "", this);
                loadData();
                break;
        }
    }
}
