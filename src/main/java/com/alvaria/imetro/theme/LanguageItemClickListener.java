/*
 * Turns a tapped row of the language list into a locale code and passes it to
 * LanguageActivity.applyLanguage.
 */
package com.alvaria.imetro.theme;

import android.view.View;
import android.widget.AdapterView;

class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    final LanguageActivity activity;

    LanguageItemClickListener(LanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are matched by position alone, so the cases must follow the row order exactly. For
        // example, tapping the fifth row (position 4) applies "fr". If a language is inserted at
        // position 5, every case from 5 upward must be renumbered, or each later row would apply
        // the code meant for the row above it.
        switch (position) {
            case 0:
                activity.applyLanguage("ar");
                break;
            case 1:
                // The two Chinese codes use the resource-qualifier form, with "r" before the
                // region, as in a values-zh-rCN folder.
                activity.applyLanguage("zh-rCN");
                break;
            case 2:
                activity.applyLanguage("zh-rTW");
                break;
            case 3:
                activity.applyLanguage("en");
                break;
            case 4:
                activity.applyLanguage("fr");
                break;
            case 5:
                activity.applyLanguage("de");
                break;
            case 6:
                activity.applyLanguage("el");
                break;
            case 7:
                activity.applyLanguage("hi");
                break;
            case 8:
                activity.applyLanguage("hu");
                break;
            case 9:
                // "in" is the older Java code for Indonesian, and Android resource folders use it
                // too.
                activity.applyLanguage("in");
                break;
            case 10:
                activity.applyLanguage("it");
                break;
            case 11:
                activity.applyLanguage("ja");
                break;
            case 12:
                activity.applyLanguage("ms");
                break;
            case 13:
                activity.applyLanguage("pl");
                break;
            case 14:
                activity.applyLanguage("pt");
                break;
            case 15:
                activity.applyLanguage("ro");
                break;
            case 16:
                activity.applyLanguage("ru");
                break;
            case 17:
                activity.applyLanguage("sr");
                break;
            case 18:
                activity.applyLanguage("es");
                break;
            case 19:
                activity.applyLanguage("th");
                break;
            case 20:
                activity.applyLanguage("tr");
                break;
            case 21:
                activity.applyLanguage("uk");
                break;
            case 22:
                activity.applyLanguage("vi");
                break;
            // Any position above 22 falls back to "en", the same code as position 3.
            default:
                activity.applyLanguage("en");
                break;
        }
    }
}
