/*
 * Category browser with two lists: the left lists top-level entries and the right shows the
 * sub-types of the selected entry. loadData resets the menu and requests the whole type tree with
 * code 10001. doResult parses it three levels deep (menu entries, then productOneTypeList, then
 * productTypes), marks the first entry selected and shows its sub-types. Clicking another entry
 * swaps the right-hand adapter and moves the select flag, with lastIndex tracking the selection.
 * The search box opens TypeActivity, and the message entry opens MessageActivity only for a
 * logged-in user, otherwise the login screen.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.HomeDetailsBean;
import cn.com.pellezo.shoppingmall.bean.HomeDetailsListBean;
import cn.com.pellezo.shoppingmall.bean.NewsMenuBean;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MessageActivity;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;
import cn.com.pellezo.shoppingmall.ui.adapter.NewsHomeAdapter;
import cn.com.pellezo.shoppingmall.ui.adapter.NewsMenuAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements RequestCallbackListener {

    View contentView;
    @BindView(R.id.lv_menu)
    ListView menu;
    @BindView(R.id.lv_home)
    ListView home;

    Unbinder unbinder;
    /**
     * Three-level tree built by doResult. loadData replaces it with an empty list, and doResult
     * appends to whichever list is held here when the reply arrives.
     */
    List<NewsMenuBean> newsMenuBeans;
    private NewsMenuAdapter menuAdapter;
    private NewsHomeAdapter homeAdapter;
    /**
     * Position of the highlighted menu entry. Each loadData sets it to 0 to match the first entry,
     * which doResult marks as selected.
     */
    private int lastIndex = 0;

    /**
     * Built with this fragment as listener, so replies come back through doResult or onErr.
     */
    private HttpModel httpModel = new HttpModel(this);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_news, null);
        unbinder = ButterKnife.bind(this, contentView);

        loadView();
        loadData();

        return contentView;
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(contentView.findViewById(R.id.new_toplinear), getContext());
    }

    @Override
    protected void loadData() {
        // The request is sent before the list and adapter are reset; the reply is handled in
        // doResult.
        httpModel.getAllTypeList(10001);
        newsMenuBeans = new ArrayList<>();
        lastIndex = 0;
        menuAdapter = new NewsMenuAdapter(newsMenuBeans, getContext());
        menu.setAdapter(menuAdapter);
        menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the selected entry again does nothing. For example, with lastIndex 0,
                // clicking position 2 shows entry 2's sub-types, selects entry 2, clears entry 0
                // and sets lastIndex to 2.
                if (lastIndex != position) {
                    setHome(newsMenuBeans.get(position).getHomeDetailsListBeans());
                    newsMenuBeans.get(position).setSelect(true);
                    newsMenuBeans.get(lastIndex).setSelect(false);
                    menuAdapter.notifyDataSetChanged();
                    lastIndex = position;
                }
            }
        });
    }

    @Override
    public void doResult(String json, int i) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                // A null result leaves the menu empty and the right-hand list unchanged.
                if (jsonObject.isNull("result")) return;
                JSONArray array = jsonObject.getJSONArray("result");
                for (int j = 0; j < array.length(); j++) {
                    JSONObject menuObject = array.getJSONObject(j);
                    NewsMenuBean menuBean = JSON.parseObject(menuObject.toString(), NewsMenuBean.class);
                    // Matches lastIndex, which loadData sets to 0.
                    if (j == 0) menuBean.setSelect(true);
                    menuBean.setHomeDetailsListBeans(new ArrayList<HomeDetailsListBean>());

                    // A menu entry without productOneTypeList or productTypes throws a
                    // JSONException, which ends in the connection-failure toast.
                    JSONArray typeArray = menuObject.getJSONArray("productOneTypeList");
                    for (int k = 0; k < typeArray.length(); k++) {
                        JSONObject typeObject = typeArray.getJSONObject(k);
                        HomeDetailsListBean homeDetailsListBean = JSON.parseObject(typeObject.toString(), HomeDetailsListBean.class);
                        homeDetailsListBean.setHomeDetails(new ArrayList<HomeDetailsBean>());

                        JSONArray array1 = typeArray.getJSONObject(k).getJSONArray("productTypes");
                        for (int l = 0; l < array1.length(); l++) {
                            HomeDetailsBean bean = JSON.parseObject(array1.getString(l), HomeDetailsBean.class);
                            homeDetailsListBean.getHomeDetails().add(bean);
                        }
                        menuBean.getHomeDetailsListBeans().add(homeDetailsListBean);
                    }
                    newsMenuBeans.add(menuBean);
                }
                menuAdapter.notifyDataSetChanged();
                // An empty result array makes get(0) throw, which is caught by the catch and shows
                // the same toast.
                homeAdapter = new NewsHomeAdapter(newsMenuBeans.get(0).getHomeDetailsListBeans(), getContext());
                home.setAdapter(homeAdapter);
            } else {
                if (jsonObject.isNull("msg"))
                    showToast(jsonObject.getString("result"));
                else
                    showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String errMsg) {
        // Only shows a toast; the menu stays as loadData left it.
        showToast("网络不给力啊");
    }


    @OnClick({R.id.new_edittext,//搜索
            R.id.new_message_real})//消息
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_edittext:
                // Search opens without a login check.
                startActivity(new Intent(getContext(), TypeActivity.class));
                break;
            case R.id.new_message_real:
                if (!isLoging()) return;
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
        }
    }

    /**
     * Returns false, after opening LoadingActivity, when there is no user or the user's id is
     * empty; callers just stop.
     */
    private boolean isLoging() {
        if (Constants.user == null || Constants.user.getId().equals("")) {
            startActivity(new Intent(getContext(), LoadingActivity.class));
            return false;
        }
        return true;
    }

    private void setHome(List<HomeDetailsListBean> homeDetailsListBeans) {
        // A new adapter is built for each switch rather than changing the data of the current one.
        homeAdapter = new NewsHomeAdapter(homeDetailsListBeans, getContext());
        home.setAdapter(homeAdapter);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are released here; this fragment registers no EventBus
        // subscriber.
        unbinder.unbind();
    }
}
