// Stand-in for com.umeng.message.entity.UMessage (Umeng push SDK): a push message, read from its
// raw JSON ({"body": {"after_open": ...}, "extra": {...}}).
package com.umeng.message.entity;

import org.json.JSONObject;

public class UMessage {

    public final String after_open;
    private final JSONObject raw;

    public UMessage(JSONObject raw) {
        this.raw = raw;
        JSONObject body = raw.optJSONObject("body");
        this.after_open = body == null ? "" : body.optString("after_open");
    }

    public JSONObject getRaw() {
        return raw;
    }
}
