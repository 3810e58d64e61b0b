/*
 * Shows the current user's name and head image, and turns taps on account and order entries into
 * activity launches. onCreateView binds the views, builds the cache dialog, fills in the user from
 * the static Constants.user and registers for EventBus string events. Every entry except the cache
 * one passes through isLoging first. isLoging sends a signed-out user to LoadingActivity instead
 * of the requested screen. Posted "loading" and "signout" strings refresh or reset the shown user.
 * onDestroyView unbinds the views and unregisters from EventBus.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.dialog.LogOutdialog;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.AllOrderActvity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MessageActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyDetailsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyFollowActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyLogActivity;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.Constants;

import com.squareup.picasso.Picasso;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OtherFragment extends BaseFragment {
    @BindView(R.id.other_head)
    RoundImageView head;
    @BindView(R.id.other_name)
    TextView name;
    /**
     * Set by ButterKnife.bind in onCreateView. Its unbind in onDestroyView sets head and name back
     * to null.
     */
    Unbinder unbinder;
    View contentView;
    LogOutdialog logOutdialog;
    ImageSelectUtil imageSelectUtil;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_other, null);
        // Binding must come before loadView and loadData, because setUser writes to head and name.
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();

        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first. The view can be created again while the fragment instance stays the same.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return contentView;
    }

    @Override
    protected void loadView() {
        // Must exist before the dialog's listener or showSize runs, because both read its cache
        // path.
        imageSelectUtil= new ImageSelectUtil(getContext());
        getStatusBarHeight(contentView.findViewById(R.id.toplinear), getContext());
        // On confirm, the dialog deletes the cache directory files and the folder at
        // imageSelectUtil.getPath(), shows a toast and closes itself.
        logOutdialog = new LogOutdialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imageSelectUtil.deleteCacheDirFile();
                imageSelectUtil.deleteFolderFile(imageSelectUtil.getPath(), true);
                showToast("已清除缓存");
                logOutdialog.dismiss();
            }
        }, getContext());
    }

    @Override
    protected void loadData() {
        setUser();
    }

    /**
     * other_pay, other_code and toplinear are in this list but have no case below, so taps on them
     * reach default and do nothing.
     */
    @OnClick({R.id.other_all, R.id.other_pay, R.id.other_loading,
            R.id.other_ddai, R.id.other_ok, R.id.other_drying,
            R.id.other_setting, R.id.other_talk, R.id.other_back,
            R.id.other_cache, R.id.other_collection,
            R.id.other_code, R.id.toplinear})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The order entries all open AllOrderActvity and differ only in the "type" extra:
            // other_all 0, other_ddai 1, other_ok 2, other_talk 3, other_back 4.
            case R.id.other_all:
                if (isLoging()) {
                    intent = new Intent(getContext(), AllOrderActvity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
                break;
            case R.id.other_collection:
                if (isLoging()) {
                    startActivity(new Intent(getContext(), MyFollowActivity.class));
                }
                break;
            case R.id.other_loading:
                if (isLoging()) {
                    startActivity(new Intent(getContext(), MyDetailsActivity.class));
                }
                break;
            case R.id.other_ddai:
                if (isLoging()) {
                    intent = new Intent(getContext(), AllOrderActvity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
                break;
            case R.id.other_ok:
                if (isLoging()) {
                    intent = new Intent(getContext(), AllOrderActvity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            case R.id.other_drying:
                if (isLoging()) {
                    startActivity(new Intent(getContext(), MyLogActivity.class));
                }
                break;
            case R.id.other_setting:
                if (isLoging()) {
                    startActivity(new Intent(getContext(), MessageActivity.class));
                }
                break;
            case R.id.other_talk:
                if (isLoging()) {
                    intent = new Intent(getContext(), AllOrderActvity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
                break;
            case R.id.other_back:
                if (isLoging()) {
                    intent = new Intent(getContext(), AllOrderActvity.class);
                    intent.putExtra("type", 4);
                    startActivity(intent);
                }
                break;
            case R.id.other_cache:
                //缓存
                showSize();
                logOutdialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * The title shows the cache folder's size after getFormatSize formats it, and it is recomputed
     * on every call.
     */
    private void showSize() {
        logOutdialog.setTitle("确定删除缓存(" + imageSelectUtil.getFormatSize(
                imageSelectUtil.getFolderSize(new File(imageSelectUtil.getPath()))) + ")");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Unregistering stops handleEvent from running after unbind has set head and name to null.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A user counts as signed in when Constants.user is non-null and its id is not "". Otherwise
     * this launches LoadingActivity as a side effect and returns false, and the caller then does
     * nothing.
     */
    private boolean isLoging() {
        if (Constants.user != null && !Constants.user.getId().equals("")) {
            return true;
        } else {
            startActivity(new Intent(getContext(), LoadingActivity.class));
            return false;
        }
    }


    /**
     * Receives every String posted on the default bus. Strings other than "loading" and "signout"
     * are ignored.
     */
    @Subscribe
    public void handleEvent(String s) {
        if (s.equals("loading")) {
            setUser();
        } else if (s.equals("signout")) {
            // The blank user has id "", so isLoging and setUser treat it as signed out.
            // Constants.setUser stores the blank user so it replaces the previous one.
            Constants.user=new User();
            Constants.user.setHeaderUrl("");
            Constants.user.setUserPhone("");
            Constants.user.setUserName("");
            Constants.user.setId("");
            Constants.setUser(getContext(), Constants.user);
            name.setText("未登录");
            head.setImageResource(R.drawable.allbg);
        }
    }

    /**
     * Does nothing when signed out, so the views keep what they already show. The head image loads
     * only when headerUrl is not "". A URL starting with "http" is used as it is, and any other
     * URL gets Constants.IMAGEURL added in front, so "a.png" becomes IMAGEURL + "a.png". Picasso
     * scales the image to fill head and shows allbg if loading fails.
     */
    private void setUser() {
        if (Constants.user != null && !Constants.user.getId().equals("")) {
            if (!Constants.user.getHeaderUrl().equals("")) {
                String url = Constants.user.getHeaderUrl();
                Picasso.with(getContext()).load(url.startsWith("http") ? url : Constants.IMAGEURL + url)
                        .fit()
                        .error(R.drawable.allbg)
                        .centerCrop().into(head);
            }
            name.setText(Constants.user.getUserName());
        }
    }

}
