/*
 * Opens a color picker for the tile at dialog.position, passing "bottomList" or "pagerList"
 * depending on the flag fixed at construction.
 */
package com.alvaria.imetro.theme;

import android.view.View;

class ChangeTileColorClickListener implements View.OnClickListener {
    final TileOptionsDialog dialog;
    final boolean bottomList;

    ChangeTileColorClickListener(TileOptionsDialog dialog, boolean bottomList) {
        this.dialog = dialog;
        this.bottomList = bottomList;
    }

    @Override
    public void onClick(View v) {
        // The flag is taken from tileInfo.isBottomLayout() when TileOptionsDialog builds the row.
        if (bottomList) {

            new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, dialog.position, "bottomList").show();
        } else {

            new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, dialog.position, "pagerList").show();
        }
    }
}
