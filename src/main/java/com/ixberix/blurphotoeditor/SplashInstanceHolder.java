package com.ixberix.blurphotoeditor;

/**
 *  Holds a single shared instance of this class.
 */
public final class SplashInstanceHolder {

	/**
	 *	The single/static instance of the class.
	 */
	/*package*/ static SplashInstanceHolder instance = null;

	/**
	 * Package-private, so only code in this package can create the instance.
	 */
	SplashInstanceHolder() {}
}
