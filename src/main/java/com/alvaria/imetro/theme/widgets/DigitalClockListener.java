/*
 * Adds the Digital Clock widget with index 3 through AllWidgetList.addWidget, which closes the
 * picker on success.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class DigitalClockListener implements View.OnClickListener {
	final AllWidgetList widgetScreen;

	DigitalClockListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(View v){
		widgetScreen.addWidget("Digital Clock",3);
	}
}
