/*
 * On any click, hides MainActivity's shared clear-search icon and empties the shared search text
 * field.
 */
package com.alvaria.imetro.theme;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final MainActivity activity;

    ClearSearchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.clearSearchIcon.setVisibility(View.GONE);
        MainActivity.searchEditText.setText("");
    }
}
