/*
 * Implements StateCallback to put MainActivity back into its resting state. resetState saves the
 * layout if editing, returns the pager to its first page, closes any open folder, clears drag
 * state on both tile lists and closes the left drawer. Each of these steps is guarded against
 * missing objects. onCancel does nothing.
 */
package com.alvaria.imetro.theme;

import android.view.Gravity;

import com.alvaria.imetro.theme.callback.StateCallback;

class MainActivityResetListener implements StateCallback {
    final MainActivity activity;

    MainActivityResetListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void resetState() {

        MainActivity.saveLayoutIfEditing();

        if (MainActivity.pager != null) {
            MainActivity.pager.setCurrentItem(0);
        }

        if (MainActivity.pageFrame != null)
            activity.closeFolder();

        // Drag state is reset only when both lists exist and drag mode is on.
        if (MainActivity.pageTiles != null && MainActivity.bottomTiles != null) {
            if (MainActivity.dragMode) {
                MainActivity.resetDragState(MainActivity.pageTiles);
                MainActivity.resetDragState(MainActivity.bottomTiles);
            }
        }

        if (MainActivity.drawerLayout != null)
            MainActivity.drawerLayout.closeDrawer(Gravity.LEFT);
        // These three flags are cleared unconditionally, even when the guarded steps above were
        // skipped.
        MainActivity.dragMode = false;
        MainActivity.folderOpen = false;
        MainActivity.folderAnimating = false;
    }
}
