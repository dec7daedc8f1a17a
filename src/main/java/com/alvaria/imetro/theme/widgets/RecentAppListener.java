/*
 * Adds the Recently Used App widget with index 2 through AllWidgetList.addWidget, which closes the
 * picker on success.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class RecentAppListener implements View.OnClickListener {
	final AllWidgetList widgetScreen;

	RecentAppListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(View v){
		widgetScreen.addWidget("Recently Used App",2);
	}
}
