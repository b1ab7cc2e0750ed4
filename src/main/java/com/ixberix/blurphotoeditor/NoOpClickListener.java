/*
 * Click listener whose onClick does nothing, so a view given it takes taps without reacting.
 */
package com.ixberix.blurphotoeditor;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener{
	final SplashActivity_square activity;
	NoOpClickListener( SplashActivity_square activity )
	{
		this.activity = activity;
	}
	public void onClick( View view ) {
        /* no operation click listener.... disables click */
	}
}
