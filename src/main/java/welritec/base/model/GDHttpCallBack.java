/*
 * Receives a reply already parsed as JSON; GDHttpClient calls it on the UI thread.
 */
package welritec.base.model;

import org.json.JSONObject;

public interface GDHttpCallBack {
	void onSuccess(JSONObject data);
}
