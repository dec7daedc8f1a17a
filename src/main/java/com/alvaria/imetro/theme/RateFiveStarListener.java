package com.alvaria.imetro.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.alvaria.imetro.theme.common.LauncherUtils;

class RateFiveStarListener implements View.OnClickListener {
    final Context context;
    final Dialog dialog;
    final SharedPreferences prefs;

    RateFiveStarListener(Context context, SharedPreferences sharedPreferences, Dialog dialog) {
        this.context = context;
        this.prefs = sharedPreferences;
        this.dialog = dialog;
    }

    /**
     * Opens the store page, then records 0 and 3 through updateRatingState. If startActivity
     * throws, for example when no app handles the market scheme, nothing is recorded. Any
     * exception is swallowed, and the dialog is dismissed in every case.
     */
    public void onClick(View view) {
        try {
            this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvaria.imetro.theme")));
            LauncherUtils.updateRatingState(0, 3, this.prefs);
        } catch (Exception ignored) {
        }
        this.dialog.dismiss();
    }
}
