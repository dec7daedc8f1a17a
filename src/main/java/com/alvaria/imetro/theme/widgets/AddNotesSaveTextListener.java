/*
 * Saves the open note through AddNotes.saveNote and then closes the editor when the back text is
 * tapped.
 */
package com.alvaria.imetro.theme.widgets;

import android.view.View;

class AddNotesSaveTextListener implements View.OnClickListener {
	final AddNotes notesScreen;

	AddNotesSaveTextListener(AddNotes screen) {
		notesScreen = screen;
	}

	@Override
	public void onClick(View v){
		notesScreen.saveNote();
		notesScreen.finish();
	}
}
