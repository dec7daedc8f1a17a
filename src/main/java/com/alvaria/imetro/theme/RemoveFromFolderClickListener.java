package com.alvaria.imetro.theme;

import android.view.View;

class RemoveFromFolderClickListener implements View.OnClickListener {
    final TileOptionsDialog dialog;

    RemoveFromFolderClickListener(TileOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The remove option re-queues the tile as a new AppItem, then blanks the original. The
        // copy is made first because the fields are cleared right after.
        com.alvaria.imetro.theme.model.AppItem appItem = new com.alvaria.imetro.theme.model.AppItem();
        appItem.setPackageName(dialog.tileInfo.getPackageName());
        appItem.setLabel(dialog.tileInfo.getLabel());
        appItem.setType(dialog.tileInfo.getType());
        // The copy carries only package name, label and type. Color and sub items are not carried
        // over.
        MainActivity.pendingTiles.add(appItem);

        dialog.tileInfo.setContainer(null);
        dialog.tileInfo.setTileLayout(null);
        dialog.tileInfo.setLabelView(null);
        dialog.tileInfo.setLabel(null);
        dialog.tileInfo.setPackageName(null);
        dialog.tileInfo.setType(null);
        dialog.tileInfo.setColor(null);
        dialog.tileInfo.setSubItems(null);
        dialog.tileInfo.getTileLayout().removeAllViews();
        dialog.dismiss();
    }
}
