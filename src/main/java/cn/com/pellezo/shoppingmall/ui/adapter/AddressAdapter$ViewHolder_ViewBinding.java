/*
 * Wires the six views of an address row into an AddressAdapter.ViewHolder and clears them again on
 * unbind. The constructor runs once per holder with the inflated row, and unbind may follow at
 * most once.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

public class AddressAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; unbind nulls it and uses that null as its
   * already-cleared marker.
   */
  private AddressAdapter.ViewHolder target;

  @UiThread
  public AddressAdapter$ViewHolder_ViewBinding(AddressAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class;
    // findRequiredViewAsType throws if the view is absent or of another type, naming the field in
    // the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.address_name, "field 'name'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.address_phone, "field 'phone'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address_address, "field 'address'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.address_check, "field 'check'", CheckBox.class);
    target.edit = Utils.findRequiredViewAsType(source, R.id.address_edit, "field 'edit'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.address_delete, "field 'delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.phone = null;
    target.address = null;
    target.check = null;
    target.edit = null;
    target.delete = null;
  }
}
