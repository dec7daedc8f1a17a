/*
 * Handles the confirm button: when a tile has been picked it caches the choice under WALLPAPER,
 * saves it to the database, flags MainActivity to apply it and closes the picker; otherwise it
 * shows a prompt and the picker stays open.
 */
package com.alvaria.imetro.theme.settings;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;

class SetWallpaperListener implements View.OnClickListener {
	final SetWallPaper wallpaperScreen;
	final Context context;

	SetWallpaperListener(SetWallPaper screen, Context appContext) {
		wallpaperScreen = screen;
		context         = appContext;
	}

	@Override
	public void onClick(View v){
		// selectedWallpaper is static, so a pick made on an earlier visit to the picker also
		// passes this check.
		if (wallpaperScreen.selectedWallpaper!=null){
			Toast.makeText(wallpaperScreen, context.getResources().getString(R.string.wallpaperSetSuccess), Toast.LENGTH_SHORT).show();
			MainActivity.pendingWallpaper = true;
			AppConstants.settingsCache.put("WALLPAPER", wallpaperScreen.selectedWallpaper);
			DatabaseManager mydb = new DatabaseManager(wallpaperScreen);
			mydb.open();
			mydb.saveSetting("WALLPAPER", wallpaperScreen.selectedWallpaper);
			mydb.close();
			wallpaperScreen.finish();
		}else{
			Toast.makeText(wallpaperScreen, context.getResources().getString(R.string.plsSelectWall), Toast.LENGTH_SHORT).show();
		}

	}
}
