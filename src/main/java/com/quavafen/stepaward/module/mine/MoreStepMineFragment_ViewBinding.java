/*
 * Connects the mine fragment to its layout: the constructor finds each required view by id, stores
 * the six views the fragment uses in its fields, and attaches a click listener to nine views that
 * calls the fragment's onViewClicked. The clickable views are also kept in this object so unbind
 * can remove their listeners. unbind clears the fragment's view fields, detaches every listener
 * and drops its own references; it may run only once, since the target is set to null on the first
 * call and a second call throws IllegalStateException.
 */
package com.quavafen.stepaward.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavafen.stepaward.R;

public class MoreStepMineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to tell whether the bindings have already been cleared.
   */
  private MoreStepMineFragment target;

  /**
   * Kept only so unbind can remove its listener; the same holds for the other view fields below.
   */
  private View viewSwitchEnvironment;

  private View viewChangeChannelDevice;

  private View viewAvatar;

  private View viewMineLogout;

  private View viewMineFeedback;

  private View viewMineAgreement;

  private View viewMinePrivacy;

  private View viewMineAboutus;

  private View viewCheckTitle;

  @UiThread
  public MoreStepMineFragment_ViewBinding(final MoreStepMineFragment target, View source) {
    this.target = target;

    View view;
    // The sport title is bound as a field only and gets no click listener.
    target.mTvSportTitle = Utils.findRequiredViewAsType(source, R.id.tv_sport_title, "field 'mTvSportTitle'", TextView.class);
    // The description string names both the field and the method, for the error reported if the
    // view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_switch_environment, "field 'mTvSwitchEnvironment' and method 'onViewClicked'");
    target.mTvSwitchEnvironment = Utils.castView(view, R.id.tv_switch_environment, "field 'mTvSwitchEnvironment'", TextView.class);
    viewSwitchEnvironment = view;
    // Every listener forwards the clicked view to the same onViewClicked, which switches on its
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tv_change_channel_device view is stored in the field named mActivitySettingDebugInfo.
    view = Utils.findRequiredView(source, R.id.tv_change_channel_device, "field 'mActivitySettingDebugInfo' and method 'onViewClicked'");
    target.mActivitySettingDebugInfo = Utils.castView(view, R.id.tv_change_channel_device, "field 'mActivitySettingDebugInfo'", TextView.class);
    viewChangeChannelDevice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'mIvAvatar' and method 'onViewClicked'");
    target.mIvAvatar = Utils.castView(view, R.id.iv_avatar, "field 'mIvAvatar'", ImageView.class);
    viewAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The nickname is a field only and has no click binding.
    target.mTvMineNickname = Utils.findRequiredViewAsType(source, R.id.tv_mine_nikename, "field 'mTvMineNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mine_logout, "field 'mTvMineLogout' and method 'onViewClicked'");
    target.mTvMineLogout = Utils.castView(view, R.id.tv_mine_logout, "field 'mTvMineLogout'", TextView.class);
    viewMineLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This view and the ones bound after it up to tv_check_title get a listener only; the fragment
    // keeps no field for them.
    view = Utils.findRequiredView(source, R.id.tv_mine_feedback, "method 'onViewClicked'");
    viewMineFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_agreement, "method 'onViewClicked'");
    viewMineAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_privacy, "method 'onViewClicked'");
    viewMinePrivacy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_aboutus, "method 'onViewClicked'");
    viewMineAboutus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_title, "method 'onViewClicked'");
    viewCheckTitle = view;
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
    // The target is copied to a local first so the field can be cleared before the fragment's
    // fields are nulled.
    MoreStepMineFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null; updateSportTitle checks its field for null
    // for this case.
    target.mTvSportTitle = null;
    target.mTvSwitchEnvironment = null;
    target.mActivitySettingDebugInfo = null;
    target.mIvAvatar = null;
    target.mTvMineNickname = null;
    target.mTvMineLogout = null;

    // Each listener is removed before the reference is dropped, so the views no longer forward
    // clicks to the fragment.
    viewSwitchEnvironment.setOnClickListener(null);
    viewSwitchEnvironment = null;
    viewChangeChannelDevice.setOnClickListener(null);
    viewChangeChannelDevice = null;
    viewAvatar.setOnClickListener(null);
    viewAvatar = null;
    viewMineLogout.setOnClickListener(null);
    viewMineLogout = null;
    viewMineFeedback.setOnClickListener(null);
    viewMineFeedback = null;
    viewMineAgreement.setOnClickListener(null);
    viewMineAgreement = null;
    viewMinePrivacy.setOnClickListener(null);
    viewMinePrivacy = null;
    viewMineAboutus.setOnClickListener(null);
    viewMineAboutus = null;
    viewCheckTitle.setOnClickListener(null);
    viewCheckTitle = null;
  }
}
