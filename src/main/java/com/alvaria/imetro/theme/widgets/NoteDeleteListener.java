/*
 * Handles the confirm button of the delete dialog. It removes the note from the database by its
 * title, drops the same row from MainActivity.savedNotes, rebinds ShowNotes.notesList to a fresh
 * NoteListAdapter, and refreshes the status text and empty-state views. Everything it needs is
 * read through the NoteDeleteClickListener that created it.
 */
package com.alvaria.imetro.theme.widgets;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;

class NoteDeleteListener implements DialogInterface.OnClickListener{
    final NoteDeleteClickListener owner;

   NoteDeleteListener(NoteDeleteClickListener owner)
    {
        this.owner = owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // The database is opened only for this delete and closed right after it.
        DatabaseManager databaseManager = new DatabaseManager(owner.adapter.context);
        databaseManager.open();
        databaseManager.deleteNote(owner.noteTitle);
        databaseManager.close();
        Toast.makeText(owner.adapter.context,
                owner.adapter.context.getResources().getString(R.string.deleteNoteSuccess),
                Toast.LENGTH_LONG).show();
        owner.adapter.notifyDataSetChanged();
        // The guard keeps remove from running on an empty list. With three notes and position 1,
        // two remain, and the status shows 2 followed by the saved-notes and tap-to-view strings.
        if(MainActivity.savedNotes.size() > 0) {
            MainActivity.savedNotes.remove(owner.position);
            NoteListAdapter noteAdapter = new NoteListAdapter(owner.adapter.context, MainActivity.savedNotes);
            ShowNotes.notesList.setAdapter(noteAdapter);
               /* Changing text */
            if(MainActivity.savedNotes.size() > 0)
                NotesTextHolder.statusText.setText(MainActivity.savedNotes.size() + " " + owner.adapter.context.getResources().getString(R.string.savedNotes) + "\n" + owner.adapter.context.getResources().getString(R.string.tapToView));
            else
                NotesTextHolder.statusText.setText(owner.adapter.context.getResources().getString(R.string.noSavedNote) + "\n" + owner.adapter.context.getResources().getString(R.string.tapToAdd));
        }
        // This is checked again after the removal, so deleting the last note swaps the list for
        // the add and empty texts.
        if(MainActivity.savedNotes.size() == 0)
        {
            ShowNotes.addNotesText.setVisibility(View.VISIBLE);
            ShowNotes.emptyText.setVisibility(View.VISIBLE);
            ShowNotes.notesList.setVisibility(View.GONE);
        }
        AppConstants.defaultIndex--;
    }
}
