/*
 * Shows one web page in an in-app WebView. loadView sets the title from the type extra and
 * configures the view, and loadData opens the url extra. Back steps through the page history
 * before leaving, and the WebView is destroyed with the activity.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;

/**
 * A merchant's web page (ShopActivity passes "url" and "type": "shop" for the shop page, "we"
 * for the merchant's own page). The bar under the title follows the page load.
 */
public class ShopWebActivity extends BaseActivity {
    @BindView(R.id.shopweb_webview)
    WebView webView;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.tv_title_name)
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopweb);
        ButterKnife.bind(this);
        hideStatueBar(0);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        // Only "we" gives the about title; "shop", any other value or no extra at all gives the
        // shop title.
        title.setText("we".equals(getIntent().getStringExtra("type")) ? "关于我们" : "店铺");
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are enabled; with them off, pages that rely on either would
        // break.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these lay the page out at its wide viewport and zoom out to fit the screen
        // width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Links open in this view, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressbar.setProgress(newProgress);
                // Visible while the page loads, gone once progress reaches 100.
                progressbar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void loadData() {
        String url = getIntent().getStringExtra("url");
        // Without a url the view stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the pages opened in the view before it closes the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the WebView's resources are released with the
        // activity.
        webView.destroy();
        super.onDestroy();
    }
}
