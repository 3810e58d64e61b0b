/*
 * Shows one product's detail page. On creation it binds views, sets up the banner, share dialog
 * and an embedded WebView, then requests the product details (tag 10001) and a product list (tag
 * 10002) through HttpModel; replies arrive in doResult carrying the tag they were sent with. The
 * details reply fills the page, builds the spec options for GoodsAddDialog and seeds
 * selectIficationGoodsBeans with one shop holding this product. Dialog choices return through
 * resultHandler, which either posts a cart request (tag 10004) or opens OrderActivity, while the
 * collect button sends tag 10003 and flips isCollection on success. A posted "loading" string
 * reruns loadData.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.IficationGoodsBean;
import cn.com.pellezo.shoppingmall.bean.SpecsBean;
import cn.com.pellezo.shoppingmall.ui.adapter.GoodsGridAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.ui.dialog.GoodsAddDialog;
import cn.com.pellezo.shoppingmall.ui.dialog.Sharedialog;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */

public class GoodsActivity extends BaseActivity implements RequestCallbackListener {

    @BindView(R.id.goods_banner)
    Banner banner;
    @BindView(R.id.goods_re)
    ThisGridView gridView;
    @BindView(R.id.goods_oldmoney)
    TextView oldmoney;
    @BindView(R.id.goods_name)
    TextView name;
    @BindView(R.id.goods_money)
    TextView newMoney;
    @BindView(R.id.goods_sales)
    TextView sales;
    @BindView(R.id.goods_stock)
    TextView stock;
    @BindView(R.id.goods_shophead)
    ImageView shophead;
    @BindView(R.id.goods_shopname)
    TextView shopname;
    @BindView(R.id.goods_shoptype)
    TextView shoptype;
    @BindView(R.id.newsweb)
    WebView webView;

    @BindView(R.id.goods_shoucangimg)
    ImageView shoucangimg;

    private Sharedialog sharedialog;

    /**
     * Stays null until a details reply arrives, so the spec, cart and buy buttons do nothing
     * before then.
     */
    private GoodsAddDialog goodsAddDialog;

    private GoodsGridAdapter likegridAdapter;
    /**
     * Backing list shared with likegridAdapter; a tag 10002 reply appends to it in place and then
     * notifies the adapter.
     */
    List<GoodsBean> likegoodsBeans;

    /**
     * Holds one shop entry containing one product once details load; the buy path reads element 0
     * at both levels and passes the whole list to OrderActivity.
     */
    List<IficationGoodsBean>selectIficationGoodsBeans;

    /**
     * Null until details load, which is why the publish share option is skipped while it is null;
     * element 0 serves as the product's cover image.
     */
    List<String> imageurl;

    /**
     * The activity is passed in as the callback, so every reply ends up in doResult or onErr.
     */
    HttpModel httpModel = new HttpModel(this);

    /**
     * Local copy of the collected flag; it is sent with each toggle request and flipped only after
     * a successful tag 10003 reply.
     */
    private boolean isCollection = false;

    private String id;

    /**
     * Null until the details reply sets it; both shop buttons pass it on as it is.
     */
    private String shopid;

    /**
     * A tag 10004 reply shows its toast and posts the update event only while this is true.
     */
    private boolean isAddcard = false;
    /**
     * Last option map from the dialog, with productId added; addCar sends it.
     */
    private Map<String, String> map;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);
        hideStatueBar(0);
        // Views must be bound before loadView and loadData, since both use the bound fields.
        ButterKnife.bind(this);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        //注册eventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();
        // Read before loadData runs, because the details request and every later request use this
        // id.
        id = getIntent().getStringExtra("id");
        getStatusBarHeight(findViewById(R.id.toplinear));
        banner.setBannerStyle(1);
        //设置指示器的位置，小点点，左中右。
        banner.setIndicatorGravity(7);
        //设置图片轮播时间
        banner.setDelayTime(5000);
        banner.setOnBannerListener(new OnBannerListener() {
            //轮播图点击事件
            @Override
            public void OnBannerClick(int position) {
            }
        });
        sharedialog = new Sharedialog(this);
        sharedialog.setOnClickListener(listener);
        // setFlags replaces the paint's flags rather than adding to them, so strike-through ends
        // up as the only flag set on the original-price text.
        oldmoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Each call recreates the lists and the adapter, so a rerun from handleEvent starts from empty
     * lists instead of appending to old data. The two requests are in flight together, and the
     * progress dialog is dismissed by whichever reply arrives first.
     */
    @Override
    protected void loadData() {
        selectIficationGoodsBeans = new ArrayList<>();
        likegoodsBeans = new ArrayList<>();
        likegridAdapter = new GoodsGridAdapter(likegoodsBeans,this);
        gridView.setAdapter(likegridAdapter);
        showProgressDialog("请稍后");
        httpModel.getGoodsDetails(id, 10001);
        httpModel.getProduct(10002);
    }

    /**
     * Handles the share dialog's buttons; the dialog is dismissed after any click, including ids
     * that match no case.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.share_ification://发布资讯
                    if (imageurl == null) {
                        break;
                    }
                    Intent intent = new Intent(GoodsActivity.this, PublishActivity.class);
                    intent.putExtra("type", "goods");
                    intent.putExtra("id", id);
                    // The publish screen gets the first banner image along with the displayed
                    // price and name text.
                    intent.putExtra("imgurl", imageurl.get(0));
                    intent.putExtra("money", newMoney.getText().toString());
                    intent.putExtra("name", name.getText().toString());
                    startActivity(intent);
                    break;
                case R.id.share_copy://复制链接
                    ClipboardManager mclipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // The copied link embeds the product id as a query parameter.
                    ClipData mClipData = ClipData.newPlainText("Label", "https://mall.example/capitalinformation/?productId=" + id + "&header=1#/");
                    mclipboardManager.setPrimaryClip(mClipData);
                    showToast("复制成功");
                    break;
            }
            sharedialog.dismiss();
        }
    };

    /**
     * The three purchase-related buttons differ only in the type they set: "3" for spec, "1" for
     * cart, "2" for buy. The dialog hands that type back to resultHandler.setMap.
     */
    @OnClick({R.id.goods_share, R.id.goods_type, R.id.goods_addcar, R.id.goods_purchase, R.id.goods_message_real,
            R.id.goods_shop, R.id.goods_shoucang, R.id.goods_shangpu, R.id.goods_kefu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goods_share://分享
                sharedialog.show();
                break;
            case R.id.goods_type:
                if (goodsAddDialog == null) {
                    break;
                }
                goodsAddDialog.setType("3");
                goodsAddDialog.show();
                break;
            case R.id.goods_addcar://加入购物车
                if (goodsAddDialog == null) {
                    break;
                }
                goodsAddDialog.setType("1");
                goodsAddDialog.show();
                break;
            case R.id.goods_purchase://立即购买
                if (goodsAddDialog == null) {
                    break;
                }
                goodsAddDialog.setType("2");
                goodsAddDialog.show();
                break;
            case R.id.goods_message_real://咨讯

                // isLoging has already opened the login screen when it returns false, so the
                // handler only needs to return.
                if (!isLoging()) {
                    return;
                }
                startActivity(new Intent(GoodsActivity.this, IficationActivity.class));

                break;
            case R.id.goods_shop://店铺
                Intent intent = new Intent(GoodsActivity.this, ShopActivity.class);
                intent.putExtra("shopid", shopid);
                startActivity(intent);
                break;
            case R.id.goods_shoucang://收藏
                if (!isLoging()) {
                    return;
                }
                // The current collected state is sent with the id; the icon and flag change only
                // when the reply comes back.
                httpModel.addCollection(isCollection, id, 10003);
                showProgressDialog("请稍后");
                break;
            case R.id.goods_shangpu://商铺
                Intent shopintent = new Intent(GoodsActivity.this, ShopActivity.class);
                shopintent.putExtra("shopid", shopid);
                startActivity(shopintent);
                break;
            case R.id.goods_kefu://客服
                if (!isLoging()) {
                    return;
                }
                showToast("暂时没有客服为您服务");
                break;
        }
    }

    private void addCar() {
        // Uses the map saved by setMap; its reply comes back under tag 10004.
        httpModel.addShoppingcar(map, 10004);
    }

    private boolean isLoging() {
        // A null user or an empty user id counts as logged out, and opening LoadingActivity is a
        // side effect of this check.
        if (Constants.user == null || Constants.user.getId().equals("")) {
            startActivity(new Intent(this, LoadingActivity.class));
            return false;
        }
        return true;
    }

    /**
     * Configures the WebView that shows the product's HTML description.
     */
    private void init() {
        WebSettings webSettings = webView.getSettings();// 得到设置属性的对象
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);// 打开插件，用以支持视频的播放
        webSettings.setUseWideViewPort(true);// 将图片调整到适合webView的大小


        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);// 开启Dom
        webSettings.setSupportZoom(true);            //支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置缩放按钮
        webSettings.setDisplayZoomControls(false);     //不显示webView缩放按钮
        // Cached content is used whenever it exists, even if expired, and the network is used only
        // otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);                    // 设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);   //支持通过JS打开新窗口

        webSettings.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.setWebViewClient(new MyWebviewClient());

        // TEXT_AUTOSIZING is used on KitKat and later; older versions fall back to NORMAL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        } else {
            webView.getSettings().setLayoutAlgorithm(
                    WebSettings.LayoutAlgorithm.NORMAL);
        }
    }

    /**
     * Keeps page navigation inside the WebView, except for three app schemes.
     */
    private class MyWebviewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs with these schemes cannot load in the WebView, so they are handed to the system
            // as an ACTION_VIEW intent.
            if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://") //支付宝
                    || url.startsWith("mqqapi://") //手Q
                    ) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true in both branches means the WebView never follows a link by itself;
            // the else branch loads it explicitly.
            return true;
        }

        /**
         * Calling cancel stops the load, so a page with a certificate error is never shown.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书无效时拒绝加载
            sslErrorHandler.cancel();
        }
    }

    /**
     * The dialog calls this with the chosen options and the type set before show(); only types "1"
     * and "2" lead to any action.
     */
    GoodsAddDialog.ResultHandler resultHandler = new GoodsAddDialog.ResultHandler() {
        @Override
        public void setMap(Map<String, String> map1, String type) {
            // The dialog is dismissed before the login check, so it closes even when the user is
            // sent to log in.
            goodsAddDialog.dismiss();
            if(!isLoging() ){
                return;
            }
            // productId is written into the caller's map, and that same map object is then kept
            // for addCar.
            map1.put("productId", id);
            map = map1;
            if (type.equals("1")) {//1：加入购物车
                addCar();
                isAddcard = true;
            } else if (type.equals("2")) {//2：购买

                isAddcard = false;

                // Depends on the entry seeded by the details reply; the dialog that calls this is
                // created in that same reply. The same GoodsBean is modified in place, so each
                // purchase overwrites the previous choice.
                GoodsBean goodsBean = selectIficationGoodsBeans.get(0).getGoodsBeans().get(0);

                goodsBean.setBuySum(map1.get("buySum"));
                goodsBean.setProductSpecification(map1.get("productSpecification"));
                try {
                    // productSpecification is expected to be a JSON object with "style" and
                    // "price". If parsing fails, the error is logged and the order screen still
                    // opens with buySum set but style and price unchanged.
                    JSONObject object = new JSONObject(map1.get("productSpecification"));

                    goodsBean.setType(object.getString("style"));
                    goodsBean.setPrice(object.getString("price"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(GoodsActivity.this, OrderActivity.class);
                intent.putExtra("selectIficationGoodsBeans", (Serializable) selectIficationGoodsBeans);
                startActivity(intent);

            }
        }
    };

    /**
     * Every reply is routed by its request tag. A status of "0" means success; otherwise "msg" is
     * shown, or "result" when msg is null. Any exception, including a missing key, shows the
     * generic connection-failure toast.
     */
    @Override
    public void doResult(String res, int tag) {
        dismissProgressDialog();
        try {
            JSONObject object = new JSONObject(res);
            if (object.getString("status").equals("0")) {
                if (tag == 10001) {
                    JSONObject result = object.getJSONObject("result");
                    imageurl = new ArrayList<>();
                    String[] imgss = result.getString("logoUrl").split(",");
                    for (String string : imgss) {
                        if (!(string.startsWith("http://") || string.startsWith("https://"))) {
                            string = Constants.IMAGEURL + string;
                        }
                        imageurl.add(string);
                    }
                    banner.setImages(imageurl).setImageLoader(new GlideImageLoader()).start();

                    List<SpecsBean> specsBeans = new ArrayList<>();

                    // specification is a JSON array in string form, and only its first element is
                    // read. Its comma-separated "chima" list gives one SpecsBean per entry, each
                    // with that element's price minus the ¥ sign. For example, "S,M,L" with "¥99"
                    // gives three specs priced "99", with S preselected.
                    JSONArray specification = new JSONArray(result.getString("specification"));

                    String[] spec = specification.getJSONObject(0).getString("chima").split(",");

                    String price = specification.getJSONObject(0).getString("price").replace("\u00a5", "");

                    for (int i = 0; i < spec.length; i++) {
                        SpecsBean specsBean = new SpecsBean();
                        specsBean.setPrice(price);
                        specsBean.setStyle(spec[i]);
                        if (i == 0) {
                            specsBean.setSelect(true);
                        }
                        specsBeans.add(specsBean);
                    }

                    goodsAddDialog = new GoodsAddDialog(this, imageurl.get(0), result.getString("inventory"), specsBeans);
                    goodsAddDialog.setResultHandler(resultHandler);

                    name.setText(result.getString("productName"));
                    // The price can be a range joined by a fullwidth tilde, and only the lower
                    // bound is shown. For example, "99～199" is displayed as "¥ 99".
                    newMoney.setText("\u00a5 " + result.getString("price").split("\uff5e")[0]);
                    oldmoney.setText("原价" + result.getString("oldPrice").split("\uff5e")[0]);

                    // Any value other than "0" counts as collected.
                    isCollection = !result.getString("isCollection").equals("0");

                    if (result.getString("isCollection").equals("0")) {
                        shoucangimg.setImageResource(R.drawable.good_scno);
                    } else {
                        shoucangimg.setImageResource(R.drawable.good_scyes);
                    }
                    // A null or missing buySum is shown as 0 sales.
                    if(result.isNull("buySum"))
                    {
                        sales.setText("销量: " + 0);
                    }else {
                        sales.setText("销量: " + result.getString("buySum"));
                    }

                    stock.setText("库存: " + result.getString("inventory"));

                    JSONObject merchant = result.getJSONObject("merchant");

                    shopid = merchant.getString("id");

                    String logoUrl = merchant.getString("logoUrl");

                    if (!(logoUrl.startsWith("http://") || logoUrl.startsWith("https://"))) {
                        logoUrl = Constants.IMAGEURL + logoUrl;
                    }

                    ImageSelectUtil.showImg(shophead, logoUrl, this);

                    shopname.setText(merchant.getString("merchantName"));

                    shoptype.setText(merchant.getString("majorBusiness"));

                    // The description fragment is wrapped in a full page so its viewport and image
                    // rules apply.
                    String info = getHtmlData(result.getString("introduction"));
                    webView.loadData(info, "text/html; charset=utf-8", null);

                    //加入默认咨询
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.setProductName(result.getString("productName"));
                    goodsBean.setId(id);
                    goodsBean.setLogoUrl(imageurl.get(0));

                    goodsBean.setInventory(result.getString("inventory"));

                    IficationGoodsBean ificationGoodsBean = new IficationGoodsBean();
                    ificationGoodsBean.setAddress(merchant.getString("address"));
                    ificationGoodsBean.setId(merchant.getString("id"));
                    // Unlike the header image above, this keeps the merchant logoUrl without the
                    // IMAGEURL prefix.
                    ificationGoodsBean.setLogoUrl(merchant.getString("logoUrl"));
                    ificationGoodsBean.setMajorBusiness(merchant.getString("majorBusiness"));
                    ificationGoodsBean.setMerchantName(merchant.getString("merchantName"));
                    ificationGoodsBean.setGoodsBeans(new ArrayList<GoodsBean>());
                    ificationGoodsBean.getGoodsBeans().add(goodsBean);

                    selectIficationGoodsBeans.add(ificationGoodsBean);

                } else if (tag == 10002) {
                    // Each array element is parsed by fastjson into a GoodsBean and appended to
                    // the shared list.
                    JSONArray result = object.getJSONArray("result");
                    for (int i = 0; i < result.length(); i++) {
                        GoodsBean goodsBean1 = JSON.parseObject(result.getString(i), GoodsBean.class);
                        likegoodsBeans.add(goodsBean1);
                    }
                    likegridAdapter.notifyDataSetChanged();

                } else if (tag == 10003) {
                    // Local state is flipped only after the server confirms, and the icon follows
                    // the new value.
                    isCollection = !isCollection;
                    if (!isCollection) {
                        shoucangimg.setImageResource(R.drawable.good_scno);
                    } else {
                        shoucangimg.setImageResource(R.drawable.good_scyes);
                    }
                }else if (tag == 10004) {
                        if (isAddcard) {
                            showToast("添加成功");
                            // Subscribers receive this string; handleEvent here also receives it
                            // but ignores it.
                            EventBus.getDefault().post("updateification");
                        }
                    }
            } else {
                if (object.isNull("msg")) {
                    showToast(object.getString("result"));
                } else {
                    showToast(object.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    /**
     * No tag is given, so the progress dialog is dismissed whichever request failed.
     */
    @Override
    public void onErr(String msg) {
        dismissProgressDialog();
        showToast("网络不给力啊");
    }


    //重写接收轮播图方法
    public class GlideImageLoader extends ImageLoader {

        /**
         * Banner passes each imageurl entry as path; it is cast to String and drawn through the
         * activity's showImage.
         */
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            showImage(imageView, (String) path);
        }
    }


    /**
     * Receives every posted String, and only "loading" triggers a reload.
     */
    @Subscribe
    public void handleEvent(String string) {
        if (string.equals("loading")) {
            loadData();
        }
    }

    /**
     * Wraps the description in a page with a device-width, non-scalable viewport and an image rule
     * of max-width 100%, so wide images shrink to the screen width.
     */
    private String getHtmlData(String bodyHTML) {
        String head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                "<style>img{max-width: 100%; width:auto; height:auto;}</style>" +
                "</head><body>";
        String end = "</body></html>";
        return head + bodyHTML + end;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销eventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
