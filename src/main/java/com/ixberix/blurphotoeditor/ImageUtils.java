/*
 * Static helpers for image scaling and EXIF orientation lookup.
 */
package com.ixberix.blurphotoeditor;

import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

public final class ImageUtils
{
	/**
	 * Returns the larger ratio of either side to 972. For example, 1944x486 gives max(2.0, 0.5) =
	 * 2.0, so dividing by it fits both sides within 972.
	 */
	static float calculateScale( int imageWidth, int imageHeight )
	{
		return Math.max( imageWidth/972.0F, imageHeight/972.0F );
	}

	static int getExifOrientation( Uri imageUri )
	{
		// Stays -1 if opening the file's EXIF data throws IOException.
		int orientation = -1;
		ExifInterface exif;
		File imageFile = new File( imageUri.getPath() );
		try
		{
			exif = new ExifInterface( imageFile.getAbsolutePath() );
			orientation = exif.getAttributeInt( ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL );
			// ExifInterface stores a missing tag as ORIENTATION_UNDEFINED (0), not as absent.
			if( orientation == ExifInterface.ORIENTATION_UNDEFINED )
				orientation = ExifInterface.ORIENTATION_NORMAL;
		}
		catch( IOException e )
		{
			e.printStackTrace();
		}
		return orientation;
	}

}
