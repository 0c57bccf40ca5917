package com.good321.wthird;

import android.app.Activity;

/** Stand-in for the Unity engine's player activity: a plain Activity; no engine runs here. */
public class UnityPlayerActivity extends Activity {
}
