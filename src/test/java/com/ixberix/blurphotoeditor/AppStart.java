/*
 * Resolves the launcher activity from the manifest instead of naming it, starts it with the MAIN
 * intent and checks its two flow buttons and the ad grid. The names it finds are printed to the
 * test output as well as asserted.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * The start: launches the manifest's launcher activity against the ad-server stand-in and prints
 * what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void launcherShowsBothFlowsAndTheAdGrid() throws Exception {
		// Reset first, so static state left behind by another test class cannot change what the
		// grid shows.
		TestSupport.resetAppState();
		AdServer server = AdServer.start();
		try {
			TestSupport.useAdServer(server);
			Context context = RuntimeEnvironment.getApplication();
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
			// resolveActivity matches the intent against the manifest's launcher filter; if
			// nothing matches it returns null, this line throws and the test fails.
			String launcher = context.getPackageManager().resolveActivity(main, 0).activityInfo.name;
			// Class.forName turns the resolved name into the activity class, so the test follows
			// whichever activity the manifest marks as the launcher.
			Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
			RecyclerView grid = activity.findViewById(R.id.recyler_grid_ads);
			TestSupport.idleUntil(() -> grid.getChildCount() > 0);

			List<String> adNames = new ArrayList<>();
			for (int i = 0; i < grid.getChildCount(); i++) {
				adNames.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
			}
			String square = ((Button) activity.findViewById(R.id.btn_squareBlur)).getText().toString();
			String touch = ((Button) activity.findViewById(R.id.btn_touchBlur)).getText().toString();
			System.out.println("Launcher " + launcher + " shows: [" + square + "] [" + touch + "]");
			System.out.println("Ad grid: " + adNames);

			assertEquals("Square Blur", square);
			assertEquals("Touch Blur", touch);
			// Only checks that one known name is present, because the order of the later ads is
			// not fixed.
			assertTrue(adNames.contains("Photo Frames"));
		} finally {
			server.stop();
		}
	}
}
