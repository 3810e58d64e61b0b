/*
 * Wires LoadingActivity to its layout. The constructor looks up each view, fails at once if a
 * required one is missing, stores the views in the activity's fields and routes clicks to
 * target.onClick. unbind clears those fields and removes the listeners.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.CountDownTextView;
import cn.com.pellezo.shoppingmall.R;

/**
 * Binds LoadingActivity's countdown button, phone and code fields, and the clicks on the code
 * field and the login button. unbind() reverses this and may run only once.
 */
public class LoadingActivity_ViewBinding implements Unbinder {
  private LoadingActivity target;

  /**
   * Kept only so unbind can remove the click listener from the code field.
   */
  private View view7f0a00f2;

  private View view7f0a00f3;

  @UiThread
  public LoadingActivity_ViewBinding(LoadingActivity target) {
    // With no root given, the search starts at the window's decor view, so the layout must already
    // be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoadingActivity_ViewBinding(final LoadingActivity target, View source) {
    this.target = target;

    View view;
    target.countView = Utils.findRequiredViewAsType(source, R.id.loading_btn, "field 'countView'", CountDownTextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.loading_phone, "field 'phone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loading_code, "field 'code' and method 'onClick'");
    target.code = Utils.castView(view, R.id.loading_code, "field 'code'", EditText.class);
    view7f0a00f2 = view;
    // Clicks are debounced, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.loading_load, "method 'onClick'");
    view7f0a00f3 = view;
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
    LoadingActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.countView = null;
    target.phone = null;
    target.code = null;

    // The listeners are removed because each anonymous listener holds the activity; if they
    // stayed, a view would keep the activity reachable.
    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
    view7f0a00f3.setOnClickListener(null);
    view7f0a00f3 = null;
  }
}
