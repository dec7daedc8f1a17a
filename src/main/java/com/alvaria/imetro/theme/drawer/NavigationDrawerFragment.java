/*
 * Builds, entirely in code, the content of a navigation drawer: a three-by-three grid of
 * quick-setting tiles, a settings button, a brightness seek bar and, when another app handles the
 * home intent, a banner that invites the user to make this app the default launcher. Every size is
 * derived in onCreateView from the navigation_drawer_width dimension, and addTiles places each
 * view by explicit X/Y offsets inside RelativeLayouts. The nine tiles are kept in tileViews in
 * grid order, so the update*State methods and onActivityCreated address them by index, while
 * onClick picks an action from the tag stored under R.string.APP_NAME. Tile colours are repainted
 * by setTileState from the THEME_COLOR preference, and on Android M and later the rotation and
 * brightness toggles write system settings only once a write-settings flag is set in preferences.
 * setUp must be called before onActivityCreated runs, because that method registers a drawer
 * listener on the DrawerLayout that setUp stores.
 */
package com.alvaria.imetro.theme.drawer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alvaria.imetro.theme.ColorPickerDialog;
import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.WallpaperDialog;
import com.alvaria.imetro.theme.common.AppConstants;

import java.util.ArrayList;

/**
 * Fragment that serves as the drawer panel and as the click listener for every tile; it also
 * exposes static builders (createTile, createTileIcon, createTileLabel) that produce tiles with
 * the same look.
 */
public class NavigationDrawerFragment extends Fragment implements View.OnClickListener {

    /**
     * Drawer background view from the inflated layout; public and static, so each onCreateView
     * reassigns it and it points at the most recently created view.
     */
    public static RelativeLayout drawerBack;
    private DrawerLayout drawerLayout;
    private View drawerView;
    /**
     * Holds the nine tiles of the grid; static, so it refers to the grid of the last instance
     * whose addTiles ran.
     */
    static RelativeLayout tileContainer;
    /**
     * Read in onCreate from default preferences under navigation_drawer_learned, false when the
     * key is absent.
     */
    private boolean hasLearnedDrawer;
    View rootView;
    LinearLayout mainLayout;

    int drawerWidth;
    /**
     * Context captured in onCreateView; requestWriteSettings and showPermissionDialog are static
     * and read it, so they need a view to have been created first or they dereference null.
     */
    static Context appContext;

    int tileSize;
    int unitSize;
    int rowHeight;

    /**
     * Tiles in the order addTiles adds them: 0 Wi-Fi, 1 Bluetooth, 2 rotation, 3 dim, 4 colour, 5
     * rate, 6 camera, 7 wallpaper, 8 alarm. The update methods and onActivityCreated depend on
     * these positions.
     */
    ArrayList<RelativeLayout> tileViews;

    SeekBar brightnessBar;
    /**
     * Last brightness read from system settings, on the 0-255 scale of the seek bar. Static, so
     * when a read is skipped or fails, the value from an earlier read (or 0 at first) is shown.
     */
    static float screenBrightness;
    /**
     * Set in onCreateView; updateRotationState and updateBrightnessState dereference it without a
     * null check, so they must run after onCreateView.
     */
    SharedPreferences preferences;

    /**
     * Tag values stored on each tile under the key R.string.APP_NAME; onClick compares against
     * them to pick the action, so each must stay distinct.
     */
    String wifiTag="wifi";
    String bluetoothTag="bluetooth";
    String autoRotateTag ="autorotate";
    String dimBrightTag = "dim_bright";
    String settingTag="setting";
    String rateUsTag= "rateus";
    String cameraTag="camera";
    String wallpaperTag="wallpaper";
    String alarmTag="alarm";
    /**
     * Centred column, drawerWidth wide, that holds every drawer widget; onActivityCreated reads
     * its children by position.
     */
    RelativeLayout contentLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                        Bundle savedInstanceState) {

        // Inflated without attaching to container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerBack = rootView.findViewById(R.id.drawerBacK);

        // Stored before any builder runs, since addTiles and the static helpers read appContext
        // rather than a passed context.
        appContext=getContext();
        // getDimension returns pixels as a float; the cast truncates, and every size below is an
        // integer division of this width.
        drawerWidth = (int)appContext.getResources().getDimension(R.dimen.navigation_drawer_width);
        int drawerHeight = drawerWidth/2;
        int mainPadding = drawerWidth/4;

        // Worked example for a 300 px drawer: unitSize 10, tileSize 100, rowHeight 50 + 10 = 60,
        // so three columns fill the width and each row is shorter than it is wide.
        unitSize = drawerWidth/30;
        tileSize = drawerWidth/3;
        rowHeight=tileSize/2+unitSize;

        tileViews = new ArrayList<RelativeLayout>();

        mainLayout = rootView.findViewById(R.id.mainLayCenter);
        LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The top margin is half the padding and the bottom margin is the rest of half the width;
        // for 300 px, mainPadding 75 gives top 37 and bottom 150 - 37 = 113.
        mainLayoutParam.setMargins(0, mainPadding/2, 0, drawerHeight-mainPadding/2);
        mainLayout.setLayoutParams(mainLayoutParam);
        mainLayout.setClickable(true);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        // Must come after mainLayout is assigned, because applyDrawerBackground dereferences it.
        applyDrawerBackground();

        contentLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams contentLayoutParam = new RelativeLayout.LayoutParams(drawerWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setLayoutParams(contentLayoutParam);
        contentLayout.setClickable(true);
        // Uneven side padding, 3 px left and 4 px right for a 300 px drawer; the brightness
        // heading's left padding subtracts the right value.
        contentLayout.setPadding(drawerWidth/100,0,drawerWidth/70,0);
        mainLayout.addView(contentLayout);

        // When MainActivity.prefs is set, this field and the toggle methods, which read
        // MainActivity.prefs directly, use the same store; otherwise a separate named private file
        // is opened.
        preferences=MainActivity.prefs;
        if(preferences==null) {
            preferences = appContext.getSharedPreferences("com.alvaria.imetro.theme", Context.MODE_PRIVATE);
        }

        // Adds the heading, grid, settings row, brightness heading and brightness row first, so
        // they take child indices 0-4 of contentLayout; the banner and bottom strip come later and
        // do not shift those indices.
        addTiles(contentLayout);

        // Show the "make default launcher" banner when another app is the home launcher
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY resolves the activity the system would launch for a plain home
        // intent; its package is then compared with this app's own package name.
        ResolveInfo resInfo = appContext.getPackageManager().resolveActivity(launchIntent, PackageManager.MATCH_DEFAULT_ONLY);
        String currentHomePackage = resInfo.activityInfo.packageName;
        if(!appContext.getApplicationContext().getPackageName().equals(currentHomePackage)) {
            // The banner sits at Y = rowHeight * 6, 360 px for a 300 px drawer, past the
            // brightness row at 317; its side margins are one sixtieth of MainActivity's screen
            // height.
            LinearLayout defaultTextLayout = createDefaultLauncherBanner(appContext, drawerWidth, rowHeight * 6, MainActivity.screenHeight / 60);
            contentLayout.addView(defaultTextLayout);
        }

        // Empty strip one tile high, pinned to the bottom of contentLayout with unit margins;
        // nothing is added to it here.
        RelativeLayout bottomLay = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams bottomLayPara = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, tileSize);
        bottomLayPara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomLayPara.setMargins(unitSize/2,unitSize,unitSize/2,unitSize);
        bottomLay.setLayoutParams(bottomLayPara);
        contentLayout.addView(bottomLay);
        return rootView;
    }

    /**
     * Builds the drawer body from top to bottom with absolute Y offsets: settings heading, tile
     * grid, settings button, brightness heading and brightness row, then loads the current
     * brightness into the bar. Each tile is registered in tileViews and sends its clicks to this
     * fragment's onClick.
     */
    private void addTiles(RelativeLayout contentLayout) {
        if(preferences==null)
        {
            preferences=appContext.getSharedPreferences("com.alvaria.imetro.theme", Context.MODE_PRIVATE);
        }
        // The heading takes the first half-tile of height; ALIGN_PARENT_TOP places it at Y 0, and
        // the grid below starts at tileSize/2.
        TextView settingsLabel = new TextView(appContext);
        RelativeLayout.LayoutParams settingsLabelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,tileSize/2);
        settingsLabelParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        settingsLabel.setLayoutParams(settingsLabelParam);
        settingsLabel.setText(appContext.getResources().getString(R.string.settings));
        settingsLabel.setPadding(0,0,0,0);
        settingsLabel.setTextColor(Color.WHITE);
        settingsLabel.setGravity(Gravity.CENTER_VERTICAL);
        settingsLabel.setTextSize(18);
        contentLayout.addView(settingsLabel);

        // The grid container is drawerWidth wide and three rows high, 180 px for a 300 px drawer;
        // tiles inside it are positioned with setX/setY, not with layout rules.
        tileContainer = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams tileContainerParam = new RelativeLayout.LayoutParams(drawerWidth, rowHeight*3);
        tileContainer.setLayoutParams(tileContainerParam);
        // Moves the grid down by the heading's height, tileSize/2, so the two do not overlap.
        tileContainer.setY(tileSize/2);
        tileContainer.setClickable(true);
        contentLayout.addView(tileContainer);

        // For each tile, marginLeft is column * tileSize and marginTop is row * rowHeight; here
        // that is column 0, row 0. Every tile starts grey (#4c4c4c), and setTileState recolours it
        // later.
        RelativeLayout wifiTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.wifi),unitSize/3,"wifi_white",0,0);
        wifiTile.setOnClickListener(this);
        // The tag key is a string resource id used only as a unique key; onClick reads the tag
        // back with the same id.
        wifiTile.setTag(R.string.APP_NAME,wifiTag);
        tileViews.add(wifiTile);
        tileContainer.addView(wifiTile);

        RelativeLayout bluetoothTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.bluetooth),unitSize/3,"bluethooth_white",tileSize,0);
        bluetoothTile.setOnClickListener(this);
        bluetoothTile.setTag(R.string.APP_NAME,bluetoothTag);
        tileViews.add(bluetoothTile);
        tileContainer.addView(bluetoothTile);

        RelativeLayout autoRotationTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.autoRotate),unitSize/3,"auto_rotate_white",tileSize*2,0);
        autoRotationTile.setOnClickListener(this);
        autoRotationTile.setTag(R.string.APP_NAME,autoRotateTag);
        tileViews.add(autoRotationTile);
        tileContainer.addView(autoRotationTile);

        // The second row starts at rowHeight, so for 300 px the dim tile sits at (0, 60).
        RelativeLayout dimBrightTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.brightnessDim),unitSize/3,"dimbright_white",0,rowHeight);
        dimBrightTile.setOnClickListener(this);
        dimBrightTile.setTag(R.string.APP_NAME,dimBrightTag);
        tileViews.add(dimBrightTile);
        tileContainer.addView(dimBrightTile);

        RelativeLayout colorTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.changeAllTileColor),unitSize/3,"icon_color",tileSize,rowHeight);
        colorTile.setOnClickListener(this);
        colorTile.setTag(R.string.APP_NAME,settingTag);
        tileViews.add(colorTile);
        tileContainer.addView(colorTile);

        RelativeLayout rateTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.rateUs),unitSize/3,"rate_white",tileSize*2,rowHeight);
        rateTile.setOnClickListener(this);
        rateTile.setTag(R.string.APP_NAME,rateUsTag);
        tileViews.add(rateTile);
        tileContainer.addView(rateTile);

        RelativeLayout cameraTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.camera),unitSize/3,"camera",0,rowHeight*2);
        cameraTile.setOnClickListener(this);
        cameraTile.setTag(R.string.APP_NAME,cameraTag);
        tileViews.add(cameraTile);
        tileContainer.addView(cameraTile);

        RelativeLayout backgroundTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.background),unitSize/3,"gallery", tileSize,rowHeight*2);
        backgroundTile.setOnClickListener(this);
        backgroundTile.setTag(R.string.APP_NAME,wallpaperTag);
        tileViews.add(backgroundTile);
        tileContainer.addView(backgroundTile);

        RelativeLayout alarmTile = NavigationDrawerFragment.createTile(appContext,tileSize,rowHeight,unitSize/4,"#4c4c4c",appContext.getResources().getString(R.string.alarm),unitSize/3,"clock",tileSize*2,rowHeight*2);
        alarmTile.setOnClickListener(this);
        alarmTile.setTag(R.string.APP_NAME,alarmTag);
        tileViews.add(alarmTile);
        tileContainer.addView(alarmTile);

        // The settings row is an eighth of the drawer width high, 37 px for 300 px.
        LinearLayout settingsWidget = createSettingsButton(appContext,drawerWidth, drawerWidth/8,unitSize);
        // Placed right under the grid: a heading of 50 plus three rows of 180 gives Y 230 for a
        // 300 px drawer.
        settingsWidget.setY(tileSize/2+rowHeight*3);
        contentLayout.addView(settingsWidget);

        // ALIGN_PARENT_TOP pins it to the top, and the setY below then moves it to 230 + 37 = 267
        // for a 300 px drawer, just under the settings button.
        TextView brightnessLabel = new TextView(appContext);
        RelativeLayout.LayoutParams brightnessLabelParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,tileSize/2);
        brightnessLabelParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        brightnessLabel.setLayoutParams(brightnessLabelParam);
        brightnessLabel.setText(appContext.getResources().getString(R.string.adjustBrightness));
        // The left padding is unitSize minus the content's right padding, 10 - 4 = 6 px for 300
        // px.
        brightnessLabel.setPadding(unitSize-drawerWidth/70,0,0,0);
        brightnessLabel.setY(tileSize/2+rowHeight*3+drawerWidth/8);
        brightnessLabel.setTextColor(Color.WHITE);
        brightnessLabel.setGravity(Gravity.CENTER_VERTICAL);
        brightnessLabel.setTextSize(15);
        contentLayout.addView(brightnessLabel);

        LinearLayout brightnessWidget = new LinearLayout(appContext);
        brightnessWidget.setLayoutParams(new LinearLayout.LayoutParams(drawerWidth,LinearLayout.LayoutParams.WRAP_CONTENT,1));
        brightnessWidget.setOrientation(LinearLayout.HORIZONTAL);
        // The row starts where the brightness heading ends, tileSize/2 below the heading's Y: 100
        // + 180 + 37 = 317 for 300 px.
        brightnessWidget.setY(tileSize+rowHeight*3+drawerWidth/8);
        contentLayout.addView(brightnessWidget);
        brightnessWidget.setGravity(Gravity.CENTER_VERTICAL);

        ImageView dimImage = new ImageView(appContext);
        dimImage.setLayoutParams(new LinearLayout.LayoutParams(unitSize*2,unitSize*2));
        dimImage.setImageResource(R.drawable.dimbright_white);
        brightnessWidget.addView(dimImage);

        // The row holds the dim icon, the bar and the bright icon in that order; the bar spans two
        // and a third tiles, 233 px for a 300 px drawer.
        brightnessBar = new SeekBar(appContext);
        RelativeLayout.LayoutParams seekBarParams = new RelativeLayout.LayoutParams(tileSize*2+tileSize/3,ViewGroup.LayoutParams.WRAP_CONTENT);
        brightnessBar.setLayoutParams(seekBarParams);
        brightnessBar.setPadding(20,0,20,0);
        brightnessBar.setProgressDrawable(getResources().getDrawable(R.drawable.style));
        brightnessBar.setThumb(getResources().getDrawable(R.drawable.thumb));
        brightnessWidget.addView(brightnessBar);
        brightnessBar.setMinimumHeight(20);
        brightnessBar.setMinimumWidth(20);
        // The range 0-255 matches the SCREEN_BRIGHTNESS readings copied into the bar and the two
        // levels toggleBrightness writes, 10 and 255.
        brightnessBar.setMax(255);

        ImageView brightness = new ImageView(appContext);
        LinearLayout.LayoutParams highBrightnessParam = new LinearLayout.LayoutParams(unitSize*2,unitSize*2);
        highBrightnessParam.setMargins(20,0,0,0);
        brightness.setLayoutParams(highBrightnessParam);
        brightness.setImageResource(R.drawable.high_bright_white);
        brightnessWidget.addView(brightness);

        // Before M the setting is read unconditionally; from M on it is read only when the
        // write-settings flag is in preferences, and otherwise screenBrightness keeps its previous
        // value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            try {
                screenBrightness = Settings.System.getInt( appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS );
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (preferences!=null&& preferences.getBoolean(AppConstants.writeSettingsPermissionKey, false)) {
                    screenBrightness = Settings.System.getInt( appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS );
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Truncates the float, so for example 128.0 becomes progress 128.
        int brightnessLevel = (int)screenBrightness;
        brightnessBar.setProgress(brightnessLevel);
        // The listener is attached after setProgress, so setting the initial position does not
        // reach it as a change.
        brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this));
    }

    /**
     * Reads the Wi-Fi service state and paints tile 0 to match; does nothing when the service is
     * unavailable. Needs addTiles to have run, because index 0 must exist in tileViews.
     */
    final void updateWifiState(){
        WifiManager wifiManager =(WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager!=null){
            if(wifiManager.isWifiEnabled()) {
                if(tileViews!=null && tileViews.get(0)!=null) {
                    setTileState(tileViews.get(0), "on");
                }
            }
            else {
                if(tileViews!=null && tileViews.get(0)!=null) {
                    setTileState(tileViews.get(0), "off");
                }
            }
        }
    }

    /**
     * Same pattern for Bluetooth on tile 1; when getDefaultAdapter returns null (no adapter), the
     * tile keeps its colour.
     */
    final void updateBluetoothState(){
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter!=null) {
            if (bluetoothAdapter.isEnabled()) {
                if (tileViews != null && tileViews.get(1) != null) {
                    setTileState(tileViews.get(1), "on");
                }
            } else {
                if (tileViews != null && tileViews.get(1) != null) {
                    setTileState(tileViews.get(1), "off");
                }
            }
        }
    }

    /**
     * Paints tile 2 from ACCELEROMETER_ROTATION, where 1 means auto-rotate is on and a missing
     * value reads as 0. The whole check is skipped unless the write-settings flag is set, so
     * before the grant the tile stays as it was.
     */
    final void updateRotationState(){
        if (preferences.getBoolean(AppConstants.writeSettingsPermissionKey, false)) {
            if(Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                if(tileViews!=null && tileViews.get(2)!=null) {
                    setTileState(tileViews.get(2), "on");
                }
            }
            else {
                if(tileViews!=null && tileViews.get(2)!=null) {
                    setTileState(tileViews.get(2), "off");
                }
            }
        }
    }

    /**
     * The dim tile is coloured in reverse: a brightness above 10 means not dimmed, so the tile
     * goes grey and the bar shows 255; 10 or below means dimmed, so the tile takes the theme
     * colour and the bar shows 10. Example: a system value of 120 gives bar 255 and a grey tile 3.
     */
    final void updateBrightnessState(){
        if(preferences.getBoolean(AppConstants.writeSettingsPermissionKey, false)) {
            // A missing setting reads as 0 and counts as dimmed.
            if(Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 10) {
                if(brightnessBar!=null) {
                    brightnessBar.setProgress(255);
                }
                if(tileViews!=null && tileViews.get(3)!=null) {
                    setTileState(tileViews.get(3), "off");
                }
            } else {
                if(brightnessBar!=null) {
                    brightnessBar.setProgress(10);
                }
                if(tileViews!=null && tileViews.get(3)!=null) {
                    setTileState(tileViews.get(3), "on");
                }
            }
        }
    }

    /**
     * Runs after onCreateView, so contentLayout and tileViews already exist; it re-applies the
     * label strings, attaches the drawer listener and enables the options menu.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(preferences==null)
        {
            preferences=appContext.getSharedPreferences("com.alvaria.imetro.theme", Context.MODE_PRIVATE);
        }

        // drawerLayout comes from setUp; without an earlier setUp call this line dereferences
        // null.
        drawerLayout.addDrawerListener(new DrawerToggle(this));

        // Child 0 is the settings heading and child 3 the brightness heading, following addTiles'
        // add order (heading, grid, settings row, brightness heading, brightness row); adding a
        // view earlier in addTiles breaks these casts.
        TextView settingsLabel =  (TextView) contentLayout.getChildAt(0);
        settingsLabel.setText(appContext.getResources().getString(R.string.settings));
        TextView brightnessLabel = (TextView) contentLayout.getChildAt(3);
        brightnessLabel.setText(appContext.getResources().getString(R.string.adjustBrightness));

        // Child 1 of each tile is its label because createTile adds the icon first; the list
        // positions follow the grid order of tileViews.
        if(tileViews!=null) {
            ((TextView) tileViews.get(0).getChildAt(1)).setText(R.string.wifi);
            ((TextView) tileViews.get(1).getChildAt(1)).setText(R.string.bluetooth);
            ((TextView) tileViews.get(2).getChildAt(1)).setText(R.string.autoRotate);
            ((TextView) tileViews.get(3).getChildAt(1)).setText(R.string.brightnessDim);
            ((TextView) tileViews.get(4).getChildAt(1)).setText(R.string.changeAllTileColor);
            ((TextView) tileViews.get(5).getChildAt(1)).setText(R.string.rateUs);
            ((TextView) tileViews.get(6).getChildAt(1)).setText(R.string.camera);
            ((TextView) tileViews.get(7).getChildAt(1)).setText(R.string.background);
            ((TextView) tileViews.get(8).getChildAt(1)).setText(R.string.alarm);
        }
        // Without this call, onCreateOptionsMenu below is not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * drawerView is the view found in setUp; returns false before setUp has run.
     */
    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }

    /**
     * Casts the host activity, so it requires an AppCompatActivity.
     */
    private ActionBar getActionBarCompat(){
        return ((AppCompatActivity)getActivity()).getSupportActionBar();
    }

    /**
     * Reads only the drawer-learned flag; all views are built later, in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        hasLearnedDrawer = sp.getBoolean("navigation_drawer_learned", false);
    }

    /**
     * Sets the layered drawer background on mainLayout, which must already be inflated.
     */
    public void applyDrawerBackground(){
        mainLayout.setBackgroundResource(R.drawable.layer_drawer);
    }

    /**
     * Finds the clicked tile by identity in tileViews, then branches on its tag. A click from a
     * view outside the list does nothing, and String.valueOf turns a missing tag into "null",
     * which matches no branch.
     */
    @Override
    public void onClick(View v) {
        for(int i=0;i< tileViews.size();i++) {
            if(v ==tileViews.get(i)){
                RelativeLayout tile = tileViews.get(i);
                String tag = String.valueOf(tile.getTag(R.string.APP_NAME));
                if(tag.equals(wifiTag)){
                    toggleWifi(tile);
                }else if(tag.equals(bluetoothTag)){
                    toggleBluetooth(tile);
                }else if(tag.equals(autoRotateTag)){
                    toggleRotation(tile);
                }else if(tag.equals(dimBrightTag)){
                    toggleBrightness(tile);
                }else if(tag.equals(settingTag)){
                    // Closes the activity's drawer before the colour dialog opens; this is skipped
                    // when MainActivity.drawerLayout is null.
                    if (MainActivity.drawerLayout != null) {
                        MainActivity.drawerLayout.closeDrawer(Gravity.LEFT);
                    }
                    // Uses MainActivity's static context and screen width rather than this
                    // fragment's.
                    new ColorPickerDialog(MainActivity.appContext,MainActivity.screenWidth,-1,"ALL_TILE_COLOR").show();
                }else if(tag.equals(rateUsTag)){
                    // Opens this app's store page through a market: URI; any failure, such as no
                    // app handling the URI, is ignored without feedback.
                    try {
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alvaria.imetro.theme"));
                        appContext.startActivity(rateIntent);
                    }catch (Exception exe){}
                }else if(tag.equals(cameraTag)){
                    // Started through the fragment with request code 1, so the result comes back
                    // to this fragment; when no camera app resolves, the catch shows a toast.
                    try {
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intentCamera, 1);
                    }catch(Exception e){
                        Toast.makeText(appContext, appContext.getResources().getString(R.string.unableToFindCamera)
                                , Toast.LENGTH_SHORT).show();
                    }
                }else if(tag.equals(wallpaperTag)){
                    // The dismiss listener is attached after show() and still fires, because
                    // dismissal happens later.
                    Dialog wallpaperDialog = new WallpaperDialog(appContext,MainActivity.screenWidth);
                    wallpaperDialog.show();
                    wallpaperDialog.setOnDismissListener(new WallpaperDismissListener(this));
                }else if(tag.equals(alarmTag)){
                    // Opens the clock app's list of alarms; when no app handles the action, a
                    // toast appears instead.
                    try {
                        Intent alarmIntent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                        startActivity(alarmIntent);
                    }catch (Exception e){
                        Toast.makeText(appContext, appContext.getResources().getString(R.string.unableToFindAlarm)
                                , Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Opens the system screen where the user lets this package modify system settings; the
     * package: URI limits that screen to this app.
     */
    static void requestWriteSettings(){
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
        appContext.startActivity(intent);
    }

    /**
     * Explains why the write-settings permission is needed, with separate listener classes for OK
     * and Cancel. The dialog is built on appContext, so a view must have been created first.
     */
    static void showPermissionDialog(){
        new AlertDialog.Builder(appContext)
                .setTitle(appContext.getResources().getString(R.string.permission))
                .setMessage(appContext.getResources().getString(R.string.permMsg))
                .setPositiveButton(appContext.getResources().getString(R.string.ok), new PermissionOkListener())
                .setNegativeButton(appContext.getResources().getString(R.string.cancel), new PermissionCancelListener())
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Flips Wi-Fi from its current state, shows a toast and repaints the tile at once with the
     * requested state, without waiting for the radio to change.
     */
    private void toggleWifi(RelativeLayout tile) {
        WifiManager wifiManager =(WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager!=null){
            if(wifiManager.isWifiEnabled()) {
                wifiManager.setWifiEnabled(false);
                Toast.makeText(appContext, appContext.getResources().getString(R.string.wifiDisable), Toast.LENGTH_SHORT).show();
                setTileState(tile, "off");
            }
            else {
                wifiManager.setWifiEnabled(true);
                Toast.makeText(appContext, appContext.getResources().getString(R.string.wifiEnable), Toast.LENGTH_SHORT).show();
                setTileState(tile, "on");
            }
        }
    }

    /**
     * Same flip for Bluetooth; enable and disable are asynchronous requests, so the tile shows the
     * requested state rather than a confirmed one.
     */
    private void toggleBluetooth(RelativeLayout tile) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter!=null) {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.disable();
                Toast.makeText(appContext, appContext.getResources().getString(R.string.bluetoothDisable)
                        , Toast.LENGTH_SHORT).show();
                setTileState(tile, "off");
            } else {
                bluetoothAdapter.enable();
                setTileState(tile, "on");
                Toast.makeText(appContext, appContext.getResources().getString(R.string.bluetoothEnable)
                        , Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Before M, toggles ACCELEROMETER_ROTATION directly. From M on, it toggles only when the
     * write-settings flag is in MainActivity.prefs; if the flag is missing but
     * Settings.System.canWrite already reports the grant, it records the flag and returns, so the
     * user must tap again to toggle. Otherwise it asks for the permission.
     */
    private void toggleRotation(RelativeLayout tile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if(Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                Settings.System.putInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                Toast.makeText(appContext, appContext.getResources().getString(R.string.rotationOff)
                        , Toast.LENGTH_SHORT).show();
                setTileState(tile, "off");
            }
            else {
                Settings.System.putInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                Toast.makeText(appContext, appContext.getResources().getString(R.string.rotationOn)
                        , Toast.LENGTH_SHORT).show();
                setTileState(tile, "on");
            }
        } else{
            // Reads MainActivity.prefs rather than the preferences field, so MainActivity.prefs
            // must be non-null here.
            if(MainActivity.prefs.getBoolean(AppConstants.writeSettingsPermissionKey, false)) {
                if(Settings.System.getInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
                    Settings.System.putInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.rotationOff)
                            , Toast.LENGTH_SHORT).show();
                    setTileState(tile, "off");
                }
                else {
                    Settings.System.putInt(appContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.rotationOn)
                            , Toast.LENGTH_SHORT).show();
                    setTileState(tile, "on");
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(appContext)) {
                        MainActivity.prefs.edit().putBoolean(AppConstants.writeSettingsPermissionKey, true).apply();
                    } else {
                        NavigationDrawerFragment.showPermissionDialog();
                    }
                }
            }
        }
    }

    /**
     * Switches between two fixed levels: above 10 it writes 10 (dimmed, tile coloured, bar 10),
     * and at 10 or below it writes 255 (tile grey, bar 255). Example: 128 becomes 10, and a second
     * tap turns 10 into 255. From M on, permission handling matches toggleRotation.
     */
    private void toggleBrightness(RelativeLayout tile) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A missing setting reads as 0, so on such a device the first tap writes 255.
            if(Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 10) {
                Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
                Toast.makeText(appContext, appContext.getResources().getString(R.string.brightnessDim)
                        , Toast.LENGTH_SHORT).show();
                setTileState(tile, "on");
                if(brightnessBar!=null) {
                    brightnessBar.setProgress(10);
                }
            }
            else {
                Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                Toast.makeText(appContext, appContext.getResources().getString(R.string.brightnessDimDisable)
                        , Toast.LENGTH_SHORT).show();
                setTileState(tile, "off");
                if(brightnessBar!=null) {
                    brightnessBar.setProgress(255);
                }
            }
        } else {
            // Same flag check on MainActivity.prefs as in toggleRotation; granting the permission
            // alone does not dim until the flag is recorded and the tile is tapped again.
            if(MainActivity.prefs.getBoolean(AppConstants.writeSettingsPermissionKey, false)) {
                if(Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0) > 10) {
                    Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.brightnessDim)
                            , Toast.LENGTH_SHORT).show();
                    setTileState(tile, "on");
                    if(brightnessBar!=null) {
                        brightnessBar.setProgress(10);
                    }
                }
                else {
                    Settings.System.putInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
                    Toast.makeText(appContext, appContext.getResources().getString(R.string.brightnessDimDisable)
                            , Toast.LENGTH_SHORT).show();
                    setTileState(tile, "off");
                    if(brightnessBar!=null) {
                        brightnessBar.setProgress(255);
                    }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.System.canWrite(appContext)) {
                        MainActivity.prefs.edit().putBoolean(AppConstants.writeSettingsPermissionKey, true).apply();
                    } else {
                        NavigationDrawerFragment.showPermissionDialog();
                    }
                }
            }
        }
    }

    // Colours a tile with the theme colour when "on" and grey when "off"
    private void setTileState(RelativeLayout tile,String state) {
        // Falls back to #0050EF when MainActivity.prefs is null or has no THEME_COLOR; a stored
        // value that Color.parseColor cannot read throws IllegalArgumentException.
        String tileBG = MainActivity.prefs != null ?MainActivity.prefs.getString("THEME_COLOR","#0050EF"): "#0050EF";
        GradientDrawable backgroundGradient = new GradientDrawable();
        backgroundGradient.setShape(GradientDrawable.RECTANGLE);
        // Uses the same stroke width and transparent stroke colour 0 as createTile, so a
        // recoloured tile keeps its original shape.
        backgroundGradient.setStroke(unitSize/4, 0);
        // Any state other than "on" or "off" leaves the new drawable with no colour set.
        if(state.equals("on")){
            backgroundGradient.setColor(Color.parseColor(tileBG));
        }else if(state.equals("off")){
            backgroundGradient.setColor(Color.parseColor("#4c4c4c"));
        }
        // Each call builds a new drawable that replaces the previous one.
        tile.setBackgroundDrawable(backgroundGradient);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Builds a clickable two-line banner drawerWidth/7 high: a red one-line heading takes three
     * fifths and a translucent one-line message takes two fifths. For a 300 px drawer that is 42
     * px in total, a heading of (42*3)/5 = 25 px and a message of (2*42)/5 = 16 px. The height
     * argument is used as the Y offset, not as a size.
     */
    private static LinearLayout createDefaultLauncherBanner(Context context, int drawerWidth,int height,int padding){
        LinearLayout statusTextLay = new LinearLayout(context);
        LinearLayout.LayoutParams statusTextLayParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, drawerWidth/7);
        statusTextLayParam.setMargins(padding,0,padding,0);
        statusTextLay.setLayoutParams(statusTextLayParam);
        statusTextLay.setGravity(Gravity.CENTER_VERTICAL);
        statusTextLay.setOrientation(LinearLayout.VERTICAL);
        statusTextLay.setY(height);
        // The whole banner is the tap target; DefaultLauncherClickListener receives the same
        // context.
        statusTextLay.setOnClickListener(new DefaultLauncherClickListener(context));

        TextView header = new TextView(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,((drawerWidth/7)*3)/5);
        header.setLayoutParams(headerParams);

        String headerText = context.getResources().getString(R.string.make_default_launcher);
        header.setText(headerText);
        header.setTextColor(Color.RED);
        header.setGravity(Gravity.BOTTOM);
        header.setEllipsize(TextUtils.TruncateAt.END);
        header.setMaxLines(1);
        header.setTextSize(20);
        statusTextLay.addView(header);

        TextView text = new TextView(context);
        LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(2*(drawerWidth/7))/5);
        text.setLayoutParams(msgParams);

        String subheaderText = context.getResources().getString(R.string.make_default_msg1);
        text.setText(subheaderText);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setMaxLines(1);
        text.setTextColor(Color.parseColor("#66FFFFFF"));
        text.setGravity(Gravity.CENTER_VERTICAL);
        text.setTextSize(15);
        statusTextLay.addView(text);

        return statusTextLay;
    }

    /**
     * Builds a right-aligned row, settingsWidth by buttonHeight, whose inner group (icon plus
     * allSetting label) is the tap target, handled by SettingsClickListener. The outer row is
     * clickable as well, so taps on its empty part are consumed and do not reach views beneath it.
     */
    private LinearLayout createSettingsButton(Context context, int settingsWidth, int buttonHeight, int padding) {

        LinearLayout widgetMainLayout = new LinearLayout(context);
        LinearLayout.LayoutParams widgetMainLayParam = new LinearLayout.LayoutParams(settingsWidth,buttonHeight);
        widgetMainLayParam.setMargins(0,0,0,0);
        widgetMainLayout.setLayoutParams(widgetMainLayParam);
        widgetMainLayout.setOrientation(LinearLayout.HORIZONTAL);
        widgetMainLayout.setClickable(true);
        widgetMainLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        LinearLayout settingsLay = new LinearLayout(context);
        LinearLayout.LayoutParams settingsLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
        settingsLayParams.setMargins(0,0,10,0);
        settingsLay.setLayoutParams(settingsLayParams);
        settingsLay.setOrientation(LinearLayout.HORIZONTAL);
        widgetMainLayout.addView(settingsLay);
        settingsLay.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);

        settingsLay.setClickable(true);
        settingsLay.setOnClickListener(new SettingsClickListener(this,context));

        ImageView settingsIcon = new ImageView(context);
        // The icon is a square half the button height; for a 300 px drawer, buttonHeight 37 gives
        // an 18 px icon padded by unitSize/4 = 2 px.
        settingsIcon.setLayoutParams(new LinearLayout.LayoutParams(buttonHeight/2, buttonHeight/2));
        settingsIcon.setPadding(padding/4, padding/4, padding/4, padding/4);
        settingsIcon.setImageResource(R.drawable.settings_white);
        settingsLay.addView(settingsIcon);

        TextView settingsLabel = new TextView(context);
        LinearLayout.LayoutParams settingsLabelParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight);
        settingsLabel.setLayoutParams(settingsLabelParam);
        settingsLabel.setTextColor(Color.WHITE);
        settingsLabel.setGravity(Gravity.CENTER_VERTICAL);
        settingsLabel.setTextSize(12);
        settingsLabel.setPadding(10, 0, 0, 0);
        settingsLabel.setText(R.string.allSetting);
        settingsLay.addView(settingsLabel);

        return widgetMainLayout;
    }

    // Builds a quick-settings tile: icon at top left, label at the bottom
    public static RelativeLayout createTile(Context context, int width, int height, int strokeWidth, String bgColor, String tileName, int padding, String iconName, int marginLeft, int marginTop) {
        RelativeLayout tile = new RelativeLayout(context);
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(width, height);
        tile.setLayoutParams(tileParams);
        // marginLeft and marginTop are applied as translation through setX/setY, not as layout
        // margins, so the parent must place children at its origin.
        tile.setX(marginLeft);
        tile.setY(marginTop);
        GradientDrawable backgroundGradient = new GradientDrawable();
        // Stroke colour 0 is transparent; setTileState builds the same kind of drawable when it
        // repaints.
        backgroundGradient.setStroke(strokeWidth, 0);
        backgroundGradient.setColor(Color.parseColor(bgColor));
        tile.setBackgroundDrawable(backgroundGradient);
        // The label text size is fixed at 9. The icon is a third of the tile width, 33 px for a 100
        // px tile.
        tile.addView(createTileIcon(context, width/3, width/3, iconName, padding));
        tile.addView(createTileLabel(context, padding, tileName));
        return tile;
    }

    /**
     * Looks up the drawable by name at runtime, so icon names are not checked at build time;
     * getIdentifier returns 0 when no drawable matches.
     */
    public static ImageView createTileIcon(Context context, int width, int height, String fileName, int padding) {
        ImageView tileIcon = new ImageView(context);
        RelativeLayout.LayoutParams tileIconParams = new RelativeLayout.LayoutParams(width, height);
        tileIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tileIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tileIcon.setLayoutParams(tileIconParams);
        // Resolve the drawable by its resource name
        String filepath = "@drawable/" + fileName.replace(" ", "").toLowerCase();
        tileIcon.setImageResource(context.getResources().getIdentifier(filepath, null, context.getPackageName()));
        tileIcon.setPadding(padding, padding, padding, padding);
        return tileIcon;
    }

    /**
     * The label spans the tile's width at its bottom edge, on one line, and ends with an ellipsis
     * when it is too long.
     */
    public static TextView createTileLabel(Context context, int padding, String tileText) {
        TextView tileLabel = new TextView(context);
        RelativeLayout.LayoutParams tileLabelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tileLabelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        tileLabel.setLayoutParams(tileLabelParams);
        tileLabel.setText(tileText);
        tileLabel.setEllipsize(TextUtils.TruncateAt.END);
        tileLabel.setMaxLines(1);
        tileLabel.setTextSize(9);
        tileLabel.setPadding(padding, padding, padding, padding);
        tileLabel.setTextColor(Color.WHITE);
        return tileLabel;
    }

    /**
     * Must be called with the id of the view that hosts this fragment and with the DrawerLayout;
     * stores both for isDrawerOpen, onActivityCreated and the options menu, and sets the shadow on
     * the start edge.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow,Gravity.START);
    }

    /**
     * Adds the global menu and the app title only while the drawer is open; when the drawer is
     * closed or setUp has not run, it adds nothing.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu,  MenuInflater inflater) {
        if (drawerLayout != null && isDrawerOpen()) {
            inflater.inflate(R.menu.global, menu);
            setupActionBar();
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows the app name as the title in standard navigation mode while the drawer's menu is
     * showing.
     */
    private void setupActionBar(){
        ActionBar actionBar = getActionBarCompat();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        actionBar.setTitle(R.string.app_name);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

}
