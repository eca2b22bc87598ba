/*
 * Checks the static helpers and the start-up state of FLW_UIApplication against the shared
 * preferences file. Robolectric creates the application before each test, so the first test sees a
 * fresh first start; the others clear or edit the preferences and call onCreate again to replay a
 * later start.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FLW_UIApplicationTest {

	private final FLW_UIApplication app = (FLW_UIApplication) RuntimeEnvironment.getApplication();

	private SharedPreferences prefs() {
		return app.getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Background i counts as locked when i >= firstLocked; the default passed to getBoolean is the
	 * opposite of the expected value, so a missing key fails just like a wrong one. E.g. with
	 * firstLocked 6, bg6 to bg10 must read true and bg1 to bg5 false.
	 */
	private void assertLockedFrom(int firstLocked) {
		for (int i = 1; i <= 10; i++)
			assertEquals("bg" + i, i >= firstLocked, prefs().getBoolean("backgrounds_bg" + i, !(i >= firstLocked)));
	}

	@Test
	public void firstStartLocksTheBackgroundsPastTheDefaultSplit() {
		assertEquals(10, FLW_UIApplication.TOTAL_NUM_OF_BGDS);
		assertEquals(5, FLW_UIApplication.NUM_OF_NOTIFICATIONS);
		assertEquals(Math.round(app.getResources().getDisplayMetrics().widthPixels / 5f), FLW_UIApplication.stickeeSize);
		assertLockedFrom(6);
		assertEquals("bg6", FLW_UIApplication.nextBackgroundToUnlock(app));
	}

	@Test
	public void storedBrojacSetsHowManyAreUnlocked() {
		// Clearing first makes this a first start again, now with a stored "Brojac" of 3, which is
		// expected to leave bg1 to bg3 unlocked and lock bg4 onward.
		prefs().edit().clear().putInt("Brojac", 3).commit();
		app.onCreate();
		assertLockedFrom(4);
	}

	@Test
	public void laterStartsKeepWhatIsStored() {
		// A flag already stored must survive a later start: bg9 stays unlocked although a count of
		// 1 alone would lock it.
		prefs().edit().putBoolean("backgrounds_bg9", false).putInt("Brojac", 1).commit();
		app.onCreate();
		assertFalse(prefs().getBoolean("backgrounds_bg9", true));
		assertFalse(prefs().getBoolean("backgrounds_bg2", true));
	}

	@Test
	public void nothingLeftToUnlockGivesNull() {
		for (int i = 6; i <= 10; i++)
			prefs().edit().putBoolean("backgrounds_bg" + i, false).commit();
		assertNull(FLW_UIApplication.nextBackgroundToUnlock(app));
	}

	@Test
	public void backgroundsAreListedWithoutExtensionInNumericOrder() {
		HashSet<String> backgrounds = FLW_UIApplication.getMapOfBackgrounds(app, "gfx");
		assertEquals(10, backgrounds.size());
		assertTrue(backgrounds.contains("bg10"));
		// Checks numeric rather than string order; plain string sorting would put bg10 before bg2.
		assertEquals(Arrays.asList("bg2", "bg9", "bg10"),
				Arrays.asList(FLW_UIApplication.getSortedTreeSetFromHashSet(new HashSet<String>(Arrays.asList("bg10", "bg9", "bg2"))).toArray()));
		assertTrue(FLW_UIApplication.getMapOfBackgrounds(app, "no-such-folder").isEmpty());
	}

	@Test
	public void titlesOverTwentyCharactersAreCut() {
		assertEquals("abcdefghijklmnopqrst\u2026", FLW_UIApplication.formatTitleText("abcdefghijklmnopqrstu"));
		assertEquals("abcdefghijklmnopqrst", FLW_UIApplication.formatTitleText("abcdefghijklmnopqrst"));
		assertNull(FLW_UIApplication.formatTitleText(null));
	}

	@Test
	public void activityIsFoundThroughWrappers() {
		Activity activity = Robolectric.buildActivity(FLW_Wallpaper_MainActivity.class).setup().get();
		assertSame(activity, FLW_UIApplication.getActivity(new ContextWrapper(new ContextWrapper(activity))));
		assertNull(FLW_UIApplication.getActivity(app));
		assertNull(FLW_UIApplication.getActivity(null));
	}
}
