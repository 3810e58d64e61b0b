/*
 * Shows a list of followed shops under a pull-to-refresh layout. onCreateView inflates the layout
 * and binds the views, then calls loadView to attach the refresh and load-more listeners and
 * loadData to build the list. onDestroyView releases the bindings. The list is filled locally with
 * six identical sample shops rather than from a request, and neither gesture changes it.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.ShopBean;
import cn.com.pellezo.shoppingmall.ui.adapter.FollowShopAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FollowShopFragment extends BaseFragment {
    @BindView(R.id.shearch_shop)
    ListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private FollowShopAdapter adapter;
    private List<ShopBean> shopBeans;
    Unbinder unbinder;
    View contentView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragment_followshop,null);
        // Binding must come before loadView and loadData, which use refreshLayout and listView.
        unbinder= ButterKnife.bind(this,contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        // Both gestures only end their indicator after a 2000 ms delay; no data is fetched or
        // reloaded.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
            }
        });
    }

    @Override
    protected void loadData() {
        // The list must exist before addRecommend appends to it. The adapter is created
        // afterwards, so it starts with all six entries.
        shopBeans=new ArrayList<>();

        addRecommend();

        adapter=new FollowShopAdapter(shopBeans,getContext());
        listView.setAdapter(adapter);
    }

    private void addRecommend() {
        // Each pass adds a fresh ShopBean with the same image, name and type, which gives six
        // equal rows.
        for (int i =0;i<6;i++) {
            ShopBean bean =new ShopBean();
            bean.setImgUrl("https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=1578592629,1383210460&fm=26&gp=0.jpg");
            bean.setShopName("英伦貂皮大衣");
            bean.setType("大衣");
            shopBeans.add(bean);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view fields set by ButterKnife.bind, so they are null once the view is
        // gone.
        unbinder.unbind();
    }
}
