/*
 * Parses a push JSON string in three nested stages: the message, its "data" object, and that
 * object's "notification_content" object, each handed down as a string. Each stage returns a new
 * object even on bad input, keeping field defaults for any key it did not reach. The returned
 * message is never null, though its payload stays null when the outer string fails to parse.
 */
package com.zb.wxhbzs.push;

import com.zb.wxhbzs.download.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {

    public static final PushMessage parsePushMessage(String result) {

        PushMessage msg = new PushMessage();

        try {
            JSONObject jObject = new JSONObject(result);

            // These defaults match the field initializers, so a missing key leaves the same value
            // as a failed parse.
            msg.minVersion = jObject.optInt("min_version", Integer.MAX_VALUE);
            msg.msgType = jObject.optInt("msg_type", 1);
            // A missing "data" key still yields a payload with default fields, because
            // parsePayload catches its own parse error.
            msg.payload = parsePayload(jObject.optString("data"));

        } catch (JSONException e) {
            DebugLog.debug("JsonParse", "parsePushMsg error:" + e);
            e.printStackTrace();
        } catch (Exception e) {
        }

        return msg;
    }

    public static final PushPayload parsePayload(String result) {

        PushPayload payload = new PushPayload();

        try {
            JSONObject jObject = new JSONObject(result);

            payload.forPkg = jObject.optString("for_pkg");
            payload.needNotification = jObject.optBoolean("need_notification");
            payload.notificationContent = parseNotificationContent(jObject.optString("notification_content"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return payload;
    }

    public static final NotificationContent parseNotificationContent(String result) {
        NotificationContent content = new NotificationContent();
        try {
            JSONObject jObject = new JSONObject(result);

            content.clickUrl = jObject.optString("click_url");
            // Without "url_open", optInt returns 0, overwriting the field's default of 1.
            content.urlOpen = jObject.optInt("url_open");
            content.text = jObject.optString("notification_text");
            content.title = jObject.optString("notification_title");
            content.spreadTitle = jObject.optString("notification_spread_title");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return content;
    }
}
