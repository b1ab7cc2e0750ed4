/*
 * Builds and shows a non-cancelable rate dialog whose two buttons close it. The rate button also
 * increments the application's rate count.
 */
package com.ixberix.blurphotoeditor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.app.PhotoEditorApplication;

/**
 * This class is used for Show rate us dialog
 */
public final class RateUsDialog
{
	public void showRateUsDialog( final Context context )
	{
		final Dialog mRateUsDialog = new Dialog(context, R.style.Dialog_Theme);

		// Window features must be requested before setContentView, or Android throws at runtime.
		mRateUsDialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
		mRateUsDialog.setContentView(R.layout.rateus);
		// Back presses and outside taps can't close it, so only the two buttons dismiss it.
		mRateUsDialog.setCancelable( false );
		mRateUsDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.appicon );
		mRateUsDialog.setTitle( "Rate Us" );
		TextView loveApp = (TextView) mRateUsDialog.findViewById( R.id.txt_love );
		mRateUsDialog.findViewById( R.id.txt_plz );
		Button mBtnMayBeLater = (Button) mRateUsDialog.findViewById( R.id.btn_dismiss );
		Button mBtnOkRate = (Button) mRateUsDialog.findViewById( R.id.btn_rateus );

		mBtnMayBeLater.setBackgroundColor(Color.TRANSPARENT);
		mBtnOkRate.setBackgroundColor(Color.TRANSPARENT);

		// The line reads "Love", then the app_name string, then " ?".
		loveApp.setText( "Love " + context.getResources().getString( R.string.app_name ) + " ?" );

		mBtnMayBeLater.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mRateUsDialog.dismiss();
			}

		});

		mBtnOkRate.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {

				// Here rating only reads the stored count and writes back that count plus one. No
				// other screen is opened.
				PhotoEditorApplication.setRateCount( PhotoEditorApplication.getRateCount() + 1 );

				mRateUsDialog.dismiss();
			}
		});

		mRateUsDialog.show();
	}
}
