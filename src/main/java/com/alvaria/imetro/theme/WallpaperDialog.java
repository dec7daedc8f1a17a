/*
 * Builds a background-choice dialog in code with the same frame as TileOptionsDialog: a rounded
 * gray body and a title row with a gallery icon and the background string. Below it come three
 * text rows, for a solid color, the default wallpaper and a gallery image, with 2 px gray lines
 * between them. DefaultWallpaperClickListener reads context from this dialog, and both it and
 * GalleryWallpaperClickListener dismiss it when done.
 */
package com.alvaria.imetro.theme;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WallpaperDialog extends Dialog {

    /**
     * Public so the row listeners can reach it; DefaultWallpaperClickListener uses it for the
     * database and the toast.
     */
    public Context context;
    /**
     * Base width in pixels; every size below is a fraction of it.
     */
    int width;

    public WallpaperDialog(Context context, int width) {
        super(context);
        this.context = context;
        this.width = width;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout dialogLayout = new LinearLayout(context);
        // The body is three quarters of width: with width 720 that is 720 - 180 = 540 px. The
        // height is a fixed 500 px.
        dialogLayout.setLayoutParams(new LinearLayout.LayoutParams(width - (width / 4), 500));
        dialogLayout.setOrientation(LinearLayout.VERTICAL);

        // A transparent window background lets the rounded drawable's corners show, instead of the
        // default dialog frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        GradientDrawable draw = new GradientDrawable();
        draw.setCornerRadius(MainActivity.gapUnit * 2);
        draw.setColor(Color.parseColor("#D7D7D7"));
        dialogLayout.setBackgroundDrawable(draw);

        LinearLayout dialogTitle = new LinearLayout(context);
        dialogTitle.setLayoutParams(new LinearLayout.LayoutParams(width - (width / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogTitle.setPadding(MainActivity.gapUnit * 2, MainActivity.gapUnit * 2, MainActivity.gapUnit * 2, MainActivity.gapUnit * 2);

        dialogLayout.addView(dialogTitle);

        ImageView titleIcon = new ImageView(context);
        // The icon is a width/7 square, which is 102 px for width 720.
        titleIcon.setLayoutParams(new RelativeLayout.LayoutParams(width / 7, width / 7));
        titleIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // A blue square with the gallery image, inset by the four-gap-unit padding set below.
        titleIcon.setBackgroundColor(Color.BLUE);
        titleIcon.setImageResource(R.drawable.gallery);
        titleIcon.setPadding(MainActivity.gapUnit * 4, MainActivity.gapUnit * 4, MainActivity.gapUnit * 4, MainActivity.gapUnit * 4);

        dialogTitle.addView(titleIcon);

        TextView title = new TextView(context);
        title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        title.setText(context.getResources().getString(R.string.background));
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
        // Divider between the title and the first option; the same 2 px line goes between each
        // pair of rows, with none after the last.
        optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        optionsLine.setBackgroundColor(Color.GRAY);

        dialogOptions.addView(optionsLine);

        TextView solidColorTextView = new TextView(context);
        // Each option row is width/9 high, which is 80 px for width 720.
        solidColorTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
        solidColorTextView.setText(context.getResources().getString(R.string.solidColor));
        solidColorTextView.setTextSize(15);
        solidColorTextView.setTypeface(null, Typeface.BOLD);
        solidColorTextView.setTextColor(Color.BLUE);
        solidColorTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
        solidColorTextView.setGravity(Gravity.CENTER);

        // Rows appear on screen in the order they are added: solid color, default wallpaper,
        // gallery.
        dialogOptions.addView(solidColorTextView);

        // The solid-color row hands this dialog to BackgroundColorListener.
        solidColorTextView.setOnClickListener(new BackgroundColorListener(this));

        optionsLine = new TextView(context);
        optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        optionsLine.setBackgroundColor(Color.GRAY);

        dialogOptions.addView(optionsLine);

        TextView defaultWallTextView = new TextView(context);
        defaultWallTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
        defaultWallTextView.setText(context.getResources().getString(R.string.setDefaultWallpaper));
        defaultWallTextView.setTextSize(15);
        defaultWallTextView.setTypeface(null, Typeface.BOLD);
        defaultWallTextView.setTextColor(Color.BLUE);
        defaultWallTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
        defaultWallTextView.setGravity(Gravity.CENTER);

        dialogOptions.addView(defaultWallTextView);

        // The default row writes the setting as soon as it is tapped.
        defaultWallTextView.setOnClickListener(new DefaultWallpaperClickListener(this));

        optionsLine = new TextView(context);
        optionsLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        optionsLine.setBackgroundColor(Color.GRAY);

        dialogOptions.addView(optionsLine);

        TextView setWallTextView = new TextView(context);
        setWallTextView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width / 9));
        setWallTextView.setText(context.getResources().getString(R.string.setGalleryWallpaper));
        setWallTextView.setTextSize(15);
        setWallTextView.setTypeface(null, Typeface.BOLD);
        setWallTextView.setTextColor(Color.BLUE);
        setWallTextView.setPadding(MainActivity.gapUnit, 0, 0, 0);
        setWallTextView.setGravity(Gravity.CENTER);

        dialogOptions.addView(setWallTextView);

        setWallTextView.setOnClickListener(new GalleryWallpaperClickListener(this));

        // The content is set last, once every row is in place.
        setContentView(dialogLayout);
    }
}
