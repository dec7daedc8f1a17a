package com.alvaria.imetro.theme;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;

import com.alvaria.imetro.theme.common.LauncherUtils;

class ReminderListener implements View.OnClickListener {
    final SharedPreferences prefs;
    final Dialog dialog;

    ReminderListener(SharedPreferences sharedPreferences, Dialog dialog) {
        this.prefs = sharedPreferences;
        this.dialog = dialog;
    }

    /**
     * Records 0 and 1 through updateRatingState, then closes the dialog. Unlike the rate choice,
     * no store page is opened.
     */
    public void onClick(View view) {
        LauncherUtils.updateRatingState(0, 1, this.prefs);
        this.dialog.dismiss();
    }
}
