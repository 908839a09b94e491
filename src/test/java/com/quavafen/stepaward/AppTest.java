package com.quavafen.stepaward;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.net.CommonServerError;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.module.main.MainActivity;
import com.quavafen.stepaward.module.mine.MoreStepMineFragment;
import com.quavafen.stepaward.module.mine.PandaRunMineFragment;
import com.sun.net.httpserver.HttpServer;
import com.test.rommatch.util.PermissionUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.AppServer;
import unnamed.AccountHelper;
import unnamed.AccountNetModel;

/** Starts the server stand-in on the port of server_url and MainActivity as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected HttpServer server;
    protected ActivityController<MainActivity> main;

    @Before
    public void startServer() throws Exception {
        server = AppServer.start(18461);
        PermissionUtil.setAutoPermissionGranted(false);
    }

    @After
    public void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        server.stop(0);
        ARouter.getInstance().destroy();
    }

    protected MainActivity startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    protected static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets requests in flight answer for the given time. */
    protected static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends View> T panda(int id) {
        return page(PandaRunMineFragment.class).findViewById(id);
    }

    protected <T extends View> T more(int id) {
        return page(MoreStepMineFragment.class).findViewById(id);
    }

    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : main.get().getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        idle(0);
    }

    protected static String toast() {
        return text(ShadowToast.getLatestToast().getView().findViewById(android.R.id.message));
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in through the app's own model and keeps the token, as the login page does. */
    protected static void login(String phone) {
        String[] token = new String[1];
        new AccountNetModel(RuntimeEnvironment.getApplication()).login(phone, new NetworkResultHelper<String>() {
            @Override
            public void onSuccess(String value) {
                token[0] = value;
            }

            @Override
            public void onFail(CommonServerError errorBean) {
                throw new AssertionError(errorBean.message);
            }
        });
        await(() -> token[0] != null);
        AccountHelper.saveAccessToken(RuntimeEnvironment.getApplication(), token[0]);
    }
}
