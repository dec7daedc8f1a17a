/*
 * Adds the Analog Clock widget with index 4 through AllWidgetList.addWidget, which closes the
 * picker on success.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class AnalogClockListener implements View.OnClickListener {
	final AllWidgetList widgetScreen;

	AnalogClockListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(View v){
		widgetScreen.addWidget("Analog Clock",4);
	}
}
