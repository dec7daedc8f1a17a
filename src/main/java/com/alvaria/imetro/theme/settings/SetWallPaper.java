/*
 * Builds the wallpaper picker in code: two preview tiles side by side under a grey header, a
 * confirm button and, on Jelly Bean and later, a use-system-wallpaper button. Tapping a tile runs
 * WallpaperOneListener or WallpaperTwoListener, which highlight it and write its name into the
 * static selectedWallpaper. The confirm listener reads that field and the system listener
 * overwrites it, then each saves the WALLPAPER setting and finishes this activity. All sizes
 * derive from the display width read in buildLayout.
 */
package com.alvaria.imetro.theme.settings;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.R;

public class SetWallPaper extends Activity {

    /**
     * Name of the picked wallpaper, read and written by the listener classes; being static, it
     * starts null and keeps its last value across visits to this screen for as long as the process
     * lives.
     */
    public static String selectedWallpaper;

    /**
     * Display size in pixels, filled in by buildLayout before any view is sized from it.
     */
    int screenWidth;
    int screenHeight;

    /**
     * Creates the whole view tree with the given context and attaches every listener; onCreate
     * calls it once and sets the returned root as content.
     */
    private RelativeLayout buildLayout(final Context context) {
        final Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        // Padding is a fifteenth of the width, e.g. 48 px on a 720 px wide display.
        int padding = screenWidth /15;
        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, screenHeight));
        mainLayout.setBackgroundColor(Color.WHITE);

        LinearLayout headLayout = new LinearLayout(context);
        // The header is an eighth of the width tall, 90 px at 720 wide, which is why both tiles
        // are placed at that same y offset.
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, screenWidth /8));
        mainLayout.addView(headLayout);
        headLayout.setBackgroundColor(Color.parseColor("#D7D7D7"));
        headLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        headLayout.setX(0);
        headLayout.setY(0);


        TextView headerText = new TextView(context);
        headerText.setText(context.getResources().getString(R.string.wallpaper));
        headLayout.addView(headerText);
        headerText.setTextColor(Color.BLACK);
        headerText.setTextSize(15);


        LinearLayout wallpaper1Layout = new LinearLayout(context);
        // Each tile is half the width across and three quarters of the width tall, so 360 by 540
        // px at 720 wide.
        wallpaper1Layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth /2, screenWidth /2+screenWidth /4));
        wallpaper1Layout.setY(screenWidth /8);
        wallpaper1Layout.setPadding(padding,padding,padding,padding);

        mainLayout.addView(wallpaper1Layout);
        final ImageView wallpaper1Img = new ImageView(context);
        wallpaper1Img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        wallpaper1Layout.addView(wallpaper1Img);
        wallpaper1Img.setImageResource(R.drawable.wallpaper1);


        LinearLayout wallpaper2Layout = new LinearLayout(context);
        wallpaper2Layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth /2, screenWidth /2+screenWidth /4));
        wallpaper2Layout.setX(screenWidth /2);
        wallpaper2Layout.setY(screenWidth /8);
        mainLayout.addView(wallpaper2Layout);
        wallpaper2Layout.setPadding(padding,padding,padding,padding);

        final ImageView wallpaper2Img = new ImageView(context);
        wallpaper2Img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        wallpaper2Layout.addView(wallpaper2Img);
        wallpaper2Img.setImageResource(R.drawable.wallpaper2);


        // Each tile listener gets the other image first and the tapped image second, so tapping
        // one tile clears the other's highlight.
        wallpaper1Img.setOnClickListener(new WallpaperOneListener(SetWallPaper.this,wallpaper2Img,wallpaper1Img));


        wallpaper2Img.setOnClickListener(new WallpaperTwoListener(SetWallPaper.this,wallpaper1Img,wallpaper2Img));


        Button setWallpaperBtn = new Button(context);
        RelativeLayout.LayoutParams setWallpaperBtnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setWallpaperBtnParam.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        setWallpaperBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        // On Jelly Bean and later the bottom margin is four paddings, 192 px at 720 wide, leaving
        // room below for the system-wallpaper button, which uses one padding; older versions show
        // only this button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            setWallpaperBtnParam.setMargins(0, 0, 0, padding*4);
        }else {
            setWallpaperBtnParam.setMargins(0, 0, 0, padding);
        }
        setWallpaperBtn.setLayoutParams(setWallpaperBtnParam);
        setWallpaperBtn.setBackgroundResource(R.drawable.wallpaper_selected);
        setWallpaperBtn.setText(context.getResources().getString(R.string.setWallpaper));
        mainLayout.addView(setWallpaperBtn);

        setWallpaperBtn.setOnClickListener(new SetWallpaperListener(SetWallPaper.this,context));


        Button setSystemWallpaperBtn = new Button(context);
        RelativeLayout.LayoutParams setSystemWallpaperBtnParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        setSystemWallpaperBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        setSystemWallpaperBtnParam.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        setSystemWallpaperBtnParam.setMargins(0, 0, 0, padding);
        setSystemWallpaperBtn.setLayoutParams(setSystemWallpaperBtnParam);
        setSystemWallpaperBtn.setBackgroundResource(R.drawable.wallpaper_selected);
        setSystemWallpaperBtn.setText(context.getResources().getString(R.string.useSysWallpaper));
        // The system-wallpaper button joins the layout only on Jelly Bean and later, while its
        // listener is attached either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mainLayout.addView(setSystemWallpaperBtn);
        }

        setSystemWallpaperBtn.setOnClickListener(new SystemWallpaperListener(SetWallPaper.this,context));


        return mainLayout;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout mainLayout = buildLayout(this);
        setContentView(mainLayout);



    }

}
