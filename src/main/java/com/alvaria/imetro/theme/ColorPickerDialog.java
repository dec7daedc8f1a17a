/*
 * Shows a titled grid of colour swatches and applies the tapped colour as the constructor's
 * arguments direct. The constructor only stores the width, a tile index and a target string.
 * onCreate derives every size from the width, builds 30 swatches from colorPalette, records them
 * in the static tiles list and makes the dialog each swatch's click listener. onClick finds the
 * tapped swatch and reads its colour tag. It then recolours every tile in both MainActivity lists,
 * recolours one tile, or stores a wallpaper colour. After any matched tap it finishes an open
 * SettingsActivity and dismisses itself.
 */
package com.alvaria.imetro.theme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ColorPickerDialog extends Dialog implements View.OnClickListener {

    public Context context;
    /**
     * Screen width in pixels; onCreate's sizes and onClick's stroke widths are all integer
     * fractions of it.
     */
    int width;
    /**
     * -1 recolours every tile; any other value is used unchecked with get() on the list that
     * target names, so it must be a valid position there.
     */
    int index;
    /**
     * Picks the onClick branch ("pagerList", "bottomList" or "BACKGROUND") when index is not -1,
     * and picks the header text in onCreate.
     */
    String target="";
    int textSize;
    int cornerRadius;
    List<String> colors;
    /**
     * Static, so it is shared across instances and replaced on each onCreate; onClick only
     * recognises swatches from the most recently created picker.
     */
    static List<RelativeLayout> tiles;
    /**
     * Recomputed from width in every onCreate.
     */
    static int tileSize;
    static int tileInset;
    static int margin;
    public ColorPickerDialog(Context context, int width, int index, String target)
    {
        super(context);
        this.context  =  context;
        this.width = width;
        this.index = index;
        this.target = target;
    }

    /**
     * Returns 30 colour strings in grid order, row by row; onCreate reads exactly 30 entries (5
     * rows of 6), so shortening the list makes get() throw.
     */
    private List<String> colorPalette() {
        List<String> colors = new ArrayList<>();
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

    /**
     * The tapped view is matched by reference against tiles, so only swatches built in onCreate
     * react, and Color.parseColor below always receives a palette string taken from the swatch
     * tag.
     */
    public void onClick(View v) {
        for (int i=0;i<tiles.size();i++) {
            if(v==tiles.get(i)) {
                String color = String.valueOf(v.getTag(R.string.TILE_COLOR));
                // An index of -1 recolours every tile at once
                if (index == -1) {
                    // Null entries and tiles with no layout yet are skipped, so a partly built
                    // list does not stop the theme change.
                    for (int j = 0; j < MainActivity.pageTiles.size(); j++) {
                        if (MainActivity.pageTiles.get(j) != null && MainActivity.pageTiles.get(j).getTileLayout() != null) {
                            if (MainActivity.pageTiles.get(j).getTileType().equals("FOLDER")) {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                // Folders get twice the stroke of other tiles: at width 1080,
                                // (1080/100)*2 = 20 px versus 1080/100 = 10 px; integer division
                                // gives 0 for any width under 100.
                                gradientDrawable.setStroke((width / 100) * 2, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(j).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                // The colour goes to both view tags and to the tile object, so
                                // code that reads any one of them sees the new value.
                                MainActivity.pageTiles.get(j).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.pageTiles.get(j).getIconView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.pageTiles.get(j).setTileColor(color);
                            } else {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                gradientDrawable.setStroke(width / 100, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(j).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                MainActivity.pageTiles.get(j).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.pageTiles.get(j).getIconView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.pageTiles.get(j).setTileColor(color);
                            }
                        }
                    }

                    // The bottom list is handled with the same rules, so a theme change covers
                    // both lists.
                    for (int j = 0; j < MainActivity.bottomTiles.size(); j++) {
                        if (MainActivity.bottomTiles.get(j) != null && MainActivity.bottomTiles.get(j).getTileLayout() != null) {
                            if (MainActivity.bottomTiles.get(j).getTileType().equals("FOLDER")) {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                gradientDrawable.setStroke((width / 100) * 2, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(j).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                MainActivity.bottomTiles.get(j).setTileColor(color);
                                MainActivity.bottomTiles.get(j).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.bottomTiles.get(j).getIconView().setTag(R.string.TILE_COLOR, color);
                            } else {
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                gradientDrawable.setStroke(width / 100, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(j).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                MainActivity.bottomTiles.get(j).setTileColor(color);
                                MainActivity.bottomTiles.get(j).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.bottomTiles.get(j).getIconView().setTag(R.string.TILE_COLOR, color);
                            }
                        }
                    }

                    // THEME_COLOR is stored in the prefs, then the full layout of both lists is
                    // written in one save between open and close.
                    MainActivity.prefs.edit().putString("THEME_COLOR", color).apply();
                    DatabaseManager dbm = new DatabaseManager(MainActivity.appContext);
                    dbm.open();
                    dbm.saveLayout(MainActivity.pageTiles, MainActivity.bottomTiles);
                    dbm.close();
                    // The flag stays set; nothing in this dialog resets it.
                    AppConstants.themeColorChanged = true;
                    MainActivity.closeDrawer();
                } else {
                    switch (target) {
                        case "pagerList":
                            // Unlike the all-tiles loop, this path does no null or range check, so
                            // the entry at index must exist and have its views built.
                            if (MainActivity.pageTiles.get(index).getTileType().equals("FOLDER")){
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                gradientDrawable.setStroke((width / 100) *2, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(index).setTileColor(color);
                                MainActivity.pageTiles.get(index).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                MainActivity.pageTiles.get(index).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.pageTiles.get(index).getIconView().setTag(R.string.TILE_COLOR, color);
                            }
                            else {
                                // Single-tile changes update the views and the tile object only;
                                // this path does no database save.
                                MainActivity.pageTiles.get(index).setTileColor(color);
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                gradientDrawable.setStroke(width /100, Color.parseColor("#00000000"));
                                MainActivity.pageTiles.get(index).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                MainActivity.pageTiles.get(index).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.pageTiles.get(index).getIconView().setTag(R.string.TILE_COLOR, color);
                            }
                            break;
                        case "bottomList":
                            if (MainActivity.bottomTiles.get(index).getTileType().equals("FOLDER")){
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                gradientDrawable.setStroke((width / 100) *2, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(index).setTileColor(color);
                                MainActivity.bottomTiles.get(index).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                MainActivity.bottomTiles.get(index).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.bottomTiles.get(index).getIconView().setTag(R.string.TILE_COLOR, color);
                            }
                            else {
                                MainActivity.bottomTiles.get(index).setTileColor(color);
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                                gradientDrawable.setColor(Color.parseColor(color));
                                gradientDrawable.setStroke(width /100, Color.parseColor("#00000000"));
                                MainActivity.bottomTiles.get(index).getTileLayout().setBackgroundDrawable(gradientDrawable);
                                MainActivity.bottomTiles.get(index).getTileView().setTag(R.string.TILE_COLOR, color);
                                MainActivity.bottomTiles.get(index).getIconView().setTag(R.string.TILE_COLOR, color);
                            }
                            break;
                        case "BACKGROUND":
                            if (color != null) {
                                // The pending flag is set first, then the colour is written under
                                // WALLPAPER to the in-memory cache and to the database so the two
                                // agree.
                                MainActivity.pendingWallpaper = true;
                                AppConstants.settingsCache.put("WALLPAPER", color);
                                DatabaseManager dbm = new DatabaseManager(context);
                                dbm.open();
                                dbm.saveSetting("WALLPAPER", color);
                                dbm.close();
                                MainActivity.closeDrawer();
                            }
                            break;
                    }
                }

                // Runs after every matched tap, including one whose target matches no case and so
                // changes nothing.
                Activity settings = SettingsActivity.instance;
                if (settings != null)
                    settings.finish();
                ColorPickerDialog.this.dismiss();
            }
        }
    }

    /**
     * For width 1080: cornerRadius 27, tileSize 154, tileInset 127, margin 21 and textSize 43 px.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView at the end, since Android rejects window feature requests
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cornerRadius = width/40;

        tileSize = width/7 ;
        tileInset = tileSize - cornerRadius;
        margin = width/50;
        textSize=width/25;
        tiles = new LinkedList<>();
        LinearLayout linearLayout = new LinearLayout(context);
        // The panel is three quarters of the width (810 px at 1080) with a fixed 500 px height
        // hint.
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(width - width/4,500));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // A transparent window lets only the rounded panel drawable show, with corner radius
        // cornerRadius/2 (13 px at width 1080).
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        GradientDrawable linearDrawable = new GradientDrawable();
        linearDrawable.setCornerRadius(cornerRadius/2);
        linearDrawable.setColor(Color.parseColor("#D7D7D7"));
        linearLayout.setBackgroundDrawable(linearDrawable);

        LinearLayout headerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin,margin,margin,0);
        headerLayout.setLayoutParams(layoutParams);
        headerLayout.setBackgroundColor(Color.BLACK);
        headerLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(headerLayout);

        TextView headerText = new TextView(context);
        headerText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
        // Any other target leaves the header without text.
        if (target.equals("pagerList") || target.equals("bottomList")) {
            headerText.setText(context.getResources().getString(R.string.changeTileColor));
        } else if (target.equals("BACKGROUND")) {
            headerText.setText(context.getResources().getString(R.string.changeBgColor));
        }else if (target.equals("ALL_TILE_COLOR")) {
            headerText.setText(context.getResources().getString(R.string.changeAllTileColor));
        }
        // The size is in raw pixels so the text scales with the given width rather than with
        // density.
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        headerText.setTypeface(Typeface.create("sens-serif", Typeface.BOLD));
        headerText.setTextColor(Color.WHITE);
        headerText.setGravity(Gravity.CENTER);
        headerText.setPadding(7,7,7,7);
        headerLayout.addView(headerText);

        // The grid sits in a ScrollView, so rows that overflow the panel height can be scrolled.
        ScrollView scrollView = new ScrollView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin/2,margin/2,margin/2,margin/2);
        scrollView.setLayoutParams(params);
        linearLayout.addView(scrollView);

        LinearLayout swatchGrid = new LinearLayout(context);
        swatchGrid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT));
        swatchGrid.setOrientation(LinearLayout.VERTICAL);
        swatchGrid.setGravity(Gravity.CENTER);
        scrollView.addView(swatchGrid);

        // p walks the palette once across 5 rows of 6, so swatch k in reading order shows colour
        // k, for k from 0 to 29.
        int p=0;
        colors = colorPalette();
        for(int i=0; i<5;i++)
        {
            LinearLayout row = new LinearLayout(context);
            row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER);
            swatchGrid.addView(row);
            for(int j=0;j<6;j++)
            {
                RelativeLayout swatch = new RelativeLayout(context);
                swatch.setLayoutParams(new RelativeLayout.LayoutParams(tileSize,tileSize));
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setStroke(margin,0);
                gradientDrawable.setColor(Color.parseColor(colors.get(p)));
                swatch.setBackgroundDrawable(gradientDrawable);
                swatch.setGravity(Gravity.CENTER);
                // The tag carries the colour string that onClick reads back, and it is keyed by
                // the same resource id that the tile views use.
                swatch.setTag(R.string.TILE_COLOR, colors.get(p));
                tiles.add(swatch);
                row.addView(swatch);
                // All swatches share this dialog as listener; onClick tells them apart through
                // tiles.
                swatch.setOnClickListener(this);
                p++;
            }
        }
        setContentView(linearLayout);
    }
}
