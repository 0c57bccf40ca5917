package com.abc.abc.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Stand-in for the Getui push helper's utilities: is a package installed. */
public class Util {
    public static boolean checkApkExist(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
