/*
 * Exercises folder handling on a freshly started launcher: dragging a tile onto another to make a
 * folder, dropping onto an existing folder, opening, renaming and closing one, removing an app
 * from it, and recolouring or deleting it. It also covers the padding and page-growth rules that
 * run when a folder closes or is deleted. Before each test, start resets MainActivity's statics
 * and starts the launcher with the terms accepted. The static helpers read and drive
 * MainActivity's static tile lists and views directly, and animate advances the main looper so
 * that zoom animations finish before any assertion.
 */
package com.alvaria.imetro.theme;

import static com.alvaria.imetro.theme.EditModeTest.clickText;
import static com.alvaria.imetro.theme.EditModeTest.drag;
import static com.alvaria.imetro.theme.EditModeTest.slot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvaria.imetro.theme.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/**
 * Folders, a folder's tile options and the page and folder growth rules, on the default layout:
 * apps at 0-5, the Social folder (WhatsApp) at 6, more apps from index 20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class FolderTest {

    /**
     * The launcher started for this test; the tests use it only to resolve string resources in
     * assertions.
     */
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // MainActivity keeps its tiles and flags in static fields that outlive one test in the
        // same JVM, so they are reset before the launcher is built, not after.
        EditModeTest.resetStatics();
        activity = Device.startLauncher();
        Device.acceptTerms();
    }

    /**
     * The index is global across pages, at 20 slots per page, so index 6 is on the first page and
     * index 24 is the fifth slot of page two.
     */
    static RelativeLayout tile(int index) {
        return MainActivity.pageTiles.get(index).getTileView();
    }

    @SuppressWarnings("unchecked")
    static List<AppItem> folderList(int index) {
        // Reads the list from the tag on the slot's tile view rather than from pageTiles, so
        // assertions see what the view carries; the cast is unchecked because tags are stored as
        // Object.
        return (List<AppItem>) slot(index).getChildAt(0).getTag(R.string.FOLDER_LIST);
    }

    static void animate() {
        // Moves the paused main looper's clock on by 400 ms and runs every message and animation
        // frame due in that time, so the folder's zoom in or out has ended before the test checks
        // scales and visibility.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    static void openSocial() {
        // Index 6 holds the Social folder on the default layout; the click opens it and animate
        // lets the zoom complete.
        tile(6).performClick();
        animate();
    }

    /** A tap beside the open folder renames it from the name field, saves and closes it. */
    static void tapOutside() {
        MainActivity.folderContainer.performClick();
        animate();
    }

    static ViewPager folderPager() {
        // The pager is reached by position, as the first child of the container's first child; a
        // different view tree there makes the casts throw.
        return (ViewPager) ((ViewGroup) MainActivity.folderContainer.getChildAt(0)).getChildAt(0);
    }

    /** Apps added to a list as the folder and page code store them. */
    static void addApps(List<AppItem> list, int count) {
        for (int i = 0; i < count; i++) {
            AppItem app = new AppItem();
            app.setAppName("App" + i);
            // Each app gets a distinct name and package built from its loop index (App0, App1 and
            // so on), and a SIMPLE tile type so that names() and the placement rules count it as a
            // real tile.
            app.setPackageName("com.example.App" + i + "##com.example.app" + i);
            app.setTileType("SIMPLE");
            list.add(app);
        }
    }

    /**
     * Bare items with no tile type, the same shape as the empty positions that padding leaves in a
     * folder list.
     */
    static void addEmpty(List<AppItem> list, int count) {
        for (int i = 0; i < count; i++)
            list.add(new AppItem());
    }

    /** In edit mode, taps the overlay of the tile at index and returns its options dialog. */
    static Dialog options(int index) {
        // A long-click on any tile, here tile 0, turns on edit mode, which gives every tile an
        // overlay; clicking the overlay at index then opens that tile's options dialog, which
        // Robolectric reports as the latest dialog.
        tile(0).performLongClick();
        MainActivity.pageTiles.get(index).getOverlayView().performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void dropOnATileMakesAFolderAndDropOnAFolderAddsToIt() {
        // Dropping tile 1 onto slot 0 turns slot 0 into a folder whose list starts with the app
        // that was dropped onto and then the dragged app, padded to 9 entries (one folder page),
        // and the dragged tile's slot empties.
        drag(tile(1), slot(0));
        assertEquals("FOLDER", slot(0).getChildAt(0).getTag(R.string.APP_TYPE));
        List<AppItem> made = folderList(0);
        assertEquals(9, made.size());
        assertEquals("Browser", made.get(0).getAppName());
        assertEquals("Camera", made.get(1).getAppName());
        assertEquals(0, slot(1).getChildCount());
        // A new folder has no name yet.
        assertEquals("", slot(0).getChildAt(0).getTag(R.string.APP_NAME));
        assertEquals("", MainActivity.pageTiles.get(0).getLabelView().getText().toString());

        // Dropping onto the existing folder at 6 appends the app as its second entry, and the list
        // still fits in one page of 9.
        drag(tile(2), slot(6));
        assertEquals("Contacts", folderList(6).get(1).getAppName());
        assertEquals(9, folderList(6).size());
        assertEquals(0, slot(2).getChildCount());
    }

    @Test
    public void aFolderDroppedOnATileIsRefused() {
        // The folder's view is kept so that assertSame can show that the refused drop left the
        // very same view in slot 6.
        RelativeLayout social = tile(6);
        drag(social, slot(0));
        assertEquals(activity.getString(R.string.cannotCrateNestedFolder), ShadowToast.getTextOfLatestToast());
        assertSame(social, slot(6).getChildAt(0));
        assertEquals("SIMPLE", slot(0).getChildAt(0).getTag(R.string.APP_TYPE));
    }

    @Test
    public void tapOpensTheFolderZoomedAndARenameClosesItAndRebuildsTheTile() {
        // Opening the folder zooms the page frame to about 5.8 times its size, and a one-app
        // folder has a one-page pager.
        openSocial();
        assertEquals(View.VISIBLE, MainActivity.folderContainer.getVisibility());
        assertEquals(5.8f, MainActivity.pageFrame.getScaleX(), 0.01f);
        assertEquals(1, folderPager().getAdapter().getCount());
        assertEquals("WhatsApp", ((TextView) MainActivity.pageTiles.get(6).getFolderList().get(0).getTileView().getChildAt(1)).getText());

        EditText name = (EditText) MainActivity.folderNameLayout.getChildAt(0);
        name.setText("");
        // getEvents turns the text into key down and key up pairs, so the field gets real typed
        // keystrokes; the assertion right after shows the tile label follows the typing before the
        // folder is closed.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Chat".toCharArray()))
            name.dispatchKeyEvent(key);
        assertEquals("Chat", ((TextView) tile(6).getChildAt(1)).getText().toString());
        tapOutside();

        // Closing the folder hides the container, returns the scale to 1, keeps the typed name on
        // the tile and in the saved page tiles, and leaves the folder's contents as they were.
        assertEquals(View.INVISIBLE, MainActivity.folderContainer.getVisibility());
        assertEquals(1f, MainActivity.pageFrame.getScaleX(), 0.01f);
        assertEquals("Chat", ((TextView) tile(6).getChildAt(1)).getText().toString());
        assertEquals("Chat", EditModeTest.savedPageTiles().get(6).getAppName());
        assertEquals("WhatsApp", folderList(6).get(0).getAppName());
    }

    @Test
    public void removeFromFolderEmptiesItsSlotAndPlacesTheAppFromPageTwoWhenTheFolderCloses() {
        openSocial();
        // The folder's only app; its slot is taken before removal so the test can check that this
        // same slot ends up empty.
        AppItem whatsApp = MainActivity.pageTiles.get(6).getFolderList().get(0);
        RelativeLayout folderSlot = whatsApp.getSlotView();
        whatsApp.getTileView().performLongClick();
        whatsApp.getOverlayView().performClick();
        clickText(ShadowDialog.getLatestDialog(), R.string.removeFromFolder);
        assertEquals(0, folderSlot.getChildCount());

        // The removed app is placed only when the folder closes, in the first free slot of page
        // two: the default apps fill 20 to 23, so it lands at 24, and its old folder entry loses
        // its tile type.
        tapOutside();
        assertEquals("WhatsApp", MainActivity.pageTiles.get(24).getAppName());
        assertEquals(1, slot(24).getChildCount());
        assertNull(folderList(6).get(0).getTileType());
    }

    @Test
    public void aFolderIsRecolouredOrDeletedWithItsAppsGoingFromPageTwo() {
        Dialog options = options(6);
        // The options dialog stays usable after the colour picker opens over it, so the delete
        // item is clicked on the same dialog.
        clickText(options, R.string.changeTileColor);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);

        // Deleting the folder empties slot 6, clears that position's tile type and sends its app
        // to 24, the first free slot on page two.
        clickText(options, R.string.deleteFolder);
        Device.settle();
        assertEquals(0, slot(6).getChildCount());
        assertNull(MainActivity.pageTiles.get(6).getTileType());
        assertEquals("WhatsApp", MainActivity.pageTiles.get(24).getAppName());
    }

    /** refreshFolderPage keeps the entries that have a tile and pads them to pages of 9. */
    @Test
    public void closingAFolderPadsItsTenAppsToEighteenEntries() {
        List<AppItem> list = MainActivity.pageTiles.get(6).getFolderList();
        // The list is cut back to its first app, then 9 apps are added for 10 real entries, and 17
        // empty ones bring it to 27 entries, which opens as 3 pages of 9.
        list.subList(1, list.size()).clear();
        addApps(list, 9);
        addEmpty(list, 17);
        openSocial();
        assertEquals(3, folderPager().getAdapter().getCount());
        tapOutside();

        // On close the 10 real entries are kept and padded up to the next multiple of 9, which is
        // 18: the first app and App0 to App8 fill 0 to 9, so App8 is at index 9 and index 10 is
        // padding.
        List<AppItem> padded = folderList(6);
        assertEquals(18, padded.size());
        assertEquals("App8", padded.get(9).getAppName());
        assertNull(padded.get(10).getTileType());
        // The padding is done in place: the view's tag and the AppItem hold the same list object.
        assertSame(padded, MainActivity.pageTiles.get(6).getFolderList());
    }

    /** Free slots are counted from index 20; too few add pages, one more per 20 beyond. */
    @Test
    public void pagesAreAddedWhenTheFreeSlotsFromPageTwoAreTooFew() {
        openSocial();
        // Apps queued in pendingTiles while the folder is open are placed when it closes, one
        // after another from the first free slot, 24: App36 goes to 24 + 36 = 60, which needs a
        // fourth page and grows the list from 40 to 80 entries.
        addApps(MainActivity.pendingTiles, 37);
        tapOutside();
        assertEquals(80, MainActivity.pageTiles.size());
        assertEquals(4, MainActivity.pager.getAdapter().getCount());
        assertEquals("App36", MainActivity.pageTiles.get(60).getAppName());
        assertNull(MainActivity.pageTiles.get(61).getTileType());

        // With 19 more apps, the folder holds 20; deleting it places them from 61 onward, so
        // App18, the twentieth, lands at 80, which needs a fifth page and 100 entries.
        addApps(MainActivity.pageTiles.get(6).getFolderList(), 19);
        clickText(options(6), R.string.deleteFolder);
        Device.settle();
        assertEquals(100, MainActivity.pageTiles.size());
        assertEquals(5, MainActivity.pager.getAdapter().getCount());
        assertEquals("App18", MainActivity.pageTiles.get(80).getAppName());
    }
}
