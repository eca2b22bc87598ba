/*
 * Builds the background names once in the constructor from the "gfx" asset folder, sorted by
 * FLW_UIApplication, and uses them as both entries and values. When the dialog opens, a custom
 * adapter rereads each background's lock flag from the shared preferences on every isEnabled and
 * getView call, so flags changed meanwhile show up. Clicks on locked rows store nothing, and
 * closing the dialog notifies the hosting activity if it implements IBackgroundsDialogChanges.
 */
package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Background picker: lists the app's backgrounds in numeric order, each with its picture. A locked
 * background (its "backgrounds_" flag true) is shown disabled and cannot be picked.
 */
public class FLW_Wallpaper_PartSelectableList extends ListPreference {

	/** Told when the picker's dialog closes. */
	public interface IBackgroundsDialogChanges {
		void onDialogDismissed();
	}

	private final String[] pozadine;

	public FLW_Wallpaper_PartSelectableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		pozadine = FLW_UIApplication.getSortedTreeSetFromHashSet(FLW_UIApplication.getMapOfBackgrounds(context, "gfx")).toArray(new String[0]);
		setEntries(pozadine);
		setEntryValues(pozadine);
	}

	private boolean zakljucana(String bg) {
		// A missing flag reads as false, which counts as unlocked.
		return getContext().getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("backgrounds_" + bg, false);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.flw_wallpaper_background_row, R.id.backgroundName, pozadine) {
			@Override
			public boolean areAllItemsEnabled() {
				// Returning false makes the list ask isEnabled for each row instead of treating
				// every row as clickable.
				return false;
			}

			@Override
			public boolean isEnabled(int position) {
				return !zakljucana(pozadine[position]);
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View red = super.getView(position, convertView, parent);
				boolean otkljucana = isEnabled(position);
				red.setEnabled(otkljucana);
				red.findViewById(R.id.backgroundName).setEnabled(otkljucana);
				ImageView slika = red.findViewById(R.id.backgroundImage);
				// Rows are forced square at stickeeSize pixels before the asset picture is loaded
				// into them.
				slika.getLayoutParams().width = FLW_UIApplication.stickeeSize;
				slika.getLayoutParams().height = FLW_UIApplication.stickeeSize;
				slika.setAlpha(otkljucana ? 1f : 0.4f);
				ImageLoader.getInstance().displayImage("assets://gfx/" + pozadine[position] + ".jpg", slika);
				return red;
			}
		};
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String bg = pozadine[which];
				// The lock is checked again at click time, and callChangeListener lets a listener
				// veto before the value is stored.
				if (!zakljucana(bg) && callChangeListener(bg))
					setValue(bg);
			}
		});
		// With no text the positive button is not shown, so tapping a row is the only way to
		// choose.
		builder.setPositiveButton(null, null);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// getActivity may return null, and instanceof is then false, so nothing is notified.
		Activity activity = FLW_UIApplication.getActivity(getContext());
		if (activity instanceof IBackgroundsDialogChanges)
			((IBackgroundsDialogChanges) activity).onDialogDismissed();
	}
}
