/*
 * Closes the widget picker without adding any widget when its back image is tapped.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class AllWidgetBackListener implements View.OnClickListener {
	final AllWidgetList widgetScreen;

	AllWidgetBackListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(View v){
		widgetScreen.finish();
	}
}
