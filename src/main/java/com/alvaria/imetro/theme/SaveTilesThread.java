/*
 * Writes both of MainActivity's tile lists to the database on a separate thread, opening and
 * closing its own DatabaseManager on each run.
 */
package com.alvaria.imetro.theme;

import com.alvaria.imetro.theme.database.DatabaseManager;

class SaveTilesThread extends Thread {
    @Override
    public void run() {
        DatabaseManager databaseManager = new DatabaseManager(MainActivity.appContext);
        databaseManager.open();
        databaseManager.saveLayout(MainActivity.pageTiles, MainActivity.bottomTiles);
        databaseManager.close();
    }
}
