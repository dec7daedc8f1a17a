/*
 * Static slot for the notes status text view that ShowNotes fills and updates.
 */
package com.alvaria.imetro.theme.widgets;

import android.widget.TextView;

public class NotesTextHolder {
    public static TextView statusText;
}
