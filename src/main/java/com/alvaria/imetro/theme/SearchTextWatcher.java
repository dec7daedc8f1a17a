/*
 * Reacts to each edit of the search text by scrolling the list to the typed text and toggling the
 * clear-search icon.
 */
package com.alvaria.imetro.theme;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable changingStatus) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence textChanged, int start, int before, int count) {

        // The scroll runs only once MainActivity's letter index exists.
        if (MainActivity.LETTER_INDEX != null) {
            activity.scrollToLetter(textChanged.toString());
        }

        // For example, typing "a" makes the icon visible, and deleting back to an empty string
        // hides it with GONE, so it takes no space.
        if (textChanged.toString().isEmpty()) {
            MainActivity.clearSearchIcon.setVisibility(View.GONE);
        } else {
            MainActivity.clearSearchIcon.setVisibility(View.VISIBLE);
        }
    }
}
