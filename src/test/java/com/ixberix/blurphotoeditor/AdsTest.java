/*
 * Runs Splash against a local AdServer and checks what the screens do with the fetched list. The
 * first test installs a package through the shadow package manager before launch. It then waits
 * for the Splash grid to fill and checks the order, the split between shown and other ads, the top
 * banner and that taps open each ad's url. The two blur screens and a second Splash must repeat
 * the same names. The second test stops the server before launch and expects an empty grid, empty
 * lists and a hidden top banner.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;

/** Cross-promotion ads online: fetch, filter and order, the grids of the three screens, ad taps, and a server that is down. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * Splash's ad lists are static fields, so each test starts from a reset state.
	 */
	@Before
	public void reset() {
		TestSupport.resetAppState();
	}

	/**
	 * Reads the app name from each grid child that the RecyclerView has laid out, and fails unless
	 * the grid uses three columns.
	 */
	private static List<String> names(Activity screen) {
		RecyclerView grid = screen.findViewById(R.id.recyler_grid_ads);
		assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.appname_gridview_ads)).getText().toString());
		}
		return names;
	}

	/**
	 * Clicks the view and expects the next started activity to be a VIEW intent carrying the url
	 * of adItems at index, so index must be the ad's position in that list.
	 */
	private static void assertOpens(Activity screen, View ad, int index) {
		ad.performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Splash.adItems.get(index).get("url"), intent.getDataString());
	}

	@Test
	public void onlineSplashFiltersOrdersAndShowsTheAdsThatTheOtherScreensRepeat() throws Exception {
		AdServer server = AdServer.start();
		try {
			TestSupport.useAdServer(server);
			PackageInfo mirror = new PackageInfo();
			mirror.packageName = "com.example.mirror.pic";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(mirror);
			Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
			RecyclerView grid = splash.findViewById(R.id.recyler_grid_ads);
			// The grid fills only after the fetch returns, so the test waits until it has children
			// before reading it.
			TestSupport.idleUntil(() -> grid.getChildCount() > 0);

			List<String> shown = names(splash);
			// uids 1 to 3 go to the front, each in turn, ahead of the shuffled rest
			assertEquals(Arrays.asList("Collage Maker", "Photo Frames", "Sketch Camera"), shown);
			assertEquals(1, Splash.otherAdItems.size());
			assertEquals("Beauty Cam", Splash.otherAdItems.get(0).get("appname"));
			// The top banner shows the second grid name, and a tap on it opens adItems index 1.
			assertEquals(shown.get(1), ((TextView) splash.findViewById(R.id.topadname)).getText().toString());
			assertOpens(splash, grid.getChildAt(0), 0);
			assertOpens(splash, splash.findViewById(R.id.lineartopAd), 1);

			for (int button : new int[] {R.id.btn_touchBlur, R.id.btn_squareBlur}) {
				Activity screen = SplashTest.startedBy(splash, button);
				// Idles the main looper so the new screen's grid is laid out before names reads
				// it.
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(shown, names(screen));
				assertOpens(screen, ((RecyclerView) screen.findViewById(R.id.recyler_grid_ads)).getChildAt(2), 2);
			}
			// A fresh Splash must show the same order again.
			Splash again = Robolectric.buildActivity(Splash.class).setup().get();
			RecyclerView againGrid = again.findViewById(R.id.recyler_grid_ads);
			TestSupport.idleUntil(() -> againGrid.getChildCount() > 0);
			assertEquals(shown, names(again));
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverDownEndsTheFetchWithoutAds() throws Exception {
		AdServer server = AdServer.start();
		TestSupport.useAdServer(server);
		server.stop();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		RecyclerView grid = splash.findViewById(R.id.recyler_grid_ads);
		// With the server stopped, children never appear, so the test waits for the adapter to be
		// set and then expects it to be empty.
		TestSupport.idleUntil(() -> grid.getAdapter() != null);
		assertEquals(0, grid.getAdapter().getItemCount());
		assertTrue(Splash.adItems.isEmpty() && Splash.otherAdItems.isEmpty());
		assertEquals(View.GONE, splash.findViewById(R.id.lineartopAd).getVisibility());
	}
}
