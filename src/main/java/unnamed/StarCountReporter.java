/*
 * Sends a SportStarCount analytics event with the given count as star_count; the context is not
 * used.
 */
package unnamed;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

import java.util.Collections;

public class StarCountReporter {

    public static void report(Context context, int count) {
        SensorsDataAPI.sharedInstance().track("SportStarCount", new JSONObject(Collections.singletonMap("star_count", count)));
    }
}
