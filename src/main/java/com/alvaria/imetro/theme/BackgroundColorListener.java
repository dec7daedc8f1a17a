/*
 * Click handler that closes MainActivity's left drawer if one exists, opens a ColorPickerDialog on
 * the "BACKGROUND" target and dismisses the WallpaperDialog it belongs to.
 */
package com.alvaria.imetro.theme;

import android.view.Gravity;
import android.view.View;

class BackgroundColorListener implements View.OnClickListener {

    final WallpaperDialog dialog;

    BackgroundColorListener(WallpaperDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (MainActivity.drawerLayout != null)
            MainActivity.drawerLayout.closeDrawer(Gravity.LEFT);
        // Index 0 is not -1, so the picker takes its target switch and reaches the "BACKGROUND"
        // branch.
        new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, 0, "BACKGROUND").show();
        dialog.dismiss();
    }
}
