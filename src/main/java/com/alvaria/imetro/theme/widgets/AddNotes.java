/*
 * Editor screen for one note: the title and message fields start empty for a new note, or are
 * filled from the name and message extras when a sequenceno extra is present. saveNote reads both
 * fields, skips saving when both are empty, and otherwise writes the note with today's date
 * through DatabaseManager and sets AppConstants.notesChanged so ShowNotes reloads. The save
 * button, the back icon, the back text and the system back key all call saveNote as the screen
 * closes.
 */
package com.alvaria.imetro.theme.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.database.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddNotes extends Activity{

    EditText titleEdit;
    EditText messageEdit;
    Button saveButton;
    Context context;
    LinearLayout nameLayout;
    Activity activity ;
    ImageView backSaveIcon;
    TextView backSaveText;
    /**
     * -1 marks a new note; any other value is the stored note's sequence number and is passed
     * unchanged to DatabaseManager.saveNote.
     */
    int sequenceNo=-1;

    /**
     * super.onBackPressed starts finishing the activity, but the fields still hold their text, so
     * saveNote can run after it.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        saveNote();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_notes);
        context = this;
        activity = this;

        titleEdit = findViewById(R.id.textView4);
        messageEdit = findViewById(R.id.editText);
        saveButton = findViewById(R.id.button);
        nameLayout = findViewById(R.id.noteNameLay);
        backSaveIcon = findViewById(R.id.backToSaveNoteIv);
        backSaveText = findViewById(R.id.backToSaveNoteTv);

        // Header height is a sixth of MainActivity.screenWidth, e.g. 120 px when that width is
        // 720.
        nameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, MainActivity.screenWidth /6));
        nameLayout.setBackgroundColor(Color.parseColor("#0050EF"));

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String message = intent.getStringExtra("message");
        sequenceNo = intent.getIntExtra("sequenceno",-1);
        if (sequenceNo!=-1){
            titleEdit.setText(name);
            messageEdit.setText(message);
        }

        saveButton.setOnClickListener(new AddNotesSaveListener(AddNotes.this));
        backSaveIcon.setOnClickListener(new AddNotesBackListener(AddNotes.this));
        backSaveText.setOnClickListener(new AddNotesSaveTextListener(AddNotes.this));
        LauncherUtils.setTransparentNavBar(activity);

    }

    /**
     * Called from every exit path, so any typed text is stored as the editor closes.
     */
    void saveNote(){
        String title = titleEdit.getText().toString();
        String message = messageEdit.getText().toString();

        if (title.equals("") && message.equals("")){
            // nothing to save when both fields are empty
        }else if (title.equals("") && !message.equals("")){
            // without a title, the message (shortened if long) is used as the note name
            String noteName = message;
            // Only messages longer than 30 characters are cut, and then to their first 10: a
            // 35-character message gives a 10-character name, while a 25-character one is used
            // whole.
            if (message.length()>30){
                noteName = message.substring(0,10);
            }
            Calendar c = Calendar.getInstance();
            // The date is stored as a day/month/four-digit-year string in the device's default
            // time zone.
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = df.format(c.getTime());
            DatabaseManager mydb = new DatabaseManager(context);
            mydb.open();
            mydb.saveNote(sequenceNo,noteName,message,formattedDate);
            mydb.close();
            // Setting the flag after the write makes ShowNotes.onResume reload the list from the
            // database.
            AppConstants.notesChanged = true;
            Toast.makeText(context,context.getResources().getString(R.string.noteSaveSuccessful),Toast.LENGTH_LONG).show();
        }else {
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = df.format(c.getTime());
            DatabaseManager mydb = new DatabaseManager(context);
            mydb.open();
            mydb.saveNote(sequenceNo, title, message, formattedDate);
            mydb.close();
            AppConstants.notesChanged = true;
            Toast.makeText(context,context.getResources().getString(R.string.noteSaveSuccessful),Toast.LENGTH_LONG).show();
        }
    }
}
