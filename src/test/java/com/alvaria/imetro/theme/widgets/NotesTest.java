/*
 * Robolectric tests that drive the notes editor, the notes list and the widget list the way a user
 * reaches them from the launcher. Each test checks results in three places: the views, the
 * database through Device.rows, and the static fields ShowNotes.notesList,
 * NotesTextHolder.statusText and AppConstants. Activities that ShowNotes starts are not run by
 * Robolectric, so the tests build them by hand from the recorded Intent. Around each editor visit
 * the list is paused and stopped, and backTo then brings it back, after which the rows are
 * expected to show the saved change.
 */
package com.alvaria.imetro.theme.widgets;

import static com.alvaria.imetro.theme.Device.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvaria.imetro.theme.Device;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.common.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Notes and the widget list, from the launcher as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotesTest {

    /**
     * The AppConstants flags are static, so they outlive each test's activities and are reset
     * here; -1 is the value the widget test treats as nothing added.
     */
    @Before
    public void freshState() {
        AppConstants.notesChanged = false;
        AppConstants.widgetAdded = false;
        AppConstants.addedWidgetIndex = -1;
    }

    /**
     * setup() takes the editor through create, start, resume and becoming visible, so the returned
     * activity can be clicked at once.
     */
    private static AddNotes open(Intent started) {
        return Robolectric.buildActivity(AddNotes.class, started).setup().get();
    }

    /** Types into the editor and taps Save. */
    private static void save(AddNotes editor, String title, String message) {
        ((EditText) editor.findViewById(R.id.textView4)).setText(title);
        ((EditText) editor.findViewById(R.id.editText)).setText(message);
        // The editor must finish after Save even when there is nothing to save, which the
        // empty-note test relies on through this helper.
        editor.findViewById(R.id.button).performClick();
        Device.settle();
        assertTrue(editor.isFinishing());
    }

    /**
     * Takes the stopped list through restart, start and resume, as when returning from the editor;
     * callers then read the refreshed rows.
     */
    private static void backTo(ActivityController<ShowNotes> list) {
        list.restart().start().resume();
        Device.settle();
    }

    /**
     * Reads only the first list row, which is enough because no test keeps more than one note.
     */
    private static String row(int part) {
        return ((TextView) ShowNotes.notesList.getChildAt(0).findViewById(part)).getText().toString();
    }

    @Test
    public void addEditAndDeleteANoteFromTheList() throws Exception {
        // With no notes saved yet, the empty-state text is visible and the list is gone.
        Device.startLauncher();
        ActivityController<ShowNotes> list = Robolectric.buildActivity(ShowNotes.class).setup();
        ShowNotes screen = list.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView8).getVisibility());
        assertEquals(View.GONE, ShowNotes.notesList.getVisibility());

        // Add through the empty state's link.
        screen.findViewById(R.id.addNotesTv).performClick();
        // Only the started Intent is recorded, so the list is moved behind the editor by hand
        // before the editor is built from that Intent.
        list.pause().stop();
        save(open(shadowOf(screen).getNextStartedActivity()), "Shopping", "milk");
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        backTo(list);
        // The row's second field is the save date, so the expected value uses the same dd/MM/yyyy
        // pattern on today's date.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        assertEquals(View.VISIBLE, ShowNotes.notesList.getVisibility());
        assertEquals("Shopping", row(R.id.textView10));
        assertEquals(today, row(R.id.textView11));
        assertEquals("1 saved notes\ntap to view", NotesTextHolder.statusText.getText().toString());

        // Edit: the row opens the editor filled in; saving updates the same note.
        ShowNotes.notesList.getChildAt(0).findViewById(R.id.shownotesitemlayout).performClick();
        list.pause().stop();
        AddNotes editor = open(shadowOf(screen).getNextStartedActivity());
        assertEquals("Shopping", ((EditText) editor.findViewById(R.id.textView4)).getText().toString());
        assertEquals("milk", ((EditText) editor.findViewById(R.id.editText)).getText().toString());
        save(editor, "Shopping list", "milk, eggs");
        // rows joins columns with | and ends each row with ;, so NOTES_SEQ still being 1 shows
        // that the edit updated the note rather than adding a second one.
        assertEquals("1|Shopping list|milk, eggs;", rows("select NOTES_SEQ,NOTES_NAME,NOTES_CONTENT from TAB_SAVED_NOTES"));
        backTo(list);
        assertEquals("Shopping list", row(R.id.textView10));

        // Delete asks first: No keeps the note, Yes deletes it and shows the empty state.
        ShowNotes.notesList.getChildAt(0).findViewById(R.id.deleteBaseLL).performClick();
        // The negative button is No: the note and its row count stay as they were.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertEquals("Shopping list", row(R.id.textView10));
        assertEquals("1;", rows("select count(*) from TAB_SAVED_NOTES"));
        ShowNotes.notesList.getChildAt(0).findViewById(R.id.deleteBaseLL).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        // An empty string from rows means the table has no rows left.
        assertEquals("", rows("select * from TAB_SAVED_NOTES"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.textView8).getVisibility());
        assertEquals(View.GONE, ShowNotes.notesList.getVisibility());
        assertEquals("No saved notes\ntap to add", NotesTextHolder.statusText.getText().toString());
    }

    @Test
    public void emptyNoteSavesNothingAndALongUntitledNoteIsNamedByItsStart() throws Exception {
        Device.startLauncher();
        Intent add = new Intent(RuntimeEnvironment.getApplication(), AddNotes.class);
        // An empty title and an empty message save nothing: there is no toast, notesChanged stays
        // false and the table stays empty, yet the editor still finishes.
        save(open(add), "", "");
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(AppConstants.notesChanged);
        assertEquals("", rows("select * from TAB_SAVED_NOTES"));

        String message = "Call the plumber about the kitchen sink today";
        save(open(add), "", message);
        // With no title, the name is the message's first 10 characters: "Call the p" is exactly
        // 10, counting the spaces.
        assertEquals("Call the p|" + message + ";", rows("select NOTES_NAME,NOTES_CONTENT from TAB_SAVED_NOTES"));
    }

    @Test
    public void aWidgetIsAddedOnceAndASecondTapGivesTheAlert() throws Exception {
        Device.startLauncher();
        // The seed already holds every listed name: a tap on one gives the alert and stays.
        Activity widgets = Robolectric.buildActivity(AllWidgetList.class).setup().get();
        widgets.findViewById(R.id.widget6).performClick();
        Device.settle();
        assertEquals("This widget has already been added.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(widgets.isFinishing());
        // The alert leaves the list open and leaves the index at -1.
        assertEquals(-1, AppConstants.addedWidgetIndex);

        // Once removed, the Digital Clock is added back under its index and the list closes.
        SQLiteDatabase file = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("iLauncher10.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // The Digital Clock row is deleted straight from the database file, so the next tap on
        // widget3 finds no row with that name.
        file.delete("TAB_WIDGET", "WIDGETS_NAME=?", new String[]{"Digital Clock"});
        file.close();
        widgets.findViewById(R.id.widget3).performClick();
        Device.settle();
        assertTrue(widgets.isFinishing());
        assertTrue(AppConstants.widgetAdded);
        // After adding, the list finishes, and index 3 is both the static value and the WIDGETS_ID
        // stored in the new row.
        assertEquals(3, AppConstants.addedWidgetIndex);
        assertEquals("3;", rows("select WIDGETS_ID from TAB_WIDGET where WIDGETS_NAME=?", "Digital Clock"));
    }
}
