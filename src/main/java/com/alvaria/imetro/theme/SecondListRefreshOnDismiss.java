/*
 * On dialog dismissal, refreshes the given tile list and then MainActivity.bottomTiles with
 * MainActivity.showFolderTiles, then casts MainActivity.appContext to MainActivity and calls its
 * onResume by hand; a context of any other type throws.
 */
package com.alvaria.imetro.theme;

import android.content.DialogInterface;

import java.util.List;

class SecondListRefreshOnDismiss implements DialogInterface.OnDismissListener {
    final MainActivity.HomeFragment owner;
    final List tiles;

    SecondListRefreshOnDismiss(MainActivity.HomeFragment homeFragment, List tiles) {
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
