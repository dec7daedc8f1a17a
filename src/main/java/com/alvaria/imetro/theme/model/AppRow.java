/*
 * Holds the AppEntry of one row in the app list, in a final field that only code in the same
 * package can read.
 */
package com.alvaria.imetro.theme.model;

import com.alvaria.imetro.theme.common.AppEntry;

/**
 * One app row of the app list, built by MainActivity.AppLoadTask.
 */
public class AppRow {
    final AppEntry app;

    public AppRow(AppEntry app) {
        this.app = app;
    }
}
