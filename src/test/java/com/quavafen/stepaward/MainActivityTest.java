/*
 * Robolectric tests that drive the whole app against the local AppServer. Each test starts
 * MainActivity, clicks entries on the two account pages, and checks the pages they start, the
 * toasts, the stored token and the tracked analytics events. Replies come in on background threads
 * and are posted to the paused main looper, so the tests poll with await and idle, which run that
 * looper in real time until a condition holds. Helpers find views by fragment class, open started
 * activities from their intents, and read toasts and dialogs through shadows.
 */
package com.quavafen.stepaward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.event.LogoutEvent;
import com.quavafen.stepaward.business.event.PermissionEvent;
import com.quavafen.stepaward.business.utils.SharedPrefs;
import com.quavafen.stepaward.module.account.LoginPage;
import com.quavafen.stepaward.module.debug.SettingInfoPage;
import com.quavafen.stepaward.module.debug.SwitchEnvironmentPage;
import com.quavafen.stepaward.module.main.AboutusPage;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.mine.MoreStepMineFragment;
import com.quavafen.stepaward.module.mine.PandaRunMineFragment;
import com.quavafen.stepaward.module.permission.CoinAwardDialog;
import com.quavafen.stepaward.module.web.CommonWebViewPage;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sun.net.httpserver.HttpServer;
import com.test.rommatch.activity.PermissionGuideActivity;
import com.test.rommatch.util.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;
import unnamed.AccountHelper;
import unnamed.WebUrls;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started for each test and stopped in tearDown; a test may replace its handler or stop it
     * early.
     */
    private HttpServer server;
    /**
     * The current main activity; startMain destroys the previous one before building the next.
     */
    private ActivityController<MainActivity> main;
    /**
     * Each analytics event stored as one string of its name plus its properties, filled by the
     * callback set in setUp.
     */
    private final List<Object> tracked = new ArrayList<>();
    /**
     * Filled by onLogout, but only while the test object is registered on the event bus.
     */
    private final List<LogoutEvent> logouts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The URLs in the assertions use this same port.
        server = AppServer.start(18461);
        // With auto-grant off, a PermissionEvent goes through the guide activity unless a test
        // turns auto-grant on.
        PermissionUtil.setAutoPermissionGranted(false);
        // The name and properties are joined into one string, so tests match events with
        // startsWith and contains.
        SensorsDataAPI.sharedInstance().setTrackEventCallBack((event, properties) -> tracked.add(event + properties));
    }

    @After
    public void tearDown() {
        // Takes the last main activity through its lifecycle while the server is still up.
        finishMain();
        server.stop(0);
        ARouter.getInstance().destroy();
    }

    @Test
    public void bothAccountPagesAreShownWithTheirViewsBound() {
        // Every request is answered with success and an empty data object.
        answerAll("{\"code\":0,\"data\":{}}");
        startMain();
        assertTrue(panda(R.id.tv_coin).isShown());
        assertTrue(more(R.id.tv_mine_nikename).isShown());
        // The title shows the production label, the same prefix SwitchEnvironmentPage uses while
        // the flag is false.
        assertEquals("正式 可切换", text(panda(R.id.tv_mine_title)));
        assertTrue(more(R.id.tv_change_channel_device).isShown());
        // A second start destroys the first activity while its delayed replies are still pending.
        // Idling past the 0.2 s delay then runs those callbacks without failing the test.
        startMain();
        idle(300);
    }

    @Test
    public void loggedOutAnswerShowsTheLoginEntriesAndBlanksTheToken() {
        AccountHelper.saveAccessToken(null, "stale");
        startMain();
        // The await shows that the page clears this token once the user-info reply arrives.
        await(() -> AccountHelper.getAccessToken().isEmpty());
        assertEquals("点击头像登录", text(more(R.id.tv_mine_nikename)));
        // The avatar falls back to the drawable resource instead of a downloaded bitmap.
        assertEquals(R.drawable.morestep_avatar, shadowOf(((ImageView) more(R.id.iv_avatar)).getDrawable()).getCreatedFromResId());
        assertFalse(more(R.id.tv_mine_logout).isShown());
        assertTrue(panda(R.id.login_btn_tv).isShown());
        assertFalse(panda(R.id.nickNameTv).isShown());
        // The coin count shows 0 after a logged-out reply, unlike the placeholder that stays when
        // no user comes back at all.
        assertEquals("0", text(panda(R.id.tv_coin)));
        assertFalse(panda(R.id.logoutTv).isShown());
    }

    @Test
    public void loginFromEitherPageShowsTheAccountOnBoth() {
        startMain();
        idle(300);
        click(panda(R.id.login_btn_tv));
        // awaitStarted takes this intent out of the queue, so the next wait sees only the second
        // start.
        awaitStarted(LoginPage.class);
        click(more(R.id.iv_avatar));
        // Opens the second LoginPage from its intent and submits the phone; login waits until a
        // token is stored.
        login(awaitStarted(LoginPage.class), "13800005678");
        // Pausing and resuming lets the pages refresh using the new token.
        main.pause().resume();
        // The expected nickname ends with the phone's last four digits.
        await(() -> text(more(R.id.tv_mine_nikename)).equals("用户5678") && panda(R.id.nickNameTv).isShown());
        assertTrue(more(R.id.tv_mine_logout).isShown());
        assertEquals("用户5678", text(panda(R.id.nickNameTv)));
        assertEquals("0", text(panda(R.id.tv_coin)));
        assertTrue(panda(R.id.logoutTv).isShown());
        // Waits until the downloaded avatar bitmap replaces the default drawable.
        await(() -> ((BitmapDrawable) ((ImageView) more(R.id.iv_avatar)).getDrawable()).getBitmap().getWidth() == 60);
    }

    @Test
    public void emptyPhoneNumberIsRefusedWithTheServersMessage() {
        ViewGroup form = loginPage(null, "");
        // Child 2 is the message line, which shows the server's refusal text through onFail.
        await(() -> text(form.getChildAt(2)).equals("手机号不能为空"));
        // A failed login stores no token.
        assertEquals("", AccountHelper.getAccessToken());
    }

    @Test
    public void moreStepLogoutIsLocalAndNeedsALogin() {
        // Logging in before the main activity exists means its first fetch already carries a
        // token.
        login(null, "13800001111");
        startMain();
        await(() -> more(R.id.tv_mine_logout).isShown());
        // Registered only around the click, so it collects exactly the events that this click
        // posts.
        EventBus.getDefault().register(this);
        click(more(R.id.tv_mine_logout));
        EventBus.getDefault().unregister(this);
        assertEquals("", AccountHelper.getAccessToken());
        // This entry posts logout type 4.
        assertEquals(4, logouts.get(0).type);
        assertEquals("注销账号成功", toast());
        await(() -> text(more(R.id.tv_mine_nikename)).equals("点击头像登录"));
        assertFalse(more(R.id.tv_mine_logout).isShown());
        // A second click, now without a token, is refused with a toast instead of logging out
        // again.
        click(more(R.id.tv_mine_logout));
        assertEquals("请先登录帐号再操作", toast());
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logouts.add(event);
    }

    @Test
    public void pandaLogoutTvFollowsTheServersAnswer() {
        login(null, "13800002222");
        startMain();
        await(() -> panda(R.id.logoutTv).isShown());
        click(panda(R.id.logoutTv));
        await(() -> panda(R.id.login_btn_tv).isShown());
        assertEquals("退出登录成功", toast());
        assertFalse(panda(R.id.logoutTv).isShown());
        // A token the server does not accept makes the logout request fail, and the token is kept.
        AccountHelper.saveAccessToken(null, "unknown");
        click(panda(R.id.logoutTv));
        // The failure toast only arrives with the network reply, so the test waits for it instead
        // of reading it at once.
        await(() -> toast().equals("退出登录失败，请稍候再试"));
        assertEquals("unknown", AccountHelper.getAccessToken());
    }

    @Test
    public void pandaLogoutLlCallsTheServerOnlyWhenLoggedIn() {
        startMain();
        idle(300);
        // The login happens after the pages have loaded, so they still show the logged-out state.
        login(null, "13800003333");
        // Refused on the spot, because the page has not seen the login yet.
        click(panda(R.id.logoutLl));
        assertEquals("请先登录帐号再操作", toast());
        // The refresh lets the pages pick up the token; only after that does logoutLl reach the
        // server.
        main.pause().resume();
        await(() -> panda(R.id.logoutTv).isShown());
        click(panda(R.id.logoutLl));
        await(() -> toast().equals("注销账号成功") && panda(R.id.login_btn_tv).isShown());
    }

    @Test
    public void noUserOrUnreachableServerLeavesThePagesAsTheyAre() {
        // Must survive, because neither a reply without data nor an unreachable server may clear
        // it.
        AccountHelper.saveAccessToken(null, "kept");
        // A success code without data hands the user-info parser a null.
        answerAll("{\"code\":0}");
        startMain();
        idle(500);
        // The placeholder stays when no user arrives.
        assertEquals("--", text(panda(R.id.tv_coin)));
        // With the server stopped, the next requests fail with code -1 from an exception.
        server.stop(0);
        startMain();
        idle(500);
        assertEquals("--", text(panda(R.id.tv_coin)));
        assertEquals("点击头像登录", text(more(R.id.tv_mine_nikename)));
        assertEquals("kept", AccountHelper.getAccessToken());
    }

    @Test
    public void agreementAndPrivacyOpenTheirWebPages() {
        startMain();
        // Each entry must open the web page with this title and the matching WebUrls address, with
        // the action bar showing.
        assertWebPage(panda(R.id.userAgreementLl), "《计步有奖用户协议》", WebUrls.USER_AGREEMENT_URL, true);
        assertWebPage(more(R.id.tv_mine_agreement), "《计步有奖用户协议》", WebUrls.USER_AGREEMENT_URL, true);
        assertWebPage(panda(R.id.privacyPolicyLl), "《计步有奖隐私政策》", WebUrls.PRIVACY_POLICY_URL, true);
        assertWebPage(more(R.id.tv_mine_privacy), "《计步有奖隐私政策》", WebUrls.PRIVACY_POLICY_URL, true);
    }

    @Test
    public void feedbackOpensTheServersFeedbackPage() {
        startMain();
        // The feedback address is a fixed string on the same port, not taken from WebUrls.
        String url = "http://localhost:18461/huyi_frontend_service/common?funid=11&appid=1";
        assertWebPage(panda(R.id.feedbackLl), "意见反馈", url, true);
        assertWebPage(more(R.id.tv_mine_feedback), "意见反馈", url, true);
    }

    @Test
    public void healthAnswerAndStepStatisticsOpenThroughWebPageLauncher() {
        startMain();
        String base = "http://localhost:18461/huyi_frontend_service/common?funid=";
        assertWebPage(panda(R.id.healthAnswerLl), "健康答", base + "131&appid=1", true);
        // Step statistics opens with showTitle false, so its action bar is hidden.
        assertWebPage(panda(R.id.stepStatisticalLl), "步数统计", base + "95&appid=1&type=2&tab=1&back=1", false);
    }

    @Test
    public void aboutUsShowsTheAppsNameAndVersion() {
        startMain();
        // The version name comes from the package info and is 1.0 in this build.
        assertEquals("计步有奖 1.0", pageText(panda(R.id.aboutUsLl), AboutusPage.class));
        assertEquals("计步有奖 1.0", pageText(more(R.id.tv_mine_aboutus), AboutusPage.class));
    }

    @Test
    public void debugEntriesSwitchTheServerAndShowTheSettings() {
        startMain();
        assertEquals("正式 可切换", text(more(R.id.tv_switch_environment)));
        // This entry starts SwitchEnvironmentPage, whose button flips the stored flag.
        click(more(R.id.tv_switch_environment));
        View switchButton = content(open(SwitchEnvironmentPage.class, awaitStarted(SwitchEnvironmentPage.class)));
        click(switchButton);
        // After the flip, the button shows the test label followed by the test base URL.
        assertEquals("测试 http://localhost:18462/", text(switchButton));
        // The new main activity reads the flag again, so its title shows the test label.
        startMain();
        assertEquals("测试 可切换", text(panda(R.id.tv_mine_title)));
        assertEquals("测试 http://localhost:18462/", pageText(panda(R.id.tv_mine_title), SwitchEnvironmentPage.class));
        String info = pageText(more(R.id.tv_change_channel_device), SettingInfoPage.class);
        // The settings text starts with the package name and version and ends with the test base
        // URL.
        assertTrue(info, info.startsWith("com.quavafen.stepaward\n1.0\n") && info.contains(Build.MODEL) && info.endsWith("18462/"));
        assertEquals(info, pageText(panda(R.id.tv_change_channel_device), SettingInfoPage.class));
    }

    @Test
    public void sportTitleFollowsTheStoredStarCount() {
        // The counts sit at the range edges: 20 gives the lowest title, 21 the middle one and 90
        // the top one, matching the ranges in SportTitleHelper.
        int[] counts = {20, 21, 90};
        String[] titles = {"运动萌星", "运动达人", "运动之星"};
        for (int i = 0; i < counts.length; i++) {
            showMoreStep(counts[i]);
            assertEquals(titles[i], text(more(R.id.tv_sport_title)));
        }
        // The last stored count, 90, stays in preferences, so a fresh start still shows the top
        // title.
        startMain();
        assertEquals("运动之星", text(more(R.id.tv_sport_title)));
    }

    @Test
    public void starCountIsReportedOncePerPageAndTheTitlesExplained() {
        ViewPager pager = (ViewPager) content(showMoreStep(42));
        // Moving away and back must not report the count a second time.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        await(() -> tracked.toString().contains("SportStarCount"));
        // The extra idle gives a duplicate report time to arrive before the reports are counted.
        idle(300);
        Object[] reports = tracked.stream().filter(event -> event.toString().startsWith("SportStarCount")).toArray();
        assertEquals(1, reports.length);
        // The properties are JSON, so the count appears as star_count followed by 42.
        assertTrue(reports[0].toString().contains("\"star_count\":42"));
        click(more(R.id.tv_check_title));
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog message must name the 21 threshold and all three titles.
        assertTrue(message.contains("21") && message.contains("运动萌星") && message.contains("运动达人") && message.contains("运动之星"));
    }

    @Test
    public void grantedPermissionLeadsToTheAwardDialogWithTheSameCoins() {
        login(null, "13800004444");
        // With auto-grant on, the event goes straight to the award request and then the dialog.
        PermissionUtil.setAutoPermissionGranted(true);
        startMain();
        EventBus.getDefault().post(new PermissionEvent(66));
        assertEquals("恭喜获得66金币", text(content(open(CoinAwardDialog.class, awaitStarted(CoinAwardDialog.class)))));
    }

    @Test
    public void guideConfirmedLeadsToTheAwardAndBackingOutFails() {
        login(null, "13800005555");
        MainActivity activity = startMain();
        // Without auto-grant, the event starts the guide for a result under the request code
        // checked below.
        EventBus.getDefault().post(new PermissionEvent(30));
        IntentForResult guide = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1024, guide.requestCode);
        // The cancelled result goes through MainActivity, which forwards it to the permission
        // fragment, and ends in the failure toast.
        shadowOf(activity).receiveResult(guide.intent, Activity.RESULT_CANCELED, null);
        assertEquals("授权失败", toast());
        EventBus.getDefault().post(new PermissionEvent(30));
        guide = shadowOf(activity).getNextStartedActivityForResult();
        PermissionGuideActivity page = open(PermissionGuideActivity.class, guide.intent);
        // Clicking the guide's content sets its result code, which is then fed back to
        // MainActivity the same way.
        click(content(page));
        shadowOf(activity).receiveResult(guide.intent, shadowOf(page).getResultCode(), null);
        assertEquals(30, awaitStarted(CoinAwardDialog.class).getIntExtra("coin", 0));
    }

    @Test
    public void serverRefusalOpensNoDialog() {
        PermissionUtil.setAutoPermissionGranted(true);
        startMain();
        // Nobody is logged in yet, so the award request is refused and no dialog starts.
        EventBus.getDefault().post(new PermissionEvent(10));
        idle(500);
        assertNull(nextStartedOf(CoinAwardDialog.class));
        login(null, "13800006666");
        EventBus.getDefault().post(new PermissionEvent(10));
        awaitStarted(CoinAwardDialog.class);
        // A repeated award for the same user starts no further dialog either.
        EventBus.getDefault().post(new PermissionEvent(10));
        idle(500);
        assertNull(nextStartedOf(CoinAwardDialog.class));
    }

    @Test
    public void handlePermissionFragmentViewIsTracked() {
        startMain();
        // Looks for an $AppViewScreen event whose properties name HandlePermissionFragment.
        await(() -> tracked.toString().matches(".*\\$AppViewScreen\\{[^}]*HandlePermissionFragment.*"));
    }

    private MainActivity startMain() {
        finishMain();
        // setup takes the activity through create, start, postCreate, resume and visible.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private void finishMain() {
        if (main != null) {
            // Takes the previous activity fully down, so its fragments stop before a new one
            // starts.
            main.pause().stop().destroy();
        }
    }

    /** Answers every request with the reply, 0.2 s late. */
    private void answerAll(String reply) {
        // Replaces the root handler for the rest of this test.
        server.removeContext("/");
        server.createContext("/", exchange -> {
            // The 0.2 s delay leaves time for the activity to be replaced or paused before the
            // reply arrives.
            LockSupport.parkNanos(200_000_000);
            // reply.length() counts chars, which equals the byte count for the ASCII replies used
            // here.
            exchange.sendResponseHeaders(200, reply.length());
            exchange.getResponseBody().write(reply.getBytes());
            exchange.close();
        });
    }

    private MainActivity showMoreStep(int starCount) {
        MainActivity activity = startMain();
        // The star count is written straight into the app's preferences file, and then the pager
        // moves to the second page, where the title is read.
        RuntimeEnvironment.getApplication().getSharedPreferences(SharedPrefs.NAME, 0).edit()
                .putInt("key_more_step_title_star_count", starCount).commit();
        ((ViewPager) content(activity)).setCurrentItem(1);
        return activity;
    }

    private <T extends View> T panda(int id) {
        return page(PandaRunMineFragment.class).findViewById(id);
    }

    private <T extends View> T more(int id) {
        return page(MoreStepMineFragment.class).findViewById(id);
    }

    private View page(Class<? extends Fragment> type) {
        // Uses the first attached fragment of the type, and throws if none is attached.
        return main.get().getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * Clicks the entry, opens the web page it started, and checks the title, the loaded URL and
     * the action-bar visibility.
     */
    private static void assertWebPage(View entry, String title, String url, boolean titleShown) {
        click(entry);
        CommonWebViewPage page = open(CommonWebViewPage.class, awaitStarted(CommonWebViewPage.class));
        assertEquals(title, page.getTitle().toString());
        assertEquals(url, shadowOf((WebView) content(page)).getLastLoadedUrl());
        assertEquals(titleShown, page.getActionBar().isShowing());
    }

    private static String pageText(View entry, Class<? extends Activity> type) {
        click(entry);
        // Robolectric records a started activity without creating it, so the intent is opened by
        // hand and its content view is read.
        return text(content(open(type, awaitStarted(type))));
    }

    private static ViewGroup loginPage(Intent intent, String phone) {
        // A null intent opens the page with no extras.
        ViewGroup form = (ViewGroup) content(open(LoginPage.class, intent));
        ((EditText) form.getChildAt(0)).setText(phone);
        click(form.getChildAt(1));
        return form;
    }

    private static void login(Intent intent, String phone) {
        loginPage(intent, phone);
        // Waits until the reply stores a token; a refused login times out here.
        await(() -> !AccountHelper.getAccessToken().isEmpty());
    }

    /**
     * Polls up to 200 times with 25 ms idles, about 5 s in all plus the time spent checking, and
     * then fails.
     */
    static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            idle(25);
        }
        throw new AssertionError("timed out");
    }

    static void idle(long millis) {
        // Runs the looper at least once even for 0, sleeping 10 ms between passes so background
        // threads get a chance to post.
        long end = System.currentTimeMillis() + millis;
        do {
            // The main looper is paused under Robolectric; only this call runs the callbacks
            // posted to it.
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(10_000_000);
        } while (System.currentTimeMillis() < end);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        // performClick returns false when no listener is set, so an entry that does nothing fails
        // here.
        assertTrue(view.performClick());
        // idle(0) runs whatever the click posted, such as toasts.
        idle(0);
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns an empty string when no toast has been shown.
        return toast == null ? "" : text(toast.getView().findViewById(android.R.id.message));
    }

    private static View content(Activity activity) {
        // The first child of the content frame, which is the view passed to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static Intent nextStartedOf(Class<? extends Activity> type) {
        Intent intent;
        // Throws away started intents of other types until one of this type turns up.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        return intent;
    }

    private static Intent awaitStarted(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        // The one-element array lets the lambda hand the found intent back.
        await(() -> (found[0] = nextStartedOf(type)) != null);
        return found[0];
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
