/*
 * Checks the splash screen's timing and hand-over and the main screen's button. The main looper is
 * advanced by fixed amounts: no activity starts within the first 1000 ms, and by 1500 ms the main
 * screen has been started and the splash is finishing. Stopping the splash before then holds the
 * hand-over until it resumes.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FLW_Wallpaper_SplashTest {

	@Test
	public void splashOpensTheMainScreenAfterItsDelay() {
		FLW_Wallpaper_Splash splash = Robolectric.buildActivity(FLW_Wallpaper_Splash.class).setup().get();
		ViewGroup content = splash.findViewById(android.R.id.content);
		// The title is expected as the first child of the content view's first child, showing
		// app_name.
		TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertEquals(splash.getString(R.string.app_name), title.getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FLW_Wallpaper_MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingTheSplashEarlyHoldsTheMainScreenUntilItsReturn() {
		ActivityController<FLW_Wallpaper_Splash> controller = Robolectric.buildActivity(FLW_Wallpaper_Splash.class).setup();
		controller.pause().stop();
		// 2000 ms while stopped is longer than the normal 1500 ms delay, yet nothing may start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());

		controller.restart().resume();
		// After resuming, a further 1500 ms is enough for the main screen to start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(FLW_Wallpaper_MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void mainScreenButtonOpensTheLiveWallpaperChooser() {
		FLW_Wallpaper_MainActivity main = Robolectric.buildActivity(FLW_Wallpaper_MainActivity.class).setup().get();
		main.findViewById(R.id.setWallpaper).performClick();
		// Only the intent's action is checked.
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
	}
}
