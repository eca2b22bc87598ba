/*
 * Draws an animated rain scene for a live wallpaper service built on AndEngine: a background
 * picture chosen in shared preferences sits in a parallax background that shifts with
 * accelerometer tilt, and ten batched particle systems are drawn over it. onCreateEngineOptions
 * fixes a 1000 by 560 or 560 by 1000 camera from the display's shape at startup, onCreateResources
 * loads the particle textures and the background atlas, onCreateScene builds every particle system
 * with start settings, and onPopulateScene groups them under one parent entity. Each onResumeGame
 * rereads the preferences, rebuilds or retunes the rain and moving-drop systems on the update
 * thread, and swaps the background picture. onConfigurationChanged stretches the group and the
 * background when the device turns away from its startup orientation, and onAccelerationChanged
 * turns tilt into a parallax offset.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Random;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AccelerationParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.AlphaParticleModifier;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.ScaleParticleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.input.sensor.acceleration.AccelerationData;
import org.andengine.input.sensor.acceleration.IAccelerationListener;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.ui.IGameInterface;

/**
 * Of the three listener interfaces, only the acceleration callback onAccelerationChanged has a
 * body; the preference, accuracy and touch callbacks are empty, so settings reach the scene only
 * through onResumeGame.
 */
public class FLW_Wallpaper_RainWallpaperActivity extends FLW_TouchLiveWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener, FLW_IOnTouchListener, IAccelerationListener
{

	public static boolean klik;
	/**
	 * Scratch metrics object, refilled from the default display whenever the screen size is read
	 * again.
	 */
	DisplayMetrics displayMetrics; 
	/**
	 * Display height in pixels, refreshed in onCreateEngineOptions, onCreateScene, onResumeGame
	 * and onConfigurationChanged.
	 */
	int visina;
	/**
	 * Display width in pixels, set at the same points as visina; comparing the two decides the
	 * portrait or landscape layout.
	 */
	int sirina;
	/**
	 * Camera made in onCreateEngineOptions, covering x 0 to 1000 and y 220 to 780 on a wide
	 * display, or the same window with the axes swapped otherwise.
	 */
	private Camera mCamera;
	EngineOptions options;
	/**
	 * Camera size in scene units, 1000 by 560 for a wide display and 560 by 1000 otherwise; the
	 * ratio 1000/560 ≈ 1.79 reappears as the stretch factor in onConfigurationChanged.
	 */
	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;
	/**
	 * Startup orientation recorded by onCreateEngineOptions: 1 when the display was wider than
	 * tall, 0 otherwise. onConfigurationChanged compares each new orientation against it. Because
	 * it is static, every instance of this class shares it.
	 */
	private static int MODE;
	/**
	 * Background regions keyed "bg1" to "bgN", N being FLW_UIApplication.TOTAL_NUM_OF_BGDS; the
	 * optionBackground preference value is used as a key here, so it must have the same form.
	 */
	HashMap<String, ITextureRegion> mapOfTextures;
	private Scene mScene;
	/**
	 * 1100 by 1100 atlas that holds the background picture at its origin; every region in
	 * mapOfTextures points into it.
	 */
	private BitmapTextureAtlas BackgroundTexture;
	/**
	 * Shared preferences, read when the scene is created and on every resume.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Parent entity of all ten particle systems, so a single scale, position or visibility change
	 * applies to all of them; null until onPopulateScene runs.
	 */
	Entity PozadinaEmiteri; 
	
	/**
	 * Three rain systems that share RainEmiter; each gets its velocity from
	 * promenaParticlaRainSpeed, not in onCreateScene.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemRainNajmanji;
	BatchedPseudoSpriteParticleSystem particleSystemRainSrednji;
	BatchedPseudoSpriteParticleSystem particleSystemRainNajveci;
	/**
	 * Systems with gravity and a velocity initializer, so their particles move while they fade out
	 * over six seconds.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemRainDropKlizi4, particleSystemRainDropKlizi5, particleSystemRainDropKlizi6;
	/**
	 * Systems with no velocity or gravity, so their particles stay where they spawn and only fade;
	 * no preference method rebuilds or retunes them.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemRainDropStaticni7, particleSystemRainDropStaticni8, particleSystemRainDropStaticni9;
	/**
	 * System on KrugEmitterMali whose particles grow over their life; promenaParticlaRainDensity
	 * rebuilds it together with the rain systems.
	 */
	BatchedPseudoSpriteParticleSystem particlesystemMaliKrugovi;
	
	/**
	 * Velocity presets, one for each speed setting and each moving system. The arguments are
	 * minimum and maximum X, then minimum and maximum Y velocity, so X is always 0 and only the
	 * vertical speed varies. The Medium presets serve the "normal" setting. They are created once
	 * and reused, which lets the speed methods remove exactly the instance they added before.
	 */
	private VelocityParticleInitializer<Entity> BrzinaFastNajmanjiRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 500, 550);
	private VelocityParticleInitializer<Entity> BrzinaFastNajveciRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 1800, 1900);
	private VelocityParticleInitializer<Entity> BrzinaFastRainDrops4Particle = new VelocityParticleInitializer<Entity>(0, 0, 90, 120);
	private VelocityParticleInitializer<Entity> BrzinaFastRainDrops5Particle = new VelocityParticleInitializer<Entity>(0, 0, 140, 170);
	private VelocityParticleInitializer<Entity> BrzinaFastRainDrops6Particle = new VelocityParticleInitializer<Entity>(0, 0, 40, 80);
	private VelocityParticleInitializer<Entity> BrzinaFastSrednjiRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 1000, 1100);
	private VelocityParticleInitializer<Entity> BrzinaMediumNajmanjiRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 400, 450);
	private VelocityParticleInitializer<Entity> BrzinaMediumNajveciRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 1600, 1700);
	private VelocityParticleInitializer<Entity> BrzinaMediumRainDrops4Particle = new VelocityParticleInitializer<Entity>(0, 0, 40, 80);
	private VelocityParticleInitializer<Entity> BrzinaMediumRainDrops5Particle = new VelocityParticleInitializer<Entity>(0, 0, 90, 120);
	private VelocityParticleInitializer<Entity> BrzinaMediumRainDrops6Particle = new VelocityParticleInitializer<Entity>(0, 0, 10, 35);
	private VelocityParticleInitializer<Entity> BrzinaMediumSrednjiRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 800, 900);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajmanjiRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 300, 350);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajveciRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 1400, 1500);
	private VelocityParticleInitializer<Entity> BrzinaSlowRainDrops4Particle = new VelocityParticleInitializer<Entity>(0, 0, 15, 30);
	private VelocityParticleInitializer<Entity> BrzinaSlowRainDrops5Particle = new VelocityParticleInitializer<Entity>(0, 0, 45, 60);
	private VelocityParticleInitializer<Entity> BrzinaSlowRainDrops6Particle = new VelocityParticleInitializer<Entity>(0, 0, 5, 8);
	private VelocityParticleInitializer<Entity> BrzinaSlowSrednjiRainParticle = new VelocityParticleInitializer<Entity>(0, 0, 600, 700);
	
	/**
	 * Velocity initializers currently installed on the three rain systems, kept so the next speed
	 * change can remove the same instance before adding a new one; null until the first call.
	 */
	private VelocityParticleInitializer<Entity> SmallBrzinaRain;
	private VelocityParticleInitializer<Entity> MediumBrzinaRain;
	private VelocityParticleInitializer<Entity> LargeBrzinaRain;
	/**
	 * Same bookkeeping for particleSystemRainDropKlizi4, 5 and 6, in that order.
	 */
	private VelocityParticleInitializer<Entity> SmallBrzinaRainDrops;
	private VelocityParticleInitializer<Entity> MediumBrzinaRainDrops;
	private VelocityParticleInitializer<Entity> LargeBrzinaRainDrops;
	
	/**
	 * Regions covering each whole particle texture, made in onCreateResources.
	 */
	private ITextureRegion mRainParticleRegion1, mRainParticleRegion2, mRainParticleRegion3, mRainDropParticleRegion4, mRainDropParticleRegion5, mRainDropParticleRegion6;
	private ITextureRegion mRainDropParticleRegion7, mRainDropParticleRegion8, mRainDropParticleRegion9;
	private ITextureRegion mKrugMaliRegion;
	/**
	 * One texture for each particle image, gfx/e1.png to gfx/e10.png, each loaded on its own
	 * instead of being packed into an atlas.
	 */
	private ITexture mRainParticle1, mRainParticle2, mRainParticle3, mRainDropParticle4, mRainDropParticle5, mRainDropParticle6;
	private ITexture mKrugMali;
	private ITexture mRainDropParticle7, mRainDropParticle8, mRainDropParticle9;

	/**
	 * Emitter for particlesystemMaliKrugovi, given as centre 500,820 with size 1000 by 450, so
	 * particles spawn with x from 0 to 1000 and y from 595 to 1045.
	 */
	RectangleParticleEmitter KrugEmitterMali = new RectangleParticleEmitter(500, 820, 1000, 450);
	
	/**
	 * Maximum number of live particles per system; onCreateScene uses these start values and the
	 * density methods overwrite them.
	 */
	private int MaxBrojCesticaNajmanji = 600;
	private int MaxBrojCesticaNajveci = 200;
	private int MaxBrojCesticaSrednji = 400;
	private int MaxBrojCesticaRainDrops4 = 12;
	private int MaxBrojCesticaRainDrops5 = 12;
	private int MaxBrojCesticaRainDrops6 = 12;
	private int MaxKrugoviNaSceni = 60;
	
	/**
	 * Minimum and maximum spawn rate per second for each system. With a two-second life, 45 to 50
	 * spawns per second keep about 90 to 100 particles of particleSystemRainNajmanji alive, well
	 * under its cap of 600.
	 */
	private float MinNajmanjiRain = 45, MaxNajmanjiRain = 50;
	private float MinNajveciRain = 10, MaxNajveciRain = 20;
	private float MinSrednjiRain = 20, MaxSrednjiRain = 30;
	private float MinRainDrops4 = 2, MaxRainDrops4=4;
	private float MinRainDrops5 = 2, MaxRainDrops5=3;
	private float MinRainDrops6 = 1, MaxRainDrops6=3;
	private float MinBrojKrugovi = 20, MaxBrojKrugovi = 30;
	
	/**
	 * Emitter for the six drop systems, centre 500,500 and size 1000 by 1000, so drops spawn
	 * anywhere from 0 to 1000 on both axes; that covers either camera window, for example y 220 to
	 * 780 in the wide layout.
	 */
	RectangleParticleEmitter RainDropEmiterStatic = new RectangleParticleEmitter(500,500,1000,1000);
	/**
	 * Emitter for the three rain systems, centred at y = -350, outside the y range either camera
	 * shows, so rain particles come into view only as their positive Y velocity carries them in.
	 */
	RectangleParticleEmitter RainEmiter = new RectangleParticleEmitter(500,-350,1000,-320);
	
	/**
	 * Background sprite built in onCreateScene; onConfigurationChanged scales it together with
	 * PozadinaEmiteri.
	 */
	Sprite bg;

	/**
	 * Preference values from the last scene creation or resume; the four rain values are matched
	 * case-insensitively by the promena methods, and pozadina is used as the background key and
	 * file name.
	 */
	String pozadina, RainBrzina, RainDensity, RainDropsBrzina, RainDropsDensity;
	/**
	 * Shows or hides PozadinaEmiteri; read from optionEnableParticles on each resume, with true as
	 * the default there.
	 */
	Boolean enableParticles = false;
	FLW_Wallpaper_ParallaxBackground2d parallaxBackground;
	/**
	 * Whether the accelerometer drives the parallax; null until onResumeGame reads optionParallax.
	 */
	Boolean Parallax;	
	/**
	 * Tilt values from the last accepted sensor reading, added to the next reading in
	 * onAccelerationChanged.
	 */
	float pomerajXPrethodni = 0, pomerajYPrethodni = 0;
		
	/**
	 * Picks the fixed camera from the display's current shape and records it in MODE. Both cameras
	 * are offset by 220 so they show the middle of a 1000-unit span, since (1000 - 560) / 2 = 220.
	 * onConfigurationChanged also calls this and discards the returned options.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() 
	{
		// ********** Nacin za utvrdivanje rezolucije ekrana uz oslanjanje na DIsplayMetrics
		displayMetrics = new DisplayMetrics();
		((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;

		// A square display takes the portrait branch because the test is strict.
		if (sirina > visina)
		{
			CAMERA_WIDTH = 1000;
			CAMERA_HEIGHT = 560;
			MODE = 1; // setuj na landscape definisanje gornje leve pozicije bg-a u odnosu na kameru
			// The wide camera shows x 0 to 1000 and y 220 to 780.
			mCamera = new Camera(0, 220, CAMERA_WIDTH, CAMERA_HEIGHT);	 
			// RatioResolutionPolicy keeps the 1000:560 shape on screen, and LANDSCAPE_SENSOR lets
			// either landscape direction be used.
			options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		}
		else
		{
			CAMERA_WIDTH = 560;
			CAMERA_HEIGHT = 1000; 
			MODE = 0; // setuj na portrait definisanje gornje leve pozicije bg-a u odnosu na kameru.
			// The tall camera shows x 220 to 780 and y 0 to 1000, the wide layout with the axes
			// swapped.
			mCamera = new Camera(220, 0, CAMERA_WIDTH, CAMERA_HEIGHT);	 
			options = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		}
		return options;
	}
	
 
	/**
	 * Loads all particle textures and the background atlas, then reports completion; the engine
	 * waits for onCreateResourcesFinished before it builds the scene.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)throws Exception 
	{
		try  {
			// Bilinear filtering with premultiplied alpha smooths the particle images as they are
			// scaled.
			mKrugMali = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e10.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainParticle1 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainParticle2 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainParticle3 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e3.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle4 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e4.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle5 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e5.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle6 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e6.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle7 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e7.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle8 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e8.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mRainDropParticle9 = new AssetBitmapTexture(getTextureManager(), getAssets(), "gfx/e9.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Each region spans its whole texture.
		mKrugMaliRegion = TextureRegionFactory.extractFromTexture(mKrugMali);
		mRainParticleRegion1 = TextureRegionFactory.extractFromTexture(mRainParticle1);
		mRainParticleRegion2 = TextureRegionFactory.extractFromTexture(mRainParticle2);		
		mRainParticleRegion3 = TextureRegionFactory.extractFromTexture(mRainParticle3);
		mRainDropParticleRegion4 = TextureRegionFactory.extractFromTexture(mRainDropParticle4); 
		mRainDropParticleRegion5 = TextureRegionFactory.extractFromTexture(mRainDropParticle5);
		mRainDropParticleRegion6 = TextureRegionFactory.extractFromTexture(mRainDropParticle6);
		mRainDropParticleRegion7 = TextureRegionFactory.extractFromTexture(mRainDropParticle7); 
		mRainDropParticleRegion8 = TextureRegionFactory.extractFromTexture(mRainDropParticle8);
		mRainDropParticleRegion9 = TextureRegionFactory.extractFromTexture(mRainDropParticle9);		
		
		// Each texture is uploaded so that its region can be drawn.
		mKrugMali.load(); 
		mRainParticle1.load();
		mRainParticle2.load();		
		mRainParticle3.load();
		mRainDropParticle4.load();
		mRainDropParticle5.load();
		mRainDropParticle6.load();
		mRainDropParticle7.load();
		mRainDropParticle8.load();
		mRainDropParticle9.load();
		
        // ** pozadina u vidu bitmapTextureAtlas na kojoj ce se naizmenicno nalaziti (biti prikazane) razlicite teksture
		BackgroundTexture = new BitmapTextureAtlas(getTextureManager(), 1100, 1100, TextureOptions.BILINEAR);
		mapOfTextures = new HashMap<String, ITextureRegion>();
		// For N = 3 this makes keys bg1, bg2 and bg3 from gfx/bg1.jpg to gfx/bg3.jpg; all the
		// regions start at the atlas origin, so they overlap in the same atlas area.
		for(int i=0; i<FLW_UIApplication.TOTAL_NUM_OF_BGDS; i++){		
			mapOfTextures.put("bg"+(i+1), BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/bg"+(i+1)+".jpg", 0, 0)); 
		}				
		// ** kraj pozadine
		BackgroundTexture.load();
		
		// This must be the last step: it tells the engine the resources are ready, so scene
		// creation can begin.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}
 
	
	/**
	 * Builds a plain Engine from the options after turning dithering on.
	 */
	@Override
	public org.andengine.engine.Engine onCreateEngine(final EngineOptions pEngineOptions) { 
		pEngineOptions.getRenderOptions().setDithering(true); // Dithering reduces color banding
		return new org.andengine.engine.Engine(pEngineOptions);
	}
 
	
	/**
	 * Builds every particle system with its start settings and the parallax background with the
	 * preferred picture, then hands the scene to the engine; the systems are attached to the scene
	 * only later, in onPopulateScene.
	 */
	@Override
	public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception 
	{
		// Logs the frame rate at intervals, which helps when tuning particle counts.
		this.mEngine.registerUpdateHandler(new FPSLogger());

		mScene = new Scene();
		
		// The arguments are the emitter, the minimum and maximum spawn rate per second, the cap on
		// live particles, the region and the buffer manager.
		particlesystemMaliKrugovi = new BatchedPseudoSpriteParticleSystem(KrugEmitterMali, MinBrojKrugovi, MaxBrojKrugovi, MaxKrugoviNaSceni, mKrugMaliRegion, this.getVertexBufferObjectManager());
		// Additive blending: each particle's colour times its alpha is added to what lies behind
		// it, so overlapping particles brighten.
		particlesystemMaliKrugovi.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);	
		particlesystemMaliKrugovi.addParticleInitializer(new ExpireParticleInitializer(2));
		// Random start scale between 0.1 and 1.
		particlesystemMaliKrugovi.addParticleInitializer(new ScaleParticleInitializer(.1f,1));
		// From time 0 the modifiers set the scale, growing it from 0 to 0.3 in the first second
		// and from 0.3 to 0.5 in the second; at 1.5 s, for example, the scale is 0.4.
		particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(0, 1, 0, 0.3f));
		particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(1, 2, 0.3f, 0.5f));

		particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajmanjiRain, MaxNajmanjiRain, MaxBrojCesticaNajmanji, mRainParticleRegion1, this.getVertexBufferObjectManager());
		particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);			
		// Gravity plus an extra 11 to 13 units per second squared on Y. Velocity is added later by
		// promenaParticlaRainSpeed, so until then these systems have no velocity initializer.
		particleSystemRainNajmanji.addParticleInitializer(new GravityParticleInitializer());
		particleSystemRainNajmanji.addParticleInitializer(new ExpireParticleInitializer(2f));
		particleSystemRainNajmanji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));

		particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinSrednjiRain, MaxSrednjiRain, MaxBrojCesticaSrednji, mRainParticleRegion2, this.getVertexBufferObjectManager());
		particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);		
		particleSystemRainSrednji.addParticleInitializer(new GravityParticleInitializer());
		particleSystemRainSrednji.addParticleInitializer(new ExpireParticleInitializer(2f));
		particleSystemRainSrednji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11, 13));

		particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajveciRain, MaxNajveciRain, MaxBrojCesticaNajveci, mRainParticleRegion3, this.getVertexBufferObjectManager());
		particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		particleSystemRainNajveci.addParticleInitializer(new GravityParticleInitializer());
		particleSystemRainNajveci.addParticleInitializer(new ExpireParticleInitializer(2f));
		particleSystemRainNajveci.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11, 13));

		// Drop systems 4 to 6 have gravity, a 6-second life, a random start scale from 0.3 to 1
		// (0.6 to 1 for system 6), and alpha falling from 1 to 0 over the same 6 seconds, so each
		// drop is invisible when it expires; at 3 s, for example, alpha is 0.5.
		particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops4, MaxRainDrops4 ,MaxBrojCesticaRainDrops4, mRainDropParticleRegion4, this.getVertexBufferObjectManager());
		particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		particleSystemRainDropKlizi4.addParticleInitializer(new GravityParticleInitializer());
		particleSystemRainDropKlizi4.addParticleInitializer(new ExpireParticleInitializer(6));
		particleSystemRainDropKlizi4.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
		particleSystemRainDropKlizi4.addParticleModifier(new AlphaParticleModifier(0, 6f, 1f, 0));

		particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops5, MaxRainDrops5, MaxBrojCesticaRainDrops5, mRainDropParticleRegion5, this.getVertexBufferObjectManager());
		particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);		
		particleSystemRainDropKlizi5.addParticleInitializer(new GravityParticleInitializer());
		particleSystemRainDropKlizi5.addParticleInitializer(new ExpireParticleInitializer(6));
		particleSystemRainDropKlizi5.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
		particleSystemRainDropKlizi5.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));

		particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops6, MaxRainDrops6, MaxBrojCesticaRainDrops6, mRainDropParticleRegion6, this.getVertexBufferObjectManager());
		particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);				
		particleSystemRainDropKlizi6.addParticleInitializer(new GravityParticleInitializer());
		particleSystemRainDropKlizi6.addParticleInitializer(new ExpireParticleInitializer(6));
		particleSystemRainDropKlizi6.addParticleInitializer(new ScaleParticleInitializer(.6f,1f));
		particleSystemRainDropKlizi6.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));

		// Spawns 2 to 8 particles per second with at most 25 alive; with no velocity or gravity,
		// each stays where it spawned. Life and fade both last 10 seconds, so a drop is fully
		// transparent when it expires. At 8 per second, 10 seconds would call for 80 particles,
		// but the cap of 25 limits them.
		particleSystemRainDropStaticni7 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, 2, 8 , 25, mRainDropParticleRegion7, this.getVertexBufferObjectManager());
		particleSystemRainDropStaticni7.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);								
		particleSystemRainDropStaticni7.addParticleInitializer(new ExpireParticleInitializer(10));
		particleSystemRainDropStaticni7.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
		particleSystemRainDropStaticni7.addParticleModifier(new AlphaParticleModifier(0f,10f, 1f, 0));

		// Same as system 7, but with an 8-second life and fade.
		particleSystemRainDropStaticni8 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, 2, 8 , 25, mRainDropParticleRegion8, this.getVertexBufferObjectManager());
		particleSystemRainDropStaticni8.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		particleSystemRainDropStaticni8.addParticleInitializer(new ExpireParticleInitializer(8));
		particleSystemRainDropStaticni8.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
		particleSystemRainDropStaticni8.addParticleModifier(new AlphaParticleModifier(0f,8, 1f, 0));

		// Slower spawning, 2 to 4 per second with at most 18 alive, and a 6-second life and fade.
		particleSystemRainDropStaticni9 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, 2, 4 , 18, mRainDropParticleRegion9, this.getVertexBufferObjectManager());
		particleSystemRainDropStaticni9.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
		particleSystemRainDropStaticni9.addParticleInitializer(new ExpireParticleInitializer(6));
		particleSystemRainDropStaticni9.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
		particleSystemRainDropStaticni9.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));

		// Colour components given on a 0 to 255 scale and divided by 255, e.g. 152/255 ≈ 0.596.
		parallaxBackground = new FLW_Wallpaper_ParallaxBackground2d(152f/255f, 212f/255f, 220f/255f);
			
		// onResumeGame repeats the same preference file and listener registration.
		mPrefs = getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(mPrefs, null);

		// Defaults come from string resources when a key is unset; pozadina must match a key in
		// mapOfTextures, or the lookup below returns null.
		pozadina=mPrefs.getString("optionBackground", getString(R.string.firstPicture));
		RainBrzina=mPrefs.getString("optionRainSpeed", getString(R.string.firstRainSpeed));
		RainDensity=mPrefs.getString("optionRainDensity", getString(R.string.firstRainDensity));
		RainDropsBrzina=mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
		RainDropsDensity=mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));

		// The sprite offset is chosen from the display's shape at this moment, without looking at
		// MODE.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		sirina = metrics.widthPixels;
		visina = metrics.heightPixels;

		if (visina > sirina) // portrait
		{
			// The two placements swap x and y, matching the swapped camera windows.
			bg = new Sprite(-270,-50,mapOfTextures.get(pozadina),this.getVertexBufferObjectManager());
		}
		else
		{
			bg = new Sprite(-50,-270,mapOfTextures.get(pozadina),this.getVertexBufferObjectManager());
		}		
		
		// The sprite is attached with a factor of 0.1 on both axes.
		parallaxBackground.attachParallaxEntity(new FLW_Wallpaper_ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, bg));	
		mScene.setBackground(parallaxBackground);
		// Enables drawing of the background.
		mScene.setBackgroundEnabled(true);
		
		// Hands mScene to the engine; onPopulateScene later receives it back.
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}
	

	/**
	 * Groups all ten particle systems under PozadinaEmiteri and attaches the group to mScene, the
	 * same object passed to onCreateSceneFinished. Children draw in the order they were attached,
	 * so particlesystemMaliKrugovi is drawn last, over the rest.
	 */
	@Override
	public void onPopulateScene(final Scene pScene, final IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception 
	{		
		PozadinaEmiteri = new Entity();
		PozadinaEmiteri.attachChild(particleSystemRainNajmanji);
		PozadinaEmiteri.attachChild(particleSystemRainSrednji);
		PozadinaEmiteri.attachChild(particleSystemRainNajveci);
		PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);
		PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);
		PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);
		PozadinaEmiteri.attachChild(particleSystemRainDropStaticni7);
		PozadinaEmiteri.attachChild(particleSystemRainDropStaticni8);
		PozadinaEmiteri.attachChild(particleSystemRainDropStaticni9);
		PozadinaEmiteri.attachChild(particlesystemMaliKrugovi);
		// From here on PozadinaEmiteri is non-null, which the density methods depend on.
		mScene.attachChild(PozadinaEmiteri);	

		// Signals that the scene is complete.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
		
	/**
	 * Runs each time the wallpaper becomes visible: it rereads every preference, turns the
	 * accelerometer on or off, queues the particle rebuilds on the update thread and swaps the
	 * background picture.
	 */
	@Override
	public void onResumeGame() {
		// The superclass runs first.
		super.onResumeGame();
		mPrefs = getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		mPrefs.registerOnSharedPreferenceChangeListener(this);
		onSharedPreferenceChanged(mPrefs, null);

		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
		RainBrzina = mPrefs.getString("optionRainSpeed", getString(R.string.firstRainSpeed));
		RainDensity = mPrefs.getString("optionRainDensity", getString(R.string.firstRainDensity));
		RainDropsBrzina = mPrefs.getString("optionRainDropsSpeed", getString(R.string.firstRainDropsSpeed));
		RainDropsDensity = mPrefs.getString("optionRainDropsDensity", getString(R.string.firstRainDropsDensity));
		// Both flags default to true when unset.
		Parallax = mPrefs.getBoolean("optionParallax", true);
		enableParticles = mPrefs.getBoolean("optionEnableParticles", true);
				
		displayMetrics = new DisplayMetrics(); 
		((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;
		
		// Registers this object as the acceleration listener, so onAccelerationChanged starts
		// receiving readings.
		if(Parallax)
			this.enableAccelerationSensor(this);
		else
			this.disableAccelerationSensor();
	
		// Density runs before speed because density replaces the rain systems with fresh objects.
		// Running speed first would put its velocity initializers on systems that are then thrown
		// away. All four run on the update thread, so the scene is not changed while it goes
		// through it.
		this.mEngine.runOnUpdateThread(new Runnable() {
			@Override
			public void run() {
				// Besides rebuilding, this applies enableParticles to the visibility of
				// PozadinaEmiteri.
				promenaParticlaRainDensity();
				promenaParticlaRainSpeed();
				promenaParticlaRainDropsDensity();
				promenaParticlaRainDropsSpeed();
			}
		});
		
		// promena pozadine
		BackgroundTexture.clearTextureAtlasSources();		 
		// The file name is built from the key, e.g. "bg2" gives gfx/bg2.jpg; the returned region
		// is not stored.
		BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this, "gfx/"+pozadina+".jpg", 0, 0); 

		}
	
	
	/**
	 * Stops the engine from delivering readings to this listener and returns the engine's result.
	 */
	protected boolean disableAccelerationSensor()
	{
		return this.mEngine.disableAccelerationSensor(this);
	}
	
	
	/**
	 * Tilt readings stop while the wallpaper is hidden; onResumeGame turns them back on if
	 * Parallax is set.
	 */
	@Override
	public void onPauseGame() { 
		super.onPauseGame();
		this.disableAccelerationSensor();		
	}


	/**
	 * Asks the service to stop itself and requests a garbage collection before the superclass
	 * shuts the service down.
	 */
	@Override
	public void onDestroy() {
		this.stopSelf();
		System.gc();
		super.onDestroy();
	}
	

	/**
	 * Handles rotation without rebuilding the engine. The camera keeps its startup shape, so when
	 * the device leaves its startup orientation the particle group and the background are
	 * stretched by 0.56 on one axis and 1.79 on the other, and they return to scale 1 at 0,0 when
	 * it comes back. Here 1.79 ≈ 1000/560 and 0.56 = 560/1000.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(MODE == 0)  // if (START) portrait MODE
		{
			// When the device is back in its startup orientation, the scale and position are reset
			// to the identity.
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{		
				// Recomputes the display size, MODE and the camera fields; the returned options
				// are not handed to the engine.
				this.onCreateEngineOptions();
				// Before onPopulateScene, PozadinaEmiteri or bg is still null and there is nothing
				// to scale, so onCreate runs and the method returns.
				if( PozadinaEmiteri == null || bg == null )
				{
					onCreate();
					return;
				}			
				// Back in the startup orientation, scale 1 at 0,0 undoes any stretch left from an
				// earlier rotation.
				PozadinaEmiteri.setScale(1);
				PozadinaEmiteri.setPosition(0, 0);
				bg.setScale(1);
				// Reads the new display size after the rotation.
				displayMetrics = new DisplayMetrics();
				((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
				sirina = displayMetrics.widthPixels;
				visina = displayMetrics.heightPixels;
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				if( PozadinaEmiteri == null || bg == null )
				{
					onCreate();
					return;
				}			
				// A portrait start viewed in landscape: the group is stretched 1.79 on Y, squeezed
				// to 0.56 on X and moved to 220, -340. bg gets the same factors but keeps its
				// position.
				PozadinaEmiteri.setScaleY(1.79f);			
				PozadinaEmiteri.setScaleX(0.56f);
				PozadinaEmiteri.setPosition(220, -340);
				bg.setScaleY(1.79f);			
				bg.setScaleX(0.56f);
				displayMetrics = new DisplayMetrics();
				((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
				sirina = displayMetrics.widthPixels;
				visina = displayMetrics.heightPixels;
			}
		}
		else if(MODE == 1)  // if (START) landscape MODE
		{
			if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
			{		
				if( PozadinaEmiteri == null || bg == null)
				{
					onCreate();
					return;
				}
				
				// Mirror of the portrait case: a landscape start viewed in portrait gets 1.79 on
				// X, 0.56 on Y and a shift to -400, 220.
				PozadinaEmiteri.setScaleY(0.56f);
				PozadinaEmiteri.setScaleX(1.79f);
				PozadinaEmiteri.setPosition(-400, 220);
				bg.setScaleY(0.56f);
				bg.setScaleX(1.79f);
				displayMetrics = new DisplayMetrics();
				((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
				sirina = displayMetrics.widthPixels;
				visina = displayMetrics.heightPixels;
			}
			else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				// As in the portrait branch, the size and camera fields are refreshed before the
				// reset.
				this.onCreateEngineOptions();				
				if( PozadinaEmiteri == null || bg == null) {
					onCreate();
					return;
				}
				PozadinaEmiteri.setScale(1);
				PozadinaEmiteri.setPosition(0, 0);
				bg.setScale(1);
				displayMetrics = new DisplayMetrics();
				((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
				sirina = displayMetrics.widthPixels;
				visina = displayMetrics.heightPixels;
			}			
		}
		
	} 		
	 
	
	/**
	 * Rounds d to decimalPlace digits through its decimal string, so 0.1f is treated as 0.1 and
	 * not as its binary value. ROUND_HALF_DOWN sends an exact tie toward zero: precision(2,
	 * 0.125f) gives 0.12, while 0.126f gives 0.13. The result is converted back to the nearest
	 * float.
	 */
	public static Float precision(int decimalPlace, Float d) {
	    BigDecimal bd = new BigDecimal(Float.toString(d));
	    bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
	    return bd.floatValue();
	}
	
	
	/**
	 * Returns a whole number from min to max inclusive. For randInt(2, 5), nextInt(4) yields 0 to
	 * 3, and adding 2 gives 2 to 5. A new Random is created on each call, and when max equals min
	 * the result is always min.
	 */
	public static int randInt(int min, int max) {
		Random rand = new Random();
		// nextInt is normally exclusive of the top value,
	    // so add 1 to make it inclusive
	    return rand.nextInt((max - min) + 1) + min;
		}
	
	
	/**
	 * Maps the display's rotation constant to a name, stores it in orientation and returns it.
	 * ROTATION_270 and any other value fall to "reverse landscape". onAccelerationChanged checks
	 * only for "portrait", so it treats reverse portrait like the landscape cases.
	 */
	public String getRotation(Context context){
		    final int rotation = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
		    switch (rotation) {
		        case Surface.ROTATION_0:
		        	orientation = "portrait";
		        	return "portrait";
		        case Surface.ROTATION_90:
		        	orientation = "landscape";
		            return "landscape";
		        case Surface.ROTATION_180:
		        	orientation = "reverse portrait";
		            return "reverse portrait";
		        default:
		        	orientation = "reverse landscape";
		            return "reverse landscape";
		    }
	}

	
	/**
	 * Tilt on the wallpaper's horizontal axis after the orientation swap, rounded to two decimals.
	 */
	float pomerajX; // tilt.x
	/**
	 * Tilt on the vertical axis, set in the same way.
	 */
	float pomerajY; // tilt.y
	/**
	 * Last rotation name written by getRotation.
	 */
	String orientation;	
 
	
	/**
	 * Swaps the velocity initializer on each of the three rain systems for the preset matching
	 * RainBrzina: "slow", "normal" (the Medium presets) or "fast", in any case. Initializers act
	 * only when a particle spawns, so particles already falling keep their old speed. Any other
	 * value matches no branch and installs nothing, so particles of rain systems that
	 * promenaParticlaRainDensity has just rebuilt start with no velocity and move only by
	 * acceleration.
	 */
	void promenaParticlaRainSpeed(){
		if(RainBrzina.equalsIgnoreCase("slow")){

			// The previous preset is removed before the new one is added, so repeated resumes do
			// not stack two velocity initializers on the same system.
			particleSystemRainNajmanji.removeParticleInitializer(SmallBrzinaRain);
			SmallBrzinaRain = BrzinaSlowNajmanjiRainParticle;
			particleSystemRainNajmanji.addParticleInitializer(SmallBrzinaRain);

			particleSystemRainSrednji.removeParticleInitializer(MediumBrzinaRain);
			MediumBrzinaRain = BrzinaSlowSrednjiRainParticle;
			particleSystemRainSrednji.addParticleInitializer(MediumBrzinaRain);

			particleSystemRainNajveci.removeParticleInitializer(LargeBrzinaRain);
			LargeBrzinaRain = BrzinaSlowNajveciRainParticle;
			particleSystemRainNajveci.addParticleInitializer(LargeBrzinaRain);
			
		}
		else if(RainBrzina.equalsIgnoreCase("normal")){
			
			// "normal" uses the Medium presets: 400 to 450, 800 to 900 and 1600 to 1700 units per
			// second for the three systems.
			particleSystemRainNajmanji.removeParticleInitializer(SmallBrzinaRain);
			SmallBrzinaRain = BrzinaMediumNajmanjiRainParticle;
			particleSystemRainNajmanji.addParticleInitializer(SmallBrzinaRain);

			particleSystemRainSrednji.removeParticleInitializer(MediumBrzinaRain);
			MediumBrzinaRain = BrzinaMediumSrednjiRainParticle;
			particleSystemRainSrednji.addParticleInitializer(MediumBrzinaRain);

			particleSystemRainNajveci.removeParticleInitializer(LargeBrzinaRain);
			LargeBrzinaRain = BrzinaMediumNajveciRainParticle;
			particleSystemRainNajveci.addParticleInitializer(LargeBrzinaRain);

		}
		else if(RainBrzina.equalsIgnoreCase("fast")){
			
			// Under "fast", particleSystemRainNajmanji moves at 500 to 550 units per second and so
			// covers 1000 to 1100 units in its 2-second life, before acceleration is counted.
			particleSystemRainNajmanji.removeParticleInitializer(SmallBrzinaRain);
			SmallBrzinaRain = BrzinaFastNajmanjiRainParticle;
			particleSystemRainNajmanji.addParticleInitializer(SmallBrzinaRain);

			particleSystemRainSrednji.removeParticleInitializer(MediumBrzinaRain);
			MediumBrzinaRain = BrzinaFastSrednjiRainParticle;
			particleSystemRainSrednji.addParticleInitializer(MediumBrzinaRain);

			particleSystemRainNajveci.removeParticleInitializer(LargeBrzinaRain);
			LargeBrzinaRain = BrzinaFastNajveciRainParticle;
			particleSystemRainNajveci.addParticleInitializer(LargeBrzinaRain);

		}
			
	}

	
	/**
	 * Rebuilds the three rain systems and particlesystemMaliKrugovi with the spawn rates and caps
	 * for RainDensity ("low", "normal" or "high", in any case), since in this code the rates and
	 * cap are set only through the constructor. Each old system is detached and disposed, and a
	 * new one is configured and appended to PozadinaEmiteri, so rebuilt systems draw after the
	 * ones left in place. No velocity initializers are added here, so promenaParticlaRainSpeed
	 * must run afterwards.
	 */
	void promenaParticlaRainDensity(){
		
		// The null check covers only this line; the branches below use PozadinaEmiteri directly,
		// so the method must run after onPopulateScene. A value other than the three names
		// rebuilds nothing, but the visibility is still applied.
		if(PozadinaEmiteri!=null)PozadinaEmiteri.setVisible(enableParticles);
		
		if(RainDensity.equalsIgnoreCase("low")){
			
			// particle 1
			PozadinaEmiteri.detachChild(particleSystemRainNajmanji);
			particleSystemRainNajmanji.dispose();
			// At low density, 10 to 15 spawns per second over a 2-second life keep about 20 to 30
			// particles alive, far below the cap of 200.
			MinNajmanjiRain = 10;
			MaxNajmanjiRain = 15;
			MaxBrojCesticaNajmanji = 200;
			particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajmanjiRain, MaxNajmanjiRain, MaxBrojCesticaNajmanji, mRainParticleRegion1, this.getVertexBufferObjectManager());
			particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainNajmanji.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainNajmanji.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainNajmanji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainNajmanji);

			// particle 2
			MinSrednjiRain = 5;
			MaxSrednjiRain = 10;
			MaxBrojCesticaSrednji = 100;			
			PozadinaEmiteri.detachChild(particleSystemRainSrednji);
			particleSystemRainSrednji.dispose();
			particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinSrednjiRain, MaxSrednjiRain, MaxBrojCesticaSrednji, mRainParticleRegion2, this.getVertexBufferObjectManager());
			particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainSrednji.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainSrednji.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainSrednji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainSrednji);
			
			// particle 3
			MinNajveciRain = 3;
			MaxNajveciRain = 6;
			MaxBrojCesticaNajveci = 60;			
			PozadinaEmiteri.detachChild(particleSystemRainNajveci);
			particleSystemRainNajveci.dispose();
			particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajveciRain, MaxNajveciRain, MaxBrojCesticaNajveci, mRainParticleRegion3, this.getVertexBufferObjectManager());
			particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainNajveci.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainNajveci.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainNajveci.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainNajveci);
			
			// particle KRUG
			MinBrojKrugovi = 6;
			MaxBrojKrugovi = 15;
			// At low density, at most 20 particles of this system are alive at once.
			MaxKrugoviNaSceni = 20;			
			PozadinaEmiteri.detachChild(particlesystemMaliKrugovi);
			particlesystemMaliKrugovi.dispose();
			particlesystemMaliKrugovi = new BatchedPseudoSpriteParticleSystem(KrugEmitterMali, MinBrojKrugovi, MaxBrojKrugovi, MaxKrugoviNaSceni, mKrugMaliRegion, this.getVertexBufferObjectManager());
			particlesystemMaliKrugovi.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);	
			particlesystemMaliKrugovi.addParticleInitializer(new ExpireParticleInitializer(2));
			particlesystemMaliKrugovi.addParticleInitializer(new ScaleParticleInitializer(.1f,1));
			// Rebuilt with alpha modifiers that the onCreateScene version lacks: full alpha for
			// the first second, then 1 falling to 0 over the second, reaching 0 at the 2-second
			// expiry.
			particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(0, 1, 0, 0.3f));//spawn
			particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(1, 2, 0.3f, 0.6f));
			particlesystemMaliKrugovi.addParticleModifier(new AlphaParticleModifier(0, 1, 1, 1));
			particlesystemMaliKrugovi.addParticleModifier(new AlphaParticleModifier(1, 2, 1, 0));
			PozadinaEmiteri.attachChild(particlesystemMaliKrugovi);

		}
		else if(RainDensity.equalsIgnoreCase("normal")){

			// particle 1
			PozadinaEmiteri.detachChild(particleSystemRainNajmanji);
			particleSystemRainNajmanji.dispose();
			// The normal values match the start values onCreateScene gives this system.
			MinNajmanjiRain = 45;
			MaxNajmanjiRain = 50;
			MaxBrojCesticaNajmanji = 600;
			particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajmanjiRain, MaxNajmanjiRain, MaxBrojCesticaNajmanji, mRainParticleRegion1, this.getVertexBufferObjectManager());
			particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);			
			particleSystemRainNajmanji.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainNajmanji.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainNajmanji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainNajmanji);

			// particle 2
			MinSrednjiRain = 20;
			MaxSrednjiRain = 30;
			MaxBrojCesticaSrednji = 400;			
			PozadinaEmiteri.detachChild(particleSystemRainSrednji);
			particleSystemRainSrednji.dispose();
			particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinSrednjiRain, MaxSrednjiRain, MaxBrojCesticaSrednji, mRainParticleRegion2, this.getVertexBufferObjectManager());
			particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainSrednji.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainSrednji.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainSrednji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainSrednji);
			
			// particle 3
			MinNajveciRain = 5;
			// Normal here means 5 to 10 spawns per second with a cap of 100, against the 10, 20
			// and 200 that onCreateScene starts with.
			MaxNajveciRain = 10;
			MaxBrojCesticaNajveci = 100;			
			PozadinaEmiteri.detachChild(particleSystemRainNajveci);
			particleSystemRainNajveci.dispose();
			particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajveciRain, MaxNajveciRain, MaxBrojCesticaNajveci, mRainParticleRegion3, this.getVertexBufferObjectManager());
			particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainNajveci.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainNajveci.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainNajveci.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainNajveci);
			
			// particle KRUG
			MinBrojKrugovi = 20;
			MaxBrojKrugovi = 30;
			MaxKrugoviNaSceni = 60;			
			PozadinaEmiteri.detachChild(particlesystemMaliKrugovi);
			particlesystemMaliKrugovi.dispose();
			particlesystemMaliKrugovi = new BatchedPseudoSpriteParticleSystem(KrugEmitterMali, MinBrojKrugovi, MaxBrojKrugovi, MaxKrugoviNaSceni, mKrugMaliRegion, this.getVertexBufferObjectManager());
			particlesystemMaliKrugovi.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);	
			// At normal density particles expire at 1.5 s, halfway through the second-phase
			// modifiers: the scale is 0.3 + 0.5 × (0.6 − 0.3) = 0.45 and alpha is 1 + 0.5 × (−1 −
			// 1) = 0, so the fade ends exactly at expiry.
			particlesystemMaliKrugovi.addParticleInitializer(new ExpireParticleInitializer(1.5f));
			particlesystemMaliKrugovi.addParticleInitializer(new ScaleParticleInitializer(.1f,1));
			particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(0, 1, 0, 0.3f));//spawn
			particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(1, 2, 0.3f, 0.6f));
			particlesystemMaliKrugovi.addParticleModifier(new AlphaParticleModifier(0, 1, 1, 1));
			particlesystemMaliKrugovi.addParticleModifier(new AlphaParticleModifier(1, 2, 1, -1));
			PozadinaEmiteri.attachChild(particlesystemMaliKrugovi);

		}
		else if(RainDensity.equalsIgnoreCase("high")){

			// particle 1
			PozadinaEmiteri.detachChild(particleSystemRainNajmanji);
			particleSystemRainNajmanji.dispose();
			// At high density, 90 to 100 spawns per second over 2 s keep about 180 to 200
			// particles alive, under a cap of 900.
			MinNajmanjiRain = 90;
			MaxNajmanjiRain = 100;
			MaxBrojCesticaNajmanji = 900;
			particleSystemRainNajmanji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajmanjiRain, MaxNajmanjiRain, MaxBrojCesticaNajmanji, mRainParticleRegion1, this.getVertexBufferObjectManager());
			particleSystemRainNajmanji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);			
			particleSystemRainNajmanji.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainNajmanji.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainNajmanji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainNajmanji);

			// particle 2
			MinSrednjiRain = 40;
			MaxSrednjiRain = 60;
			MaxBrojCesticaSrednji = 600;			
			PozadinaEmiteri.detachChild(particleSystemRainSrednji);
			particleSystemRainSrednji.dispose();
			particleSystemRainSrednji = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinSrednjiRain, MaxSrednjiRain, MaxBrojCesticaSrednji, mRainParticleRegion2, this.getVertexBufferObjectManager());
			particleSystemRainSrednji.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainSrednji.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainSrednji.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainSrednji.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainSrednji);
			
			// particle 3
			MinNajveciRain = 20;
			MaxNajveciRain = 40;
			MaxBrojCesticaNajveci = 300;			
			PozadinaEmiteri.detachChild(particleSystemRainNajveci);
			particleSystemRainNajveci.dispose();
			particleSystemRainNajveci = new BatchedPseudoSpriteParticleSystem(RainEmiter, MinNajveciRain, MaxNajveciRain, MaxBrojCesticaNajveci, mRainParticleRegion3, this.getVertexBufferObjectManager());
			particleSystemRainNajveci.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainNajveci.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainNajveci.addParticleInitializer(new ExpireParticleInitializer(2f));
			particleSystemRainNajveci.addParticleInitializer(new AccelerationParticleInitializer<Entity>(0, 0, 11 , 13));
			PozadinaEmiteri.attachChild(particleSystemRainNajveci);
			
			// particle KRUG
			MinBrojKrugovi = 70;
			MaxBrojKrugovi = 100;
			MaxKrugoviNaSceni = 200;			
			PozadinaEmiteri.detachChild(particlesystemMaliKrugovi);
			particlesystemMaliKrugovi.dispose();
			particlesystemMaliKrugovi = new BatchedPseudoSpriteParticleSystem(KrugEmitterMali, MinBrojKrugovi, MaxBrojKrugovi, MaxKrugoviNaSceni, mKrugMaliRegion, this.getVertexBufferObjectManager());
			particlesystemMaliKrugovi.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);	
			// Same 1.5-second life and fade as at normal density, but the scale grows to 0.4 in
			// the first second and then toward 0.7, reaching 0.55 at expiry.
			particlesystemMaliKrugovi.addParticleInitializer(new ExpireParticleInitializer(1.5f));
			particlesystemMaliKrugovi.addParticleInitializer(new ScaleParticleInitializer(.1f,1));
			particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(0, 1, 0, 0.4f));//spawn
			particlesystemMaliKrugovi.addParticleModifier(new ScaleParticleModifier(1, 2, 0.4f, 0.7f));
			particlesystemMaliKrugovi.addParticleModifier(new AlphaParticleModifier(0, 1, 1, 1));
			particlesystemMaliKrugovi.addParticleModifier(new AlphaParticleModifier(1, 2, 1, -1));
			PozadinaEmiteri.attachChild(particlesystemMaliKrugovi);

		}	
		
	}
	
	
	/**
	 * Same swap as promenaParticlaRainSpeed, for the moving drop systems: SmallBrzinaRainDrops
	 * goes on particleSystemRainDropKlizi4, MediumBrzinaRainDrops on 5 and LargeBrzinaRainDrops on
	 * 6. Values other than "slow", "normal" or "fast" change nothing.
	 */
	void promenaParticlaRainDropsSpeed(){
		if(RainDropsBrzina.equalsIgnoreCase("slow")){

			particleSystemRainDropKlizi4.removeParticleInitializer(SmallBrzinaRainDrops);
			SmallBrzinaRainDrops = BrzinaSlowRainDrops4Particle;
			particleSystemRainDropKlizi4.addParticleInitializer(SmallBrzinaRainDrops);

			particleSystemRainDropKlizi5.removeParticleInitializer(MediumBrzinaRainDrops);
			MediumBrzinaRainDrops = BrzinaSlowRainDrops5Particle;
			particleSystemRainDropKlizi5.addParticleInitializer(MediumBrzinaRainDrops);

			particleSystemRainDropKlizi6.removeParticleInitializer(LargeBrzinaRainDrops);
			// Under "slow", system 6 moves at 5 to 8 units per second, covering 30 to 48 units
			// over its 6-second life, apart from gravity.
			LargeBrzinaRainDrops = BrzinaSlowRainDrops6Particle;
			particleSystemRainDropKlizi6.addParticleInitializer(LargeBrzinaRainDrops);
			
		}
		else if(RainDropsBrzina.equalsIgnoreCase("normal")){
			
			particleSystemRainDropKlizi4.removeParticleInitializer(SmallBrzinaRainDrops);
			SmallBrzinaRainDrops = BrzinaMediumRainDrops4Particle;
			particleSystemRainDropKlizi4.addParticleInitializer(SmallBrzinaRainDrops);

			particleSystemRainDropKlizi5.removeParticleInitializer(MediumBrzinaRainDrops);
			MediumBrzinaRainDrops = BrzinaMediumRainDrops5Particle;
			particleSystemRainDropKlizi5.addParticleInitializer(MediumBrzinaRainDrops);

			particleSystemRainDropKlizi6.removeParticleInitializer(LargeBrzinaRainDrops);
			// "normal" uses the Medium drop presets: 40 to 80, 90 to 120 and 10 to 35 units per
			// second.
			LargeBrzinaRainDrops = BrzinaMediumRainDrops6Particle;
			particleSystemRainDropKlizi6.addParticleInitializer(LargeBrzinaRainDrops);

		}
		else if(RainDropsBrzina.equalsIgnoreCase("fast")){

			particleSystemRainDropKlizi4.removeParticleInitializer(SmallBrzinaRainDrops);
			SmallBrzinaRainDrops = BrzinaFastRainDrops4Particle;
			particleSystemRainDropKlizi4.addParticleInitializer(SmallBrzinaRainDrops);

			particleSystemRainDropKlizi5.removeParticleInitializer(MediumBrzinaRainDrops);
			MediumBrzinaRainDrops = BrzinaFastRainDrops5Particle;
			particleSystemRainDropKlizi5.addParticleInitializer(MediumBrzinaRainDrops);

			particleSystemRainDropKlizi6.removeParticleInitializer(LargeBrzinaRainDrops);
			LargeBrzinaRainDrops = BrzinaFastRainDrops6Particle;
			particleSystemRainDropKlizi6.addParticleInitializer(LargeBrzinaRainDrops);

		}	

	}
	
	
	/**
	 * Rebuilds particleSystemRainDropKlizi4 to 6 with the rates and caps for RainDropsDensity,
	 * using the same detach, dispose, rebuild and append steps as promenaParticlaRainDensity. It
	 * needs PozadinaEmiteri to exist and leaves the three systems whose particles stay in place
	 * untouched. Velocity comes afterwards from promenaParticlaRainDropsSpeed.
	 */
	void promenaParticlaRainDropsDensity(){
		
		if(RainDropsDensity.equalsIgnoreCase("low")){

			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi4);
			particleSystemRainDropKlizi4.dispose();
			MinRainDrops4 = 1;
			MaxRainDrops4 = 2;
			// At low density, 1 to 2 spawns per second over a 6-second life would give 6 to 12
			// particles alive, so the cap of 6 is what limits the count.
			MaxBrojCesticaRainDrops4 = 6;
			particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops4, MaxRainDrops4 ,MaxBrojCesticaRainDrops4, mRainDropParticleRegion4, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainDropKlizi4.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi4.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi4.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
			particleSystemRainDropKlizi4.addParticleModifier(new AlphaParticleModifier(0, 6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);

			MinRainDrops5 = 1;
			MaxRainDrops5 = 2;
			MaxBrojCesticaRainDrops5 = 6;
			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi5);
			particleSystemRainDropKlizi5.dispose();
			particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops5, MaxRainDrops5, MaxBrojCesticaRainDrops5, mRainDropParticleRegion5, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);		
			particleSystemRainDropKlizi5.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi5.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi5.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
			particleSystemRainDropKlizi5.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);

			MinRainDrops6 = 1;
			MaxRainDrops6 = 2;
			MaxBrojCesticaRainDrops6 = 6;
			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi6);
			particleSystemRainDropKlizi6.dispose();
			particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops6, MaxRainDrops6, MaxBrojCesticaRainDrops6, mRainDropParticleRegion6, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);				
			particleSystemRainDropKlizi6.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi6.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi6.addParticleInitializer(new ScaleParticleInitializer(.6f,1f));
			particleSystemRainDropKlizi6.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);

		}
		else if(RainDropsDensity.equalsIgnoreCase("normal")){

			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi4);
			particleSystemRainDropKlizi4.dispose();
			MinRainDrops4 = 2;
			MaxRainDrops4 = 4;
			// At normal density, 2 to 4 spawns per second over 6 s would give 12 to 24 particles,
			// capped at 12.
			MaxBrojCesticaRainDrops4 = 12;
			particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops4, MaxRainDrops4 ,MaxBrojCesticaRainDrops4, mRainDropParticleRegion4, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainDropKlizi4.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi4.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi4.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
			particleSystemRainDropKlizi4.addParticleModifier(new AlphaParticleModifier(0, 6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);

			MinRainDrops5 = 2;
			MaxRainDrops5 = 3;
			MaxBrojCesticaRainDrops5 = 12;
			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi5);
			particleSystemRainDropKlizi5.dispose();
			particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops5, MaxRainDrops5, MaxBrojCesticaRainDrops5, mRainDropParticleRegion5, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);		
			particleSystemRainDropKlizi5.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi5.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi5.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
			particleSystemRainDropKlizi5.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);

			MinRainDrops6 = 1;
			MaxRainDrops6 = 3;
			MaxBrojCesticaRainDrops6 = 12;
			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi6);
			particleSystemRainDropKlizi6.dispose();
			particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops6, MaxRainDrops6, MaxBrojCesticaRainDrops6, mRainDropParticleRegion6, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);				
			particleSystemRainDropKlizi6.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi6.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi6.addParticleInitializer(new ScaleParticleInitializer(.6f,1f));
			particleSystemRainDropKlizi6.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);

		}
		else if(RainDropsDensity.equalsIgnoreCase("high")){

			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi4);
			particleSystemRainDropKlizi4.dispose();
			MinRainDrops4 = 4;
			MaxRainDrops4 = 6;
			// At high density, 4 to 6 spawns per second over 6 s would give 24 to 36 particles,
			// capped at 18.
			MaxBrojCesticaRainDrops4 = 18;
			particleSystemRainDropKlizi4 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops4, MaxRainDrops4 ,MaxBrojCesticaRainDrops4, mRainDropParticleRegion4, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi4.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
			particleSystemRainDropKlizi4.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi4.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi4.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
			particleSystemRainDropKlizi4.addParticleModifier(new AlphaParticleModifier(0, 6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi4);

			MinRainDrops5 = 4;
			MaxRainDrops5 = 6;
			MaxBrojCesticaRainDrops5 = 18;
			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi5);
			particleSystemRainDropKlizi5.dispose();
			particleSystemRainDropKlizi5 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops5, MaxRainDrops5, MaxBrojCesticaRainDrops5, mRainDropParticleRegion5, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi5.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);		
			particleSystemRainDropKlizi5.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi5.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi5.addParticleInitializer(new ScaleParticleInitializer(.3f,1f));
			particleSystemRainDropKlizi5.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi5);

			MinRainDrops6 = 4;
			MaxRainDrops6 = 6;
			MaxBrojCesticaRainDrops6 = 18;
			PozadinaEmiteri.detachChild(particleSystemRainDropKlizi6);
			particleSystemRainDropKlizi6.dispose();
			particleSystemRainDropKlizi6 = new BatchedPseudoSpriteParticleSystem(RainDropEmiterStatic, MinRainDrops6, MaxRainDrops6, MaxBrojCesticaRainDrops6, mRainDropParticleRegion6, this.getVertexBufferObjectManager());
			particleSystemRainDropKlizi6.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);				
			particleSystemRainDropKlizi6.addParticleInitializer(new GravityParticleInitializer());
			particleSystemRainDropKlizi6.addParticleInitializer(new ExpireParticleInitializer(6));
			particleSystemRainDropKlizi6.addParticleInitializer(new ScaleParticleInitializer(.6f,1f));
			particleSystemRainDropKlizi6.addParticleModifier(new AlphaParticleModifier(0f,6f, 1f, 0));
			PozadinaEmiteri.attachChild(particleSystemRainDropKlizi6);

		}	
			
		
	}	
	

	/**
	 * Empty: changed settings reach the scene only when onResumeGame rereads them.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

	}
	
 
	/**
	 * Accuracy changes are ignored.
	 */
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {
		
	}


	/**
	 * Touch events are ignored.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		
	}


	

	// parallax metoda
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		// Sets the reading's accuracy to 1 before it is used.
		pAccelerationData.setAccuracy(1);
		// In "portrait" the sensor's X and Y are used as they arrive; every other rotation swaps
		// them.
		orientation = getRotation(this);
		if(orientation.equalsIgnoreCase("portrait")){
			// Values are rounded to two decimals before the dead-zone test, so 0.145 becomes 0.14
			// and fails it.
			pomerajX = precision(2, pAccelerationData.getX());
			pomerajY = precision(2, pAccelerationData.getY());
		}
		else{
			pomerajX = precision(2, pAccelerationData.getY());
			pomerajY = precision(2, pAccelerationData.getX());
		}
		// Updates only when both axes exceed 0.15 in magnitude, in any of the four sign
		// combinations. X at 0.30 with Y at 0.10 is ignored, for example, so tilting along one
		// axis alone leaves the background still.
		if( (pomerajX > 0.15 && pomerajY > 0.15) || (pomerajX > 0.15  && pomerajY < -0.15)
				|| (pomerajX < -0.15 && pomerajY < -0.15) || (pomerajX < -0.15 && pomerajY > 0.15) ){
			// The offset is 17 times the sum of the previous and current accepted readings, i.e.
			// 34 times their average; previous 0.2, 0.3 and current 0.4, 0.3 give 10.2 and 10.2.
			parallaxBackground.setParallaxValue((pomerajXPrethodni + pomerajX)*17, (pomerajYPrethodni + pomerajY)*17);
			// The previous values change only on accepted readings, so ignored readings never
			// enter the sum.
			pomerajXPrethodni = pomerajX;
			pomerajYPrethodni = pomerajY;			
		}
		
	} 
	
}
