/*
 * Holds the debug switches: whether the build is debuggable, taken from the application flags, and
 * a stored flag that ServerUrlBuilder reads to pick the test server. Both need the application
 * context to be set already.
 */
package com.quavafen.stepaward.business.test;

import android.content.pm.ApplicationInfo;

import com.quavafen.stepaward.application.StepGiftApplication;
import com.quavafen.stepaward.business.utils.SharedPrefs;

public class DebugEnvironment {

    private static final String KEY_TEST_SERVER = "key_test_server";

    public static boolean isDebugMode() {
        return (StepGiftApplication.getAppContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestServer() {
        // Stays on the production server until setTestServer stores true.
        return SharedPrefs.getBoolean(KEY_TEST_SERVER, false);
    }

    public static void setTestServer(boolean testServer) {
        SharedPrefs.putBoolean(KEY_TEST_SERVER, testServer);
    }
}
