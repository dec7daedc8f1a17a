/*
 * Checks DatabaseManager's storage rules against a real SQLite database on the application
 * context. Tiles are saved and read back with their folders, settings are upserted and mirrored
 * into AppConstants.settingsCache, launch counts accumulate, and a reset restores defaults. Tests
 * work through the open manager, close it, and then inspect tables directly through Device.rows.
 * As the expected strings show, rows joins columns with "|" and ends each row with ";".
 */
package com.alvaria.imetro.theme.database;

import static com.alvaria.imetro.theme.Device.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.model.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The storage rules the launcher rests on, through DatabaseManager on the app context. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class DatabaseManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DatabaseManager db;

    @Before
    public void openDatabase() {
        // The cache is static and is cleared before each open, so values cached by an earlier test
        // cannot satisfy these assertions.
        AppConstants.settingsCache.clear();
        db = new DatabaseManager(context).open();
    }

    private static AppItem tile(String type, String name, String pkg, String colour) {
        AppItem item = new AppItem();
        item.setTileType(type);
        item.setAppName(name);
        item.setPackageName(pkg);
        item.setTileColor(colour);
        return item;
    }

    /** What a list of tiles reads as: type, name, package, colour, then a folder's apps. */
    private static String describe(List<AppItem> tiles) {
        StringBuilder out = new StringBuilder();
        for (AppItem t : tiles) {
            out.append(t.getTileType()).append('|').append(t.getAppName()).append('|')
                    .append(t.getPackageName()).append('|').append(t.getTileColor());
            // Nulls print as "null", and a folder's apps follow it in brackets, so an empty folder
            // reads "[]" while a tile with no folder list has no brackets.
            if (t.getFolderList() != null) out.append('[').append(describe(t.getFolderList())).append(']');
            out.append(';');
        }
        return out.toString();
    }

    private List<AppItem> savedLayout() {
        AppItem folder = tile("FOLDER", "Social", null, "#AA00FF");
        folder.setFolderList(new ArrayList<>(Arrays.asList(
                tile("SIMPLE", "WhatsApp", "com.whatsapp.Main##com.whatsapp", null),
                tile("SIMPLE", "Gmail", "g.Gm##com.google.android.gm", "#008A00"))));
        // The page mixes a plain tile, a two-app folder, an all-null tile and a tile with no
        // colour, so every field's null handling is read back.
        List<AppItem> page = Arrays.asList(tile("SIMPLE", "Phone", "d.D##com.android.dialer", "#0050EF"),
                folder, tile(null, null, null, null), tile("SIMPLE", "Camera", "c.C##com.android.camera", null));
        db.saveLayout(page, Arrays.asList(tile("SIMPLE", "Browser", "b.B##com.android.browser", "#E51400"),
                tile("SIMPLE", "Notes", "n.N##com.example.notes", null)));
        return page;
    }

    @Test
    public void aLayoutWithFoldersIsReadBackAsSavedWithSequenceNumbersAcrossPageAndBottom() {
        List<AppItem> page = savedLayout();
        // Still open after the save, as it was before it.
        assertEquals(describe(page), describe(db.getAppTiles("false")));
        assertEquals("SIMPLE|Browser|b.B##com.android.browser|#E51400;SIMPLE|Notes|n.N##com.example.notes|null;",
                describe(db.getAppTiles("true")));
        db.close();
        // Sequence numbers run on across both lists: page tiles take 1 to 4 and bottom tiles 5 and
        // 6. The folder's two apps take no rows here.
        assertEquals("1|false;2|false;3|false;4|false;5|true;6|true;",
                rows("select SEQ_NO, IS_BOTTOM_LAYOUT from APP_TILE_INFO order by SEQ_NO"));
    }

    @Test
    public void aFolderSavedEmptyIsReadBackWithAnEmptyList() {
        AppItem folder = tile("FOLDER", "Empty", null, "#AA00FF");
        folder.setFolderList(new ArrayList<>());
        db.saveLayout(Arrays.asList(folder), new ArrayList<>());
        // An empty folder list survives the round trip as an empty list, not as null.
        assertEquals("FOLDER|Empty|null|#AA00FF[];", describe(db.getAppTiles("false")));
        db.close();
    }

    @Test
    public void settingsAreInsertedOrUpdatedAndCached() {
        db.saveSetting("THEME_COLOR", "#0050EF");
        assertEquals("#0050EF", AppConstants.settingsCache.get("THEME_COLOR"));
        // WALLPAPER holds its default although setup cleared the cache, so open or saveSetting
        // fills the cache from the table, not only with the key saved.
        assertEquals("wallpaper1", AppConstants.settingsCache.get("WALLPAPER"));
        db.saveSetting("THEME_COLOR", "#E51400");
        db.close();
        assertEquals("#E51400", AppConstants.settingsCache.get("THEME_COLOR"));
        // The second save of the same key updates its row in place, leaving one row.
        assertEquals("#E51400;", rows("select app_val from appsetting where app_key=?", "THEME_COLOR"));
    }

    @Test
    public void eachLaunchOfAnAppCountsUp() {
        db.updateRecentUsed("com.whatsapp", "WhatsApp");
        // The first launch inserts a row with a count of 1, and later launches of the same package
        // raise it.
        assertEquals("WhatsApp|1;", rows("select APP_NAME, NOOFTIME_OPEN from RECENT_USED"));
        db.updateRecentUsed("com.whatsapp", "WhatsApp");
        db.close();
        assertEquals("WhatsApp|2;", rows("select APP_NAME, NOOFTIME_OPEN from RECENT_USED"));
    }

    @Test
    public void resetToDefaultsClearsTilesAndSettingsButKeepsNotesAndWidgets() {
        savedLayout();
        db.saveSetting("THEME_COLOR", "#0050EF");
        db.saveNote(-1, "Shopping", "milk", "01/02/2025");
        db.addWidget("Weather", "8");
        db.resetToDefaults();
        // With no tiles left, getAppTiles returns null rather than an empty list, for page and
        // bottom alike.
        assertNull(db.getAppTiles("false"));
        assertNull(db.getAppTiles("true"));
        db.close();
        assertEquals("0;", rows("select count(*) from FOLDER_INFO"));
        // The settings table holds exactly these six default rows, in this order, and THEME_COLOR
        // is gone.
        assertEquals("WALLPAPER|wallpaper1;openAppFirstTime|1;APP_RATER_RUNNING_INDEX|1;APP_RATER_TARGET_INDEX|4;"
                + "IS_RATING_DONE|1;IS_ADD_COUNT_REACHED|1;", rows("select * from appsetting"));
        assertEquals("Shopping;", rows("select NOTES_NAME from TAB_SAVED_NOTES"));
        assertEquals("8;", rows("select count(*) from TAB_WIDGET"));
    }
}
