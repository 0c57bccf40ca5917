/*
 * The game's receiver for SDK messages, each wrapped by GDSDKMsg as obj, method and msg.
 */
package welritec.base.model;

import org.json.JSONObject;

public interface GDSDKCallBack {
	void sdkToGame(JSONObject jsobj);
}
