/*
 * Refreshes the drawer's quick-setting tiles through the fragment each time the drawer finishes
 * opening, so they show the current state rather than that of the last opening.
 */
package com.alvaria.imetro.theme.drawer;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

class DrawerToggle extends DrawerLayout.SimpleDrawerListener {
    final NavigationDrawerFragment fragment;

    DrawerToggle(NavigationDrawerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Brings the wifi, bluetooth, rotation and dim tiles (and the brightness bar) up to date
     * each time the drawer has opened.
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        fragment.updateWifiState();
        fragment.updateBluetoothState();
        fragment.updateRotationState();
        fragment.updateBrightnessState();
    }
}
