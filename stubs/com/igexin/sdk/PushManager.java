package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Getui push service's client: it logs what the app asks of it. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        Log.i("Getui", "initialize " + context.getPackageName());
    }

    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        Log.i("Getui", "feedback " + taskid + "/" + messageid + ": " + actionid);
        return true;
    }
}
