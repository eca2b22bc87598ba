package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The screen the splash opens: its one button opens the system's live-wallpaper chooser, where the
 * app's wallpapers and their settings are.
 */
public class FLW_Wallpaper_MainActivity extends Activity {

	/** The one preferences file that the application, the settings and the wallpapers share. */
	public static final String SHARED_PREFS_NAME = "flw_wallpaper_settings";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flw_wallpaper_activity_main);

		// The layout must hold a view with id setWallpaper; if it does not, findViewById returns
		// null and this call throws.
		findViewById(R.id.setWallpaper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chooser lists every installed live wallpaper, and the user picks this app's
				// there.
				startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
			}
		});
	}
}
