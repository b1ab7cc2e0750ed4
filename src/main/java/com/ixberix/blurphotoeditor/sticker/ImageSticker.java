/*
 * Draws one bitmap at a rectangle inside a full-size view and turns touches into listener calls
 * and drags. onSizeChanged places the rectangle once the view has a size, and until then onDraw
 * and onTouchEvent do nothing with the image. A touch down inside the rectangle brings the sticker
 * to the top, asks the listener to enter edit if it is not already in edit, and starts a drag that
 * each ACTION_MOVE applies by offsetting the rectangle.
 */
package com.ixberix.blurphotoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker image that covers its whole parent: a touch on the image selects it and drags it, a
 * touch elsewhere is left to the views below. While in edit it shows a frame and, at the image's
 * top-left corner, a delete handle.
 */
public class ImageSticker extends View
{
	/**
	 * Radius in pixels of both the drawn delete circle and its hit test, so the tap area matches
	 * what is shown.
	 */
	private static final float HANDLE_RADIUS = 24f;

	public interface OperationListener
	{
		void onDeleteClick();

		void onEdit(ImageSticker sticker);

		void onTop(ImageSticker sticker);
	}

	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap image;
	private OperationListener operationListener;
	/** Where the image is drawn; null until it is first centred. */
	private RectF imageBounds;
	/**
	 * The view never sets this itself; it only asks the listener through onEdit, and setInEdit
	 * changes it and redraws.
	 */
	boolean inEdit;
	private boolean dragging;
	private float lastX, lastY;

	public ImageSticker(Context context)
	{
		super(context);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3f);
		framePaint.setColor(Color.WHITE);
		handlePaint.setColor(Color.RED);
	}

	public void setImageResource(int resId)
	{
		image = BitmapFactory.decodeResource(getResources(), resId);
		// Cleared so that onSizeChanged centres the new image. onSizeChanged only runs when the
		// view's size changes, and until it does onDraw draws nothing.
		imageBounds = null;
		requestLayout();
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener)
	{
		this.operationListener = operationListener;
	}

	public void setInEdit(boolean inEdit)
	{
		this.inEdit = inEdit;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		if (imageBounds == null && image != null)
		{
			// Centres the image at its natural size: a 200x100 image in a 1080x1920 view gets left
			// 440 and top 910.
			float left = (w - image.getWidth()) / 2f;
			float top = (h - image.getHeight()) / 2f;
			imageBounds = new RectF(left, top, left + image.getWidth(), top + image.getHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (imageBounds == null)
		{
			return;
		}
		// A null source rectangle draws the whole bitmap into imageBounds. Only offset ever
		// changes imageBounds, so its size stays equal to the bitmap's.
		canvas.drawBitmap(image, null, imageBounds, null);
		if (inEdit)
		{
			canvas.drawRect(imageBounds, framePaint);
			canvas.drawCircle(imageBounds.left, imageBounds.top, HANDLE_RADIUS, handlePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked())
		{
		case MotionEvent.ACTION_DOWN:
			if (imageBounds == null)
			{
				return false;
			}
			// The handle is tested before the bounds, so a tap on the part of the circle outside
			// the image still deletes. The listener must already be set, because it is called
			// without a null check.
			if (inEdit && Math.hypot(x - imageBounds.left, y - imageBounds.top) <= HANDLE_RADIUS)
			{
				operationListener.onDeleteClick();
				return true;
			}
			if (!imageBounds.contains(x, y))
			{
				return false;
			}
			operationListener.onTop(this);
			if (!inEdit)
			{
				operationListener.onEdit(this);
			}
			dragging = true;
			break;
		case MotionEvent.ACTION_MOVE:
			if (dragging)
			{
				// Moves by the change since the previous event. lastX and lastY are updated after
				// every event, including the down, so the first move is measured from the
				// touch-down point.
				imageBounds.offset(x - lastX, y - lastY);
				invalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		lastX = x;
		lastY = y;
		// Returning true for ACTION_DOWN is what delivers the later move and up events to this
		// view. The false returns above let the gesture pass to the views below.
		return true;
	}
}
