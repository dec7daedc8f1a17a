/*
 * Saves the open note through AddNotes.saveNote and then closes the editor when the save button is
 * tapped.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class AddNotesSaveListener implements View.OnClickListener {
	final AddNotes notesScreen;

	AddNotesSaveListener(AddNotes screen) {
		notesScreen = screen;
	}

	@Override
	public void onClick(View v){
		notesScreen.saveNote();
		notesScreen.finish();
	}
}
