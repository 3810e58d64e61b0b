/*
 * Fills a FollowGoodsAdapter.ViewHolder with the row's image, name, stock and price views, then
 * clears them on unbind, which may run only once.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

public class FollowGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FollowGoodsAdapter.ViewHolder target;

  @UiThread
  public FollowGoodsAdapter$ViewHolder_ViewBinding(FollowGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Lookups go by id with a checked cast and throw, naming the field, if a view is missing or of
    // another type.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.foloowgoods_img, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.foloowgoods_name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.foloowgoods_type, "field 'type'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.foloowgoods_money, "field 'money'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowGoodsAdapter.ViewHolder target = this.target;
    // A null target means already unbound, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.type = null;
    target.money = null;
  }
}
