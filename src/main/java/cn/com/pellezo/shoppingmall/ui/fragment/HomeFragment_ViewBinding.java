/*
 * Binds HomeFragment's view fields and click handling to the inflated layout, and releases them
 * again. The constructor looks up each view by id and assigns the typed field. For the message
 * button, the four image tiles and the search field it also installs a click listener that
 * forwards to HomeFragment.onClick. This class keeps its own references to the six clickable
 * views, because unbind must remove their listeners after the fragment's fields have been nulled.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first by unbind; null means the bindings are already gone.
   */
  private HomeFragment target;

  /**
   * Each of these six fields holds one clickable view, so that unbind can detach its listener.
   */
  private View view2131296458;

  private View view2131296448;

  private View view2131296450;

  private View view2131296451;

  private View view2131296453;

  private View view2131296449;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has another type. A layout change therefore fails here rather than as a
    // later null.
    target.banner = Utils.findRequiredViewAsType(source, R.id.home_banner, "field 'banner'", Banner.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", NestedScrollView.class);
    target.whiterlinear = Utils.findRequiredViewAsType(source, R.id.toplinear, "field 'whiterlinear'", RelativeLayout.class);
    target.locationlinear = Utils.findRequiredViewAsType(source, R.id.home_location_real, "field 'locationlinear'", RelativeLayout.class);
    // A view that is both a field and a click target is found once without a type and kept for
    // unbind. It is then cast into the field, so both refer to the same instance.
    view2131296458 = Utils.findRequiredView(source, R.id.home_message_real, "field 'messagelinear' and method 'onClick'");
    target.messagelinear = Utils.castView(view2131296458, R.id.home_message_real, "field 'messagelinear'", RelativeLayout.class);
    // DebouncingOnClickListener ignores further clicks, on any view that uses it, until a posted
    // task re-enables it on the main thread. A quick double tap therefore reaches onClick once.
    view2131296458.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.location = Utils.findRequiredViewAsType(source, R.id.home_location, "field 'location'", ImageView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.home_menu, "field 'gridView'", ThisGridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recommend = Utils.findRequiredViewAsType(source, R.id.home_recommend, "field 'recommend'", RecyclerView.class);
    view2131296448 = Utils.findRequiredView(source, R.id.home_discount, "field 'discount' and method 'onClick'");
    target.discount = Utils.castView(view2131296448, R.id.home_discount, "field 'discount'", ImageView.class);
    view2131296448.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296450 = Utils.findRequiredView(source, R.id.home_food, "field 'food' and method 'onClick'");
    target.food = Utils.castView(view2131296450, R.id.home_food, "field 'food'", ImageView.class);
    view2131296450.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296451 = Utils.findRequiredView(source, R.id.home_good, "field 'good' and method 'onClick'");
    target.good = Utils.castView(view2131296451, R.id.home_good, "field 'good'", ImageView.class);
    view2131296451.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view2131296453 = Utils.findRequiredView(source, R.id.home_list, "field 'homelist' and method 'onClick'");
    target.homelist = Utils.castView(view2131296453, R.id.home_list, "field 'homelist'", ImageView.class);
    view2131296453.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.likegrid = Utils.findRequiredViewAsType(source, R.id.home_like, "field 'likegrid'", ThisGridView.class);
    // The search field has no fragment field; only its listener is bound, so this class alone
    // keeps the reference.
    view2131296449 = Utils.findRequiredView(source, R.id.home_edittext, "method 'onClick'");
    view2131296449.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so that the fragment holds no views after its view is destroyed.
    target.banner = null;
    target.scrollView = null;
    target.whiterlinear = null;
    target.locationlinear = null;
    target.messagelinear = null;
    target.location = null;
    target.gridView = null;
    target.refreshLayout = null;
    target.recommend = null;
    target.discount = null;
    target.food = null;
    target.good = null;
    target.homelist = null;
    target.likegrid = null;

    // Each listener is removed before its reference is dropped, so the views no longer call into
    // the fragment.
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296450.setOnClickListener(null);
    view2131296450 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296449.setOnClickListener(null);
    view2131296449 = null;
  }
}
