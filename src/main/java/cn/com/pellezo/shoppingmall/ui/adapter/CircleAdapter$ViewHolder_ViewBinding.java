/*
 * Binds the nine views of a circle post row, from author head and name through image grid, text
 * and goods block to the reader line, into a CircleAdapter.ViewHolder, and nulls them on unbind.
 * Construction fills every field from the row view, and unbind then releases them once.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;

public class CircleAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CircleAdapter.ViewHolder target;

  @UiThread
  public CircleAdapter$ViewHolder_ViewBinding(CircleAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is by id under source with a checked cast; a missing view or a wrong type
    // throws with the field name in the message, so layout ids and field types must agree.
    target.head = Utils.findRequiredViewAsType(source, R.id.item_circle_head, "field 'head'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.item_circle_name, "field 'name'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.item_circle_grid, "field 'gridView'", ThisGridView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.item_circle_content, "field 'content'", TextView.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.item_circle_goodsimg, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.item_circle_goodsname, "field 'goodsName'", TextView.class);
    target.goodsMoney = Utils.findRequiredViewAsType(source, R.id.item_circle_goodsmoney, "field 'goodsMoney'", TextView.class);
    target.goodLinear = Utils.findRequiredViewAsType(source, R.id.item_circle_goodsLinear, "field 'goodLinear'", LinearLayout.class);
    target.people = Utils.findRequiredViewAsType(source, R.id.item_circle_people, "field 'people'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAdapter.ViewHolder target = this.target;
    // target doubles as the bound flag: it is nulled before the fields, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.head = null;
    target.name = null;
    target.gridView = null;
    target.content = null;
    target.goodsImg = null;
    target.goodsName = null;
    target.goodsMoney = null;
    target.goodLinear = null;
    target.people = null;
  }
}
