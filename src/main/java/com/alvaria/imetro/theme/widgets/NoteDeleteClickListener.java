/*
 * Shows a yes/no alert when a note row's delete area is tapped. It passes itself to both dialog
 * listeners so they can read the adapter, title and position it captured.
 */
package com.alvaria.imetro.theme.widgets;

import android.app.AlertDialog;
import android.view.View;

import com.alvaria.imetro.theme.R;

class NoteDeleteClickListener implements View.OnClickListener
{
    final String noteTitle;
    final int position;
    final NoteListAdapter adapter;

    NoteDeleteClickListener(NoteListAdapter adapter, String noteTitle, int position)
    {
        this.adapter = adapter;
        this.noteTitle = noteTitle;
        this.position = position;
    }

    @Override
    public void onClick(final View v)
    {
        // The dialog's context, strings and both button listeners all come from the adapter this
        // object was built with.
        new AlertDialog.Builder(adapter.context)
                .setTitle(adapter.context.getResources().getString(R.string.deleteNote))
                .setMessage(adapter.context.getResources().getString(R.string.
                        deleteNoteMsg))
                .setPositiveButton(android.R.string.yes, new NoteDeleteListener(NoteDeleteClickListener.this))
                .setNegativeButton(android.R.string.no, new ConfigDialogListener(NoteDeleteClickListener.this))
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
