/*
 * Fills MyLogActivity's title, listView and refreshLayout fields from the layout by id, and clears
 * them in unbind. Each lookup throws if the id is missing or the view has another type. A second
 * unbind call throws IllegalStateException, because the first call has set target to null.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyLogActivity_ViewBinding implements Unbinder {
  private MyLogActivity target;

  @UiThread
  public MyLogActivity_ViewBinding(MyLogActivity target) {
    // The decor view is the search root, so the content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLogActivity_ViewBinding(MyLogActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.circle_list, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLogActivity target = this.target;
    // A null target means unbind already ran, so a repeat call fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listView = null;
    target.refreshLayout = null;
  }
}
