/*
 * Takes a tile out of a folder. It queues a new AppItem with the tile's package, name and type in
 * MainActivity.pendingTiles, then empties the folder slot's record and views and closes the
 * dialog.
 */
package com.alvaria.imetro.theme;

import android.view.View;

import com.alvaria.imetro.theme.model.AppItem;

class RemoveFromFolderClickListener implements View.OnClickListener {
    final TileOptionsDialog dialog;

    RemoveFromFolderClickListener(TileOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The copy must be made before the clearing below, because the clearing nulls the very
        // fields it reads. The tile color is not carried over.
        AppItem appItem = new AppItem();
        appItem.setPackageName(dialog.tileInfo.getPackageName());
        appItem.setAppName(dialog.tileInfo.getAppName());
        appItem.setTileType(dialog.tileInfo.getTileType());
        MainActivity.pendingTiles.add(appItem);

        // Every field except the slot view is set to null, which leaves an empty slot in the
        // folder.
        dialog.tileInfo.setTileView(null);
        dialog.tileInfo.setTileLayout(null);
        dialog.tileInfo.setLabelView(null);
        dialog.tileInfo.setAppName(null);
        dialog.tileInfo.setPackageName(null);
        dialog.tileInfo.setTileType(null);
        dialog.tileInfo.setTileColor(null);
        dialog.tileInfo.setFolderList(null);
        // The slot view is kept, so the tile leaves the open folder at once.
        dialog.tileInfo.getSlotView().removeAllViews();
        dialog.dismiss();
    }
}
