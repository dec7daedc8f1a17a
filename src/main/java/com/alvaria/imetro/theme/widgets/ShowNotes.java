/*
 * Lists saved notes from MainActivity.savedNotes, or shows an empty-state prompt when there are
 * none, and opens AddNotes from either the add icon or the add text. The list and prompt views are
 * kept in static fields. On resume it reloads notes from the database only when AddNotes has set
 * AppConstants.notesChanged, then redraws the list or prompt and rewrites the status text.
 */
package com.alvaria.imetro.theme.widgets;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.database.DatabaseManager;

public class ShowNotes extends Activity{

    /**
     * Being static, these references point at the views of the most recently created ShowNotes.
     */
    public static TextView addNotesText;
    public static TextView emptyText;
    ImageView addNotesIcon;
    public static ListView notesList;
    public static LinearLayout headerLayout;
    Context context;
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shownotes_layout);

        context = this;
        activity = this;
        addNotesText = findViewById(R.id.addNotesTv);
        emptyText = findViewById(R.id.textView8);
        // The empty-state text is the notes status view that onResume and deletes update.
        NotesTextHolder.statusText = emptyText;
        notesList=findViewById(R.id.listView);
        headerLayout = findViewById(R.id.headerShowNotes);
        addNotesIcon = findViewById(R.id.addNotesIV);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainActivity.screenWidth /6));
        headerLayout.setBackgroundColor(Color.parseColor("#0050EF"));
        addNotesText.setTextColor(Color.parseColor("#0050EF"));
        // Uses MainActivity.savedNotes as already loaded. This screen reloads it only in
        // onResume, after a save.
        if (MainActivity.savedNotes.size()>0){
            // Exactly one state is shown: with notes, only the list; with none, the add text and
            // the empty text.
            notesList.setVisibility(View.VISIBLE);
            addNotesText.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            NoteListAdapter adapter = new NoteListAdapter(context,MainActivity.savedNotes);
            notesList.setAdapter(adapter);
        }else {
            addNotesText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            notesList.setVisibility(View.GONE);
        }
        // The text and the icon both start AddNotes for a new note, through separate listeners.
        addNotesText.setOnClickListener(new AddNoteTextListener(ShowNotes.this));

        addNotesIcon.setOnClickListener(new AddNoteIconListener(ShowNotes.this));
        LauncherUtils.setTransparentNavBar(activity);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the flag, resuming keeps the list shown in onCreate and skips the database.
        if (AppConstants.notesChanged){
            // The flag is cleared before reloading, so a later resume with no new save does no
            // work.
            AppConstants.notesChanged = false;
            // The field is then replaced with the list that getSavedNotes returns, and a fresh
            // adapter is built over it below.
            MainActivity.savedNotes.clear();
            DatabaseManager mydb = new DatabaseManager(context);
            mydb.open();
            MainActivity.savedNotes = mydb.getSavedNotes();
            mydb.close();
            if (MainActivity.savedNotes.size()>0){
                notesList.setVisibility(View.VISIBLE);
                addNotesText.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                NoteListAdapter adapter = new NoteListAdapter(context,MainActivity.savedNotes);
                notesList.setAdapter(adapter);
            }else {
                addNotesText.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                notesList.setVisibility(View.GONE);
            }
            // NotesTextHolder.statusText is set in onCreate. With 3 notes the text is
            // "3 ", then savedNotes, a newline and tapToView.
            if(MainActivity.savedNotes.size()>0){
                NotesTextHolder.statusText.setText(MainActivity.savedNotes.size()+" "+context.getResources().getString(R.string.savedNotes)+"\n"+context.getResources().getString(R.string.tapToView));
            }else {
                NotesTextHolder.statusText.setText(context.getResources().getString(R.string.noSavedNote)+"\n"+context.getResources().getString(R.string.tapToAdd));
            }
        }
    }
}
