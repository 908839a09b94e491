/*
 * Sets up the process once: it stores the application context in a static field, then starts
 * ARouter and the Sensors Analytics SDK. Many helpers read that stored context, including the
 * debug check and the server URL used for analytics.
 */
package com.quavafen.stepaward.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.business.net.ServerUrlBuilder;
import com.quavafen.stepaward.business.test.DebugEnvironment;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

public class StepGiftApplication extends Application {

    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must run first, because isDebugMode and buildUrl below both dereference this
        // context.
        appContext = this;
        if (DebugEnvironment.isDebugMode()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        SAConfigOptions options = new SAConfigOptions(ServerUrlBuilder.buildUrl("sa"));
        options.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN);
        SensorsDataAPI.startWithConfigOptions(this, options);
        // Turns on page-view events for fragments; the tests watch for one that names the
        // permission fragment.
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }
}
