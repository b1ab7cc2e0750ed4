package com.ixberix.blurphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixberix.blurphotoeditor.eclass.AdHolder;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.AdServer;

/** Shared test set-up: the app keeps its state in statics, which outlive a Robolectric test. */
public final class TestSupport {
	private TestSupport() {
	}

	public static void resetAppState() {
		Splash.adItems.clear();
		Splash.priorityAdItems.clear();
		Splash.otherAdItems.clear();
		Splash.adNames.clear();
		Splash.adAppNames.clear();
		Splash.adUrls.clear();
		Splash.handler = null;
		SplashActivity_square.handler = null;
		DrawingView.undoHistory.clear();
		LocalImageAdapter.mImagePaths.clear();
		Blure_Effect_touch.mImageUri1 = null;
		AdHolder.imageUri = null;
	}

	/** Points Splash's two URLs at the ad-server stand-in. */
	public static void useAdServer(AdServer server) {
		Splash.productsUrl = server.storeUrl() + "get_all_products.php";
		Splash.imageBaseUrl = server.storeUrl() + "image/";
	}

	/** Runs the main looper until the condition holds, while background work (fetches) goes on. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10_000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
	}
}
