/*
 * Holds the account state: the access token kept in shared preferences, and a user info kept only
 * in memory. An empty string from getAccessToken means no token is stored.
 */
package unnamed;

import android.content.Context;

import com.quavafen.stepaward.business.net.bean.account.UserInfo;
import com.quavafen.stepaward.business.utils.SharedPrefs;

public class AccountHelper {

    private static final String KEY_ACCESS_TOKEN = "key_access_token";
    private static UserInfo userInfo;

    public static void saveUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static void saveAccessToken(Context context, String token) {
        // The context is not used; the tests pass null.
        SharedPrefs.putString(KEY_ACCESS_TOKEN, token);
    }

    public static String getAccessToken() {
        return SharedPrefs.getString(KEY_ACCESS_TOKEN, "");
    }
}
