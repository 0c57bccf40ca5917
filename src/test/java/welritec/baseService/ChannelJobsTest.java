/*
 * Robolectric tests that drive GDActivity and read what the channel did from the log tags of the
 * stub libraries (GoogleApiClient, IabHelper, JPush, Games, Getui) and of the game side (Unity).
 * Each test starts a fresh activity. A message to the game is checked through the last Unity log
 * line, which must be Main.OnSdkMsg: followed by the message JSON.
 */
package welritec.baseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.abc.abc.ListenerManager;
import com.abc.abc.PushDemoReceiver;
import com.example.android.trivialdrivesample.util.IabHelper;
import com.example.gdmainlib.R;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import welritec.game.CommonUtil;
import welritec.game.GDActivity;

/** The channel's jobs, from GDActivity through WthirdGP to the stand-ins, and back to the game. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {
	ActivityController<GDActivity> controller;
	GDActivity activity;

	@Before
	public void startGame() {
		// The listener list is static, so it is cleared first; otherwise an activity left from an
		// earlier test would also receive pushes. The activity created next adds itself to the
		// list, as StartTest checks.
		ListenerManager.notificationListener.clear();
		controller = Robolectric.buildActivity(GDActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void unpaid() {
		// The billing and sign-in switches are static, so they are reset here to keep a paid or
		// offline state from reaching the next test.
		IabHelper.payForTest(false);
		GoogleApiClient.offlineForTest(false);
	}

	static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.toList());
	}

	static JSONObject lastToGame() throws Exception {
		List<String> toGame = logs("Unity");
		// With no Unity line at all this throws IndexOutOfBoundsException, so tests that expect no
		// message check for emptiness instead.
		String last = toGame.get(toGame.size() - 1);
		// The line itself is the failure message, so a failed check shows what actually reached
		// the game.
		assertTrue(last, last.startsWith("Main.OnSdkMsg: "));
		return new JSONObject(last.substring("Main.OnSdkMsg: ".length()));
	}

	@Test
	public void lifecycleReachesTheChannel() {
		// The reset drops the calls made by setup(), so only the lifecycle steps below are
		// counted.
		ShadowLog.reset();
		controller.pause().stop();
		assertEquals(List.of("disconnect"), logs("GoogleApiClient"));
		controller.restart().resume();
		// pause and stop add one disconnect, and restart and resume add exactly one connect, with
		// no repeats.
		assertEquals(List.of("disconnect", "connect"), logs("GoogleApiClient"));
		// Since the reset, the four lifecycle steps together have logged exactly one UnityAds
		// line.
		assertEquals(1, logs("UnityAds").size());
		// A null Intent is passed; the next line requires that handling it logs nothing at error
		// level under the Wthird tag.
		GDGameService.activity_onActivityResult(9001, Activity.RESULT_OK, null); // a completed sign-in
		assertFalse(ShadowLog.getLogsForTag("Wthird").stream().anyMatch(l -> l.type == Log.ERROR));
		activity.onBackPressed();
		controller.pause().stop().destroy();
		// destroy must dispose of the billing helper and clear GDActivity.currentActivity.
		assertTrue(logs("IabHelper").contains("disposed"));
		assertNull(GDActivity.currentActivity);
	}

	@Test
	public void logoutAndUserCenterReachTheChannelAndSdkLogoutTellsTheGame() throws Exception {
		// Acts 3 and 4 must not answer the game by themselves; only sdkLogout, called next, sends
		// a message, and that message carries act 3.
		GDActivity.gameSendMsgToSDK("{\"act\":3}");
		GDActivity.gameSendMsgToSDK("{\"act\":4}");
		assertTrue(logs("Unity").isEmpty());
		GDGameService.thirdPlat.sdkLogout();
		assertEquals(3, lastToGame().getInt("act"));
	}

	@Test
	public void pushTagsGoToJPush() {
		// The tags string is split on the colon into a set of a and b, which the JPush stub logs
		// with the package name.
		GDActivity.gameSendMsgToSDK("{\"act\":7,\"pushType\":1,\"tags\":\"a:b\"}");
		assertTrue(logs("JPush").contains("tags [a, b] for com.example.gdmainlib"));
	}

	@Test
	public void googlePlayPurchaseIsConsumedAndReportedOnlyWhenPaid() throws Exception {
		String pay = "{\"act\":10,\"money\":\"0.99\",\"productID\":\"gem\",\"orderID\":\"o1\"}";
		GDActivity.gameSendMsgToSDK(pay);
		// With the stub's default unpaid result, nothing reaches the game and nothing is consumed.
		assertTrue(logs("Unity").isEmpty());
		assertFalse(logs("IabHelper").contains("consumed Purchase gem"));

		IabHelper.payForTest(true);
		// Once purchases are paid, the same order is both consumed and reported to the game, with
		// orderID o1 echoed back.
		GDActivity.gameSendMsgToSDK(pay);
		assertTrue(logs("IabHelper").contains("consumed Purchase gem"));
		JSONObject msg = lastToGame();
		assertEquals("10", msg.getString("act"));
		assertEquals("o1", msg.getString("orderID"));
	}

	@Test
	public void rewardedVideoTellsTheGame() throws Exception {
		GDActivity.gameSendMsgToSDK("{\"act\":11}");
		JSONObject msg = lastToGame();
		assertEquals("11", msg.getString("act"));
		assertFalse(msg.getString("itemKey").isEmpty());
		assertFalse(msg.getBoolean("skipped"));
	}

	@Test
	public void achievementsUnlockAndShow() {
		GDActivity.gameSendMsgToSDK("{\"act\":12,\"achievementId\":\"first_win\"}");
		assertTrue(logs("Games").contains("unlock first_win"));
		GDActivity.gameSendMsgToSDK("{\"act\":13}");
		// Act 13 must open the achievements screen for result with request code 233; Robolectric
		// records the intent instead of showing it.
		assertEquals(233, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void achievementsWaitForAConnectionAfterAStopAndAFailedConnectIsNotRetriedAtOnce() {
		// The reset drops setup's calls, so only this test's connect and disconnect are counted.
		ShadowLog.reset();
		controller.pause().stop();
		GDActivity.gameSendMsgToSDK("{\"act\":12,\"achievementId\":\"first_win\"}");
		// After stop, the client counts as disconnected, so an unlock shows a sign-in toast
		// instead of reaching Games.
		assertEquals("you must sign-in Googleplay.", ShadowToast.getTextOfLatestToast());

		GoogleApiClient.offlineForTest(true);
		controller.restart();
		// restart's connect fails while offline, and exactly one connect is logged, so the channel
		// does not retry it at once; the unlock after it must not reach Games.
		assertEquals(List.of("disconnect", "connect"), logs("GoogleApiClient"));
		GDActivity.gameSendMsgToSDK("{\"act\":12,\"achievementId\":\"first_win\"}");
		assertTrue(logs("Games").isEmpty());
	}

	/**
	 * Sends the broadcast the Getui stub receiver reads (taskid, messageid and a JSON payload),
	 * then idles the main looper so the receiver and every listener run before the test looks.
	 */
	static void push(Context context, String subtype) throws Exception {
		JSONObject payload = new JSONObject().put("title", "Sale").put("content", "Gems half price")
				.put("url", "http://127.0.0.1/sale").put("subtype", subtype);
		context.sendBroadcast(new Intent(context, PushDemoReceiver.class).putExtra("taskid", "t1")
				.putExtra("messageid", "m1").putExtra("payload", payload.toString()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessageBecomesNotification110() throws Exception {
		// A news push must become notification 110 with the payload's title and text, and feedback
		// must be logged for task t1 and message m1.
		push(activity, "news");
		Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(110);
		assertEquals(2130837566, shown.getSmallIcon().getResId());
		assertEquals("Sale", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Gems half price", shown.extras.getString(Notification.EXTRA_TEXT));
		assertTrue(logs("Getui").contains("feedback t1/m1: 90002"));
	}

	@Test
	public void resourceIdsAreFound() {
		// Both lookups by name must give the same id as the generated R class.
		assertEquals(R.string.sign_in_failed, CommonUtil.getIdByReflection(activity, "string", "sign_in_failed"));
		assertEquals(R.string.sign_in_failed, CommonUtil.getLayoutIdByIdentifier(activity, "string", "sign_in_failed"));
		assertEquals(CommonUtil.getLayoutIdByIdentifier(activity, "layout", "simple_list_item_1"),
				CommonUtil.getLayoutIdByReflection(activity, "simple_list_item_1")); // not the platform's layout
	}

	@Test
	public void emptyTagAndBoxPushFromTheGameCenterAreDropped() throws Exception {
		// The empty piece between the colons drops the whole tag request, so JPush logs no tags
		// line.
		GDActivity.gameSendMsgToSDK("{\"act\":7,\"pushType\":1,\"tags\":\"a::b\"}");
		assertFalse(logs("JPush").stream().anyMatch(l -> l.startsWith("tags")));

		// With this game-center package installed, a push of subtype box must show no
		// notification.
		PackageInfo gameCenter = new PackageInfo();
		gameCenter.packageName = "com.m4399.gamecenter";
		shadowOf(activity.getPackageManager()).installPackage(gameCenter);
		push(activity, "box");
		assertNull(shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(110));
	}
}
