/*
 * Connects PublishActivity's annotated fields to views found by id under a root view. The submit
 * button is both stored in a field and wired so its clicks reach the activity's onClick. unbind
 * clears every field and removes that listener.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

public class PublishActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; a null value means unbind has already run.
   */
  private PublishActivity target;

  /**
   * Held so unbind can remove the click listener it sets.
   */
  private View submitView;

  @UiThread
  public PublishActivity_ViewBinding(PublishActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishActivity_ViewBinding(final PublishActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view type does not match.
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'title'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.publish_gridview, "field 'gridView'", GridView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.publish_context, "field 'editText'", EditText.class);
    target.goodsLinear = Utils.findRequiredViewAsType(source, R.id.publish_goodsLinear, "field 'goodsLinear'", LinearLayout.class);
    target.goodsImg = Utils.findRequiredViewAsType(source, R.id.publish_goodsimg, "field 'goodsImg'", ImageView.class);
    target.goodsName = Utils.findRequiredViewAsType(source, R.id.publish_goodsname, "field 'goodsName'", TextView.class);
    target.goodsMoney = Utils.findRequiredViewAsType(source, R.id.publish_goodsmoney, "field 'goodsMoney'", TextView.class);
    // The submit view is looked up once and then cast to Button for the field and used for the
    // listener.
    view = Utils.findRequiredView(source, R.id.publish_submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.publish_submit, "field 'submit'", Button.class);
    submitView = view;
    // Debouncing ignores rapid repeat taps, so one tap gives one submit.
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
    PublishActivity target = this.target;
    // Calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.gridView = null;
    target.editText = null;
    target.goodsLinear = null;
    target.goodsImg = null;
    target.goodsName = null;
    target.goodsMoney = null;
    target.submit = null;

    // Removing the listener releases the activity reference it captured.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
