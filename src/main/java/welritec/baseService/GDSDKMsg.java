/*
 * Delivers SDK messages to the game through the callback that gameSendMsgToSDKBy last stored;
 * before one is stored, messages are logged and dropped.
 */
package welritec.baseService;

import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDSDKCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GDSDKMsg {
	/**
	 * the callback the game handed in last, through GDGameService.gameSendMsgToSDKBy
	 */
	static GDSDKCallBack callBack;

	public static void sendMsgToGame(String obj, String method, JSONObject msg) {
		if (callBack == null) {
			Log.d(GDAppInfo.baseTag, "sdk 调试日志，游戏还没有给回调，丢弃消息:" + msg.toString());
			return;
		}
		try {
			JSONObject data = new JSONObject();
			data.put("obj", obj);
			data.put("method", method);
			// msg travels as text, not as a nested object, so the receiver must parse it again.
			data.put("msg", msg.toString());
			callBack.sdkToGame(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void sendMsgToGame(JSONObject msg) {
		sendMsgToGame("Main", "OnSdkMsg", msg);
	}
}
