// Stand-in for the com.test.rommatch library: opens PermissionGuideActivity in place of the phone's
// auto-start settings page.
package com.test.rommatch.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * A singleton that starts PermissionGuideActivity for a result under the caller's request code.
 */
public class PermissionGuideLauncher {

    private static final PermissionGuideLauncher INSTANCE = new PermissionGuideLauncher();

    public static PermissionGuideLauncher getInstance() {
        return INSTANCE;
    }

    public void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, PermissionGuideActivity.class), requestCode);
    }
}
