/*
 * Attaches a NewsFragment to its inflated layout. The constructor stores two list views in the
 * fragment's fields and sends clicks on two more views to its onClick. unbind undoes each of these
 * steps. The two view fields hold the click views only so that unbind can remove their listeners.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pellezo.shoppingmall.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  private View view2131296584;

  private View view2131296586;

  @UiThread
  public NewsFragment_ViewBinding(final NewsFragment target, View source) {
    this.target = target;

    View view;
    target.menu = Utils.findRequiredViewAsType(source, R.id.lv_menu, "field 'menu'", ListView.class);
    target.home = Utils.findRequiredViewAsType(source, R.id.lv_home, "field 'home'", ListView.class);
    view = Utils.findRequiredView(source, R.id.new_edittext, "method 'onClick'");
    view2131296584 = view;
    // Each listener captures target and passes the tapped view to the fragment's onClick, which
    // tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_message_real, "method 'onClick'");
    view2131296586 = view;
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
    NewsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menu = null;
    target.home = null;

    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
  }
}
