/*
 * Connects AddAddressActivity to its layout: it looks up the name, phone, city and address views
 * by id and stores them in the activity's fields. Clicks on the region label and the submit button
 * go to the activity's onClick through debouncing listeners. The two clickable views are kept so
 * unbind can detach their listeners, while the fields are simply nulled.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * Kept only so unbind can detach the submit button's listener.
   */
  private View view2131296298;

  /**
   * Kept only so unbind can detach the region label's listener.
   */
  private View view2131296639;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    // Without an explicit root view, the window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findRequiredViewAsType(source, R.id.people_name, "field 'name'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.people_phone, "field 'phone'", EditText.class);
    // The region label is both a bound field and a click target, so it is looked up once, then
    // cast and given a listener.
    view = Utils.findRequiredView(source, R.id.people_city, "field 'city' and method 'onClick'");
    target.city = Utils.castView(view, R.id.people_city, "field 'city'", TextView.class);
    view2131296639 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.address = Utils.findRequiredViewAsType(source, R.id.people_address, "field 'address'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_setup, "method 'onClick'");
    view2131296298 = view;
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
    AddAddressActivity target = this.target;
    // A second unbind call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phone = null;
    target.city = null;
    target.address = null;

    view2131296639.setOnClickListener(null);
    view2131296639 = null;
    view2131296298.setOnClickListener(null);
    view2131296298 = null;
  }
}
