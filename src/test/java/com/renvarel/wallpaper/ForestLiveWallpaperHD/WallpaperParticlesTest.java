/*
 * Reads each wallpaper's particle systems and velocity initializers by field name through
 * reflection and checks how the density and speed preferences shape them. Preferences are written
 * before show, then changed and applied by resume, which hides and shows the engine and idles the
 * main looper; both helpers come from WallpaperServicesTest. Density is checked as minimum rate,
 * maximum rate and particle cap, and speed by which named velocity initializer a system holds. A
 * subclass that records touches checks that the engine passes them to the service.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import static com.renvarel.wallpaper.ForestLiveWallpaperHD.WallpaperServicesTest.prefs;
import static com.renvarel.wallpaper.ForestLiveWallpaperHD.WallpaperServicesTest.resume;
import static com.renvarel.wallpaper.ForestLiveWallpaperHD.WallpaperServicesTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Each wallpaper's own density and speed settings, as resume applies them, and touches. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperParticlesTest {

	private static BatchedPseudoSpriteParticleSystem system(Object service, String name) {
		// Fields are looked up by their names in the services, so a renamed field fails here at
		// run time.
		return ReflectionHelpers.getField(service, name);
	}

	private static void assertRates(BatchedPseudoSpriteParticleSystem system, float min, float max, int cap) {
		// A zero delta: rates must match exactly.
		assertEquals(min, system.getRateMinimum(), 0f);
		assertEquals(max, system.getRateMaximum(), 0f);
		assertEquals(cap, system.getParticlesMaximum());
	}

	private static int count(BatchedPseudoSpriteParticleSystem system, Class<?> type) {
		int count = 0;
		for (IParticleInitializer<Entity> initializer : system.getParticleInitializers())
			if (type.isInstance(initializer))
				count++;
		return count;
	}

	/** The system's one velocity initializer is the service's field of that name. */
	private static void assertVelocity(Object service, String system, String velocity) {
		// Exactly one velocity initializer, and it must be the named field's object, so a speed
		// change that adds a new initializer without removing the old one fails the count.
		assertEquals(1, count(system(service, system), VelocityParticleInitializer.class));
		assertTrue(system(service, system).getParticleInitializers().contains(ReflectionHelpers.getField(service, velocity)));
	}

	private static void assertAttached(Object service, String system) {
		// Systems are expected as direct children of the "PozadinaEmiteri" entity.
		Entity parent = ReflectionHelpers.getField(service, "PozadinaEmiteri");
		boolean found = false;
		for (int i = 0; i < parent.getChildCount(); i++)
			found |= parent.getChildByIndex(i) == system(service, system);
		assertTrue(system, found);
	}

	@Test
	public void snowDensityAndSpeedRebuildTheSystems() {
		prefs().edit().putString("optionSnowDensity", "low").putString("optionSnowSpeed", "slow").commit();
		FLW_Wallpaper_SnowWallpaperActivity snow = Robolectric.buildService(FLW_Wallpaper_SnowWallpaperActivity.class).create().get();
		WallpaperService.Engine engine = show(snow);
		// Snow at low density: the smallest system emits 5 to 10 with a cap of 100, the second
		// largest 1 to 3 with a cap of 30.
		assertRates(system(snow, "particleSystemNajmanji1"), 5, 10, 100);
		assertRates(system(snow, "particleSystemNajveci2"), 1, 3, 30);
		assertAttached(snow, "particleSystemNajmanji1");
		assertVelocity(snow, "particleSystemNajmanji1", "BrzinaSlowNajmanji1Particle");

		// the systems are swapped on the engine's update thread, not while it may go through the scene
		prefs().edit().putString("optionSnowDensity", "high").commit();
		BatchedPseudoSpriteParticleSystem shown = system(snow, "particleSystemNajmanji1");
		// The same object must stay in the field until the looper is idled.
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		assertSame(shown, system(snow, "particleSystemNajmanji1"));
		shadowOf(Looper.getMainLooper()).idle();
		// High density gives 10 to 20 with a cap of 250, and all eight systems are still attached
		// after the swap.
		assertRates(system(snow, "particleSystemNajmanji1"), 10, 20, 250);
		assertEquals(8, ((Entity) ReflectionHelpers.getField(snow, "PozadinaEmiteri")).getChildCount());
		// A density rebuild keeps the slow speed chosen before.
		assertVelocity(snow, "particleSystemNajveci1", "BrzinaSlowNajveci1Particle");

		// speed alone: the old velocity initializer is taken off the same system
		prefs().edit().putString("optionSnowSpeed", "fast").commit();
		resume(engine);
		// The rates stay at the high-density values while the velocity switches to fast.
		assertRates(system(snow, "particleSystemNajmanji1"), 10, 20, 250);
		assertVelocity(snow, "particleSystemNajmanji1", "BrzinaFastNajmanji1Particle");
	}

	@Test
	public void cloverDensityAndSpeedRebuildTheSystems() {
		prefs().edit().putString("optionSnowDensity", "high").putString("optionSnowSpeed", "fast").commit();
		FLW_Wallpaper_CloverWallpaperActivity clover = Robolectric.buildService(FLW_Wallpaper_CloverWallpaperActivity.class).create().get();
		WallpaperService.Engine engine = show(clover);
		// Clover reads the snow keys; high density gives the smallest system 10 to 20 with a cap
		// of 200 and the second largest 1 to 2 with a cap of 20.
		assertRates(system(clover, "particleSystemNajmanji1"), 10, 20, 200);
		assertRates(system(clover, "particleSystemNajveci2"), 1, 2, 20);
		assertAttached(clover, "particleSystemNajveci2");
		assertVelocity(clover, "particleSystemSrednji3", "BrzinaFastSrednji3Particle");
		// the high branch gives each of the two largest systems its own alpha initializer
		for (String name : new String[] { "particleSystemNajveci1", "particleSystemNajveci2" })
			assertEquals(name, 1, count(system(clover, name), AlphaParticleInitializer.class));

		prefs().edit().putString("optionSnowDensity", "low").putString("optionSnowSpeed", "normal").commit();
		resume(engine);
		// Low density gives 2 to 6 with a cap of 60, and normal speed selects the Normal
		// initializer.
		assertRates(system(clover, "particleSystemNajmanji1"), 2, 6, 60);
		assertVelocity(clover, "particleSystemNajmanji1", "BrzinaNormalNajmanji1Particle");
	}

	@Test
	public void rainAndRaindropSettingsRebuildTheirSystems() {
		// Rain uses four keys, two for the rain and two for the drops, each set on its own.
		prefs().edit().putString("optionRainDensity", "low").putString("optionRainSpeed", "fast")
				.putString("optionRainDropsDensity", "high").putString("optionRainDropsSpeed", "slow").commit();
		FLW_Wallpaper_RainWallpaperActivity rain = Robolectric.buildService(FLW_Wallpaper_RainWallpaperActivity.class).create().get();
		WallpaperService.Engine engine = show(rain);
		// Rain at low density: 10 to 15 with a cap of 200 for the smallest, 6 to 15 with a cap of
		// 20 for the small circles; drops at high density: 4 to 6 with a cap of 18 for slider 4.
		assertRates(system(rain, "particleSystemRainNajmanji"), 10, 15, 200);
		assertRates(system(rain, "particlesystemMaliKrugovi"), 6, 15, 20);
		assertRates(system(rain, "particleSystemRainDropKlizi4"), 4, 6, 18);
		assertAttached(rain, "particleSystemRainDropKlizi6");
		assertVelocity(rain, "particleSystemRainNajveci", "BrzinaFastNajveciRainParticle");
		assertVelocity(rain, "particleSystemRainDropKlizi5", "BrzinaSlowRainDrops5Particle");

		prefs().edit().putString("optionRainDensity", "high").putString("optionRainDropsDensity", "low").commit();
		resume(engine);
		// Ten systems stay attached; low drop density gives slider 6 a rate of 1 to 2 with a cap
		// of 6, and the rain speed stays fast.
		assertEquals(10, ((Entity) ReflectionHelpers.getField(rain, "PozadinaEmiteri")).getChildCount());
		assertRates(system(rain, "particleSystemRainDropKlizi6"), 1, 2, 6);
		assertVelocity(rain, "particleSystemRainNajmanji", "BrzinaFastNajmanjiRainParticle");
	}

	/** Records the touches it is handed, where the wallpapers' own onTouchEvent ignores them. */
	static class TouchedSnow extends FLW_Wallpaper_SnowWallpaperActivity {
		MotionEvent touched;

		@Override
		public void onTouchEvent(MotionEvent pEvent) {
			// Keeps only the last event; the engine's own handling still runs after this call.
			touched = pEvent;
		}
	}

	@Test
	public void touchReachesTheService() {
		TouchedSnow snow = Robolectric.buildService(TouchedSnow.class).create().get();
		WallpaperService.Engine engine = show(snow);
		// A down event at (10, 20); only that the same object arrives is checked, not its
		// coordinates.
		MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0);
		engine.onTouchEvent(event);
		assertSame(event, snow.touched);
	}
}
