/*
 * Carries a suggestion from LauncherUtils.getSuggestedApps, which sets only the reference, to
 * addAppEntryWithColor, which turns label and reference into a SIMPLE tile item.
 */
package com.alvaria.imetro.theme.model;

/**
 * An app that may get a tile: its label and its package reference, either "activity##package"
 * or a bare package name.
 */
public class AppCandidate {
    private String label;
    private String packageRef;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPackageRef() {
        return packageRef;
    }

    public void setPackageRef(String packageRef) {
        this.packageRef = packageRef;
    }
}
