package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/** Stand-in for the JPush push service's client: logs, and sets the tags with code 0. */
public class JPushInterface {
    public static void setDebugMode(boolean debug) {
        Log.i("JPush", "debug mode " + debug);
    }

    public static void init(Context context) {
        Log.i("JPush", "init " + context.getPackageName());
    }

    public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
        Log.i("JPush", "tags " + tags + " for " + context.getPackageName());
        // Answers at once, whereas JPush answers asynchronously.
        callback.gotResult(0, null, tags);
    }
}
