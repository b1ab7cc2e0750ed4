package com.ixberix.blurphotoeditor.eclass;

import android.content.Context;
import android.net.Uri;

import com.blurontouch.shapeblurDSLRcamera.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * State shared by the screens: the screen size that the ad cells are sized from, the picture
 * being edited and the shared interstitial.
 */
public final class AdHolder
{
	private static final AdHolder instance = new AdHolder();

	public static int screenWidth;
	public static int screenHeight;
	public static Uri imageUri;
	public static Interstitial interstitial;

	private AdHolder()
	{
	}

	public static AdHolder getInstance()
	{
		return instance;
	}

	/**
	 * The interstitial that every screen shows once it has loaded.
	 */
	public static final class Interstitial
	{
		public final InterstitialAd ad;

		public Interstitial(Context context)
		{
			ad = new InterstitialAd(context);
			ad.setAdUnitId(context.getString(R.string.inter_ad));
			ad.loadAd(new AdRequest.Builder().build());
		}

		public void show()
		{
			ad.show();
		}
	}
}
