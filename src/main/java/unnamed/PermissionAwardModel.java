/*
 * Asks the server to award coins. Success is true only when data is exactly the JSON boolean true;
 * anything else, including missing data, gives false.
 */
package unnamed;

import android.content.Context;

import com.quavafen.stepaward.business.net.ServerRequest;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

import java.util.Collections;

public class PermissionAwardModel {

    public PermissionAwardModel(Context context) {
    }

    public void requestAward(int coin, NetworkResultHelper<Boolean> helper) {
        JSONObject body = new JSONObject(Collections.singletonMap("coin", coin));
        ServerRequest.post("permission/award", body, data -> Boolean.TRUE.equals(data), helper);
    }
}
