/*
 * Connects CircleDetailsActivity to its layout. The constructor looks up each view by id, assigns
 * it to the matching activity field and attaches click listeners that forward to onClick. unbind
 * undoes all of it. The one-argument constructor searches the activity's decor view. References to
 * the product row and the submit button are kept so that unbind can detach their listeners.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CircleDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private CircleDetailsActivity target;

  private View goodLinearView;

  private View submitView;

  @UiThread
  public CircleDetailsActivity_ViewBinding(CircleDetailsActivity target) {
    // The window's decor view contains the whole content layout, so every id used below can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDetailsActivity_ViewBinding(final CircleDetailsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with a message naming the field if the id is missing or the
    // view has the wrong type.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.head = Utils.findRequiredViewAsType(source, R.id.item_circle_head, "field 'head'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_circle_name, "field 'name'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.item_circle_grid, "field 'gridView'", ThisGridView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_circle_content, "field 'content'", TextView.class);
    target.people = Utils.findRequiredViewAsType(source, R.id.item_circle_people, "field 'people'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListViewForScrollView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext, "field 'editText'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.item_circle_goodsimg, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.item_circle_goodsname, "field 'goodsName'", TextView.class);
    target.goodsMoney = Utils.findRequiredViewAsType(source, R.id.item_circle_goodsmoney, "field 'goodsMoney'", TextView.class);
    // The product row is both a field and a click target, so it is found once as a View and then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.item_circle_goodsLinear, "field 'goodLinear' and method 'onClick'");
    target.goodLinear = Utils.castView(view, R.id.item_circle_goodsLinear, "field 'goodLinear'", LinearLayout.class);
    goodLinearView = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so the forwarded onClick does not fire
    // twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The submit button only gets a listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.submit, "method 'onClick'");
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
    CircleDetailsActivity target = this.target;
    // A second unbind call throws instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to its views.
    target.title = null;
    target.head = null;
    target.name = null;
    target.gridView = null;
    target.content = null;
    target.people = null;
    target.listView = null;
    target.editText = null;
    target.refreshLayout = null;
    target.goodsImg = null;
    target.goodsName = null;
    target.goodsMoney = null;
    target.goodLinear = null;

    // Listeners are removed so these views no longer hold listeners that call back into the old
    // target.
    goodLinearView.setOnClickListener(null);
    goodLinearView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
