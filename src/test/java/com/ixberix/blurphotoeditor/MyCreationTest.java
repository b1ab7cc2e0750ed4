/*
 * Creates My Creation's folder on external storage with two PNGs, then checks the grid, the
 * selection handed to View_Image and the rebuild on resume. Each file is named after its width, so
 * a tapped cell can be traced back to its file from the decoded bitmap alone, whatever order the
 * grid uses.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.blurontouch.shapeblurDSLRcamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** My Creation: the grid lists the folder's files, a tap opens View_Image with that picture, resume rebuilds the list. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
	private static Bitmap bitmapOf(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	@Test
	public void gridListsTheFolderAndATapOpensViewImage() throws Exception {
		TestSupport.resetAppState();
		ActivityController<MyCreation> controller = Robolectric.buildActivity(MyCreation.class);
		// The folder is named after the app_name string under the external storage root; the
		// controller is built first only to get a Context for that string.
		File folder = new File(Environment.getExternalStorageDirectory(), controller.get().getString(R.string.app_name));
		folder.mkdirs();
		SquareBlurTest.writePng(new FileOutputStream(new File(folder, "30.png")), 30, 20);
		SquareBlurTest.writePng(new FileOutputStream(new File(folder, "40.png")), 40, 10);
		// The files are written before setup so the first listing already includes them.
		MyCreation activity = controller.setup().get();
		GridView grid = activity.findViewById(R.id.gridview);
		assertEquals(2, grid.getChildCount());
		Bitmap cell = bitmapOf((ImageView) grid.getChildAt(1));
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		// The cell's width picks the file: a 40-pixel-wide cell must map to 40.png, which ties
		// selectedPath to the tapped item.
		assertEquals(new File(folder, cell.getWidth() + ".png").getPath(), MyCreation.selectedPath);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(View_Image.class.getName(), next.getComponent().getClassName());
		Bitmap shown = bitmapOf((ImageView) Robolectric.buildActivity(View_Image.class, next).setup().get().findViewById(R.id.view_image));
		// View_Image reads the static selectedBitmap, so the shown bitmap is the same object, not
		// a fresh decode.
		assertSame(MyCreation.selectedBitmap, shown);
		assertEquals(cell.getWidth(), shown.getWidth());
		assertEquals(cell.getHeight(), shown.getHeight());

		// With the files still present, resume keeps two entries. Once the files and folder are
		// deleted, the next resume must list none, which shows the list is read again on every
		// resume.
		controller.pause().resume();
		assertEquals(2, grid.getAdapter().getCount());
		for (File file : folder.listFiles()) {
			file.delete();
		}
		folder.delete();
		controller.pause().resume();
		assertEquals(0, grid.getAdapter().getCount());
	}
}
