/*
 * Shows a dialog that explains which sport title goes with which star-count range: below 21, 21 to
 * 89, and 90 and up.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

public class SportTitleHelper {

    public static void showTitleInfo(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("运动称号")
                .setMessage("星数低于21：运动萌星\n星数21至89：运动达人\n星数90及以上：运动之星")
                .setPositiveButton("知道了", null)
                .show();
    }
}
