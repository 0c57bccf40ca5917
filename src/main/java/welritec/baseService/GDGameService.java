/*
 * Static entry point that the game's activity calls at start, for messages and at each lifecycle
 * step. activity_onCreate loads the gdsdk.json asset into GDAppInfo, puts the channel object
 * (WthirdGP) in the shared thirdPlat field, and may fetch init data from the server. Every other
 * method forwards to thirdPlat, so activity_onCreate must run first; before it, thirdPlat is null
 * and those calls throw NullPointerException.
 */
package welritec.baseService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDHttpCallBack;
import welritec.base.model.GDSDKCallBack;
import welritec.service.ThirdPlat.WthirdGP;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Joins the game's activity to the channel: GDActivity calls these, they go on to the channel.
 */
public class GDGameService {
	static GDThirdPlatService thirdPlat;

	public static void activity_onCreate(Activity act, Bundle savedInstanceState) throws JSONException {
		JSONObject settings;
		try (InputStream in = act.getAssets().open("gdsdk.json")) {
			settings = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		} catch (IOException e) {
			// Only an I/O failure falls back to empty settings, which leaves every field below
			// null; malformed JSON in the file is not caught and propagates out of
			// activity_onCreate.
			Log.e(GDAppInfo.baseTag, "sdk 配置文件 gdsdk.json 读取失败", e);
			settings = new JSONObject();
		}
		GDAppInfo.gameId = settings.optString("gameId", null);
		GDAppInfo.publicKey = settings.optString("publicKey", null);
		GDAppInfo.serverIP = settings.optString("serverIP", null);
		GDAppInfo.channel = settings.optString("channel", null);
		GDAppInfo.childChannel = settings.optString("childChannel", null);

		thirdPlat = new WthirdGP();
		// The platform fields come from the channel object, so they can only be filled after it is
		// created.
		GDAppInfo.platformId = thirdPlat.platID();
		GDAppInfo.chargeType = thirdPlat.getChargeType();
		GDAppInfo.payType = thirdPlat.getPayType();
		GDAppInfo.sdkVersion = thirdPlat.sdkVersion();
		thirdPlat.activity_onCreate(act, savedInstanceState);
		// Old-version channels run their own init. Otherwise init data is requested only when the
		// channel says it needs it, and the reply lands in the shared GDThirdPlatService.init
		// field.
		if (thirdPlat.isOldVersion()) {
			thirdPlat.doOldInit();
		} else if (thirdPlat.needInit()) {
			GDServerService.Init(act, new GDHttpCallBack() {
				@Override
				public void onSuccess(JSONObject data) {
					GDThirdPlatService.init = data;
				}
			});
		}
	}

	public static void gameSendMsgToSDKBy(String jsonstr, Activity act, GDSDKCallBack callBack) {
		// The callback is stored before parsing, so it replaces the previous one even when jsonstr
		// is not JSON and nothing reaches the channel.
		GDSDKMsg.callBack = callBack;
		try {
			thirdPlat.gameSendMsgToSdk(act, new JSONObject(jsonstr));
		} catch (JSONException e) {
			Log.e(GDAppInfo.baseTag, "sdk 调试日志，游戏发来的数据不是json:" + jsonstr, e);
		}
	}

	public static void activity_onStart() {
		thirdPlat.activity_onStart();
	}

	public static void activity_onResume() {
		thirdPlat.activity_onResume();
	}

	public static void activity_onPause() {
		thirdPlat.activity_onPause();
	}

	public static void activity_onStop() {
		thirdPlat.activity_onStop();
	}

	public static void activity_onRestart() {
		thirdPlat.activity_onRestart();
	}

	public static void activity_onDestroy() {
		thirdPlat.activity_onDestroy();
	}

	public static void activity_onLowMemory() {
		thirdPlat.activity_onLowMemory();
	}

	public static void activity_onBackPressed() {
		thirdPlat.activity_onBackPressed();
	}

	public static void activity_onActivityResult(int requestCode, int resultCode, Intent data) {
		thirdPlat.activity_onActivityResult(requestCode, resultCode, data);
	}
}
