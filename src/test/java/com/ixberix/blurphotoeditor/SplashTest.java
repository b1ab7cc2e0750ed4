/*
 * Robolectric tests that drive the launch screen, starting offline: offline() resets the app's
 * static state, saves the active NetworkInfo and then clears it, so a test can later restore that
 * saved network to go online. startedBy clicks a button on one activity, reads the intent that
 * click started and builds the target activity from it, so the tests follow Splash into either
 * flow the way the app does. One test checks both flows, the offline placeholder views and the
 * launch and rate counters; the other checks Back, first offline and then online after the network
 * is restored.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.app.PhotoEditorApplication;
import com.ixberix.blurphotoeditor.eclass.AdScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Launch: Splash's two buttons, the launch count and its rate-us prompt, the offline placeholder, and leaving by Back (exit dialog offline, AdScreen online). */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	/**
	 * Kept so a test can switch the shadow's active network between none and the saved one.
	 */
	private ConnectivityManager connectivity;
	/**
	 * The network that was active before offline() cleared it; restoring it is how the Back test
	 * goes online.
	 */
	private NetworkInfo network;

	@Before
	public void offline() {
		// Statics outlive a Robolectric test, so they are reset before anything else runs.
		TestSupport.resetAppState();
		connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Read before it is set to null; once cleared, there would be nothing left to restore.
		network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/**
	 * Builds the target class named by the started intent's component and passes that intent on,
	 * so the new activity sees the same extras. If the click starts nothing,
	 * getNextStartedActivity returns null and the next line throws.
	 */
	static Activity startedBy(Activity from, int button) throws Exception {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	@Test
	public void buttonsOpenBothFlowsShowingThePlaceholderOfflineAndEachLaunchCountsTowardsTheRatePrompt() throws Exception {
		// Setting up the first Splash records launch 1.
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		assertEquals(1, PhotoEditorApplication.getLaunchCount());
		Activity square = startedBy(splash, R.id.btn_squareBlur);
		Activity touch = startedBy(splash, R.id.btn_touchBlur);
		assertTrue(square instanceof SplashActivity_square && touch instanceof Home_touchbur);
		// Offline, each of the three screens shows the girlimage placeholder and hides the ad grid
		// card.
		for (Activity screen : new Activity[] {splash, square, touch}) {
			assertEquals(View.VISIBLE, screen.findViewById(R.id.girlimage).getVisibility());
			assertEquals(View.GONE, screen.findViewById(R.id.card_view_adsgrid).getVisibility());
		}
		// A second Splash raises the count to 2 and still shows no dialog.
		Robolectric.buildActivity(Splash.class).setup();
		assertEquals(2, PhotoEditorApplication.getLaunchCount());
		assertEquals(null, ShadowDialog.getLatestDialog());

		// The stored count is read before it is raised: launches 4 to 7 prompt, until rated three times.
		for (int launch = 3; launch <= 7; launch++) {
			// Cleared on each pass so that getLatestDialog sees only this launch's dialog.
			ShadowDialog.reset();
			Robolectric.buildActivity(Splash.class).setup();
			Dialog rate = ShadowDialog.getLatestDialog();
			// Launch 3 shows nothing, and launches 4 to 7 each show a dialog.
			assertEquals(launch >= 4, rate != null && rate.isShowing());
			// Pressing rate on launches 5, 6 and 7 gives three ratings, while launch 4's dialog is
			// left alone; launch 7 still prompts because only two ratings exist when it starts.
			if (launch >= 5) {
				rate.findViewById(R.id.btn_rateus).performClick();
			}
		}
		assertEquals(3, PhotoEditorApplication.getRateCount());
		// Puts the count back into the prompting range, so the absent dialog shows that the three
		// ratings alone stop the prompt.
		PhotoEditorApplication.setLaunchCount(4);
		ShadowDialog.reset();
		Robolectric.buildActivity(Splash.class).setup();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	@Test
	public void backAsksToExitOfflineAndOpensAdScreenOnline() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Activity square = startedBy(splash, R.id.btn_squareBlur);
		// Offline, Back asks with an AlertDialog instead of leaving.
		splash.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you wan to Exit?", shadowOf(exit).getMessage().toString());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs the work posted to the main looper, so any pending dismiss or finish happens before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing() || splash.isFinishing());

		// Restoring the saved network makes the next Back start AdScreen instead of the dialog.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		splash.onBackPressed();
		Intent adScreen = shadowOf(splash).getNextStartedActivity();
		assertEquals(AdScreen.class.getName(), adScreen.getComponent().getClassName());
		// Two AdScreens are built from the same intent: btn_exit_no finishes only its own screen,
		// while btn_exit_yes also finishes Splash and the square home started earlier.
		AdScreen stay = Robolectric.buildActivity(AdScreen.class, adScreen).setup().get();
		stay.findViewById(R.id.btn_exit_no).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(stay.isFinishing());
		assertFalse(splash.isFinishing() || square.isFinishing());
		AdScreen leave = Robolectric.buildActivity(AdScreen.class, adScreen).setup().get();
		leave.findViewById(R.id.btn_exit_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(leave.isFinishing() && splash.isFinishing() && square.isFinishing());
	}
}
