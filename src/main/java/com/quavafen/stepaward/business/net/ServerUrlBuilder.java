/*
 * Prefixes the path with the production or test base URL resource, reading the stored test-server
 * flag again on every call.
 */
package com.quavafen.stepaward.business.net;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.application.StepGiftApplication;
import com.quavafen.stepaward.business.test.DebugEnvironment;

public class ServerUrlBuilder {

    public static String buildUrl(String path) {
        int base = DebugEnvironment.isTestServer() ? R.string.test_server_url : R.string.server_url;
        return StepGiftApplication.getAppContext().getString(base) + path;
    }
}
