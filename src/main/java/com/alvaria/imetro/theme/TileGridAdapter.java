/*
 * Presents named sections of app entries as list rows, with one header row per section followed by
 * rows of four tiles. getCount refills sectionCounts, and each position lookup walks sections in
 * HashMap order, subtracting each section's span of header plus tile rows. For that reason
 * getCount must run after any change to sections and before views are bound. getView colours cells
 * only when it inflates a row, then binds labels, icons and a TileTag per cell; onClick reads that
 * tag.
 */
package com.alvaria.imetro.theme;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.AppEntry;
import com.alvaria.imetro.theme.common.LauncherUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TileGridAdapter extends BaseAdapter implements View.OnClickListener {

    public interface TileClickListener {
        public void onTileClick(String section, int index, View itemView);
    }

    private int screenSize = -1;
    private int tileSize = -1;
    private int columns = -1;

    /**
     * Maps each section name to its entries; the adapter reads it but does not change it, and its
     * key order fixes the order of sections on screen.
     */
    private HashMap<String, ArrayList<AppEntry>> sections = null;
    private LinkedHashMap<String, Integer> sectionCounts = new LinkedHashMap<String, Integer>();

    private Context context = null;

    private TileClickListener clickListener = null;

    /**
     * Rebuilt for each inflated cell; in multicolour mode colorIndex advances per cell, so colours
     * continue from row to row in inflation order.
     */
    GradientDrawable tileBackground;
    int colorIndex = 0;
    String tileColor;

    public TileGridAdapter(Context context,
                           HashMap<String, ArrayList<AppEntry>> sections, int width, String color) {
        this.sections = sections;

        screenSize = width;
        // Four tiles per row, each less a 1/120 margin; a width of 1080 gives 270 - 9 = 261 px.
        tileSize = screenSize / 4 - screenSize / 120;
        columns = 4;
        tileColor = color;
        this.context = context;
    }

    /**
     * A section spans its row count plus one header; with counts 2 and 3 the spans are 3 and 4, so
     * positions 2 and 6 are last rows.
     */
    private boolean isLastRowOfSection(int position) {
        for (String key : sections.keySet()) {
            int numRows = sectionCounts.get(key) + 1;
            if (position == numRows - 1) {
                return true;
            } else {
                position -= numRows;
            }
        }
        return false;
    }

    /**
     * After whole spans are subtracted, 0 marks a header; with spans 3 and 4 the headers are
     * positions 0 and 3.
     */
    private boolean isSectionHeader(int position) {
        for (String key : sections.keySet()) {
            int numRows = sectionCounts.get(key) + 1;
            if (position == 0) {
                return true;
            } else {
                position -= numRows;
            }
        }
        return false;
    }

    /**
     * Gives the tile row within the section and -1 for the header; with spans 3 and 4, position 5
     * yields 5 - 3 - 1 = 1.
     */
    private int rowInSection(int position) {
        for (String key : sections.keySet()) {
            int numRows = sectionCounts.get(key) + 1;
            if (position < numRows) {
                return position - 1;
            } else {
                position -= numRows;
            }
        }
        return -1;
    }

    private String sectionAt(int position) {
        for (String key : sections.keySet()) {
            int numRows = sectionCounts.get(key) + 1;
            if (position < numRows) {
                return key;
            } else {
                position -= numRows;
            }
        }
        return null;
    }

    /**
     * Rows are not selectable or clickable as list items; taps reach tiles through the image click
     * listeners set in getView.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Rows round up, so 9 entries give 9/4 = 2 plus 1 for the remainder, 3 rows; sections of 9 and
     * 4 entries give 2 headers + 3 + 1 = 6 positions, and an empty section still gets its header.
     */
    @Override
    public int getCount() {
        sectionCounts.clear();
        int total = sections.size();
        for (String key : sections.keySet()) {
            int numEntries = sections.get(key).size();
            int numRows = numEntries / columns
                    + ((numEntries % columns != 0) ? 1 : 0);
            sectionCounts.put(key, numRows);
            total += numRows;
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Attached to each tile image so onClick can recover section, index and launch key. packageRef
     * stays null for an empty slot.
     */
    public static class TileTag {
        String section;
        int index;
        View itemView;
        String packageRef;
    }

    /**
     * Views are inflated only when convertView is null, so a recycled row keeps its cells and
     * their first colours; labels, icons, tags and visibility are set on every call.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        boolean isHeader = isSectionHeader(position);

        if (view == null) {
            LayoutInflater inf = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (isHeader) {
                view = inf.inflate(R.layout.section_header, null);
            } else {
                view = inf.inflate(R.layout.list_row, null);
                LinearLayout rowLayout = view.findViewById(R.id.row_item);

                // Each row holds 4 tiles with a spacer after all but the last, so 7 children that
                // alternate tile and spacer.
                for (int i = 0; i < columns; i++) {
                    View child = inf.inflate(R.layout.data_item, null);

                    // This exact string selects per-tile colours from MainActivity.TILE_COLORS;
                    // any other value becomes one colour for all tiles and must parse with
                    // Color.parseColor, which throws IllegalArgumentException otherwise.
                    if (tileColor.equals("#800050EF")) {
                        tileBackground = new GradientDrawable();
                        tileBackground.setShape(GradientDrawable.RECTANGLE);
                        tileBackground.setColor(Color.parseColor(MainActivity.TILE_COLORS[(colorIndex % MainActivity.TILE_COLORS.length)]));
                        tileBackground.setStroke(screenSize/120, Color.TRANSPARENT);
                        child.setBackgroundDrawable(tileBackground);
                        colorIndex++;
                    } else {
                        tileBackground = new GradientDrawable();
                        tileBackground.setShape(GradientDrawable.RECTANGLE);
                        tileBackground.setColor(Color.parseColor(tileColor));
                        tileBackground.setStroke(screenSize/120, Color.TRANSPARENT);
                        child.setBackgroundDrawable(tileBackground);
                    }

                    LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(tileSize, tileSize);
                    rowLayout.addView(child, cell);

                    if (i < columns - 1) {
                        View border = new View(context);
                        // 0x0 params give spacers no size, but they still take child slots, which
                        // the odd indexes below skip.
                        cell = new LinearLayout.LayoutParams(0, 0);
                        rowLayout.addView(border, cell);
                    }
                }
            }
        }

        String section = sectionAt(position);
        if (isHeader) {
            ((TextView) view).setText(section);
            ((TextView) view).setPadding(screenSize/60, screenSize/120, 0, screenSize/120);

        } else {
            LinearLayout rowLayout = view.findViewById(R.id.row_item);
            rowLayout.setPadding(screenSize/60, 0, screenSize/60, 0);
            boolean needChopping = isLastRowOfSection(position);
            int rowInSection = rowInSection(position);
            ArrayList<AppEntry> entries = sections.get(section);
            int nextCell = columns * rowInSection;
            // Even children are tiles, odd children are spacers between them.
            for (int i = 0; i < columns * 2 - 1; i++) {
                View cell = rowLayout.getChildAt(i);
                // Reset because a recycled row may have had trailing cells hidden when it last
                // served as a section's final row.
                cell.setVisibility(View.VISIBLE);
                if (i % 2 == 0) {
                    // Slots past the section's end keep the label and icon from the view's earlier
                    // use; the hiding step below covers them on the last row.
                    if (entries.size() > nextCell) {
                        String label = entries.get(nextCell).getLabel();
                        TextView textView = cell.findViewById(R.id.data_item_text);
                        textView.setText(label);
                        textView.setPadding(screenSize/60, 0, screenSize/60, screenSize/60);
                    }
                    ImageView image = cell.findViewById(R.id.data_item_image);
                    if (entries.size() > nextCell) {
                        LauncherUtils.loadIcon(parent.getContext(), image, entries.get(nextCell).getActivityName()+"##"+entries.get(nextCell).getPackageName());
                    }
                    TileTag tag = new TileTag();
                    tag.section = section;
                    tag.index = nextCell;
                    tag.itemView = cell;

                    if (entries.size() > nextCell) {
                       tag.packageRef = entries.get(nextCell).getActivityName() + "##" + entries.get(nextCell).getPackageName();

                    }

                    image.setTag(tag);
                    image.setOnClickListener(this);
                    nextCell++;
                }
            }

            if (needChopping) {
                // Counts the entries on a partial last row, which is 1 for 9 entries; a full last
                // row gives 0 and hides nothing.
                int currentEntries = sections.get(section).size() % columns;
                if (currentEntries > 0) {
                    // The first child to hide comes after n tiles and the n - 1 spacers between
                    // them; with 3 entries it is child 5, after tiles 0, 2, 4 and spacers 1, 3.
                    int removeFrom = currentEntries + (currentEntries - 1);

                    for (int i = removeFrom; i < rowLayout.getChildCount(); i++) {
                        View hiddenCell = rowLayout.getChildAt(i);
                        hiddenCell.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Expects v to carry a TileTag, as every image bound in getView does. The listener is told
        // first and the app is opened anyway; an empty slot passes a null packageRef on to
        // LauncherUtils.openApp.
        TileTag tag = (TileTag) v.getTag();

        if (clickListener != null) {
            clickListener.onTileClick(tag.section, tag.index, tag.itemView);
        }

        LauncherUtils.openApp(context, tag.packageRef);

    }
}
