package com.ixberix.blurphotoeditor;

import com.c.a.b.f.c;

/**
 * Given to each ad image load; adds nothing to its base class c.
 */
final class AdsImageLoadListener extends c{
	final SplashActivity_square.AdsGridAdapter mAdsGridAdapter;
	AdsImageLoadListener( SplashActivity_square.AdsGridAdapter adsGridAdapter )
	{
		this.mAdsGridAdapter = adsGridAdapter;
	}
}
