/*
 * Lets the user choose, from the drawer, which app handles the home screen.
 */
package com.alvaria.imetro.theme.drawer;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class DefaultLauncherClickListener implements View.OnClickListener {
    final Context context;

    DefaultLauncherClickListener(Context context) {
        this.context = context;
    }

    /**
     * Opens the system's home-app chooser, or, where that screen does not exist, a chooser over
     * the apps that handle the home intent.
     */
    @Override
    public void onClick(View v) {
        try {
            context.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
        } catch (Exception e) {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            context.startActivity(Intent.createChooser(homeIntent, null));
        }
    }
}
