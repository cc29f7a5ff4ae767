/*
 * Calls JniTestHelper's static jobs the way the native game calls them, on a game started through
 * LaunchTest.launch, and checks what reaches the billing stub, Android and the shadowed native
 * setters. Before each test, two pieces of static state are reset so that tests don't see each
 * other's results: the recorded native results and the stub's billing result. Each job call is
 * followed by idling the main looper before anything is checked. Billing is observed through the
 * stub's log tag and through ShadowJniTestHelper.results.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import java.security.Permission;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * JniTestHelper's jobs, called as the game's native code calls them, on the launched game.
 * instrumentedPackages matches by name prefix: a class named JniTestHelper... here would be
 * instrumented too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJniTestHelper.class, instrumentedPackages = "org.cocos2dx.cpp.JniTestHelper")
public class GameJobsTest {

	private AppActivity game;

	@Before
	public void launchGame() throws Exception {
		List<?> started = LaunchTest.launch();
		// launch returns the activities in start order, so the last one is the AppActivity the
		// game runs in.
		game = (AppActivity) started.get(started.size() - 1);
		ShadowJniTestHelper.results.clear();
		// The stub keeps its result code in a static field that earlier tests may have changed.
		// Code 2 is its default, and these tests expect it to be reported as a failure.
		GameInterface.setBillingResult(2);
	}

	private static void runMainLooper() {
		// Runs whatever is queued on the main looper, so that work the job posted has finished
		// before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the billing SDK logged last, such as "doBilling 001". */
	private static String lastSdkLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameInterface");
		// Throws if the tag has logged nothing yet, so call this only after a billing or
		// more-games job.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void networkCheckFollowsTheConnection() {
		ShadowConnectivityManager connectivity = shadowOf(game.getSystemService(ConnectivityManager.class));
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			connectivity.setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		// With mobile and Wi-Fi both disconnected, the check gives 0 and clears isNetwork; one
		// connected Wi-Fi then gives 1.
		assertEquals(0, JniTestHelper.jniCheckIsNetwork());
		assertFalse(JniTestHelper.isNetwork);

		connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertEquals(1, JniTestHelper.jniCheckIsNetwork());
		assertTrue(JniTestHelper.isNetwork);
	}

	@Test
	public void purchaseAnswersTheNativeGame() {
		JniTestHelper.jniSendSms(6);
		runMainLooper();
		// Index 6 maps to "00" + (6 - 4) = "002" in the table of the next test.
		assertEquals("doBilling 002", lastSdkLog());

		// Code 1 is expected as "success 7", while codes 2 and 3 both come back as failures.
		GameInterface.setBillingResult(1);
		JniTestHelper.jniSendSms(7);
		runMainLooper();

		GameInterface.setBillingResult(3);
		JniTestHelper.jniSendSms(8);
		runMainLooper();

		assertEquals(Arrays.asList("fail 6", "success 7", "fail 8"), ShadowJniTestHelper.results);
	}

	@Test
	public void billingCodesFollowTheTableAndTheNetwork() {
		for (boolean online : new boolean[] {true, false}) {
			// Sets the flag directly rather than through connectivity, so only the table choice is
			// tested.
			JniTestHelper.isNetwork = online;
			for (int n = 1; n <= 44; n++) {
				// Expected code per index, traced through the table: 7 gives "003", 14 gives "009"
				// online or "008" offline, 20 gives "011" online or "010" offline, and 44 gives
				// "012".
				String code = n <= 5 ? "001" : n <= 9 ? "00" + (n - 4) : n <= 11 ? "006" : n == 12 ? "007"
						: n <= 15 ? (online ? "009" : "008") : n <= 43 ? (online ? "011" : "010") : "012";
				JniTestHelper.jniSendSms(n);
				runMainLooper();
				assertEquals("index " + n, "doBilling " + code, lastSdkLog());
			}
		}
	}

	@Test
	public void unknownIndexKeepsThePreviousCode() {
		JniTestHelper.jniSendSms(9);
		runMainLooper();
		// 99 is outside the table, so the SDK still gets the code left by index 9 ("005"), and the
		// failure is still reported as "fail 99".
		JniTestHelper.jniSendSms(99);
		runMainLooper();
		assertEquals("doBilling 005", lastSdkLog());
		assertEquals(Arrays.asList("fail 9", "fail 99"), ShadowJniTestHelper.results);
	}

	@Test
	public void updateOpensTheUrl() {
		JniTestHelper.jniUpdataGame("http://localhost/ppl.apk");
		runMainLooper();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("http://localhost/ppl.apk", intent.getDataString());
	}

	@Test
	public void callOpensTheDialer() {
		JniTestHelper.jniCallPhone();
		runMainLooper();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, intent.getAction());
		assertEquals("tel:01012345678", intent.getDataString());
	}

	@Test
	public void moreGamesGoesToTheSdk() {
		JniTestHelper.jniGameMore();
		runMainLooper();
		// The stub logs the context's toString, so this proves the activity itself was passed.
		assertEquals("viewMoreGames " + game, lastSdkLog());
	}

	/** Refuses System.exit and keeps its status, so that the test JVM lives on. */
	private static class ExitRefused extends SecurityManager {
		/**
		 * Stays null unless an exit was attempted.
		 */
		Integer status;

		@Override
		public void checkExit(int status) {
			this.status = status;
			throw new SecurityException("exit " + status);
		}

		/**
		 * Left empty so that installing and removing this manager, and every other check, still
		 * pass.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}
	}

	@Test
	public void exitAsksThenEndsTheGame() {
		JniTestHelper.jniGameExit();
		runMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Cancel must leave the game running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runMainLooper();
		assertFalse(game.isFinishing());

		JniTestHelper.jniGameExit();
		runMainLooper();
		ExitRefused exit = new ExitRefused();
		// Installed only for the confirm click, because confirming calls System.exit.
		System.setSecurityManager(exit);
		try {
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			runMainLooper();
		} catch (SecurityException refused) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(Integer.valueOf(0), exit.status);
		// Code after the refused exit never runs, so the activity has to be finished before
		// System.exit is called.
		assertTrue(game.isFinishing());
	}
}
