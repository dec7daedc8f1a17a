/*
 * Color-change handler for folder tiles: opens a color picker for dialog.position, tagged
 * "bottomList" or "pagerList" according to the flag.
 */
package com.alvaria.imetro.theme;

import android.view.View;

class FolderChangeTileColorClickListener implements View.OnClickListener {
    final TileOptionsDialog dialog;
    final boolean bottomList;

    FolderChangeTileColorClickListener(TileOptionsDialog dialog, boolean bottomList) {
        this.dialog = dialog;
        this.bottomList = bottomList;
    }

    @Override
    public void onClick(View v) {
        // The flag is taken from tileInfo.isBottomLayout() when the dialog builds the folder's
        // rows.
        if (bottomList) {

            new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, dialog.position, "bottomList").show();

        } else {

            new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, dialog.position, "pagerList").show();
        }
    }
}
