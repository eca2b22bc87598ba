/*
 * Drives the real start-up path on Robolectric and prints what comes up instead of asserting. The
 * splash is set up, then the main looper is advanced in 100 ms steps, up to 10 s, until the
 * application records a started activity; that intent then builds the main screen. Each of the
 * three wallpaper services is created, given one engine that is created with a null surface holder
 * and made visible, and the looper is idled so queued work runs before the background and the
 * particle count are read.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import java.time.Duration;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start (README: mvn -q test -Dtest=AppStart), with Robolectric as the host: the application
 * starts, the launcher's splash runs until it hands over, then each wallpaper service shows one
 * wallpaper.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Robolectric.buildActivity(FLW_Wallpaper_Splash.class).setup();
		Intent next = null;
		// The loop ends at the first started activity or after 100 steps of 100 ms.
		for (int ms = 0; next == null && ms < 10000; ms += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		Robolectric.buildActivity(FLW_Wallpaper_MainActivity.class, next).setup();
		System.out.println("In front: " + next.getComponent().getShortClassName());

		for (Class<? extends BaseLiveWallpaperService> wallpaper : java.util.Arrays.asList(FLW_Wallpaper_SnowWallpaperActivity.class,
				FLW_Wallpaper_CloverWallpaperActivity.class, FLW_Wallpaper_RainWallpaperActivity.class)) {
			BaseLiveWallpaperService service = Robolectric.buildService(wallpaper).create().get();
			WallpaperService.Engine engine = service.onCreateEngine();
			engine.onCreate(null);
			engine.onVisibilityChanged(true);
			shadowOf(Looper.getMainLooper()).idle();
			Sprite bg = ReflectionHelpers.getField(service, "bg");
			System.out.println(wallpaper.getSimpleName() + ": background " + bg.getTextureRegion().getAssetPath() + ", "
					+ particleSystems(service.getEngine().getScene()) + " particle systems");
		}
	}

	private static int particleSystems(Entity entity) {
		// Counts the entity itself plus all its descendants recursively; e.g. a scene with one
		// parent holding 8 systems gives 8.
		int count = entity instanceof BatchedPseudoSpriteParticleSystem ? 1 : 0;
		for (int i = 0; i < entity.getChildCount(); i++)
			count += particleSystems(entity.getChildByIndex(i));
		return count;
	}
}
