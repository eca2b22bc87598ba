/*
 * Drives a snow live wallpaper on AndEngine: it sizes a fixed camera from the display's shape,
 * loads eight flake textures and a set of background pictures, and builds a scene of eight
 * additive particle systems over a parallax background moved by device tilt. The engine calls
 * onCreateEngineOptions, onCreateResources, onCreateScene and onPopulateScene in that order, and
 * the last of these builds the PozadinaEmiteri container that density rebuilds and rotation
 * handling later change. On each resume the shared preferences are read again, the accelerometer
 * is switched on or off, and the particle systems are rebuilt for the chosen density and then
 * given velocity presets for the chosen speed.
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

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.AlphaParticleInitializer;
import org.andengine.entity.particle.initializer.GravityParticleInitializer;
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
 * Runs as the wallpaper service and is registered as its own accelerometer listener and
 * shared-preference listener. All state lives in instance fields that the engine callbacks below
 * fill in one after another, except MODE, which is static.
 */
public class FLW_Wallpaper_SnowWallpaperActivity extends FLW_TouchLiveWallpaperService implements 
					IAccelerationListener, SharedPreferences.OnSharedPreferenceChangeListener, FLW_IOnTouchListener {

	/**
	 * Set to 0 when onCreateEngineOptions finds the display taller than wide and to 1 when it is
	 * wider. onConfigurationChanged reads it to tell whether a new orientation matches the one the
	 * camera was built for. Because the field is static, every instance of this class shares one
	 * value, and the most recent call to onCreateEngineOptions decides it.
	 */
	private static int MODE = 0;
	
	// ===========================================================
	// Fields
	// ===========================================================
	
	private int CAMERA_WIDTH;
	/**
	 * Together with CAMERA_WIDTH this gives the camera size in scene units, not pixels: 560 by
	 * 1000 in portrait and 1000 by 560 in landscape. RatioResolutionPolicy scales that fixed
	 * aspect to the surface, so every particle and sprite coordinate in this class is expressed in
	 * these units.
	 */
	private int CAMERA_HEIGHT;
	
	/**
	 * Built in onCreateEngineOptions and handed to the engine. onConfigurationChanged calls
	 * onCreateEngineOptions again, which replaces this field and mCamera with new objects.
	 */
	EngineOptions options;
	private Camera mCamera;
	private Scene mScene;
	private SharedPreferences mPrefs;
	
	/**
	 * One texture per flake image, gfx/e1.png through gfx/e8.png, assigned in the same order as
	 * the fields. The regions below span each whole texture and are what the particle systems
	 * draw.
	 */
	private ITexture mSnowParticleNajveci1;
	private ITexture mSnowParticleNajveci2;
	private ITexture mSnowParticleSrednji1;
	private ITexture mSnowParticleSrednji2;
	private ITexture mSnowParticleSrednji3;
	private ITexture mSnowParticleNajmanji1;
	private ITexture mSnowParticleNajmanji2;
	private ITexture mSnowParticleNajmanji3;
	
	/**
	 * A single 1100 by 1100 atlas that holds every background picture. Each picture is placed at
	 * the atlas origin, so all background regions cover the same corner of it.
	 */
	private BitmapTextureAtlas BackgroundTexture;
	
	private ITextureRegion mSnowParticleRegionNajveci1;
	private ITextureRegion mSnowParticleRegionNajveci2;
	private ITextureRegion mSnowParticleRegionSrednji1;
	private ITextureRegion mSnowParticleRegionSrednji2;
	private ITextureRegion mSnowParticleRegionSrednji3;
	private ITextureRegion mSnowParticleRegionNajmanji1;
	private ITextureRegion mSnowParticleRegionNajmanji2;
	private ITextureRegion mSnowParticleRegionNajmanji3;
	private ITextureRegion mSnowParticleRegion1;
	private ITextureRegion mSnowParticleRegion2;
	private ITextureRegion mSnowParticleRegion3;
	
	/**
	 * These references are replaced with new instances each time promenaParticlaGustina rebuilds
	 * for a new density. Code that keeps one of them must read the field again after a rebuild,
	 * because the old instance has been disposed and detached.
	 */
	BatchedPseudoSpriteParticleSystem particleSystemNajveci1;
	BatchedPseudoSpriteParticleSystem particleSystemNajveci2;
	BatchedPseudoSpriteParticleSystem particleSystemSrednji1;
	BatchedPseudoSpriteParticleSystem particleSystemSrednji2;
	BatchedPseudoSpriteParticleSystem particleSystemSrednji3;
	BatchedPseudoSpriteParticleSystem particleSystemNajmanji1;
	BatchedPseudoSpriteParticleSystem particleSystemNajmanji2;
	BatchedPseudoSpriteParticleSystem particleSystemNajmanji3;
	
	/**
	 * Cap on how many live particles each system may hold at once. With a 12 second lifetime, an
	 * emission rate of r per second needs about 12 times r slots before it stops being limited;
	 * for example, Najmanji1 at up to 15 per second could reach 180, but a cap of 150 keeps it
	 * lower.
	 */
	private int MaxBrojCesticaNajveci1;
	private int MaxBrojCesticaNajveci2;
	private int MaxBrojCesticaSrednji1;
	private int MaxBrojCesticaSrednji2;
	private int MaxBrojCesticaSrednji3;
	private int MaxBrojCesticaNajmanji1;
	private int MaxBrojCesticaNajmanji2;
	private int MaxBrojCesticaNajmanji3;
	
	/**
	 * Lower bound, in particles per second, of each system's emission rate; the Max fields below
	 * are the upper bound. Both are passed to the particle system constructor and are set again
	 * whenever the systems are rebuilt.
	 */
	private float MinNajveci1;
	private float MinNajveci2;
	private float MinSrednji1;
	private float MinSrednji2;
	private float MinSrednji3;
	private float MinNajmanji1;
	private float MinNajmanji2;
	private float MinNajmanji3;
	
	private float MaxNajveci1;
	private float MaxNajveci2;
	private float MaxSrednji1;
	private float MaxSrednji2;
	private float MaxSrednji3;
	private float MaxNajmanji1;
	private float MaxNajmanji2;
	private float MaxNajmanji3;
	
	// Brzine coestica
	
	private VelocityParticleInitializer<Entity> BrzinaNajveci1;
	/**
	 * Together with BrzinaNajveci1 above, each field remembers which shared velocity preset is
	 * currently installed on its system. promenaParticlaBrzina removes exactly that instance
	 * before it installs the next one, so the field must always name the preset that was last
	 * added.
	 */
	private VelocityParticleInitializer<Entity> BrzinaNajveci2;
	private VelocityParticleInitializer<Entity> BrzinaSrednji1;
	private VelocityParticleInitializer<Entity> BrzinaSrednji2;
	private VelocityParticleInitializer<Entity> BrzinaSrednji3;
	private VelocityParticleInitializer<Entity> BrzinaNajmanji1;
	private VelocityParticleInitializer<Entity> BrzinaNajmanji2;
	private VelocityParticleInitializer<Entity> BrzinaNajmanji3;
	
	/**
	 * Last orientation name written by getRotation, such as "portrait" or "landscape".
	 * onAccelerationChanged compares it to pick the axis mapping.
	 */
	String orientation;
	
	//===========================================================
	// Parallax background definitions
	//===========================================================
	
    //Accelerometer offsets used to move the parallax background
    
    float pomerajY;
    /**
     * With pomerajY above, these hold the latest accelerometer readings rounded to two decimals.
     * In portrait they are the raw X and Y; in every other rotation the two axes are swapped
     * before being stored.
     */
    float pomerajX;
        
    /**
     * Density text last applied by promenaParticlaGustina. It is compared with SnowGustina to
     * decide whether the systems need rebuilding.
     */
    String TrenutnaGustina;
	
	//Container entity for all the particle systems
	Entity PozadinaEmiteri;
    
  //Creation of the parallax background entity
    FLW_Wallpaper_ParallaxBackground2d parallaxBackground;
    
  //Background sprite declaration
    Sprite bg;
    
	/**
	 * With visina, this holds the display's pixel width and height. Both are refreshed in
	 * onCreateEngineOptions, onCreateScene, onResumeGame and on each handled configuration change.
	 */
	int sirina;
	int visina; 
	
	//===========================================================
	// Background and particle declarations
	//===========================================================
	
    String pozadina;
    /**
     * Like pozadina above, these hold raw preference strings. The speed value must equal slow,
     * normal or fast and the density value low, normal or high, ignoring case, to have any effect;
     * any other text leaves the particle systems unchanged.
     */
    String SnowBrzina;
    String SnowGustina;
   
    /**
     * Boolean objects that stay null until onResumeGame first reads them with a default of true.
     * promenaParticlaGustina unboxes ParticlesEnabled, so it relies on that read having happened;
     * onResumeGame assigns the value before it queues the update-thread task that calls it.
     */
    Boolean Parallax;
    Boolean ParticlesEnabled;
	
	//===========================================================
	// Make a Hashmap
	//===========================================================
	
	HashMap <String, ITextureRegion> mapOfTextures;
	
	//===========================================================
	// Display metrics
	//===========================================================
	
    DisplayMetrics displayMetrics; 
    
  //===========================================================
	// Align particles top to bottom
	//===========================================================
    
    RectangleParticleEmitter SnegEmiter = new RectangleParticleEmitter(500,-50,1000,-100);
    /**
     * With SnegEmiter above, these are the two spawn rectangles, given as centre, width and
     * height: 500,-50 with size 1000 by 100, and 1000,-100 with size 1500 by 200. Both sit at
     * negative y, outside the camera's vertical range, so flakes enter from that edge. Several
     * systems share one emitter instance, and rebuilt systems reuse the same instances.
     */
    RectangleParticleEmitter SnegEmiterDesno = new RectangleParticleEmitter(1000,-100,1500,-200);
    
  //===========================================================
	// Speed declarations
	//===========================================================
    
    private VelocityParticleInitializer<Entity> BrzinaFastNajveci1Particle = new VelocityParticleInitializer<Entity>(-15, 15, 580, 640);
	/**
	 * Fast presets, with arguments minimum and maximum X velocity, then minimum and maximum Y
	 * velocity, in units per second. Each velocity is drawn from its range when a particle spawns.
	 * One instance per system and speed is created here and reused on every speed change rather
	 * than rebuilt, which is what lets promenaParticlaBrzina remove it again by reference.
	 */
	private VelocityParticleInitializer<Entity> BrzinaFastNajveci2Particle = new VelocityParticleInitializer<Entity>(-58, 34, 600, 620);
	private VelocityParticleInitializer<Entity> BrzinaFastSrednji1Particle = new VelocityParticleInitializer<Entity>(-60, 60, 420, 440);
	private VelocityParticleInitializer<Entity> BrzinaFastSrednji2Particle = new VelocityParticleInitializer<Entity>(-60, 60, 380, 400);
	private VelocityParticleInitializer<Entity> BrzinaFastSrednji3Particle = new VelocityParticleInitializer<Entity>(-60, 60, 320, 340);
	private VelocityParticleInitializer<Entity> BrzinaFastNajmanji1Particle = new VelocityParticleInitializer<Entity>(-48, 24, 300, 320);
	private VelocityParticleInitializer<Entity> BrzinaFastNajmanji2Particle = new VelocityParticleInitializer<Entity>(-12, 12, 180, 200);
	private VelocityParticleInitializer<Entity> BrzinaFastNajmanji3Particle = new VelocityParticleInitializer<Entity>(0, 0, 110, 130);
	
	/**
	 * Normal presets, with the same argument order. Comparing one system across the three speeds:
	 * Najveci1 falls at 580 to 640 when fast, 520 to 580 when normal and 360 to 420 when slow.
	 * Najmanji3 has no horizontal range at any speed, so its flakes fall straight down.
	 */
	private VelocityParticleInitializer<Entity> BrzinaNormalNajveci1Particle = new VelocityParticleInitializer<Entity>(-15, 15, 520, 580);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajveci2Particle = new VelocityParticleInitializer<Entity>(-58, 34, 540, 560);
	private VelocityParticleInitializer<Entity> BrzinaNormalSrednji1Particle = new VelocityParticleInitializer<Entity>(-60, 60, 300, 320);
	private VelocityParticleInitializer<Entity> BrzinaNormalSrednji2Particle = new VelocityParticleInitializer<Entity>(-60, 60, 260, 280);
	private VelocityParticleInitializer<Entity> BrzinaNormalSrednji3Particle = new VelocityParticleInitializer<Entity>(-60, 60, 200, 220);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajmanji1Particle = new VelocityParticleInitializer<Entity>(-48, 24, 240, 260);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajmanji2Particle = new VelocityParticleInitializer<Entity>(-12, 12, 120, 140);
	private VelocityParticleInitializer<Entity> BrzinaNormalNajmanji3Particle = new VelocityParticleInitializer<Entity>(0, 0, 60, 80);
	
	/**
	 * Slow presets. For Srednji1 through Srednji3 the slow values equal the normal ones (300 to
	 * 320, 260 to 280 and 200 to 220), so switching between those two speeds changes only the
	 * Najveci and Najmanji systems.
	 */
	private VelocityParticleInitializer<Entity> BrzinaSlowNajveci1Particle = new VelocityParticleInitializer<Entity>(-15, 15, 360, 420);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajveci2Particle = new VelocityParticleInitializer<Entity>(-58, 34, 480, 500);
	private VelocityParticleInitializer<Entity> BrzinaSlowSrednji1Particle = new VelocityParticleInitializer<Entity>(-60, 60, 300, 320);
	private VelocityParticleInitializer<Entity> BrzinaSlowSrednji2Particle = new VelocityParticleInitializer<Entity>(-60, 60, 260, 280);
	private VelocityParticleInitializer<Entity> BrzinaSlowSrednji3Particle = new VelocityParticleInitializer<Entity>(-60, 60, 200, 220);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajmanji1Particle = new VelocityParticleInitializer<Entity>(-48, 24, 180, 200);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajmanji2Particle = new VelocityParticleInitializer<Entity>(-12, 12, 60, 80);
	private VelocityParticleInitializer<Entity> BrzinaSlowNajmanji3Particle = new VelocityParticleInitializer<Entity>(0, 0, 10, 30);

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	 @Override
    public EngineOptions onCreateEngineOptions() {
    	 // Picks the camera from the display's pixel shape at the moment of the call. A
    	 // wider-than-tall display gets a 1000 by 560 camera placed at 0,220, so it sees x from 0
    	 // to 1000 and y from 220 to 780. A taller display gets 560 by 1000 at 220,0, seeing x
    	 // from 220 to 780 and y from 0 to 1000. Either way it looks at the same 1000 by 1000
    	 // square, centred on 500,500.
    	 displayMetrics = new DisplayMetrics();
         WindowManager mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
         mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);

         sirina = displayMetrics.widthPixels;
         visina = displayMetrics.heightPixels;
    	 // A square display, with equal width and height, takes the portrait branch and sets MODE
    	 // to 0.
    	 if(sirina > visina)
  	   	{
    		  this.CAMERA_WIDTH = 1000;
    	      this.CAMERA_HEIGHT = 560;
    	      MODE = 1;
    	      mCamera = new Camera(0.00f, 220.00f, CAMERA_WIDTH, CAMERA_HEIGHT);
    	      options = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(this.CAMERA_WIDTH, this.CAMERA_HEIGHT), this.mCamera);
  	   	}
  	  	else
  	   	{
  	   	  this.CAMERA_WIDTH = 560;
  	      this.CAMERA_HEIGHT = 1000;
  	      MODE = 0;
  	      mCamera = new Camera(220.00f, 0.00f, CAMERA_WIDTH, CAMERA_HEIGHT);   
  	      // The sensor orientations let the engine follow the device between the two matching
  	      // rotations, for example portrait and reverse portrait, without a change of camera.
  	      options = new EngineOptions(true, ScreenOrientation.PORTRAIT_SENSOR, new RatioResolutionPolicy(this.CAMERA_WIDTH, this.CAMERA_HEIGHT), this.mCamera);
  	   	}

         // The same object is also kept in the options field, so onCreateEngine receives it as its
         // parameter.
         return this.options;
    }

    /**
     * Loads all textures and then reports completion through the callback. The engine calls this
     * after onCreateEngineOptions and before onCreateScene, so the regions and the background map
     * built here are in place before any sprite or particle system needs them.
     */
    @Override
    public void onCreateResources(final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {
    	try 
		{   
			// Each texture is constructed from an asset in the APK; the texture manager from the
			// engine is passed in so that load() below can register it.
			mSnowParticleNajveci1 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e1.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajveci2 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e2.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji1 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e3.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji2 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e4.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleSrednji3 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e5.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji1 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e6.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji2 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e7.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			mSnowParticleNajmanji3 = new AssetBitmapTexture(this.getTextureManager(), getAssets(), "gfx/e8.png", TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		} 
		catch (IOException e) 
		{
			// An IOException is only printed; execution continues to the region extraction with
			// whatever textures were assigned before the failure.
			e.printStackTrace();
		}
    	
    	// Each region spans its whole texture, so the particle systems draw the full image.
    	this.mSnowParticleRegionNajveci1 = TextureRegionFactory.extractFromTexture(this.mSnowParticleNajveci1);
    	this.mSnowParticleRegionNajveci2 = TextureRegionFactory.extractFromTexture(this.mSnowParticleNajveci2);
    	this.mSnowParticleRegionSrednji1 = TextureRegionFactory.extractFromTexture(this.mSnowParticleSrednji1);
    	this.mSnowParticleRegionSrednji2 = TextureRegionFactory.extractFromTexture(this.mSnowParticleSrednji2);
    	this.mSnowParticleRegionSrednji3 = TextureRegionFactory.extractFromTexture(this.mSnowParticleSrednji3);
    	this.mSnowParticleRegionNajmanji1 = TextureRegionFactory.extractFromTexture(this.mSnowParticleNajmanji1);
    	this.mSnowParticleRegionNajmanji2 = TextureRegionFactory.extractFromTexture(this.mSnowParticleNajmanji2);
    	this.mSnowParticleRegionNajmanji3 = TextureRegionFactory.extractFromTexture(this.mSnowParticleNajmanji3);

    	// load() hands each texture to the texture manager for upload to the GPU. The regions
    	// above stay valid across this step because they refer to the texture object and not to
    	// its upload state.
    	mSnowParticleNajveci1.load();
    	mSnowParticleNajveci2.load();
    	mSnowParticleSrednji1.load();
    	mSnowParticleSrednji2.load();
    	mSnowParticleSrednji3.load();
    	mSnowParticleNajmanji1.load();
    	mSnowParticleNajmanji2.load();
    	mSnowParticleNajmanji3.load();
    	
    	//=====================================================================================
    	// Background loader
    	//=====================================================================================
    	
		BackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1100, 1100, TextureOptions.BILINEAR);
		// The map keys are bg1 through bgN, where N is FLW_UIApplication.TOTAL_NUM_OF_BGDS, and
		// each key maps to the region returned for gfx/bgN.jpg. The optionBackground preference
		// value is looked up in this map, so it has to be one of these keys for a region to be
		// found.
		mapOfTextures = new HashMap <String, ITextureRegion>();
		
		// Load all the background images
		for (int i = 0; i < FLW_UIApplication.TOTAL_NUM_OF_BGDS; i++){
				// i is zero-based, so the key and file use i+1: with three backgrounds the loop
				// adds bg1, bg2 and bg3 from gfx/bg1.jpg, gfx/bg2.jpg and gfx/bg3.jpg. Every
				// source is placed at offset 0,0 of the same atlas.
				mapOfTextures.put("bg"+(i+1), BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BackgroundTexture, this, "gfx/bg"+(i+1)+".jpg", 0, 0));
		    }
		
		// The atlas is loaded only after all of its sources have been added, so the first upload
		// already includes them.
		BackgroundTexture.load();
		// Registers this object as the accelerometer listener right away; onResumeGame later
		// switches the sensor on or off according to the optionParallax preference.
		enableAccelerationSensor(this);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
    }

    /**
     * Turns on dithering in the render options and builds a standard engine from the same options
     * object that onCreateEngineOptions returned.
     */
    @Override
    public org.andengine.engine.Engine onCreateEngine(EngineOptions options) {
          options.getRenderOptions().setDithering(true);
         return new org.andengine.engine.Engine(options);
    }

    @Override
    public void onCreateScene(IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
    	 // FPSLogger is an update handler that logs the frame rate while the engine runs.
    	 this.mEngine.registerUpdateHandler(new FPSLogger());
         this.mScene = new Scene();
         
    // The three floats are the red, green and blue clear colour of the parallax background, shown
    // wherever the background sprite does not cover the camera.
    parallaxBackground = new FLW_Wallpaper_ParallaxBackground2d(0.59607846f, 0.83137256f, 0.8627451f); 
	    
    MinNajmanji1 = 5;
    MaxNajmanji1 = 15;
	MaxBrojCesticaNajmanji1 = 150;
	
    // Particles spawn at a random rate between MinNajmanji1 and MaxNajmanji1 per second, here 5 to
    // 15, up to 150 at once. None of the eight systems built here has a velocity initializer, and
    // all eight are replaced on the first call to promenaParticlaGustina, which always rebuilds
    // then and is followed by promenaParticlaBrzina adding the speed preset.
    particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajmanji1, MaxNajmanji1,  MaxBrojCesticaNajmanji1, this.mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());
    // Blending with GL_SRC_ALPHA and GL_ONE adds each flake's colour, weighted by its alpha, to
    // what is already drawn, so overlapping flakes brighten instead of hiding each other.
    particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
 	// Gives each particle a constant downward acceleration on top of the velocity preset added
 	// later.
 	particleSystemNajmanji1.addParticleInitializer(new GravityParticleInitializer<Entity>());

	// Each particle lives 12 seconds. That lifetime matches the two rotation windows added to the
	// larger systems, 0 to 6 and 6 to 12 seconds, which together cover a particle's whole life.
	particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	// Spawn-time randomisation: scale from 0.5 to 1.0, starting rotation from 0 to 50 degrees and
	// alpha from 0.5 to 1.0. The other systems follow the same pattern with their own ranges.
	particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
	particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));

	MinNajmanji2 = 15;
	MaxNajmanji2 = 25;
	MaxBrojCesticaNajmanji2 = 200;
	particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2,  MaxBrojCesticaNajmanji2, this.mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());
	particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	particleSystemNajmanji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
		
	particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 0.80f));
	particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
	
	MinNajmanji3 = 25;
	MaxNajmanji3 = 35;
	MaxBrojCesticaNajmanji3 = 350;
	particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3,  MaxBrojCesticaNajmanji3, this.mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());
	particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	particleSystemNajmanji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
		
	particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.80f));
	particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
	
	MinSrednji1 = 4;
	MaxSrednji1 = 8;
	MaxBrojCesticaSrednji1 = 80;
	particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1,  MaxBrojCesticaSrednji1, this.mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());
	particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	particleSystemSrednji1.addParticleInitializer(new GravityParticleInitializer<Entity>());
		
	particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.30f, 0.80f));
	particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
	 // Each modifier turns the particle from 0 to 360 degrees within its window, so a Srednji or
	 // Najveci flake makes two full turns over its 12 second life, one every 6 seconds. Najmanji
	 // systems get no rotation modifier and keep their spawn angle.
	 particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
     particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));

	 MinSrednji2 = 10;
	 MaxSrednji2 = 16;
	 MaxBrojCesticaSrednji2 = 160;
	particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinSrednji2, MaxSrednji2,  MaxBrojCesticaSrednji2, this.mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());
	particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	particleSystemSrednji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
		
	particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.20f, 0.60f));
	particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
	particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
    particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
	
	MinSrednji3 = 14;
	MaxSrednji3 = 20;
	MaxBrojCesticaSrednji3 = 200;
	particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3,  MaxBrojCesticaSrednji3, this.mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());
	particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	particleSystemSrednji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
		
	particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.70f));
	particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
	particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
    particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
	
    MinNajveci1 = 1;
	MaxNajveci1 = 3;
	// The two Najveci systems emit only 1 to 3 flakes per second with a cap of 40, far fewer than
	// the Najmanji systems, and use the highest starting alpha range, 0.9 to 1.0.
	MaxBrojCesticaNajveci1 = 40;
	particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1,  MaxBrojCesticaNajveci1, this.mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());
	particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	particleSystemNajveci1.addParticleInitializer(new GravityParticleInitializer<Entity>());
		
	particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
	particleSystemNajveci1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemNajveci1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
	particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
	particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
	
	MinNajveci2 = 1;
	MaxNajveci2 = 3;
	MaxBrojCesticaNajveci2 = 40;
	particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajveci2, MaxNajveci2,  MaxBrojCesticaNajveci2, this.mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());
	particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
	particleSystemNajveci2.addParticleInitializer(new GravityParticleInitializer<Entity>());
		
	particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
	particleSystemNajveci2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	particleSystemNajveci2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
	particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
	particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
	

			// Registers this object as a listener on the preference file named by
			// FLW_Wallpaper_MainActivity. The three values used here are then read directly, with
			// string resources as defaults when a key is missing.
			mPrefs=getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	        mPrefs.registerOnSharedPreferenceChangeListener(this);
	        onSharedPreferenceChanged(mPrefs, null);
	        pozadina = mPrefs.getString("optionBackground",getString(R.string.firstPicture));
	        SnowBrzina = mPrefs.getString("optionSnowSpeed",getString(R.string.firstSnowSpeed));
	        SnowGustina = mPrefs.getString("optionSnowDensity",getString(R.string.firstSnowDensity));
	        
		// Get size of the screen 
		    DisplayMetrics metrics = new DisplayMetrics();
		    WindowManager mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		    mWindowManager.getDefaultDisplay().getMetrics(metrics);
		    // The display's pixel size is read again to choose where the background sprite starts.
		    sirina = metrics.widthPixels;
		    visina = metrics.heightPixels;
		    
		    // A taller display places the sprite at -270,-50 and a wider or square one at
		    // -50,-270; the offsets are swapped between the two so that each orientation gets the
		    // matching position.
		    if (visina > sirina){
		    	  bg = new Sprite(-270, -50, mapOfTextures.get(pozadina), this.getVertexBufferObjectManager());
		    }
		    else{
		    	bg = new Sprite(-50, -270, mapOfTextures.get(pozadina), this.getVertexBufferObjectManager());		    	
		    }
		    
		    // The 0.1 factors for both axes are passed to the parallax entity together with the
		    // sprite; setParallaxValue in onAccelerationChanged later supplies the offset that
		    // this entity receives.
		    parallaxBackground.attachParallaxEntity(new FLW_Wallpaper_ParallaxBackground2d.ParallaxBackground2dEntity(0.1f, 0.1f, bg));
	   	    
	        // The scene draws parallaxBackground as its background; the particle container is
	        // attached as a child later, in onPopulateScene.
	        mScene.setBackground(parallaxBackground);
	   		mScene.setBackgroundEnabled(true);
    	 	        
      // Passing the scene back lets the engine continue with onPopulateScene.
      pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
    }

    @Override
    public void onPopulateScene(Scene pScene, IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception { // Attaching all the particle systems
    	// A single container holds all eight systems, so onConfigurationChanged can scale and move
    	// them together and promenaParticlaGustina can hide them all with one visibility call.
    	// Children are drawn in the order they are attached, so the Najveci systems, attached
    	// last, draw on top. Density rebuilds detach and reattach every system in this same
    	// sequence, which keeps the order unchanged.
    	PozadinaEmiteri = new Entity();
    	PozadinaEmiteri.attachChild(particleSystemNajmanji1);
    	PozadinaEmiteri.attachChild(particleSystemNajmanji2);
    	PozadinaEmiteri.attachChild(particleSystemNajmanji3);
    	PozadinaEmiteri.attachChild(particleSystemSrednji1);
    	PozadinaEmiteri.attachChild(particleSystemSrednji2);
    	PozadinaEmiteri.attachChild(particleSystemSrednji3);
    	PozadinaEmiteri.attachChild(particleSystemNajveci1);
    	PozadinaEmiteri.attachChild(particleSystemNajveci2);
    	
    	// This container must exist before promenaParticlaGustina runs, because that method
    	// detaches from and attaches to it without a null check.
    	mScene.attachChild(PozadinaEmiteri);
    	pOnPopulateSceneCallback.onPopulateSceneFinished();
    }
    
    /**
     * Converts device tilt into a parallax offset for the background. Readings are rounded to two
     * decimals, remapped for the current rotation, and applied only when the tilt is clearly
     * diagonal; otherwise the background keeps its last offset.
     */
    @Override
	public void onAccelerationChanged(AccelerationData pAccelerationData) {
    	
		pAccelerationData.setAccuracy(1);
		orientation = getRotation(this);
		
		// Only the exact name "portrait" keeps the axes as reported; landscape, reverse portrait
		// and reverse landscape all swap X and Y.
		if(orientation.equalsIgnoreCase("portrait")){
			this.pomerajX = precision(2, pAccelerationData.getX());
			this.pomerajY = precision(2, pAccelerationData.getY());
		}else{
			this.pomerajX = precision(2, pAccelerationData.getY());
			this.pomerajY = precision(2, pAccelerationData.getX());
		}
		
		// Both axes must exceed 0.15 in magnitude, in any sign combination. For example, X 0.20
		// with Y -0.30 passes, while X 0.20 with Y -0.10 does not, because Y is within the dead
		// zone, so small or single-axis tilts leave the background still.
		if (
			(this.pomerajX > 0.15 && this.pomerajY > 0.15) ||
			(this.pomerajX > 0.15 && this.pomerajY < -0.15) ||
			(this.pomerajX < -0.15 && this.pomerajY < -0.15) ||
			(this.pomerajX < -0.15 && this.pomerajY > 0.15)
		   )
		{			
			// Set parallax value
			parallaxBackground.setParallaxValue((pomerajXPrethodni + this.pomerajX) * 17, (pomerajYPrethodni + this.pomerajY) * 17);
			// The offset is the sum of the previous applied reading and the current one, times 17.
			// With a previous X of 0.20 and a current X of 0.30 the X offset becomes (0.20 + 0.30)
			// * 17 = 8.5. Only readings that pass the threshold are stored as previous, so
			// filtered readings never enter the sum.
			pomerajXPrethodni = this.pomerajX;
			pomerajYPrethodni = this.pomerajY;
		}		
}
    
    /**
     * Returns the engine's result for unregistering this listener; onPauseGame and onResumeGame
     * call it and ignore the result.
     */
    protected boolean disableAccelerationSensor() {
		return this.mEngine.disableAccelerationSensor(this);
			
	}
	
	/**
	 * The last readings that passed the tilt threshold in onAccelerationChanged; both start at 0,
	 * so the first applied offset is just the current reading times 17.
	 */
	float pomerajXPrethodni = 0;
	float pomerajYPrethodni = 0;
	
	 /**
	  * Applies the user's settings each time the wallpaper becomes visible, so choices made on the
	  * settings screen take effect on return. The preferences are read on this thread, while the
	  * particle changes are queued for the update thread, and the background atlas source is
	  * swapped last.
	  */
	 @Override
	    public void onResumeGame() {
	    	super.onResumeGame();
	    	
	        mPrefs=getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	        mPrefs.registerOnSharedPreferenceChangeListener(this);
	        onSharedPreferenceChanged(mPrefs, null);
	        
	        pozadina= mPrefs.getString("optionBackground",getString(R.string.firstPicture));
	        SnowBrzina = mPrefs.getString("optionSnowSpeed",getString(R.string.firstSnowSpeed));
	        SnowGustina = mPrefs.getString("optionSnowDensity",getString(R.string.firstSnowDensity));

	        // Both switches default to true, so parallax and particles are on until the user turns
	        // them off.
	        Parallax = mPrefs.getBoolean("optionParallax", true);
	        ParticlesEnabled = mPrefs.getBoolean("optionEnableParticles", true);
	        
	    	displayMetrics = new DisplayMetrics();
	        WindowManager mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
	        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
	        sirina = displayMetrics.widthPixels;
            visina = displayMetrics.heightPixels;
	        
	        // The sensor state follows the preference on every resume; onPauseGame switches it off
	        // in any case, so it never stays on while paused.
	        if(Parallax){
	        	enableAccelerationSensor(this);
	        }
	        else{
	        	disableAccelerationSensor();
	        }
	        
	        // Density must be applied before speed. Rebuilding a system creates it without any
	        // velocity initializer, and promenaParticlaBrzina then adds one to the new instances.
	        // Both run on the update thread, so the scene is not changed while it goes through it.
	        this.mEngine.runOnUpdateThread(new Runnable() {
	        	@Override
	        	public void run() {
	        		promenaParticlaGustina();
	        		promenaParticlaBrzina();
	        	}
	        });

	        // Change background picture
	        BackgroundTexture.clearTextureAtlasSources();
	        // Clears the atlas sources and adds the chosen picture at offset 0,0; the file name
	        // "gfx/"+pozadina+".jpg" matches the bgN files loaded in onCreateResources. The
	        // returned region is not stored: bg keeps the region it got in onCreateScene, which
	        // covers the same origin of the same atlas.
	        BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.BackgroundTexture, this, "gfx/"+pozadina+".jpg", 0, 0);
	    }
	 
	 @Override
	 public void onPauseGame() {
	    	super.onPauseGame();
	    	// Stops accelerometer updates while the wallpaper is hidden; onResumeGame turns them
	    	// back on only if parallax is enabled.
	    	disableAccelerationSensor();
	 }
	 
	 @Override
	    public void onDestroy() 
	    {
	    	// The service is stopped and a garbage collection requested before the superclass
	    	// teardown runs.
	    	this.stopSelf();
	        System.gc();
	    	super.onDestroy();
	    }
	 
	 /**
	  * Reacts to rotation without rebuilding the engine. When the new orientation matches the one
	  * recorded in MODE, the container and background are reset to scale 1 at the origin; when it
	  * differs, they are stretched so the fixed camera still fills the rotated surface. Before
	  * onPopulateScene has created the container, or before bg exists, it calls onCreate() and
	  * returns.
	  */
	 @Override
	    public void onConfigurationChanged(Configuration newConfig) 
	    {   
	        super.onConfigurationChanged(newConfig);
	        
	        if(MODE == 0){		// For portrait
	        	if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	        	{
	        		
	        		// Recomputes the camera, engine options and MODE from the current display; the
	        		// engine already created earlier keeps the options it was given.
	        		this.onCreateEngineOptions();
	        		
	        		if(PozadinaEmiteri == null || bg ==  null )
	        	    {
	        		    this.onCreate();
	         	       
	        	       return;
	        	    }
	        		
	        		// Back in the native orientation, the container goes back to scale 1 at 0,0
	        		// and the background sprite to scale 1, undoing any stretch from an earlier
	        		// rotation.
	        		PozadinaEmiteri.setScale(1f);
	        		PozadinaEmiteri.setPosition(0f, 0f);
	        		bg.setScale(1f);
	        	    
	        	    displayMetrics = new DisplayMetrics();
			        WindowManager mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
			        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
			        sirina = displayMetrics.widthPixels;
		            visina = displayMetrics.heightPixels;
	        	}
	        	else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	        	{
	        		if(PozadinaEmiteri == null || bg ==  null )
	        	    {
	        		    this.onCreate();
	         	       
	        	       return;
	        	    }
	        		
	        		// A portrait-built scene shown in landscape is stretched by 1.79 vertically
	        		// and 0.56 horizontally. These are the camera aspect ratios 1000 / 560 ≈ 1.79
	        		// and 560 / 1000 = 0.56. The container is moved to 220,-340 so the stretched
	        		// systems line up with the camera.
	        		PozadinaEmiteri.setScaleY(1.79f);
	        		PozadinaEmiteri.setScaleX(0.56f);
	        		PozadinaEmiteri.setPosition(220f,-340f);
	        		bg.setScaleY(1.79f);
	        		bg.setScaleX(0.56f);
	        		
	        		displayMetrics = new DisplayMetrics();
			        WindowManager mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
			        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
			        sirina = displayMetrics.widthPixels;
		            visina = displayMetrics.heightPixels;
		            
	        	}
	        }else if(MODE == 1){	// For landscape
	        	// The landscape-built case mirrors the portrait one: the stretch factors are
	        	// swapped between the axes, and the container is moved to -400,220 instead.
	        	if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
	        	{
	        		if(PozadinaEmiteri == null || bg ==  null )
	        	    {
	        		    this.onCreate();
	         	       
	        	       return;
	        	    }
	        		
	        		PozadinaEmiteri.setScaleY(0.56f);
	        		PozadinaEmiteri.setScaleX(1.79f);
	        		PozadinaEmiteri.setPosition(-400f,220f);
	        		bg.setScaleY(0.56f);
	        		bg.setScaleX(1.79f);
	        		
	        	    displayMetrics = new DisplayMetrics();
			        WindowManager mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
			        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
			        sirina = displayMetrics.widthPixels;
		            visina = displayMetrics.heightPixels;
	        	}
	        	else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
	        	{
	        		// As in the portrait branch, returning to the native orientation recomputes
	        		// the engine options before the scale is reset.
	        		this.onCreateEngineOptions();
	        		
	        		if(PozadinaEmiteri == null || bg ==  null )
	        	    {
	        		    this.onCreate();
	         	       
	        	       return;
	        	    }
	        		
	        		PozadinaEmiteri.setScale(1f);
	        		PozadinaEmiteri.setPosition(0f, 0f);
	        		bg.setScale(1f);
	        		
	        		displayMetrics = new DisplayMetrics();
			        WindowManager mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
			        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
			        sirina = displayMetrics.widthPixels;
		            visina = displayMetrics.heightPixels;
	        	}
	        }
	    }
	 
	 @Override
		public void onAccelerationAccuracyChanged(AccelerationData pAccelerationData) {

		}
	 
	 // =======================================================
	 // Changing speeds and densities
	 // =======================================================
	 
	 // Changing the speeds of the particles
	 
	 void promenaParticlaBrzina()
	 {
		// Sets every system's velocity initializer to the preset for SnowBrzina. For each system
		// it removes the instance named in the matching Brzina field, stores the new preset in
		// that field, and adds it, so the field always names what is installed. Because rebuilt
		// systems start without a velocity initializer, the preset added here is the only one they
		// get. Unrecognised speed text changes nothing.
		if (SnowBrzina.equalsIgnoreCase("slow"))
		{
			particleSystemNajmanji1.removeParticleInitializer(BrzinaNajmanji1);
			BrzinaNajmanji1 = BrzinaSlowNajmanji1Particle;
	 		particleSystemNajmanji1.addParticleInitializer(BrzinaNajmanji1);
	 		
	 		particleSystemNajmanji2.removeParticleInitializer(BrzinaNajmanji2);
	 		BrzinaNajmanji2 = BrzinaSlowNajmanji2Particle;
	 		particleSystemNajmanji2.addParticleInitializer(BrzinaNajmanji2);
	 		
	 		particleSystemNajmanji3.removeParticleInitializer(BrzinaNajmanji3);
	 		BrzinaNajmanji3 = BrzinaSlowNajmanji3Particle;
	 		particleSystemNajmanji3.addParticleInitializer(BrzinaNajmanji3);

			particleSystemSrednji1.removeParticleInitializer(BrzinaSrednji1);
			BrzinaSrednji1 = BrzinaSlowSrednji1Particle;
	 		particleSystemSrednji1.addParticleInitializer(BrzinaSrednji1);
	 		
	 		particleSystemSrednji2.removeParticleInitializer(BrzinaSrednji2);
	 		BrzinaSrednji2 = BrzinaSlowSrednji2Particle;
	 		particleSystemSrednji2.addParticleInitializer(BrzinaSrednji2);
	 		
	 		particleSystemSrednji3.removeParticleInitializer(BrzinaSrednji3);
	 		BrzinaSrednji3 = BrzinaSlowSrednji3Particle;
			particleSystemSrednji3.addParticleInitializer(BrzinaSrednji3);
			
			particleSystemNajveci1.removeParticleInitializer(BrzinaNajveci1);
			BrzinaNajveci1 = BrzinaSlowNajveci1Particle;
	 		particleSystemNajveci1.addParticleInitializer(BrzinaNajveci1);
	 		
	 		particleSystemNajveci2.removeParticleInitializer(BrzinaNajveci2);
	 		BrzinaNajveci2 = BrzinaSlowNajveci2Particle;
	 		particleSystemNajveci2.addParticleInitializer(BrzinaNajveci2);
	 		
		}
		else if (SnowBrzina.equalsIgnoreCase("normal"))
		{
			// Normal speed uses the Normal presets for all eight systems, in the same remove,
			// assign, add pattern as the other branches.
			particleSystemNajmanji1.removeParticleInitializer(BrzinaNajmanji1);
			BrzinaNajmanji1 = BrzinaNormalNajmanji1Particle;
	 		particleSystemNajmanji1.addParticleInitializer(BrzinaNajmanji1);

	 		particleSystemNajmanji2.removeParticleInitializer(BrzinaNajmanji2);
	 		BrzinaNajmanji2 = BrzinaNormalNajmanji2Particle;
	 		particleSystemNajmanji2.addParticleInitializer(BrzinaNajmanji2);

	 		particleSystemNajmanji3.removeParticleInitializer(BrzinaNajmanji3);
	 		BrzinaNajmanji3 = BrzinaNormalNajmanji3Particle;
	 		particleSystemNajmanji3.addParticleInitializer(BrzinaNajmanji3);
	 		
			particleSystemSrednji1.removeParticleInitializer(BrzinaSrednji1);
			BrzinaSrednji1 = BrzinaNormalSrednji1Particle;
	 		particleSystemSrednji1.addParticleInitializer(BrzinaSrednji1);
	 	
	 		particleSystemSrednji2.removeParticleInitializer(BrzinaSrednji2);
		    BrzinaSrednji2 = BrzinaNormalSrednji2Particle;
	 	    particleSystemSrednji2.addParticleInitializer(BrzinaSrednji2);
	 	    
	 	    particleSystemSrednji3.removeParticleInitializer(BrzinaSrednji3);
	 		BrzinaSrednji3 = BrzinaNormalSrednji3Particle;
		    particleSystemSrednji3.addParticleInitializer(BrzinaSrednji3);
		    
			particleSystemNajveci1.removeParticleInitializer(BrzinaNajveci1);
			BrzinaNajveci1 = BrzinaNormalNajveci1Particle;
	 		particleSystemNajveci1.addParticleInitializer(BrzinaNajveci1);
	 	
	 		particleSystemNajveci2.removeParticleInitializer(BrzinaNajveci2);
		    BrzinaNajveci2 = BrzinaNormalNajveci2Particle;
	 	    particleSystemNajveci2.addParticleInitializer(BrzinaNajveci2);
		}
		else if (SnowBrzina.equalsIgnoreCase("fast"))
		{
			// Fast speed gives the highest vertical speeds, for example 300 to 320 for Najmanji1
			// compared with 240 to 260 when normal and 180 to 200 when slow.
			particleSystemNajmanji1.removeParticleInitializer(BrzinaNajmanji1);
			BrzinaNajmanji1 = BrzinaFastNajmanji1Particle;
	 		particleSystemNajmanji1.addParticleInitializer(BrzinaNajmanji1);

	 		particleSystemNajmanji2.removeParticleInitializer(BrzinaNajmanji2);
	 		BrzinaNajmanji2 = BrzinaFastNajmanji2Particle;
	 		particleSystemNajmanji2.addParticleInitializer(BrzinaNajmanji2);

	 		particleSystemNajmanji3.removeParticleInitializer(BrzinaNajmanji3);
	 		BrzinaNajmanji3 = BrzinaFastNajmanji3Particle;
	 		particleSystemNajmanji3.addParticleInitializer(BrzinaNajmanji3);
	 		
			particleSystemSrednji1.removeParticleInitializer(BrzinaSrednji1);
			BrzinaSrednji1 = BrzinaFastSrednji1Particle;
	 		particleSystemSrednji1.addParticleInitializer(BrzinaSrednji1);
	 	
	 		particleSystemSrednji2.removeParticleInitializer(BrzinaSrednji2);
		    BrzinaSrednji2 = BrzinaFastSrednji2Particle;
	 	    particleSystemSrednji2.addParticleInitializer(BrzinaSrednji2);
	 	    
	 	    particleSystemSrednji3.removeParticleInitializer(BrzinaSrednji3);
		    BrzinaSrednji3 = BrzinaFastSrednji3Particle;
	 		particleSystemSrednji3.addParticleInitializer(BrzinaSrednji3);
	 		
			particleSystemNajveci1.removeParticleInitializer(BrzinaNajveci1);
			BrzinaNajveci1 = BrzinaFastNajveci1Particle;
	 		particleSystemNajveci1.addParticleInitializer(BrzinaNajveci1);
	 	
	 		particleSystemNajveci2.removeParticleInitializer(BrzinaNajveci2);
		    BrzinaNajveci2 = BrzinaFastNajveci2Particle;
	 	    particleSystemNajveci2.addParticleInitializer(BrzinaNajveci2);
	 	    
		}
	 }
	 
	 /**
	  * Rebuilds all eight particle systems when the density text changes, because emission rate
	  * and particle cap are fixed when a system is constructed. For each system it detaches and
	  * disposes the old instance, sets new Min, Max and cap values, builds a new system with the
	  * same blend, gravity, lifetime, scale, rotation and alpha settings as onCreateScene, and
	  * attaches it again. Unrecognised density text updates TrenutnaGustina but rebuilds nothing.
	  */
	 void promenaParticlaGustina()
	 {
		 
		 // Visibility follows optionEnableParticles on every call, even when the density is
		 // unchanged and no rebuild happens.
		 if (PozadinaEmiteri != null)
		        PozadinaEmiteri.setVisible(ParticlesEnabled);
		 
		// TrenutnaGustina starts as null, so the first call always rebuilds the particle systems;
		// after that a rebuild happens only when the density text differs.
		if (!SnowGustina.equals(TrenutnaGustina)) // Change only if the density change
		{
		  TrenutnaGustina = SnowGustina;
			// Low density, for example: Najmanji3 drops to 20 to 30 per second with a cap of 300,
			// and the three Srednji systems all drop to 2 to 4 per second with a cap of 60. All
			// eight low-density systems use SnegEmiter.
			if (SnowGustina.equalsIgnoreCase("low"))
			{
				// Detaching before disposing takes the old system out of the scene before its
				// resources are released; the field is then pointed at the new instance.
				PozadinaEmiteri.detachChild(particleSystemNajmanji1);
				particleSystemNajmanji1.dispose();
				MinNajmanji1 = 5;
			    MaxNajmanji1 = 10;
				MaxBrojCesticaNajmanji1 = 100;
				particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji1, MaxNajmanji1,  MaxBrojCesticaNajmanji1, this.mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());
				particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajmanji1.addParticleInitializer(new GravityParticleInitializer<Entity>());

				particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
				particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
				// Reattaching right after each rebuild puts the system at the end of the
				// container's children. Because all eight are handled in one fixed order, the draw
				// order after a full pass matches the order set in onPopulateScene.
				PozadinaEmiteri.attachChild(particleSystemNajmanji1);

				PozadinaEmiteri.detachChild(particleSystemNajmanji2);
				particleSystemNajmanji2.dispose();
				MinNajmanji2 = 10;
				MaxNajmanji2 = 20;
				MaxBrojCesticaNajmanji2 = 250;
				particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2,  MaxBrojCesticaNajmanji2, this.mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());
				particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajmanji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 0.80f));
				particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
				PozadinaEmiteri.attachChild(particleSystemNajmanji2);

				PozadinaEmiteri.detachChild(particleSystemNajmanji3);
				particleSystemNajmanji3.dispose();
			    MinNajmanji3 = 20;
				MaxNajmanji3 = 30;
				MaxBrojCesticaNajmanji3 = 300;
				particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3,  MaxBrojCesticaNajmanji3, this.mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());
				particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajmanji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.80f));
				particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
				PozadinaEmiteri.attachChild(particleSystemNajmanji3);

				PozadinaEmiteri.detachChild(particleSystemSrednji1);
				particleSystemSrednji1.dispose();
				MinSrednji1 = 2;
				MaxSrednji1 = 4;
				MaxBrojCesticaSrednji1 = 60;
				particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1,  MaxBrojCesticaSrednji1, this.mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());
				particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemSrednji1.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.30f, 0.80f));
				particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
				particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
				particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemSrednji1);

				PozadinaEmiteri.detachChild(particleSystemSrednji2);
				particleSystemSrednji2.dispose();
			    MinSrednji2 = 2;
			    MaxSrednji2 = 4;
			    MaxBrojCesticaSrednji2 = 60;
				particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji2, MaxSrednji2,  MaxBrojCesticaSrednji2, this.mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());
				particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemSrednji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.20f, 0.60f));
				particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
				particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
				particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemSrednji2);

				PozadinaEmiteri.detachChild(particleSystemSrednji3);
				particleSystemSrednji3.dispose();
			    MinSrednji3 = 2;
			    MaxSrednji3 = 4;
				MaxBrojCesticaSrednji3 = 60;
				particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3,  MaxBrojCesticaSrednji3, this.mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());
				particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemSrednji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.70f));
				particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
				particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
				particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemSrednji3);

				PozadinaEmiteri.detachChild(particleSystemNajveci1);
				particleSystemNajveci1.dispose();
				MinNajveci1 = 1;
				MaxNajveci1 = 3;
				MaxBrojCesticaNajveci1 = 30;
				particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1,  MaxBrojCesticaNajveci1, this.mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());
				particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajveci1.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
				particleSystemNajveci1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajveci1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
				particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
                particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemNajveci1);

				PozadinaEmiteri.detachChild(particleSystemNajveci2);
				particleSystemNajveci2.dispose();
				MinNajveci2 = 1;
				MaxNajveci2 = 3;
				MaxBrojCesticaNajveci2 = 30;
				particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci2, MaxNajveci2,  MaxBrojCesticaNajveci2, this.mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());
				particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajveci2.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 0.80f));
				particleSystemNajveci2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajveci2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
				particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
                particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemNajveci2);
			}
		else if (SnowGustina.equalsIgnoreCase("normal"))
		  {
				// Normal density reproduces the values used in onCreateScene, including
				// SnegEmiterDesno for Najmanji1, Srednji2 and Najveci2, except that Najmanji2's
				// cap is 250 here instead of 200.
				PozadinaEmiteri.detachChild(particleSystemNajmanji1);
				particleSystemNajmanji1.dispose();
				
				MinNajmanji1 = 5;
				MaxNajmanji1 = 15;
				MaxBrojCesticaNajmanji1 = 150;
				particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajmanji1, MaxNajmanji1,  MaxBrojCesticaNajmanji1, this.mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());
				particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajmanji1.addParticleInitializer(new GravityParticleInitializer<Entity>());

				particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
				particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
				PozadinaEmiteri.attachChild(particleSystemNajmanji1);

				PozadinaEmiteri.detachChild(particleSystemNajmanji2);
				particleSystemNajmanji2.dispose();
				MinNajmanji2 = 15;
				MaxNajmanji2 = 25;
				MaxBrojCesticaNajmanji2 = 250;
				particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2,  MaxBrojCesticaNajmanji2, this.mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());
				particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajmanji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 0.80f));
				particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
				PozadinaEmiteri.attachChild(particleSystemNajmanji2);

				PozadinaEmiteri.detachChild(particleSystemNajmanji3);
				particleSystemNajmanji3.dispose();
				MinNajmanji3 = 25;
				MaxNajmanji3 = 35;
				MaxBrojCesticaNajmanji3 = 350;
				particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3,  MaxBrojCesticaNajmanji3, this.mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());
				particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajmanji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.80f));
				particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
				PozadinaEmiteri.attachChild(particleSystemNajmanji3);

				PozadinaEmiteri.detachChild(particleSystemSrednji1);
				particleSystemSrednji1.dispose();
				MinSrednji1 = 4;
				MaxSrednji1 = 8;
				MaxBrojCesticaSrednji1 = 80;
				particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1,  MaxBrojCesticaSrednji1, this.mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());
				particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemSrednji1.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.30f, 0.80f));
				particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
				particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
				particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemSrednji1);

				PozadinaEmiteri.detachChild(particleSystemSrednji2);
				particleSystemSrednji2.dispose();
				MinSrednji2 = 10;
				MaxSrednji2 = 16;
				MaxBrojCesticaSrednji2 = 160;
				particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinSrednji2, MaxSrednji2,  MaxBrojCesticaSrednji2, this.mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());
				particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemSrednji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.20f, 0.60f));
				particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
				particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
				particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemSrednji2);

				PozadinaEmiteri.detachChild(particleSystemSrednji3);
				particleSystemSrednji3.dispose();
				MinSrednji3 = 14;
				MaxSrednji3 = 20;
				MaxBrojCesticaSrednji3 = 200;
				particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3,  MaxBrojCesticaSrednji3, this.mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());
				particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemSrednji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.70f));
				particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
				particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
				particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemSrednji3);

				PozadinaEmiteri.detachChild(particleSystemNajveci1);
				particleSystemNajveci1.dispose();
				MinNajveci1 = 1;
				MaxNajveci1 = 3;
				MaxBrojCesticaNajveci1 = 40;
				particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1,  MaxBrojCesticaNajveci1, this.mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());
				particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajveci1.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
				particleSystemNajveci1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajveci1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
				particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
                particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemNajveci1);

				PozadinaEmiteri.detachChild(particleSystemNajveci2);
				particleSystemNajveci2.dispose();
				MinNajveci2 = 1;
				MaxNajveci2 = 3;
				MaxBrojCesticaNajveci2 = 40;
				particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiterDesno, MinNajveci2, MaxNajveci2,  MaxBrojCesticaNajveci2, this.mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());
				particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
				particleSystemNajveci2.addParticleInitializer(new GravityParticleInitializer<Entity>());
					
				particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
				particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
				particleSystemNajveci2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
				particleSystemNajveci2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
				particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
                particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
				PozadinaEmiteri.attachChild(particleSystemNajveci2);
		  }
		  else if (SnowGustina.equalsIgnoreCase("high")) 
            {
        	 // High density raises the Najmanji rates to 10 to 20, 20 to 30 and 30 to 40 per
        	 // second, with caps of 250, 300 and 400. The Srednji systems go to 6 to 12 per second
        	 // with caps of 100 and the Najveci caps to 50. Every high-density system uses
        	 // SnegEmiter.
        	 PozadinaEmiteri.detachChild(particleSystemNajmanji1);
        	 particleSystemNajmanji1.dispose();
             MinNajmanji1 = 10;
        	 MaxNajmanji1 = 20;
        	 MaxBrojCesticaNajmanji1 = 250; 
        	 particleSystemNajmanji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji1, MaxNajmanji1,  MaxBrojCesticaNajmanji1, this.mSnowParticleRegionNajmanji1, this.getVertexBufferObjectManager());
     	     particleSystemNajmanji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
     	     particleSystemNajmanji1.addParticleInitializer(new GravityParticleInitializer<Entity>());
     	
     	     particleSystemNajmanji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
     	     particleSystemNajmanji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
     	     particleSystemNajmanji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
     	     particleSystemNajmanji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
     	     PozadinaEmiteri.attachChild(particleSystemNajmanji1);
     	     
     	    PozadinaEmiteri.detachChild(particleSystemNajmanji2);
     	    particleSystemNajmanji2.dispose();
     	    MinNajmanji2 = 20;
     	    MaxNajmanji2 = 30;
     	    MaxBrojCesticaNajmanji2 = 300;  
     	    particleSystemNajmanji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji2, MaxNajmanji2,  MaxBrojCesticaNajmanji2, this.mSnowParticleRegionNajmanji2, this.getVertexBufferObjectManager());
    	     particleSystemNajmanji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
    	     particleSystemNajmanji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
    	     
     	        particleSystemNajmanji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
     	        particleSystemNajmanji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 0.80f));
     	        particleSystemNajmanji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
     	        particleSystemNajmanji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
     	        PozadinaEmiteri.attachChild(particleSystemNajmanji2);
     	      
     	       PozadinaEmiteri.detachChild(particleSystemNajmanji3);
     	       particleSystemNajmanji3.dispose();
     	       MinNajmanji3 = 30;
    	       MaxNajmanji3 = 40;
       	       MaxBrojCesticaNajmanji3 = 400;
    	       
    	       particleSystemNajmanji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajmanji3, MaxNajmanji3,  MaxBrojCesticaNajmanji3, this.mSnowParticleRegionNajmanji3, this.getVertexBufferObjectManager());
   	           particleSystemNajmanji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
   	           particleSystemNajmanji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
    	     
     	        particleSystemNajmanji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
     	        particleSystemNajmanji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.80f));
     	        particleSystemNajmanji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
     	        particleSystemNajmanji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.5f, 1.0f));
     	        PozadinaEmiteri.attachChild(particleSystemNajmanji3);
    	    
     	        PozadinaEmiteri.detachChild(particleSystemSrednji1);
     	        particleSystemSrednji1.dispose();
        	    MinSrednji1 = 6;
       	        MaxSrednji1 = 12;
       	        MaxBrojCesticaSrednji1 = 100;
       	        
        	    particleSystemSrednji1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji1, MaxSrednji1,  MaxBrojCesticaSrednji1, this.mSnowParticleRegionSrednji1, this.getVertexBufferObjectManager());
  		        particleSystemSrednji1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
  		        particleSystemSrednji1.addParticleInitializer(new GravityParticleInitializer<Entity>());
  		        
  	            particleSystemSrednji1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
  	            particleSystemSrednji1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.30f, 0.80f));
  	            particleSystemSrednji1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
  	            particleSystemSrednji1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
  	            particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
  	            particleSystemSrednji1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
  	            PozadinaEmiteri.attachChild(particleSystemSrednji1);
  	    
  	            PozadinaEmiteri.detachChild(particleSystemSrednji2);
  	            particleSystemSrednji2.dispose();
  	            MinSrednji2 = 6;
  	            MaxSrednji2 = 12;
  	            MaxBrojCesticaSrednji2 = 100;
  	            
  	           particleSystemSrednji2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji2, MaxSrednji2,  MaxBrojCesticaSrednji2, this.mSnowParticleRegionSrednji2, this.getVertexBufferObjectManager());
                particleSystemSrednji2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                particleSystemSrednji2.addParticleInitializer(new GravityParticleInitializer<Entity>());
		        
	            particleSystemSrednji2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	            particleSystemSrednji2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.20f, 0.60f));
	            particleSystemSrednji2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
	            particleSystemSrednji2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
	            particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
	            particleSystemSrednji2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
	            PozadinaEmiteri.attachChild(particleSystemSrednji2);

                PozadinaEmiteri.detachChild(particleSystemSrednji3);
                particleSystemSrednji3.dispose();
	            MinSrednji3 = 6;
	            MaxSrednji3 = 12;
                MaxBrojCesticaSrednji3 = 100;
		        
               particleSystemSrednji3 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinSrednji3, MaxSrednji3,  MaxBrojCesticaSrednji3, this.mSnowParticleRegionSrednji3, this.getVertexBufferObjectManager());
                particleSystemSrednji3.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
                  particleSystemSrednji3.addParticleInitializer(new GravityParticleInitializer<Entity>());
		        
	            particleSystemSrednji3.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
	            particleSystemSrednji3.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.40f, 0.70f));
	            particleSystemSrednji3.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
                particleSystemSrednji3.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.75f, 1.0f));
                particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
    	        particleSystemSrednji3.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
    	        
    	        PozadinaEmiteri.attachChild(particleSystemSrednji3);

    	       PozadinaEmiteri.detachChild(particleSystemNajveci1);
    	       particleSystemNajveci1.dispose();
    	       MinNajveci1 = 1;
    	       MaxNajveci1 = 3;
    	       MaxBrojCesticaNajveci1 = 50;
    	      
    	      particleSystemNajveci1 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci1, MaxNajveci1,  MaxBrojCesticaNajveci1, this.mSnowParticleRegionNajveci1, this.getVertexBufferObjectManager());
 	          particleSystemNajveci1.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
 	          particleSystemNajveci1.addParticleInitializer(new GravityParticleInitializer<Entity>());
 	        
  	          particleSystemNajveci1.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
  	          particleSystemNajveci1.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 1.00f));
  	          particleSystemNajveci1.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
  	          particleSystemNajveci1.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
  	          particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
  	          particleSystemNajveci1.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
  	          PozadinaEmiteri.attachChild(particleSystemNajveci1);

  	         PozadinaEmiteri.detachChild(particleSystemNajveci2);
  	         particleSystemNajveci2.dispose();
 	         MinNajveci2 = 1;
 	         MaxNajveci2 = 3;
 	         MaxBrojCesticaNajveci2 = 50;
 	        
 	          particleSystemNajveci2 = new BatchedPseudoSpriteParticleSystem(SnegEmiter, MinNajveci2, MaxNajveci2,  MaxBrojCesticaNajveci2, this.mSnowParticleRegionNajveci2, this.getVertexBufferObjectManager());
     	      particleSystemNajveci2.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE);
     	     particleSystemNajveci2.addParticleInitializer(new GravityParticleInitializer<Entity>());
    	        
    	          particleSystemNajveci2.addParticleInitializer(new ExpireParticleInitializer<Entity>(12));
    	          particleSystemNajveci2.addParticleInitializer(new ScaleParticleInitializer<Entity>(0.50f, 0.80f));
    	          particleSystemNajveci2.addParticleInitializer(new RotationParticleInitializer<Entity>(0, 50));
    	          particleSystemNajveci2.addParticleInitializer(new AlphaParticleInitializer<Entity>(0.9f, 1.0f));
    	          particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(0, 6, 0, 360));
    	          particleSystemNajveci2.addParticleModifier(new RotationParticleModifier<Entity>(6, 12, 0, 360));
    	          PozadinaEmiteri.attachChild(particleSystemNajveci2);

 	          
		    }
		}
	   }
	 
	 // =======================================================
	 // Method to precision the values of parallax
	 // =======================================================
    
     public static Float precision(int decimalPlace, Float value)
     {
    	    // Building the BigDecimal from Float.toString starts the rounding from the float's
    	    // shortest decimal text, such as "0.1", rather than from its exact binary expansion,
    	    // such as 0.100000001490116…, so the rounding acts on the digits that are shown.
    	    BigDecimal bd = new BigDecimal(Float.toString(value));
    	    // ROUND_HALF_DOWN rounds an exact tie toward zero. With decimalPlace 2, 0.125 becomes 0.12
    	    // and -0.125 becomes -0.12, while 0.126 becomes 0.13.
    	    bd = bd.setScale(decimalPlace, BigDecimal.ROUND_HALF_DOWN);
    	    
    	    // The rounded decimal is converted back to the nearest float, so a result such as 0.13
    	    // is held as the closest float value and not exactly.
    	    return bd.floatValue();
    	}
     
     // =======================================================
	 // Method that returns the name of the current display orientation
	 // =======================================================

	public String getRotation(Context context){
	      // The four display rotations map to the names below. ROTATION_270, or any other value,
	      // falls through to reverse landscape.
	      final int rotation = ((WindowManager)context.getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
	      
	      // Besides returning the name, each case also writes it into the orientation field, so
	      // onAccelerationChanged and any later reader see the same value.
	      switch(rotation){
	        case Surface.ROTATION_0:
	            orientation =  "portrait";
	            return orientation;
	        case Surface.ROTATION_90:
	            orientation =  "landscape";
	            return orientation;
	        case Surface.ROTATION_180:
	            orientation =  "reverse portrait";
	            return orientation;
	        default:
	            orientation =  "reverse landscape";
	            return orientation;
	      }
	}

		@Override
		public void onTouchEvent(MotionEvent pEvent) {
			
		}

		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
			
		}

}
