/*
 * Stand-in for the StartApp ad service, which is not rebuilt: the constructor and the three calls
 * the settings screen makes. It shows no ad.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public StartAppAd(Context pContext) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onBackPressed() {
	}
}
