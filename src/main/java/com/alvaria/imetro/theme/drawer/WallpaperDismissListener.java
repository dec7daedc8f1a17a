/*
 * Continues the gallery-wallpaper choice once the wallpaper dialog closes, picking an image
 * directly or first asking for read access to images, depending on the system version and what is
 * already granted.
 */
package com.alvaria.imetro.theme.drawer;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.common.AppConstants;

class WallpaperDismissListener implements DialogInterface.OnDismissListener {
    final NavigationDrawerFragment fragment;

    WallpaperDismissListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Acts only after "gallery wallpaper" raised galleryWallpaperPending: clears it, then picks an
     * image when storage access is granted, or asks for it with request code 25, whose result
     * MainActivity.onRequestPermissionsResult turns into the same pick.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!AppConstants.galleryWallpaperPending) {
            return;
        }
        // Cleared before anything else, so a later dismissal does not start another pick.
        AppConstants.galleryWallpaperPending = false;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Storage access is granted at install time before API 23.
            MainActivity.pickImage();
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null) {
            // With the fragment detached the choice is dropped, since the flag is already cleared.
            return;
        }
        // From API 33 image access is its own permission; older systems ask for external storage.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED
                || (fragment.preferences != null && fragment.preferences.getBoolean(AppConstants.readWritePermissionKey, false))) {
            MainActivity.pickImage();
        } else {
            activity.requestPermissions(new String[]{permission}, 25);
        }
    }
}
