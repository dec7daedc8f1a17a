/*
 * Shows a picker grid of 30 color tiles and applies the tapped color according to the CALL_FROM
 * and KEY_INDEX intent extras. onCreate reads the extras, derives every size from the screen
 * width, and builds a 5-by-6 grid in which each tile carries its color string as a tag. onClick
 * reads that tag back. A KEY_INDEX of -1 recolors every tile in MainActivity.pageTiles and
 * bottomTiles and saves the theme. Otherwise "pagerList" or "bottomList" recolors the single tile
 * at KEY_INDEX, and "BACKGROUND" stores the color as the WALLPAPER setting. The class works
 * directly on MainActivity's static tile lists, preferences and flags, then closes itself and any
 * open SettingsActivity.
 */
package com.alvaria.imetro.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.imetro.theme.database.DatabaseManager;
import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.common.LauncherUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ChangeTileColorActivity extends Activity implements View.OnClickListener {
    /**
     * Derived in onCreate from the screen width. Because it is static, it is shared by every
     * instance and overwritten by each onCreate.
     */
    static int tileSize;
    static int innerTileSize;
    static int strokeWidth;
    /**
     * Holds the picker tiles in grid order. It is rebuilt in each onCreate and searched by onClick
     * to confirm that the clicked view is one of them.
     */
    static List<RelativeLayout> tileViews;
    static Context context;
    int screenWidth;
    int margin;
    int textSize;
    Activity activity;
    /**
     * Comes from the KEY_INDEX extra and is 0 when the extra is absent, so recolor-all mode needs
     * -1 passed explicitly. Any other value is used directly as an index into pageTiles or
     * bottomTiles and must be in range.
     */
    int keyIndex;
    /**
     * Replaced in onCreate by the CALL_FROM extra. The equals calls in onCreate and the switch in
     * onClick both need it to be non-null.
     */
    String callFrom = "";
    /**
     * Index i of this list is painted at grid row i / 6, column i % 6. For example, index 13 lands
     * in row 2, column 1.
     */
    List<String> colorList;

    /**
     * Returns 30 color strings in "#AARRGGBB" form, in grid order, for Color.parseColor. onCreate
     * reads exactly 30 entries, so the list must not drop below 30 or get throws
     * IndexOutOfBoundsException.
     */
    private List<String> buildColorList() {
        final List<String> colors = new ArrayList<>();
        colors.add("#FF0050EF");
        colors.add("#FF33FFD4");
        colors.add("#FF404040");
        colors.add("#FFCCCCCC");
        colors.add("#FFE51400");
        colors.add("#FFF472D0");
        colors.add("#FFD80073");
        colors.add("#FF60A917");
        colors.add("#FF008A00");
        colors.add("#FF00ABA9");
        colors.add("#FFA4C400");
        colors.add("#FFAA00FF");
        colors.add("#FF1BA1E2");
        colors.add("#FF6A00FF");
        colors.add("#FFA20025");
        colors.add("#FF647687");
        colors.add("#FFE3C800");
        colors.add("#FFFA6800");
        colors.add("#FFE3C800");
        colors.add("#FF76608A");
        colors.add("#FF87794E");
        colors.add("#FF6D8764");
        colors.add("#FF825A2C");
        colors.add("#FFF0A30A");
        colors.add("#FF808080");
        colors.add("#FF000000");
        colors.add("#FFFFFFFF");
        colors.add("#FF04422E");
        colors.add("#FF000080");
        colors.add("#FF420420");
        return colors;
    }

    @Override
    public void onBackPressed() {
        // Only finishes, so backing out applies no color and, unlike onClick, leaves
        // SettingsActivity open.
        finish();
    }

    @Override
    public void onClick(View newTileView) {
        // Matches the clicked view by identity against this instance's tiles. The chosen color
        // comes from the TILE_COLOR tag set in onCreate, not from the tile's drawable.
        for (int i = 0; i < tileViews.size(); i++) {
            if (newTileView == tileViews.get(i)) {
                String colorCode = String.valueOf(newTileView.getTag(R.string.TILE_COLOR));
                // No single tile given: recolor every tile and store the theme color
                if (keyIndex == -1) {
                    // Null entries and entries without a tile view are skipped. Folders get a
                    // stroke twice as wide as other tiles, with the integer division done first:
                    // on a 1080-pixel screen, 1080 / 100 * 2 = 20 pixels against 10.
                    for (int tileIndex = 0; tileIndex < MainActivity.pageTiles.size(); tileIndex++) {
                        if (MainActivity.pageTiles.get(tileIndex) != null && MainActivity.pageTiles.get(tileIndex).getTileView() != null) {
                            if (MainActivity.pageTiles.get(tileIndex).getTileType().equals("FOLDER")) {
                                GradientDrawable gd = new GradientDrawable();
                                gd.setShape(GradientDrawable.RECTANGLE);
                                gd.setColor(Color.parseColor(colorCode));
                                gd.setStroke(screenWidth / 100 * 2, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(tileIndex).getTileLayout().setBackgroundDrawable(gd);
                                // The tag and the tile's stored color are updated along with the
                                // drawable, so all three carry the new color.
                                MainActivity.pageTiles.get(tileIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);

                                MainActivity.pageTiles.get(tileIndex).setTileColor(colorCode);
                            } else {
                                GradientDrawable gd = new GradientDrawable();
                                gd.setShape(GradientDrawable.RECTANGLE);
                                gd.setColor(Color.parseColor(colorCode));
                                gd.setStroke(screenWidth / 100, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(tileIndex).getTileLayout().setBackgroundDrawable(gd);
                                MainActivity.pageTiles.get(tileIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);

                                MainActivity.pageTiles.get(tileIndex).setTileColor(colorCode);
                            }
                        }
                    }
                    // Applies the same recoloring to bottomTiles. The three updates run in a
                    // different order here, but the end state is the same.
                    for (int tileIndex = 0; tileIndex < MainActivity.bottomTiles.size(); tileIndex++) {
                        if (MainActivity.bottomTiles.get(tileIndex) != null && MainActivity.bottomTiles.get(tileIndex).getTileView() != null) {
                            if (MainActivity.bottomTiles.get(tileIndex).getTileType().equals("FOLDER")) {
                                GradientDrawable gd = new GradientDrawable();
                                gd.setShape(GradientDrawable.RECTANGLE);
                                gd.setColor(Color.parseColor(colorCode));
                                gd.setStroke(screenWidth / 100 * 2, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(tileIndex).getTileLayout().setBackgroundDrawable(gd);
                                MainActivity.bottomTiles.get(tileIndex).setTileColor(colorCode);
                                MainActivity.bottomTiles.get(tileIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);
                            } else {
                                GradientDrawable gd = new GradientDrawable();
                                gd.setShape(GradientDrawable.RECTANGLE);
                                gd.setColor(Color.parseColor(colorCode));
                                gd.setStroke(screenWidth / 100, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(tileIndex).getTileLayout().setBackgroundDrawable(gd);
                                MainActivity.bottomTiles.get(tileIndex).setTileColor(colorCode);
                                MainActivity.bottomTiles.get(tileIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);
                            }
                        }
                    }
                    // The new color is stored as THEME_COLOR, then both lists are written to the
                    // database on the calling thread. themeColorChanged is raised only after that
                    // write returns.
                    MainActivity.prefs.edit().putString("THEME_COLOR", colorCode).apply();

                    final DatabaseManager db = new DatabaseManager(MainActivity.appContext);
                    db.open();
                    db.saveLayout(MainActivity.pageTiles, MainActivity.bottomTiles);
                    db.close();
                    AppConstants.themeColorChanged = true;
                } else {
                    // Any caller not listed below, such as "ALL_TILE_COLOR" with an index other
                    // than -1, changes nothing, and the screens still close.
                    switch (callFrom) {
                        case "pagerList":
                            // Recolors only pageTiles at keyIndex, and only in memory. Nothing is
                            // written to preferences or the database in this branch.
                            if (MainActivity.pageTiles.get(keyIndex).getTileType().equals("FOLDER")) {
                                GradientDrawable gd = new GradientDrawable();
                                gd.setShape(GradientDrawable.RECTANGLE);
                                gd.setColor(Color.parseColor(colorCode));
                                gd.setStroke(screenWidth / 100 * 2, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(keyIndex).setTileColor(colorCode);
                                MainActivity.pageTiles.get(keyIndex).getTileLayout().setBackgroundDrawable(gd);
                                MainActivity.pageTiles.get(keyIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);
                            } else {
                                MainActivity.pageTiles.get(keyIndex).setTileColor(colorCode);
                                GradientDrawable gd1 = new GradientDrawable();
                                gd1.setShape(GradientDrawable.RECTANGLE);
                                gd1.setColor(Color.parseColor(colorCode));
                                gd1.setStroke(screenWidth / 100, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(keyIndex).getTileLayout().setBackgroundDrawable(gd1);
                                MainActivity.pageTiles.get(keyIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);
                            }
                            break;
                        case "bottomList":
                            // Same single-tile recoloring, applied to bottomTiles at keyIndex,
                            // again without saving.
                            if (MainActivity.bottomTiles.get(keyIndex).getTileType().equals("FOLDER")) {
                                GradientDrawable gd = new GradientDrawable();
                                gd.setShape(GradientDrawable.RECTANGLE);
                                gd.setColor(Color.parseColor(colorCode));
                                gd.setStroke(screenWidth / 100 * 2, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(keyIndex).setTileColor(colorCode);
                                MainActivity.bottomTiles.get(keyIndex).getTileLayout().setBackgroundDrawable(gd);
                                MainActivity.bottomTiles.get(keyIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);
                            } else {
                                MainActivity.bottomTiles.get(keyIndex).setTileColor(colorCode);
                                GradientDrawable gd1 = new GradientDrawable();
                                gd1.setShape(GradientDrawable.RECTANGLE);
                                gd1.setColor(Color.parseColor(colorCode));
                                gd1.setStroke(screenWidth / 100, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(keyIndex).getTileLayout().setBackgroundDrawable(gd1);
                                MainActivity.bottomTiles.get(keyIndex).getTileView().setTag(R.string.TILE_COLOR, colorCode);
                            }
                            break;
                        case "BACKGROUND":
                            if (colorCode != null) {
                                // No tile changes here. The color goes into the settings cache and
                                // the database under WALLPAPER, and pendingWallpaper is raised.
                                MainActivity.pendingWallpaper = true;
                                AppConstants.settingsCache.put("WALLPAPER", colorCode);

                                final DatabaseManager db = new DatabaseManager(this);
                                db.open();
                                db.saveSetting("WALLPAPER", colorCode);
                                db.close();
                            }
                            break;
                    }
                }
                // Runs after every branch above, closing the settings screen if one is open and
                // then this picker.
                Activity settings = SettingsActivity.instance;
                if (settings != null) {
                    settings.finish();
                }
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh list is created on each onCreate, so onClick can only match tiles from this
        // instance's grid.
        tileViews = new LinkedList<>();
        context = this;
        activity = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with the screen width using integer division. For a 1080-pixel width: margin
        // 27, tileSize 154, innerTileSize 127, strokeWidth 21 and textSize 43.
        margin = screenWidth / 40;
        keyIndex = getIntent().getIntExtra("KEY_INDEX", 0);
        callFrom = getIntent().getStringExtra("CALL_FROM");
        tileSize = screenWidth / 7;
        innerTileSize = tileSize - margin;
        strokeWidth = screenWidth / 50;
        textSize = screenWidth / 25;
        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Makes the window background transparent, so the visible backdrop is the fill set on
        // mainLayout just below.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        GradientDrawable gd1 = new GradientDrawable();
        gd1.setColor(Color.parseColor("#D7D7D7"));
        mainLayout.setBackgroundDrawable(gd1);
        LinearLayout headerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLp.setMargins(strokeWidth, strokeWidth, strokeWidth, 0);
        headerLayout.setLayoutParams(headerLp);
        headerLayout.setBackgroundColor(Color.BLACK);
        headerLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(headerLayout);
        TextView headerText = new TextView(context);
        headerText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The header text depends on CALL_FROM. Any other value leaves the header empty.
        if (callFrom.equals("pagerList") || callFrom.equals("bottomList")) {
            headerText.setText(context.getResources().getString(R.string.changeTileColor));
        } else if (callFrom.equals("BACKGROUND")) {
            headerText.setText(context.getResources().getString(R.string.changeBgColor));
        } else if (callFrom.equals("ALL_TILE_COLOR")) {
            headerText.setText(context.getResources().getString(R.string.changeAllTileColor));
        }
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        headerText.setTypeface(Typeface.create("sens-serif", Typeface.BOLD));
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(7, 7, 7, 7);
        headerLayout.addView(headerText);
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp2.setMargins(strokeWidth / 2, strokeWidth / 2, strokeWidth / 2, strokeWidth / 2);
        scrollView.setLayoutParams(lp2);
        mainLayout.addView(scrollView);
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setGravity(Gravity.CENTER);
        scrollView.addView(innerLayout);
        colorList = buildColorList();
        // colorIndex walks colorList across the rows: row r, column c uses entry r * 6 + c, so the
        // grid reads indexes 0 through 29.
        int colorIndex = 0;
        // 5 rows of 6 color tiles
        for (int row = 0; row < 5; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER);
            innerLayout.addView(rowLayout);
            for (int col = 0; col < 6; col++) {
                RelativeLayout tileLayout = new RelativeLayout(context);
                // Each tile is tileSize square. In the 1080-pixel example, six tiles take 6 × 154
                // = 924 pixels of width.
                tileLayout.setLayoutParams(new RelativeLayout.LayoutParams(tileSize, tileSize));
                GradientDrawable gd = new GradientDrawable();
                gd.setStroke(strokeWidth, Color.TRANSPARENT);
                gd.setColor(Color.parseColor(colorList.get(colorIndex)));
                tileLayout.setBackgroundDrawable(gd);
                tileLayout.setGravity(Gravity.CENTER);
                tileLayout.setTag(R.string.TILE_COLOR, colorList.get(colorIndex));
                tileViews.add(tileLayout);
                rowLayout.addView(tileLayout);
                // Every tile shares this activity as its click listener. onClick tells the tiles
                // apart through tileViews and their tags.
                tileLayout.setOnClickListener(this);
                colorIndex++;
            }
        }
        setContentView(mainLayout);
        LauncherUtils.setTransparentNavBar(activity);
    }
}
