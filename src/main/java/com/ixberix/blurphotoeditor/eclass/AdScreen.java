/*
 * Fills a list with Splash.adAppNames and opens the matching entry of Splash.adUrls on a tap. The
 * yes button messages both home-screen handlers before closing; the no button only closes this
 * screen.
 */
package com.ixberix.blurphotoeditor.eclass;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.ixberix.blurphotoeditor.Splash;
import com.ixberix.blurphotoeditor.SplashActivity_square;

/**
 * Exit screen opened by Back on Splash when online: lists the fetched ads and asks whether to
 * leave. Leaving sends message 111 to the open home screens, which finish on it.
 */
public class AdScreen extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ad_screen);

		ListView adList = (ListView) findViewById(R.id.ad_list);
		adList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, Splash.adAppNames));
		adList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes adUrls directly, so adUrls must follow the same order as
				// adAppNames and be at least as long.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Splash.adUrls.get(position))));
			}
		});
		findViewById(R.id.btn_exit_yes).setOnClickListener(this);
		findViewById(R.id.btn_exit_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.btn_exit_yes)
		{
			// Both handlers are static fields and either may be null; sendFinish skips a null one.
			sendFinish(Splash.handler);
			sendFinish(SplashActivity_square.handler);
		}
		// Runs for both buttons, so No only closes this screen.
		finish();
	}

	private static void sendFinish(Handler handler)
	{
		if (handler != null)
		{
			handler.sendEmptyMessage(111);
		}
	}
}
