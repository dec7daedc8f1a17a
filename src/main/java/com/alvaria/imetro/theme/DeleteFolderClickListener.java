/*
 * Deletes nothing itself: it stores the folder's position in pendingPageIndex, raises
 * pendingPageUpdate and closes the dialog.
 */
package com.alvaria.imetro.theme;

import android.view.View;

class DeleteFolderClickListener implements View.OnClickListener {
    final TileOptionsDialog dialog;

    DeleteFolderClickListener(TileOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        MainActivity.pendingPageIndex = dialog.position;
        MainActivity.pendingPageUpdate = true;

        dialog.dismiss();
    }
}
