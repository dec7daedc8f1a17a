/*
 * Empties the text field passed at construction each time the bound view is clicked.
 */
package com.alvaria.imetro.theme;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {

    final MainActivity activity;
    final EditText textField;

    ClearTextClickListener(MainActivity activity, EditText textField) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public void onClick(View v) {
        textField.setText("");
    }
}
