/*
 * Opens the system app-details screen for the dialog's tile by handing the click to
 * TileOptionsDialog.openAppSettings.
 */
package com.alvaria.imetro.theme;

import android.view.View;

class AppInfoClickListener implements View.OnClickListener {
    final TileOptionsDialog dialog;

    AppInfoClickListener(TileOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.openAppSettings();

    }
}
