/*
 * Binds MainActivity's views from a source view, wires their click handling, and undoes both on
 * unbind. The constructor looks up each required view by id, casts it to the field's declared type
 * and stores it on the activity. Five layout rows each get a debouncing click listener that
 * forwards the click to the activity's onViewClicked. The binding keeps its own references to
 * those rows so unbind can detach the listeners later. unbind may run only once, because it clears
 * target and a second call then throws.
 */
package com.vr9.cv62.tvl;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  /**
   * Held so unbind can remove the click listener; rl_main_five is the only clickable row that is
   * also stored as a field on the activity.
   */
  public View rlMainFive;

  /**
   * Rows that only carry a click listener and have no matching field on the activity; they are
   * kept here for the same reason as rlMainFive.
   */
  public View rlMainOne, rlMainTwo, rlMainThree, rlMainFour;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // Also serves as the marker for unbind: a null target means the bindings were already cleared.
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type, so the layout and these fields must stay in step.
    target.iv_red = Utils.findRequiredViewAsType(source, R.id.iv_red, "field 'iv_red'", ImageView.class);
    target.tb = Utils.findRequiredViewAsType(source, R.id.tb, "field 'tb'", FrameLayout.class);
    target.tv_bottom_1 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_1, "field 'tv_bottom_1'", TextView.class);
    target.tv_bottom_2 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_2, "field 'tv_bottom_2'", TextView.class);
    target.tv_bottom_3 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_3, "field 'tv_bottom_3'", TextView.class);
    target.tv_bottom_4 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_4, "field 'tv_bottom_4'", TextView.class);
    target.tv_bottom_5 = Utils.findRequiredViewAsType(source, R.id.tv_bottom_5, "field 'tv_bottom_5'", TextView.class);

    target.rbt_main_one = Utils.findRequiredViewAsType(source, R.id.rbt_main_one, "field 'rbt_main_one'", RadioButton.class);
    target.rbt_main_two = Utils.findRequiredViewAsType(source, R.id.rbt_main_two, "field 'rbt_main_two'", RadioButton.class);
    target.rbt_main_three = Utils.findRequiredViewAsType(source, R.id.rbt_main_three, "field 'rbt_main_three'", RadioButton.class);
    target.rbt_main_four = Utils.findRequiredViewAsType(source, R.id.rbt_main_four, "field 'rbt_main_four'", RadioButton.class);
    target.rbt_main_five = Utils.findRequiredViewAsType(source, R.id.rbt_main_five, "field 'rbt_main_five'", RadioButton.class);

    View view;
    // One lookup serves both the field and the listener: the same view is cast for the field and
    // then given the click handler.
    view = Utils.findRequiredView(source, R.id.rl_main_five, "field 'rl_main_five' and method 'onViewClicked'");
    target.rl_main_five = Utils.castView(view, R.id.rl_main_five, "field 'rl_main_five'", RelativeLayout.class);
    rlMainFive = view;
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap reaches
    // onViewClicked once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five rows share this one handler, and the activity tells them apart by the clicked
        // view's id.
        target.onViewClicked(v);
      }
    });

    // The description string names only the method because this row has no field on the activity.
    view = Utils.findRequiredView(source, R.id.rl_main_one, "method 'onViewClicked'");
    rlMainOne = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_main_two, "method 'onViewClicked'");
    rlMainTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_main_three, "method 'onViewClicked'");
    rlMainThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });

    view = Utils.findRequiredView(source, R.id.rl_main_four, "method 'onViewClicked'");
    rlMainFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else, so a second call to unbind hits the check above and throws.
    this.target = null;

    target.iv_red = null;
    target.tb = null;
    target.tv_bottom_1 = null;
    target.tv_bottom_2 = null;
    target.tv_bottom_3 = null;
    target.tv_bottom_4 = null;
    target.tv_bottom_5 = null;

    target.rbt_main_one = null;
    target.rbt_main_two = null;
    target.rbt_main_three = null;
    target.rbt_main_four = null;
    target.rbt_main_five = null;
    target.rl_main_five = null;

    // The listeners are removed as well as the references dropped, so a view that outlives the
    // binding no longer calls into the activity.
    rlMainFive.setOnClickListener(null);
    rlMainFive = null;

    rlMainOne.setOnClickListener(null);
    rlMainOne = null;
    rlMainTwo.setOnClickListener(null);
    rlMainTwo = null;
    rlMainThree.setOnClickListener(null);
    rlMainThree = null;
    rlMainFour.setOnClickListener(null);
    rlMainFour = null;
  }
}
