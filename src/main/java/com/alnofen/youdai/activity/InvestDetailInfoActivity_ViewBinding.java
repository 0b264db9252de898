/*
 * Binds five TextViews of an InvestDetailInfoActivity into its fields and sends a click on any of
 * them to the activity's one onViewClicked(View) handler. The constructor finds each view by id
 * under the given root view, casts it into the matching target field, keeps its own reference to
 * it, and attaches a debouncing click listener. unbind() undoes this: it clears the target fields,
 * detaches the listeners and drops the target. It may run only once, because a second call finds
 * target null and throws.
 */
package com.alnofen.youdai.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbenex.app.R;

public class InvestDetailInfoActivity_ViewBinding<T extends InvestDetailInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Each bound view is also held here, apart from the target field, so unbind() can still reach it
   * to remove its listener.
   */
  private View xieyiView;

  private View xieyishuView;

  private View lookYunView;

  private View huirongView;

  private View lookHuiView;

  @UiThread
  public InvestDetailInfoActivity_ViewBinding(
      final T target, View view) {
    this.target = target;

    // findRequiredView throws if the id is missing under the root view; the description string
    // names the field and the method in that error message.
    View xieyiView =
        Utils.findRequiredView(view, R.id.tv_xieyi_invest, "field 'tvXieyiInvest' and method 'onViewClicked'");
    target.tvXieyiInvest = Utils.castView(xieyiView, R.id.tv_xieyi_invest, "field 'tvXieyiInvest'", TextView.class);
    this.xieyiView = xieyiView;
    // All five listeners call the same onViewClicked, so the activity must tell them apart by
    // v.getId(); the debouncing base class collapses rapid repeated taps into one call.
    xieyiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View xieyishuView =
        Utils.findRequiredView(view, R.id.tv_xieyishu_invest, "field 'tvXieyishuInvest' and method 'onViewClicked'");
    target.tvXieyishuInvest = Utils.castView(xieyishuView, R.id.tv_xieyishu_invest, "field 'tvXieyishuInvest'", TextView.class);
    this.xieyishuView = xieyishuView;
    xieyishuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View lookYunView =
        Utils.findRequiredView(view, R.id.tv_look_yun, "field 'tvLookYun' and method 'onViewClicked'");
    target.tvLookYun = Utils.castView(lookYunView, R.id.tv_look_yun, "field 'tvLookYun'", TextView.class);
    this.lookYunView = lookYunView;
    lookYunView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View huirongView =
        Utils.findRequiredView(view, R.id.tv_huirong_invest, "field 'tvHuirongInvest' and method 'onViewClicked'");
    target.tvHuirongInvest = Utils.castView(huirongView, R.id.tv_huirong_invest, "field 'tvHuirongInvest'", TextView.class);
    this.huirongView = huirongView;
    huirongView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    View lookHuiView =
        Utils.findRequiredView(view, R.id.tv_look_hui, "field 'tvLookHui' and method 'onViewClicked'");
    target.tvLookHui = Utils.castView(lookHuiView, R.id.tv_look_hui, "field 'tvLookHui'", TextView.class);
    this.lookHuiView = lookHuiView;
    lookHuiView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and null-checking it makes a second unbind() fail fast with
    // IllegalStateException instead of acting on cleared state.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvXieyiInvest = null;
    target.tvXieyishuInvest = null;
    target.tvLookYun = null;
    target.tvHuirongInvest = null;
    target.tvLookHui = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    xieyiView.setOnClickListener(null);
    xieyiView = null;
    xieyishuView.setOnClickListener(null);
    xieyishuView = null;
    lookYunView.setOnClickListener(null);
    lookYunView = null;
    huirongView.setOnClickListener(null);
    huirongView = null;
    lookHuiView.setOnClickListener(null);
    lookHuiView = null;

    // Clearing target last is what marks the bindings as cleared for the check at the top of this
    // method.
    this.target = null;
  }
}
