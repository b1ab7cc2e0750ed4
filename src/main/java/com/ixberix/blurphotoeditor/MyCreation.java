/*
 * Shows saved images in a grid through LocalImageAdapter, whose static mImagePaths list holds
 * their file paths. Tapping one stores its position, path and decoded bitmap in static fields and
 * opens View_Image, with nothing put in the intent. A loaded interstitial is shown on each
 * creation, and each resume rebuilds the adapter.
 */
package com.ixberix.blurphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.eclass.AdHolder;

public class MyCreation extends android.support.v7.app.AppCompatActivity
{

	GridView gridView;
	public static int selectedPosition;
	public static Bitmap selectedBitmap;
	public static String selectedPath;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation);
		setTitle("My Creation");

		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new LocalImageAdapter(this));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, final int position, long id)
			{
				// The selection goes out only through these static fields; the intent below
				// carries no extras.
				selectedPosition = position;
				selectedPath = LocalImageAdapter.mImagePaths.get(position);
				Log.e(">>><<<<<<<<Path : ",""+selectedPath);
				// A file that cannot be decoded leaves selectedBitmap null.
				selectedBitmap = BitmapFactory.decodeFile(LocalImageAdapter.mImagePaths.get(position));
				
				Intent intent = new Intent(MyCreation.this,View_Image.class);
				startActivity(intent);
			}
		});
		
		/**
		 * Showing ads.
		 * */
		if( AdHolder.interstitial != null  &&  AdHolder.interstitial.ad.isLoaded() )
		{
			AdHolder.interstitial.show();	
		}
		
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// mImagePaths is static and shared. It is emptied before each new adapter is set on resume.
		LocalImageAdapter.mImagePaths.clear();
		gridView.setAdapter(new LocalImageAdapter(this));
	}
}
