/*
 * Reports the device's Android release string, such as 13, as the mobile OS version.
 */
package welritec.base.tool;

import android.os.Build;

public class GDTool {
	public static String getMobileOS() {
		return Build.VERSION.RELEASE;
	}
}
