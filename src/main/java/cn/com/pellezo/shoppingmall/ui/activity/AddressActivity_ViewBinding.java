/*
 * Connects AddressActivity to its layout: it binds the title text and the address list by id and
 * routes clicks on the add button to the activity's onClick through a debouncing listener. unbind
 * clears the two fields, detaches the listener and fails if called twice.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  /**
   * Kept so unbind can remove the add button's listener.
   */
  private View view2131296299;

  @UiThread
  public AddressActivity_ViewBinding(AddressActivity target) {
    // With no root view given, the ids are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.address_list, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.address_add, "method 'onClick'");
    view2131296299 = view;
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
    AddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;

    view2131296299.setOnClickListener(null);
    view2131296299 = null;
  }
}
