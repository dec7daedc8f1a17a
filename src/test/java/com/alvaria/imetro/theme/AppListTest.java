/*
 * Runs the launcher under Robolectric on a 360 by 640 dp screen at xxhdpi and checks the sliding
 * app list. It covers opening and closing the panel from the page indicator, letter sections and
 * starting an app from a row, and the side index strip and search. It also checks the grouping
 * that MainActivity's load task produces and the header and row views of TileGridAdapter. Each
 * test starts a fresh launcher through Device. startWithMoreApps adds four apps, so that M needs
 * two rows and digits share the # section.
 */
package com.alvaria.imetro.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.AppEntry;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/** The app list in the sliding panel, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppListTest {

    /**
     * A touch on the page indicator opens the panel; collapsing it brings back the bottom bar
     * fully opaque.
     */
    @Test
    public void pageIndicatorTouchExpandsPanelAndCollapseRestoresBottomBar() throws Exception {
        MainActivity activity = Device.startLauncher();
        Device.acceptTerms();

        // A lone ACTION_DOWN at (5, 5) inside the titles view is enough to open the panel; no
        // ACTION_UP follows.
        activity.findViewById(R.id.titles).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The panel slides by animation, so frames must be drawn before its state changes.
        Device.animate();
        assertEquals(PanelState.EXPANDED, MainActivity.slidingPanel.getPanelState());
        assertEquals(View.VISIBLE, MainActivity.searchLayout.getVisibility());
        assertEquals(View.INVISIBLE, MainActivity.appBottomLayout.getVisibility());

        MainActivity.slidingPanel.setPanelState(PanelState.COLLAPSED);
        Device.animate();
        assertEquals(PanelState.COLLAPSED, MainActivity.slidingPanel.getPanelState());
        assertEquals(View.INVISIBLE, MainActivity.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, MainActivity.appBottomLayout.getVisibility());
        // The bottom bar's alpha is checked as well as its visibility, since VISIBLE alone would
        // pass while it is still transparent.
        assertEquals(1f, MainActivity.appBottomLayout.getAlpha(), 0.01f);
    }

    /**
     * With Device's ten apps, 2048 is the only digit label, so # heads position 0, its one row is
     * position 1 and B (Browser) heads position 2.
     */
    @Test
    public void listShowsLetterSectionsAndTapStartsTheApp() throws Exception {
        MainActivity activity = Device.startLauncher();
        Device.acceptTerms();
        ListView list = activity.findViewById(R.id.listView);

        assertEquals("#", ((TextView) list.getChildAt(0)).getText().toString());
        // A row's first child is its first tile, with the label and image inside it.
        View tile = ((ViewGroup) list.getChildAt(1)).getChildAt(0);
        assertEquals("2048", ((TextView) tile.findViewById(R.id.data_item_text)).getText().toString());
        assertEquals("B", ((TextView) list.getChildAt(2)).getText().toString());

        // A tap on the tile's image starts the app's launcher activity, read back from the
        // shadow's started-activity queue.
        tile.findViewById(R.id.data_item_image).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.game", "com.example.game.MainActivity"), started.getComponent());
    }

    /**
     * The side strip has one band per letter (eight here); sliding a finger over it jumps the
     * list, and search jumps by its first letter.
     */
    @Test
    public void sideIndexAndSearchJumpToALetterAndClearEmptiesSearch() throws Exception {
        MainActivity activity = startWithMoreApps();
        Device.acceptTerms();
        MainActivity.slidingPanel.setPanelState(PanelState.EXPANDED);
        Device.animate();
        ListView list = activity.findViewById(R.id.listView);
        ViewGroup side = activity.findViewById(R.id.sideIndexOfAlpha);
        assertEquals(8, side.getChildCount());

        // A slide down the strip's eight letter bands, dispatched through the panel as a finger's.
        int[] panel = new int[2], strip = new int[2];
        MainActivity.slidingPanel.getLocationInWindow(panel);
        side.getLocationInWindow(strip);
        float x = strip[0] - panel[0] + side.getWidth() / 2f, y = 0;
        for (int band = 0; band < 8; band++) {
            // Band b is hit at its centre, (2b + 1) / 16 of the strip's height: band 0 at 1/16,
            // band 7 at 15/16. The coordinates are relative to the panel, as the event enters
            // through it.
            y = strip[1] - panel[1] + side.getHeight() * (2 * band + 1) / 16f;
            // Event times step by 50 ms; only the first event is a DOWN, so the rest form one
            // continuous slide.
            MainActivity.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(0, band * 50, band == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            Device.settle();
            Object letter = MainActivity.SECTION_INDEX.get(band)[0];
            assertEquals(letter, ((TextView) activity.findViewById(R.id.alphabetSideIndexTextViewMain)).getText().toString());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.alphabetSideIndexMain).getVisibility());
            // The letter's header goes to the top, until the list's last screen (from position 7) shows.
            assertEquals(Math.min(MainActivity.LETTER_INDEX.get(letter), 7), list.getFirstVisiblePosition());
        }
        // M's full row (position 9): its fourth tile lies whole inside the list.
        assertTrue(((ViewGroup) list.getChildAt(9 - 7)).getChildAt(6).getRight() <= list.getWidth());
        // Back up to the first band and on, two bands above the strip's top: the first letter stays.
        for (float up : new float[] {1 / 16f, -1 / 4f}) {
            // 1/16 is the centre of the first band; -1/4 lies above the strip, and both must still
            // give #.
            y = strip[1] - panel[1] + side.getHeight() * up;
            // Time 450 follows the eight events sent at 0 to 350 ms.
            MainActivity.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(0, 450, MotionEvent.ACTION_MOVE, x, y, 0));
            Device.settle();
            assertEquals("#", ((TextView) activity.findViewById(R.id.alphabetSideIndexTextViewMain)).getText().toString());
            assertEquals(0, list.getFirstVisiblePosition());
        }
        MainActivity.slidingPanel.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, x, y, 0));
        Device.animate();
        // Lifting the finger hides the letter popup; the slide over the strip does not drag the
        // panel closed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.alphabetSideIndexMain).getVisibility());
        assertEquals(PanelState.EXPANDED, MainActivity.slidingPanel.getPanelState());

        EditText search = activity.findViewById(R.id.bindappsearchEt);
        // Typing c jumps to C's header at position 4 and shows the clear button.
        search.setText("c");
        Device.settle();
        assertEquals(4, list.getFirstVisiblePosition());
        View clear = activity.findViewById(R.id.imageViewClose);
        assertEquals(View.VISIBLE, clear.getVisibility());

        clear.performClick();
        Device.settle();
        // Clearing empties the field, hides the clear button with GONE, and scrolls back to the
        // top.
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(0, list.getFirstVisiblePosition());
    }

    /**
     * Sections follow sorted first letters, and labels starting with a digit fall under #.
     */
    @Test
    public void appLoadTaskGroupsByFirstLetterWithDigitsUnderHash() throws Exception {
        MainActivity activity = startWithMoreApps();

        List<String> letters = new ArrayList<>();
        for (Object[] section : MainActivity.SECTION_INDEX) letters.add((String) section[0]);
        assertEquals(Arrays.asList("#", "B", "C", "G", "M", "N", "P", "W"), letters);
        // Each letter's list position: earlier headers plus their rows of 4 (M has 5 apps, 2 rows).
        assertEquals("{#=0, B=2, C=4, G=6, M=8, N=11, P=13, W=15}", new TreeMap<>(MainActivity.LETTER_INDEX).toString());
        assertEquals(Arrays.asList("2048", "7 Minute Workout"), labels(activity.appsByLetter.get("#")));
        // Sorting ignores case, so maps falls between Mail and Messages; 2048 comes before 7
        // Minute Workout by its first character.
        assertEquals(Arrays.asList("Mail", "maps", "Messages", "Metro Launcher", "Music"), labels(activity.appsByLetter.get("M")));
    }

    /**
     * Position 9 is M's full row and position 10 its short row holding only Music.
     */
    @Test
    public void tileGridAdapterRowsHeadersAndShortLastRow() throws Exception {
        MainActivity activity = startWithMoreApps();
        TileGridAdapter adapter = activity.appListAdapter;
        ListView list = activity.findViewById(R.id.listView);

        // 8 headers + 9 rows (M's 5 apps need 2 rows of 4).
        assertEquals(17, adapter.getCount());
        for (int position = 0; position < 17; position++)
            assertEquals("position " + position, MainActivity.LETTER_INDEX.containsValue(position) ? 0 : 1, adapter.getItemViewType(position));

        ViewGroup fullRow = (ViewGroup) adapter.getView(9, null, list);
        assertEquals("Metro Launcher", ((TextView) fullRow.getChildAt(6).findViewById(R.id.data_item_text)).getText().toString());
        // A row has seven children, and the tiles sit at even indexes, so child 6 is the fourth
        // app, Metro Launcher.
        for (int i = 0; i < 7; i++) assertEquals(View.VISIBLE, fullRow.getChildAt(i).getVisibility());

        ViewGroup lastRow = (ViewGroup) adapter.getView(10, null, list);
        assertEquals("Music", ((TextView) lastRow.getChildAt(0).findViewById(R.id.data_item_text)).getText().toString());
        assertEquals(View.VISIBLE, lastRow.getChildAt(0).getVisibility());
        // Unused places are INVISIBLE, not GONE, so they keep their room in the row and Music
        // keeps the first tile's place.
        for (int i = 1; i < 7; i++) assertEquals(View.INVISIBLE, lastRow.getChildAt(i).getVisibility());
    }

    private static List<String> labels(List<AppEntry> entries) {
        List<String> labels = new ArrayList<>();
        for (AppEntry entry : entries) labels.add(entry.getLabel());
        return labels;
    }

    /** Device's apps plus a second digit app and three more under M, one in lower case. */
    private static MainActivity startWithMoreApps() throws Exception {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        String[] labels = {"7 Minute Workout", "maps", "Music", "Mail"};
        for (int i = 0; i < labels.length; i++) {
            String pkg = "com.example.extra" + i;
            ApplicationInfo appInfo = new ApplicationInfo();
            appInfo.packageName = pkg;
            appInfo.sourceDir = apk.getPath();
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = pkg;
            packageInfo.applicationInfo = appInfo;
            packageManager.installPackage(packageInfo);
            ActivityInfo activityInfo = new ActivityInfo();
            activityInfo.name = pkg + ".Main";
            activityInfo.packageName = pkg;
            activityInfo.applicationInfo = appInfo;
            activityInfo.nonLocalizedLabel = labels[i];
            packageManager.addOrUpdateActivity(activityInfo);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN and LAUNCHER filter is what lets a query for launcher activities find the
            // app.
            packageManager.addIntentFilterForActivity(new ComponentName(pkg, activityInfo.name), filter);
        }
        // Device.startLauncher installs Device.APPS on top of these four, so the launcher sees
        // fourteen apps.
        return Device.startLauncher();
    }
}
