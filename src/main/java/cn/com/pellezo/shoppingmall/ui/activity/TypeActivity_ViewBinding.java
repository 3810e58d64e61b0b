/*
 * Connects TypeActivity's seven annotated view fields and its onClick handler to the layout, and
 * undoes this in unbind. The back and delete views get debounced listeners that forward to
 * onClick. They are kept so that unbind can detach those listeners. unbind nulls every field it
 * set and may be called only once.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.flyco.tablayout.SlidingTabLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

public class TypeActivity_ViewBinding implements Unbinder {
  private TypeActivity target;

  private View homeBackView;

  private View hisDeleteView;

  @UiThread
  public TypeActivity_ViewBinding(TypeActivity target) {
    // When no root is given, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeActivity_ViewBinding(final TypeActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the quoted field if the id is missing or the view is of another
    // type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'flowLayout'", TagFlowLayout.class);
    target.toplinear = Utils.findRequiredViewAsType(source, R.id.type_toplinear, "field 'toplinear'", LinearLayout.class);
    target.bottomlinear = Utils.findRequiredViewAsType(source, R.id.type_bottomlinear, "field 'bottomlinear'", LinearLayout.class);
    target.alllinear = Utils.findRequiredViewAsType(source, R.id.alllinear, "field 'alllinear'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.home_back, "method 'onClick'");
    homeBackView = view;
    // The debouncing listener ignores a repeat click that arrives too quickly, so a fast double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.his_delete, "method 'onClick'");
    hisDeleteView = view;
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
    TypeActivity target = this.target;
    // Throws on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.editText = null;
    target.flowLayout = null;
    target.toplinear = null;
    target.bottomlinear = null;
    target.alllinear = null;

    // Detaching the listeners keeps the released views from calling onClick on the activity.
    homeBackView.setOnClickListener(null);
    homeBackView = null;
    hisDeleteView.setOnClickListener(null);
    hisDeleteView = null;
  }
}
