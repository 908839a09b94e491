/*
 * Handles a PermissionEvent by storing its coin amount and then either requesting the permission
 * award at once, if the auto permission is already granted, or starting the permission guide with
 * request code 1024. When a result with that code reaches onActivityResult, the grant is checked
 * again: if granted the award is requested, otherwise a failure toast is shown. A true award
 * response opens the coin award dialog route with the stored amount. The fragment is registered on
 * the default EventBus in onActivityCreated and unregistered in onDetach, and the remaining
 * overrides pass lifecycle and visibility changes to the Sensors Data tracking helper.
 */
package com.quavafen.stepaward.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.business.event.PermissionEvent;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.test.rommatch.activity.PermissionGuideLauncher;
import com.test.rommatch.util.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PermissionAwardModel;

/**
 * 描述:处理权限相关的fragment
 */
public class HandlePermissionFragment extends Fragment {

    /**
     * Only results carrying this code are handled in onActivityResult; results for other codes are
     * passed to super and otherwise ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 1024;
    /**
     * Holds the coin amount from the most recent PermissionEvent so it is still there after the
     * permission guide returns; a later event overwrites it before an earlier award request is
     * sent.
     */
    private int pendingCoinAmount;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this registration handleRequestAutoPermissionEvent receives no events; it pairs
        // with the unregister call in onDetach.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRequestAutoPermissionEvent(PermissionEvent event) {
        pendingCoinAmount = event.coin;
        if (PermissionUtil.isAutoPermissionGranted()) {
            requestCoinAward();
        } else {
            // The guide is started from the host activity with this request code; the award is
            // requested only later, in onActivityResult, once the grant is confirmed.
            PermissionGuideLauncher.getInstance().startForResult(getActivity(), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The decision rests on the current grant state, not on resultCode, so a guide that
            // returns any result code still leads to the award if the permission is now on.
            if (PermissionUtil.isAutoPermissionGranted()) {//授权成功
                requestCoinAward();
            } else {
                //授权失败
                ToastUtils.showShort("授权失败");
            }
        }
    }

    private void requestCoinAward() {
        // The amount sent is read from pendingCoinAmount when this call is made, not from any
        // earlier value.
        new PermissionAwardModel(getContext()).requestAward(pendingCoinAmount, new NetworkResultHelper<Boolean>() {
            @Override
            public void onSuccess(Boolean value) {
                applyAwardResult(value);
            }

            public void applyAwardResult(Boolean award) {
                // A null or false response shows nothing, and only true opens the dialog, passing
                // the same stored amount under the "coin" key.
                if (award != null && award) {
                    ARouter.getInstance().build("/permission/Dialog/CoinAwardDialog")
                            .withInt("coin", pendingCoinAmount)
                            .navigation();
                }

            }
            // Failures are not retried; the user is told.
            @Override
            public void onFail(CommonServerError errorBean) {
                ToastUtils.showShort("领取奖励失败，请稍候再试");
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides calls super first and then only forwards the same arguments to
        // the tracking helper.
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
