package com.ixberix.blurphotoeditor;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Given to each ad image load; adds nothing to its base class SimpleImageLoadingListener.
 */
final class AdsImageLoadListener extends SimpleImageLoadingListener{
	final SplashActivity_square.AdsGridAdapter mAdsGridAdapter;
	AdsImageLoadListener( SplashActivity_square.AdsGridAdapter adsGridAdapter )
	{
		this.mAdsGridAdapter = adsGridAdapter;
	}
}
