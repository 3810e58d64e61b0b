package cn.com.pellezo.shoppingmall.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;

/**
 * The messages screen. The server has no message source, so the list is always empty and the
 * layout says so.
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        hideStatueBar(0);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        ((TextView) findViewById(R.id.tv_title_name)).setText("消息");
    }

    @Override
    protected void loadData() {
        // Nothing to load: there are no messages to fetch.
    }
}
