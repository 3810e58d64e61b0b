/*
 * Fills a FollowShopAdapter.ViewHolder with its image, name and type views and nulls them on
 * unbind.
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

public class FollowShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private FollowShopAdapter.ViewHolder target;

  @UiThread
  public FollowShopAdapter$ViewHolder_ViewBinding(FollowShopAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each view is found by id and cast; absence or a type mismatch throws, naming the field.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.foloowshop_img, "field 'imageView'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.foloowshop_name, "field 'name'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.foloowshop_type, "field 'type'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowShopAdapter.ViewHolder target = this.target;
    // Unbinding twice throws because target is cleared first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.name = null;
    target.type = null;
  }
}
