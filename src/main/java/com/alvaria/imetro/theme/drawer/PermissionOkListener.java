/*
 * Dialog button listener that forwards the press to NavigationDrawerFragment.requestWriteSettings
 * and does nothing else itself.
 */
package com.alvaria.imetro.theme.drawer;

import android.content.DialogInterface;

class PermissionOkListener implements DialogInterface.OnClickListener {

    /**
     * Opens the system write-settings screen for this app.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        NavigationDrawerFragment.requestWriteSettings();
    }
}
