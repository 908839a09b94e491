// Stand-in for the com.test.rommatch library, which reads the phone's own auto-start setting (a
// device). Here the answer is what the user last confirmed in PermissionGuideActivity.
package com.test.rommatch.util;

/**
 * A static flag that is false until set and lost when the process ends.
 */
public class PermissionUtil {

    private static boolean autoPermissionGranted;

    public static boolean isAutoPermissionGranted() {
        return autoPermissionGranted;
    }

    public static void setAutoPermissionGranted(boolean granted) {
        autoPermissionGranted = granted;
    }
}
