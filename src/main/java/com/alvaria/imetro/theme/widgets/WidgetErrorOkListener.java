/*
 * OK handler for the add-widget error dialog; its onClick is empty, so the picker stays open after
 * the alert closes.
 */
package com.alvaria.imetro.theme.widgets;

import android.content.DialogInterface;

class WidgetErrorOkListener implements DialogInterface.OnClickListener {
	final AllWidgetList widgetScreen;

	WidgetErrorOkListener(AllWidgetList screen) {
		widgetScreen = screen;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
	}
}
