/*
 * Lays out one page of the home screen. Starting at index start, it takes up to rows * cols items
 * and gives each one a slot at its grid cell. It records the slot and the bottom flag on the item.
 * If the item has a tile type, it also fills the slot with a tile, then hands the item, slot and
 * tile to LauncherUtils.bindTile. Items without a type still get an empty slot, which keeps its
 * grid position.
 */
package com.alvaria.imetro.theme.pager;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.model.AppItem;

import java.util.List;

/**
 * Builds the view of one page of tiles.
 */
public class PageBuilder {

    /**
     * A page of rows x cols slots for items[start...], centred on the screen: each item gets its
     * slot, and each item with a type its tile (a folder tile for FOLDER).
     */
    public static View build(Context context, int start, int pageWidth, int pageHeight, int tileWidth, int tileHeight,
                             List<AppItem> items, int rowGap, boolean unused, int rows, int cols, boolean unusedToo, boolean isBottom) {
        // The gap between a tile and its frame is one percent of the page width; a 1000 px page
        // gives 10 px.
        int gap = pageWidth / 100;
        RelativeLayout page = new RelativeLayout(context);
        // Every row, the last included, reserves tileHeight plus rowGap, so rows is the only input
        // to the height.
        page.setLayoutParams(new RelativeLayout.LayoutParams(pageWidth, rows * (tileHeight + rowGap)));
        // Half the spare screen width shifts the page right; a 1080 px screen and a 1000 px page
        // give 40 px.
        page.setTranslationX((MainActivity.screenWidth - pageWidth) / 2);
        // Stops at the end of the list, so the last page may hold fewer than rows * cols slots.
        for (int i = 0; i < rows * cols && start + i < items.size(); i++) {
            AppItem item = items.get(start + i);
            RelativeLayout slot = new RelativeLayout(context);
            RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(tileWidth, tileHeight);
            // With cols 4, i 5 is column 1 of row 1: left margin tileWidth, top margin tileHeight
            // + rowGap.
            slotParams.setMargins((i % cols) * tileWidth, (i / cols) * (tileHeight + rowGap), 0, 0);
            slot.setLayoutParams(slotParams);
            page.addView(slot);
            slot.setTag(R.string.IS_BOTTOM_LAYOUT, isBottom);
            item.setSlotView(slot);
            item.setBottomLayout(isBottom);
            if (item.getTileType() != null) {
                RelativeLayout container;
                // The folder's preview square is three quarters of the tile width on both sides; a
                // 240 px tile gives 180 by 180.
                if (item.getTileType().equals("FOLDER"))
                    container = FolderViewBuilder.build(context, items, tileWidth, tileHeight, gap,
                            tileWidth - tileWidth / 4, tileWidth - tileWidth / 4, start + i, false, false, slot);
                else
                    container = LauncherUtils.createAppTile(context, items, tileWidth, tileHeight, gap, start + i, slot);
                slot.addView(container);
                LauncherUtils.bindTile(item, slot, container);
            }
        }
        return page;
    }
}
