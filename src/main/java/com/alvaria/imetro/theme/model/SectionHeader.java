/*
 * Holds the letter of one header row of the app list, in a final field that only code in the same
 * package can read.
 */
package com.alvaria.imetro.theme.model;

/**
 * The header row of one letter in the app list, built by MainActivity.AppLoadTask.
 */
public class SectionHeader {
    final String letter;

    public SectionHeader(String letter) {
        this.letter = letter;
    }
}
