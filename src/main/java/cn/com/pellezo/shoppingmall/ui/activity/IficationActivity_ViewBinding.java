/*
 * Connects IficationActivity's annotated fields to views found by id and routes clicks on the
 * submit, edit and delete views to its onClick. ButterKnife.bind(activity) locates this class by
 * its name and calls the one-argument constructor. unbind reverses the work by nulling the fields
 * and removing the click listeners, and it may run only once.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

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

public class IficationActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind; null marks the bindings as cleared.
   */
  private IficationActivity target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View submitView;
  private View editView;
  private View deleteView;

  @UiThread
  public IficationActivity_ViewBinding(IficationActivity target) {
    // Searches from the window's decor view, so any view in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IficationActivity_ViewBinding(final IficationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the field name when the id is missing or the view has
    // another type, so a mismatched layout fails at bind time instead of later.
    target.listView = Utils.findRequiredViewAsType(source, R.id.ification_list, "field 'listView'", ExpandableListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.ification_bottom, "field 'bottom'", RelativeLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.ification_money, "field 'money'", TextView.class);
    target.freight = Utils.findRequiredViewAsType(source, R.id.ification_freight, "field 'freight'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ification_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.ification_submit, "field 'submit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title_edit, "field 'edit' and method 'onClick'");
    target.edit = Utils.castView(view, R.id.tv_title_edit, "field 'edit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The select-all box gets no click binding here; IficationActivity sets its listener in
    // loadView.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.ification_allcheck, "field 'checkBox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.ification_delete, "field 'delete' and method 'onClick'");
    target.delete = Utils.castView(view, R.id.ification_delete, "field 'delete'", Button.class);
    deleteView = view;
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
    IficationActivity target = this.target;
    // A second call throws, because the first call cleared target.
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

    submitView.setOnClickListener(null);
    submitView = null;
    editView.setOnClickListener(null);
    editView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
