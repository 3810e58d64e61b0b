/*
 * Connects OrderActivity's annotated fields to views found by id in a given root, and routes
 * clicks on the address picker and submit button to the activity's onClick. References are held
 * until unbind, which clears the fields and detaches both listeners.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.pellezo.shoppingmall.R;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind uses null to detect a second call.
   */
  private OrderActivity target;

  /**
   * Kept only so unbind can remove its listener.
   */
  private View selectAddressView;

  private View submitView;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Searches the activity's whole window for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has the wrong type, and the quoted name
    // is used in that message.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.order_list, "field 'listview'", ListViewForScrollView.class);
    target.addressDetails = Utils.findRequiredViewAsType(source, R.id.order_addressDetails, "field 'addressDetails'", RelativeLayout.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.order_select, "field 'select'", TextView.class);
    target.peopleName = Utils.findRequiredViewAsType(source, R.id.order_peopleName, "field 'peopleName'", TextView.class);
    target.peoplePhone = Utils.findRequiredViewAsType(source, R.id.order_peoplePhone, "field 'peoplePhone'", TextView.class);
    target.peopleAddress = Utils.findRequiredViewAsType(source, R.id.order_address, "field 'peopleAddress'", TextView.class);
    target.allMoney = Utils.findRequiredViewAsType(source, R.id.allmoney, "field 'allMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_selectAddress, "method 'onClick'");
    selectAddressView = view;
    // Debouncing drops repeated clicks in quick succession before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_submit, "method 'onClick'");
    submitView = view;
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
    OrderActivity target = this.target;
    // A second unbind fails instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;
    target.addressDetails = null;
    target.select = null;
    target.peopleName = null;
    target.peoplePhone = null;
    target.peopleAddress = null;
    target.allMoney = null;

    // Detaching the listeners stops the views from keeping the activity reachable.
    selectAddressView.setOnClickListener(null);
    selectAddressView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
