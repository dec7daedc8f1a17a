/*
 * Holds one launcher position's data and, once bound, the views that show it: LauncherUtils fills
 * the data when building layouts, and bindTile fills the view fields from a tile container. A
 * FOLDER item nests its entries in folderList, each an AppItem of its own with its own page, slot
 * and views. Items with no tile type still hold a slot view, so the position stays tied to the
 * layout.
 */
package com.alvaria.imetro.theme.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * One tile, page slot or folder entry. The package is stored as "activity##package". The tile
 * type is "SIMPLE", "FOLDER", or null for an empty slot. The views are those of the slot the
 * item sits in; MainActivity.syncTileViews rebuilds them from the view tree after every move.
 */
public class AppItem {
    private String appName;
    private String packageName;
    private String tileType;
    /**
     * A colour string for Color.parseColor; null lets createAppTile take a palette colour by list
     * position.
     */
    private String tileColor;
    private String category;
    /**
     * Only FOLDER items fill it; createSocialFolder pads it with empty items to a multiple of 9,
     * one folder page per 9.
     */
    private List<AppItem> folderList;
    /**
     * Page, slot and index are 1-based as LauncherUtils sets them; in a folder, slot and index
     * count across pages, so page 2 starts at 10.
     */
    private int page;
    private int slot;
    private int index;
    private boolean locked;
    /**
     * buildHomeApps sets it on the four bottom-bar items it creates.
     */
    private boolean bottomLayout;
    private RelativeLayout slotView;
    private RelativeLayout tileView;
    /**
     * The coloured frame, child 0 of tileView; label, sub label and icon are children 1 to 3, as
     * bindTile reads them.
     */
    private RelativeLayout tileLayout;
    private TextView labelView;
    private TextView subLabel;
    private ImageView iconView;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getTileType() {
        return tileType;
    }

    public void setTileType(String tileType) {
        this.tileType = tileType;
    }

    public String getTileColor() {
        return tileColor;
    }

    public void setTileColor(String tileColor) {
        this.tileColor = tileColor;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<AppItem> getFolderList() {
        return folderList;
    }

    public void setFolderList(List<AppItem> folderList) {
        this.folderList = folderList;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isBottomLayout() {
        return bottomLayout;
    }

    public void setBottomLayout(boolean bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public RelativeLayout getSlotView() {
        return slotView;
    }

    public void setSlotView(RelativeLayout slotView) {
        this.slotView = slotView;
    }

    public RelativeLayout getTileView() {
        return tileView;
    }

    public void setTileView(RelativeLayout tileView) {
        this.tileView = tileView;
    }

    public RelativeLayout getTileLayout() {
        return tileLayout;
    }

    public void setTileLayout(RelativeLayout tileLayout) {
        this.tileLayout = tileLayout;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setLabelView(TextView labelView) {
        this.labelView = labelView;
    }

    public TextView getSubLabel() {
        return subLabel;
    }

    public void setSubLabel(TextView subLabel) {
        this.subLabel = subLabel;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public void setIconView(ImageView iconView) {
        this.iconView = iconView;
    }

    /**
     * The edit-mode overlay is the last child of the tile's frame, so it is found again from the
     * views after every rebuild.
     */
    public View getOverlayView() {
        // Null until a tile is bound, and for a frame with no children.
        if (tileView == null || tileLayout == null || tileLayout.getChildCount() == 0)
            return null;
        return tileLayout.getChildAt(tileLayout.getChildCount() - 1);
    }
}
