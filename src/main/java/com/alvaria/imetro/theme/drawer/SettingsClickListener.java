/*
 * Drawer click listener that leaves the drawer and opens the settings screen.
 */
package com.alvaria.imetro.theme.drawer;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {
    final NavigationDrawerFragment fragment;
    final Context context;

    SettingsClickListener(NavigationDrawerFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Closes the drawer, then opens SettingsActivity.
     */
    @Override
    public void onClick(View v) {
        // drawerLayout is static and may be null, so the call is guarded.
        if (MainActivity.drawerLayout != null) {
            MainActivity.drawerLayout.closeDrawer(Gravity.LEFT);
        }
        // Started through the fragment, which must still be attached to an activity; the drawer is
        // told to close first, so it is closing as the new screen appears.
        fragment.startActivity(new Intent(context, SettingsActivity.class));
    }
}
