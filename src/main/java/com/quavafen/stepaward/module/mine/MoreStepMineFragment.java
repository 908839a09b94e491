/*
 * Shows the user's "mine" page: a sport title chosen from a star count kept in SharedPrefs, the
 * nickname, avatar and logout entry taken from fetched user info, and a set of click targets that
 * open web pages, the about page, the login page and debug pages. refreshUserInfo fetches user
 * info through accountNetModel on resume and when the page becomes visible after its view exists,
 * and its callback stores the result in userInfo, which onResume and the click handler read.
 * accountNetModel is created in setupDebugViews, which must run before refreshUserInfo because
 * that method uses the model without a null check. The star count is reported at most once per
 * fragment instance.
 */
package com.quavafen.stepaward.module.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.application.StepGiftApplication;
import com.quavafen.stepaward.business.drawable.AvatarLoader;
import com.quavafen.stepaward.business.event.LogoutEvent;
import com.quavafen.stepaward.business.fragment.BaseSimpleFragment;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.ServerUrlBuilder;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.test.DebugEnvironment;
import com.quavafen.stepaward.business.utils.SharedPrefs;

import org.greenrobot.eventbus.EventBus;

import unnamed.AccountHelper;
import unnamed.AccountNetModel;
import unnamed.BasePresenter;
import unnamed.SportTitleHelper;
import unnamed.StarCountReporter;
import unnamed.WebUrls;

public class MoreStepMineFragment extends BaseSimpleFragment {

    @BindView(R.id.tv_sport_title)
    TextView mTvSportTitle;

    @BindView(R.id.tv_switch_environment)
    TextView mTvSwitchEnvironment;

    /**
     * Bound to tv_change_channel_device; shown only in debug mode, where it opens the debug
     * setting info page.
     */
    @BindView(R.id.tv_change_channel_device)
    TextView mActivitySettingDebugInfo;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_mine_nikename)
    TextView mTvMineNickname;
    @BindView(R.id.tv_mine_logout)
    TextView mTvMineLogout;
    /**
     * Created in setupDebugViews; refreshUserInfo dereferences it directly.
     */
    private AccountNetModel accountNetModel;
    /**
     * Last user info delivered by a fetch; null before the first success and also after a fetch
     * that returns null.
     */
    private UserInfo userInfo;
    /**
     * Set in onViewCreated so setUserVisibleHint does no work before the views are bound and the
     * star count has been read.
     */
    boolean viewCreated = false;
    private int starCount = 0;
    /**
     * Once true, reportStarCount returns at once, so the count is reported only on the first
     * visible callback after the view exists.
     */
    private boolean starCountReported = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more_step_mine;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        // Read at view creation so the title is correct even if no visibility callback follows.
        starCount = SharedPrefs.getInt("key_more_step_title_star_count", 0);
        updateSportTitle();
    }

    @Override
    public void setupDebugViews() {
        accountNetModel = new AccountNetModel(getContext());
        if (DebugEnvironment.isDebugMode()) {
            // The label shows whether the test server or the production server is in use; both
            // entries stay hidden outside debug mode.
            mTvSwitchEnvironment.setText(DebugEnvironment.isTestServer() ? "测试 可切换" : "正式 可切换");
            mTvSwitchEnvironment.setVisibility(View.VISIBLE);
            mActivitySettingDebugInfo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Calls made before the view exists are ignored; the fetch, title update and report happen
        // only on becoming visible afterwards.
        if (isVisibleToUser && viewCreated) {
            // The star count is read again when the page becomes visible and defaults to 0.
            // updateSportTitle below depends on this value.
            starCount = SharedPrefs.getInt("key_more_step_title_star_count", 0);
            refreshUserInfo();
            updateSportTitle();
            // Uses the count just re-read above, but sends it only the first time.
            reportStarCount();
        }
    }

    private void reportStarCount() {
        if (starCountReported) {
            return;
        }
        StarCountReporter.report(getContext(), starCount);
        starCountReported = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        // userInfo here is whatever an earlier fetch stored; if no fetch has succeeded yet it is
        // null and the logout entry keeps its current visibility.
        if (userInfo != null) {
            if (userInfo.isLogin()) {
                mTvMineLogout.setVisibility(View.VISIBLE);
            } else {
                mTvMineLogout.setVisibility(View.GONE);
            }
        }
    }

    private void refreshUserInfo() {
        // The request argument is null and onFail is empty, so a failed fetch leaves userInfo and
        // the views as they were.
        accountNetModel.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo value) {
                applyUserInfo(value);
            }

            public void applyUserInfo(UserInfo userInfo) {
                // The result is cached and saved before the null and view checks, so a null result
                // clears userInfo even when the view is gone, and a later logout click then shows
                // the "log in first" toast.
                MoreStepMineFragment.this.userInfo = userInfo;
                AccountHelper.saveUserInfo(userInfo);
                // getView() is null once the view is destroyed, so the widget updates below are
                // skipped.
                if (userInfo == null || getView() == null) {
                    return;
                }
                if (!userInfo.isLogin()) {
                    // When the server reports the user as not logged in, the stored access token
                    // is cleared to an empty string and the avatar falls back to the bundled
                    // default image.
                    AccountHelper.saveAccessToken(getContext(), "");
                    mTvMineLogout.setVisibility(View.GONE);
                    mTvMineNickname.setText("点击头像登录");
                    mIvAvatar.setImageResource(R.drawable.morestep_avatar);
                } else {
                    mTvMineNickname.setText(userInfo.getNickName());
                    mTvMineLogout.setVisibility(View.VISIBLE);
                    AvatarLoader.loadAvatar(getContext(), mIvAvatar, userInfo.getAvatarUrl());
                }
            }

            @Override
            public void onFail(CommonServerError errorBean) {
            }
        });
    }


    /**
     * Maps the star count to a title: below 21 (including negatives) gives 运动萌星, 21 to 89 gives
     * 运动达人, and 90 or more gives 运动之星; for example 45 gives 运动达人 and 90 gives 运动之星.
     */
    public void updateSportTitle() {
        String title = "运动萌星";
        if (starCount >= 21 && starCount < 90) {
            title = "运动达人";
        } else if (starCount >= 90) {
            title = "运动之星";
        }
        // The field is null before binding and after unbind, and the title is then just not shown.
        if (mTvSportTitle != null) {
            mTvSportTitle.setText(title);

        }
    }

    /**
     * One handler serves every listed id and switches on the clicked view's id.
     */
    @OnClick({R.id.tv_mine_privacy, R.id.tv_switch_environment, R.id.tv_mine_aboutus, R.id.tv_mine_agreement, R.id.tv_mine_feedback, R.id.tv_mine_logout, R.id.iv_avatar, R.id.tv_change_channel_device, R.id.tv_check_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_mine_agreement:
                //软件用户协议
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                        .withString("html", WebUrls.USER_AGREEMENT_URL)
                        .navigation();
                break;
            case R.id.tv_mine_privacy:
                //软件隐私政策
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                        .withString("html", WebUrls.PRIVACY_POLICY_URL)
                        .navigation();
                break;
            case R.id.tv_mine_aboutus:
                //关于
                ARouter.getInstance().build("/main/AboutusPage").navigation();
                break;
            case R.id.tv_mine_logout:
                // Logging out here is local only: the stored token is emptied, a LogoutEvent with
                // code 4 is posted and user info is fetched again to refresh the views, with no
                // logout call to the server.
                if (userInfo != null && userInfo.isLogin()) {
                    AccountHelper.saveAccessToken(StepGiftApplication.getAppContext(), "");
                    EventBus.getDefault()
                            .post(new LogoutEvent(4));
                    ToastUtils.showShort("注销账号成功");
                    refreshUserInfo();
                } else {
                    ToastUtils.showShort("请先登录帐号再操作");
                }
                break;
            case R.id.tv_mine_feedback:
                //意见反馈
                String url = ServerUrlBuilder.buildUrl("huyi_frontend_service/common?funid=11&appid=1");
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", getString(R.string.setting_feedback))
                        .withString("html", url)
                        .navigation();
                break;
            case R.id.iv_avatar:
                //未登录时跳转登录页
                if (userInfo == null || !userInfo.isLogin()) {
                    ARouter.getInstance().build("/account/login").navigation();
                }
                break;
            // This entry and the next are visible only in debug mode, as set in setupDebugViews.
            case R.id.tv_switch_environment:
                ARouter.getInstance().build("/debugC/switchEnvironment").navigation();
                break;
            case R.id.tv_change_channel_device:
                ARouter.getInstance().build("/debugC/settingInfoPage").navigation();
                break;
            case R.id.tv_check_title:
                SportTitleHelper.showTitleInfo(getContext());
                break;
        }
    }
}
