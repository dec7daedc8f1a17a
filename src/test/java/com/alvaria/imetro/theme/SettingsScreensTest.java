/*
 * Tests the screens that change appearance and settings: the colour picker and
 * ChangeTileColorActivity recolouring one page or bottom tile, every tile or the wallpaper,
 * SettingsActivity's rate, feedback, share and language entries, LanguageActivity recreating the
 * home screen, and SetWallPaper storing a choice. A colour is checked up to three ways: as the
 * tile background's fill, as the pixel actually drawn, and as what the database holds after a
 * save, which dragEndAndBack brings about. fresh records the default locale and clears the
 * wallpaper statics, and restoreLocale sets that locale back so a language change cannot leak into
 * later tests.
 */
package com.alvaria.imetro.theme;

import static com.alvaria.imetro.theme.WallpaperTest.launch;
import static com.alvaria.imetro.theme.WallpaperTest.pickColour;
import static com.alvaria.imetro.theme.WallpaperTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;
import com.alvaria.imetro.theme.model.AppItem;
import com.alvaria.imetro.theme.settings.SetWallPaper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

/** The colour picker, settings, language, SetWallPaper and ChangeTileColorActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SettingsScreensTest {

    /**
     * The default locale as it was before the test, put back after it.
     */
    private Locale locale;

    @Before
    public void fresh() {
        locale = Locale.getDefault();
        // Both are statics; clearing them lets the wallpaper tests prove that a screen sets them
        // rather than finding them left over.
        MainActivity.pendingWallpaper = false;
        SetWallPaper.selectedWallpaper = null;
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    static int colourOf(View tile) {
        // The fill colour set on the tile's GradientDrawable; a background of any other kind makes
        // the cast throw.
        return ((GradientDrawable) tile.getBackground()).getColor().getDefaultColor();
    }

    /** The colour drawn a quarter of the way into the tile, clear of its icon and labels. */
    static int drawnColour(View tile) {
        // For a 160 by 80 tile this reads pixel (40, 20); ARGB_8888 keeps alpha, so results
        // compare with opaque 0xFF values, and real pixels need the native graphics mode on the
        // test that calls it.
        Bitmap picture = Bitmap.createBitmap(tile.getWidth(), tile.getHeight(), Bitmap.Config.ARGB_8888);
        tile.draw(new Canvas(picture));
        return picture.getPixel(tile.getWidth() / 4, tile.getHeight() / 4);
    }

    /** A drag that ends where it began re-reads every tile from its container; Back then saves. */
    static void dragEndAndBack(MainActivity home, int page) throws InterruptedException {
        View tile = MainActivity.pageTiles.get(page).getTileView();
        // The long-click turns on edit mode; the start and end events go to the tile's own slot
        // with no drop between them, and awaitSaves holds until the save that Back starts has
        // ended, so the database can be read.
        tile.performLongClick();
        EditModeTest.send(EditModeTest.slot(page), DragEvent.ACTION_DRAG_STARTED, tile, 0, 0);
        EditModeTest.send(EditModeTest.slot(page), DragEvent.ACTION_DRAG_ENDED, tile, 0, 0);
        home.onBackPressed();
        EditModeTest.awaitSaves();
    }

    static int firstTile(List<AppItem> tiles) {
        // Has no bound: if no item has a tile layout, get runs past the end and throws, failing
        // the test.
        for (int i = 0; ; i++)
            if (tiles.get(i).getTileLayout() != null) return i;
    }

    static Activity start(Class<? extends Activity> screen, Intent intent) {
        // setup() runs the screen through resume, and settle lets the work it posts finish before
        // the test goes on.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Device.settle();
        return activity;
    }

    static void tap(Activity screen, int id) {
        // settle after the click lets any activity start or finish that the click posted take
        // effect before the asserts.
        screen.findViewById(id).performClick();
        Device.settle();
    }

    @Test
    public void allTileColourFromSettingsRecoloursAndSavesEveryTile() throws Exception {
        MainActivity home = launch().get();
        Activity settings = start(SettingsActivity.class, null);
        tap(settings, R.id.changeAllTileColorLay);
        // The option closes settings and opens the picker dialog titled for all tiles, in which
        // pickColour then chooses.
        assertTrue(settings.isFinishing());
        assertNotNull(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.changeAllTileColor));

        pickColour("#FF60A917");
        assertEquals("#FF60A917", MainActivity.prefs.getString("THEME_COLOR", null));
        // Every tile that has a layout, on the pages and in the bottom bar, must show the new
        // colour.
        for (List<AppItem> tiles : List.of(MainActivity.pageTiles, MainActivity.bottomTiles))
            for (AppItem tile : tiles)
                if (tile.getTileLayout() != null)
                    assertEquals(0xFF60A917, colourOf(tile.getTileLayout()));
        // The colour reaches the database only through a save, so the drag-end and Back come
        // before reading it; "false" holds the page tiles and "true" the bottom bar.
        dragEndAndBack(home, 0);
        DatabaseManager db = new DatabaseManager(MainActivity.appContext);
        db.open();
        for (String bottom : new String[]{"false", "true"})
            for (AppItem saved : db.getAppTiles(bottom))
                if (saved.getTileType() != null)
                    assertEquals("#FF60A917", saved.getTileColor());
        db.close();
    }

    @Test
    public void pickerRecoloursOnlyTheChosenPageOrBottomTile() throws Exception {
        MainActivity home = launch().get();
        int page = firstTile(MainActivity.pageTiles);
        int other = colourOf(MainActivity.pageTiles.get(page + 1).getTileLayout());
        // The picker is built directly with a tile index and a list name, "pagerList" for a page
        // tile and "bottomList" for the bottom bar.
        new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, page, "pagerList").show();
        pickColour("#FFAA00FF");
        new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, 0, "bottomList").show();
        pickColour("#FF000080");
        dragEndAndBack(home, page);
        assertEquals("#FFAA00FF", EditModeTest.savedPageTiles().get(page).getTileColor());

        assertEquals("#FFAA00FF", MainActivity.pageTiles.get(page).getTileColor());
        assertEquals(0xFFAA00FF, colourOf(MainActivity.pageTiles.get(page).getTileLayout()));
        // Only the chosen tile changes: its neighbour keeps its colour, and no all-tile theme
        // colour is stored.
        assertEquals(other, colourOf(MainActivity.pageTiles.get(page + 1).getTileLayout()));
        assertEquals("#FF000080", MainActivity.bottomTiles.get(0).getTileColor());
        assertEquals(0xFF000080, colourOf(MainActivity.bottomTiles.get(0).getTileLayout()));
        assertNull(MainActivity.prefs.getString("THEME_COLOR", null));
    }

    @Test
    public void settingsSharesRatesSendsFeedbackAndOpensLanguages() {
        Activity settings = start(SettingsActivity.class, null);
        tap(settings, R.id.rateUsLay);
        // Rate starts a view intent for the store page, and feedback a chooser wrapping an email
        // intent.
        assertEquals("market://details?id=com.alvaria.imetro.theme", shadowOf(settings).getNextStartedActivity().getDataString());
        tap(settings, R.id.feedbackLay);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        Intent email = feedback.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@launcher.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Language starts LanguageActivity and leaves settings open, unlike share below.
        tap(settings, R.id.languageLay);
        assertEquals(LanguageActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertFalse(settings.isFinishing());

        // Share is tapped last because it is the one entry here that finishes settings.
        tap(settings, R.id.shareLay);
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.alvaria.imetro.theme"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void languageChosenIsStoredAppliedAndHomeRecreated() throws Exception {
        ActivityController<MainActivity> home = launch();
        MainActivity before = home.get();
        Activity settings = start(SettingsActivity.class, null);
        tap(settings, R.id.languageLay);
        Activity languages = start(LanguageActivity.class, shadowOf(settings).getNextStartedActivity());

        ListView list = languages.findViewById(R.id.listView);
        shadowOf(list).performItemClick(4); // français
        Device.settle();
        // The choice is stored as the language code, applied as the default locale, and confirmed
        // with a toast; both screens finish.
        assertEquals("fr", MainActivity.prefs.getString(AppConstants.languageCodeKey, null));
        assertEquals("fr", Locale.getDefault().getLanguage());
        assertEquals(languages.getString(R.string.languageSet), ShadowToast.getTextOfLatestToast());
        assertTrue(languages.isFinishing());
        assertTrue(settings.isFinishing());
        // The home screen is recreated: the old activity is destroyed and the new one's
        // configuration carries the French locale.
        assertNotEquals(before, MainActivity.currentActivity);
        assertTrue(before.isDestroyed());
        assertEquals("fr", MainActivity.currentActivity.getResources().getConfiguration().getLocales().get(0).getLanguage());

        // A second change: the container still holds one home screen, with its four bottom tiles.
        settings = start(SettingsActivity.class, null);
        tap(settings, R.id.languageLay);
        languages = start(LanguageActivity.class, shadowOf(settings).getNextStartedActivity());
        shadowOf((ListView) languages.findViewById(R.id.listView)).performItemClick(0);
        Device.settle();
        MainActivity home2 = (MainActivity) MainActivity.currentActivity;
        // After a second change there must still be exactly one HomeFragment and a bottom layout
        // with one row of four tiles, so recreating twice stacks nothing, and a tile tap still
        // starts its app.
        assertEquals(1, home2.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MainActivity.HomeFragment).count());
        assertEquals(1, MainActivity.appBottomLayout.getChildCount());
        assertEquals(4, ((ViewGroup) MainActivity.appBottomLayout.getChildAt(0)).getChildCount());
        HomeScreenTest.tile("Gmail").performClick();
        assertEquals("com.google.android.gm", shadowOf(home2).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void setWallPaperAsksForAChoiceThenStoresTheOnePicked() {
        Activity screen = start(SetWallPaper.class, null);
        View set = withText(screen.getWindow().getDecorView(), R.string.setWallpaper);
        set.performClick();
        // Set with nothing chosen only shows a toast and keeps the screen open.
        assertEquals(screen.getString(R.string.plsSelectWall), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        List<View> images = WallpaperTest.views(screen.getWindow().getDecorView(), v -> v instanceof ImageView);
        images.get(0).performClick();
        // Tapping a second image moves the selection mark to it: the first loses its background
        // and the second gains one.
        images.get(1).performClick();
        assertNull(images.get(0).getBackground());
        assertNotNull(images.get(1).getBackground());
        set.performClick();
        assertEquals(screen.getString(R.string.wallpaperSetSuccess), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertTrue(MainActivity.pendingWallpaper);
        DatabaseManager db = new DatabaseManager(screen);
        db.open();
        // Clearing the cache before reloadSettings makes the value come from the database rather
        // than from the copy kept in memory when it was written.
        AppConstants.settingsCache.clear();
        db.reloadSettings();
        db.close();
        assertEquals("wallpaper2", AppConstants.settingsCache.get("WALLPAPER"));
    }

    @Test
    public void systemWallpaperIsStoredAndAppliedOnTheHomeScreen() throws Exception {
        ActivityController<MainActivity> home = launch();
        // The home screen is paused first, as it is while another screen is on top; the choice is
        // stored and the home screen is flagged to apply it.
        home.pause();
        Activity screen = start(SetWallPaper.class, null);
        withText(screen.getWindow().getDecorView(), R.string.useSysWallpaper).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("SystemWallpaper", AppConstants.settingsCache.get("WALLPAPER"));
        assertTrue(MainActivity.pendingWallpaper);

        // On resume the home screen applies the wallpaper and clears the flag.
        home.resume();
        Device.settle();
        assertFalse(MainActivity.pendingWallpaper);
        TypedValue file = new TypedValue();
        // With resolveRefs true, getValue puts the resource's file path in file.string.
        screen.getResources().getValue(MainActivity.wallpaperResId, file, true);
        assertTrue(file.string.toString().endsWith("system_wallpaper.png"));
        // 1920 pixels is the screen height: 640dp at xxhdpi is 640 times 3.
        assertEquals(1920, MainActivity.wallpaperBitmap.getHeight());
    }

    /** Opens ChangeTileColorActivity as a caller does and taps a swatch. */
    static void recolour(String callFrom, int index, String colour) {
        // The intent carries the two extras that callers set, CALL_FROM and KEY_INDEX.
        Intent intent = new Intent(MainActivity.appContext, ChangeTileColorActivity.class)
                .putExtra("CALL_FROM", callFrom).putExtra("KEY_INDEX", index);
        Activity screen = start(ChangeTileColorActivity.class, intent);
        // The swatch is matched by exact string equality with its TILE_COLOR tag, so letter case
        // must match the tag.
        WallpaperTest.find(screen.getWindow().getDecorView(), v -> colour.equals(v.getTag(R.string.TILE_COLOR))).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeTileColorActivityRecoloursByCallerAndIndex() throws Exception {
        MainActivity home = launch().get();
        int page = firstTile(MainActivity.pageTiles);
        recolour("pagerList", page, "#FFE3C800");
        assertEquals("#FFE3C800", MainActivity.pageTiles.get(page).getTileColor());
        assertEquals(0xFFE3C800, drawnColour(MainActivity.pageTiles.get(page).getTileView()));
        recolour("bottomList", 1, "#FF825A2C");
        dragEndAndBack(home, page);
        assertEquals("#FF825A2C", MainActivity.bottomTiles.get(1).getTileColor());
        assertEquals(0xFF825A2C, drawnColour(MainActivity.bottomTiles.get(1).getTileView()));
        // The BACKGROUND caller stores the colour as the wallpaper and flags it, but does not set
        // the all-tile theme colour.
        recolour("BACKGROUND", 0, "#FF04422E");
        assertEquals("#FF04422E", AppConstants.settingsCache.get("WALLPAPER"));
        assertTrue(MainActivity.pendingWallpaper);
        assertNull(MainActivity.prefs.getString("THEME_COLOR", null));

        // ALL_TILE_COLOR is called with index -1; it stores the theme colour and every bottom tile
        // that has a view is drawn in it.
        recolour("ALL_TILE_COLOR", -1, "#FF1BA1E2");
        assertEquals("#FF1BA1E2", MainActivity.prefs.getString("THEME_COLOR", null));
        for (AppItem tile : MainActivity.bottomTiles)
            if (tile.getTileView() != null)
                assertEquals(0xFF1BA1E2, drawnColour(tile.getTileView()));
    }
}
