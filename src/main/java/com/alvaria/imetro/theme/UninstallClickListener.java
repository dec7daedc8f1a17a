/*
 * Raises MainActivity.pendingRefresh, starts the system uninstall for the dialog's tile, then
 * closes the dialog.
 */
package com.alvaria.imetro.theme;

import android.view.View;

class UninstallClickListener implements View.OnClickListener {
    final TileOptionsDialog dialog;

    UninstallClickListener(TileOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MainActivity.pendingRefresh = true;

        dialog.uninstallApp();
        dialog.dismiss();
    }
}
