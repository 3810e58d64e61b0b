/*
 * Binds IficationFragment's view fields to the views in its inflated layout and routes clicks on
 * the checkout, edit and delete views to target.onClick. unbind reverses this by nulling the
 * fields and removing the click listeners.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IficationFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is how a second unbind call is detected.
   */
  private IficationFragment target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners.
   */
  private View view2131296482;

  private View view2131296812;

  private View view2131296476;

  @UiThread
  public IficationFragment_ViewBinding(final IficationFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field description goes into the error message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.ification_list, "field 'listView'", ExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.ification_bottom, "field 'bottom'", RelativeLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.ification_money, "field 'money'", TextView.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.ification_freight, "field 'freight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ification_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.ification_submit, "field 'submit'", Button.class);
    view2131296482 = view;
    // DebouncingOnClickListener drops rapid repeat clicks before passing one on to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_edit, "field 'edit' and method 'onClick'");
    target.edit = Utils.castView(view, R.id.tv_title_edit, "field 'edit'", TextView.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.ification_allcheck, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ification_delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.ification_delete, "field 'delete'", Button.class);
    view2131296476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.allcheck = Utils.findRequiredViewAsType(source, R.id.allcheck, "field 'allcheck'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IficationFragment target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.refreshLayout = null;
    target.bottom = null;
    target.money = null;
    target.freight = null;
    target.submit = null;
    target.edit = null;
    target.checkBox = null;
    target.delete = null;
    target.allcheck = null;

    // Clearing the listeners stops these views from keeping a reference to the fragment.
    view2131296482.setOnClickListener(null);
    view2131296482 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131296476.setOnClickListener(null);
    view2131296476 = null;
  }
}
