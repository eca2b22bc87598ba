/*
 * Settings screen for the wallpaper, built on the platform preference framework. onCreate shows
 * the banner row only when a network is up, stores the screen size in static fields and locks
 * smaller screens to portrait. It then binds the preferences to the wallpaper's shared-preferences
 * file and loads one of two preference layouts, chosen by the particles_mode string. The lifecycle
 * methods pass resume, pause and destroy on to the ad object.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.startapp.android.publish.adsCommon.StartAppAd;

public class FLW_WallpaperSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener, FLW_Wallpaper_PartSelectableList.IBackgroundsDialogChanges
{
	/**
	 * Static, so these keep the values from the most recently created instance after that activity
	 * is gone.
	 */
	public static int height, width;
	/**
	 * Opened on the separate "mypref" file, not on the
	 * FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME file that the preferences use.
	 */
	public static SharedPreferences sharedpreferences;
	public static final String mypreference = "mypref";
	
	
	
	boolean cmsShouldExit;
	ListPreference  speed, density, rainDensity, rainSpeed, dropsDensity, dropsSpeed;
	LinearLayout baannnerbottom;
	Preference moreApps;
	CheckBoxPreference parralax, Raindrops, optionSettings, optionEnableParticles;
	FLW_Wallpaper_PartSelectableList bgDialog;
	IntentFilter intentFilter;
	BroadcastReceiver mReceiver;
	SharedPreferences prefs;
	double inches;
	int brojac;
	/**
	 * Built with this activity when the object is constructed; onResume, onPause and onDestroy
	 * forward to it.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	
	
    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.flw_wallpaper_banner);
    	
    	baannnerbottom = findViewById(R.id.baannnerbottom);
    	// Checked once at creation; the banner's visibility does not follow later network changes.
    	if (isOnline()== true){    	    		
        	baannnerbottom.setVisibility(View.VISIBLE);
        	}else{
        		
    			baannnerbottom.setVisibility(View.GONE);
    			
    		}     	
    	
		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		height = display.getHeight();
		sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);

    	cmsShouldExit = false;
		DisplayMetrics dm = getBaseContext().getResources().getDisplayMetrics();
		// Diagonal in pixels divided by dpi gives inches; for example, 1080x1920 at 480 dpi gives
		// sqrt(4852800) ≈ 2203 px, and 2203 / 480 ≈ 4.6 inches, which is below 6, so the screen is
		// locked to portrait.
		double diagonal = Math.sqrt(dm.widthPixels*dm.widthPixels + dm.heightPixels*dm.heightPixels);
		inches = diagonal / dm.densityDpi;
		// lock smaller screens to portrait
		if(inches<6)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		prefs = this.getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		// The default equals the count that FLW_UIApplication.setupBackgroundsStates uses when
		// "Brojac" is absent; with 10 backgrounds and 5 notifications it is 5.
		brojac = prefs.getInt("Brojac", FLW_UIApplication.TOTAL_NUM_OF_BGDS-FLW_UIApplication.NUM_OF_NOTIFICATIONS);

		
		
        // Must come before addPreferencesFromResource so the inflated preferences read and write
        // this file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME);
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
        
        String particleMode = getString(R.string.particles_mode);
        // Compared case-insensitively; "RAIN" loads the rain layout, and any other value loads the
        // general one.
        if(particleMode.equalsIgnoreCase("RAIN"))
			addPreferencesFromResource(R.xml.wp_settings_rain);
        else
        	addPreferencesFromResource(R.xml.wp_settings);
        
        CheckBoxPreference par_setting = (CheckBoxPreference)findPreference("optionParallax");
        // Null-checked because the chosen layout may not define this key.
        if(par_setting != null){
            par_setting.setTitle(getResources().getString(R.string.optionParallax));	
        }
        
        //inicijalizuj ListPreferences
        speed  = (ListPreference)findPreference("optionSnowSpeed");
        density = (ListPreference)findPreference("optionSnowDensity");
        parralax = (CheckBoxPreference)findPreference("optionParallax");
        rainDensity = (ListPreference)findPreference("optionRainDensity");
        rainSpeed = (ListPreference)findPreference("optionRainSpeed");
        dropsDensity = (ListPreference)findPreference("optionRainDropsDensity");
        dropsSpeed = (ListPreference)findPreference("optionRainDropsSpeed");
        Raindrops = (CheckBoxPreference)findPreference("Raindrops");
        optionSettings  = (CheckBoxPreference)findPreference("optionSettings");
        optionEnableParticles = (CheckBoxPreference)findPreference("optionEnableParticles");
        moreApps = findPreference("moreApps");
        
        // Returning true accepts every change, so each new value is stored.
        Preference.OnPreferenceChangeListener pl = new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference arg0, Object arg1)
            {
                 
                return true;
            }
                 
        };
        
        // Each lookup can be null because the two layouts define different keys, so every listener
        // is attached only when its preference exists.
        if(Raindrops!=null){
            Raindrops.setOnPreferenceChangeListener(pl);
        }
        if(optionSettings!=null){
        	optionSettings.setOnPreferenceChangeListener(pl);
        }
        if(rainDensity!=null){
        	rainDensity.setOnPreferenceChangeListener(pl);
        }
        if(rainSpeed!=null){
        	rainSpeed.setOnPreferenceChangeListener(pl);
        }
        if(dropsDensity!=null){
        	dropsDensity.setOnPreferenceChangeListener(pl);
        }
        if(dropsSpeed!=null){
        	dropsSpeed.setOnPreferenceChangeListener(pl);
        }
        
        
        if(speed!=null){
            speed.setOnPreferenceChangeListener(pl);
        }
        if(density!=null){
            density.setOnPreferenceChangeListener(pl);
        }
        
        if(parralax!=null){
            parralax.setOnPreferenceChangeListener(pl);
        }
        
        if(optionEnableParticles!=null){
        	optionEnableParticles.setOnPreferenceChangeListener(pl);
        }
        
        if(moreApps!=null){
        	moreApps.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					// The activity is passed as the context; handleMoreApps adds
					// FLAG_ACTIVITY_NEW_TASK to the view intent itself.
					FLW_UIApplication.handleMoreApps(FLW_WallpaperSettings.this);
					return true;
				}
			});
        }

        
        
        //set onclick listener for dialog back picking
        bgDialog = (FLW_Wallpaper_PartSelectableList)findPreference("optionBackground");
        // No null check here, so both layouts must define "optionBackground" as a
        // FLW_Wallpaper_PartSelectableList.
        bgDialog.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				return true;
			}
		});

		// The action is the package name joined directly to CUSTOM_INTENT_ACTION, with no
		// separator between them.
		intentFilter = new IntentFilter(this.getPackageName() + FLW_UIApplication.CUSTOM_INTENT_ACTION);
    }



	@Override
	protected void onStop()
	{
		super.onStop();
		
	}

	@Override
	protected void onDestroy()
	{
		// Removes the listener that onCreate registered on the preferences file, before the
		// activity is torn down.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		startAppAd.onBackPressed();
		super.onDestroy();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	public boolean isOnline(){    
	    ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	    // A null result means there is no active network, so the method returns false.
	    NetworkInfo ni = cm.getActiveNetworkInfo();
    	    if (ni != null && ni.isConnectedOrConnecting())
	        return true;
    	    else
    	    	return false;
	}
	
               
	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAd.onPause();
	}
	
	
	
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences prefs, String key) {
		
	}



	@Override
	public void onDialogDismissed() {
	}     
}
