/*
 * Robolectric tests of the touch-blur flow, each started offline with the app's statics reset.
 * openHome goes from Splash to Home_touchbur, and assertCropOf checks the uCrop launch that a
 * gallery or camera result leads to. openEditor writes a 60x40 PNG, passes it through the pick and
 * crop results and builds the Blure_Effect_touch that the crop result starts. The tests then check
 * the editor's static image fields, the drawing undo history, the opacity dialog, sharing into
 * Filter and two failure paths.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.eclass.AdHolder;
import com.yalantis.ucrop.UCrop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Touch blur: photo from gallery or camera, crop, Blure_Effect_touch editing, share into Filter. */
@RunWith(RobolectricTestRunner.class)
public class TouchBlurTest {
	/**
	 * Used by openEditor as the gallery pick, the crop input and the crop output, so the editor
	 * loads exactly these bytes; the failure test later empties it.
	 */
	private final File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");

	@Before
	public void setUp() {
		// Offline from the start, like the other flows.
		TestSupport.resetAppState();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	@Test
	public void galleryAndCameraPhotosGoToTheCrop() {
		Home_touchbur home = openHome();
		home.findViewById(R.id.btn_gallery).performClick();
		Intent pick = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A content Uri with no real row behind it; assertCropOf shows that it reaches uCrop
		// unchanged as the input.
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		assertCropOf(home, picked);

		// Robolectric's media stand-in can't scan the file: Uri that Android converts for targets below R.
		home.getApplicationInfo().targetSdkVersion = 30;
		home.findViewById(R.id.btn_camera).performClick();
		Intent capture = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri captured = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera output must be a file Uri; the result comes back with null data, so the crop
		// input has to be this same Uri.
		assertEquals("file", captured.getScheme());
		shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
		assertCropOf(home, captured);
	}

	@Test
	public void homeRestoredWithoutSplashKeepsItsCameraPhotoAcrossRecreation() {
		Splash.touchBlurButton = null;
		ActivityController<Home_touchbur> home = Robolectric.buildActivity(Home_touchbur.class).setup();
		assertEquals("Touch Blur", ((TextView) home.get().findViewById(R.id.tvHeader)).getText().toString());
		home.get().getApplicationInfo().targetSdkVersion = 30;
		home.get().findViewById(R.id.btn_camera).performClick();
		Uri captured = shadowOf(home.get()).getNextStartedActivity().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		home.recreate();
		// 1888 is the camera's request code; after recreate() the new instance must still crop the
		// Uri handed out before.
		shadowOf(home.get()).callOnActivityResult(1888, Activity.RESULT_OK, null);
		assertCropOf(home.get(), captured);
	}

	@Test
	public void croppedPhotoOpensTheEditor() throws IOException {
		openEditor();
		// The crop's output Uri lands in both AdHolder.imageUri and Blure_Effect_touch.mImageUri1,
		// and bitmap1 keeps the full 60x40 size.
		assertEquals(Uri.fromFile(photo), AdHolder.imageUri);
		assertEquals(Uri.fromFile(photo), Blure_Effect_touch.mImageUri1);
		assertEquals(60, Blure_Effect_touch.bitmap1.getWidth());
		assertEquals(40, Blure_Effect_touch.bitmap1.getHeight());
	}

	@Test
	public void strokeUndoResetAndOpacityDialog() throws IOException {
		Blure_Effect_touch editor = openEditor();
		DrawingView drawing = editor.findViewById(R.id.drawing);
		// The history starts with one entry; a stroke, an undo and a reset then take it through 2,
		// 1 and 2.
		assertEquals(1, DrawingView.undoHistory.size());
		stroke(drawing);
		assertEquals(2, DrawingView.undoHistory.size());
		editor.findViewById(R.id.btn_undo).performClick();
		assertEquals(1, DrawingView.undoHistory.size());
		editor.findViewById(R.id.btn_reset).performClick();
		assertEquals(2, DrawingView.undoHistory.size());
		// The stroke after a reset goes into a bitmap of its own, not into the reset's entry that undo restores.
		stroke(drawing);
		assertNotSame(DrawingView.undoHistory.get(1), DrawingView.undoHistory.get(2));
		// A second finger's pointer-down carries its index in the action and still starts zoom.
		MotionEvent second = MotionEvent.obtain(0, 30, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 5, 5, 0);
		// Adds a second pointer 50 pixels to the right, since a pinch needs two.
		shadowOf(second).setPointer2(55, 5);
		assertTrue(drawing.dispatchTouchEvent(second));

		// Opacity 10 and radius 15 set brushSize and the stroke width to 15, and the paint alpha
		// to 10.
		setOpacityDialog(editor, 10, 15);
		assertEquals(15f, DrawingView.brushSize, 0);
		assertEquals(15f, DrawingView.strokePaint.getStrokeWidth(), 0);
		assertEquals(10, drawing.getPaintAlpha());
		// An alpha below 20 resets the brush to 40 and 20 before the dialog opens; radius alone still sets the size.
		setOpacityDialog(editor, 20, 5);
		assertEquals(5f, DrawingView.strokePaint.getStrokeWidth(), 0);
		assertEquals(20, drawing.getPaintAlpha());
	}

	@Test
	public void unwritableCopyOpensNoFilterAndAnEmptyPhotoClosesTheEditor() throws IOException {
		Blure_Effect_touch editor = openEditor();
		// A directory sitting at the copy's own path makes writing the temp PNG fail, so share
		// starts nothing.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "temp/IMG_temp.png").mkdirs());
		// Drops the editor's earlier starts, so the null check below sees only what share started.
		shadowOf(editor).clearNextStartedActivities();
		editor.findViewById(R.id.btn_share).performClick();
		assertEquals(null, shadowOf(editor).getNextStartedActivity());
		// Truncates the photo to zero bytes, and strict decoding then makes a freshly created
		// editor finish.
		new FileOutputStream(photo).close();
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		assertTrue(Robolectric.buildActivity(Blure_Effect_touch.class).create().get().isFinishing());
	}

	@Test
	public void shareOpensFilterWhichSavesAndShares() throws IOException {
		Blure_Effect_touch editor = openEditor();
		editor.findViewById(R.id.btn_share).performClick();
		// Share writes temp/IMG_temp.png under external storage and hands its absolute path to
		// Filter as the image extra, with realPath true.
		File temp = new File(Environment.getExternalStorageDirectory(), "temp/IMG_temp.png");
		assertTrue(temp.isFile());
		Intent open = shadowOf(editor).getNextStartedActivity();
		assertEquals(Filter.class.getName(), open.getComponent().getClassName());
		assertEquals(temp.getAbsolutePath(), open.getStringExtra("image"));
		assertTrue(open.getBooleanExtra("realPath", false));

		Filter filter = Robolectric.buildActivity(Filter.class, open).setup().get();
		// Sepia then save leaves one file in the app_name folder.
		filter.findViewById(R.id.btn_sepia).performClick();
		filter.findViewById(R.id.btn_save).performClick();
		File[] saved = new File(Environment.getExternalStorageDirectory(), filter.getString(R.string.app_name)).listFiles();
		assertEquals(1, saved.length);
		// Share sends that saved file as a file Uri in EXTRA_STREAM, with type image/png.
		filter.findViewById(R.id.btn_share_file).performClick();
		Intent share = shadowOf(filter).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Goes through Splash's touch-blur button and builds the home from the intent that click
	 * started.
	 */
	private static Home_touchbur openHome() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		splash.findViewById(R.id.btn_touchBlur).performClick();
		return Robolectric.buildActivity(Home_touchbur.class, shadowOf(splash).getNextStartedActivity()).setup().get();
	}

	/**
	 * Takes the next started intent and checks that it targets UCropActivity, with the given input
	 * and the cache-dir file "cropped" as output; the intent is returned so a caller can answer
	 * it.
	 */
	private static Intent assertCropOf(Activity home, Uri input) {
		Intent crop = shadowOf(home).getNextStartedActivity();
		assertEquals("com.yalantis.ucrop.UCropActivity", crop.getComponent().getClassName());
		assertEquals(input, crop.getParcelableExtra("com.yalantis.ucrop.InputUri"));
		assertEquals(Uri.fromFile(new File(home.getCacheDir(), "cropped")), crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI));
		return crop;
	}

	/** Picks a 60x40 PNG in the gallery, returns it as the crop's output and builds the editor that opens. */
	private Blure_Effect_touch openEditor() throws IOException {
		// Try-with-resources closes the file before the home or the editor reads it.
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Home_touchbur home = openHome();
		home.findViewById(R.id.btn_gallery).performClick();
		shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = assertCropOf(home, Uri.fromFile(photo));
		// The crop result points its output back at the photo, so no real cropping runs.
		shadowOf(home).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(photo)));
		Intent editor = shadowOf(home).getNextStartedActivity();
		assertEquals(Blure_Effect_touch.class.getName(), editor.getComponent().getClassName());
		return Robolectric.buildActivity(Blure_Effect_touch.class, editor).setup().get();
	}

	/**
	 * Down, move and up along one path make one full stroke, which adds one undo entry.
	 */
	private static void stroke(View drawing) {
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 20, 15, 0));
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 25, 20, 0));
	}

	/**
	 * Opens the dialog, sets both seek bars and presses OK; the dialog must close.
	 */
	private static void setOpacityDialog(Activity editor, int opacity, int radius) {
		editor.findViewById(R.id.opacity_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.opacity_seek)).setProgress(opacity);
		((SeekBar) dialog.findViewById(R.id.radius_seek)).setProgress(radius);
		dialog.findViewById(R.id.opq_ok).performClick();
		assertFalse(dialog.isShowing());
	}
}
