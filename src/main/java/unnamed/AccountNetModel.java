/*
 * Account requests built on ServerRequest; each one sets a path and a parser for the data field of
 * the reply. The constructor ignores its context.
 */
package unnamed;

import android.content.Context;

import com.quavafen.stepaward.business.net.ServerRequest;
import com.quavafen.stepaward.business.net.bean.NetworkResultHelper;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import org.json.JSONObject;

import java.util.Collections;

public class AccountNetModel {

    public AccountNetModel(Context context) {
    }

    public void fetchUserInfo(JSONObject params, NetworkResultHelper<UserInfo> helper) {
        // Anything but a JSON object, including a missing data field, parses to null, so onSuccess
        // can receive null.
        ServerRequest.post("account/userInfo", params, data -> data instanceof JSONObject ? new UserInfo((JSONObject) data) : null, helper);
    }

    public void logout(JSONObject params, NetworkResultHelper<Object> helper) {
        ServerRequest.post("account/logout", params, data -> data, helper);
    }

    public void login(String phone, NetworkResultHelper<String> helper) {
        // The phone is sent as the only field, and the data value is turned into the token string
        // with String.valueOf.
        ServerRequest.post("account/login", new JSONObject(Collections.singletonMap("phone", phone)), String::valueOf, helper);
    }
}
