/*
 * Moves MainActivity.pager by one page when MainActivity.targetTile is one of
 * MainActivity.pageSlots, which it finds by reference; the first match ends the run. After a move,
 * drag listeners are attached again to the page and bottom tiles through a newly built
 * HomeFragment.
 */
package com.alvaria.imetro.theme;

class PageSwitchRunnable implements Runnable {

    // Even slots move to the previous page, odd slots to the next one.
    @Override
    public void run() {
        if (MainActivity.targetTile != null) {

            for (int i = 0; i < MainActivity.pageSlots.size(); i++) {
                if (MainActivity.targetTile == MainActivity.pageSlots.get(i)) {
                    if (i % 2 == 0) {
                        int position = MainActivity.pager.getCurrentItem();
                        // Page 0 has no previous page, so it does not move; backward moves are
                        // animated and forward ones are not.
                        if (position != 0) {
                            MainActivity.pager.setCurrentItem(position - 1, true);
                        }

                        // Only the backward branch depends on drag mode and refreshes folder
                        // tiles; the forward branch re-attaches listeners every time.
                        if (MainActivity.dragMode) {
                            MainActivity.showFolderTiles(MainActivity.pageTiles);
                            MainActivity.showFolderTiles(MainActivity.bottomTiles);

                            // This HomeFragment only serves as the receiver for
                            // attachDragListeners and is not added to any fragment manager here.
                            MainActivity.HomeFragment homeFragment = new MainActivity.HomeFragment();
                            homeFragment.attachDragListeners(MainActivity.pageTiles);
                            homeFragment.attachDragListeners(MainActivity.bottomTiles);
                        }
                        return;
                    } else {
                        int size = MainActivity.pagerAdapter.getCount();
                        int position = MainActivity.pager.getCurrentItem();
                        // With 3 pages, only positions 0 and 1 can move forward.
                        if (position != (size - 1)) {
                            MainActivity.pager.setCurrentItem(position + 1, false);
                        }
                        MainActivity.HomeFragment homeFragment = new MainActivity.HomeFragment();
                        homeFragment.attachDragListeners(MainActivity.pageTiles);
                        homeFragment.attachDragListeners(MainActivity.bottomTiles);

                        return;
                    }
                }
            }

        }
    }
}
