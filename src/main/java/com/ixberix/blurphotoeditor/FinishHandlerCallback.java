/*
 * Handler callback that finishes the given SplashActivity_square when a message whose what equals
 * 111 arrives.
 */
package com.ixberix.blurphotoeditor;

import android.os.Handler;
import android.os.Message;

final class FinishHandlerCallback implements Handler.Callback {
	final SplashActivity_square activity;

	FinishHandlerCallback( SplashActivity_square activity )
	{
		this.activity = activity;
	}

	@Override
	public boolean handleMessage( Message msg )
	{
		if( msg.what == 111 ) {
			//finish message received
			this.activity.finish();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
