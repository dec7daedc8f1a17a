/*
 * Tests the home screen's first and later starts, the terms sheet, tile taps, a removed package
 * and permission results, and supplies the helpers that the other test classes import. fresh
 * clears MainActivity's statics, launch installs the apps and starts the activity, and comeBack
 * stands in for coming back from another app. label, labels, tile and names read tiles from
 * MainActivity's static lists: the first three go by the label text of the view in each item's
 * slot, and names goes by the stored app name of items that have a tile type.
 */
package com.alvaria.imetro.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;
import com.alvaria.imetro.theme.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The home screen's start, the terms sheet, a tile tap, a removed package, permission results. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeScreenTest {

    /** MainActivity's static state that an earlier test can leave behind. */
    @Before
    public void fresh() {
        // These are statics that persist across tests in one JVM; clearing them means a test that
        // ended with a folder open, in edit mode or with a dialog showing does not start the next
        // one in that state.
        MainActivity.dragMode = false;
        MainActivity.folderOpen = false;
        MainActivity.folderAnimating = false;
        MainActivity.pendingRefresh = false;
        MainActivity.targetTile = null;
        MainActivity.tileOptionsDialog = null;
    }

    /** Installs the apps and starts the launcher, keeping its controller for later resumes. */
    static ActivityController<MainActivity> launch() throws IOException {
        // The apps are installed before the activity is built, so its first start finds them in
        // the package manager; setup() runs the activity through create, start and resume.
        Device.installApps();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        return controller;
    }

    /** Back to the launcher from an app started on top of it. */
    static void comeBack(ActivityController<MainActivity> controller) {
        // The same order Android follows when the launcher goes behind an app and comes back,
        // without recreating it, so the activity instance and its statics stay as they were.
        controller.pause().stop().restart().start().resume();
        Device.settle();
    }

    static TextView label(View container) {
        // The tile container's second child is its label; a different child there makes the cast
        // throw.
        return (TextView) ((ViewGroup) container).getChildAt(1);
    }

    /** The labels of the tiles shown in the slots of items[from, to). */
    static List<String> labels(List<AppItem> items, int from, int to) {
        List<String> out = new ArrayList<>();
        // Math.min keeps the sublist in range when the list is shorter than to, as with the bottom
        // bar; positions with no slot or an empty slot are skipped, so the result can be shorter
        // than to - from and does not line up with indexes.
        for (AppItem item : items.subList(from, Math.min(to, items.size()))) {
            RelativeLayout slot = item.getSlotView();
            if (slot != null && slot.getChildCount() > 0)
                out.add(label(slot.getChildAt(0)).getText().toString());
        }
        return out;
    }

    /** The tile container on the pages labelled so, or null. */
    static View tile(String name) {
        // Searches only the page tiles, not the bottom bar, and returns the first match in index
        // order.
        for (AppItem item : MainActivity.pageTiles) {
            RelativeLayout slot = item.getSlotView();
            if (slot != null && slot.getChildCount() > 0 && label(slot.getChildAt(0)).getText().toString().equals(name))
                return slot.getChildAt(0);
        }
        return null;
    }

    static List<String> names(List<AppItem> items) {
        List<String> out = new ArrayList<>();
        // Uses the stored app name of every item with a tile type, folders included, so empty
        // positions drop out.
        for (AppItem item : items)
            if (item.getTileType() != null)
                out.add(item.getAppName());
        return out;
    }

    @Test
    public void firstStartBuildsAndSavesTheDefaultLayoutAndALaterStartLoadsTheSavedOne() throws Exception {
        ActivityController<MainActivity> first = launch();
        MainActivity activity = first.get();

        // The default first page in slot order, ending with the folder at index 6.
        List<String> firstPage = Arrays.asList("Browser", "Camera", "Contacts", "Phone", "Messages", "Gmail", "Social");
        assertEquals(firstPage, labels(MainActivity.pageTiles, 0, 20));
        View social = tile("Social");
        assertEquals("FOLDER", social.getTag(R.string.APP_TYPE));
        assertEquals(Arrays.asList("WhatsApp"), names((List<AppItem>) social.getTag(R.string.FOLDER_LIST)));
        List<String> rest = labels(MainActivity.pageTiles, 20, 40);
        // Page two's order is not fixed on a first start, so it is compared as a set, and the size
        // check after it catches a name that appears twice, which a set would hide.
        assertEquals(new HashSet<>(Arrays.asList("2048", activity.getString(R.string.app_name), "Notes", "Weather")), new HashSet<>(rest));
        assertEquals(rest.size(), new HashSet<>(rest).size());
        // 40 entries make two pages of 20, and the terms sheet is showing on a first start.
        assertEquals(40, MainActivity.pageTiles.size());
        assertEquals(2, MainActivity.pager.getAdapter().getCount());
        assertEquals(Arrays.asList("Phone", "Messages", "Browser", "Camera"), labels(MainActivity.bottomTiles, 0, 4));
        assertEquals(View.VISIBLE, AppConstants.messageLayout.getVisibility());

        DatabaseManager db = new DatabaseManager(activity).open();
        List<String> saved = names(db.getAppTiles("false"));
        assertEquals(Arrays.asList("Phone", "Messages", "Browser", "Camera"), names(db.getAppTiles("true")));
        db.close();
        // What was saved matches what is in memory, and the bottom bar is stored under "true".
        assertEquals(names(MainActivity.pageTiles), saved);
        first.pause().stop().destroy();

        // The second start loads the saved layout, so page two must come back in exactly the order
        // the first start produced.
        launch();
        assertEquals(firstPage, labels(MainActivity.pageTiles, 0, 20));
        assertEquals(rest, labels(MainActivity.pageTiles, 20, 40));
    }

    @Test
    public void continueOnTheTermsSheetHidesItStoresItAndOpensTheDrawer() throws Exception {
        launch();
        Device.acceptTerms();
        Device.animate();
        assertEquals(View.GONE, AppConstants.messageLayout.getVisibility());
        // Read with a default of true, so the assertion only passes if false was actually written.
        assertFalse(MainActivity.prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true));
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));
    }

    @Test
    public void tappingATileStartsItsAppAndCountsTheLaunch() throws Exception {
        MainActivity activity = launch().get();
        Device.acceptTerms();
        tile("Gmail").performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail"), started.getComponent());
        // The launch is counted in RECENT_USED; the test expects a single row for the package
        // holding 1.
        assertEquals("1;", Device.rows("select NOOFTIME_OPEN from RECENT_USED where PACKAGE_NAME=?", "com.google.android.gm"));
    }

    @Test
    public void aRemovedPackagesTileGoesOnTheNextResume() throws Exception {
        ActivityController<MainActivity> controller = launch();
        Device.acceptTerms();
        assertNotNull(tile("Weather"));

        Context app = RuntimeEnvironment.getApplication();
        // The package is removed and its removal is broadcast, yet the tile is expected to go only
        // on the next resume, which comeBack brings.
        shadowOf(app.getPackageManager()).removePackage("com.example.weather");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.weather", null)));
        Device.settle();
        comeBack(controller);

        assertNull(tile("Weather"));
        // Removing one app leaves the other page-two apps in place.
        assertTrue(labels(MainActivity.pageTiles, 20, 40).contains("Notes"));
    }

    @Test
    public void permissionResultsPickAnImageOrStoreTheTwoFlags() throws Exception {
        MainActivity activity = launch().get();
        Device.acceptTerms();

        // The test expects request code 25 with the permission granted to start a pick for any
        // image.
        activity.onRequestPermissionsResult(25, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // Request code 23 stores one flag per permission from its own grant result: granted for
        // the call log, denied for messages.
        activity.onRequestPermissionsResult(23, new String[]{Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_SMS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(MainActivity.prefs.getBoolean(AppConstants.readCallLogPermissionKey, false));
        // Each flag is read with the opposite default, so each assertion proves a value was
        // written, not merely absent.
        assertFalse(MainActivity.prefs.getBoolean(AppConstants.readSmsPermissionKey, true));
    }
}
