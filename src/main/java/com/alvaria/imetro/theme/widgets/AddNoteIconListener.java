/*
 * Opens AddNotes with no extras when the add icon is tapped, so the editor starts empty with
 * sequence number -1.
 */
package com.alvaria.imetro.theme.widgets;

import android.content.Intent;
import android.view.View;

class AddNoteIconListener implements View.OnClickListener {
	final ShowNotes showNotesScreen;

	AddNoteIconListener(ShowNotes screen) {
		showNotesScreen = screen;
	}

	@Override
	public void onClick(View v){
		showNotesScreen.startActivity(new Intent(showNotesScreen, AddNotes.class));
	}
}
