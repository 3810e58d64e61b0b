/*
 * Connects AllOrderActvity to its layout by looking up the title, tab strip and view pager by id
 * and storing them in the activity's fields. No click listeners are attached, so unbind only nulls
 * those three fields. A second call fails with IllegalStateException because the target reference
 * is cleared on the first call.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.flyco.tablayout.SlidingTabLayout;

public class AllOrderActvity_ViewBinding implements Unbinder {
  private AllOrderActvity target;

  @UiThread
  public AllOrderActvity_ViewBinding(AllOrderActvity target) {
    // The decor view serves as the root for the id lookups when no other view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllOrderActvity_ViewBinding(AllOrderActvity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllOrderActvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
