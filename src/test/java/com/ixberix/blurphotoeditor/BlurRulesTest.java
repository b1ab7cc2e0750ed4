/*
 * Pins three numeric rules with small hand-built inputs: the result of a 3x3 blur, how DrawingView
 * caps its bitmap size to the scale, and how the 0 to 40 brush value becomes paint alpha.
 */
package com.ixberix.blurphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.graphics.Bitmap;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules under touch blur: blurBitmap's averaging, DrawingView's bounds and its 0-40 alpha scale. */
@RunWith(RobolectricTestRunner.class)
public class BlurRulesTest {
	@Test
	public void blurAveragesTheEightNeighboursKeepsTheEdgeAndForcesOpaque() {
		int a = 0x80102030, b = 0x80204060;
		int[] pixels = {a, b, a, b, 0x80ffffff, b, a, b, a};
		Bitmap source = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
		source.setPixels(pixels, 0, 3, 0, 0, 3, 3);

		int[] blurred = new int[9];
		Blure_Effect_touch.blurBitmap(source, 1).getPixels(blurred, 0, 3, 0, 0, 3, 3);
		int[] expected = pixels.clone();
		// The centre is the average of its eight neighbours, four a and four b, without itself.
		// Red is (4*0x10 + 4*0x20) / 8 = 0x18, green 0x30 and blue 0x48, with alpha set to 0xff.
		// Edge pixels keep their values, half alpha included.
		expected[4] = 0xff183048;
		assertArrayEquals(expected, blurred);

		// Radius 0 returns a new bitmap with identical pixels, not the source object.
		Bitmap copy = Blure_Effect_touch.blurBitmap(source, 0);
		assertNotSame(source, copy);
		copy.getPixels(blurred, 0, 3, 0, 0, 3, 3);
		assertArrayEquals(pixels, blurred);
	}

	@Test
	public void bitmapBoundsLimitEachSideThatExceedsTheScale() {
		DrawingView view = new DrawingView(RuntimeEnvironment.getApplication());
		Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// Each side is capped on its own, width by scaleW and height by scaleH. For example,
		// height 50 and width 300 against 100 by 150 gives width 100 and height 50.
		int[][] cases = {
				// height, width, scaleW, scaleH -> width, height
				{50, 60, 100, 150, 60, 50},
				{200, 300, 100, 150, 100, 150},
				{50, 300, 100, 150, 100, 50},
				{200, 60, 100, 150, 60, 150},
		};
		for (int[] c : cases) {
			view.setBitmapBounds(bitmap, c[0], c[1], c[2], c[3]);
			assertEquals(c[4], view.bitmapWidth);
			assertEquals(c[5], view.bitmapHeight);
		}
	}

	@Test
	public void brushStyleMapsTheZeroToFortyScaleOntoPaintAlpha() {
		// strokePaint is static, so a fresh Paint is set before the view is built and its alpha is
		// read back from it.
		DrawingView.strokePaint = new Paint();
		DrawingView view = new DrawingView(RuntimeEnvironment.getApplication());
		Bitmap pattern = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// Expected alphas follow value * 255 / 40: 40 gives 255, 20 gives 127.5 expected as 128,
		// and 10 gives 63.75 expected as 64.
		int[][] cases = {{20, 128}, {40, 255}, {0, 0}, {10, 64}};
		for (int[] c : cases) {
			view.setBrushStyle(c[0], pattern);
			assertEquals(c[0], view.getPaintAlpha());
			assertEquals(c[1], DrawingView.strokePaint.getAlpha());
		}
	}
}
