/*
 * Robolectric tests of Add_Sticker, with its content root laid out at a real size. add() presses
 * add_sticker, idles the main looper and takes the root's last child as the new ImageSticker.
 * touch() dispatches each event at the root rather than at a sticker, so hit-testing goes through
 * the root and its children. One test drags the newest sticker and checks that a later touch
 * selects the earlier one; the other checks Complete and the delete handle.
 */
package com.ixberix.blurphotoeditor.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.Add_Sticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** Stickers: Add_Sticker keeps only one sticker in edit, a touch drags or selects one, the handle deletes it, Complete ends edit. */
@RunWith(RobolectricTestRunner.class)
public class AddStickerTest {
	private Add_Sticker activity;
	private ViewGroup root;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, Add_Sticker.class);
		// Fails early if the manifest does not resolve Add_Sticker.
		assertNotNull(context.getPackageManager().resolveActivity(intent, 0));
		activity = Robolectric.buildActivity(Add_Sticker.class, intent).setup().get();
		root = activity.findViewById(R.id.rl_content_root);
		// The touch positions below are worked out from the root's size, so the root must be laid
		// out non-empty.
		assertTrue(root.getWidth() > 0 && root.getHeight() > 0);
	}

	private ImageSticker add() {
		activity.findViewById(R.id.add_sticker).performClick();
		// Idles the main looper so the new sticker is attached before the last child is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (ImageSticker) root.getChildAt(root.getChildCount() - 1);
	}

	private void touch(int action, float x, float y) {
		root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void onlyTheNewestIsInEditUntilATouchSelectsAnother() {
		ImageSticker first = add();
		ImageSticker newest = add();
		assertEquals(2, root.getChildCount());
		assertTrue(newest.inEdit && !first.inEdit);
		// The newest sticker is dragged 120 pixels right from the centre; a touch back at the
		// centre then hits the first sticker, which takes edit from the newest.
		float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 120, y);
		touch(MotionEvent.ACTION_UP, x + 120, y);
		touch(MotionEvent.ACTION_DOWN, x, y);
		assertTrue(first.inEdit && !newest.inEdit);
	}

	@Test
	public void completeEndsEditAndTheHandleDeletesOnlyInEdit() {
		ImageSticker sticker = add();
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_complete)));
		assertFalse(sticker.inEdit);
		// The point 50 pixels up and left of the centre is the sticker's corner; tapping it after
		// Complete puts the sticker back in edit.
		float left = root.getWidth() / 2f - 50, top = root.getHeight() / 2f - 50;
		touch(MotionEvent.ACTION_DOWN, left, top);
		touch(MotionEvent.ACTION_UP, left, top);
		assertTrue(sticker.inEdit);
		assertEquals(1, root.getChildCount());
		// Sixteen pixels further out lands on the handle, which deletes the sticker now that it is
		// in edit.
		touch(MotionEvent.ACTION_DOWN, left - 16, top - 16);
		assertEquals(0, root.getChildCount());
	}
}
