/*
 * Looks up the refresh layout and the followed-goods list by id in the inflated view and writes
 * them into the fragment's fields. unbind sets both fields to null.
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

public class FollowGoodsFragment_ViewBinding implements Unbinder {
  private FollowGoodsFragment target;

  @UiThread
  public FollowGoodsFragment_ViewBinding(FollowGoodsFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.shearch_goods, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowGoodsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.listView = null;
  }
}
