/*
 * Robolectric tests of the square-blur flow, each started offline with the app's statics reset.
 * One test goes from Splash to SplashActivity_square and feeds it a gallery result from a
 * MediaStore row and a camera result written to the camera's output Uri. It then builds
 * MainActivity_insta from each forwarded intent and checks the square, a theme and a save. Another
 * builds the square home with Splash.squareBlurButton null and recreates it between the camera
 * launch and its result. The last calls the ImageUtils scale and EXIF helpers and
 * MainActivity_insta.rotate directly.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** Square blur: gallery and camera results open MainActivity_insta; its square, themes and save; scale, EXIF and rotation rules. */
@RunWith(RobolectricTestRunner.class)
public class SquareBlurTest {
	@Before
	public void setUp() {
		// Resets statics shared across tests, then clears the active network so that every test
		// here starts offline.
		TestSupport.resetAppState();
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	/**
	 * Writes a blank ARGB PNG of the given size and closes the stream, so the file is complete
	 * before any reader opens it.
	 */
	static void writePng(OutputStream out, int width, int height) throws Exception {
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Reads the bitmap shown in square_image; the cast throws if the view holds anything other
	 * than a BitmapDrawable.
	 */
	private static Bitmap squareOf(Activity insta) {
		return ((BitmapDrawable) ((ImageView) insta.findViewById(R.id.square_image)).getDrawable()).getBitmap();
	}

	@Test
	public void galleryAndCameraOpenTheSquareWhichTakesThemesAndSaves() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.btn_squareBlur).performClick();
		SplashActivity_square home = Robolectric.buildActivity(SplashActivity_square.class, shadowOf(splash).getNextStartedActivity()).setup().get();

		// A real MediaStore row whose 1944x972 PNG is written through the resolver; its DATA
		// column is the file path the home is expected to forward.
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "gallery.png");
		ContentResolver resolver = home.getContentResolver();
		Uri item = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
		writePng(resolver.openOutputStream(item), 1944, 972);
		Cursor cursor = resolver.query(item, new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
		cursor.moveToFirst();
		home.findViewById(R.id.imgGallery).performClick();
		// Answers the gallery pick with the row's content Uri; the home must resolve it to the
		// DATA path and send that as a String with realPath true.
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(item));
		Intent gallery = shadowOf(home).getNextStartedActivity();
		assertEquals(cursor.getString(0), gallery.getStringExtra("uri"));
		assertTrue(gallery.getBooleanExtra("realPath", false));
		// The square's side equals the shorter side of the source: 972 for 1944x972 here, and 500
		// for the 300x500 camera photo below.
		Bitmap square = squareOf(Robolectric.buildActivity(MainActivity_insta.class, gallery).setup().get());
		assertEquals(972, square.getWidth());
		assertEquals(972, square.getHeight());

		// Robolectric's media stand-in can't scan the file: Uri that Android converts for targets below R.
		home.getApplicationInfo().targetSdkVersion = 30;
		home.findViewById(R.id.imgCamera).performClick();
		Intent camera = shadowOf(home).getNextStartedActivityForResult().intent;
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test writes the photo to the camera's own output Uri and then returns null data, so
		// the home can only use the Uri it created itself.
		writePng(new FileOutputStream(output.getPath()), 300, 500);
		shadowOf(home).receiveResult(camera, Activity.RESULT_OK, null);
		Intent photo = shadowOf(home).getNextStartedActivity();
		// Camera results travel as a Parcelable Uri with realPath false, unlike the gallery's
		// String path.
		assertEquals(output, photo.getParcelableExtra("uri"));
		assertFalse(photo.getBooleanExtra("realPath", true));
		MainActivity_insta insta = Robolectric.buildActivity(MainActivity_insta.class, photo).setup().get();
		square = squareOf(insta);
		assertEquals(500, square.getWidth());
		assertEquals(500, square.getHeight());

		GridView themes = insta.findViewById(R.id.theme_grid);
		// Clicks the second theme tile; Robolectric's bitmap description naming theme_green shows
		// that the square was redrawn from that theme.
		themes.performItemClick(themes.getChildAt(1), 1, 1);
		assertTrue(shadowOf(squareOf(insta)).getDescription().contains("theme_green"));
		insta.findViewById(R.id.btn_save).performClick();
		// Save writes exactly one file into a folder named after app_name under external storage,
		// keeping the 500-pixel width.
		File[] saved = new File(Environment.getExternalStorageDirectory(), insta.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		assertEquals(500, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
	}

	@Test
	public void squareHomeRestoredWithoutSplashKeepsItsCameraPhotoAcrossRecreation() {
		// With the static button null, the home must still build and take the Square Blur header.
		Splash.squareBlurButton = null;
		ActivityController<SplashActivity_square> home = Robolectric.buildActivity(SplashActivity_square.class).setup();
		assertEquals("Square Blur", ((TextView) home.get().findViewById(R.id.tvHeader)).getText().toString());
		home.get().getApplicationInfo().targetSdkVersion = 30;
		home.get().findViewById(R.id.imgCamera).performClick();
		Uri output = shadowOf(home.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// recreate() builds a new instance, and the request code 1 result delivered to it must
		// still forward the Uri that the old instance handed to the camera.
		home.recreate();
		shadowOf(home.get()).callOnActivityResult(1, Activity.RESULT_OK, null);
		assertEquals(output, shadowOf(home.get()).getNextStartedActivity().getParcelableExtra("uri"));
	}

	@Test
	public void scaleExifAndRotationRules() throws Exception {
		// The pairs give width over height: 1944/972 = 2 and 243/486 = 0.5.
		assertEquals(2f, ImageUtils.calculateScale(1944, 972), 0f);
		assertEquals(0.5f, ImageUtils.calculateScale(243, 486), 0f);
		File png = new File(Environment.getExternalStorageDirectory(), "plain.png");
		writePng(new FileOutputStream(png), 4, 2);
		// A PNG without EXIF tags reads as ORIENTATION_NORMAL, and a missing file reads as -1.
		assertEquals(ExifInterface.ORIENTATION_NORMAL, ImageUtils.getExifOrientation(Uri.fromFile(png)));
		File missing = new File(png.getParent(), "missing.png");
		assertEquals(-1, ImageUtils.getExifOrientation(Uri.fromFile(missing)));
		Intent broken = new Intent().putExtra("uri", missing.getPath()).putExtra("realPath", true);
		// A realPath extra that points at a missing file makes MainActivity_insta finish during
		// setup.
		assertTrue(Robolectric.buildActivity(MainActivity_insta.class, broken).setup().get().isFinishing());

		Bitmap bitmap = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		// NORMAL hands back the same instance; 90 and 270 turn the 4x2 bitmap into 2x4, and 180
		// gives a new bitmap that stays 4x2.
		assertSame(bitmap, MainActivity_insta.rotate(bitmap, ExifInterface.ORIENTATION_NORMAL));
		assertEquals(2, MainActivity_insta.rotate(bitmap, ExifInterface.ORIENTATION_ROTATE_90).getWidth());
		assertEquals(4, MainActivity_insta.rotate(bitmap, ExifInterface.ORIENTATION_ROTATE_270).getHeight());
		Bitmap upsideDown = MainActivity_insta.rotate(bitmap, ExifInterface.ORIENTATION_ROTATE_180);
		assertNotSame(bitmap, upsideDown);
		assertEquals(4, upsideDown.getWidth());
		assertEquals(2, upsideDown.getHeight());
	}
}
