/*
 * Adds the Notes widget with index 5 through AllWidgetList.addWidget, which closes the picker on
 * success.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class NotesWidgetListener implements View.OnClickListener {
	final AllWidgetList widgetScreen;

	NotesWidgetListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(View v){
		widgetScreen.addWidget("Notes",5);
	}
}
