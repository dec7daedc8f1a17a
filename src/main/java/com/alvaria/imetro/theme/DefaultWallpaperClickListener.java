/*
 * Resets the wallpaper setting to "wallpaper1" in both the in-memory settings cache and the
 * database, raises MainActivity.pendingWallpaper, shows a confirming toast, then closes the drawer
 * and the dialog.
 */
package com.alvaria.imetro.theme;

import android.view.View;
import android.widget.Toast;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;

class DefaultWallpaperClickListener implements View.OnClickListener {
    final WallpaperDialog dialog;

    DefaultWallpaperClickListener(WallpaperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        MainActivity.pendingWallpaper = true;
        AppConstants.settingsCache.put("WALLPAPER", "wallpaper1");
        DatabaseManager databaseManager = new DatabaseManager(dialog.context);
        // The database is opened and closed around this single write.
        databaseManager.open();
        databaseManager.saveSetting("WALLPAPER", "wallpaper1");
        databaseManager.close();
        Toast.makeText(dialog.context, dialog.context.getResources().getString(R.string.defaultWallSetSuccess), Toast.LENGTH_SHORT).show();
        MainActivity.closeDrawer();
        dialog.dismiss();
    }
}
