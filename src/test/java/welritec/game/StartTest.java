/*
 * Checks one cold start of GDActivity: every GDAppInfo field loaded from gdsdk.json or set by the
 * channel, the activity registered as current and as a push listener, and that the device's Google
 * account name appears in no log line.
 */
package welritec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import com.abc.abc.ListenerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import welritec.base.model.GDAppInfo;

/** The start: the README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startReadsSettingsCreatesTheChannelAndRegistersTheActivity() {
		ActivityController<GDActivity> controller = Robolectric.buildActivity(GDActivity.class);
		// The account is added before setup so that it already exists when the channel's start
		// code runs.
		shadowOf(AccountManager.get(controller.get())).addAccount(new Account("player@example.com", "com.google"));
		GDActivity activity = controller.setup().get();

		assertEquals("1001", GDAppInfo.gameId);
		assertEquals("gdsdk-public-key", GDAppInfo.publicKey);
		assertEquals("http://127.0.0.1:18086", GDAppInfo.serverIP);
		assertEquals("googleplay", GDAppInfo.channel);
		assertEquals("0", GDAppInfo.childChannel);
		// These four values come from the channel object, not from the settings file.
		assertEquals("35", GDAppInfo.platformId);
		assertEquals("38", GDAppInfo.chargeType);
		assertEquals("39", GDAppInfo.payType);
		assertEquals("10001", GDAppInfo.sdkVersion);
		assertSame(activity, GDActivity.currentActivity);
		assertTrue(ListenerManager.notificationListener.contains(activity));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("player@example.com")));
	}
}
