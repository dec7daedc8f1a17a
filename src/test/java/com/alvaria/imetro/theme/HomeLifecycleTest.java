/*
 * Covers what happens around leaving and returning to the launcher: the rate prompt shown after a
 * set number of returns, the Home key broadcast that resets the screen, the interstitial ad
 * counter, and Back closing the panel, folder and drawer in one press. Each test borrows
 * HomeScreenTest's fresh reset, launch and comeBack. comeBack stands in for coming back from
 * another app by cycling the activity controller from pause to resume. The tests read the stored
 * preferences and the database to confirm what the launcher saved, not only what it shows.
 */
package com.alvaria.imetro.theme;

import static com.alvaria.imetro.theme.HomeScreenTest.comeBack;
import static com.alvaria.imetro.theme.HomeScreenTest.launch;
import static com.alvaria.imetro.theme.HomeScreenTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The rate prompt, the Home key, the ad counter, Back and the counting rules under them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HomeLifecycleTest {

    @Before
    public void fresh() {
        // fresh is an instance method of HomeScreenTest, so a throwaway instance runs it and both
        // classes clear the same MainActivity statics.
        new HomeScreenTest().fresh();
    }

    /** Returns to the launcher until the rate prompt shows; it must take exactly 9 returns. */
    private static Dialog returnUntilPrompt(ActivityController<MainActivity> controller) {
        // The bound of 9 and the equality check together require the prompt on exactly the ninth
        // return: an earlier prompt fails the equality, and none by the ninth reaches fail.
        for (int i = 1; i <= 9; i++) {
            comeBack(controller);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing()) {
                assertEquals(9, i);
                return latest;
            }
        }
        fail("no rate prompt");
        // fail throws AssertionError, so this return is there only so the method compiles.
        return null;
    }

    private static View button(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the dialog's whole window for views whose text equals the string resource and
        // takes the first match; if nothing matches, get(0) throws and the test fails.
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void ratePromptComesAtTheTargetRemindLaterRestartsAndFiveStarsOpensTheStore() throws Exception {
        ActivityController<MainActivity> controller = launch();
        Device.acceptTerms();
        SharedPreferences prefs = MainActivity.prefs;

        Dialog prompt = returnUntilPrompt(controller);
        // The prompt counter in the preferences stands at 9 when the prompt shows, and Remind
        // later sets it back to 1.
        assertEquals(9, prefs.getInt(AppConstants.raterRunningIndexKey, 0));
        button(prompt, R.string.reminder).performClick();
        assertFalse(prompt.isShowing());
        assertEquals(1, prefs.getInt(AppConstants.raterRunningIndexKey, 0));

        // After Remind later it must again take exactly nine returns; Five stars then starts a
        // view intent for the store and records that rating is done.
        prompt = returnUntilPrompt(controller);
        button(prompt, R.string.rateFiveStar).performClick();
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.alvaria.imetro.theme", store.getDataString());
        assertTrue(prefs.getBoolean(AppConstants.ratingDoneKey, false));
        comeBack(controller);
        // After rating, one more return must not show a new prompt, so the latest dialog is still
        // the closed one.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeKeyGoesToTheFirstPageAndClosesFolderDrawerAndEditMode() throws Exception {
        // Puts the launcher into four states at once: folder open, drawer open after the terms,
        // edit mode from the long-click, and the second page showing.
        launch();
        Device.acceptTerms();
        Device.animate();
        tile("Social").performClick();
        Device.animate();
        View gmail = tile("Gmail");
        gmail.performLongClick();
        MainActivity.pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, MainActivity.folderContainer.getVisibility());
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertTrue(MainActivity.dragMode);

        Context app = RuntimeEnvironment.getApplication();
        // This is the broadcast with the reason extra set to homekey, which is the case under
        // test; after it, awaitSaves waits for the save that leaving edit mode starts.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Device.animate();
        EditModeTest.awaitSaves();

        assertEquals(0, MainActivity.pager.getCurrentItem());
        assertEquals(View.INVISIBLE, MainActivity.folderContainer.getVisibility());
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertFalse(MainActivity.dragMode);
        // Leaving edit mode hides the tile's overlay, which is the last child of the tile's frame.
        assertEquals(View.GONE, overlay(gmail).getVisibility());
    }

    /** The edit-mode overlay: the last child of the tile's frame. */
    private static View overlay(View container) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) container).getChildAt(0);
        // The overlay is the frame's last child, so it is drawn over the tile's other children.
        return frame.getChildAt(frame.getChildCount() - 1);
    }

    @Test
    public void eachReturnAfterALaunchCountsTowardsTheInterstitial() throws Exception {
        ActivityController<MainActivity> controller = launch();
        Device.acceptTerms();
        // Accepting the terms on the first start already leaves the counter at 1; each app launch
        // followed by a return adds one, so two rounds give 1 + 2 = 3.
        assertEquals(1, MainActivity.prefs.getInt(AppConstants.adsCountKey, 0));
        for (int launches = 1; launches <= 2; launches++) {
            tile("Notes").performClick();
            comeBack(controller);
        }
        assertEquals(3, MainActivity.prefs.getInt(AppConstants.adsCountKey, 0));
    }

    @Test
    public void backCollapsesThePanelClosesTheFolderSavingItsNameAndClosesTheDrawer() throws Exception {
        MainActivity activity = launch().get();
        Device.acceptTerms();
        // The panel, the open folder and the drawer are all set up first, so that one Back press
        // has all three to close.
        MainActivity.slidingPanel.setPanelState(PanelState.EXPANDED);
        tile("Social").performClick();
        Device.animate();
        EditText name = (EditText) MainActivity.folderNameLayout.getChildAt(0);
        name.setText("Chat");
        // The name is set directly and a single key-up is dispatched, as a keyboard's last
        // keystroke would be; the test then expects Back to save the new name.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_T));
        assertEquals(PanelState.EXPANDED, MainActivity.slidingPanel.getPanelState());
        assertTrue(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));

        activity.onBackPressed();
        Device.animate();

        assertEquals(PanelState.COLLAPSED, MainActivity.slidingPanel.getPanelState());
        assertEquals(View.INVISIBLE, MainActivity.folderContainer.getVisibility());
        assertFalse(MainActivity.drawerLayout.isDrawerOpen(Gravity.LEFT));
        assertNotNull(tile("Chat"));
        // The database must now hold the typed name in place of the old folder name, not beside
        // it.
        DatabaseManager db = new DatabaseManager(activity).open();
        List<String> saved = HomeScreenTest.names(db.getAppTiles("false"));
        db.close();
        assertTrue(saved.contains("Chat"));
        assertFalse(saved.contains("Social"));
    }

    @Test
    public void backAfterABottomBarTapLeavesEveryTileNameAsItWas() throws Exception {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        Device.acceptTerms();
        List<String> before = HomeScreenTest.names(MainActivity.pageTiles);
        // The bottom tile's view is its slot's first child, and index 1 is the second bottom tile;
        // tapping it starts an app, and comeBack returns from it.
        MainActivity.bottomTiles.get(1).getSlotView().getChildAt(0).performClick();
        comeBack(controller);

        activity.onBackPressed();
        Device.animate();

        // names() keeps only the items that have a tile type, in list order, so this compares
        // every page tile's name and position, both in memory and in the database.
        assertEquals(before, HomeScreenTest.names(MainActivity.pageTiles));
        DatabaseManager db = new DatabaseManager(activity).open();
        assertEquals(before, HomeScreenTest.names(db.getAppTiles("false")));
        db.close();
    }
}
