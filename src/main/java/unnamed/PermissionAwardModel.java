package unnamed;

import android.content.Context;

import com.quavafen.stepaward.business.net.ServerRequest;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;

import org.json.JSONObject;

import java.util.Collections;

public class PermissionAwardModel {

    private final Context context;

    public PermissionAwardModel(Context context) {
        this.context = context;
    }

    /**
     * Asks the server to credit the auto-start permission award; true when it was given.
     */
    public void requestAward(int coin, NetworkResultHelper<Boolean> helper) {
        JSONObject body = new JSONObject(Collections.singletonMap("coin", coin));
        ServerRequest.post("permission/award", body, data -> Boolean.TRUE.equals(data), helper);
    }
}
