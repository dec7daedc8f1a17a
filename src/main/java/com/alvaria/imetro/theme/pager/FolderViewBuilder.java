/*
 * Turns a FOLDER item into a tile. LauncherUtils.createAppTile first builds an ordinary app tile
 * for items[index]. This code then tags that tile and fills its frame, the container's first
 * child, with up to nine small icons. The icons come from the folder's apps that have a package
 * name and a SIMPLE tile type, and are laid out in a three-by-three grid inside the preview
 * square.
 */
package com.alvaria.imetro.theme.pager;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.model.AppItem;

import java.util.List;

/**
 * Builds the tile of a folder.
 */
public class FolderViewBuilder {

    /**
     * The container of an app tile for items[index], typed FOLDER and tagged with its folder
     * list, whose frame shows the first nine apps' icons small, in a square of slotWidth by
     * slotHeight.
     */
    public static RelativeLayout build(Context context, List<AppItem> items, int tileWidth, int tileHeight, int gap,
                                       int slotWidth, int slotHeight, int index, boolean unused, boolean unusedToo, RelativeLayout slot) {
        AppItem folder = items.get(index);
        RelativeLayout container = LauncherUtils.createAppTile(context, items, tileWidth, tileHeight, gap, index, slot);
        container.setTag(R.string.APP_TYPE, "FOLDER");
        container.setTag(R.string.FOLDER_LIST, folder.getFolderList());
        RelativeLayout frame = (RelativeLayout) container.getChildAt(0);
        List<AppItem> apps = folder.getFolderList();
        // Each grid cell is a third of the preview square. With slotWidth 180, a cell is 60 px, an
        // icon is 40 px wide (60 * 2 / 3), and it is inset 10 px (60 / 6) in its cell.
        int iconSize = slotWidth / 3;
        int shown = 0;
        for (int i = 0; apps != null && i < apps.size() && shown < 9; i++) {
            // A skipped app does not use up a cell, so the icons shown stay packed from the
            // top-left cell.
            if (apps.get(i).getPackageName() == null || !"SIMPLE".equals(apps.get(i).getTileType()))
                continue;
            ImageView icon = new ImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize * 2 / 3, slotHeight / 3 * 2 / 3);
            // The first term centres the square in the tile less both gaps; shown % 3 picks the
            // column and shown / 3 the row, so the fifth icon (shown 4) lands in the middle cell.
            iconParams.setMargins((tileWidth - 2 * gap - slotWidth) / 2 + (shown % 3) * iconSize + iconSize / 6,
                    (tileHeight - 2 * gap - slotHeight) / 2 + (shown / 3) * (slotHeight / 3) + iconSize / 6, 0, 0);
            icon.setLayoutParams(iconParams);
            LauncherUtils.loadIcon(context, icon, apps.get(i).getPackageName());
            // Each icon is inserted just before the frame's last child, so that child stays drawn
            // on top of the icons.
            frame.addView(icon, frame.getChildCount() - 1);
            shown++;
        }
        return container;
    }
}
