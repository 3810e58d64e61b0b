/*
 * Connects MyDetailsActivity's layout to its fields and sends clicks on five views to the
 * activity's single onClick, then undoes both in unbind. The constructor looks up each view by id
 * under the given root view. It stores head, name, loging, titleEdit and account on the activity,
 * and keeps the five clickable views in private fields so unbind can later detach their listeners.
 * Call unbind only once, after construction: a second call throws IllegalStateException because
 * target is already null.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.RoundImageView;
import cn.com.pellezo.shoppingmall.R;

public class MyDetailsActivity_ViewBinding implements Unbinder {
  private MyDetailsActivity target;

  private View view7f0a00d3;

  private View view7f0a0154;

  private View view7f0a034a;

  private View view7f0a00d1;

  private View view7f0a00d6;

  @UiThread
  public MyDetailsActivity_ViewBinding(MyDetailsActivity target) {
    // The decor view is the search root, so this constructor works only after the activity has set
    // its content view; a missing id makes findRequiredView throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDetailsActivity_ViewBinding(final MyDetailsActivity target, View source) {
    this.target = target;

    View view;
    // my_head both fills a field and gets a click handler, so it is found once as a plain View and
    // then cast. The quoted text names the binding in the error raised if the id is absent.
    view = Utils.findRequiredView(source, R.id.my_head, "field 'head' and method 'onClick'");
    target.head = Utils.castView(view, R.id.my_head, "field 'head'", RoundImageView.class);
    view7f0a00d3 = view;
    // Every listener forwards the clicked view to the one onClick, so the view passed in is all
    // that tells the five sources apart there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.my_name, "field 'name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.my_signout, "field 'loging' and method 'onClick'");
    target.loging = Utils.castView(view, R.id.my_signout, "field 'loging'", LinearLayout.class);
    view7f0a0154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_edit, "field 'titleEdit' and method 'onClick'");
    target.titleEdit = Utils.castView(view, R.id.tv_title_edit, "field 'titleEdit'", TextView.class);
    view7f0a034a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.account = Utils.findRequiredViewAsType(source, R.id.my_account, "field 'account'", TextView.class);
    // my_edit and my_address_edit only take clicks, so no activity field is set; the view is kept
    // solely so unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.my_edit, "method 'onClick'");
    view7f0a00d1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_address_edit, "method 'onClick'");
    view7f0a00d6 = view;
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
    MyDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the other steps makes any later unbind fail fast on the check above.
    this.target = null;

    target.head = null;
    target.name = null;
    target.loging = null;
    target.titleEdit = null;
    target.account = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer reach the activity.
    view7f0a00d3.setOnClickListener(null);
    view7f0a00d3 = null;
    view7f0a0154.setOnClickListener(null);
    view7f0a0154 = null;
    view7f0a034a.setOnClickListener(null);
    view7f0a034a = null;
    view7f0a00d1.setOnClickListener(null);
    view7f0a00d1 = null;
    view7f0a00d6.setOnClickListener(null);
    view7f0a00d6 = null;
  }
}
