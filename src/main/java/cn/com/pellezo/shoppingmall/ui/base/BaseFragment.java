package cn.com.pellezo.shoppingmall.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.com.imageselect.ImageSelectUtil;

/**
 * Base of the app's fragments. Replies may arrive after the fragment left its activity, so the
 * helpers do nothing once there is no context.
 */
public abstract class BaseFragment extends Fragment {
    private ProgressDialog progressDialog;

    protected abstract void loadView();

    protected abstract void loadData();

    @Override
    public void onDestroyView() {
        dismissProgressDialog();
        super.onDestroyView();
    }

    /** Hands the fragment a search text; only fragments that search override this. */
    public void setType(String type) {
    }

    public void showToast(String msg) {
        Context context = getContext();
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog(String msg) {
        if (getContext() != null) {
            progressDialog = BaseActivity.showProgressDialog(progressDialog, msg, getContext());
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Pads the given top bar below the status bar of the activity the context belongs to. */
    public int getStatusBarHeight(View bar, Context context) {
        return BaseActivity.getStatusBarHeight(bar, context);
    }

    public void showImage(ImageView imageView, String url) {
        if (getContext() != null) {
            ImageSelectUtil.showImg(imageView, url, getContext());
        }
    }
}
