/*
 * Wraps one launchable app found through the package manager, pairing its ApplicationInfo with its
 * ResolveInfo. It works out the app's display label and activity name on request. getLabel and
 * getActivityName return null until resolveLabel and resolveActivityName have been called.
 */
package com.alvaria.imetro.theme.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import java.io.File;

public class AppEntry {
    private final Context context;

    private final ApplicationInfo appInfo;
    private final ResolveInfo resolveInfo;
    private final File apkFile;
    private String label;
    private String activityName;
    private String customName;
    private String labelCache;
    private boolean labelResolved;

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getPackageName(){
        return getAppInfo().packageName;
    }
    public String getLabel() {
        return label;
    }


    public AppEntry(Context context, ApplicationInfo appInfo, ResolveInfo resolveInfo) {
        this.context = context;
        this.appInfo = appInfo;
        this.resolveInfo = resolveInfo;
        // The APK path is captured once here; resolveLabel checks whether this file still exists.
        this.apkFile = new File(this.appInfo.sourceDir);
    }

    public void resolveActivityName() {
        activityName = resolveInfo.activityInfo.name;
    }

    public void resolveLabel() {
        // Runs when no label has been set yet, or when the last attempt fell back because the APK
        // was missing. Once a label has been loaded from an existing APK, later calls keep it.
        if ((this.label == null && this.labelCache == null) || !this.labelResolved) {
            if (!apkFile.exists()) {
                this.labelResolved = false;
                // Falls back to the package name and leaves labelResolved false, so the next call
                // tries again.
                this.label = this.appInfo.packageName;
            } else {
                this.labelResolved = true;
                CharSequence appLabel = resolveInfo.activityInfo.loadLabel(context.getPackageManager());
                // A null label from the package manager also falls back to the package name.
                this.label = appLabel != null ? appLabel.toString() : this.appInfo.packageName;
            }
        }
    }

    public String getActivityName() {
        return activityName;
    }
}
