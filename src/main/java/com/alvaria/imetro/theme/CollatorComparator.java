/*
 * Orders AppEntry items by label using the default-locale Collator, so sorting follows locale
 * rules rather than raw character codes.
 */
package com.alvaria.imetro.theme;

import java.text.Collator;
import java.util.Comparator;

import com.alvaria.imetro.theme.common.AppEntry;

class CollatorComparator implements Comparator<AppEntry> {
    private final Collator collator = Collator.getInstance();

    @Override
    public int compare(AppEntry entry, AppEntry entry2) {

        return collator.compare(entry.getLabel(), entry2.getLabel());
    }
}
