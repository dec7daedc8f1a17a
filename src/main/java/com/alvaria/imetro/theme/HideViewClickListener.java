/*
 * Click handler that dismisses the message layout held in AppConstants, whichever view it is
 * attached to.
 */
package com.alvaria.imetro.theme;

import android.view.View;

import com.alvaria.imetro.theme.common.AppConstants;

class HideViewClickListener implements View.OnClickListener {
    final MainActivity activity;

    HideViewClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Hides AppConstants.messageLayout entirely, so it takes no layout space.
     */
    @Override
    public void onClick(View v) {
        AppConstants.messageLayout.setVisibility(View.GONE);
    }
}
