package com.abc.abc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Getui push helper's receiver: a message intent (extras taskid, messageid and a
 * JSON payload {title, content, url, subtype}) goes to every ListenerManager.notificationListener.
 */
public class PushDemoReceiver extends BroadcastReceiver {
    public static WindowView MainWindowView;

    public interface NotificationListener {
        void onNotificationReceive(String title, String content, String clickUrl, String type, PushModel model);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            JSONObject payload = new JSONObject(intent.getStringExtra("payload"));
            PushModel model = new PushModel(intent.getStringExtra("taskid"), intent.getStringExtra("messageid"));
            for (NotificationListener listener : ListenerManager.notificationListener) {
                listener.onNotificationReceive(payload.optString("title"), payload.optString("content"),
                        payload.optString("url"), payload.optString("subtype"), model);
            }
        } catch (JSONException | NullPointerException e) {
            Log.e("Getui", "bad push payload", e);
        }
    }
}
