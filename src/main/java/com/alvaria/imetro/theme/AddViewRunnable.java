/*
 * Adds MainActivity.draggedTile as a child of MainActivity.targetTile, reading both static fields
 * only when run.
 */
package com.alvaria.imetro.theme;

class AddViewRunnable implements Runnable{
    final MainActivity.HomeFragment owner;
    AddViewRunnable(MainActivity.HomeFragment homeFragment) {
        this.owner = homeFragment;
    }
    @Override
    public void run() {
        MainActivity.targetTile.addView(MainActivity.draggedTile);
    }
}
