/*
 * On every touch, gives the shared folder-name layout its rounded background and makes the
 * ImageView given at construction visible. It returns false, so the touch still reaches other
 * handlers.
 */
package com.alvaria.imetro.theme;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class ImageTouchListener implements View.OnTouchListener {
    final MainActivity activity;
    final ImageView imageView;

    ImageTouchListener(MainActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        MainActivity.folderNameLayout.setBackgroundResource(R.drawable.folder_name_tv_round_corner);
        imageView.setVisibility(View.VISIBLE);
        return false;
    }
}
