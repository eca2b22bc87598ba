package com.renvarel.wallpaper.ForestLiveWallpaperHD;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.util.Comparator;
import java.util.HashSet;
import java.util.TreeSet;

/**
 * Application entry point that sets up the image loader, sizes the notification/background counts
 * and seeds the stored lock state of each background.
 */
public class FLW_UIApplication extends Application {
	public static int stickeeSize;
	public static int NUM_OF_NOTIFICATIONS = 5;
	public static int TOTAL_NUM_OF_BGDS = 10;
	
	public static final String CUSTOM_INTENT_ACTION = "custom_intent_action";
	public static final String BGD_TO_UNLOCK_INDEX = "bd_unlock_index";
	
	
	private void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		config.threadPriority(Thread.NORM_PRIORITY);
		config.denyCacheImageMultipleSizesInMemory();
		config.tasksProcessingOrder(QueueProcessingType.LIFO);

		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config.build());
	}

	
	@Override
	public void onCreate(){
		super.onCreate();
		
		initImageLoader(this);
		
		// Parsed from a string resource, so a non-numeric value throws NumberFormatException and
		// stops startup.
		NUM_OF_NOTIFICATIONS = Integer.parseInt(this.getApplicationContext().getResources().getString(R.string.number_of_notifications));
		// Counts assets in "gfx" named "bg..."; an unlisted folder gives 0.
		TOTAL_NUM_OF_BGDS = getMapOfBackgrounds(this.getApplicationContext(), "gfx").size();

		// A fifth of the screen width, rounded: 1080 px gives 216.
		stickeeSize = Math.round((float)getBaseContext().getResources().getDisplayMetrics().widthPixels/5);
		// Keeps at least some backgrounds outside the notification share: with 6 backgrounds and 8
		// notifications this becomes 3; with 1 background it becomes 0.
		if(TOTAL_NUM_OF_BGDS<=NUM_OF_NOTIFICATIONS)
			NUM_OF_NOTIFICATIONS = (TOTAL_NUM_OF_BGDS)/2;
		
		// Runs after the counts above because the seeding uses
		// TOTAL_NUM_OF_BGDS-NUM_OF_NOTIFICATIONS.
		setupBackgroundsStates();
	}
	
	/**
	 * Stores the initial lock state of every background ("backgrounds_" + name) unless it is already stored.
	 * If a "Brojac" value exists, the first Brojac backgrounds get false and the rest true;
	 * otherwise the first TOTAL_NUM_OF_BGDS-NUM_OF_NOTIFICATIONS get false and the rest true.
	 */
	private void setupBackgroundsStates(){
		int brojac = getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getInt("Brojac", -1);
		
		// Only "bg1" is checked, so seeding is skipped whenever that one key exists, even if other
		// backgrounds have no stored state.
		if(!getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).contains("backgrounds_bg1")){
			//if "backgrounds_bg1" isn't present the states haven't been stored yet
			int count = 0;
			HashSet<String> bgds = getMapOfBackgrounds(this.getApplicationContext(), "gfx");
			// Iterates in numeric order, so "count" is the position by number: bg2 comes before
			// bg10.
			for(String bg : getSortedTreeSetFromHashSet(bgds) ){
				count++;
				if(brojac>-1){
					if(count<=brojac){
						getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_"+bg, false).apply();
					}else{
						getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_"+bg, true).apply();
					}
				}
				else{
					//Brojac is -1 when it has never been stored
					if(count<=(TOTAL_NUM_OF_BGDS-NUM_OF_NOTIFICATIONS)){
						getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_"+bg, false).apply();
					}else{
						getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("backgrounds_"+bg, true).apply();
					}
				}
			}
		}

	}
	

	/**
	 * Sorts by the number after "bg"; every name must parse as an int after that prefix or the
	 * comparator throws NumberFormatException.
	 */
	public static TreeSet<String> getSortedTreeSetFromHashSet(HashSet<String> list){
		TreeSet<String> inTreeSet = new TreeSet<String>(list);
		TreeSet<String> outTreeSet = new TreeSet<String>(new BackgroundNameComparator());
		outTreeSet.addAll(inTreeSet);
		
		
		return outTreeSet;
	}
	
	
	/**
	 * static helper method returning the first background (in numeric order) whose stored flag is true
	 * @param ctx
	 * @return the background name, or null if there is none
	 */
	public static String nextBackgroundToUnlock(Context ctx){
		String tempBgName = null;
		HashSet<String> allBackgrounds = getMapOfBackgrounds(ctx, "gfx");
		TreeSet<String> treeBackgorunds = getSortedTreeSetFromHashSet(allBackgrounds);
		for(String bg: treeBackgorunds){
			// A background with no stored key reads as false and is skipped.
			if(ctx.getSharedPreferences(FLW_Wallpaper_MainActivity.SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("backgrounds_"+bg, false)){
				tempBgName = bg;
				break;
			}
		}

		return tempBgName;
	}
	
	
	
	/**
	 * Lists the names (without their 4-character extension) of the files
	 * starting with "bg" in the given assets folder.
	 * @param ctx
	 * @param fileName assets folder to list
	 * @return
	 */
	public static HashSet<String> getMapOfBackgrounds(Context ctx, String fileName){
		HashSet<String> map = new HashSet<String>();
		try {
			String[] nameList = ctx.getAssets().list(fileName);
			String currentFileName;
			int dotIndex;
			for(int i=0; i<nameList.length; i++){
				currentFileName = nameList[i];
				// Assumes a 4-character extension such as ".png"; "bg3.jpeg" becomes "bg3.", and a
				// name shorter than 4 characters gives a negative index and
				// StringIndexOutOfBoundsException.
				dotIndex = currentFileName.length()-4;
				if(currentFileName.startsWith("bg"))
					map.add(currentFileName.substring(0, dotIndex));
			}
		} catch (IOException e) {
			// A listing failure is only logged, and the result is an empty set.
			e.printStackTrace();
		}
		return map;
	}
	
	
	
	
	public static void handleMoreApps(Context c){
		Intent i=new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		String moreApps = c.getString(R.string.moreWallpapers);
		if(moreApps.startsWith("http")){
			if(moreApps.contains("developer?id=")){
				moreApps = moreApps.substring(moreApps.indexOf("=")+1);
			}else if(moreApps.contains("search?q=pub:")){
				moreApps = moreApps.substring(moreApps.lastIndexOf(":")+1);
			}

		}
		
		// Whatever remains after stripping a developer id or "pub:" prefix is searched as a
		// publisher name.
		i.setData(Uri.parse("market://search?q=pub:"+moreApps));
		
		try{
			c.startActivity(i);
		}catch(Exception e){
			try{
				// No store app: the same search on the store's web page
				i.setData(Uri.parse("https://play.google.com/store/search?q=pub:"+moreApps));
				c.startActivity(i);
				
			}catch(Exception exception){
				
			}
		}
	}
	
/**
 * Cuts titles longer than 20 characters to their first 20 and appends an ellipsis; null and empty
 * values come back unchanged.
 */
public static String formatTitleText(String t){
		
	if (t != null && !t.equalsIgnoreCase("")) {
		
		int MAX_SUBJECT_LENGTH = 20;
		if(t.length()>MAX_SUBJECT_LENGTH){
			t = t.subSequence(0, MAX_SUBJECT_LENGTH) + "\u2026";			
		}
		
	}
		return t;
	}
	
	 /**
	  * Unwraps ContextWrapper layers until an Activity is found; returns null for null, for a
	  * non-wrapper context, or when the chain ends without an Activity.
	  */
	 public static Activity getActivity(Context context)
	    {
	        if(null == context)
	        {
	            return null;
	        } 
	        else if(!(context instanceof ContextWrapper))
	        {   
	            return null;
	        } 
	        else if(context instanceof Activity)
	        {  
	            return (Activity)context;
	        }

	        // Recurses into the base context, one level per wrapper.
	        return getActivity(((ContextWrapper) context).getBaseContext());
	    }

	// orders background names like "bg12" by their number
	static class BackgroundNameComparator implements Comparator<String>

	  {

	    @Override
	    public int compare(String s1, String s2)

	    {
		  
		  int index1 = s1.indexOf("bg");
		  String s1_trimmed = s1.substring(index1+2);
		  index1 = Integer.parseInt(s1_trimmed);

		  
		  int index2 = s2.indexOf("bg");
		  String s2_trimmed = s2.substring(index2+2);
		  index2 = Integer.parseInt(s2_trimmed);
		  
		  // Subtraction is safe for the small numbers in asset names but would overflow for values
		  // far apart near the int limits.
		  return index1-index2;

	      
	    }

	  }

}
