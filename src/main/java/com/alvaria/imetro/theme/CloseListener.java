/*
 * Click handler that only finishes the CropImageMessage activity it was built with.
 */
package com.alvaria.imetro.theme;

import android.view.View;

class CloseListener implements View.OnClickListener {
    final CropImageMessage activity;

    CloseListener(CropImageMessage cropImageMessage) {
        this.activity = cropImageMessage;
    }

    public void onClick(View view) {
        this.activity.finish();
    }
}
