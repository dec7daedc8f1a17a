package com.alvaria.imetro.theme;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;

import com.alvaria.imetro.theme.common.AppConstants;

class TermsDialogCloseListener implements View.OnClickListener {
    final SharedPreferences preferences;
    TermsDialogCloseListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }
    /**
     * Hides the terms layout and clears the saved open flag. AppConstants.messageLayout must be set;
     * the drawer call is skipped while no drawer exists.
     */
    @Override
    public void onClick(View v) {
        AppConstants.messageLayout.setVisibility(View.GONE);
        preferences.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", false).apply();
        if (MainActivity.drawerLayout != null)
            MainActivity.drawerLayout.openDrawer(Gravity.LEFT);
    }
}
