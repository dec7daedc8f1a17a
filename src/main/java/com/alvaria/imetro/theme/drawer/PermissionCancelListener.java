/*
 * Dialog button listener that closes the dialog, leaving permissions and stored flags untouched.
 */
package com.alvaria.imetro.theme.drawer;

import android.content.DialogInterface;

class PermissionCancelListener implements DialogInterface.OnClickListener {

    /**
     * Only closes the dialog; nothing is stored.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
