package com.savegame;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the game's save restorer: the project ships no saves, so nothing is restored. */
public class SavesRestoring {
    public static void DoSmth(Activity activity) {
        Log.i("SavesRestoring", "no saves to restore for " + activity.getPackageName());
    }
}
