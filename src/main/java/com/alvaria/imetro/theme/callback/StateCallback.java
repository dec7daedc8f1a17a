package com.alvaria.imetro.theme.callback;

/**
 * Told by TileRefresher when the system closes its dialogs while the launcher runs.
 */
public interface StateCallback {

    /**
     * The Home key was pressed.
     */
    void resetState();

    /**
     * The dialogs closed for another reason, such as the recent apps key.
     */
    void onCancel();
}
