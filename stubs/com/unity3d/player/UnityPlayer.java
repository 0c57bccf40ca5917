package com.unity3d.player;

import android.util.Log;

/** Stand-in for the Unity engine: a message for the game is logged under tag "Unity". */
public class UnityPlayer {
    public static void UnitySendMessage(String obj, String method, String msg) {
        // Only logs, while Unity delivers the message to the named object.
        Log.i("Unity", obj + "." + method + ": " + msg);
    }
}
