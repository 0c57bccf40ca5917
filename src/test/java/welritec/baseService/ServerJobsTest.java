/*
 * Robolectric tests that run login, the login check and pay orders against a local
 * UserCenterServer. Replies arrive asynchronously, and callbacks posted to the main looper run
 * only when the test idles it. Each test first waits for the reply to the init request made at
 * start, then clears the server's recorded requests, so requests.get(0) is the test's own first
 * request.
 */
package welritec.baseService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import usercenter.UserCenterServer;
import welritec.base.model.GDAppInfo;
import welritec.game.GDActivity;

/** Login, login check and pay order, through GDActivity to the user-center stand-in and back to the game. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * Shared by all the tests and started once on port 18086, the port of the serverIP that
	 * StartTest expects from the settings.
	 */
	static UserCenterServer server;
	GDActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new UserCenterServer();
		server.start(18086);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void startGame() throws Exception {
		// Cleared first so the wait below sees this start's reply, not a value left by an earlier
		// test.
		GDThirdPlatService.init = null;
		activity = Robolectric.buildActivity(GDActivity.class).setup().get();
		await(() -> GDThirdPlatService.init != null); // the start's own init request
		server.requests.clear();
	}

	/**
	 * Polls every 10 ms and idles the main looper each turn so posted callbacks can run; fails
	 * once 5000 ms have passed.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void loginFetchesSignedInitDataWhenNoneIsHeld() throws Exception {
		// With no init data held, act 1 must first fetch it: the first request carries act 4002,
		// and the stored reply has gameId 1001.
		GDThirdPlatService.init = null;
		GDActivity.gameSendMsgToSDK("{\"act\":1}");
		await(() -> GDThirdPlatService.init != null);

		Map<String, String> sent = server.requests.get(0);
		assertEquals("4002", sent.get("act"));
		assertEquals("94ca95d578f296e44fe0213664ca9ef9", sent.get("sign"));
		assertEquals("1001", GDThirdPlatService.init.getString("gameId"));
	}

	@Test
	public void loginCheckSendsTheGameTokenAndUserId() throws Exception {
		GDActivity.gameSendMsgToSDK("{\"act\":1}");
		// Feeds user id u7 straight into the channel's login check; the game must get that id with
		// a token, and the request sent carries act 1001.
		GDGameService.thirdPlat.postClientLoginParame(new JSONObject().put("userId", "u7"), activity);
		await(() -> !ShadowLog.getLogsForTag("Unity").isEmpty());

		JSONObject msg = ChannelJobsTest.lastToGame();
		assertEquals("1", msg.getString("act"));
		assertEquals("u7", msg.getString("userId"));
		assertNotNull(msg.getString("token"));
		assertEquals("1001", server.requests.get(0).get("act"));
	}

	@Test
	public void payOrderPostsMoneyProductAndServerParamForTheLoggedInUser() throws Exception {
		// The order is sent for the user id in this shared field; productID goes out as param and
		// gameServerParame as gameServerParam.
		GDThirdPlatService.userId = "u7";
		GDActivity.gameSendMsgToSDK("{\"act\":2,\"productID\":\"gem100\",\"money\":\"6\",\"gameServerParame\":\"s1\"}");
		await(() -> !server.requests.isEmpty());

		Map<String, String> sent = server.requests.get(0);
		assertEquals("1002", sent.get("act"));
		assertEquals("6", sent.get("money"));
		assertEquals("gem100", sent.get("param"));
		assertEquals("s1", sent.get("gameServerParam"));
		assertEquals("u7", sent.get("accountId"));
	}

	@Test
	public void missingFieldsAndBadJsonSendNothing() throws Exception {
		// An order without productID, a login with neither init data nor publicKey, and text that
		// is not JSON must each send nothing; the log check covers only the last one.
		GDActivity.gameSendMsgToSDK("{\"act\":2,\"money\":\"6\",\"gameServerParame\":\"s1\"}");
		GDThirdPlatService.init = null;
		GDAppInfo.publicKey = null;
		GDActivity.gameSendMsgToSDK("{\"act\":1}");
		GDActivity.gameSendMsgToSDK("not json");

		// There is no condition to await here, so a fixed 300 ms pause and one idle give any stray
		// request time to arrive before the emptiness check.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(server.requests.isEmpty());
		assertTrue(ShadowLog.getLogsForTag(GDAppInfo.baseTag).stream().anyMatch(l -> l.msg.contains("not json")));
	}
}
