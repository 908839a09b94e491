/*
 * A read-only view over a user JSON object. Every getter uses opt lookups, so a missing field
 * yields false, an empty string or 0 rather than throwing.
 */
package com.quavafen.stepaward.business.net.bean.account;

import org.json.JSONObject;

public class UserInfo {
    private final JSONObject json;

    public UserInfo(JSONObject json) {
        this.json = json;
    }

    public boolean isLogin() {
        return json.optBoolean("login");
    }

    public String getNickName() {
        return json.optString("nickName");
    }

    public String getAvatarUrl() {
        return json.optString("avatarUrl");
    }

    public int getCoin() {
        return json.optInt("coin");
    }
}
