/*
 * Opens AddNotes to edit an existing note, passing the sequence number, name and message captured
 * when this listener was made as the sequenceno, name and message extras; AddNotes prefills its
 * fields from them and saves under that sequence number.
 */
package com.alvaria.imetro.theme.widgets;

import android.content.Intent;
import android.view.View;

class NoteClickListener implements View.OnClickListener {
	final NoteListAdapter adapter;
	final int sequenceNo;
	final String name;
	final String message;

	NoteClickListener(NoteListAdapter listAdapter, int seqNo, String noteName, String message) {
		adapter     = listAdapter;
		sequenceNo  = seqNo;
		name        = noteName;
		this.message= message;
	}

	@Override
	public void onClick(View v){
		Intent intent = new Intent(adapter.context, AddNotes.class);
		intent.putExtra("sequenceno", sequenceNo);
		intent.putExtra("name", name);
		intent.putExtra("message", message);
		adapter.context.startActivity(intent);
	}
}
