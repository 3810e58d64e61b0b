/*
 * Connects ShopActivity's annotated fields and its click handler to views in the layout, and
 * disconnects them again. The constructor looks up each view by id and assigns it to the activity
 * field. It also gives the two buttons debounced click listeners that forward to onClick. unbind
 * reverses all of this, and the button views are kept only so it can remove their listeners.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.flyco.tablayout.CommonTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  private View shopShoplinearView;

  private View shopWelinearView;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // With no explicit root, lookups search the whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.commonTabLayout = Utils.findRequiredViewAsType(source, R.id.commonTabLayout, "field 'commonTabLayout'", CommonTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.shop_back, "field 'back'", ImageView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchantName, "field 'merchantName'", TextView.class);
    target.merchantType = Utils.findRequiredViewAsType(source, R.id.merchantType, "field 'merchantType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shop_shoplinear, "method 'onClick'");
    shopShoplinearView = view;
    // The debouncing listener ignores a repeat click that comes too quickly after the last one, so
    // a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shop_welinear, "method 'onClick'");
    shopWelinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonTabLayout = null;
    target.viewPager = null;
    target.back = null;
    target.icon = null;
    target.title = null;
    target.refreshLayout = null;
    target.merchantName = null;
    target.merchantType = null;

    // Removing the listeners stops the views from calling back into the activity after unbinding.
    shopShoplinearView.setOnClickListener(null);
    shopShoplinearView = null;
    shopWelinearView.setOnClickListener(null);
    shopWelinearView = null;
  }
}
