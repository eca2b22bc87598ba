package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the splash layout, then opens the main activity after a fixed delay and closes itself.
 */
public class FLW_Wallpaper_Splash extends AppCompatActivity {

    private final int SPLASH_DISPLAY_LENGTH = 1000;

    /**
     * Created in onCreate on the main thread, so the posted Runnable runs on that thread's looper.
     */
    Handler handler;
    Runnable runobj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flw_wallpaper_activity_splash);

        // Initialize Handler
        handler = new Handler();

        // Create a Runnable to start the main activity after the splash screen duration
        runobj = new Runnable() {
            @Override
            public void run() {
                // Start the main activity after the timer ends
                Intent mainIntent = new Intent(FLW_Wallpaper_Splash.this, FLW_Wallpaper_MainActivity.class);
                // finish() follows, so Back from the main activity does not return here.
                startActivity(mainIntent);

                // Close the splash activity
                finish();
            }
        };

        // Start the timer using Handler
        handler.postDelayed(runobj, 1500L);

    }

    @Override
    protected void onDestroy() {
        // Remove the callback when the activity is destroyed to avoid issues
        handler.removeCallbacks(runobj);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Remove the callback when the activity is stopped
        handler.removeCallbacks(runobj);
        // Leaving the screen before the delay ends holds the launch until onRestart posts it again.
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on the splash after leaving it early: start the timer again
        handler.postDelayed(runobj, 1500L);
    }
}
