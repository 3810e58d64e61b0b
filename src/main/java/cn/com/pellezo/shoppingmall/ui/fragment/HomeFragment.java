/*
 * Builds the home screen inside a pull-to-refresh scroll view: an image banner, a category menu
 * grid, a horizontal recommended list and a grid of liked goods. onCreateView binds the views,
 * then loadView sets up the listeners, and loadData empties the data lists, attaches fresh
 * adapters and requests the home data with id 10001. doResult parses the reply, fills the lists,
 * notifies the adapters and starts the banner, and onErr handles failed requests. As the page
 * scrolls, the top bar fades in over the banner's height while the location and message buttons
 * fade out.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.MenuBean;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MessageActivity;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;
import cn.com.pellezo.shoppingmall.ui.adapter.GoodsGridAdapter;
import cn.com.pellezo.shoppingmall.ui.adapter.GridMenuAdapter;
import cn.com.pellezo.shoppingmall.ui.adapter.NominateAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements RequestCallbackListener{
    @BindView(R.id.home_banner)
    Banner banner;
    @BindView(R.id.scrollview)
    NestedScrollView scrollView;
    @BindView(R.id.toplinear)
    RelativeLayout whiterlinear;
    @BindView(R.id.home_location_real)
    RelativeLayout locationlinear;
    @BindView(R.id.home_message_real)
    RelativeLayout messagelinear;
    @BindView(R.id.home_location)
    ImageView location;
    @BindView(R.id.home_menu)
    ThisGridView gridView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_recommend)
    RecyclerView recommend;
    @BindView(R.id.home_discount)
    ImageView discount;
    @BindView(R.id.home_food)
    ImageView food;
    @BindView(R.id.home_good)
    ImageView good;
    @BindView(R.id.home_list)
    ImageView homelist;
    @BindView(R.id.home_like)
    ThisGridView likegrid;
    Unbinder unbinder;
    /**
     * Banner height in pixels, read once after the first layout. It stays 0.0 until then, and it
     * sets the scroll distance over which the top bar fades in.
     */
    double bannerHeight;
    View contentView;
    List<String> bannerUrl;
    private GridMenuAdapter menuAdapter;
    List<MenuBean> menuBeans;
    List<GoodsBean> goodsBeans;
    List<GoodsBean> likegoodsBeans;
    /**
     * Goods ids for the banner images, in the same order as bannerUrl, so banner position i opens
     * bannerId.get(i).
     */
    List<String> bannerId;
    private NominateAdapter nominateAdapter;
    private GoodsGridAdapter likegridAdapter;
    HttpModel httpModel =new HttpModel(this);

    /**
     * API 23 is required because loadView uses View.setOnScrollChangeListener, which was added at
     * that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragment_home,container,false);
        unbinder= ButterKnife.bind(this,contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void loadView() {
        getStatusBarHeight(contentView.findViewById(R.id.toplinear),getContext());
        banner.setDelayTime(5000);
        banner.setBannerStyle(1);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // A reload empties bannerId while the old images still show, until its reply.
                if (position >= bannerId.size()) {
                    return;
                }
                Intent intent=new Intent(getContext(),GoodsActivity.class);
                intent.putExtra("id",bannerId.get(position));
                getContext().startActivity(intent);
            }
        });
        // The banner has no height until it is laid out, so the height is read in the first global
        // layout pass. The listener then removes itself so that later layouts don't read it again.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                bannerHeight=banner.getHeight();
            }
        });
        // mutate gives this background its own drawable state, so changing its alpha leaves other
        // views that share the drawable resource unchanged. The bar starts fully transparent over
        // the banner.
        whiterlinear.getBackground().mutate().setAlpha(0);
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly with scroll over the banner height: with bannerHeight 600,
                // scrollY 300 gives 127, so the bar is half opaque and both buttons get 128.
                // Before the first layout bannerHeight is 0.0, so a positive scrollY divides to
                // Infinity, which the int cast turns into Integer.MAX_VALUE and the clamp turns
                // into 255; scrollY 0 gives NaN, which casts to 0.
                int alpha = (int) (scrollY/bannerHeight*255);
                if (alpha > 255) alpha = 255;
                whiterlinear.getBackground().mutate().setAlpha(alpha);
                locationlinear.getBackground().mutate().setAlpha(255-alpha);
                messagelinear.getBackground().mutate().setAlpha(255-alpha);

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The delayed finish caps how long the indicator can run. loadData then resets
                // every list and sends the request again.
                refreshLayout.finishRefresh(20000);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Nothing is paged in; the load-more gesture is ended at once as unsuccessful.
                refreshlayout.finishLoadMore(false);
            }
        });
        LinearLayoutManager manager= new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recommend.setLayoutManager(manager);
    }

    @Override
    protected void loadData() {
        // Every list is replaced and its adapter rebuilt before the request, so each refresh shows
        // only the new reply instead of adding to earlier results.
        bannerUrl=new ArrayList<>();
        bannerId=new ArrayList<>();
        menuBeans=new ArrayList<>();
        menuAdapter=new GridMenuAdapter(menuBeans,getContext());
        gridView.setAdapter(menuAdapter);
        goodsBeans=new ArrayList<>();
        likegoodsBeans=new ArrayList<>();
        nominateAdapter=new NominateAdapter(goodsBeans,getContext());
        recommend.setAdapter(nominateAdapter);
        likegridAdapter=new GoodsGridAdapter(likegoodsBeans,getContext());
        likegrid.setAdapter(likegridAdapter);
        // doResult only parses identifier 10001, so this id ties the reply to that branch.
        httpModel.getHome(10001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.home_discount, R.id.home_food, R.id.home_good, R.id.home_list, R.id.home_edittext, R.id.home_message_real})
    public void onClick(View view) {
        // The search field always opens TypeActivity. The message button opens MessageActivity
        // only when isLoging confirms a signed-in user.
        switch(view.getId()){
            case R.id.home_edittext:
                startActivity(new Intent(getContext(),TypeActivity.class));
                break;
            case R.id.home_message_real:
                if (isLoging()){
                    startActivity(new Intent(getContext(),MessageActivity.class));
                }
                break;

        }
    }

    /**
     * Returns true when Constants.user is set and has a non-empty id. Otherwise it opens
     * LoadingActivity as a side effect and returns false, so callers only act on true.
     */
    private boolean isLoging() {
        if (Constants.user!=null&&!Constants.user.getId().equals("")) {
            return true;
        }else{
            startActivity(new Intent(getContext(), LoadingActivity.class));
            return false;
        }
    }

    @Override
    public void doResult(String result, int identifier) {
        try {
            // The refresh is ended before parsing, so a malformed reply still stops the indicator.
            refreshLayout.finishRefresh();
            JSONObject jsonObject=new JSONObject(result);
            // A status of "0" marks success; any other value is shown to the user instead of being
            // parsed.
            if (jsonObject.getString("status").equals("0")) {
                switch(identifier){
                    case 10001:
                        // A missing key or wrong type here throws, and the catch below turns it
                        // into a fixed connection-failure toast. Items parsed before the failure
                        // stay in the lists.
                        JSONObject json=jsonObject.getJSONObject("result");
                        JSONArray array=json.getJSONArray("recommendProduct");
                        // Each array element is turned back into JSON text by getString and parsed
                        // by fastjson into the bean class. recommendProduct feeds the horizontal
                        // list, likeProduct the liked-goods grid and productType the menu.
                        for (int i =0;i<array.length();i++) {
                            GoodsBean bean = JSON.parseObject(array.getString(i), GoodsBean.class);
                            goodsBeans.add(bean);
                        }
                        array=json.getJSONArray("likeProduct");
                        for (int i =0;i<array.length();i++) {
                            GoodsBean bean = JSON.parseObject(array.getString(i), GoodsBean.class);
                            likegoodsBeans.add(bean);
                        }
                        array=json.getJSONArray("productType");
                        for (int i =0;i<array.length();i++) {
                            MenuBean bean = JSON.parseObject(array.getString(i), MenuBean.class);
                            menuBeans.add(bean);
                        }
                        menuAdapter.notifyDataSetChanged();
                        likegridAdapter.notifyDataSetChanged();
                        nominateAdapter.notifyDataSetChanged();
                        // Images and ids are added in pairs, logo1 with id and logo2 with id1,
                        // which keeps bannerUrl and bannerId aligned by index for the click
                        // listener.
                        JSONObject object=json.getJSONObject("bannerLogo");
                        bannerUrl.add(object.getString("logo1"));
                        bannerUrl.add(object.getString("logo2"));
                        bannerId.add(object.getString("id"));
                        bannerId.add(object.getString("id1"));
                        banner.setImages(bannerUrl)
                                .setImageLoader(new GlideImageLoader())//加载器设置，自定义Glide加载器
                                .start();
                        refreshLayout.finishLoadMore(false);
                        break;
                    default:
                        break;
                }
            }else{
                // isNull is true when msg is absent or JSON null; in that case the text comes from
                // result.
                if (jsonObject.isNull("msg")) {
                    showToast(jsonObject.getString("result"));
                }else{
                    showToast(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String result) {
        // Request failures also end the refresh, or the indicator would run until its 20000 ms
        // timeout. Once onDestroyView has unbound the views there is none to end.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        showToast("网络不给力啊");
    }


    /**
     * The class is non-static so it can call the fragment's showImage. The cast holds because the
     * banner is only given the String URLs in bannerUrl.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            showImage(imageView, (String) path);
        }
    }
}
