/*
 * When its dialog is dismissed, passes the tile list given at construction and then
 * MainActivity.bottomTiles to MainActivity.showFolderTiles, and calls onResume directly on
 * MainActivity.appContext, which must be a MainActivity for the cast to succeed.
 */
package com.alvaria.imetro.theme;

import android.content.DialogInterface;

import java.util.List;

class ListRefreshOnDismiss implements DialogInterface.OnDismissListener {
    final MainActivity.HomeFragment owner;
    final List tiles;

    ListRefreshOnDismiss(MainActivity.HomeFragment homeFragment, List tiles) {
        this.owner = homeFragment;
        this.tiles = tiles;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MainActivity.showFolderTiles(tiles);
        MainActivity.showFolderTiles(MainActivity.bottomTiles);
        ((MainActivity)MainActivity.appContext).onResume();
    }
}
