/*
 * Connects FollowShopFragment's listView and refreshLayout fields to views in the inflated layout,
 * and clears them again. The constructor looks up each view by id and fails if it is missing or of
 * the wrong type; unbind nulls both fields.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FollowShopFragment_ViewBinding implements Unbinder {
  private FollowShopFragment target;

  @UiThread
  public FollowShopFragment_ViewBinding(FollowShopFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.shearch_shop, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowShopFragment target = this.target;
    // Because target is cleared first, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
