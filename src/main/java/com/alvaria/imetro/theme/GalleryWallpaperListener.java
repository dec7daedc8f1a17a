/*
 * Click handler that makes the image at imagePath the wallpaper. It stores the "galleryWallpaper"
 * marker and the path in MainActivity.prefs, flags a pending wallpaper, writes the same marker to
 * the settings cache and the database, and finishes the activity.
 */
package com.alvaria.imetro.theme;

import android.view.View;
import android.widget.Toast;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;

class GalleryWallpaperListener implements View.OnClickListener {
    final CropImageMessage activity;
    final String imagePath;

    GalleryWallpaperListener(CropImageMessage cropImageMessage, String imagePath) {
        this.activity = cropImageMessage;
        this.imagePath = imagePath;
    }

    public void onClick(View view) {
        // Two separate apply() calls, each queued asynchronously, so the marker and the path are
        // not written as one edit.
        MainActivity.prefs.edit().putString("WALLPAPER", "galleryWallpaper").apply();
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.galleryWallApplied), Toast.LENGTH_SHORT).show();

        MainActivity.prefs.edit().putString("GALLERY_IMAGE_FILE_PATH", this.imagePath).apply();
        MainActivity.pendingWallpaper = true;
        AppConstants.settingsCache.put("WALLPAPER", "galleryWallpaper");
        DatabaseManager dbm = new DatabaseManager(this.activity);
        dbm.open();
        dbm.saveSetting("WALLPAPER", "galleryWallpaper");
        dbm.close();
        this.activity.finish();
    }
}
