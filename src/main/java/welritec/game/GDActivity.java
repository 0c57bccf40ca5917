/*
 * Unity game activity that hands each overridden lifecycle callback and activity result to
 * GDGameService after the superclass handles it, and relays JSON messages between the game and
 * that service. onCreate first calls SavesRestoring, then stores itself in the static
 * currentActivity that gameSendMsgToSDK reads. It then initialises the service, the push manager
 * and a WindowView, and registers for push callbacks. onDestroy clears those statics and the
 * registration. Push messages arrive through onNotificationReceive and are posted as system
 * notifications.
 */
package welritec.game;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.abc.abc.ClickReceiver;
import com.abc.abc.ListenerManager;
import com.abc.abc.PushDemoReceiver;
import com.abc.abc.PushModel;
import com.abc.abc.WindowView;
import com.abc.abc.util.Util;
import com.example.gdmainlib.R;
import com.good321.wthird.UnityPlayerActivity;
import com.igexin.sdk.PushManager;
import com.savegame.SavesRestoring;
import com.unity3d.player.UnityPlayer;

import welritec.base.model.GDAppInfo;
import welritec.base.model.GDSDKCallBack;
import welritec.baseService.GDGameService;

import org.json.JSONException;
import org.json.JSONObject;

public class GDActivity  extends UnityPlayerActivity implements PushDemoReceiver.NotificationListener{

	/**
	 * Shared with PushDemoReceiver.MainWindowView; both are set in setView and cleared in
	 * onDestroy.
	 */
	public static WindowView windowView; 
	/**
	 * Set in onCreate and nulled in onDestroy, so a gameSendMsgToSDK call outside that window
	 * hands null to the service.
	 */
	public static Activity currentActivity = null;

	public void setView() {
		// The push manager is given the application context, not the activity, before the window
		// view is published to the receiver.
		PushManager.getInstance().initialize(this.getApplicationContext());
		windowView = new WindowView(this);
		PushDemoReceiver.MainWindowView = windowView;

	}

	public void showNotification(String title, String content,
			String clickUrl, String type, PushModel model) {
		NotificationManager notificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(
				this);
		// Tapping the notification starts ClickReceiver with the click URL and the push task and
		// message ids as extras.
		Intent notificationIntent = new Intent(this, ClickReceiver.class);
		notificationIntent.putExtra("url", clickUrl);
		notificationIntent.putExtra("getTaskid", model.getTaskid());
		notificationIntent.putExtra("getMessageid", model.getMessageid());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		// small icon is the app's notification drawable resource id
		builder.setContentIntent(pendingIntent)
				.setSmallIcon(R.drawable.notification_icon)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true)
				.setContentTitle(title).setContentText(content);
		Notification notification = builder.getNotification();
		// Replaces all defaults with sound only.
		notification.defaults = Notification.DEFAULT_SOUND;
		// When a specific package is installed and the type is "box", nothing is posted and no
		// feedback is sent; otherwise feedback code 90002 is reported for this task and message,
		// and the notification is posted.
		if (Util.checkApkExist(this, "com.m4399.gamecenter")
				&& type.equals("box")) {
		} else {
			PushManager.getInstance().sendFeedbackMessage(this,
					model.getTaskid(), model.getMessageid(), 90002);
			// A fixed id of 110 means each new notification replaces the one still showing.
			notificationManager.notify(110, notification);
		}
	}

	private void registNotification() {
		// The contains check keeps the shared listener list from holding this activity twice.
		if (!ListenerManager.notificationListener.contains(this))
			ListenerManager.notificationListener.add(this);
	}

	@Override
	public void onNotificationReceive(String title, String content,
			String clickUrl, String type, PushModel model) {
		showNotification(title, content, clickUrl, type, model);
	}
	
	public static void gameSendMsgToSDK(String jsonstr) {
		System.out.println("gameSendMsgToSDK");
		Log.d(GDAppInfo.baseTag, "gameSendMsgToSDK"+":"+jsonstr);
		// The callback expects a JSON object with string fields obj, method and msg, and passes
		// them to UnitySendMessage, which calls that method on that game object with the message;
		// a missing field only prints the stack trace.
		GDGameService.gameSendMsgToSDKBy(jsonstr, currentActivity,
				new GDSDKCallBack() {
					public void sdkToGame(JSONObject jsobj) {
						Log.d(GDAppInfo.baseTag,
								"sdk 给游戏发数据,业务数据为:" + jsobj.toString());
						try {
							// obj,method,msg
							UnityPlayer.UnitySendMessage(
									jsobj.getString("obj"),
									jsobj.getString("method"),
									jsobj.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}// sdkToGame
				});
	}

	// 在游戏activity中的 父类的所有相关方法，如：
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		GDGameService.activity_onActivityResult(requestCode, resultCode, data);

	}

	public void onBackPressed() {
		super.onBackPressed();
		GDGameService.activity_onBackPressed();

	}

	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so it comes before the Unity player's own setup.
		SavesRestoring.DoSmth(this);
		System.out.println("onCreate");
		super.onCreate(savedInstanceState);
		Log.d(GDAppInfo.baseTag, "主activity被初始化，将保存当前activity");
		// Set before the service's onCreate, so any gameSendMsgToSDK call made from there already
		// gets this activity.
		currentActivity = this;
		try {
			// A JSONException here only prints a stack trace; setView and registNotification still
			// run.
			GDGameService.activity_onCreate(this, savedInstanceState);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setView();
		registNotification();

	}

	protected void onDestroy() {
		System.out.println("onDestroy");
		super.onDestroy();
		Log.d(GDAppInfo.baseTag, "主activity被销毁，将清空当前activity");
		// The statics are reset after super.onDestroy, and the service's onDestroy runs last.
		currentActivity = null;
		ListenerManager.notificationListener.remove(this);
		windowView = null;
		PushDemoReceiver.MainWindowView = null;
		GDGameService.activity_onDestroy();

	}

	public void onLowMemory() {
		super.onLowMemory();
		GDGameService.activity_onLowMemory();

	}

	protected void onPause() {
		super.onPause();
		GDGameService.activity_onPause();

	}

	protected void onRestart() {
		super.onRestart();
		GDGameService.activity_onRestart();

	}

	protected void onResume() {
		super.onResume();
		GDGameService.activity_onResume();

	}

	protected void onStart() {
		System.out.println("onStart");
		super.onStart();
		GDGameService.activity_onStart();

	}

	protected void onStop() {
		super.onStop();
		GDGameService.activity_onStop();

	}
}
