package com.ixberix.blurphotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.blurontouch.shapeblurDSLRcamera.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Square blur: fits the whole picture in a square over a blurred copy of itself, or over a
 * background theme, and saves the square into the My Creation folder.
 */
public class MainActivity_insta extends Activity
{
	private static final int BACKGROUND_BLUR = 20;
	private static final Integer[] THEMES = { R.drawable.theme_pink, R.drawable.theme_green, R.drawable.theme_purple };

	ImageView squareImage;
	Bitmap picture;
	Bitmap square;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_insta);
		squareImage = (ImageView) findViewById(R.id.square_image);

		// "uri" is a path String when realPath is true, else a Uri.
		Uri imageUri = getIntent().getBooleanExtra("realPath", false)
				? Uri.fromFile(new File(getIntent().getStringExtra("uri")))
				: (Uri) getIntent().getParcelableExtra("uri");
		picture = loadPicture(imageUri);
		if (picture == null)
		{
			Toast.makeText(this, "Could not open the picture", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		int side = Math.max(picture.getWidth(), picture.getHeight());
		showSquare(Blure_Effect_touch.blurBitmap(Bitmap.createScaledBitmap(picture, side, side, true), BACKGROUND_BLUR));

		GridView themeGrid = (GridView) findViewById(R.id.theme_grid);
		themeGrid.setAdapter(new GridImageAdapter(this, THEMES));
		themeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				showSquare(BitmapFactory.decodeResource(getResources(), THEMES[position]));
			}
		});

		findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				File saved = Filter.saveToMyCreation(MainActivity_insta.this, square);
				Toast.makeText(MainActivity_insta.this, saved != null ? "Saved to My Creation" : "Could not save", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Decodes the picture, scales its longer side down to 972 px and turns it upright; null when
	 * it can't be read.
	 */
	private Bitmap loadPicture(Uri imageUri)
	{
		Bitmap bitmap;
		try
		{
			InputStream in = getContentResolver().openInputStream(imageUri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e)
		{
			Log.e("MainActivity_insta", "Error opening " + imageUri, e);
			return null;
		}
		if (bitmap == null)
		{
			return null;
		}
		float scale = ImageUtils.calculateScale(bitmap.getWidth(), bitmap.getHeight());
		if (scale > 1)
		{
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() / scale), Math.round(bitmap.getHeight() / scale), true);
		}
		return rotate(bitmap, ImageUtils.getExifOrientation(imageUri));
	}

	/**
	 * Turns the bitmap by the EXIF orientation's 90, 180 or 270 degrees; other values leave it.
	 */
	static Bitmap rotate(Bitmap bitmap, int orientation)
	{
		int degrees;
		switch (orientation)
		{
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Draws the background scaled to a square as wide as the picture's longer side, then the
	 * whole picture centred on it.
	 */
	private void showSquare(Bitmap background)
	{
		int side = Math.max(picture.getWidth(), picture.getHeight());
		square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(square);
		canvas.drawBitmap(Bitmap.createScaledBitmap(background, side, side, true), 0, 0, null);
		canvas.drawBitmap(picture, (side - picture.getWidth()) / 2f, (side - picture.getHeight()) / 2f, null);
		squareImage.setImageBitmap(square);
	}
}
