/*
 * Adds the widget named Calender with index 6 through AllWidgetList.addWidget, which closes the
 * picker on success.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class CalendarWidgetListener implements View.OnClickListener {
	final AllWidgetList widgetScreen;

	CalendarWidgetListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(View v){
		widgetScreen.addWidget("Calender",6);
	}
}
