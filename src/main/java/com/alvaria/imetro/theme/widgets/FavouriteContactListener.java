/*
 * Adds the Favourite Contact widget with index 1 through AllWidgetList.addWidget, which closes the
 * picker on success.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class FavouriteContactListener implements View.OnClickListener {
	final AllWidgetList widgetScreen;

	FavouriteContactListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(View v){
		widgetScreen.addWidget("Favourite Contact",1);
	}
}
