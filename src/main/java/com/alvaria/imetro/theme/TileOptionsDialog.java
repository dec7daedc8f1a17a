/*
 * Builds an options dialog for one tile entirely in code: a title row with the tile's icon and
 * name, then a column of tappable text rows separated by 2 px gray lines. Which rows appear
 * depends on the tile type ("SIMPLE" or "FOLDER") and on inFolder, and for the uninstall row on
 * whether the package is a system app. Each row's listener holds this dialog and either reads
 * tileInfo and position from it or calls back into openAppSettings or uninstallApp.
 */
package com.alvaria.imetro.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.model.AppItem;

public class TileOptionsDialog extends Dialog {

    public Context context;
    /**
     * Base width in pixels; every size in the dialog is a fraction of it.
     */
    int width;
    /**
     * The tile the dialog acts on. Its listeners read its fields, and the folder-removal listener
     * clears them.
     */
    AppItem tileInfo;
    /**
     * Passed unchanged to the color picker and to pendingPageIndex, so it must index the list that
     * tileInfo.isBottomLayout() selects.
     */
    int position;
    /**
     * True for a tile inside a folder: this adds the remove row and leaves the color rows off the
     * screen.
     */
    boolean inFolder;

    public TileOptionsDialog(Context context, int width, AppItem tileInfo, int position, boolean inFolder) {
        super(context);
        this.context = context;
        this.width = width;
        this.tileInfo = tileInfo;
        this.position = position;
        this.inFolder = inFolder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout dialogLayout = new LinearLayout(context);
        // The body is width minus a quarter, so three quarters of it: with width 1080 that is 1080
        // - 270 = 810 px. The height is a fixed 500 px.
        dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(width - (width / 4), 500));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        // A transparent window background lets the rounded corners of the drawable below show,
        // instead of the default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        GradientDrawable draw = new GradientDrawable();
        // The corner radius is two gap units, so it scales with MainActivity.gapUnit.
        draw.setCornerRadius(MainActivity.gapUnit * 2);
        draw.setColor(Color.parseColor("#D7D7D7"));
        dialogLayout.setBackgroundDrawable(draw);

        LinearLayout dialogTitle = new LinearLayout(context);
        dialogTitle.setLayoutParams(new LinearLayout.LayoutParams(width - (width / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogTitle.setPadding(MainActivity.gapUnit * 2, MainActivity.gapUnit * 2, MainActivity.gapUnit * 2, MainActivity.gapUnit * 2);

        dialogLayout.addView(dialogTitle);

        ImageView titleIcon = new ImageView(context);
        // The icon is a square of width/7, which is 154 px for width 1080. The padding of four gap
        // units set below insets the image inside the colored square.
        titleIcon.setLayoutParams(new RelativeLayout.LayoutParams(width / 7, width / 7));
        titleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // A stored color goes through Color.parseColor, which throws IllegalArgumentException on
        // text it cannot parse. A null color falls back to red.
        if (tileInfo.getTileColor() != null) {
            titleIcon.setBackgroundColor(Color.parseColor(tileInfo.getTileColor()));
        } else {
            titleIcon.setBackgroundColor(Color.RED);
        }
        titleIcon.setPadding(MainActivity.gapUnit * 4, MainActivity.gapUnit * 4, MainActivity.gapUnit * 4, MainActivity.gapUnit * 4);

        dialogTitle.addView(titleIcon);

        TextView title = new TextView(context);
        title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        title.setText(tileInfo.getAppName());
        title.setTextSize(15);
        title.setTypeface(null, Typeface.BOLD);
        title.setTextColor(Color.BLACK);
        title.setPadding(MainActivity.gapUnit, 0, 0, 0);
        title.setGravity(Gravity.CENTER_VERTICAL);
        dialogTitle.addView(title);

        LinearLayout dialogOptions = new LinearLayout(context);
        dialogOptions.setLayoutParams(new LinearLayout.LayoutParams(width - (width / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogOptions.setOrientation(LinearLayout.VERTICAL);

        dialogLayout.addView(dialogOptions);

        TextView optionsLine = new TextView(context);
        // Each divider is a TextView 2 px high with a gray background; this first one sits under
        // the title, before any option.
        optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        optionsLine.setBackgroundColor(Color.GRAY);

        dialogOptions.addView(optionsLine);

        // With the constant first, a null tile type matches neither branch and throws nothing;
        // that leaves only the title and the first divider.
        if ("SIMPLE".equals(tileInfo.getTileType())) {

            // The app icon is loaded by package name into the title icon, on top of the background
            // color set above.
            LauncherUtils.loadIcon(context, titleIcon, tileInfo.getPackageName());


            // The remove row appears only for a tile in a folder and has its own divider after it.
            if (inFolder) {
                TextView removeTextView = new TextView(context);
                // Every option row is width/9 high, which is 120 px for width 1080, with its text
                // centered.
                removeTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
                removeTextView.setText(context.getResources().getString(R.string.removeFromFolder));
                removeTextView.setTextSize(15);
                removeTextView.setTypeface(null, Typeface.BOLD);
                removeTextView.setTextColor(Color.BLUE);
                removeTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
                removeTextView.setGravity(Gravity.CENTER);

                dialogOptions.addView(removeTextView);

                removeTextView.setOnClickListener(new RemoveFromFolderClickListener(this));

                optionsLine = new TextView(context);
                optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                optionsLine.setBackgroundColor(Color.GRAY);

                dialogOptions.addView(optionsLine);
            }

            TextView appInfoTextView = new TextView(context);
            appInfoTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
            appInfoTextView.setText(context.getResources().getString(R.string.appInfo));
            appInfoTextView.setTextSize(15);
            appInfoTextView.setTypeface(null, Typeface.BOLD);
            appInfoTextView.setTextColor(Color.BLUE);
            appInfoTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
            appInfoTextView.setGravity(Gravity.CENTER);

            dialogOptions.addView(appInfoTextView);

            optionsLine = new TextView(context);
            optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            optionsLine.setBackgroundColor(Color.GRAY);

            dialogOptions.addView(optionsLine);

            TextView changeTileColorTextView = new TextView(context);
            changeTileColorTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
            changeTileColorTextView.setText(context.getResources().getString(R.string.changeTileColor));
            changeTileColorTextView.setTextSize(15);
            changeTileColorTextView.setTypeface(null, Typeface.BOLD);
            changeTileColorTextView.setTextColor(Color.BLUE);
            changeTileColorTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
            changeTileColorTextView.setGravity(Gravity.CENTER);
            // The color row and its listener are always built but added only outside folders, so a
            // tile inside a folder offers no color change.
            if (!inFolder) {
                dialogOptions.addView(changeTileColorTextView);
            }
            // Tells the color listener whether dialog.position belongs to the bottom list or to
            // the page list.
            boolean bottomList = tileInfo.isBottomLayout();

            changeTileColorTextView.setOnClickListener(new ChangeTileColorClickListener(this, bottomList));

            optionsLine = new TextView(context);
            optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            optionsLine.setBackgroundColor(Color.GRAY);
            if (!inFolder) {
                dialogOptions.addView(optionsLine);
            }
            // Only packages that LauncherUtils does not report as system apps get an uninstall
            // row. It comes last and has no divider after it.
            if (!LauncherUtils.isSystemApp(tileInfo.getPackageName(), context)) {
                TextView uninstallTextView = new TextView(context);
                uninstallTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
                uninstallTextView.setText(context.getResources().getString(R.string.uninstall));
                uninstallTextView.setTextSize(15);
                uninstallTextView.setTypeface(null, Typeface.BOLD);
                uninstallTextView.setTextColor(Color.BLUE);
                uninstallTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
                uninstallTextView.setGravity(Gravity.CENTER);
                dialogOptions.addView(uninstallTextView);

                uninstallTextView.setOnClickListener(new UninstallClickListener(this));
            }
            appInfoTextView.setOnClickListener(new AppInfoClickListener(this));

        } else if ("FOLDER".equals(tileInfo.getTileType())) {

            // A folder tile shows a fixed folder drawable as its background, which replaces the
            // color set above; no app icon is loaded.
            titleIcon.setBackgroundResource(R.drawable.icon_folder);

            TextView deleteFolderTextView = new TextView(context);
            deleteFolderTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
            deleteFolderTextView.setText(context.getResources().getString(R.string.deleteFolder));
            deleteFolderTextView.setTextSize(15);
            deleteFolderTextView.setTypeface(null, Typeface.BOLD);
            deleteFolderTextView.setTextColor(Color.BLUE);
            deleteFolderTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
            deleteFolderTextView.setGravity(Gravity.CENTER);
            // The delete row is added for every folder tile, whatever inFolder is.
            dialogOptions.addView(deleteFolderTextView);

            deleteFolderTextView.setOnClickListener(new DeleteFolderClickListener(this));

            optionsLine = new TextView(context);
            optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
            optionsLine.setBackgroundColor(Color.GRAY);

            dialogOptions.addView(optionsLine);

            TextView folderChangeTileColorTextView = new TextView(context);
            folderChangeTileColorTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
            folderChangeTileColorTextView.setText(context.getResources().getString(R.string.changeTileColor));
            folderChangeTileColorTextView.setTextSize(15);
            folderChangeTileColorTextView.setTypeface(null, Typeface.BOLD);
            folderChangeTileColorTextView.setTextColor(Color.BLUE);
            folderChangeTileColorTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
            folderChangeTileColorTextView.setGravity(Gravity.CENTER);
            // Same rule as the app branch: the color row is added only outside folders.
            if (!inFolder) {
                dialogOptions.addView(folderChangeTileColorTextView);
            }
            boolean bottomList = tileInfo.isBottomLayout();

            folderChangeTileColorTextView.setOnClickListener(new FolderChangeTileColorClickListener(this, bottomList));
        }
        // The content is set last, once every row is in place.
        setContentView(dialogLayout);
    }

    /**
     * Opens the system application-details screen via ACTION_APPLICATION_DETAILS_SETTINGS and a
     * "package:" URI. Example: a stored "x##com.example.app" gives "package:com.example.app", and
     * a plain package name is used as it is.
     */
    final void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String packageName = tileInfo.getPackageName();
        // the stored value may carry a prefix before "##"; the package name follows it
        if (packageName != null && packageName.contains("##")) packageName = packageName.split("##")[1];
        intent.setData(Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }

    /**
     * Asks the system to uninstall the tile's package via ACTION_UNINSTALL_PACKAGE, stripping any
     * "##" prefix the same way openAppSettings does. startActivity returns at once, before the
     * user answers the system's prompt.
     */
    final void uninstallApp() {
        String packageName = tileInfo.getPackageName();
        if (packageName != null && packageName.contains("##")) packageName = packageName.split("##")[1];
        Uri packageUri = Uri.parse("package:" + packageName);
        Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri);
        context.startActivity(uninstallIntent);
    }
}
