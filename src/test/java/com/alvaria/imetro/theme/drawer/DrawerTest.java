/*
 * Exercises the quick-settings tiles of NavigationDrawerFragment inside a running MainActivity.
 * Each test starts the launcher through Device, looks up the fragment, and sets system state
 * through Robolectric shadows. It then taps tiles by index in drawer.tileViews or drags the
 * brightness SeekBar. Results are checked as system settings, started intents or tile colours. A
 * tile's on or off state is read from its GradientDrawable fill, compared with GREY and THEME.
 */
package com.alvaria.imetro.theme.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.alvaria.imetro.theme.ColorPickerDialog;
import com.alvaria.imetro.theme.Device;
import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.SettingsActivity;
import com.alvaria.imetro.theme.WallpaperDialog;
import com.alvaria.imetro.theme.common.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/** The navigation drawer's quick settings. Tiles 0-8: wifi, bluetooth, rotation, dim, colour, rate, camera, background, alarm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DrawerTest {

    /**
     * The off and on fill colours of a tile's background, as the tests compare them.
     */
    private static final int GREY = 0xFF4C4C4C, THEME = 0xFF0050EF;

    private MainActivity activity;
    private NavigationDrawerFragment drawer;

    private void start() throws Exception {
        activity = Device.startLauncher();
        // The fragment is looked up in the activity's fragment manager under
        // R.id.navigation_drawer, so it only exists after the launcher has started.
        drawer = (NavigationDrawerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
    }

    @Test
    public void toggleTilesSwitchWifiBluetoothRotationAndDim() throws Exception {
        start();
        Device.acceptTerms();
        ContentResolver resolver = activity.getContentResolver();
        // The permission flag and a starting brightness of 100 are set before tapping, so the dim
        // tap is seen to change brightness from 100 to 10.
        MainActivity.prefs.edit().putBoolean(AppConstants.writeSettingsPermissionKey, true).apply();
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 100);
        WifiManager wifi = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        assertTrue(wifi.isWifiEnabled());

        // Tiles 0 to 3 are tapped once each, in order. Wifi goes from on to off, bluetooth is
        // switched on, and auto-rotation becomes 1. The dim tile sets brightness to 10, moves the
        // slider to 10 and turns THEME.
        for (int i = 0; i < 4; i++) drawer.tileViews.get(i).performClick();

        assertFalse(wifi.isWifiEnabled());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals(1, Settings.System.getInt(resolver, Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(10, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(10, drawer.brightnessBar.getProgress());
        assertEquals(THEME, color(drawer.tileViews.get(3)));
    }

    @Test
    public void cameraAlarmRateAllSettingsAndBannerStartTheirScreens() throws Exception {
        // Another home app is registered before launch, so the drawer shows the banner that offers
        // to make this launcher the default.
        installOtherHomeApp();
        start();
        Device.acceptTerms();
        ShadowActivity shadow = shadowOf(activity);

        // Tiles 6, 8 and 5 start the camera, the alarm list and the store page for this package;
        // the labels below are tapped through their clickable parents.
        drawer.tileViews.get(6).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.getNextStartedActivity().getAction());
        drawer.tileViews.get(8).performClick();
        assertEquals(AlarmClock.ACTION_SHOW_ALARMS, shadow.getNextStartedActivity().getAction());
        drawer.tileViews.get(5).performClick();
        assertEquals("market://details?id=com.alvaria.imetro.theme", shadow.getNextStartedActivity().getDataString());
        withText(R.string.allSetting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        withText(R.string.make_default_launcher).performClick();
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void colourTileOpensThePickerAndBackgroundTileTheWallpaperDialog() throws Exception {
        start();
        Device.acceptTerms();

        // Tiles 4 and 7 each open a dialog that stays showing: the colour picker and the wallpaper
        // dialog.
        drawer.tileViews.get(4).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        drawer.tileViews.get(7).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof WallpaperDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sliderAsksForWriteSettingsUntilAllowedThenWritesBrightness() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Write-settings access is denied through AppOps before launch, so the slider's first drag
        // is expected to ask for it.
        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        start();
        Device.acceptTerms();
        SeekBar bar = drawer.brightnessBar;

        // Counting the shown dialogs before and after proves the drag opened exactly one new
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        drag(bar, 400);
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.settle();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.getAction());
        // The positive button starts the system screen for this package's write-settings access,
        // addressed with a package: URI.
        assertEquals("package:com.alvaria.imetro.theme", request.getDataString());

        drag(bar, 200);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button closes the dialog, starts nothing and leaves brightness unwritten,
        // so reading it with a default of -1 still yields -1.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Device.settle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-1, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));

        shadowOf(appOps).setMode(AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once AppOps allows the write, a drag to x 500 moves the thumb past 100, and that same
        // progress is written as SCREEN_BRIGHTNESS.
        drag(bar, 500);
        assertTrue(bar.getProgress() > 100);
        assertEquals(bar.getProgress(), Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
    }

    @Test
    public void openingTheDrawerRefreshesTileStates() throws Exception {
        // All state is changed before the drawer opens, and tile 1 still shows GREY, so the
        // colours checked below can only come from a refresh on opening.
        start();
        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        BluetoothAdapter.getDefaultAdapter().enable();
        Settings.System.putInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 5);
        MainActivity.prefs.edit().putBoolean(AppConstants.writeSettingsPermissionKey, true).apply();
        assertEquals(GREY, color(drawer.tileViews.get(1)));

        Device.acceptTerms(); // Continue opens the drawer
        Device.animate();

        assertTrue(drawer.isDrawerOpen());
        assertEquals(GREY, color(drawer.tileViews.get(0)));
        assertEquals(THEME, color(drawer.tileViews.get(1)));
        assertEquals(THEME, color(drawer.tileViews.get(2)));
        assertEquals(THEME, color(drawer.tileViews.get(3)));
        // Brightness was set to 5, yet the slider is expected at 10 once the drawer is open.
        assertEquals(10, drawer.brightnessBar.getProgress());
    }

    private static int color(View tile) {
        // GradientDrawable.getColor returns a ColorStateList, and its default colour is the fill
        // the tile was given.
        return ((GradientDrawable) tile.getBackground()).getColor().getDefaultColor();
    }

    /** The clickable parent of the drawer's label with this text. */
    private View withText(int text) {
        ArrayList<View> found = new ArrayList<>();
        drawer.contentLayout.findViewsWithText(found, activity.getString(text), View.FIND_VIEWS_WITH_TEXT);
        // The first match's parent is returned, and a label with no match throws
        // IndexOutOfBoundsException.
        return (View) found.get(0).getParent();
    }

    /** A user's drag of the slider's thumb from x 100 to toX, in steps of 50. */
    private static void drag(SeekBar bar, float toX) {
        // The drag starts with a down at x 100, y 30, and each move steps 50 px toward toX. For
        // toX 400 the moves land at 100, 150 and so on up to 350, then the up event comes at 400.
        // toX must differ from 100 by a multiple of 50 for x to land on it.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 30, 0));
        for (float x = 100; x != toX; x += Math.signum(toX - x) * 50)
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, 30, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 30, 0));
    }

    /** Another launcher set as the home app, so the drawer offers to make this one default. */
    private static void installOtherHomeApp() {
        ActivityInfo info = new ActivityInfo();
        info.packageName = "com.other.home";
        info.name = "com.other.home.Home";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The activity is registered with the shadow package manager and then given a MAIN filter
        // with HOME and DEFAULT categories at priority 100, so it resolves as a home app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_HOME);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.setPriority(100);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(new ComponentName(info.packageName, info.name), filter);
    }
}
