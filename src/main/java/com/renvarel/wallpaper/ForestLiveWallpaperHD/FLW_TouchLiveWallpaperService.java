package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;

/**
 * Base of the wallpaper services: its wallpaper engine hands each touch to the service when the
 * service implements FLW_IOnTouchListener.
 */
public abstract class FLW_TouchLiveWallpaperService extends BaseLiveWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new TouchWallpaperEngine();
	}

	protected class TouchWallpaperEngine extends BaseWallpaperGLEngine {
		@Override
		public void onCreate(SurfaceHolder pSurfaceHolder) {
			super.onCreate(pSurfaceHolder);
			// Without this the engine receives no touch events, so onTouchEvent below would never
			// run.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onTouchEvent(MotionEvent pEvent) {
			// The service is told first, then the base engine; a service that does not implement
			// the listener is simply skipped.
			if (FLW_TouchLiveWallpaperService.this instanceof FLW_IOnTouchListener)
				((FLW_IOnTouchListener) FLW_TouchLiveWallpaperService.this).onTouchEvent(pEvent);
			super.onTouchEvent(pEvent);
		}
	}
}
