/*
 * Wires GoodsActivity's views and click handlers. The constructor finds each required view by
 * resource id and assigns it to the matching activity field, then attaches a
 * DebouncingOnClickListener to nine views, each of which forwards the click to target.onClick.
 * Those clickable views are kept in fields so that unbind can detach their listeners. unbind
 * clears every field and listener and throws if it is called a second time.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;

import com.youth.banner.Banner;

public class GoodsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means bindings are already gone.
   */
  private GoodsActivity target;

  /**
   * Each view field below holds one clickable view so that unbind can remove its listener; the
   * two-argument constructor assigns them.
   */
  private View view2131296420;

  private View view2131296429;

  private View view2131296407;

  private View view2131296416;

  private View view2131296412;

  private View view2131296421;

  private View view2131296425;

  private View view2131296419;

  private View view2131296411;

  /**
   * Searches the whole window's decor view, so it only works after the activity has set its
   * content view.
   */
  @UiThread
  public GoodsActivity_ViewBinding(GoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsActivity_ViewBinding(final GoodsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has a different type, and
    // the quoted field name appears in that error.
    target.banner = Utils.findRequiredViewAsType(source, R.id.goods_banner, "field 'banner'", Banner.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.goods_re, "field 'gridView'", ThisGridView.class);
    target.oldmoney = Utils.findRequiredViewAsType(source, R.id.goods_oldmoney, "field 'oldmoney'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'name'", TextView.class);
    target.newMoney = Utils.findRequiredViewAsType(source, R.id.goods_money, "field 'newMoney'", TextView.class);
    target.sales = Utils.findRequiredViewAsType(source, R.id.goods_sales, "field 'sales'", TextView.class);
    target.stock = Utils.findRequiredViewAsType(source, R.id.goods_stock, "field 'stock'", TextView.class);
    target.shophead = Utils.findRequiredViewAsType(source, R.id.goods_shophead, "field 'shophead'", ImageView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.goods_shopname, "field 'shopname'", TextView.class);
    target.shoptype = Utils.findRequiredViewAsType(source, R.id.goods_shoptype, "field 'shoptype'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.newsweb, "field 'webView'", WebView.class);
    target.shoucangimg = Utils.findRequiredViewAsType(source, R.id.goods_shoucangimg, "field 'shoucangimg'", ImageView.class);
    // The plain View lookup is enough here because only a click listener is attached.
    view = Utils.findRequiredView(source, R.id.goods_share, "method 'onClick'");
    view2131296420 = view;
    // The debouncing listener suppresses rapid repeated clicks before forwarding to onClick, where
    // the view id picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_type, "method 'onClick'");
    view2131296429 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_addcar, "method 'onClick'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_purchase, "method 'onClick'");
    view2131296416 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_message_real, "method 'onClick'");
    view2131296412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_shop, "method 'onClick'");
    view2131296421 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_shoucang, "method 'onClick'");
    view2131296425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_shangpu, "method 'onClick'");
    view2131296419 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.goods_kefu, "method 'onClick'");
    view2131296411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches all nine click listeners, so the views no
   * longer call back into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    GoodsActivity target = this.target;
    // A second call finds target already null and fails instead of clearing nothing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any later unbind call hits the check above.
    this.target = null;

    target.banner = null;
    target.gridView = null;
    target.oldmoney = null;
    target.name = null;
    target.newMoney = null;
    target.sales = null;
    target.stock = null;
    target.shophead = null;
    target.shopname = null;
    target.shoptype = null;
    target.webView = null;
    target.shoucangimg = null;

    // Each listener is removed before its field is nulled, because the field is the only reference
    // this class keeps to that view.
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296416.setOnClickListener(null);
    view2131296416 = null;
    view2131296412.setOnClickListener(null);
    view2131296412 = null;
    view2131296421.setOnClickListener(null);
    view2131296421 = null;
    view2131296425.setOnClickListener(null);
    view2131296425 = null;
    view2131296419.setOnClickListener(null);
    view2131296419 = null;
    view2131296411.setOnClickListener(null);
    view2131296411 = null;
  }
}
