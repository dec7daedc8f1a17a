/*
 * Renames the tile the user has targeted. It copies the input text into the tile's label view, its
 * APP_NAME tag and the matching AppItem, then saves the whole layout and closes the folder view.
 * It reads static selection state from MainActivity, so targetTile, listKey and selectedIndex must
 * be set before the click.
 */
package com.alvaria.imetro.theme;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.database.DatabaseManager;

class AppRenameListener implements View.OnClickListener {
    final MainActivity activity;
    final EditText nameInput;

    AppRenameListener(MainActivity activity, EditText nameInput) {
        this.activity = activity;
        this.nameInput = nameInput;
    }

    @Override
    public void onClick(View view) {
        // With no targeted tile, the click does nothing.
        if (MainActivity.targetTile != null) {
            RelativeLayout tileLayout = (RelativeLayout)MainActivity.targetTile.getChildAt(0);
            ((TextView)tileLayout.getChildAt(1)).setText(this.nameInput.getText().toString());
            MainActivity.targetTile.getChildAt(0).setTag(R.string.APP_NAME, this.nameInput.getText().toString());
            ("bottomList".equals(MainActivity.listKey) ? MainActivity.bottomTiles : MainActivity.pageTiles).get(MainActivity.selectedIndex).setAppName(this.nameInput.getText().toString());
            DatabaseManager databaseManager = new DatabaseManager(MainActivity.appContext);
            databaseManager.open();
            databaseManager.saveLayout(MainActivity.pageTiles, MainActivity.bottomTiles);
            databaseManager.close();
            this.activity.closeFolder();
        }

    }
}
