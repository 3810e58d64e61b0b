/*
 * Connects an OtherFragment to its layout. It fills the head and name fields by id and gives
 * thirteen views a debounced click listener that forwards to the fragment's single onClick. unbind
 * clears target, sets the two fields to null, removes every listener and drops each stored view.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.imageselect.widget.RoundImageView;
import cn.com.pellezo.shoppingmall.R;

public class OtherFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind treats null as meaning the bindings are
   * already cleared.
   */
  private OtherFragment target;

  private View view2131296623;

  private View view2131296621;

  private View view2131296617;

  private View view2131296628;

  private View view2131296622;

  private View view2131296627;

  private View view2131296630;

  private View view2131296618;

  private View view2131296619;

  private View view2131296620;

  private View view2131296786;

  private View view2131296625;

  private View view2131296629;

  /**
   * The source view must already be inflated. If any id is missing from source, its required
   * lookup throws instead of leaving a field null.
   */
  @UiThread
  public OtherFragment_ViewBinding(final OtherFragment target, View source) {
    this.target = target;

    View view;
    // A typed lookup: the view found at other_head is cast to RoundImageView. The quoted text
    // names the field in the failure message.
    target.head = Utils.findRequiredViewAsType(source, R.id.other_head, "field 'head'", RoundImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.other_name, "field 'name'", TextView.class);
    // The view goes into its own field as well as getting a listener, because unbind needs that
    // same view to remove the listener.
    view = Utils.findRequiredView(source, R.id.other_drying, "method 'onClick'");
    view2131296623 = view;
    // The debouncing base class ignores a tap that arrives before the main thread re-enables
    // clicks after an earlier tap. A fast double tap therefore runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_collection, "method 'onClick'");
    view2131296621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_all, "method 'onClick'");
    view2131296617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_pay, "method 'onClick'");
    view2131296628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_ddai, "method 'onClick'");
    view2131296622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_ok, "method 'onClick'");
    view2131296627 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_talk, "method 'onClick'");
    view2131296630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_back, "method 'onClick'");
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_cache, "method 'onClick'");
    view2131296619 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_code, "method 'onClick'");
    view2131296620 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // toplinear gets a listener too. OtherFragment.onClick has no case for its id, so taps on it
    // end in the default branch.
    view = Utils.findRequiredView(source, R.id.toplinear, "method 'onClick'");
    view2131296786 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_loading, "method 'onClick'");
    view2131296625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_setting, "method 'onClick'");
    view2131296629 = view;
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
    OtherFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a repeated call fails at the check above and goes
    // no further.
    this.target = null;

    // From here on, the fragment's head and name are null. OtherFragment unregisters from EventBus
    // for this reason, since handleEvent writes to both.
    target.head = null;
    target.name = null;

    // Removing each listener drops the anonymous object that holds target, so the views no longer
    // reach the fragment.
    view2131296623.setOnClickListener(null);
    view2131296623 = null;
    view2131296621.setOnClickListener(null);
    view2131296621 = null;
    view2131296617.setOnClickListener(null);
    view2131296617 = null;
    view2131296628.setOnClickListener(null);
    view2131296628 = null;
    view2131296622.setOnClickListener(null);
    view2131296622 = null;
    view2131296627.setOnClickListener(null);
    view2131296627 = null;
    view2131296630.setOnClickListener(null);
    view2131296630 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
    view2131296619.setOnClickListener(null);
    view2131296619 = null;
    view2131296620.setOnClickListener(null);
    view2131296620 = null;
    view2131296786.setOnClickListener(null);
    view2131296786 = null;
    view2131296625.setOnClickListener(null);
    view2131296625 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
  }
}
