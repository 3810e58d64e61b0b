package cn.com.pellezo.shoppingmall.ui.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.pellezo.shoppingmall.R;

/**
 * Base of every screen: toasts, a progress dialog, image loading, the translucent status bar and
 * the shared title bar (view_title), whose back arrow closes the screen.
 */
public abstract class BaseActivity extends FragmentActivity {
    private ProgressDialog progressDialog;

    protected abstract void loadView();

    protected abstract void loadData();

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View back = findViewById(R.id.tv_top_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String msg) {
        progressDialog = showProgressDialog(progressDialog, msg, this);
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    static ProgressDialog showProgressDialog(ProgressDialog dialog, String msg, Context context) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setMessage(msg);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Lets the content draw under a transparent status bar. type 0: dark status icons, for the
     * white title bars; 1: light icons, for screens whose top is a picture or a colour.
     */
    public void hideStatueBar(int type) {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (type == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(flags);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Pads the given top bar below the status bar; returns the padding set (0 when none). */
    public int getStatusBarHeight(View bar) {
        return getStatusBarHeight(bar, this);
    }

    /**
     * The padding is the "status_bar_height" dimen, applied only when the window draws under the
     * status bar (see hideStatueBar), so the bar is never pushed down twice.
     */
    static int getStatusBarHeight(View bar, Context context) {
        if (bar == null || !(context instanceof Activity)) {
            return 0;
        }
        Window window = ((Activity) context).getWindow();
        boolean under = (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0
                || (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = under && id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        if (height > 0) {
            bar.setPadding(bar.getPaddingLeft(), height, bar.getPaddingRight(), bar.getPaddingBottom());
        }
        return height;
    }

    public void showImage(ImageView imageView, String url) {
        ImageSelectUtil.showImg(imageView, url, this);
    }
}
