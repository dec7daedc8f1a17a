package com.alvaria.imetro.theme;

import android.view.Gravity;
import android.view.View;

import com.alvaria.imetro.theme.common.AppConstants;

/**
 * Gallery option: stores no setting itself. It only raises galleryWallpaperPending and closes the
 * dialog.
 */
class GalleryWallpaperClickListener implements View.OnClickListener {
    final WallpaperDialog dialog;

    GalleryWallpaperClickListener(WallpaperDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // drawerLayout is static and may be null, so the call is guarded.
        if (MainActivity.drawerLayout != null) MainActivity.drawerLayout.closeDrawer(Gravity.LEFT);
        AppConstants.galleryWallpaperPending = true;
        dialog.dismiss();
    }
}
