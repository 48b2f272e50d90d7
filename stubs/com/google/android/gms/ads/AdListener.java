/*
 * Stand-in for the Google Mobile Ads listener. The ad service is not rebuilt here, so no ad
 * loads and onAdLoaded is never called.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
