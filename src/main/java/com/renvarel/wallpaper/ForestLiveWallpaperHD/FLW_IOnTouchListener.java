package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.view.MotionEvent;

/**
 * Implemented by a wallpaper service that wants the touches its wallpaper engine receives.
 */
public interface FLW_IOnTouchListener {
	/**
	 * Gets the very event object the engine then hands to its own handling, before that handling
	 * runs.
	 */
	void onTouchEvent(MotionEvent pEvent);
}
