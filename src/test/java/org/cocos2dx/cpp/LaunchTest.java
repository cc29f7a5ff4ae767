/*
 * Drives the app the way the launcher would: it starts the manifest's launch activity and then
 * follows each activity's next started intent until one starts nothing. GameJobsTest reuses launch
 * to get a running game. The SIM operator is set first, because the test expects it to be printed
 * along the way.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: runs the app as Android would, from its launcher to the game. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** Builds the launcher, then each activity that the last one started; returns them in order. */
	static List<Activity> launch() throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		// The launch test later looks for "operator ===== 46000" on stdout, so this value must be
		// set before the first activity is created.
		shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");
		List<Activity> started = new ArrayList<>();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			// Implicit intents, such as the START_GAME action, are resolved here through the
			// manifest's intent filters.
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			System.out.println("start " + info.activityInfo.name);
			Activity activity = Robolectric.buildActivity(
					Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			started.add(activity);
			// Gives null when the activity started nothing, which ends the loop.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return started;
	}

	@Test
	public void launcherReachesTheGame() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// stdout is captured to check what the activities print, then restored and echoed so that
		// the output still appears.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		List<Activity> started;
		try {
			started = launch();
		} finally {
			System.setOut(console);
			console.print(out.toString("UTF-8"));
		}
		assertTrue(out.toString("UTF-8").contains("operator ===== 46000"));
		// Three activities are expected: ActivityStart, the SDK's opening screen and then the
		// game.
		assertEquals(3, started.size());
		assertTrue(started.get(0) instanceof ActivityStart);
		assertEquals("cn.cmgame.billing.api.GameOpenActivity", started.get(1).getClass().getName());
		assertTrue(started.get(0).isFinishing() && started.get(1).isFinishing());
		assertSame(started.get(2), AppActivity.instance);
	}
}
