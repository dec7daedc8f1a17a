/*
 * Each time a page is selected, re-runs MainActivity.showFolderTiles for the page and bottom tile
 * lists if MainActivity.dragMode is on, and in every case calls LauncherUtils.showAdAfterLaunches
 * with the app context.
 */
package com.alvaria.imetro.theme;

import androidx.viewpager.widget.ViewPager;

import com.alvaria.imetro.theme.common.LauncherUtils;

class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final MainActivity.HomeFragment owner;
    PageChangeListener(MainActivity.HomeFragment homeFragment) {
        super();
        this.owner = homeFragment;
    }

    @Override
    public void onPageSelected(int position) {
        if (MainActivity.dragMode) {
            MainActivity.showFolderTiles(MainActivity.pageTiles);
            MainActivity.showFolderTiles(MainActivity.bottomTiles);
        }
        LauncherUtils.showAdAfterLaunches(MainActivity.appContext);
    }
}
