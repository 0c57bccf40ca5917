/*
 * Resolves Android resource ids at run time from a resource type and name, by reflection on the
 * app's generated R class or through Resources.getIdentifier; each helper returns 0 when the
 * lookup fails.
 */
package welritec.game;

import android.content.Context;

public class CommonUtil {
	public static int getIdByReflection(Context context,String typeClass,String typeField){
		int resId=0;
		try {
			// Builds a class name such as <package>.R$layout; the argument to getInt is ignored
			// because R fields are static.
			resId = Class
					.forName(context.getPackageName() + ".R$"+typeClass)
					.getField(typeField).getInt(typeField);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
	
	public static int getLayoutIdByIdentifier(Context context,String defType,String resName){
		int resId = 0;
		try {
			resId = context.getResources().getIdentifier(resName, defType,
					context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
	
	public static int getLayoutIdByReflection(Context context,String resName){
		int resId = 0;
		try {
			resId = getIdByReflection(context, "layout", resName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resId;
	}
}
