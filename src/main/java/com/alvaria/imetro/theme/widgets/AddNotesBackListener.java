/*
 * Saves the open note through AddNotes.saveNote and then closes the editor when the back icon is
 * tapped.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class AddNotesBackListener implements View.OnClickListener {
	final AddNotes notesScreen;

	AddNotesBackListener(AddNotes screen) {
		notesScreen = screen;
	}

	@Override
	public void onClick(View v){
		notesScreen.saveNote();
		notesScreen.finish();
	}
}
