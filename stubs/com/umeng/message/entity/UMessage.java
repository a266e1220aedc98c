// Stand-in for Umeng push's UMessage (com.umeng.umsdk:push): that library is not served in a form
// these sources can call, so the fields they read are taken here from the message JSON with
// org.json.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A push message, read from {"body":{"ticker","title","text","custom","builder_id",...}}.
 */
public class UMessage {
    public String ticker;
    public String title;
    public String text;
    public String custom;
    public int builder_id;

    public UMessage(JSONObject json) throws JSONException {
        JSONObject body = json.getJSONObject("body");
        ticker = body.optString("ticker");
        title = body.optString("title");
        text = body.optString("text");
        custom = body.optString("custom");
        builder_id = body.optInt("builder_id");
    }
}
