/*
 * On each key event it copies the text field's current text into both the name tag and the label
 * of the target tile, so the stored name and the shown name stay equal.
 */
package com.alvaria.imetro.theme;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AppNameKeyListener implements View.OnKeyListener {

    final MainActivity activity;
    final EditText textField;

    AppNameKeyListener(MainActivity activity, EditText textField) {
        this.activity = activity;
        this.textField = textField;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // This listener runs before the field handles the key, so on key-down the text does not
        // yet hold that key; the key-up that follows writes both again.
        MainActivity.targetTile.getChildAt(0).setTag(R.string.APP_NAME, textField.getText().toString());

        TextView label = (TextView) ((RelativeLayout) MainActivity.targetTile.getChildAt(0)).getChildAt(1);
        label.setText(textField.getText().toString());
        // Returning false lets the field still handle the key as usual.
        return false;
    }
}
