/*
 * Fills ShearchGoodsFragment's refreshLayout and gridView by id from the inflated layout. unbind
 * sets both back to null so the fragment no longer refers to the destroyed views. No click
 * listeners are attached.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShearchGoodsFragment_ViewBinding implements Unbinder {
  private ShearchGoodsFragment target;

  @UiThread
  public ShearchGoodsFragment_ViewBinding(ShearchGoodsFragment target, View source) {
    this.target = target;

    // The refreshLayout id must resolve to a SmartRefreshLayout, otherwise the typed lookup fails.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.shearch_goods, "field 'gridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShearchGoodsFragment target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.gridView = null;
  }
}
