/*
 * Runs an AndEngine live wallpaper that draws one chosen background picture behind eight
 * additive-blended particle systems and shifts that background as the device tilts. The engine
 * lifecycle sets the call order: onCreateEngineOptions picks a 1000x560 or 560x1000 camera from
 * the screen shape, onCreateResources loads the eight particle textures and the background atlas,
 * onCreateScene builds the particle systems and the background sprite, and onPopulateScene groups
 * the systems under one parent entity. Each onResumeGame re-reads the shared preferences and, on
 * the update thread, rebuilds the systems for the chosen density and attaches velocity for the
 * chosen speed. Accelerometer readings feed the parallax background, and configuration changes
 * rescale the particle parent and the sprite when the screen turns.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.opengl.GLES20;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.particle.modifier.RotationParticleModifier;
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
 * Acts as its own accelerometer listener, preference listener and touch listener. All scene
 * objects live in instance fields shared between the lifecycle callbacks, so onResumeGame and
 * onConfigurationChanged depend on onCreateScene and onPopulateScene having filled those fields
 * first.
 */
public class FLW_Wallpaper_CloverWallpaperActivity extends FLW_TouchLiveWallpaperService implements IAccelerationListener, OnSharedPreferenceChangeListener, FLW_IOnTouchListener  {

	/**
	 * Fast speed set: each of the eight particle systems has its own velocity range, given as
	 * minimum x, maximum x, minimum y and maximum y; promenaParticlaBrzina installs these when the
	 * speed preference is "fast". Every y bound in all three speed sets is negative, so the sets
	 * differ mainly in y size; for example Najmanji1 takes y from -80 to -130 here, against -50 to
	 * -100 for normal and -20 to -70 for slow.
	 */
	private VelocityParticleInitializer<Entity> BrzinaFastNajmanji1Particle = new VelocityParticleInitializer<Entity>(-60, 60, -80, -130);
	private VelocityParticleInitializer<Entity> BrzinaFastNajmanji2Particle = new VelocityParticleInitializer<Entity>(-60, 60, -90, -140);
	private VelocityParticleInitializer<Entity> BrzinaFastNajmanji3Particle = new VelocityParticleInitializer<Entity>(-60, 60, -80, -130);
	/**
	 * The Najveci entries use much larger x values than the rest: the first takes x between -250
	 * and -450 and the second between 350 and 450, so these two systems drift sideways in opposite
	 * x directions, while the other systems spread around an x of zero.
	 */
	private VelocityParticleInitializer<Entity> BrzinaFastNajveci1Particle = new VelocityParticleInitializer<Entity>(-250, -450, -250, -530);
	private VelocityParticleInitializer<Entity> BrzinaFastNajveci2Particle = new VelocityParticleInitializer<Entity>(350, 450, -450, -510);
	private VelocityParticleInitializer<Entity> BrzinaFastSrednji1Particle = new VelocityParticleInitializer<Entity>(-90, 90, -100, -200);
	private VelocityParticleInitializer<Entity> BrzinaFastSrednji2Particle = new VelocityParticleInitializer<Entity>(-90, 90, -110, -210);
	private VelocityParticleInitializer<Entity> BrzinaFastSrednji3Particle = new VelocityParticleInitializer<Entity>(-90, 90, -110, -150);


	/**
	 * Normal speed set, installed for "normal"; its x ranges equal those of the fast set and only
	 * the y ranges are smaller in size, such as Srednji1 at -70 to -170 against -100 to -200 when
	 * fast.
	 */
	private VelocityParticleInitializer<Entity> BrzinaNormalNajmanji1Particle = new VelocityParticleInitializer<Entity>(-60, 60, -50, -100);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajmanji2Particle = new VelocityParticleInitializer<Entity>(-60, 60, -60, -100);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajmanji3Particle = new VelocityParticleInitializer<Entity>(-60, 60, -50, -100);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajveci1Particle = new VelocityParticleInitializer<Entity>(-250, -450, -200, -480);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajveci2Particle = new VelocityParticleInitializer<Entity>(350, 450, -400, -460);
	private VelocityParticleInitializer<Entity> BrzinaNormalSrednji1Particle = new VelocityParticleInitializer<Entity>(-90, 90, -70, -170);
	private VelocityParticleInitializer<Entity> BrzinaNormalSrednji2Particle = new VelocityParticleInitializer<Entity>(-90, 90, -80, -180);
	private VelocityParticleInitializer<Entity> BrzinaNormalSrednji3Particle = new VelocityParticleInitializer<Entity>(-90, 90, -80, -120);

	
	/**
	 * Slow speed set, installed for "slow"; besides smaller y values, the Srednji x ranges narrow
	 * from ±90 to ±60 and the second Najveci x range drops to 250 to 350.
	 */
	private VelocityParticleInitializer<Entity> BrzinaSlowNajmanji1Particle = new VelocityParticleInitializer<Entity>(-60, 60, -20, -70);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajmanji2Particle = new VelocityParticleInitializer<Entity>(-60, 60, -40, -70);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajmanji3Particle = new VelocityParticleInitializer<Entity>(-60, 60, -30, -70);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajveci1Particle = new VelocityParticleInitializer<Entity>(-250, -450, -150, -400);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajveci2Particle = new VelocityParticleInitializer<Entity>(250, 350, -300, -360);
	private VelocityParticleInitializer<Entity> BrzinaSlowSrednji1Particle = new VelocityParticleInitializer<Entity>(-60, 60, -40, -120);
	private VelocityParticleInitializer<Entity> BrzinaSlowSrednji2Particle = new VelocityParticleInitializer<Entity>(-60, 60, -5, -110);
	private VelocityParticleInitializer<Entity> BrzinaSlowSrednji3Particle = new VelocityParticleInitializer<Entity>(-60, 60, -50, -90);

	
	/**
	 * The velocity initializer currently attached to each system. promenaParticlaBrzina removes
	 * the instance held here before storing and adding the new choice, so a speed change replaces
	 * the previous instance rather than adding a second one. All eight start null.
	 */
	private VelocityParticleInitializer<Entity> BrzinaNajmanji1, BrzinaNajmanji2, BrzinaNajmanji3, BrzinaNajveci1, BrzinaNajveci2, 
	BrzinaSrednji1, BrzinaSrednji2, BrzinaSrednji3;
	
	
	/**
	 * Screen metrics refreshed in several callbacks; sirina and visina below copy its pixel width
	 * and height.
	 */
	DisplayMetrics displayMetrics;
	EngineOptions options;
	private Camera mCamera;
	/**
	 * Orientation the engine options were built for, 1 for landscape and 0 for portrait. Being
	 * static, one value is shared by every instance of this class in the process;
	 * onConfigurationChanged branches on it.
	 */
	private static int MODE;
	/**
	 * Camera size in scene units, either 1000x560 or 560x1000, chosen from the screen shape in
	 * onCreateEngineOptions.
	 */
	private int CAMERA_WIDTH;
	private int CAMERA_HEIGHT;
	/**
	 * A single 1100x1100 atlas holds the background picture; every region in mapOfTextures is
	 * placed at its origin, so all those regions cover the same corner of the atlas.
	 */
	private BitmapTextureAtlas BackgroundTexture;
	/**
	 * Maps the keys "bg1" through "bgN", N being FLW_UIApplication.TOTAL_NUM_OF_BGDS, to regions
	 * of BackgroundTexture. The optionBackground value is used directly as a key here and as the
	 * asset file name in onResumeGame, so it has to follow this bgN form or get returns null.
	 */
	HashMap<String, ITextureRegion> mapOfTextures;
	FLW_Wallpaper_ParallaxBackground2d parallaxBackground;
	/**
	 * Key of the chosen background picture, read from the optionBackground preference.
	 */
	String pozadina ;
	Sprite bg;
	/**
	 * Parent entity of all eight particle systems; scaling, moving or hiding it acts on every
	 * system at once, which onConfigurationChanged and promenaParticlaGustina rely on.
	 */
	Entity PozadinaEmiteri;
	private Scene mScene;

	/**
	 * The eight particle systems in three size groups. promenaParticlaGustina disposes and
	 * replaces them, so a reference kept to an older instance points at a disposed system after a
	 * density change.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemNajmanji1, particleSystemNajmanji2, particleSystemNajmanji3, particleSystemSrednji1, particleSystemSrednji2,
	particleSystemSrednji3, particleSystemNajveci1, particleSystemNajveci2;

	/**
	 * One texture and one full-size region per system, filled in onCreateResources and reused by
	 * every rebuilt system.
	 */
	private ITexture mSnowParticleNajveci1, mSnowParticleNajveci2, mSnowParticleSrednji1, mSnowParticleSrednji2,mSnowParticleSrednji3,
	mSnowParticleNajmanji1, mSnowParticleNajmanji2, mSnowParticleNajmanji3;
	private ITextureRegion mSnowParticleRegionNajveci1, mSnowParticleRegionNajveci2, mSnowParticleRegionSrednji1, mSnowParticleRegionSrednji2,mSnowParticleRegionSrednji3,
	mSnowParticleRegionNajmanji1, mSnowParticleRegionNajmanji2, mSnowParticleRegionNajmanji3;
	
	/**
	 * Rectangle emitters given as centre x, centre y, width and height. In onCreateScene and at
	 * low and normal density, Najmanji1, Srednji2 and Najveci2 emit from SnegEmiterDesno and the
	 * other five from SnegEmiter; one emitter object is shared by several systems, so changing its
	 * position or size moves every system that uses it.
	 */
	RectangleParticleEmitter Proba = new RectangleParticleEmitter(500, 1000, 1000, 200);
	RectangleParticleEmitter SnegEmiter = new RectangleParticleEmitter(500, 1000, 1000, -100);
	RectangleParticleEmitter SnegEmiterDesno = new RectangleParticleEmitter(500, 1000, 1000, 200);

	
	/**
	 * Emission rate bounds in particles per second, passed to each system's constructor; they are
	 * read only at construction, so changing one alone does not affect a running system.
	 */
	private float MinNajmanji1,MinNajmanji2,MinNajmanji3;
	private float MaxNajmanji1, MaxNajmanji2,MaxNajmanji3;
	/**
	 * Maximum live particle count per system; together with the lifetime it limits how many
	 * particles are on screen at once.
	 */
	private int MaxBrojCesticaNajmanji1, MaxBrojCesticaNajmanji2,MaxBrojCesticaNajmanji3;
	private float MinSrednji1, MinSrednji2, MinSrednji3;
	private float MaxSrednji1, MaxSrednji2, MaxSrednji3;
	private int MaxBrojCesticaSrednji1, MaxBrojCesticaSrednji2,MaxBrojCesticaSrednji3;
	private float MinNajveci1, MinNajveci2;
	private float MaxNajveci1, MaxNajveci2;
	private int MaxBrojCesticaNajveci1, MaxBrojCesticaNajveci2;
	/**
	 * Preferences object, fetched again in onCreateScene and onResumeGame, each time registering
	 * this class as its change listener.
	 */
	private SharedPreferences mPrefs;
	/**
	 * Boxed flags from optionParallax and optionEnableParticles, set only in onResumeGame; they
	 * stay null until that runs, and promenaParticlaGustina unboxes ParticlesEnabled when passing
	 * it to setVisible.
	 */
	Boolean Parallax, ParticlesEnabled;
	/**
	 * Last rotation name produced by getRotation, which writes it here as a side effect besides
	 * returning it.
	 */
	String orientation;
	int sirina,visina;
	/**
	 * Latest tilt on the two screen axes after rounding to two decimals; the Prethodni pair holds
	 * the values of the last reading that moved the background and starts at 0.
	 */
	float pomerajX, pomerajY;
	float pomerajXPrethodni =0, pomerajYPrethodni = 0;
	/**
	 * TrenutnaGustina is the density last applied and starts null, so the first density check
	 * always counts as a change; SnowGustina and SnowBrzina are the preference values waiting to
	 * be applied.
	 */
	String TrenutnaGustina, SnowGustina, SnowBrzina;
	
	/**
	 * Reads the real screen size and picks the camera from its shape: wider than tall gives the
	 * 1000x560 landscape camera at (0, 220), anything else, a square screen included, gives the
	 * 560x1000 portrait camera at (220, 0). A 1920x1080 screen takes the landscape branch and sets
	 * MODE to 1. Besides returning the options it overwrites mCamera, options, CAMERA_WIDTH,
	 * CAMERA_HEIGHT and MODE, so calling it again, as onConfigurationChanged does, refreshes those
	 * fields even when the return value is dropped.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {

		displayMetrics = new DisplayMetrics();
		WindowManager w  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
		w.getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;

		if(sirina>visina)
		{
			CAMERA_WIDTH = 1000;
			CAMERA_HEIGHT = 560; 

			MODE = 1;
			mCamera = new Camera(0, 220, CAMERA_WIDTH, CAMERA_HEIGHT);	

			// RatioResolutionPolicy keeps the camera's aspect ratio on any screen, and the sensor
			// orientation lets the display turn within the chosen landscape or portrait pair.
			options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);

		}
		else
		{
			CAMERA_WIDTH = 560;
			CAMERA_HEIGHT = 1000; 

			MODE = 0;
			mCamera = new Camera(220, 0, CAMERA_WIDTH, CAMERA_HEIGHT);	
			options = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);

		}
		return options;
	}
	
	/**
	 * Loads the eight particle textures, wraps each in a region covering the whole image, uploads
	 * them, then fills the background atlas and starts the accelerometer. The callback at the end
	 * tells the engine that resources are ready, so scene creation starts only after all of this
	 * has run.
	 */
	@Override
	public void onCreateResources(IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// An IOException from any asset ends the try block at that file and is only printed; the
		// region extraction and load calls below still run with whatever textures were assigned.
		try {
			mSnowParticleNajveci1 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajveci2 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);

			mSnowParticleSrednji1 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e3.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji2 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e4.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji3 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e5.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);


			mSnowParticleNajmanji1 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e6.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji2 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e7.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji3 = new AssetBitmapTexture(this.getTextureManager(), this.getAssets(), "gfx/e8.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		} catch (IOException e) {
			e.printStackTrace();
		}

		// A region extracted from a texture spans the full image, so each particle is drawn from
		// the whole bitmap of its texture.
		mSnowParticleRegionNajveci1 = TextureRegionFactory.extractFromTexture(mSnowParticleNajveci1);
		mSnowParticleRegionNajveci2 = TextureRegionFactory.extractFromTexture(mSnowParticleNajveci2);

		mSnowParticleRegionSrednji1 = TextureRegionFactory.extractFromTexture(mSnowParticleSrednji1);
		mSnowParticleRegionSrednji2 = TextureRegionFactory.extractFromTexture(mSnowParticleSrednji2);
		mSnowParticleRegionSrednji3 = TextureRegionFactory.extractFromTexture(mSnowParticleSrednji3);

		mSnowParticleRegionNajmanji1 = TextureRegionFactory.extractFromTexture(mSnowParticleNajmanji1);
		mSnowParticleRegionNajmanji2 = TextureRegionFactory.extractFromTexture(mSnowParticleNajmanji2);
		mSnowParticleRegionNajmanji3 = TextureRegionFactory.extractFromTexture(mSnowParticleNajmanji3);

	
		// load() submits each texture to the texture manager so it is on the GPU by the time the
		// particle systems first draw.
		mSnowParticleNajveci1.load();
		mSnowParticleNajveci2.load();

		mSnowParticleSrednji1.load();
		mSnowParticleSrednji2.load();
		mSnowParticleSrednji3.load();

		mSnowParticleNajmanji1.load();
		mSnowParticleNajmanji2.load();
		mSnowParticleNajmanji3.load();
	
		// Plain bilinear filtering here, unlike the premultiplied-alpha option given to the
		// particle textures.
		BackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1100, 1100, TextureOptions.BILINEAR);
		mapOfTextures = new HashMap<String, ITextureRegion>();

		// Every picture is added at 0,0 of the same atlas, so the sources overlap; if
		// TOTAL_NUM_OF_BGDS were 3, the atlas would get gfx/bg1.jpg, bg2.jpg and bg3.jpg at the
		// same spot and mapOfTextures the keys bg1, bg2 and bg3.
		for(int i = 1; i <= FLW_UIApplication.TOTAL_NUM_OF_BGDS; i++) 
		{
			mapOfTextures.put("bg"+i,BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this,"gfx/bg"+i+".jpg", 0, 0));
		}
		// Loaded only after all sources are added, so the atlas is built from the complete source
		// list.
		BackgroundTexture.load();

		// Starts tilt updates with this class as listener; onResumeGame later enables or disables
		// them again from optionParallax, and onPauseGame switches them off.
		this.enableAccelerationSensor(this);
		
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	
	/**
	 * Dithering is set on the render options before the Engine is constructed from them, since the
	 * options are handed to the constructor here.
	 */
	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		pEngineOptions.getRenderOptions().setDithering(true);
		return new org.andengine.engine.Engine(pEngineOptions);
	}
	
	/**
	 * Builds the scene, the parallax background and the eight particle systems with starting
	 * rates, caps, lifetimes and looks, then reads the preferences and places the background
	 * sprite. No velocity initializer is added here; promenaParticlaBrzina attaches speed later
	 * from onResumeGame. The systems are not in the scene yet, onPopulateScene attaches them.
	 */
	@Override
	public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
				// Registers a frame-rate logger on the engine's update loop.
				this.mEngine.registerUpdateHandler(new FPSLogger());
				mScene = new Scene();
			
				parallaxBackground = new FLW_Wallpaper_ParallaxBackground2d(0.59607846f, 0.83137256f, 0.8627451f);
				
				// Najmanji1 emits 5 to 15 particles per second, each living 3 to 12 seconds, with
				// at most 150 alive: at the top rate and longest life 15 × 12 = 180 particles
				// would be wanted, so the cap of 150 can hold it back.
				MinNajmanji1 = 5;
				MaxNajmanji1 = 15;
				MaxBrojCesticaNajmanji1 = 150;

				particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1,
						mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());

				// GL_SRC_ALPHA with GL_ONE adds each particle's colour, weighted by its alpha,
				// onto what is already drawn, so overlapping particles brighten rather than hide
				// each other; every system in this class is given the same blend.
				particleSystemNajmanji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				// Initializers run once for each new particle: lifetime 3 to 12 seconds, scale 0.2
				// to 0.7, starting rotation 0 to 50 degrees and alpha 0.5 to 1, each picked at
				// random inside its range.
				particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(3,12));

				particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.7f));

				particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

				//Najmanji2

				MinNajmanji2 = 10;
				MaxNajmanji2 = 20;
				MaxBrojCesticaNajmanji2 = 200;

				// Najmanji2 and Najmanji3 share SnegEmiter while Najmanji1 uses SnegEmiterDesno;
				// they differ in rate, cap and scale, with Najmanji3 the densest at 15 to 25 per
				// second and up to 250 alive.
				particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2,
						mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());

				particleSystemNajmanji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(3,12));

				particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.8f));

				particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));
	    		
				//Najmanji3
				
				MinNajmanji3 = 15;
				MaxNajmanji3 = 25;
				MaxBrojCesticaNajmanji3 = 250;

				particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3,
						mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());

				particleSystemNajmanji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(3,12));

				particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));
				
			

				//Srednji1
				
				MinSrednji1 = 5;
				MaxSrednji1 = 10;
				MaxBrojCesticaSrednji1 = 100;

				// The Srednji systems get a higher minimum alpha of 0.75 and scales reaching 1,
				// larger than the Najmanji group's, plus two rotation modifiers the Najmanji
				// systems lack.
				particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1, MaxBrojCesticaSrednji1,
						mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());

				particleSystemSrednji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(3,12));

				particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.3f, 1f));

				particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				// Each modifier turns a particle from 0 to 360 degrees, the first across ages 0 to
				// 6 seconds and the second across 6 to 12, so a particle living the full 12
				// seconds spins twice; with the default linear change, one that expires at 3
				// seconds reaches only 0 + 360 × 3 / 6 = 180 degrees.
				particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360)); //Ovo je za rotiranje, ukljuceno

				particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));


				//Srednji2
				
				MinSrednji2 = 10;
				MaxSrednji2 = 15;
				MaxBrojCesticaSrednji2 = 150;

				particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinSrednji2, MaxSrednji2, MaxBrojCesticaSrednji2,
						mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());

				particleSystemSrednji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(3,12));

				particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.8f));

				particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));

				particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				
				//Srednji3
				
				MinSrednji3 = 10;
				MaxSrednji3 = 15;
				MaxBrojCesticaSrednji3 = 150;

				particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3, MaxBrojCesticaSrednji3,
						mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());

				particleSystemSrednji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(3,12));

				particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.4f, 1));

				particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));

				particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				
				
				//Najveci1
				
				MinNajveci1 = 1;
				MaxNajveci1 = 2;
				MaxBrojCesticaNajveci1 = 20;

				// Najveci1 emits only 1 to 2 particles per second with a shorter 1 to 6 second
				// life, so at most about 2 × 6 = 12 are alive at once, below its cap of 20.
				particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1, MaxBrojCesticaNajveci1,
						mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());

				particleSystemNajveci1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(1,6));

				particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.5f, 2f));

				particleSystemNajveci1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemNajveci1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1));

				particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));

				particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));

				//Najveci2
				
				MinNajveci2 = 1;
				MaxNajveci2 = 2;
				MaxBrojCesticaNajveci2 = 20;

				// Najveci2 mirrors Najveci1 but emits from SnegEmiterDesno and uses the second
				// large texture.
				particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajveci2, MaxNajveci2, MaxBrojCesticaNajveci2,
						mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());

				particleSystemNajveci2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE);
				
				particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(1,6));

				particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.5f, 2f));

				particleSystemNajveci2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				particleSystemNajveci2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1));

				particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));

				particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));

				// Preferences are read from the file named by
				// FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME in private mode. This class
				// registers as the listener for it.
				mPrefs = this.getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
				mPrefs.registerOnSharedPreferenceChangeListener(this);

				onSharedPreferenceChanged(mPrefs, null);

				// The same three preference reads appear in onResumeGame; pozadina is needed here
				// to pick the sprite's region, while speed and density only take effect when
				// onResumeGame runs its update-thread task. Missing keys fall back to the string
				// resources firstPicture, firstSnowSpeed and firstSnowDensity.
				pozadina = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
				SnowBrzina = mPrefs.getString("optionSnowSpeed", getString(R.string.firstSnowSpeed));
				SnowGustina = mPrefs.getString("optionSnowDensity", getString(R.string.firstSnowDensity));
				
				  // Fresh metrics, held in a local that hides the field of the same name, give the
				  // current orientation for placing the sprite.
				  DisplayMetrics displayMetrics = new DisplayMetrics();
			          WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);              
			          w.getDefaultDisplay().getMetrics(displayMetrics);

			          sirina = displayMetrics.widthPixels;
			          visina =  displayMetrics.heightPixels;

				// Taller than wide places the sprite at (-270, -50), otherwise at (-50, -270), the
				// same pair swapped, just as the camera origins swap between (220, 0) and (0,
				// 220). A pozadina value that is not a key of mapOfTextures passes a null region
				// here.
				if(visina>sirina)
					bg = new Sprite(-270, -50, mapOfTextures.get(pozadina), this.getVertexBufferObjectManager());
				else
					bg = new Sprite(-50, -270, mapOfTextures.get(pozadina), this.getVertexBufferObjectManager());



				// The sprite is wrapped as a parallax entity with factors 0.1 and 0.1 and becomes
				// the scene background, which onAccelerationChanged moves through
				// setParallaxValue.
				parallaxBackground.attachParallaxEntity(new FLW_Wallpaper_ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, bg));
				mScene.setBackground(parallaxBackground);
				mScene.setBackgroundEnabled(true);
				// Handing the scene back lets the engine go on to onPopulateScene.
				pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}
	
	/**
	 * Groups all eight systems under PozadinaEmiteri and attaches that one entity to the scene, so
	 * later code can scale, move, hide or swap systems through a single parent. Siblings draw in
	 * attach order, so the Najveci systems, added last, draw over the others.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
				PozadinaEmiteri = new Entity();

				PozadinaEmiteri.attachChild(particleSystemNajmanji1);
				PozadinaEmiteri.attachChild(particleSystemNajmanji2);
				PozadinaEmiteri.attachChild(particleSystemNajmanji3);

				PozadinaEmiteri.attachChild(particleSystemSrednji1);
				PozadinaEmiteri.attachChild(particleSystemSrednji2);
				PozadinaEmiteri.attachChild(particleSystemSrednji3);

				PozadinaEmiteri.attachChild(particleSystemNajveci1);
				PozadinaEmiteri.attachChild(particleSystemNajveci2);

				mScene.attachChild(PozadinaEmiteri);
				pOnPopulateSceneCallback.onPopulateSceneFinished();
			
	}
	
	@Override
	public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {

	}
	/**
	 * Turns each accelerometer reading into a background offset. Readings are rounded to two
	 * decimals, mapped to screen axes by the current rotation, and used only when both axes exceed
	 * 0.15 in size; the offset passed on is the sum of this reading and the previous accepted one,
	 * times 17.
	 */
	@Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
		
		pAccelerationData.setAccuracy(1);
    				// Only ROTATION_0 keeps the sensor axes as they are; every other rotation, 90,
    				// 180 and 270 alike, swaps x and y without changing sign.
    				orientation = getRotation(this);
				       if (orientation.equalsIgnoreCase("portrait")){
							// Rounding happens before the threshold test, so it can decide
							// borderline readings: 0.1549 rounds to 0.15, which is not above 0.15
							// and so is ignored.
							pomerajX = precision(2,pAccelerationData.getX());
			    			pomerajY = precision(2,pAccelerationData.getY());
				       } else {
				    		pomerajX = precision(2,pAccelerationData.getY());
			    			pomerajY = precision(2,pAccelerationData.getX());
				       }
				       
					       // The four clauses together mean |x| > 0.15 and |y| > 0.15 with any
					       // signs, so a reading such as x = 0.40, y = 0.10 is ignored and the
					       // background stays where it was.
					       if ((pomerajX >0.15 && pomerajY>0.15) ||(pomerajX >0.15 && pomerajY<-0.15)||( pomerajX <-0.15 && pomerajY<-0.15) || (pomerajX <-0.15 && pomerajY>0.15)  ){
							    // Adding the previous accepted reading smooths between steps: from
							    // previous (0, 0), a reading (0.20, -0.30) gives (0.20 × 17, -0.30
							    // × 17) = (3.4, -5.1); the next accepted reading (0.25, -0.30)
							    // then gives (0.45 × 17, -0.60 × 17) = (7.65, -10.2).
							    parallaxBackground.setParallaxValue((pomerajXPrethodni+pomerajX)*17, (pomerajYPrethodni+pomerajY)*17);
		
						    	 // Only accepted readings update the previous pair, so ignored
						    	 // readings leave no trace in the next sum.
						    	 pomerajXPrethodni = pomerajX; 
						    	 pomerajYPrethodni = pomerajY;
				
					       }
					       
			      			

	}

	/**
	 * Runs each time the wallpaper becomes visible again: re-reads every preference, switches the
	 * tilt sensor on or off, queues the particle rebuild and speed change on the update thread,
	 * and resets the background atlas to the chosen picture. Because the density step compares
	 * against TrenutnaGustina, resuming with unchanged density keeps the current systems and only
	 * swaps their velocity initializers.
	 */
	@Override
	public void onResumeGame() {
	    super.onResumeGame();
	    mPrefs = this.getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	    mPrefs.registerOnSharedPreferenceChangeListener(this);
	    onSharedPreferenceChanged(mPrefs, null);
		pozadina = mPrefs.getString("optionBackground", getString(R.string.firstPicture));
	    SnowBrzina = mPrefs.getString("optionSnowSpeed", getString(R.string.firstSnowSpeed));
		SnowGustina = mPrefs.getString("optionSnowDensity", getString(R.string.firstSnowDensity));
		// Both flags default to true when their keys are missing.
		Parallax = mPrefs.getBoolean("optionParallax", true);
		ParticlesEnabled = mPrefs.getBoolean("optionEnableParticles", true);

		displayMetrics = new DisplayMetrics();
		WindowManager w  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
		w.getDefaultDisplay().getMetrics(displayMetrics);
		sirina = displayMetrics.widthPixels;
		visina = displayMetrics.heightPixels;
		
		   	// With optionParallax off the sensor is stopped here even though onCreateResources
		   	// started it.
		   	if (Parallax)
		     		this.enableAccelerationSensor(this);
		    	else
		    	{
		    		this.disableAccelerationSensor();
		    	}
		    	// Density must be applied before speed. The density step replaces the particle
		    	// systems with new ones that have no velocity initializer, and
		    	// promenaParticlaBrzina then adds the velocity to those new instances. Both run on
		    	// the update thread, so the scene is not changed while it goes through it.
		    	mEngine.runOnUpdateThread(new Runnable() {
		    		@Override
		    		public void run() {
		    			promenaParticlaGustina();
		    			promenaParticlaBrzina();
		    		}
		    	});
		    
		
				
				// Clears the atlas's source list and adds only gfx/<pozadina>.jpg at 0,0, the spot
				// every region in mapOfTextures covers, the bg sprite's region included; the
				// region returned by createFromAsset is not kept, since the sprite already has one
				// at that position.
				BackgroundTexture.clearTextureAtlasSources(); 
				BitmapTextureAtlasTextureRegionFactory.createFromAsset(BackgroundTexture, this,"gfx/"+pozadina+".jpg", 0, 0);

	}

	/**
	 * Stops tilt updates through the engine and returns the engine's result; onResumeGame and
	 * onPauseGame call it.
	 */
	protected boolean disableAccelerationSensor() {

			return mEngine.disableAccelerationSensor(this);
	}
	/**
	 * Stops the accelerometer while the wallpaper is hidden; onResumeGame switches it back on only
	 * when optionParallax is true.
	 */
	@Override
	public void onPauseGame() {
	    super.onPauseGame();
	    this.disableAccelerationSensor();

	}
	
	 /**
	  * Asks the service to stop and requests a garbage collection before the superclass's own
	  * teardown runs.
	  */
	 @Override
	    public void onDestroy() {
	        stopSelf();
	        System.gc();
	        super.onDestroy();
	    }

	  
	  /**
	   * Adapts the existing scene when the screen turns instead of rebuilding it. MODE tells which
	   * camera the engine was built with: when the new orientation matches it, scales return to 1
	   * and the emitter parent to (0, 0); when it differs, the parent and sprite are stretched by
	   * 0.56 and 1.79 on opposite axes, 0.56 being 560/1000 and 1.79 about 1000/560. If the scene
	   * is not populated yet, PozadinaEmiteri or bg is null and onCreate() is called instead. Each
	   * branch also refreshes sirina and visina.
	   */
	  @Override
	  public void onConfigurationChanged(android.content.res.Configuration newConfig) 
	  {
		     super.onConfigurationChanged(newConfig);
		    
		     if(MODE==0){ //PORTRAIT
		    	 if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
		    	 {
		    			
		    			// Called for its effect on the camera fields and MODE; the returned
		    			// options are not used here. With the screen in portrait it leaves MODE at
		    			// 0.
		    			onCreateEngineOptions();
		    			if(PozadinaEmiteri!=null&&bg!=null)
						{
						PozadinaEmiteri.setScale(1);
				    	PozadinaEmiteri.setPosition(0, 0);
				    	bg.setScale(1);
						displayMetrics = new DisplayMetrics();
						WindowManager w  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
						w.getDefaultDisplay().getMetrics(displayMetrics);
						sirina = displayMetrics.widthPixels;
						visina = displayMetrics.heightPixels;
						}
		    			else
		    			{
		    				onCreate();
		    			}
		    			 
		    
		        } 
		        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) 
		        { 
		        	// Portrait-built camera now on a landscape screen: y is stretched by 1.79 and
		        	// x squeezed to 0.56, and the parent shifts to (220, -340); the sprite gets
		        	// the same scales but keeps its position.
		        	if(PozadinaEmiteri!=null&&bg!=null)
	    			{
		        	PozadinaEmiteri.setScaleY(1.79f);
			    	PozadinaEmiteri.setScaleX(0.56f);
			        PozadinaEmiteri.setPosition(220,-340);
			    	bg.setScaleY(1.79f);
			    	bg.setScaleX(0.56f);
			    	displayMetrics = new DisplayMetrics();
					WindowManager w  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
					w.getDefaultDisplay().getMetrics(displayMetrics);
					sirina = displayMetrics.widthPixels;
					visina = displayMetrics.heightPixels;
	    			}
	    			else
	    			{
	    				onCreate();
	    			}
		        	
		        }
			}
		     else if(MODE==1){ //LANDSCAPE
		    	 if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) 
			     { 
		    			// Landscape-built camera now on a portrait screen: the same two factors on
		    			// swapped axes, with the parent moved to (-400, 220).
		    			if(PozadinaEmiteri!=null&&bg!=null)
		    			{
			    		PozadinaEmiteri.setScaleY(0.56f);
				    	PozadinaEmiteri.setScaleX(1.79f);
				        PozadinaEmiteri.setPosition(-400,220);
				    	bg.setScaleY(0.56f);
				    	bg.setScaleX(1.79f);
				    	
						displayMetrics = new DisplayMetrics();
						WindowManager w  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
						w.getDefaultDisplay().getMetrics(displayMetrics);
						sirina = displayMetrics.widthPixels;
						visina = displayMetrics.heightPixels;
		    			}
		    			else
		    			{
		    				onCreate();
		    			}
				        
					}
					else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
					{
				        // Back in the orientation the camera was built for, so any earlier stretch
				        // is undone by scale 1 and position (0, 0).
				        onCreateEngineOptions();
				        	if(PozadinaEmiteri!=null&&bg!=null)
				        	{
				        	PozadinaEmiteri.setScale(1);
					    	PozadinaEmiteri.setPosition(0, 0);
					    	bg.setScale(1);
					    	displayMetrics = new DisplayMetrics();
							WindowManager w  = (WindowManager) getSystemService(Context.WINDOW_SERVICE);		
							w.getDefaultDisplay().getMetrics(displayMetrics);
							sirina = displayMetrics.widthPixels;
							visina = displayMetrics.heightPixels;
				        }
				        	else
				        	{
				        			onCreate();
				        	}
					}
		     }
	    }
	 /**
	  * Applies SnowBrzina to all eight systems by removing each one's current velocity initializer
	  * and adding the matching instance from the slow, normal or fast set, storing it in the
	  * Brzina field so the next call can remove it. The same shared instances are reused on every
	  * call, so no initializer objects are created here. A value other than slow, normal or fast,
	  * compared ignoring case, leaves every system unchanged. Initializers act when a particle
	  * spawns, so particles already moving keep their old velocity.
	  */
	 void promenaParticlaBrzina()
	 {
		   		if(SnowBrzina.equalsIgnoreCase("slow"))
				{
				    					// Removal must come before the field is reassigned: the
				    					// field still names the instance added last time, and once
				    					// overwritten that instance could no longer be named for
				    					// removal.
				    					particleSystemNajmanji1.removeParticleInitializer(BrzinaNajmanji1);
				    					BrzinaNajmanji1=BrzinaSlowNajmanji1Particle;
				    			    	particleSystemNajmanji1.addParticleInitializer(BrzinaNajmanji1); 

				    			    	particleSystemNajmanji2.removeParticleInitializer(BrzinaNajmanji2);
				    			    	BrzinaNajmanji2=BrzinaSlowNajmanji2Particle;
				    			    	particleSystemNajmanji2.addParticleInitializer(BrzinaNajmanji2); 

				    			    	particleSystemNajmanji3.removeParticleInitializer(BrzinaNajmanji3);
				    			    	BrzinaNajmanji3=BrzinaSlowNajmanji3Particle;
				    			    	particleSystemNajmanji3.addParticleInitializer(BrzinaNajmanji3); 

				    			    	particleSystemSrednji1.removeParticleInitializer(BrzinaSrednji1);
				    			    	BrzinaSrednji1=BrzinaSlowSrednji1Particle;
				    			    	particleSystemSrednji1.addParticleInitializer(BrzinaSrednji1); 

				    			    	particleSystemSrednji2.removeParticleInitializer(BrzinaSrednji2);
				    			    	BrzinaSrednji2=BrzinaSlowSrednji2Particle;
				    			    	particleSystemSrednji2.addParticleInitializer(BrzinaSrednji2);

				    			    	particleSystemSrednji3.removeParticleInitializer(BrzinaSrednji3);
				    			    	BrzinaSrednji3=BrzinaSlowSrednji3Particle;
				    			    	particleSystemSrednji3.addParticleInitializer(BrzinaSrednji3); 

				    			    	particleSystemNajveci1.removeParticleInitializer(BrzinaNajveci1);
				    			    	BrzinaNajveci1=BrzinaSlowNajveci1Particle;
				    			    	particleSystemNajveci1.addParticleInitializer(BrzinaNajveci1); 

				    			    	particleSystemNajveci2.removeParticleInitializer(BrzinaNajveci2);
				    			    	BrzinaNajveci2=BrzinaSlowNajveci2Particle;
				    			    	particleSystemNajveci2.addParticleInitializer(BrzinaNajveci2); 

				}
				else if(SnowBrzina.equalsIgnoreCase("normal"))
				{

					    					particleSystemNajmanji1.removeParticleInitializer(BrzinaNajmanji1);
					    					BrzinaNajmanji1=BrzinaNormalNajmanji1Particle;
					    			    	particleSystemNajmanji1.addParticleInitializer(BrzinaNajmanji1); 

					    			    	particleSystemNajmanji2.removeParticleInitializer(BrzinaNajmanji2);
					    			    	BrzinaNajmanji2=BrzinaNormalNajmanji2Particle;
					    			    	particleSystemNajmanji2.addParticleInitializer(BrzinaNajmanji2); 

					    			    	particleSystemNajmanji3.removeParticleInitializer(BrzinaNajmanji3);
					    			    	BrzinaNajmanji3=BrzinaNormalNajmanji3Particle;
					    			    	particleSystemNajmanji3.addParticleInitializer(BrzinaNajmanji3); 

					    			    	particleSystemSrednji1.removeParticleInitializer(BrzinaSrednji1);
					    			    	BrzinaSrednji1=BrzinaNormalSrednji1Particle;
					    			    	particleSystemSrednji1.addParticleInitializer(BrzinaSrednji1); 

					    			    	particleSystemSrednji2.removeParticleInitializer(BrzinaSrednji2);
					    			    	BrzinaSrednji2=BrzinaNormalSrednji2Particle;
					    			    	particleSystemSrednji2.addParticleInitializer(BrzinaSrednji2); 

					    			    	particleSystemSrednji3.removeParticleInitializer(BrzinaSrednji3);
					    			    	BrzinaSrednji3=BrzinaNormalSrednji3Particle;
					    			    	particleSystemSrednji3.addParticleInitializer(BrzinaSrednji3); 

					    			    	particleSystemNajveci1.removeParticleInitializer(BrzinaNajveci1);
					    			    	BrzinaNajveci1=BrzinaNormalNajveci1Particle;
					    			    	particleSystemNajveci1.addParticleInitializer(BrzinaNajveci1); 

					    			    	particleSystemNajveci2.removeParticleInitializer(BrzinaNajveci2);
					    			    	BrzinaNajveci2=BrzinaNormalNajveci2Particle;
					    			    	particleSystemNajveci2.addParticleInitializer(BrzinaNajveci2); 
				}
				
				else if(SnowBrzina.equalsIgnoreCase("fast"))
				{
					particleSystemNajmanji1.removeParticleInitializer(BrzinaNajmanji1);
					BrzinaNajmanji1=BrzinaFastNajmanji1Particle;
			    	particleSystemNajmanji1.addParticleInitializer(BrzinaNajmanji1); 

			    	particleSystemNajmanji2.removeParticleInitializer(BrzinaNajmanji2);
			    	BrzinaNajmanji2=BrzinaFastNajmanji2Particle;
			    	particleSystemNajmanji2.addParticleInitializer(BrzinaNajmanji2); 

			    	particleSystemNajmanji3.removeParticleInitializer(BrzinaNajmanji3);
			    	BrzinaNajmanji3=BrzinaFastNajmanji3Particle;
			    	particleSystemNajmanji3.addParticleInitializer(BrzinaNajmanji3); 

			    	particleSystemSrednji1.removeParticleInitializer(BrzinaSrednji1);
			    	BrzinaSrednji1=BrzinaFastSrednji1Particle;
			    	particleSystemSrednji1.addParticleInitializer(BrzinaSrednji1); 

			    	particleSystemSrednji2.removeParticleInitializer(BrzinaSrednji2);
			    	BrzinaSrednji2=BrzinaFastSrednji2Particle;
			    	particleSystemSrednji2.addParticleInitializer(BrzinaSrednji2); 

			    	particleSystemSrednji3.removeParticleInitializer(BrzinaSrednji3);
			    	BrzinaSrednji3=BrzinaFastSrednji3Particle;
			    	particleSystemSrednji3.addParticleInitializer(BrzinaSrednji3); 

			    	particleSystemNajveci1.removeParticleInitializer(BrzinaNajveci1);
			    	BrzinaNajveci1=BrzinaFastNajveci1Particle;
			    	particleSystemNajveci1.addParticleInitializer(BrzinaNajveci1); 

			    	particleSystemNajveci2.removeParticleInitializer(BrzinaNajveci2);
			    	BrzinaNajveci2=BrzinaFastNajveci2Particle;
			    	particleSystemNajveci2.addParticleInitializer(BrzinaNajveci2); 

				}
	 }

		 
	 
	 
	 
	 
		 /**
		  * Applies ParticlesEnabled and, when SnowGustina differs from TrenutnaGustina, rebuilds
		  * all eight systems for low, normal or high density. Each system is detached from
		  * PozadinaEmiteri, disposed, replaced by a new one with that level's rate, cap, lifetime,
		  * scale and alpha, and attached again, so its live particles vanish at once. The new
		  * systems carry no velocity initializer.
		  */
		 void promenaParticlaGustina()
		 	  {
			 // Hiding the parent hides all eight systems together; the step is skipped while
			 // PozadinaEmiteri does not exist yet.
			 if(PozadinaEmiteri!=null)
				 PozadinaEmiteri.setVisible(ParticlesEnabled);
			    	// equals is case-sensitive while the branches ignore case, so a change from
			    	// "Low" to "low" counts as a change and rebuilds the same low settings. On the
			    	// first onResumeGame TrenutnaGustina is null, so the systems built in
			    	// onCreateScene are replaced whenever SnowGustina matches a level.
			    	// TrenutnaGustina is updated before the branches, so an unrecognised value is
			    	// recorded as applied even though nothing is rebuilt.
			    	if(!SnowGustina.equals(TrenutnaGustina))
					{
			    		TrenutnaGustina = SnowGustina;
			    		if(SnowGustina.equalsIgnoreCase("low"))
			    		{
			    			// Low density: Najmanji1 emits 2 to 6 per second with an 18 second
			    			// life and a cap of 60; at the top rate 6 × 18 = 108 particles would
			    			// be alive, so the cap of 60 holds it lower.
			    			PozadinaEmiteri.detachChild(particleSystemNajmanji1);
			    			// The system is detached before dispose(), so it is no longer part of
			    			// the scene when its resources are released.
			    			particleSystemNajmanji1.dispose();
			    			MinNajmanji1 = 2;
			    			MaxNajmanji1 = 6;
			    			MaxBrojCesticaNajmanji1 = 60;

			    			particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1,
			    					mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());

			    			particleSystemNajmanji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			// A single-argument ExpireParticleInitializer gives every particle the
			    			// same 18 second life, unlike the 3 to 12 second range used in
			    			// onCreateScene.
			    			particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

			    			particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.5f));

			    			particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

			    			particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

			    			PozadinaEmiteri.attachChild(particleSystemNajmanji1);

			    			//Najmanji2
			    			
			    			PozadinaEmiteri.detachChild(particleSystemNajmanji2);
			    			particleSystemNajmanji2.dispose();
			    			MinNajmanji2 = 3;
			    			MaxNajmanji2 = 6;
			    			MaxBrojCesticaNajmanji2 = 60;

			    			particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2,
			    					mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());

			    			particleSystemNajmanji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

			    			particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.6f));

			    			particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

			    			particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

			    			PozadinaEmiteri.attachChild(particleSystemNajmanji2);

			    			//Najmanji3
			    			
			    			
			    			PozadinaEmiteri.detachChild(particleSystemNajmanji3);
			    			particleSystemNajmanji3.dispose();

			    			MinNajmanji3 = 3;
			    			MaxNajmanji3 = 6;
			    			MaxBrojCesticaNajmanji3 = 60;

			    			particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3,
			    					mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());

			    			particleSystemNajmanji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

			    			particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

			    			particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

			    			particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

			    			PozadinaEmiteri.attachChild(particleSystemNajmanji3);


			    			//Srednji1
			    			
			    			
			    			PozadinaEmiteri.detachChild(particleSystemSrednji1);
			    			particleSystemSrednji1.dispose();

			    			
			    			MinSrednji1 = 1;
			    			MaxSrednji1 = 2;
			    			MaxBrojCesticaSrednji1 = 20;

			    			particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1, MaxBrojCesticaSrednji1,
			    					mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());

			    			particleSystemSrednji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

			    			particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

			    			particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

			    			particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

			    			// The rotation windows stretch to 0–9 and 9–18 seconds to fit the
			    			// fixed 18 second life, so every Srednji particle completes two full
			    			// turns before it expires.
			    			particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
			    			
			    			particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

			    			PozadinaEmiteri.attachChild(particleSystemSrednji1);
			    			
			    			//Srednji2
			    			PozadinaEmiteri.detachChild(particleSystemSrednji2);
			    			particleSystemSrednji2.dispose();
			    			
			    			// A minimum rate of 0 lets Srednji2 emit anywhere between 0 and 2
			    			// particles per second.
			    			MinSrednji2 = 0;
			    			MaxSrednji2 = 2;
			    			MaxBrojCesticaSrednji2 = 20;

			    			particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinSrednji2, MaxSrednji2, MaxBrojCesticaSrednji2,
			    					mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());

			    			particleSystemSrednji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

			    			particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

			    			particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

			    			particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

			    			particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
			    			
			    			particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

			    			PozadinaEmiteri.attachChild(particleSystemSrednji2);
			    			
			    			//Srednji3
			    			PozadinaEmiteri.detachChild(particleSystemSrednji3);
			    			particleSystemSrednji3.dispose();
			    			
			    			MinSrednji3 = 0;
			    			MaxSrednji3 = 2;
			    			MaxBrojCesticaSrednji3 = 20;

			    			particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3, MaxBrojCesticaSrednji3,
			    					mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());

			    			particleSystemSrednji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

			    			particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

			    			particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

			    			particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

			    			particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
			    			
			    			particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

			    			PozadinaEmiteri.attachChild(particleSystemSrednji3);
			    			
			    			//Najveci1
			    			PozadinaEmiteri.detachChild(particleSystemNajveci1);
			    			particleSystemNajveci1.dispose();


			    			MinNajveci1 = 0;
			    			MaxNajveci1 = 1;
			    			MaxBrojCesticaNajveci1 = 10;

			    			particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1, MaxBrojCesticaNajveci1,
			    					mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());

			    			particleSystemNajveci1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			// At low density the Najveci systems get only lifetime and scale
			    			// initializers, so rotation and alpha are not randomised for them.
			    			particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));

			    			particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 1f));

			    			PozadinaEmiteri.attachChild(particleSystemNajveci1);
			    			
			    			
			    			//Najveci2
			    			
			    			PozadinaEmiteri.detachChild(particleSystemNajveci2);
			    			particleSystemNajveci2.dispose();

			    			MinNajveci2 = 1;
			    			MaxNajveci2 = 2;
			    			// Najveci2 at low density: 1 to 2 per second, 12 second life, cap 5; 2
			    			// × 12 = 24 particles would be wanted, so here the cap of 5 does limit
			    			// it.
			    			MaxBrojCesticaNajveci2 = 5;

			    			particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajveci2, MaxNajveci2, MaxBrojCesticaNajveci2,
			    					mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());

			    			particleSystemNajveci2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

			    			particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));

			    			particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 1f));

			    			PozadinaEmiteri.attachChild(particleSystemNajveci2);
			    		}
			    		else if(SnowGustina.equalsIgnoreCase("normal"))
			    		{
			    			// Normal density repeats onCreateScene's rates and caps for the
			    			// Najmanji systems but with the fixed 18 second life and smaller
			    			// scales, for example 0.2 to 0.5 instead of 0.2 to 0.7 for Najmanji1,
			    			// so returning to normal does not restore onCreateScene's exact setup.
			    			PozadinaEmiteri.detachChild(particleSystemNajmanji1);
			    			particleSystemNajmanji1.dispose();
			    			
				    			MinNajmanji1 = 5;
				    			MaxNajmanji1 = 15;
				    			MaxBrojCesticaNajmanji1 = 150;

				    			particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1,
				    					mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());

				    			particleSystemNajmanji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.5f));

				    			particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajmanji1);

				    			//Najmanji2
				    			
				    			PozadinaEmiteri.detachChild(particleSystemNajmanji2);
				    			particleSystemNajmanji2.dispose();
				    			MinNajmanji2 = 10;
				    			MaxNajmanji2 = 20;
				    			MaxBrojCesticaNajmanji2 = 200;

				    			particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2,
				    					mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());

				    			particleSystemNajmanji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.6f));

				    			particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajmanji2);

				    			//Najmanji3
				    			
				    			
				    			PozadinaEmiteri.detachChild(particleSystemNajmanji3);
				    			particleSystemNajmanji3.dispose();

				    			MinNajmanji3 = 15;
				    			MaxNajmanji3 = 25;
				    			MaxBrojCesticaNajmanji3 = 250;

				    			particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3,
				    					mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());

				    			particleSystemNajmanji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajmanji3);


				    			//Srednji1
				    			
				    			
				    			PozadinaEmiteri.detachChild(particleSystemSrednji1);
				    			particleSystemSrednji1.dispose();

				    			
				    			// At normal density the Srednji systems emit only 1 to 2 per
				    			// second with a cap of 30, far below the 5 to 15 per second they
				    			// get in onCreateScene.
				    			MinSrednji1 = 1;
				    			MaxSrednji1 = 2;
				    			MaxBrojCesticaSrednji1 = 30;

				    			particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1, MaxBrojCesticaSrednji1,
				    					mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());

				    			particleSystemSrednji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				    			particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
				    			
				    			particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

				    			PozadinaEmiteri.attachChild(particleSystemSrednji1);
				    			
				    			//Srednji2
				    			PozadinaEmiteri.detachChild(particleSystemSrednji2);
				    			particleSystemSrednji2.dispose();
				    			
				    			MinSrednji2 = 1;
				    			MaxSrednji2 = 2;
				    			MaxBrojCesticaSrednji2 = 30;

				    			particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinSrednji2, MaxSrednji2, MaxBrojCesticaSrednji2,
				    					mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());

				    			particleSystemSrednji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				    			particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
				    			
				    			particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

				    			PozadinaEmiteri.attachChild(particleSystemSrednji2);
				    			
				    			//Srednji3
				    			PozadinaEmiteri.detachChild(particleSystemSrednji3);
				    			particleSystemSrednji3.dispose();
				    			
				    			MinSrednji3 = 1;
				    			MaxSrednji3 = 2;
				    			MaxBrojCesticaSrednji3 = 30;

				    			particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3, MaxBrojCesticaSrednji3,
				    					mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());

				    			particleSystemSrednji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				    			particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
				    			
				    			particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

				    			PozadinaEmiteri.attachChild(particleSystemSrednji3);
				    			
				    			//Najveci1
				    			PozadinaEmiteri.detachChild(particleSystemNajveci1);
				    			particleSystemNajveci1.dispose();


				    			// Najveci1 emits at most one particle per second with a fixed 12
				    			// second life; 1 × 12 = 12 would be wanted at the top rate, so the
				    			// cap of 10 can bind.
				    			MinNajveci1 = 0;
				    			MaxNajveci1 = 1;
				    			MaxBrojCesticaNajveci1 = 10;

				    			particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1, MaxBrojCesticaNajveci1,
				    					mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());

				    			particleSystemNajveci1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));

				    			particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 1f));
				    			
				    			particleSystemNajveci1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajveci1);
				    			
				    			
				    			//Najveci2
				    			
				    			PozadinaEmiteri.detachChild(particleSystemNajveci2);
				    			particleSystemNajveci2.dispose();

				    			MinNajveci2 = 0;
				    			MaxNajveci2 = 1;
				    			MaxBrojCesticaNajveci2 = 10;

				    			// Najveci2 stays on SnegEmiterDesno with the same 0 to 1 rate and
				    			// cap of 10 as Najveci1; with Najmanji1 and Srednji2 it is one of
				    			// three systems fed by that emitter at this level.
				    			particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajveci2, MaxNajveci2, MaxBrojCesticaNajveci2,
				    					mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());

				    			particleSystemNajveci2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));

				    			particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 1f));

				    			PozadinaEmiteri.attachChild(particleSystemNajveci2);
			    		}

			    		else if(SnowGustina.equalsIgnoreCase("high"))
			    		{
			    			// High density raises the Najmanji caps to 200, 300 and 350 and the
			    			// Srednji rates to 2 to 5 per second with caps of 80. In this branch
			    			// all eight systems, Najmanji1, Srednji2 and Najveci2 included, emit
			    			// from SnegEmiter, so none uses SnegEmiterDesno.
			    			PozadinaEmiteri.detachChild(particleSystemNajmanji1);
			    			particleSystemNajmanji1.dispose();
			    			
				    			MinNajmanji1 = 10;
				    			MaxNajmanji1 = 20;
				    			MaxBrojCesticaNajmanji1 = 200;

				    			particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji1, MaxNajmanji1, MaxBrojCesticaNajmanji1,
				    					mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());

				    			particleSystemNajmanji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.5f));

				    			particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajmanji1);

				    			//Najmanji2
				    			
				    			PozadinaEmiteri.detachChild(particleSystemNajmanji2);
				    			particleSystemNajmanji2.dispose();
				    			MinNajmanji2 = 15;
				    			MaxNajmanji2 = 25;
				    			MaxBrojCesticaNajmanji2 = 300;

				    			particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2, MaxBrojCesticaNajmanji2,
				    					mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());

				    			particleSystemNajmanji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 0.6f));

				    			particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajmanji2);

				    			//Najmanji3
				    			
				    			
				    			PozadinaEmiteri.detachChild(particleSystemNajmanji3);
				    			particleSystemNajmanji3.dispose();

				    			MinNajmanji3 = 20;
				    			MaxNajmanji3 = 30;
				    			// Najmanji3 at 20 to 30 per second for 18 seconds would want up to
				    			// 30 × 18 = 540 particles, so the cap of 350 limits it.
				    			MaxBrojCesticaNajmanji3 = 350;

				    			particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3, MaxBrojCesticaNajmanji3,
				    					mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());

				    			particleSystemNajmanji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajmanji3);


				    			//Srednji1
				    			
				    			
				    			PozadinaEmiteri.detachChild(particleSystemSrednji1);
				    			particleSystemSrednji1.dispose();

				    			
				    			MinSrednji1 = 2;
				    			MaxSrednji1 = 5;
				    			MaxBrojCesticaSrednji1 = 80;

				    			particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1, MaxBrojCesticaSrednji1,
				    					mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());

				    			particleSystemSrednji1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				    			particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
				    			
				    			particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

				    			PozadinaEmiteri.attachChild(particleSystemSrednji1);
				    			
				    			//Srednji2
				    			PozadinaEmiteri.detachChild(particleSystemSrednji2);
				    			particleSystemSrednji2.dispose();
				    			
				    			MinSrednji2 = 2;
				    			MaxSrednji2 = 5;
				    			MaxBrojCesticaSrednji2 = 80;

				    			particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji2, MaxSrednji2, MaxBrojCesticaSrednji2,
				    					mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());

				    			particleSystemSrednji2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				    			particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
				    			
				    			particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

				    			PozadinaEmiteri.attachChild(particleSystemSrednji2);
				    			
				    			//Srednji3
				    			PozadinaEmiteri.detachChild(particleSystemSrednji3);
				    			particleSystemSrednji3.dispose();
				    			
				    			MinSrednji3 = 2;
				    			MaxSrednji3 = 5;
				    			MaxBrojCesticaSrednji3 = 80;

				    			particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3, MaxBrojCesticaSrednji3,
				    					mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());

				    			particleSystemSrednji3.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(18));

				    			particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.1f, 0.5f));

				    			particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));

				    			particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1));

				    			particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 9, 0, 360)); 
				    			
				    			particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(9, 18, 0, 360));

				    			PozadinaEmiteri.attachChild(particleSystemSrednji3);
				    			
				    			//Najveci1
				    			PozadinaEmiteri.detachChild(particleSystemNajveci1);
				    			particleSystemNajveci1.dispose();


				    			MinNajveci1 = 0;
				    			MaxNajveci1 = 2;
				    			MaxBrojCesticaNajveci1 = 20;

				    			particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1, MaxBrojCesticaNajveci1,
				    					mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());

				    			particleSystemNajveci1.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));

				    			particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 1f));
				    			
				    			particleSystemNajveci1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajveci1);
				    			
				    			
				    			//Najveci2
				    			
				    			PozadinaEmiteri.detachChild(particleSystemNajveci2);
				    			particleSystemNajveci2.dispose();

				    			MinNajveci2 = 1;
				    			MaxNajveci2 = 2;
				    			MaxBrojCesticaNajveci2 = 20;

				    			// At high density Najveci2 also receives the 0.9 to 1 alpha range
				    			// that Najveci1 has.
				    			particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci2, MaxNajveci2, MaxBrojCesticaNajveci2,
				    					mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());

				    			particleSystemNajveci2.setBlendFunction(GL10.GL_SRC_ALPHA, GLES20.GL_ONE); 

				    			particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));

				    			particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.2f, 1f));
				    			particleSystemNajveci2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1));

				    			PozadinaEmiteri.attachChild(particleSystemNajveci2);

			    		}
			    	}
		  }
	 
	 /**
	  * Rounds a float to decimalPlace digits after the point, breaking exact ties toward zero.
	  * Going through Float.toString gives the short decimal form, so 0.1f becomes exactly 0.1
	  * rather than the longer binary value, and only true halves round down: 0.125 gives 0.12,
	  * 0.126 gives 0.13 and -0.155 gives -0.15. The result is converted back to the nearest float,
	  * and a null argument fails when unboxed.
	  */
	 public static Float precision(int decimalPlace, Float d) {
             BigDecimal bigDecimal = new BigDecimal(Float.toString(d));
             bigDecimal = bigDecimal.setScale(decimalPlace,BigDecimal.ROUND_HALF_DOWN);
            return bigDecimal.floatValue();
	          }


  /**
   * Maps the display's rotation constant to a name and also stores it in the orientation field.
   * Display.getOrientation returns the same constant as getRotation, so ROTATION_0 gives
   * "portrait", ROTATION_90 "landscape", ROTATION_180 "reverse portrait", and any other value
   * "reverse landscape". onAccelerationChanged only tests for "portrait".
   */
  public String getRotation(Context context){
	  WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	  int rotation = mWindowManager.getDefaultDisplay().getOrientation();
	  switch (rotation) {
	  case Surface.ROTATION_0:
	   orientation = "portrait";
	   return("portrait");  
	  case Surface.ROTATION_90:
	   orientation = "landscape";
	   return("landscape"); 
	  case Surface.ROTATION_180:
	   orientation = "reverse portrait";
	   return("reverse portrait"); 
	  default:
	   orientation = "reverse landscape";
	   return "reverse landscape";
	  }
	 }
  
  @Override
  public void onTouchEvent(MotionEvent event) {
  }
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		
		
	}}
