/*
 * Runs each case once per wallpaper service, together with the number of particle systems it is
 * expected to show (8, 8 and 10). Each test builds the service and creates and shows one engine
 * with show, which idles the main looper; resume replays a hide and a show so the service rereads
 * the shared preferences. An accelerometer is registered in setUp so the services can listen for
 * tilt, and fields are read by reflection to check the background sprite, the parallax background
 * and the particle parent and where they sit after tilt and rotation.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** What the three wallpapers share: the scene they show and how resume, tilt, rotation and touch change it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WallpaperServicesTest {

	@Parameters(name = "{0}")
	public static Collection<Object[]> wallpapers() {
		return Arrays.asList(new Object[][] {
			{ FLW_Wallpaper_SnowWallpaperActivity.class, 8 },
			{ FLW_Wallpaper_CloverWallpaperActivity.class, 8 },
			{ FLW_Wallpaper_RainWallpaperActivity.class, 10 } });
	}

	private final Class<? extends BaseLiveWallpaperService> wallpaper;
	private final int particleSystems;
	private SensorManager sensorManager;

	public WallpaperServicesTest(Class<? extends BaseLiveWallpaperService> wallpaper, int particleSystems) {
		this.wallpaper = wallpaper;
		this.particleSystems = particleSystems;
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** Creates the service and one wallpaper engine of it, shows that engine and lets its update thread run. */
	static <T extends BaseLiveWallpaperService> WallpaperService.Engine show(T service) {
		WallpaperService.Engine engine = service.onCreateEngine();
		// A null surface holder: the engine is created without a real surface.
		engine.onCreate(null);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		return engine;
	}

	static void resume(WallpaperService.Engine engine) {
		engine.onVisibilityChanged(false);
		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Before
	public void setUp() {
		// The shadow sensor manager has no accelerometer until one is added; setUp runs before
		// each test, before the service is built.
		sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	private BaseLiveWallpaperService service;
	private WallpaperService.Engine engine;

	private void show() {
		service = Robolectric.buildService(wallpaper).create().get();
		engine = show(service);
	}

	private <T> T field(String name) {
		return ReflectionHelpers.getField(service, name);
	}

	@Test
	public void showsTheStoredBackgroundUnderItsParticles() {
		prefs().edit().putString("optionBackground", "bg4").commit();
		show();

		Scene scene = service.getEngine().getScene();
		// The scene's background must be the service's own parallax background object, and all
		// particles must sit under the scene's one child.
		assertSame(field("parallaxBackground"), scene.getBackground());
		assertTrue(scene.isBackgroundEnabled());
		assertEquals("gfx/bg4.jpg", ((Sprite) field("bg")).getTextureRegion().getAssetPath());
		assertEquals(1, scene.getChildCount());
		Entity parent = scene.getChildByIndex(0);
		assertEquals(particleSystems, parent.getChildCount());
		for (int i = 0; i < particleSystems; i++)
			assertTrue(parent.getChildByIndex(i) instanceof BatchedPseudoSpriteParticleSystem);
		assertTrue(parent.isVisible());
		// The service's engine itself is expected to be the registered sensor listener.
		assertTrue(shadowOf(sensorManager).hasListener(service.getEngine()));
	}

	@Test
	public void defaultBackgroundIsTheFirstPicture() {
		show();
		assertEquals("gfx/bg1.jpg", ((Sprite) field("bg")).getTextureRegion().getAssetPath());
	}

	@Test
	public void resumeAppliesTheStoredSettings() {
		show();
		prefs().edit().putString("optionBackground", "bg7").putBoolean("optionEnableParticles", false)
				.putBoolean("optionParallax", false).commit();
		resume(engine);

		BitmapTextureAtlas atlas = field("BackgroundTexture");
		// After resume the texture atlas holds only the new picture's source, with the old one
		// removed.
		assertEquals(Collections.singletonList("gfx/bg7.jpg"), atlas.getTextureAtlasSources());
		// Particles off hides their parent, and parallax off unregisters the sensor.
		assertFalse(((Entity) field("PozadinaEmiteri")).isVisible());
		assertFalse(shadowOf(sensorManager).hasListener(service.getEngine()));
	}

	@Test
	public void hidingTheWallpaperUnregistersTheSensor() {
		show();
		engine.onVisibilityChanged(false);
		assertFalse(shadowOf(sensorManager).hasListener(service.getEngine()));
	}

	private void tilt(float x, float y) {
		// z is fixed at 9.8, so only x and y drive the tests.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)).setValues(new float[] { x, y, 9.8f })
				.setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
	}

	@Test
	public void tiltMovesTheBackgroundByThePreviousAndCurrentReading() {
		show();
		Sprite bg = field("bg");
		float startX = bg.getX(), startY = bg.getY();

		tilt(0.5f, 0.3f);
		// The expected step is the reading times 17 times 0.1; e.g. 0.5 moves x by 0.85 and 0.3
		// moves y by 0.51.
		assertEquals(startX + 0.5f * 17 * 0.1f, bg.getX(), 0.001f);
		assertEquals(startY + 0.3f * 17 * 0.1f, bg.getY(), 0.001f);

		// one axis inside the dead zone: nothing moves, and the reading is not remembered
		tilt(0.4f, 0.1f);
		assertEquals(startX + 0.5f * 17 * 0.1f, bg.getX(), 0.001f);

		// The sprite moves from its start by the sum of the accepted readings: x ends 0.3 × 1.7 =
		// 0.51 right of the start, y ends 0.51 above it (-0.3 × 1.7).
		tilt(-0.2f, -0.6f);
		assertEquals(startX + (0.5f - 0.2f) * 17 * 0.1f, bg.getX(), 0.001f);
		assertEquals(startY + (0.3f - 0.6f) * 17 * 0.1f, bg.getY(), 0.001f);
	}

	@Test
	public void rotationRescalesTheParticlesAndTheBackground() {
		show();
		Entity particles = field("PozadinaEmiteri");
		Sprite bg = field("bg");
		Configuration config = new Configuration(service.getResources().getConfiguration());

		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		service.onConfigurationChanged(config);
		// Landscape scales x by 0.56 and y by 1.79 and moves the particles to (220, -340); the
		// background gets the same scales.
		assertEquals(0.56f, particles.getScaleX(), 0f);
		assertEquals(1.79f, particles.getScaleY(), 0f);
		assertEquals(220f, particles.getX(), 0f);
		assertEquals(-340f, particles.getY(), 0f);
		assertEquals(0.56f, bg.getScaleX(), 0f);
		assertEquals(1.79f, bg.getScaleY(), 0f);

		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		service.onConfigurationChanged(config);
		// Back in portrait the scales return to 1 and the particles return to the origin.
		assertEquals(1f, particles.getScaleX(), 0f);
		assertEquals(1f, particles.getScaleY(), 0f);
		assertEquals(0f, particles.getX(), 0f);
		assertEquals(1f, bg.getScaleY(), 0f);
	}
}
