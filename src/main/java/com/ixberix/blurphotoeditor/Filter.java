package com.ixberix.blurphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.blurontouch.shapeblurDSLRcamera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture at the path in the "image" extra, applies a colour filter to it, saves the
 * result into the My Creation folder and shares the saved file.
 */
public class Filter extends Activity implements View.OnClickListener
{
	ImageView filterImage;
	Bitmap originalBitmap;
	Bitmap filteredBitmap;
	File savedFile;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filter);
		filterImage = (ImageView) findViewById(R.id.filter_image);
		originalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("image"));
		applyFilter(null);

		findViewById(R.id.btn_original).setOnClickListener(this);
		findViewById(R.id.btn_grayscale).setOnClickListener(this);
		findViewById(R.id.btn_sepia).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_share_file).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		ColorMatrix colorMatrix = new ColorMatrix();
		switch (view.getId())
		{
		case R.id.btn_original:
			applyFilter(null);
			break;
		case R.id.btn_grayscale:
			colorMatrix.setSaturation(0);
			applyFilter(colorMatrix);
			break;
		case R.id.btn_sepia:
			colorMatrix.setSaturation(0);
			ColorMatrix tint = new ColorMatrix();
			tint.setScale(1f, 0.95f, 0.82f, 1f);
			colorMatrix.postConcat(tint);
			applyFilter(colorMatrix);
			break;
		case R.id.btn_save:
			savedFile = saveToMyCreation(this, filteredBitmap);
			Toast.makeText(this, savedFile != null ? "Saved to My Creation" : "Could not save", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_share_file:
			if (savedFile == null)
			{
				savedFile = saveToMyCreation(this, filteredBitmap);
			}
			if (savedFile != null)
			{
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/png");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(savedFile));
				startActivity(share);
			}
			break;
		}
	}

	/**
	 * Draws the original picture through the colour matrix; a null matrix gives a plain copy. A
	 * new filter needs a new save.
	 */
	private void applyFilter(ColorMatrix colorMatrix)
	{
		filteredBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		if (colorMatrix != null)
		{
			paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		}
		new Canvas(filteredBitmap).drawBitmap(originalBitmap, 0, 0, paint);
		filterImage.setImageBitmap(filteredBitmap);
		savedFile = null;
	}

	/**
	 * Writes the bitmap as a new PNG into the My Creation folder; returns the file, or null when
	 * it can't be written.
	 */
	static File saveToMyCreation(Context context, Bitmap bitmap)
	{
		File folder = LocalImageAdapter.getCreationFolder(context);
		folder.mkdirs();
		File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
		try
		{
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return file;
		} catch (IOException e)
		{
			Log.e("Filter", "Error saving " + file, e);
			return null;
		}
	}
}
