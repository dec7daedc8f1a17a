/*
 * Marks the first tile as chosen: clears the other tile's highlight, gives the tapped tile the
 * selected background and records wallpaper1 as the shared selection the confirm button reads.
 */
package com.alvaria.imetro.theme.settings;

import android.view.View;
import android.widget.ImageView;

import com.alvaria.imetro.theme.R;

class WallpaperOneListener implements View.OnClickListener {
	final SetWallPaper wallpaperScreen;
	final ImageView otherImage;
	final ImageView selectedImage;

	WallpaperOneListener(SetWallPaper screen, ImageView other, ImageView selected) {
		wallpaperScreen = screen;
		otherImage      = other;
		selectedImage   = selected;
	}

	@Override
	public void onClick(View v){
		// Resource id 0 removes the view's background.
		otherImage.setBackgroundResource(0);
		selectedImage.setBackgroundResource(R.drawable.wallpaper_selected);
		wallpaperScreen.selectedWallpaper = "wallpaper1";
	}
}
