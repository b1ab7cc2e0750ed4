/*
 * Paints strokes onto a working copy of the chosen image. The stroke paint is filled by a bitmap
 * shader and has a blur mask that softens its edge. The same touch events also move, scale and
 * rotate the image matrix of Blure_Effect_touch.drawingView. The attribute-set constructor loads
 * AdHolder.imageUri and builds the paints, and setBitmapBounds must then set the target size
 * before onSizeChanged makes the scaled working bitmap and its canvas. On each finger-up the path
 * is drawn into that canvas, and onDraw shows the bitmap with any unfinished path on top; path,
 * paints, bitmap, canvas and undo list are static, so all instances share them.
 */
package com.ixberix.blurphotoeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.eclass.AdHolder;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class DrawingView extends ImageView
{
	Context context;
	/**
	 * Begun on finger-down, extended on each move, and cleared once finger-up has drawn it into
	 * the bitmap.
	 */
	public static Path currentPath;

	/**
	 * Wraps whichever bitmap is current; it is rebuilt each time that bitmap is replaced, so
	 * strokes land on the one onDraw shows.
	 */
	public static Canvas bitmapCanvas;
	public static Paint bitmapPaint;
	public static Paint strokePaint;
	public static Bitmap bitmap;
	BlurMaskFilter blurFilter;
	public static float brushSize = 40;
	/**
	 * Bitmaps stored at each touch down
	 */

	public static ArrayList<Bitmap> undoHistory = new ArrayList<Bitmap>();

	/** Matrices */

	/** Current image matrix */
	Matrix imageMatrix = new Matrix();
	/** To save image matrix */
	Matrix savedMatrix = new Matrix();
	Matrix tempMatrix = new Matrix();
	/**
	 * Touch start point
	 */
	PointF startPoint;
	/**
	 * MidPoint of 2 coordinates
	 */
	PointF midPoint;
	/**
	 * Holds one of the TOUCH_ constants; in ACTION_MOVE it decides whether the matrix is
	 * translated, scaled and rotated, or left alone.
	 */
	int touchMode = 0;
	private static final int TOUCH_NONE = 0;
	private static final int TOUCH_DRAG = 1;
	private static final int TOUCH_ZOOM = 2;
	/**
	 * Non-null only between a second finger going down and a finger-down or pointer-up; a zoom
	 * move rotates only while it is set.
	 */
	float[] touchCoords = null;
	/**
	 * doule finger touch data
	 */
	float initialAngle;
	/**
	 * Divisor of the zoom scale; zoom mode is entered only when it exceeds 10, so the scale never
	 * divides by a tiny span.
	 */
	float initialSpan;
	float currentAngle = 0;

	/**
	 * Leaves the static path, paints and bitmap untouched, while onDraw and onTouchEvent use them,
	 * so they must already exist.
	 */
	public DrawingView(Context context)
	{
		super(context);
		startPoint = new PointF();
		midPoint = new PointF();
		touchCoords = null;
		initialSpan = 1f;
		initialAngle = 0;
		currentAngle = 0;
	}

	public DrawingView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		startPoint = new PointF();
		midPoint = new PointF();
		touchCoords = null;
		initialSpan = 1f;
		initialAngle = 0;
		currentAngle = 0;
	}

	/**
	 * Decodes AdHolder.imageUri into the shared bitmap and makes it the stroke shader, so each
	 * stroke is filled with that image's pixels.
	 */
	public DrawingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		startPoint = new PointF();
		midPoint = new PointF();
		touchCoords = null;
		initialSpan = 1f;
		initialAngle = 0;
		currentAngle = 0;
		this.context = context;
		currentPath = new Path();

		strokePaint = new Paint();
		strokePaint.setColor(paintColor);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(brushSize);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeJoin(Join.ROUND);
		strokePaint.setStrokeCap(Cap.ROUND);

		bitmapPaint = new Paint();
		InputStream imageStream = null;
		try
		{
			// A missing file only prints the trace and leaves imageStream null; the null-bitmap
			// check below then ends setup.
			imageStream = context.getContentResolver().openInputStream(AdHolder.imageUri);
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		bitmap = BitmapFactory.decodeStream(imageStream);
		// An image that can't be opened leaves nothing to sample; Blure_Effect_touch then closes.
		if (bitmap == null)
		{
			return;
		}
		BitmapShader shader = new BitmapShader(bitmap, TileMode.CLAMP, TileMode.CLAMP);

		// With a shader set, the shader supplies the colour; white keeps the paint's alpha at 255.
		strokePaint.setColor(Color.WHITE);
		strokePaint.setShader(shader);
		blurFilter = new BlurMaskFilter(5.0f, BlurMaskFilter.Blur.NORMAL);
		strokePaint.setMaskFilter(blurFilter);

	}

	int bitmapWidth;
	int bitmapHeight;

	/**
	 * Clamps each side of the image separately to scaleW by scaleH (height comes before width in
	 * the parameters); e.g. width 1200, height 800 within 1080 by 1080 takes the third branch and
	 * gives 1080 by 800. Must run before onSizeChanged, which reads the two fields.
	 */
	public final void setBitmapBounds(Bitmap newBitmap, int height, int width, int scaleW, int scaleH)
	{
		bitmap = newBitmap;

		if (width < scaleW && height < scaleH)
		{
			bitmapWidth = width;
			bitmapHeight = height;
		} else if (width > scaleW && height > scaleH)
		{
			bitmapWidth = scaleW;
			bitmapHeight = scaleH;
		} else if (width > scaleW)
		{
			bitmapWidth = scaleW;
			bitmapHeight = height;
		} else
		{
			bitmapWidth = width;
			bitmapHeight = scaleH;
		}
	}

	public int screenWidth, screenHeight;

	public void setScreenWidth(int screenWidth)
	{
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight)
	{
		this.screenHeight = screenHeight;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		// The copy is one pixel larger each way than setBitmapBounds chose; if that method never
		// ran, both fields are 0 and the copy is 1 by 1.
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth + 1, bitmapHeight + 1, true);
		bitmapCanvas = new Canvas(bitmap);

	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		// Drawing the live path over the bitmap shows the stroke while the finger moves, before
		// ACTION_UP commits it.
		canvas.drawPath(currentPath, strokePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		Log.e(">>>>getalph drawing view", getPaintAlpha() + "");
		{
			DrawingView dv = Blure_Effect_touch.drawingView;

			offset_x = 0f;
			offset_y = 0f;

			float touchX = event.getX();
			float touchY = event.getY();

			// Masking drops the pointer index bits, so pointer down and up match whichever finger
			// caused them.
			switch (event.getAction() & MotionEvent.ACTION_MASK)
			{
			case MotionEvent.ACTION_DOWN:
				undoHistory.add(bitmap);
				currentPath.moveTo(touchX, touchY);

				// The matrix and start point are saved so each move translates from this start;
				// e.g. start (100, 200) and move (130, 180) shift the saved matrix by (30, -20).
				savedMatrix.set(imageMatrix);
				startPoint.set(event.getX(), event.getY());
				touchMode = TOUCH_DRAG;
				touchCoords = null;
				break;
			case MotionEvent.ACTION_MOVE:
				// The path grows in every mode, so a two-finger gesture also extends the stroke.
				currentPath.lineTo(touchX, touchY);

				if (touchMode == TOUCH_DRAG)
				{
					imageMatrix.set(savedMatrix);
					imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
				} else if (touchMode == TOUCH_ZOOM && event.getPointerCount() == 2)
				{

					float newDistance = getPointerDistance(event);
					imageMatrix.set(savedMatrix);
					// Below a 10-pixel span the saved matrix is kept unscaled; e.g. span 100 at
					// pointer-down and 150 now gives scale 1.5 about the pinch midpoint.
					if (newDistance > 10f)
					{
						float scale = newDistance / initialSpan;
						imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
					}

					if (touchCoords != null)
					{
						currentAngle = getRotationAngle(event);
						float deltaAngle = currentAngle - initialAngle;
						// Turns by the change in finger angle around the centre of drawingView's
						// measured size.
						imageMatrix.postRotate(deltaAngle, dv.getMeasuredWidth() / 2, dv.getMeasuredHeight() / 2);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				currentPath.lineTo(touchX, touchY);
				// Commits the stroke into the shared bitmap, then swaps in a same-size copy with a
				// fresh canvas before the path is cleared.
				bitmapCanvas.drawPath(currentPath, strokePaint);

				bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
				bitmapCanvas = new Canvas(bitmap);

				currentPath.reset();

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				initialSpan = getPointerDistance(event);
				if (initialSpan > 10f)
				{
					savedMatrix.set(imageMatrix);
					midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
					touchMode = TOUCH_ZOOM;
				}
				// Angle and coordinates are recorded even when zoom mode was not entered, but
				// rotation only happens in zoom mode.
				initialAngle = getRotationAngle(event);
				touchCoords = new float[4];
				touchCoords[0] = event.getX(0);
				touchCoords[1] = event.getX(1);

				touchCoords[2] = event.getY(0);
				touchCoords[3] = event.getY(1);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// After either finger lifts, the remaining finger only extends the path until the
				// next finger-down.
				touchMode = TOUCH_NONE;
				touchCoords = null;

				break;
			default:
				// Other actions, such as cancel, are not consumed and cause no redraw.
				return false;
			}
			dv.setImageMatrix(imageMatrix);
			invalidate();
			return true;
		}

	}

	/**
	 * get rotation angle from motionevent
	 */
	private static float getRotationAngle(MotionEvent event)
	{

		// Angle of the line from the second pointer to the first, in degrees within -180 to 180;
		// pointers at (0,0) and (10,10) give -135.
		double deltaX = (event.getX(0) - event.getX(1));
		double deltaY = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(deltaY, deltaX);

		return (float) Math.toDegrees(radians);
	}

	/**
	 * Instance initialisers run before the constructor body, so this grey is already set when the
	 * constructor gives it to strokePaint.
	 */
	int paintColor = 0xffc0c0c0;
	private int paintAlpha = 255;
	EmptyHolder emptyHolder = new EmptyHolder();

	/**
	 * get paint alpha 0-40
	 */

	public int getPaintAlpha()
	{

		// Maps the 0-255 alpha to a 0-40 level: 128 gives 128/255*40 = 20.08, rounded to 20.
		return Math.round((float) paintAlpha / 255 * 40);
	}

	/**
	 * get distance between two finger
	 */
	private static float getPointerDistance(MotionEvent event)
	{
		float xcoord = event.getX(0) - event.getX(1);
		float ycoord = event.getY(0) - event.getY(1);
		// Pointers at (0,0) and (30,40) are 50 apart.
		return (float) Math.sqrt((xcoord * xcoord) + (ycoord * ycoord));
	}

	/**
	 * set brush style
	 * 
	 * @param opacityLevel alpha value 0-40
	 * @param brushPattern bitmap used as shader
	 */
	public final void setBrushStyle(int opacityLevel, Bitmap brushPattern)
	{

		// Level 20 gives 20/40*255 = 127.5, rounded to 128.
		paintAlpha = Math.round(((float) opacityLevel / 40) * 255);

		strokePaint.setColor(paintColor);

		BitmapShader s = new BitmapShader(brushPattern, TileMode.CLAMP, TileMode.CLAMP);

		// setColor sets the alpha too, so the alpha goes on after it.
		strokePaint.setColor(Color.WHITE);
		strokePaint.setAlpha(paintAlpha);
		strokePaint.setShader(s);

	}

	float offset_x = 0f;
	float offset_y = 0f;

	/**
	 * set brush color
	 */
	public void setColor(String newColor)
	{
		invalidate();
		// A string starting with '#' becomes a solid colour with no shader; any other string uses
		// the one fixed drawable, tiled in both directions.
		if (newColor.startsWith("#"))
		{
			paintColor = Color.parseColor(newColor);
			strokePaint.setColor(paintColor);
			strokePaint.setShader(null);
		} else
		{

			getResources().getIdentifier(newColor, "drawable", "com.example.drawingfun");
			Bitmap brushPattern = BitmapFactory.decodeResource(getResources(), R.drawable.ganapati);
			BitmapShader s = new BitmapShader(brushPattern, TileMode.REPEAT, TileMode.REPEAT);

			strokePaint.setColor(Color.WHITE);

			strokePaint.setShader(s);
		}

	}

}
