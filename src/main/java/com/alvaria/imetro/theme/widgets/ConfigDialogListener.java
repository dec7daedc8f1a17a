/*
 * Dialog button handler holding a NoteDeleteClickListener; its onClick is empty, so a press does
 * nothing beyond the dialog's own behaviour.
 */
package com.alvaria.imetro.theme.widgets;

import android.content.DialogInterface;

class ConfigDialogListener implements DialogInterface.OnClickListener {
	final NoteDeleteClickListener owner;

	ConfigDialogListener(NoteDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which){
	}
}
