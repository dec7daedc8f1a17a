/*
 * Drives edit mode on the default home layout. A long press shows every tile's overlay and starts
 * its animation. Drags are replayed by calling each slot's OnDragListener directly. The saved
 * layout is read back through DatabaseManager once every SaveTilesThread has finished.
 * MainActivity's static state is reset before each launch, and the helpers are static and
 * package-visible.
 */
package com.alvaria.imetro.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alvaria.imetro.theme.database.DatabaseManager;
import com.alvaria.imetro.theme.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Edit mode and the tile options of a plain tile, on the default layout: apps at 0-5, the Social
 * folder at 6, more apps on page 2 from index 20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class EditModeTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        // Reset before the launch, so the new activity does not start in drag mode or with a
        // folder marked open.
        resetStatics();
        // The controller is kept so that comeBack can resume the same activity later.
        controller = HomeScreenTest.launch();
        activity = controller.get();
        Device.acceptTerms();
    }

    /** Edit mode, the open folder and the hold point are static and outlive the last test. */
    static void resetStatics() {
        MainActivity.dragMode = false;
        MainActivity.folderOpen = false;
        MainActivity.folderAnimating = false;
        MainActivity.dragStartX = 0;
        MainActivity.dragStartY = 0;
    }

    static RelativeLayout slot(int index) {
        // The slot is the layout PageBuilder gave the item; a placed tile is its only child.
        return MainActivity.pageTiles.get(index).getSlotView();
    }

    /** Sends one drag event to the view's own OnDragListener, as the system does. */
    static void send(View view, int action, View tile, float x, float y) {
        // View has no public getter for its drag listener, so the one stored in its listener info
        // is read by reflection.
        Object info = ReflectionHelpers.callInstanceMethod(view, "getListenerInfo");
        View.OnDragListener listener = ReflectionHelpers.getField(info, "mOnDragListener");
        // The dragged tile travels as the event's local state, as it would in a real drag.
        DragEvent event = DragEventBuilder.newBuilder().setAction(action).setLocalState(tile).setX(x).setY(y).build();
        listener.onDrag(view, event);
    }

    /** A long press on the tile, then the system's events of a drag that drops it on target. */
    static void drag(View tile, RelativeLayout target) {
        // The long press puts the launcher in drag mode before any drag event arrives.
        tile.performLongClick();
        send(target, DragEvent.ACTION_DRAG_STARTED, tile, 0, 0);
        send(target, DragEvent.ACTION_DRAG_ENTERED, tile, 0, 0);
        send(target, DragEvent.ACTION_DRAG_LOCATION, tile, 128, 128);
        send(target, DragEvent.ACTION_DROP, tile, 128, 128);
        // Settling between the drop and the end lets work posted by the drop run first.
        Device.settle();
        send(target, DragEvent.ACTION_DRAG_ENDED, tile, 0, 0);
        Device.settle();
    }

    static void awaitSaves() throws InterruptedException {
        // Only live threads are listed, so threads that have already finished are skipped and
        // joining waits only for running saves.
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof SaveTilesThread)
                thread.join();
    }

    static List<AppItem> savedPageTiles() {
        DatabaseManager database = new DatabaseManager(MainActivity.appContext);
        database.open();
        List<AppItem> tiles = database.getAppTiles("false");
        database.close();
        return tiles;
    }

    @Test
    public void longPressShakesTilesDragMovesOneAndBackSavesTheLayout() throws Exception {
        RelativeLayout browser = MainActivity.pageTiles.get(0).getTileView();
        browser.performLongClick();
        // Indexes 0 to 6 are the six default apps and the Social folder; each shows its overlay
        // and has an animation.
        for (int i = 0; i <= 6; i++) {
            AppItem item = MainActivity.pageTiles.get(i);
            assertEquals(View.VISIBLE, item.getOverlayView().getVisibility());
            assertNotNull(item.getTileView().getAnimation());
        }

        drag(browser, slot(9));
        assertSame(browser, slot(9).getChildAt(0));
        // The old slot is left empty, and the item list now names Browser at index 9.
        assertEquals(0, slot(0).getChildCount());
        assertEquals("Browser", MainActivity.pageTiles.get(9).getAppName());

        activity.onBackPressed();
        awaitSaves();
        // Back leaves edit mode: overlays are hidden and animations cleared, then the saved layout
        // matches the moved one.
        assertEquals(View.GONE, MainActivity.pageTiles.get(9).getOverlayView().getVisibility());
        assertNull(browser.getAnimation());
        List<AppItem> saved = savedPageTiles();
        assertEquals("Browser", saved.get(9).getAppName());
        // The emptied slot is saved as well, with no tile type.
        assertNull(saved.get(0).getTileType());
    }

    @Test
    public void draggingToThePageEdgeTurnsThePage() {
        RelativeLayout browser = MainActivity.pageTiles.get(0).getTileView();
        browser.performLongClick();
        // pageSlots.get(1) is the strip at the right edge; holding at x 10 there for 500 ms moves
        // the pager to page 1.
        RelativeLayout rightEdge = MainActivity.pageSlots.get(1);
        send(rightEdge, DragEvent.ACTION_DRAG_STARTED, browser, 0, 0);
        send(rightEdge, DragEvent.ACTION_DRAG_ENTERED, browser, 0, 0);
        hold(rightEdge, browser, 10, 700, 500);
        assertEquals(1, MainActivity.pager.getCurrentItem());

        send(rightEdge, DragEvent.ACTION_DRAG_EXITED, browser, 0, 0);
        // Slot 24 lies on the second page, which starts at index 20.
        send(slot(24), DragEvent.ACTION_DRAG_ENTERED, browser, 0, 0);
        send(slot(24), DragEvent.ACTION_DROP, browser, 128, 128);
        Device.settle();
        send(slot(24), DragEvent.ACTION_DRAG_ENDED, browser, 0, 0);
        assertSame(browser, slot(24).getChildAt(0));
        assertEquals("Browser", MainActivity.pageTiles.get(24).getAppName());
    }

    /** EdgeTouchRunnable: the centre band grows the frame up to a limit, an edge band swaps. */
    @Test
    public void holdingOnATileCentreGrowsItsFrameAndOnAnEdgeSwapsTheTiles() {
        RelativeLayout browser = MainActivity.pageTiles.get(0).getTileView();
        RelativeLayout camera = MainActivity.pageTiles.get(1).getTileView();
        View frame = camera.getChildAt(0);
        int width = frame.getLayoutParams().width;
        browser.performLongClick();
        send(slot(1), DragEvent.ACTION_DRAG_STARTED, browser, 0, 0);
        send(slot(1), DragEvent.ACTION_DRAG_ENTERED, browser, 0, 0);

        // A hold at the centre point (128, 128) grows the target's frame by dragOffset.
        hold(slot(1), browser, 128, 128, 150);
        assertEquals(width + MainActivity.dragOffset, frame.getLayoutParams().width);
        // A second hold, one pixel away, grows it to the limit dragThresholdWidth.
        hold(slot(1), browser, 129, 129, 150);
        assertEquals(MainActivity.dragThresholdWidth, frame.getLayoutParams().width);

        // A hold at x 10 falls in the edge band: Camera moves into slot 0 and its frame returns to
        // the original width.
        hold(slot(1), browser, 10, 128, 150);
        assertSame(camera, slot(0).getChildAt(0));
        assertEquals(width, frame.getLayoutParams().width);
        send(slot(1), DragEvent.ACTION_DROP, browser, 10, 128);
        Device.settle();
        send(slot(1), DragEvent.ACTION_DRAG_ENDED, browser, 0, 0);
        // The drop then lands Browser in slot 1, and the item list records Camera at index 0.
        assertSame(browser, slot(1).getChildAt(0));
        assertEquals("Camera", MainActivity.pageTiles.get(0).getAppName());
    }

    @Test
    public void tileOptionsOpenAppInfoAndTheColourPickerAndUninstallRemovesTheTile() {
        MainActivity.pageTiles.get(0).getTileView().performLongClick();
        // In edit mode, a click on the overlay opens the tile options dialog.
        MainActivity.pageTiles.get(0).getOverlayView().performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        assertTrue(options instanceof TileOptionsDialog);

        // The same options dialog serves all three clicks, since starting app info leaves it
        // findable.
        clickText(options, R.string.appInfo);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.android.browser", info.getDataString());

        clickText(options, R.string.changeTileColor);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);

        clickText(options, R.string.uninstall);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.android.browser", uninstall.getDataString());
        // Starting the uninstaller removes nothing by itself, so the tile stays until the package
        // is really gone.
        assertEquals(1, slot(0).getChildCount());

        // The closing options dialog resumes the launcher at once, while the app is still there.
        Device.settle();
        assertEquals(1, slot(0).getChildCount());
        // The uninstaller removes it, the system says so, and the launcher resumes.
        shadowOf(activity.getPackageManager()).deletePackage("com.android.browser");
        // The broadcast reaches the package receiver that TileRefresher registers, and comeBack
        // resumes the launcher to show the change.
        activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.android.browser", null)));
        HomeScreenTest.comeBack(controller);
        assertEquals(0, slot(0).getChildCount());
        assertNull(MainActivity.pageTiles.get(0).getTileType());
    }

    /** Drag location events at one point, then the time the finger is held there. */
    static void hold(View target, View tile, float x, float y, long millis) {
        send(target, DragEvent.ACTION_DRAG_LOCATION, tile, x, y);
        send(target, DragEvent.ACTION_DRAG_LOCATION, tile, x, y);
        // Moving the looper's clock lets delayed runnables, such as the edge and centre handling,
        // run as if the finger were held.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void clickText(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        // The dialog's whole window is searched for the text, and the first match is clicked.
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
