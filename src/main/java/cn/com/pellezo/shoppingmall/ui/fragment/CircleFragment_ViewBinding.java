/*
 * Finds the refresh layout, the floating publish button, the feed list and the new-message view in
 * the inflated layout. It stores the first three into the fragment's fields. Clicks on the button
 * and on the message view go to the fragment's onClick through DebouncingOnClickListener, which
 * drops rapid repeat clicks. The two clicked views are kept in fields so that unbind can remove
 * their listeners. unbind then clears every field it set.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleFragment_ViewBinding implements Unbinder {
  private CircleFragment target;

  /**
   * The button view is kept here only so unbind can remove its click listener later.
   */
  private View circleEditView;

  private View newMessageRealView;

  @UiThread
  public CircleFragment_ViewBinding(final CircleFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    View view;
    // The description string goes into the exception thrown when the layout has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.circle_edit, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.circle_edit, "field 'button'", FloatingActionButton.class);
    circleEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'listView'", ListView.class);
    // The new-message view only gets a click listener and is not stored in any fragment field.
    view = Utils.findRequiredView(source, R.id.new_message_real, "method 'onClick'");
    newMessageRealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.button = null;
    target.listView = null;

    // Removing the listeners stops clicks from reaching a fragment whose views have been unbound.
    circleEditView.setOnClickListener(null);
    circleEditView = null;
    newMessageRealView.setOnClickListener(null);
    newMessageRealView = null;
  }
}
