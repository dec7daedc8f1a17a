/*
 * Handles the system-wallpaper button without any check: it sets the shared selection to
 * SystemWallpaper, then caches it, saves it under WALLPAPER, flags MainActivity and closes the
 * picker, the same steps the confirm button takes.
 */
package com.alvaria.imetro.theme.settings;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;

class SystemWallpaperListener implements View.OnClickListener {
	final SetWallPaper wallpaperScreen;
	final Context context;

	SystemWallpaperListener(SetWallPaper screen, Context appContext) {
		wallpaperScreen = screen;
		context         = appContext;
	}

	@Override
	public void onClick(View v){
		// Overwriting the static field means a later visit to the picker starts with this value
		// rather than null.
		wallpaperScreen.selectedWallpaper = "SystemWallpaper";
		Toast.makeText(wallpaperScreen, context.getResources().getString(R.string.sysWallSetSuccess), Toast.LENGTH_SHORT).show();
		MainActivity.pendingWallpaper = true;
		AppConstants.settingsCache.put("WALLPAPER", wallpaperScreen.selectedWallpaper);
		DatabaseManager mydb = new DatabaseManager(wallpaperScreen);
		mydb.open();
		mydb.saveSetting("WALLPAPER", wallpaperScreen.selectedWallpaper);
		mydb.close();
		wallpaperScreen.finish();
	}
}
