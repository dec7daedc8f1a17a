/*
 * Opens AddNotes with no extras when the add text is tapped, so the editor starts empty with
 * sequence number -1.
 */
package com.alvaria.imetro.theme.widgets;

import android.content.Intent;
import android.view.View;

class AddNoteTextListener implements View.OnClickListener {
	final ShowNotes showNotesScreen;

	AddNoteTextListener(ShowNotes screen) {
		showNotesScreen = screen;
	}

	@Override
	public void onClick(View v){
		showNotesScreen.startActivity(new Intent(showNotesScreen, AddNotes.class));
	}
}
