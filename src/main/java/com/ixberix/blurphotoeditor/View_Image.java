/*
 * Displays the bitmap that MyCreation left in its static selectedBitmap field; no intent extra is
 * read, so that field must be set before this screen starts.
 */
package com.ixberix.blurphotoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.blurontouch.shapeblurDSLRcamera.R;

/**
 * Shows the picture picked in MyCreation.
 */
public class View_Image extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image);
		((ImageView) findViewById(R.id.view_image)).setImageBitmap(MyCreation.selectedBitmap);
	}
}
