/*
 * Turns the user's drags on the drawer's brightness bar into writes of the system screen
 * brightness, asking for the write-settings permission when it is missing.
 */
package com.alvaria.imetro.theme.drawer;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.widget.SeekBar;

import com.alvaria.imetro.theme.common.AppConstants;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
    final NavigationDrawerFragment fragment;
    // Set once the permission dialog is shown, so one drag asks only once.
    boolean asked;

    BrightnessSeekListener(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only moves made by the user count. The progress is scaled from the bar's max to the 0 to
     * 255 range of SCREEN_BRIGHTNESS and written when writing settings is allowed; otherwise the
     * permission dialog is shown, once a drag.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!fromUser) {
            return;
        }
        Context context = seekBar.getContext();
        // Before API 23 no runtime grant is needed; a stored permission flag skips the system
        // check.
        boolean allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || (fragment.preferences != null && fragment.preferences.getBoolean(AppConstants.writeSettingsPermissionKey, false))
                || Settings.System.canWrite(context);
        if (allowed) {
            // Example: progress 50 on a bar of max 100 writes 127, as integer division rounds
            // down.
            int brightness = progress * 255 / seekBar.getMax();
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        } else if (!asked) {
            asked = true;
            NavigationDrawerFragment.showPermissionDialog();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Resetting here lets each new drag ask again.
        asked = false;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
