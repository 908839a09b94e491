/*
 * Shows a "mine" page with the user's coin balance, nickname and avatar or a login button, two
 * logout entries, links to web pages and the about page, and debug entries. User info is fetched
 * through accountNetModel on resume and when the page becomes visible after getLayoutId has run;
 * the callback caches it in userInfo and updates the views only while the view exists. Both logout
 * entries call the server's logout first and, on success, clear the stored token, post a
 * LogoutEvent with code 4 and fetch user info again. accountNetModel is created in
 * setupDebugViews, which must run before any fetch or logout call because those calls use it
 * without a null check.
 */
package com.quavafen.stepaward.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.AccountHelper;
import unnamed.AccountNetModel;
import unnamed.BasePresenter;
import unnamed.MinePresenter;
import unnamed.WebPageLauncher;
import unnamed.WebUrls;

public class PandaRunMineFragment extends BaseSimpleFragment {
    @BindView(R.id.tv_mine_title)
    TextView tvMineTitle;
    /**
     * Bound to tv_change_channel_device; shown only in debug mode.
     */
    @BindView(R.id.tv_change_channel_device)
    TextView mActivitySettingDebugInfo;
    @BindView(R.id.avatarIv)
    ImageView ivAvatar;
    @BindView(R.id.nickNameTv)
    TextView tvNickName;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.login_btn_tv)
    TextView loginBtnTv;
    @BindView(R.id.logoutTv)
    TextView tvLogout;

    private AccountNetModel accountNetModel;
    private UserInfo userInfo;
    /**
     * Set true when getLayoutId is called and false in onDestroy; setUserVisibleHint fetches only
     * while it is true.
     */
    boolean viewReady = false;
    private boolean visibleToUser ;
    private boolean needsRefresh = true;

    @Override
    protected BasePresenter createPresenter() {
        // Returns whatever createViewDelegate gives; in this class that is null.
        return createViewDelegate();
    }

    @Override
    protected int getLayoutId() {
        // Setting the flag here has a side effect: once the layout id has been asked for,
        // visibility callbacks are allowed to fetch user info.
        viewReady = true;
        return R.layout.fragment_panda_run_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        // Reads the info an earlier fetch cached; while it is null the logout entry keeps its
        // current visibility.
        if (userInfo != null) {
            if (userInfo.isLogin()) {
                tvLogout.setVisibility(View.VISIBLE);
            } else {
                tvLogout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser && viewReady) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        // The request argument is null and onFail is empty, so a failed fetch leaves the cached
        // info and views unchanged.
        accountNetModel.fetchUserInfo(null, new NetworkResultHelper<UserInfo>() {
            @Override
            public void onSuccess(UserInfo value) {
                applyUserInfo(value);
            }

            public void applyUserInfo(UserInfo userInfo) {
                // Unlike a plain cache update, nothing is stored when the view is gone, so
                // userInfo keeps its previous value in that case.
                if (getView() == null) {
                    return;
                }
                PandaRunMineFragment.this.userInfo = userInfo;
                AccountHelper.saveUserInfo(userInfo);
                if (userInfo != null) {
                    // The coin value is shown as text by concatenating it with an empty string.
                    tvCoin.setText(userInfo.getCoin() + "");
                } else {
                    // A null result shows "--" for the coin and leaves the nickname, avatar and
                    // buttons as they were.
                    tvCoin.setText("--");
                    return;
                }
                if (!userInfo.isLogin()) {
                    // Not logged in: the token is cleared, the nickname is hidden and the login
                    // button shown, along with the default avatar.
                    AccountHelper.saveAccessToken(getContext(), "");
                    tvNickName.setText("立即登录");
                    tvNickName.setVisibility(View.GONE);
                    loginBtnTv.setVisibility(View.VISIBLE);
                    tvLogout.setVisibility(View.GONE);
                    ivAvatar.setImageResource(R.drawable.icon_fake_mine_avatar);
                } else {
                    tvNickName.setText(userInfo.getNickName());
                    tvNickName.setVisibility(View.VISIBLE);
                    loginBtnTv.setVisibility(View.GONE);
                    AvatarLoader.loadAvatar(getContext(), ivAvatar, userInfo.getAvatarUrl());
                    tvLogout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(CommonServerError errorBean) {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cleared before super so a visibility callback arriving during or after destruction does
        // not start a fetch.
        viewReady = false;
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setupDebugViews() {
        accountNetModel = new AccountNetModel(getContext());
        if (DebugEnvironment.isDebugMode()) {
            // In debug mode the title text shows which server is in use and opens the environment
            // switch page when clicked.
            tvMineTitle.setText(DebugEnvironment.isTestServer() ? "测试 可切换" : "正式 可切换");
            tvMineTitle.setVisibility(View.VISIBLE);
            mActivitySettingDebugInfo.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.aboutUsLl, R.id.bgIv, R.id.login_btn_tv, R.id.userAgreementLl, R.id.privacyPolicyLl, R.id.feedbackLl, R.id.tv_mine_title, R.id.healthAnswerLl, R.id.tv_change_channel_device, R.id.stepStatisticalLl, R.id.logoutTv, R.id.logoutLl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userAgreementLl:
                //软件用户协议
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s用户协议》", getString(R.string.app_name)))
                        .withString("html", WebUrls.USER_AGREEMENT_URL)
                        .navigation();
                break;
            case R.id.privacyPolicyLl:
                //软件隐私政策
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", String.format("《%s隐私政策》", getString(R.string.app_name)))
                        .withString("html", WebUrls.PRIVACY_POLICY_URL)
                        .navigation();
                break;
            case R.id.aboutUsLl:
                //关于
                ARouter.getInstance().build("/main/AboutusPage").navigation();
                break;
            case R.id.logoutTv:
                // This entry calls the server logout without checking the local login state first,
                // sending an empty JSON object.
                accountNetModel.logout(new JSONObject(), new NetworkResultHelper<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // The token is cleared, the event posted and info fetched again only after
                        // the server reports success; on failure only a toast is shown.
                        AccountHelper.saveAccessToken(StepGiftApplication.getAppContext(), "");
                        EventBus.getDefault()
                                .post(new LogoutEvent(4));
                        ToastUtils.showShort("退出登录成功");
                        refreshUserInfo();
                    }

                    @Override
                    public void onFail(CommonServerError errorBean) {
                        ToastUtils.showShort("退出登录失败，请稍候再试");
                    }
                });
                break;
            case R.id.logoutLl:
                // This entry checks the cached login state first and shows the "log in first"
                // toast when there is no logged-in user.
                if (userInfo != null && userInfo.isLogin()) {
                    accountNetModel.logout(new JSONObject(), new NetworkResultHelper<Object>() {
                        @Override
                        public void onSuccess(Object data) {
                            AccountHelper.saveAccessToken(StepGiftApplication.getAppContext(), "");
                            EventBus.getDefault()
                                    .post(new LogoutEvent(4));
                            ToastUtils.showShort("注销账号成功");
                            refreshUserInfo();
                        }

                        @Override
                        public void onFail(CommonServerError errorBean) {
                            ToastUtils.showShort("注销帐号失败，请稍候再试");
                        }
                    });
                } else {
                    ToastUtils.showShort("请先登录帐号再操作");
                }
                break;
            case R.id.feedbackLl:
                //意见反馈
                String url = ServerUrlBuilder.buildUrl("huyi_frontend_service/common?funid=11&appid=1");
                ARouter.getInstance().build("/web/CommonWebViewPage")
                        .withString("title", getString(R.string.setting_feedback))
                        .withString("html", url)
                        .navigation();
                break;
            // The background image and the login button share one action, which opens login only
            // when there is no cached user or the user is not logged in.
            case R.id.bgIv:
            case R.id.login_btn_tv:
                //未登录时跳转登录页
                if (userInfo == null || !userInfo.isLogin()) {
                    ARouter.getInstance().build("/account/login").navigation();
                }
                break;
            case R.id.healthAnswerLl:
                // Both web entries pass a relative path, a flag and a page title to
                // WebPageLauncher.open; only the path and flag differ between them.
                WebPageLauncher.open(getContext(), "huyi_frontend_service/common?funid=131&appid=1", true, "健康答");
                break;
            case R.id.stepStatisticalLl:
                WebPageLauncher.open(getContext(), "huyi_frontend_service/common?funid=95&appid=1&type=2&tab=1&back=1", false, "步数统计");
                break;
            case R.id.tv_mine_title:
                ARouter.getInstance().build("/debugC/switchEnvironment").navigation();
                break;
            case R.id.tv_change_channel_device:
                ARouter.getInstance().build("/debugC/settingInfoPage").navigation();
                break;
        }
    }

    /**
     * Protected hook used by createPresenter; it returns null here, so this fragment has no
     * presenter unless a subclass overrides it.
     */
    protected MinePresenter createViewDelegate() {
        return null;
    }

}
