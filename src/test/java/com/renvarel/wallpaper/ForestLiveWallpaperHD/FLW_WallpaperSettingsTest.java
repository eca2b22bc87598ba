/*
 * Builds the settings activity on Robolectric and checks its preferences, banner, orientation,
 * background picker and more-apps link. Each value is read back from the shared preferences file
 * the wallpapers use, so a passing test means the setting reaches them. Picker tests open the
 * dialog by clicking the first row of the preference list and idling the main looper, then click
 * rows through the dialog's own list and adapter.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FLW_WallpaperSettingsTest {

	/** Counts the picker's dismissals, which the settings screen itself ignores. */
	static class ObservedSettings extends FLW_WallpaperSettings {
		/**
		 * Incremented on each dismissal that the picker reports from its onDialogClosed through
		 * IBackgroundsDialogChanges.
		 */
		int dismissed;

		@Override
		public void onDialogDismissed() {
			dismissed++;
		}
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	@Test
	public void opensWithTheSnowSettingsAndTheBannerWhenOnline() {
		FLW_WallpaperSettings settings = Robolectric.buildActivity(FLW_WallpaperSettings.class).setup().get();
		for (String key : new String[] { "optionBackground", "optionSnowSpeed", "optionSnowDensity", "optionParallax", "optionEnableParticles", "moreApps" })
			assertNotNull(key, settings.findPreference(key));
		// Only the snow options are expected; the rain speed option is absent.
		assertNull(settings.findPreference("optionRainSpeed"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.baannnerbottom).getVisibility());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, settings.getRequestedOrientation());
	}

	@Test
	public void bannerIsGoneOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the banner is expected to be gone.
		shadowOf(cm).setActiveNetworkInfo(null);
		FLW_WallpaperSettings settings = Robolectric.buildActivity(FLW_WallpaperSettings.class).setup().get();
		assertEquals(View.GONE, settings.findViewById(R.id.baannnerbottom).getVisibility());
	}

	@Test
	public void aNewSpeedOrDensityIsStoredWhereTheWallpapersReadIt() {
		FLW_WallpaperSettings settings = Robolectric.buildActivity(FLW_WallpaperSettings.class).setup().get();
		((ListPreference) settings.findPreference("optionSnowSpeed")).setValue("fast");
		((ListPreference) settings.findPreference("optionSnowDensity")).setValue("low");
		assertEquals("fast", prefs().getString("optionSnowSpeed", null));
		assertEquals("low", prefs().getString("optionSnowDensity", null));
	}

	private AlertDialog openPicker(FLW_WallpaperSettings settings) {
		ListView list = settings.findViewById(android.R.id.list);
		// Relies on the background picker being the first row of the preference list.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private void pick(AlertDialog picker, int position) {
		ListView rows = picker.getListView();
		// A freshly built row is passed as the clicked view; whether a value is stored is decided
		// by the click listener set in onPrepareDialogBuilder.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickerStoresAnUnlockedBackgroundOnlyAndReportsItsClosing() {
		ObservedSettings settings = Robolectric.buildActivity(ObservedSettings.class).setup().get();

		AlertDialog picker = openPicker(settings);
		ListView rows = picker.getListView();
		// In the default first-start state ten backgrounds are listed; position 1 (bg2) is
		// unlocked, position 6 (bg7) is locked, and the locked row's view comes out disabled.
		assertEquals(10, rows.getAdapter().getCount());
		assertTrue(rows.getAdapter().isEnabled(1));
		assertFalse(rows.getAdapter().isEnabled(6));
		assertFalse(rows.getAdapter().getView(6, null, rows).isEnabled());
		// Picking an unlocked row stores it, closes the dialog and reports one dismissal.
		pick(picker, 1);
		assertEquals("bg2", prefs().getString("optionBackground", null));
		assertFalse(picker.isShowing());
		assertEquals(1, settings.dismissed);

		// A locked row still closes the dialog, giving the second dismissal, but bg2 stays stored.
		pick(openPicker(settings), 6);
		assertEquals("bg2", prefs().getString("optionBackground", null));
		assertEquals(2, settings.dismissed);
	}

	@Test
	public void moreAppsSearchesThePublishersApps() {
		FLW_WallpaperSettings settings = Robolectric.buildActivity(FLW_WallpaperSettings.class).setup().get();
		Preference moreApps = settings.findPreference("moreApps");
		moreApps.getOnPreferenceClickListener().onPreferenceClick(moreApps);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The search URI is built from the moreWallpapers string resource.
		assertEquals("market://search?q=pub:" + settings.getString(R.string.moreWallpapers), intent.getDataString());
	}
}
