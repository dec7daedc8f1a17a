/*
 * Runs a tile-style home screen. The activity loads every launcher activity, builds the
 * alphabetical all-apps list with its letter side index, and handles wallpaper, locale,
 * permission, picked-image and crop results. The nested HomeFragment lays out pages of 20 tiles
 * plus a bottom bar and handles taps, long presses and drag-and-drop, including building folders.
 * Nearly all state lives in static fields shared by both classes and by listener classes. Each
 * AppItem model holds views of its slot, and syncTileViews re-reads them from the slot children
 * after every move. Other screens leave work in the pending flags, and onResume applies it once
 * the terms flag is false.
 */
package com.alvaria.imetro.theme;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.common.AppEntry;
import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.database.DatabaseManager;
import com.alvaria.imetro.theme.drawer.NavigationDrawerFragment;
import com.alvaria.imetro.theme.model.AppCandidate;
import com.alvaria.imetro.theme.model.AppItem;
import com.alvaria.imetro.theme.model.AppRow;
import com.alvaria.imetro.theme.model.SectionHeader;
import com.alvaria.imetro.theme.pager.FolderViewBuilder;
import com.alvaria.imetro.theme.pager.IconPagerAdapter;
import com.alvaria.imetro.theme.pager.PageBuilder;
import com.alvaria.imetro.theme.settings.SetWallPaper;
import com.alvaria.imetro.theme.tasks.TileRefresher;
import com.alvaria.imetro.theme.widgets.NoteItem;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.viewpagerindicator.CirclePageIndicator;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Keeps home-screen state in static fields so HomeFragment, the static helpers and listener
 * objects can reach the same views and lists without a reference to the activity. onCreate and
 * onCreateView each overwrite appContext and currentActivity with this activity, and closeDrawer
 * casts appContext back to MainActivity.
 */
@TargetApi(16)
public class MainActivity extends FragmentActivity {

    static float sideIndexX;
    /**
     * The tile container being dragged, taken from the drag event's local state on
     * ACTION_DRAG_STARTED; handleDragStart passes the long-pressed container as that state. It
     * keeps its value after the drag ends and is read again by swapDraggedTile,
     * appendFolderPlaceholders and the drop handling.
     */
    public static RelativeLayout draggedTile;
    static EditText searchEditText;
    /**
     * The slot currently under the drag, set on ACTION_DRAG_ENTERED, or the folder's slot when a
     * folder tile is tapped open. closeFolder and ACTION_DRAG_ENDED reset it to null, so any code
     * that reads it outside those windows has to allow for null.
     */
    public static RelativeLayout targetTile;
    static ImageView clearSearchIcon;
    /**
     * Anchor of the hold timers in drag-event coordinates. The pair (0, 0) means no timer is
     * pending, so ACTION_DRAG_LOCATION treats that value as unset.
     */
    public static int dragStartX;
    static ImageView searchIcon;
    public static int dragStartY;
    static TextView allAppsLabel;
    /**
     * Set by handleDragStart to the dragged tile's width plus a fifth of it. updateFolderPadding
     * shrinks a target frame only when the frame is at least this wide; for a 200 px tile the
     * threshold is 240.
     */
    public static int dragThresholdWidth;
    static LinearLayout searchLayoutInner;
    /**
     * Pixels taken off both width and height by updateFolderPadding; a fifth of the dragged tile's
     * width, so 40 for a 200 px tile.
     */
    public static int dragOffset;
    public static InterstitialAd adInterstitial;
    /**
     * Height of the arrow row and of the page indicator row, screenWidth/28; 38 px on a 1080 px
     * wide screen after integer division.
     */
    public static int headerHeight;
    public static int displayWidth;
    /**
     * Height of the bottom bar and of the sliding panel when collapsed: screenWidth/3 − 3·gapUnit,
     * which is 360 − 30 = 330 on a 1080 px screen.
     */
    public static int bottomBarHeight;
    /**
     * Spacing unit used for margins, padding and animation offsets, pageWidth/100; 10 px when
     * pageWidth is 1026.
     */
    public static int gapUnit;
    static int rowGap;
    /**
     * Full-screen layer that createFolderOverlay clears and fills with the open folder's pager and
     * name bar; closeFolder scales and fades it out.
     */
    static RelativeLayout folderContainer;
    public static Context appContext;
    public static Activity currentActivity;
    static RelativeLayout folderNameLayout;
    /**
     * Sliding panel holding the all-apps list; its collapsed height is set to bottomBarHeight in
     * onCreateView.
     */
    static SlidingUpPanelLayout slidingPanel;
    /**
     * Square tile edge, a quarter of pageWidth; tileHeight gets the same value, and folder inner
     * slots are three quarters of it.
     */
    static int tileWidth;
    static int tileHeight;
    static int pageRowHeight;
    /**
     * Height of one pager page, set in onCreateView from the screen height minus the two header
     * rows and the bottom bar, then trimmed by a fortieth.
     */
    static int pageHeight;
    static int pageWidth;
    /**
     * Loaded once in onCreate; showFolderTiles starts this same Animation object on every tile, so
     * all tiles share one instance and it must be loaded before any tile enters edit mode.
     */
    static Animation shakeAnimation;
    public static TileOptionsDialog tileOptionsDialog;
    /**
     * Either "pagerList" or "bottomList", naming the list that selectedIndex and pendingPageIndex
     * refer to. Any other value makes rebuildPages work with a null folder list.
     */
    static String listKey;
    static FrameLayout pageFrame;
    /**
     * The narrow edge strips at the left and right of every page, two per page, in page order.
     * ACTION_DROP ignores drops on them; they only receive the hover events that drive the hold
     * timers.
     */
    static List<RelativeLayout> pageSlots;
    /**
     * Posted 500 ms after a drag settles over a target and cancelled when it moves; onLongClick
     * replaces it with a new PageSwitchRunnable for each press.
     */
    public static Runnable pageSwitchRunnable;
    static LinearLayout appBottomLayout;
    static LinearLayout arrowLayout;
    /**
     * Pager adapter holding one view per page; rebuildPages and refreshPages add pages to it and
     * then notify it once.
     */
    static IconPagerAdapter pagerAdapter;
    static LinearLayout headTextLayout;
    static ViewPager pager;
    /**
     * Current wallpaper as a bitmap. applyBottomBlur and blurBottomWallpaper crop it, so it must
     * be non-null and taller than bottomBarHeight before they run.
     */
    public static Bitmap wallpaperBitmap;
    /**
     * Display size in pixels, filled in onCreateView; zero until the fragment view exists, and the
     * page building and folder animations all scale from it.
     */
    public static int screenWidth;
    public static SharedPreferences prefs;
    public static int screenHeight;
    public static DrawerLayout drawerLayout;
    public static ArrayList<NoteItem> savedNotes;
    /**
     * All launcher activities, sorted by APP_COMPARATOR in onCreate. AppLoadTask builds the app
     * list from it and loadHomeTiles uses it for the default layout, so it must be loaded before
     * either runs.
     */
    public static ArrayList<AppEntry> launchableApps;
    public static LinearLayout searchLayout;
    /**
     * Model of every page slot, 20 per page in page order, so indices 0–19 are page one and 20–39
     * page two. Each AppItem keeps references to its slot's views, which syncTileViews refreshes
     * after any move.
     */
    public static List<AppItem> pageTiles;
    public static RelativeLayout dragView;
    /**
     * Model of the bottom-bar slots, built by LauncherUtils.buildHomeApps before the page tiles
     * are loaded.
     */
    public static List<AppItem> bottomTiles;
    static ImageView bottomUpIcon;
    static ListView appListView;
    /**
     * Index of the tile being dragged or of the open folder, within the list named by listKey;
     * ACTION_DRAG_ENDED sets it to −1.
     */
    static int selectedIndex;
    public static TextView sideIndexLetter;
    /**
     * Posted 150 ms after a drag settles over a target and cancelled when it moves, leaves a slot
     * or drops; recreated by each long press.
     */
    public static Runnable dragHoldRunnable;
    static float sideIndexY;
    /**
     * Apps waiting to be placed on pages from the second page on. refreshPages places them and
     * then clears the list.
     */
    static List<AppItem> pendingTiles = new ArrayList<>();
    /**
     * During a hover swap, displacedTile is the tile moved out of the target slot and
     * displacedParent holds the dragged tile. ACTION_DRAG_EXITED uses both to undo the swap, and
     * ACTION_DROP clears them once the drop is settled.
     */
    public static RelativeLayout displacedTile = null;
    public static RelativeLayout displacedParent = null;
    static Handler dragHandler = new Handler();
    /**
     * Set at the end of showFolderAnimated and cleared by closeFolder. While it is true a folder
     * is on screen: closeFolder animates it away, and a second folder tap refills the overlay
     * without animating.
     */
    static boolean folderAnimating = false;
    /**
     * Copy of the view references and identity of the tile at selectedIndex, taken by
     * copySelectedTile when a hover swap starts.
     */
    static AppItem selectedSnapshot = new AppItem();
    /**
     * Edit-mode flag, true while tiles shake. showFolderTiles sets it, resetDragState clears it,
     * and onClick uses it to choose between launching a tile and opening its options.
     */
    static boolean dragMode = false;
    /**
     * True from a folder tap or showFolderAnimated until closeFolder; while set, showFolderTiles
     * recurses into folder lists and onLongClick starts no drag.
     */
    static boolean folderOpen = false;
    /**
     * Set by other screens and read in onResume: pendingRefresh makes removeUninstalledApps run,
     * and the method clears it when done.
     */
    public static boolean pendingRefresh = false;
    /**
     * With pendingPageIndex other than −1, makes onResume run rebuildPages on the folder at that
     * index; rebuildPages clears both.
     */
    public static boolean pendingPageUpdate = false;
    public static int pendingPageIndex = -1;
    static Handler pageSwitchHandler = new Handler();
    /**
     * Drawable id found by the wallpaper setting's name; 0 when no drawable has that name, in
     * which case wallpaper1 is used instead.
     */
    static int wallpaperResId = 0;
    public static boolean pendingWallpaper = false;
    /**
     * Screen brightness, read in onResume the first time the write-settings permission is seen as
     * granted.
     */
    static float savedBrightness = 0.0F;
    /**
     * One entry per letter section of the all-apps list: {letter, first row, last row}, counted in
     * the flat list of header and app rows that AppLoadTask builds. Only the letter is read when
     * scrolling.
     */
    public static List<Object[]> SECTION_INDEX = new ArrayList<>();
    /**
     * Maps an uppercase letter (or "#") to the adapter position of its header, counted in grid
     * rows of four apps plus one header row per letter.
     */
    public static HashMap<String, Integer> LETTER_INDEX = new HashMap<>();
    /**
     * Tile colours as #AARRGGBB strings, all fully opaque, picked by an index modulo 12, so the
     * 13th tile placed reuses the first colour.
     */
    public static String[] TILE_COLORS = new String[]{"#FFCC2E2B", "#FF6D1A24",
            "#FFE75C06", "#FF215CC4", "#FFD4306B", "#FF465A66", "#FF5323A9",
            "#FFC5D731", "#FFEAA007", "#FF6DA124", "#FF215CC4", "#FFE75C06"};
    /**
     * Keys are either "activity##package" or a bare package name and values are category names.
     * Both forms are stored, and with a HashMap a later put of the same key replaces the earlier
     * value.
     */
    public static Map<String, String> PACKAGE_CATEGORIES = new HashMap<>();
    /**
     * A static final field must be assigned exactly once, so it is set at the end of the static
     * block below.
     */
    public static final Comparator<AppEntry> APP_COMPARATOR;
    private NavigationDrawerFragment navigationDrawer;
    /**
     * Scratch file for the picked image: external storage when it is mounted, otherwise the app's
     * files directory. Request 1 writes it and request 3 reads the cropped result back from it.
     */
    private File tempPhotoFile;
    ArrayList<AppEntry> allApps;
    /**
     * Uppercase first letter (or "#" or ".") to the apps under it, in list order; filled by
     * AppLoadTask and handed to TileGridAdapter.
     */
    HashMap<String, ArrayList<AppEntry>> appsByLetter;
    TileGridAdapter appListAdapter;
    /**
     * Rows each letter takes in the grid list, header included, filled by countLetterSections and
     * summed into LETTER_INDEX.
     */
    private LinkedHashMap<String, Integer> letterCounts;
    /**
     * Number of sections in SECTION_INDEX when the side index was last built; scrollToSideIndex
     * divides the index height by it.
     */
    private int sideIndexSize;
    private int sideIndexHeight;
    LinearLayout sideIndexMain;
    LinearLayout sideIndexLayout;
    LinearLayout listBackLayout;
    TextView letterOverlay;
    private GestureDetector gestureDetector;
    /**
     * Letters already shown in the side index, used only to skip a repeated letter while building
     * it.
     */
    private Set<String> sideIndexLetters = new LinkedHashSet<>();
    /**
     * Request code for the call-log and SMS permission request; onRequestPermissionsResult reads
     * two results for it.
     */
    public int CALL_LOG_SMS_PERMISSION_REQUEST = 23;
    String[] noArgs = new String[0];

    // Maps known launcher activities and packages to their built-in tile category
    static {
        // Each pair is "activity##package"; pairs are joined with "|" here and split apart in the
        // loop below.
        String phonePackages = "" +
                "com.android.dialer.DialtactsActivity##com.samsung.android.phone|" +
                "com.oneplus.contacts.activities.OPDialtactsActivity##com.android.contacts|" +
                "com.android.contacts.activities.TwelveKeyDialer##com.android.contacts|" +
                "com.android.dialer.DialtactsActivity##com.android.dialer|" +
                "com.oneplus.contacts.activities.OPDialtactsActivity##com.android.dialer|" +
                "com.android.dialer.TwelveKeyDialer##com.android.dialer|" +
                "com.android.contacts.activities.DialtactsActivity##com.lewa.PIM|" +
                "com.android.dialer.DialtactsActivity##com.android.contacts";
        // String.split takes a regular expression, so the pipe is escaped; an unescaped "|"
        // matches the empty string and would split between every character.
        for (String pair : phonePackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "phone");
        }

        // The bare package names are stored next to the composite keys, so the map holds both
        // forms for these apps.
        PACKAGE_CATEGORIES.put("com.samsung.android.phone", "phone");
        PACKAGE_CATEGORIES.put("com.android.contacts", "phone");
        PACKAGE_CATEGORIES.put("com.android.dialer", "phone");
        PACKAGE_CATEGORIES.put("com.lewa.PIM", "phone");
        PACKAGE_CATEGORIES.put("com.samsung.android.contacts", "phone");

        String contactsPackages = "" +
                "com.android.contacts.activities.PeopleActivity##com.samsung.android.contacts|" +
                "com.android.contacts.activities.PeopleActivity##com.android.contacts|" +
                "com.oneplus.contacts.activities.OPPeopleActivity##com.android.contacts|" +
                "com.android.contacts.activities.PeopleActivity##com.android.dialer|" +
                "com.android.contacts.DialtactsContactsEntryActivity##com.android.contacts|" +
                "com.android.contacts.activities.ContactsEntryActivity##com.lewa.PIM";
        for (String pair : contactsPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "contacts");
        }

        String messagingPackages = "" +
                "com.android.mms.ui.ConversationComposer##com.samsung.android.messaging|" +
                "com.android.mms.ui.MmsTabActivity##com.android.mms|" +
                "com.android.messaging.ui.conversationlist.ConversationListActivity##com.android.messaging|" +
                "com.android.mms.ui.ConversationList##com.android.mms|" +
                "com.android.mms.ui.ConversationList##com.android.dialer|" +
                "com.android.mms.ui.BootActivity##com.android.mms|" +
                "com.android.contacts.activities.MessageActivity##com.lewa.PIM|" +
                "com.android.mms.ui.ConversationComposer##com.android.mms";
        for (String pair : messagingPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "messaging");
        }

        PACKAGE_CATEGORIES.put("com.samsung.android.messaging", "messaging");
        PACKAGE_CATEGORIES.put("com.android.mms", "messaging");
        PACKAGE_CATEGORIES.put("com.android.messaging", "messaging");

        String calculatorPackages = "" +
                "com.sec.android.app.popupcalculator.Calculator##com.sec.android.app.popupcalculator|" +
                "com.miui.calculator.cal.CalculatorActivity##com.miui.calculator|" +
                "com.android.calculator2.Calculator##com.android.calculator2|" +
                "com.oneplus.calculator.Calculator##com.oneplus.calculator|" +
                "com.android.bbkcalculator.Calculator##com.android.bbkcalculator|" +
                "com.android.calculator2.Calculator##com.google.android.calculator";
        for (String pair : calculatorPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "calculator");
        }

        PACKAGE_CATEGORIES.put("com.sec.android.app.popupcalculator", "calculator");
        PACKAGE_CATEGORIES.put("com.miui.calculator", "calculator");
        PACKAGE_CATEGORIES.put("com.android.calculator2", "calculator");
        PACKAGE_CATEGORIES.put("com.oneplus.calculator", "calculator");
        PACKAGE_CATEGORIES.put("com.android.bbkcalculator", "calculator");
        PACKAGE_CATEGORIES.put("com.google.android.calculator", "calculator");

        String cameraPackages = "" +
                "com.sec.android.app.camera.Camera##com.sec.android.app.camera|" +
                "com.android.camera.Camera##com.android.camera|" +
                "com.android.camera.CameraLauncher##com.cyngn.cameranext|" +
                "com.oneplus.camera.OPCameraActivity##com.oneplus.camera|" +
                "com.huawei.camera##com.huawei.camera|" +
                "com.android.camera.CameraLauncher##com.android.gallery3d|" +
                "com.android.camera.CameraActivity##com.android.camera|" +
                "com.android.camera.CameraLauncher##com.lewa.gallery3d|" +
                "com.oppo.camera.Camera##com.oppo.camera|" +
                "com.motorola.camera.Camera##com.motorola.camera";
        for (String pair : cameraPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "camera");
        }

        PACKAGE_CATEGORIES.put("com.sec.android.app.camera", "camera");
        PACKAGE_CATEGORIES.put("com.android.camera", "camera");
        PACKAGE_CATEGORIES.put("com.cyngn.cameranext", "camera");
        PACKAGE_CATEGORIES.put("com.oneplus.camera", "camera");
        PACKAGE_CATEGORIES.put("com.huawei.camera", "camera");
        PACKAGE_CATEGORIES.put("com.android.gallery3d", "camera");
        PACKAGE_CATEGORIES.put("com.lewa.gallery3d", "camera");
        PACKAGE_CATEGORIES.put("com.motorola.camera", "camera");

        String calendarPackages = "" +
                "com.android.calendar.AllInOneActivity##com.samsung.android.calendar|" +
                "com.android.calendar.homepage.AllInOneActivity##com.android.calendar|" +
                "com.android.calendar.AllInOneActivity##com.boxer.calendar|" +
                "com.android.calendar.AllInOneActivity##com.google.android.calendar|" +
                "com.android.calendar.AllInOneActivity##com.android.calendar|" +
                "com.bbk.calendar.MainActivity##com.bbk.calendar";
        for (String pair : calendarPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "calendar");
        }

        PACKAGE_CATEGORIES.put("com.samsung.android.calendar", "calendar");
        PACKAGE_CATEGORIES.put("com.android.calendar", "calendar");
        PACKAGE_CATEGORIES.put("com.boxer.calendar", "calendar");
        PACKAGE_CATEGORIES.put("com.google.android.calendar", "calendar");
        PACKAGE_CATEGORIES.put("com.bbk.calendar", "calendar");

        String clockPackages = "" +
                "com.sec.android.app.clockpackage.ClockPackage##com.sec.android.app.clockpackage|" +
                "com.android.deskclock.DeskClockTabActivity##com.android.deskclock|" +
                "com.android.deskclock.DeskClock##com.android.deskclock|" +
                "com.oneplus.deskclock.DeskClock##com.oneplus.deskclock|" +
                "com.android.deskclock.AlarmsMainActivity##com.android.deskclock|" +
                "com.android.BBKClock.Timer##com.android.BBKClock|" +
                "com.android.deskclock.DeskClockMainActivity##com.android.deskclock|" +
                "com.android.deskclock.DeskClock##com.google.android.deskclock";
        for (String pair : clockPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "clock");
        }

        PACKAGE_CATEGORIES.put("com.sec.android.app.clockpackage", "clock");
        PACKAGE_CATEGORIES.put("com.android.deskclock", "clock");
        PACKAGE_CATEGORIES.put("com.oneplus.deskclock", "clock");
        PACKAGE_CATEGORIES.put("com.android.BBKClock", "clock");
        PACKAGE_CATEGORIES.put("com.google.android.deskclock", "clock");

        String musicPackages = "" +
                "com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|" +
                "com.miui.player.ui.MusicBrowserActivity##com.miui.player|" +
                "com.android.music.activitymanagement.TopLevelActivity##com.google.android.music|" +
                "net.oneplus.music.activity.MainActivity##net.oneplus.music|" +
                "com.android.mediacenter.PageActivity##com.android.mediacenter|" +
                "com.android.bbkmusic.WidgetToTrackActivity##com.android.bbkmusic|" +
                "com.lewa.player.ui.outer.MusicMainEntryActivity##com.lewa.player|" +
                "com.sec.android.mimage.sstudio.StudioActivity##com.sec.android.mimage.sstudio";
        for (String pair : musicPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "music");
        }

        PACKAGE_CATEGORIES.put("com.google.android.music", "music");
        PACKAGE_CATEGORIES.put("com.miui.player", "music");
        PACKAGE_CATEGORIES.put("net.oneplus.music", "music");
        PACKAGE_CATEGORIES.put("com.android.mediacenter", "music");
        PACKAGE_CATEGORIES.put("com.android.bbkmusic", "music");
        PACKAGE_CATEGORIES.put("com.lewa.player", "music");
        PACKAGE_CATEGORIES.put("com.sec.android.mimage.sstudio", "music");

        String galleryPackages = "" +
                "com.sec.android.gallery3d.app.GalleryOpaqueActivity##com.sec.android.gallery3d|" +
                "com.miui.gallery.activity.HomePageActivity##com.miui.gallery|" +
                "com.cyngn.gallerynext.app.GalleryActivity##com.cyngn.gallerynext|" +
                "com.oneplus.gallery.OPGalleryActivity##com.oneplus.gallery|" +
                "com.huawei.gallery.app.GalleryActivity##com.android.gallery3d|" +
                "com.android.gallery3d.app.GalleryActivity##com.android.gallery3d|" +
                "com.android.gallery3d.vivo.GalleryTabActivity##com.vivo.gallery|" +
                "com.android.gallery3d.app.LewaGalleryActivity##com.lewa.gallery3d|" +
                "com.android.gallery3d.app.GalleryActivity##com.motorola.MotGallery2";
        for (String pair : galleryPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "gallery");
        }

        PACKAGE_CATEGORIES.put("com.sec.android.gallery3d", "gallery");
        PACKAGE_CATEGORIES.put("com.miui.gallery", "gallery");
        PACKAGE_CATEGORIES.put("com.cyngn.gallerynext", "gallery");
        PACKAGE_CATEGORIES.put("com.oneplus.gallery", "gallery");
        // This put replaces the "camera" value stored for the same key further up, so this package
        // ends up as "gallery"; the same happens for the second gallery3d package just below.
        PACKAGE_CATEGORIES.put("com.android.gallery3d", "gallery");
        PACKAGE_CATEGORIES.put("com.vivo.gallery", "gallery");
        PACKAGE_CATEGORIES.put("com.lewa.gallery3d", "gallery");
        PACKAGE_CATEGORIES.put("com.motorola.MotGallery2", "gallery");

        String settingsPackages = "" +
                "com.android.settings.Settings##com.android.settings|" +
                "com.android.settings.MainSettings##com.android.settings|" +
                "com.android.settings.SettingsActivity##com.android.settings|" +
                "com.android.settings.LewaSettings##com.android.settings|" +
                "com.android.settings.GridSettings##com.android.settings";
        for (String pair : settingsPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "setting");
        }

        PACKAGE_CATEGORIES.put("com.android.settings", "setting");

        String mailPackages = "" +
                "com.samsung.android.email.ui.activity.MessageListXL##com.samsung.android.email.provider|" +
                "com.android.email.activity.Welcome##com.android.email|" +
                "com.boxer.email.activity.Welcome##com.boxer.email|" +
                "com.google.android.gm.ConversationListActivityGmail##com.google.android.gm|" +
                "com.vivo.email.activity.Welcome##com.vivo.email";
        for (String pair : mailPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "mail");
        }

        PACKAGE_CATEGORIES.put("com.samsung.android.email.provider", "mail");
        PACKAGE_CATEGORIES.put("com.android.email", "mail");
        PACKAGE_CATEGORIES.put("com.boxer.email", "mail");
        PACKAGE_CATEGORIES.put("com.google.android.gm", "mail");
        PACKAGE_CATEGORIES.put("com.vivo.email", "mail");

        String browserPackages = "" +
                "com.android.browser.BrowserActivity##com.android.browser|" +
                "com.android.browser.BrowserLauncher##com.cyngn.browser|" +
                "com.appsgeyser.multiTabApp.MainNavigationActivity##com.wIndianBrowser_4974621|" +
                "com.google.android.apps.chrome.Main##com.android.browser|" +
                "com.vivo.browser.BrowserActivity##com.vivo.browser";
        for (String pair : browserPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "browser");
        }

        PACKAGE_CATEGORIES.put("com.android.browser", "browser");
        PACKAGE_CATEGORIES.put("com.cyngn.browser", "browser");
        PACKAGE_CATEGORIES.put("com.vivo.browser", "browser");

        String fileManagerPackages = "" +
                "com.sec.android.app.myfiles.common.MainActivity##com.sec.android.app.myfiles|" +
                "com.android.fileexplorer.FileExplorerTabActivity##com.android.fileexplorer|" +
                "com.cyanogenmod.filemanager.activities.NavigationActivity##com.cyanogenmod.filemanager|" +
                "com.android.documentsui.LauncherActivity##com.android.documentsui|" +
                "com.oneplus.filemanager.HomePageActivity##com.oneplus.filemanager|" +
                "com.huawei.hidisk.filemanager.FileManager##com.huawei.hidisk|" +
                "com.mediatek.filemanager.FileManagerOperationActivity##com.mediatek.filemanager|" +
                "com.android.filemanager.FileManagerActivity##com.android.filemanager|" +
                "com.lewa.filemanager.FileManagerMainActivity##com.lewa.filemanager|" +
                "com.nimblesoft.filemanager.FileExplorerTabActivity##com.nimblesoft.filemanager|" +
                "com.sec.android.app.myfiles.MainActivity##com.sec.android.app.myfiles";
        for (String pair : fileManagerPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "file_manager");
        }

        PACKAGE_CATEGORIES.put("com.sec.android.app.myfiles", "file_manager");
        PACKAGE_CATEGORIES.put("com.android.fileexplorer", "file_manager");
        PACKAGE_CATEGORIES.put("com.cyanogenmod.filemanager", "file_manager");
        PACKAGE_CATEGORIES.put("com.android.documentsui", "file_manager");
        PACKAGE_CATEGORIES.put("com.oneplus.filemanager", "file_manager");
        PACKAGE_CATEGORIES.put("com.huawei.hidisk", "file_manager");
        PACKAGE_CATEGORIES.put("com.mediatek.filemanager", "file_manager");
        PACKAGE_CATEGORIES.put("com.android.filemanager", "file_manager");
        PACKAGE_CATEGORIES.put("com.lewa.filemanager", "file_manager");
        PACKAGE_CATEGORIES.put("com.nimblesoft.filemanager", "file_manager");

        String downloadsPackages = "" +
                "com.android.providers.downloads.ui.DownloadList##com.android.providers.downloads.ui|" +
                "com.android.providers.downloads.ui.DownloadPagerActivity##com.lewa.providers.downloads.ui";
        for (String pair : downloadsPackages.split("\\|")) {
            PACKAGE_CATEGORIES.put(pair, "downloads");
        }

        PACKAGE_CATEGORIES.put("com.android.providers.downloads.ui", "downloads");
        PACKAGE_CATEGORIES.put("com.lewa.providers.downloads.ui", "downloads");

        // These two keys use underscores instead of dots and are stored as written.
        PACKAGE_CATEGORIES.put("com_uc_browser_en", "uc_browser");
        PACKAGE_CATEGORIES.put("com_ucmobile_intl", "uc_browser");
        APP_COMPARATOR = new CollatorComparator();
    }

    /**
     * Enters edit mode: shows each tile's overlay and starts the shared shake animation on it. It
     * recurses into a folder's list only while a folder is open, so inner tiles shake only when
     * they are on screen. Entries without a tile view, that is empty slots, are passed over.
     */
    public static void showFolderTiles(List<AppItem> objAppEntries) {
        dragMode = true;
        for (int i = 0; i < objAppEntries.size(); i++) {
            if (objAppEntries.get(i).getTileView() != null) {
                // String.valueOf turns a missing tag into the text "null", which matches neither
                // type, so such a tile gets no overlay and no shake.
                String type = String.valueOf(objAppEntries.get(i).getTileView().getTag(R.string.APP_TYPE));
                if (type.equals("FOLDER")) {
                    objAppEntries.get(i).getOverlayView().setVisibility(View.VISIBLE);
                    objAppEntries.get(i).getTileView().startAnimation(shakeAnimation);
                    if (folderOpen) {
                        showFolderTiles(objAppEntries.get(i).getFolderList());
                    }
                } else if (type.equals("SIMPLE")) {
                    objAppEntries.get(i).getOverlayView().setVisibility(View.VISIBLE);
                    objAppEntries.get(i).getTileView().startAnimation(shakeAnimation);
                }
            }
        }
    }

    private static void resetFolderTiles(List<AppItem> objAppEntries) {
        for (int i = 0; i < objAppEntries.size(); i++) {
            if (objAppEntries.get(i).getSlotView() != null && objAppEntries.get(i).getSlotView().getChildCount() > 0) {
                RelativeLayout container = (RelativeLayout) objAppEntries.get(i).getSlotView().getChildAt(0);
                if (container.getChildCount() > 0) {
                    if (objAppEntries.get(i).getTileType().equals("FOLDER")) {
                        RelativeLayout frameView = (RelativeLayout) container.getChildAt(0);
                    } else {
                        RelativeLayout frameView = (RelativeLayout) container.getChildAt(0);
                    }
                }
            }
        }
    }

    static void snapshotSelectedTile() {
        copySelectedTile();
    }

    /**
     * Runs the activity's onResume checks first, so pending refresh, page and wallpaper work is
     * applied, then closes the drawer. appContext must be the MainActivity instance, which
     * onCreate and onCreateView set it to.
     */
    public static void closeDrawer() {
        ((MainActivity) appContext).onResume();
        if (drawerLayout != null)
            drawerLayout.closeDrawer(Gravity.LEFT);
    }

    /**
     * The pick comes back to onActivityResult as request 1, which copies the image into
     * tempPhotoFile and starts cropping. Also called when permission request 25 is granted.
     */
    public static void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        currentActivity.startActivityForResult(intent, 1);
    }

    /**
     * The thread is started only while dragMode is true; outside edit mode this does nothing.
     */
    public static void saveLayoutIfEditing() {
        if (dragMode)
            new SaveTilesThread().start();
    }

    /**
     * Brings the AppItem models back in line with the view tree after views move. A slot's first
     * child is the tile container; its children are the frame, the label, then either a sub-label
     * and the icon (four children) or just the icon. Name, package, type and colour come from tags
     * on the container.
     */
    public static void syncTileViews() {
        for (int i = 0; i < pageTiles.size(); i++) {
            // ACTION_DROP unboxes this tag as a Boolean; PageBuilder tags every slot it builds.
            if (pageTiles.get(i).getSlotView() != null)
                pageTiles.get(i).getSlotView().setTag(R.string.IS_BOTTOM_LAYOUT, false);
            if (pageTiles.get(i).getSlotView() != null && pageTiles.get(i).getSlotView().getChildCount() > 0) {
                RelativeLayout container = (RelativeLayout) pageTiles.get(i).getSlotView().getChildAt(0);
                pageTiles.get(i).setTileView(container);
                pageTiles.get(i).setTileLayout((RelativeLayout) container.getChildAt(0));
                pageTiles.get(i).setLabelView((TextView) container.getChildAt(1));
                // Four children means a sub-label sits at index 2 and pushes the icon to index 3;
                // with three the icon is at index 2.
                if (container.getChildCount() == 4) {
                    pageTiles.get(i).setSubLabel((TextView) container.getChildAt(2));
                    pageTiles.get(i).setIconView((ImageView) container.getChildAt(3));
                } else {
                    pageTiles.get(i).setIconView((ImageView) container.getChildAt(2));
                }
                // String.valueOf stores a missing tag as the text "null" rather than a null
                // reference, so later null checks on these fields do not catch it.
                pageTiles.get(i).setAppName(String.valueOf(container.getTag(R.string.APP_NAME)));
                pageTiles.get(i).setPackageName(String.valueOf(container.getTag(R.string.PACKAGE_NAME)));
                pageTiles.get(i).setTileType(String.valueOf(container.getTag(R.string.APP_TYPE)));
                pageTiles.get(i).setTileColor(String.valueOf(container.getTag(R.string.TILE_COLOR)));
                if (String.valueOf(container.getTag(R.string.APP_TYPE)).equals("FOLDER")) {
                    pageTiles.get(i).setFolderList((List<AppItem>) container.getTag(R.string.FOLDER_LIST));
                }
            } else {
                // An empty slot clears the model so placeMatchingApps, fillSlotsFromList and the
                // layout checks see it as free (tile view null). The sub-label, icon view and
                // colour fields keep their old values.
                pageTiles.get(i).setTileView(null);
                pageTiles.get(i).setTileLayout(null);
                pageTiles.get(i).setLabelView(null);
                pageTiles.get(i).setAppName(null);
                pageTiles.get(i).setPackageName(null);
                pageTiles.get(i).setTileType(null);
                pageTiles.get(i).setCategory(null);
                pageTiles.get(i).setFolderList(null);
            }
        }
        // Bottom slots are tagged true, which ACTION_DROP reads to choose bottomTiles over
        // pageTiles when it updates the model.
        for (int i = 0; i < bottomTiles.size(); i++) {
            if (bottomTiles.get(i).getSlotView() != null)
                bottomTiles.get(i).getSlotView().setTag(R.string.IS_BOTTOM_LAYOUT, true);
            if (bottomTiles.get(i).getSlotView() != null && bottomTiles.get(i).getSlotView().getChildCount() > 0) {
                RelativeLayout container = (RelativeLayout) bottomTiles.get(i).getSlotView().getChildAt(0);
                bottomTiles.get(i).setTileView(container);
                bottomTiles.get(i).setTileLayout((RelativeLayout) container.getChildAt(0));
                bottomTiles.get(i).setLabelView((TextView) container.getChildAt(1));
                if (container.getChildCount() == 4) {
                    bottomTiles.get(i).setSubLabel((TextView) container.getChildAt(2));
                    bottomTiles.get(i).setIconView((ImageView) container.getChildAt(3));
                } else {
                    bottomTiles.get(i).setIconView((ImageView) container.getChildAt(2));
                }
                // Unlike the page loop, the bottom loop does not copy the colour tag, so bottom
                // tiles keep the colour already in their model.
                bottomTiles.get(i).setAppName(String.valueOf(container.getTag(R.string.APP_NAME)));
                bottomTiles.get(i).setPackageName(String.valueOf(container.getTag(R.string.PACKAGE_NAME)));
                bottomTiles.get(i).setTileType(String.valueOf(container.getTag(R.string.APP_TYPE)));
                if (String.valueOf(container.getTag(R.string.APP_TYPE)).equals("FOLDER")) {
                    bottomTiles.get(i).setFolderList((List<AppItem>) container.getTag(R.string.FOLDER_LIST));
                }
            } else {
                bottomTiles.get(i).setTileView(null);
                bottomTiles.get(i).setTileLayout(null);
                bottomTiles.get(i).setLabelView(null);
                bottomTiles.get(i).setAppName(null);
                bottomTiles.get(i).setPackageName(null);
                bottomTiles.get(i).setTileType(null);
                bottomTiles.get(i).setCategory(null);
                bottomTiles.get(i).setFolderList(null);
            }
        }
    }

    private void applyLocale() {
        // "NOT_FOUND" is the default when no language has been saved; the system locale is then
        // left as it is.
        if (!prefs.getString(AppConstants.languageCodeKey, "NOT_FOUND").equals("NOT_FOUND")) {
            String languageToLoad = prefs.getString(AppConstants.languageCodeKey, "NOT_FOUND");
            Locale locale = new Locale(languageToLoad);
            // These two codes are written in resource-folder style, which new Locale would keep as
            // one unusual language string, so they are mapped to the Locale constants instead.
            if (languageToLoad.equals("zh-rTW")) {
                locale = Locale.TRADITIONAL_CHINESE;
            } else if (languageToLoad.equals("zh-rCN")) {
                locale = Locale.SIMPLIFIED_CHINESE;
            }
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            // Changes the base context's resources in place, so only text loaded after this call
            // uses the new locale; the fragment's search hint and label, loaded in onCreateView,
            // come after it.
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }
    }

    /**
     * Empties a folder onto the pages: every entry with a package in the folder at
     * pendingPageIndex, in the list named by listKey, gets its own tile from page two on. Pages
     * are appended when free unlocked slots run short, then the folder's slot is cleared, the
     * models re-synced and edit mode shown again. onResume calls it when pendingPageUpdate is set;
     * listKey must name one of the two lists.
     */
    private void rebuildPages() {
        List<AppItem> folderItems;
        if ("bottomList".equals(listKey)) {
            folderItems = bottomTiles.get(pendingPageIndex).getFolderList();
        } else if ("pagerList".equals(listKey)) {
            folderItems = pageTiles.get(pendingPageIndex).getFolderList();
        } else {
            folderItems = null;
        }

        List<Integer> targetIndices = new ArrayList<>();
        int totalItems = 0;

        // Entries with a null or empty package are skipped, so targetIndices holds only positions
        // of real apps. Example: entries [app, empty, app] give totalItems 2 and targetIndices [0,
        // 2].
        for (int i = 0; i < folderItems.size(); i++) {
            if (folderItems.get(i).getPackageName() != null && !folderItems.get(i).getPackageName().equals("")) {
                totalItems++;
                targetIndices.add(i);
            }
        }

        int capacity = 0;
        // Capacity counts free, unlocked slots from index 20 on, so page one is never filled by
        // this method.
        for (int i = 20; i < pageTiles.size(); i++) {
            if (pageTiles.get(i).getTileView() == null && !pageTiles.get(i).isLocked()) {
                capacity++;
            }
        }

        if (totalItems > capacity) {
            // Adds one page per 20 missing slots. With capacity 3 and 30 items: 30 ≥ 23 raises
            // neededPages to 2 and the threshold to 40, then 30 < 43 stops the loop, so 40 slots
            // are added and 43 are free.
            int neededPages = 1;
            int threshold = 20;
            while (totalItems >= capacity + threshold) {
                neededPages++;
                threshold += 20;
            }

            // pageNumber is the adapter position of the first new page: with 40 existing tiles the
            // pages sit at positions 0 and 1, so the first new page goes to 2.
            int pageNumber = pageTiles.size() / 20;
            int originalTileCount = pageTiles.size();

            for (int i = 0; i < neededPages; i++) {
                List<AppItem> additionalTiles = new ArrayList<>();
                // Model page numbers are 1-based and slots restart at 1 on each new page, so with
                // 40 tiles the new entries get page 3 and slots 1 to 20.
                int newPageNumber = pageTiles.size() / 20 + 1;
                int slotNumber = 1;
                for (int j = 0; j < 20; j++) {
                    AppItem appItem = new AppItem();
                    appItem.setSlot(slotNumber);
                    appItem.setPage(newPageNumber);
                    appItem.setIndex(slotNumber);
                    additionalTiles.add(appItem);
                    slotNumber++;
                }
                pageTiles.addAll(additionalTiles);
            }

            // Builds views only for the appended 20-tile blocks, starting at the old size. Each
            // page has two edge strips screenWidth/40 wide; on a 1080 px screen the left one spans
            // 0–27 and the right one starts at 27 + 1026 = 1053, leaving pageWidth between them.
            for (int i = originalTileCount; i < pageTiles.size(); i += 20) {
                if (pagerAdapter != null) {
                    RelativeLayout viewGroup = new RelativeLayout(appContext);
                    viewGroup.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, pageHeight));

                    RelativeLayout leftInterceptor = new RelativeLayout(appContext);
                    leftInterceptor.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40, pageHeight));
                    leftInterceptor.setX(0);
                    viewGroup.addView(leftInterceptor);
                    // The strips are recorded in pageSlots so isInPagerSlot recognises them on
                    // drop; they get their drag listener from the attachDragListeners calls at the
                    // end.
                    pageSlots.add(leftInterceptor);

                    RelativeLayout rightInterceptor = new RelativeLayout(appContext);
                    rightInterceptor.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40, pageHeight));
                    rightInterceptor.setX(screenWidth / 40 + pageWidth);
                    viewGroup.addView(rightInterceptor);
                    pageSlots.add(rightInterceptor);

                    // The arguments 5 and 4 lay out a 5-row, 4-column grid holding the 20 tiles
                    // that start at index i.
                    viewGroup.addView(PageBuilder.build(appContext, i, pageWidth, pageHeight, tileWidth, tileHeight, pageTiles, rowGap, false, 5, 4, false, false));
                    pagerAdapter.addPage(viewGroup, pageNumber);
                    pageNumber++;
                }
            }
            // The adapter is notified once, after every new page has been added.
            pagerAdapter.notifyPagesChanged();
            placeMatchingApps(folderItems, totalItems, targetIndices);
        } else {
            placeMatchingApps(folderItems, totalItems, targetIndices);
        }

        // Edit mode is stopped around the change; showFolderTiles afterwards turns dragMode on
        // again, so the home stays in edit mode after a folder is emptied.
        resetDragState(pageTiles);
        resetDragState(bottomTiles);
        if ("pagerList".equals(listKey)) {
            // Removing the folder's views frees its slot; syncTileViews then clears its model
            // because the slot has no child left.
            pageTiles.get(pendingPageIndex).getSlotView().removeAllViews();
        } else if ("bottomList".equals(listKey)) {
            bottomTiles.get(pendingPageIndex).getSlotView().removeAllViews();
        }
        syncTileViews();
        // Clearing the flag and index stops onResume from running this again for the same folder.
        pendingPageUpdate = false;
        pendingPageIndex = -1;
        showFolderTiles(pageTiles);
        showFolderTiles(bottomTiles);
        // A new HomeFragment serves only as the listener object; its click, long-click and drag
        // handlers read MainActivity's static fields rather than fragment state.
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.attachDragListeners(pageTiles);
        homeFragment.attachDragListeners(bottomTiles);
    }

    // Terms layout
    private void showTermsDialog() {
        // The flag defaults to true, so a first run shows the terms screen. It is written back as
        // true here, and the back and resume handling stay off until the flag is set to false.
        if (prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {
            // The terms layout goes into messageLayout's first child, so setupMessageLayout must
            // already have run; earlier content there is removed first.
            RelativeLayout termsHost = (RelativeLayout) AppConstants.messageLayout.getChildAt(0);
            termsHost.removeAllViews();
            termsHost.addView(TermsScreen.buildTermsLayout(appContext, prefs, displayWidth));
            AppConstants.messageLayout.setVisibility(View.VISIBLE);
            prefs.edit().putBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true).apply();
        }
    }

    /**
     * Applies a wallpaper chosen elsewhere and flagged by pendingWallpaper. Setting values
     * starting with "#" are colours, "galleryWallpaper" uses the image path saved in prefs, and
     * anything else is taken as a drawable name. For image wallpapers the blurred bottom strip is
     * recomputed from the new bitmap, and the drawer is opened again at the end.
     */
    private void applyWallpaper() {
        setupBackground();
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
        // any other text after the "#".
        if (AppConstants.settingsCache.get("WALLPAPER").startsWith("#")) {
            String wallpaperColor = AppConstants.settingsCache.get("WALLPAPER");
            drawerLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            dragView.setBackgroundColor(Color.parseColor(wallpaperColor));
            slidingPanel.setBackgroundColor(Color.parseColor(wallpaperColor));
            listBackLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            appBottomLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            headTextLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            searchLayout.setBackgroundColor(Color.parseColor(wallpaperColor));

        } else if (AppConstants.settingsCache.get("WALLPAPER").equals("galleryWallpaper")) {

            Bitmap scaledBitmap = LauncherUtils.decodeScaledBitmap(prefs.getString("GALLERY_IMAGE_FILE_PATH", "none"), appContext);
            // getBitmap returns the decoded bitmap itself; wallpaperBitmap must be updated before
            // the blur calls below crop it.
            wallpaperBitmap = new BitmapDrawable(appContext.getResources(), scaledBitmap).getBitmap();

            HomeFragment.applyBottomBlur();
            HomeFragment.blurBottomWallpaper();

        } else {
            wallpaperResId = getResources().getIdentifier(AppConstants.settingsCache.get("WALLPAPER"), "drawable", getPackageName());
            wallpaperBitmap = BitmapFactory.decodeResource(getResources(), wallpaperResId != 0 ? wallpaperResId : R.drawable.wallpaper1);

            HomeFragment.applyBottomBlur();
            HomeFragment.blurBottomWallpaper();

        }

        if (SetWallPaper.selectedWallpaper != null) {
            SetWallPaper.selectedWallpaper = null;
        }

        if (drawerLayout != null)
            drawerLayout.openDrawer(Gravity.LEFT);
        pendingWallpaper = false;
    }

    /**
     * Paints the wallpaper behind the drawer, drag view, sliding panel and list background. A
     * colour setting also paints the bottom bar, header and search layouts; for image wallpapers
     * those get the blurred strip from applyBottomBlur instead.
     */
    private void setupBackground() {
        if (AppConstants.settingsCache.get("WALLPAPER").startsWith("#")) {
            String wallpaperColor = AppConstants.settingsCache.get("WALLPAPER");
            drawerLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            dragView.setBackgroundColor(Color.parseColor(wallpaperColor));
            slidingPanel.setBackgroundColor(Color.parseColor(wallpaperColor));
            listBackLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            appBottomLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            headTextLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
            searchLayout.setBackgroundColor(Color.parseColor(wallpaperColor));
        } else if (AppConstants.settingsCache.get("WALLPAPER").startsWith("galleryWallpaper")) {
            Bitmap scaledBitmap = LauncherUtils.decodeScaledBitmap(prefs.getString("GALLERY_IMAGE_FILE_PATH", "none"), appContext);
            BitmapDrawable normalDrawable = new BitmapDrawable(appContext.getResources(), scaledBitmap);
            // The same drawable instance is set on all four views.
            drawerLayout.setBackgroundDrawable(normalDrawable);
            dragView.setBackground(normalDrawable);
            slidingPanel.setBackground(normalDrawable);
            listBackLayout.setBackground(normalDrawable);
            wallpaperBitmap = normalDrawable.getBitmap();
        } else {
            // getIdentifier returns 0 when no drawable has that name; the decode and the
            // backgrounds then both fall back to wallpaper1.
            wallpaperResId = getResources().getIdentifier(AppConstants.settingsCache.get("WALLPAPER"), "drawable", getPackageName());
            wallpaperBitmap = BitmapFactory.decodeResource(getResources(), wallpaperResId != 0 ? wallpaperResId : R.drawable.wallpaper1);
            if (wallpaperResId != 0) {
                drawerLayout.setBackgroundResource(wallpaperResId);
                dragView.setBackgroundResource(wallpaperResId);
                slidingPanel.setBackgroundResource(wallpaperResId);
                listBackLayout.setBackgroundResource(wallpaperResId);
            } else {
                drawerLayout.setBackgroundResource(R.drawable.wallpaper1);
                dragView.setBackgroundResource(R.drawable.wallpaper1);
                slidingPanel.setBackgroundResource(R.drawable.wallpaper1);
                listBackLayout.setBackgroundResource(R.drawable.wallpaper1);
            }
        }
    }

    /**
     * Hands tempPhotoFile's path to the crop activity with scaling on and an aspect of 2:3, such
     * as 400×600; the result returns to onActivityResult as request 3.
     */
    private void startCrop() {

        Intent i = new Intent(this, CropImage.class);

        i.putExtra(CropImage.IMAGE_PATH, tempPhotoFile.getPath());
        i.putExtra(CropImage.SCALE, true);

        i.putExtra(CropImage.ASPECT_X, 2);
        i.putExtra(CropImage.ASPECT_Y, 3);

        startActivityForResult(i, 3);
    }

    /**
     * Copies view references and identity of the tile at selectedIndex into a new snapshot. It
     * always reads pageTiles, so selectedIndex must be a valid index there; it is −1 after a drag
     * ends. The folder list is copied only for folder tiles.
     */
    private static void copySelectedTile() {
        selectedSnapshot = new AppItem();
        selectedSnapshot.setTileView(pageTiles.get(selectedIndex).getTileView());
        selectedSnapshot.setTileLayout(pageTiles.get(selectedIndex).getTileLayout());
        selectedSnapshot.setLabelView(pageTiles.get(selectedIndex).getLabelView());
        if (pageTiles.get(selectedIndex).getTileType() != null && pageTiles.get(selectedIndex).getTileType().equals("FOLDER"))
            selectedSnapshot.setFolderList(pageTiles.get(selectedIndex).getFolderList());
        selectedSnapshot.setIconView(pageTiles.get(selectedIndex).getIconView());
        selectedSnapshot.setPackageName(pageTiles.get(selectedIndex).getPackageName());
        selectedSnapshot.setTileType(pageTiles.get(selectedIndex).getTileType());
    }

    /**
     * Clears simple tiles whose package is no longer installed, in both lists, then re-syncs the
     * models and listeners. Folders and the apps inside them are not checked. onResume runs it
     * when pendingRefresh is set.
     */
    private void removeUninstalledApps() {
        if (pageTiles != null) {
            for (int i = 0; i < pageTiles.size(); i++) {
                if (pageTiles.get(i).getTileView() != null) {
                    // The package tag is passed to isPackageInstalled exactly as stored on the
                    // tile.
                    String packageRef = String.valueOf(pageTiles.get(i).getTileView().getTag(R.string.PACKAGE_NAME));
                    String type = String.valueOf(pageTiles.get(i).getTileView().getTag(R.string.APP_TYPE));
                    if ("SIMPLE".equals(type) && packageRef != null && !LauncherUtils.isPackageInstalled(packageRef, this)) {
                        // Each removal stops edit mode, empties the slot, then restarts the shake
                        // through showFolderTiles, which sets dragMode again, so the home ends in
                        // edit mode after any removal.
                        resetDragState(pageTiles);
                        resetDragState(bottomTiles);
                        pageTiles.get(i).getSlotView().removeAllViews();

                        showFolderTiles(pageTiles);
                        showFolderTiles(bottomTiles);
                    }
                }
            }
        }
        if (bottomTiles != null) {
            for (int i = 0; i < bottomTiles.size(); i++) {
                if (bottomTiles.get(i).getTileView() != null) {
                    String packageRef = String.valueOf(bottomTiles.get(i).getTileView().getTag(R.string.PACKAGE_NAME));
                    String type = String.valueOf(bottomTiles.get(i).getTileView().getTag(R.string.APP_TYPE));
                    if ("SIMPLE".equals(type) && packageRef != null && !LauncherUtils.isPackageInstalled(packageRef, this)) {
                        resetDragState(pageTiles);
                        resetDragState(bottomTiles);

                        bottomTiles.get(i).getSlotView().removeAllViews();

                        showFolderTiles(pageTiles);
                        showFolderTiles(bottomTiles);
                    }
                }
            }
        }
        // Emptied slots have no child now, so syncTileViews clears their models.
        syncTileViews();
        pendingRefresh = false;
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.attachDragListeners(pageTiles);
        homeFragment.attachDragListeners(bottomTiles);
    }

    /**
     * Maps a touch position along the side index to a section. For example, 520 px over 26
     * sections is 20 px each, so a touch at 130 selects section 6. Positions above the top or past
     * the end are ignored.
     */
    public void scrollToSideIndex() {

        // The height is read again on every call, so a layout change after buildSideIndex is taken
        // into account.
        sideIndexHeight = findViewById(R.id.sideIndexOfAlpha).getHeight();
        double sectionHeight = (1.0 * sideIndexHeight / sideIndexSize);
        // sideIndexSize counts sections, not shown letters, so each section gets an equal share of
        // the height even when only every second letter is drawn. If it is 0 the division gives
        // Infinity or NaN, the cast yields 0, and the size check below rejects the touch.
        int index = (int) (sideIndexY / sectionHeight);
        if (index >= 0 && index < SECTION_INDEX.size()) {
            Object[] section = SECTION_INDEX.get(index);
            // Only the section's letter is used; LETTER_INDEX turns it into the grid position of
            // that letter's header.
            int offset = LETTER_INDEX.get(section[0]);
            appListView.setSelection(offset);
            letterOverlay.setText(String.valueOf(section[0]));
        }
    }

    // Message layout
    public void setupMessageLayout() {

        // Stores the message overlay in AppConstants, gives it a click handler that hides it, and
        // keeps it hidden until showTermsDialog or another caller fills it.
        AppConstants.messageLayout = findViewById(R.id.msgLayout);
        AppConstants.messageLayout.setOnClickListener(new HideViewClickListener(this));
        AppConstants.messageLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 returns a picked image and 3 a cropped one; 2 is accepted and ignored. A
        // result other than RESULT_OK returns before super is called.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1:
                // The picked content is copied into tempPhotoFile because startCrop hands the crop
                // activity a file path, not a content URI.
                try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fileOutputStream = new FileOutputStream(tempPhotoFile)) {
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCrop();

                } catch (Exception e) {
                    // A failed copy is only logged, and cropping does not start.
                    Log.e("IMAGE_CROP", "Error while creating temp file", e);
                }
                break;
            case 2:
                break;
            case 3:
                String path = data.getStringExtra(CropImage.IMAGE_PATH);
                // Without a path in the result the method returns without saving and without
                // calling super.
                if (path == null) {

                    return;
                }
                // The bitmap is read from tempPhotoFile, the path passed as IMAGE_PATH in
                // startCrop, not from the path returned in the result.
                Bitmap bitmap = BitmapFactory.decodeFile(tempPhotoFile.getPath());
                saveCroppedImage(bitmap);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // Runs only once the terms flag is false, and super.onBackPressed is never called, so Back
        // never finishes this activity. It saves the layout when editing, collapses the panel,
        // saves and closes an open folder, closes the drawer and leaves edit mode.
        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {

            saveLayoutIfEditing();
            if (slidingPanel != null && slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }

            if (pageFrame != null) {
                if (targetTile != null) {
                    ("bottomList".equals(listKey) ? bottomTiles : pageTiles).get(selectedIndex).setAppName(targetTile.getChildAt(0).getTag(R.string.APP_NAME).toString());
                    DatabaseManager saveDatabaseManager = new DatabaseManager(appContext);
                    saveDatabaseManager.open();
                    saveDatabaseManager.saveLayout(pageTiles, bottomTiles);
                    saveDatabaseManager.close();
                }
                // closeFolder animates only when a folder is showing, but it always clears
                // targetTile.
                closeFolder();
            }

            if (drawerLayout != null)
                drawerLayout.closeDrawer(Gravity.LEFT);

            if (pageTiles != null && bottomTiles != null) {
                resetDragState(pageTiles);
                resetDragState(bottomTiles);
            }
            dragMode = false;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentActivity = this;

        // Apps are loaded first because AppLoadTask and the fragment's default layout both read
        // launchableApps.
        launchableApps = loadLaunchableApps(this);

        DatabaseManager database = new DatabaseManager(this);
        database.open();
        // reloadSettings runs before the first read of AppConstants.settingsCache at the wallpaper
        // check below.
        database.reloadSettings();
        savedNotes = database.getSavedNotes();
        database.close();

        displayWidth = getResources().getDisplayMetrics().widthPixels;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else { // Use internal storage
            tempPhotoFile = new File(getFilesDir(), "temp_photo.jpg");
        }

        // prefs is assigned here; the fragment and the methods below read it through the static
        // field, so nothing may use it earlier in onCreate.
        prefs = getSharedPreferences("com.alvaria.imetro.theme", Context.MODE_PRIVATE);
        appContext = this;
        // Only the bitmap is decoded here; setupBackground paints the views after setContentView
        // and the lookups.
        if (AppConstants.settingsCache.get("WALLPAPER").equals("galleryWallpaper")) {
            wallpaperBitmap = LauncherUtils.decodeScaledBitmap(prefs.getString("GALLERY_IMAGE_FILE_PATH", "none"), this);
        } else {
            wallpaperResId = getResources().getIdentifier(AppConstants.settingsCache.get("WALLPAPER"), "drawable", getPackageName());
            wallpaperBitmap = BitmapFactory.decodeResource(getResources(), wallpaperResId != 0 ? wallpaperResId : R.drawable.wallpaper1);
        }

        // The layout must be inflated before any findViewById call below.
        setContentView(R.layout.activity_main);
        MobileAds.initialize(this, getString(R.string.ads_app_id));
        LauncherUtils.initInterstitialAd(appContext);

        pageFrame = findViewById(R.id.container);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // A recreate keeps the HomeFragment that the FragmentManager restores.
        if (savedInstanceState == null)
            fragmentTransaction.add(R.id.container, HomeFragment.newInstance());
        // commit is asynchronous, so HomeFragment.onCreateView, which sizes slidingPanel,
        // headTextLayout, arrowLayout and other static views, runs after they are looked up below.
        fragmentTransaction.commit();

        // The drawer fragment is declared in the layout; its setUp call comes further down, once
        // drawerLayout is found.
        navigationDrawer = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        drawerLayout = findViewById(R.id.drawer_layout);
        arrowLayout = findViewById(R.id.arrowLay);
        headTextLayout = findViewById(R.id.headTextLay);
        appBottomLayout = findViewById(R.id.appBottomLayout);
        bottomUpIcon = findViewById(R.id.bottomUp);
        dragView = findViewById(R.id.dragView);
        searchLayout = findViewById(R.id.searchLayout);
        appListView = findViewById(R.id.listView);

        searchEditText = findViewById(R.id.bindappsearchEt);
        clearSearchIcon = findViewById(R.id.imageViewClose);
        searchIcon = findViewById(R.id.searchIv);
        allAppsLabel = findViewById(R.id.allAppTv);
        searchLayoutInner = findViewById(R.id.searchLayout1);

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchIcon.setOnClickListener(new ClearSearchListener(this));

        sideIndexLayout = findViewById(R.id.sideIndexOfAlpha);
        // A HashSet replaces the LinkedHashSet from the field initializer; buildSideIndex uses it
        // only to reject a repeated letter, so order does not matter.
        sideIndexLetters = new HashSet<String>();
        appsByLetter = new LinkedHashMap<String, ArrayList<AppEntry>>();
        letterCounts = new LinkedHashMap<String, Integer>();

        sideIndexMain = findViewById(R.id.alphabetSideIndexMain);
        letterOverlay = findViewById(R.id.alphabetSideIndexTextViewMain);
        listBackLayout = findViewById(R.id.listViewBackLay);

        slidingPanel = findViewById(R.id.sliding_layout);
        slidingPanel.addPanelSlideListener(new PanelSlideAlphaListener(this));
        slidingPanel.setFadeOnClickListener(new CollapsePanelListener(this));

        // onPreExecute runs on this thread straight away and clears SECTION_INDEX and
        // LETTER_INDEX; the list and side index are built later in onPostExecute on the main
        // thread.
        new AppLoadTask(this).execute(new String[0]);
        gestureDetector = new GestureDetector(this, new ScrollGestureListener(this));
        appListView.setOnTouchListener(new HideOverlayTouchListener(this));

        // Painted after all views are found, since a colour wallpaper also paints searchLayout,
        // headTextLayout and appBottomLayout.
        setupBackground();

        navigationDrawer.setUp(R.id.navigation_drawer, drawerLayout);

        folderContainer = findViewById(R.id.foldercontainer);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        TileRefresher refresher = new TileRefresher(this);
        refresher.setStateCallback(new MainActivityResetListener(this));
        refresher.refresh();

        // The first-open setting is cleared in the cache and saved to the database, but only when
        // the drawer layout exists.
        if (AppConstants.settingsCache.get("openAppFirstTime").equals("1")) {
            if (drawerLayout != null) {
                AppConstants.settingsCache.put("openAppFirstTime", "0");
                DatabaseManager dbManager = new DatabaseManager(this);
                dbManager.open();
                dbManager.saveSetting("openAppFirstTime", "0");
                dbManager.close();
            }
        }

        // On the first run, or when the installed version code is higher than the stored one, the
        // counters are reset: ads count 1, rating not done, rater running index 1 and target 9,
        // and the new version code is stored.
        if (prefs.getBoolean(AppConstants.firstTimeKey, true) || LauncherUtils.getAppVersionCode(this) > prefs.getInt(AppConstants.storeVersionCodeKey, 1)) {
            prefs.edit().putBoolean(AppConstants.firstTimeKey, false).apply();
            prefs.edit().putInt(AppConstants.adsCountKey, 1).apply();
            prefs.edit().putBoolean(AppConstants.ratingDoneKey, false).apply();
            prefs.edit().putInt(AppConstants.raterRunningIndexKey, 1).apply();
            prefs.edit().putInt(AppConstants.raterTargetIndexKey, 9).apply();
            prefs.edit().putInt(AppConstants.storeVersionCodeKey, LauncherUtils.getAppVersionCode(this)).apply();
        }
        // The locale is applied after the layout is inflated; strings loaded later, such as those
        // set in onCreateView, use it.
        applyLocale();

        // This must run before showTermsDialog, which draws into AppConstants.messageLayout.
        setupMessageLayout();

        showTermsDialog();

        LauncherUtils.setTransparentNavBar(currentActivity);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_LOG_SMS_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prefs.edit().putBoolean(AppConstants.readCallLogPermissionKey, true).apply();
            } else {
                prefs.edit().putBoolean(AppConstants.readCallLogPermissionKey, false).apply();
            }

            if (grantResults.length >= 2 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                prefs.edit().putBoolean(AppConstants.readSmsPermissionKey, true).apply();
            } else {
                prefs.edit().putBoolean(AppConstants.readSmsPermissionKey, false).apply();
            }
        } else if (requestCode == 25) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
                prefs.edit().putBoolean(AppConstants.readWritePermissionKey, true).apply();
            } else {
                prefs.edit().putBoolean(AppConstants.readWritePermissionKey, false).apply();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applies work left pending by other screens, then handles the rating prompt, the ad count
        // and the write-settings check. Everything is skipped while the terms flag is still true.
        if (!prefs.getBoolean("IS_TERM_CONDITION_DIALOG_OPEN", true)) {

            if (pendingRefresh) {
                removeUninstalledApps();
            }
            // The −1 check keeps rebuildPages from indexing a list when no folder was chosen.
            if (pendingPageUpdate && pendingPageIndex != -1) {
                rebuildPages();
            }
            if (pendingWallpaper) {
                applyWallpaper();
                pendingWallpaper = false;
            }

            // When AppConstants.themeColorChanged is set, the app list adapter is rebuilt with the
            // current theme colour and the flag is cleared.
            if (AppConstants.themeColorChanged) {
                String themeColor = prefs.getString("THEME_COLOR", "#800050EF");
                // A new adapter is built from appsByLetter so the list takes on the new colour;
                // #800050EF is used when no colour was saved.
                appListAdapter = new TileGridAdapter(this, appsByLetter, screenWidth, themeColor);
                appListView.setAdapter(appListAdapter);
                AppConstants.themeColorChanged = false;
            }

            // The rater index counts resumes. Below the target (9 by default) the next index is
            // passed to updateRatingState; once the index reaches the target, updateRatingState
            // gets 0 and 4 and the rating dialog is shown.
            if (!prefs.getBoolean(AppConstants.ratingDoneKey, false)) {
                int raterIndex = prefs.getInt(AppConstants.raterRunningIndexKey, 1);
                if (raterIndex >= prefs.getInt(AppConstants.raterTargetIndexKey, 9)) {
                    LauncherUtils.updateRatingState(0, 4, prefs);
                    RateDialog.show(this, prefs);
                } else {
                    raterIndex++;
                    LauncherUtils.updateRatingState(raterIndex, 0, prefs);
                }
            }

            LauncherUtils.showAdAfterLaunches(appContext);

            // Runs only on API 23 and later, where Settings.System.canWrite exists, and only until
            // the permission has once been seen as granted.
            if (!prefs.getBoolean(AppConstants.writeSettingsPermissionKey, false) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(appContext)) {
                    prefs.edit().putBoolean(AppConstants.writeSettingsPermissionKey, true).apply();
                    try {
                        if (prefs.getBoolean(AppConstants.writeSettingsPermissionKey, false)) {
                            // Reading the setting throws SettingNotFoundException if it is
                            // missing; the exception is only printed and savedBrightness keeps its
                            // value.
                            savedBrightness = Settings.System.getInt(appContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                        }
                    } catch (Settings.SettingNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    prefs.edit().putBoolean(AppConstants.writeSettingsPermissionKey, false).apply();
                }
            }
        }
    }

    /**
     * Fills the side index with letter labels from SECTION_INDEX, halving the count until each
     * label has at least 20 px. Example: a 400 px view has room for 20; 26 sections halve to 13,
     * the step is 26/13 = 2, so sections 1, 3, …, 25 are shown. Each label gets weight 1, so they
     * share the height evenly.
     */
    public void buildSideIndex() {
        LinearLayout sideIndexView = findViewById(R.id.sideIndexOfAlpha);
        sideIndexView.removeAllViews();
        sideIndexLetters.clear();
        sideIndexSize = SECTION_INDEX.size();
        // With no sections there are no labels and no touch listener.
        if (sideIndexSize < 1)
            return;
        // The integer division happens before floor. If the view is not laid out yet its height is
        // 0, chars is 0, halving runs down to 0 and the step falls back to 1, so every letter is
        // shown.
        int chars = (int) Math.floor(sideIndexView.getHeight() / 20);
        int indexSize = sideIndexSize;
        while (indexSize > chars) {
            indexSize = indexSize / 2;
        }
        double delta;
        if (indexSize > 0) {
            // Integer division happens before widening: 27 sections with 13 shown give a step of
            // 2, not 2.08, so 14 labels result.
            delta = sideIndexSize / indexSize;
        } else {
            delta = 1;
        }
        for (double i = 1; i <= sideIndexSize; i = i + delta) {
            // i counts from 1, so 1 is subtracted to index the list.
            Object[] sectionObj = SECTION_INDEX.get((int) i - 1);
            String letter = sectionObj[0].toString();
            // A letter already added is skipped, so two sections with the same letter show one
            // label.
            if (sideIndexLetters.add(letter)) {
                sideIndexLetter = new TextView(this);
                sideIndexLetter.setText(letter);
                sideIndexLetter.setGravity(Gravity.CENTER);
                sideIndexLetter.setTypeface(null, Typeface.NORMAL);
                sideIndexLetter.setTextSize(14);
                sideIndexLetter.setTextColor(Color.parseColor("#FFFFFF"));
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                sideIndexLetter.setLayoutParams(lp);
                sideIndexView.addView(sideIndexLetter);
            }
        }
        sideIndexHeight = sideIndexView.getHeight();
        sideIndexView.setOnTouchListener(new TouchTrackListener(this));
    }

    /**
     * Reverses showFolderAnimated over 400 ms: the folder panel shrinks from 1 to 0.19 and fades
     * out while the page frame zooms back from 5.8 to 1 and the folder tile fades in. Nothing
     * animates unless folderAnimating is set. refreshFolderPage then rebuilds the folder tile, and
     * targetTile is nulled last because refreshFolderPage still reads it.
     */
    public void closeFolder() {
        if (folderAnimating) {
            folderOpen = false;
            folderAnimating = false;
            targetTile.setVisibility(View.VISIBLE);
            folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
            folderContainer.setPivotY(folderContainer.getLayoutParams().height / 2);
            if ("pagerList".equals(listKey)) {
                pageFrame.setPivotX(targetTile.getX());
                pageFrame.setPivotY(targetTile.getY());

                AnimatorSet as = new AnimatorSet();
                // Translations undo the opening move. Example: a 256 px slot at x 300, y 600: the
                // page starts shifted by −(300 + 256 + 85) = −641 in x and 256 − 600 = −344 in y,
                // and the panel moves from 0 to (300 + 5·gapUnit, 600 − 4·gapUnit).
                as.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 1f, 0.19f))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 1f, 0.19f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 5.8f, 1f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 5.8f, 1f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X,
                                -targetTile.getX() - targetTile.getLayoutParams().width - targetTile.getLayoutParams().width / 3, 0f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_Y,
                                targetTile.getLayoutParams().height / 2 + targetTile.getLayoutParams().height / 2 - targetTile.getY(), 0f))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X, 0f, targetTile.getX() + gapUnit * 5))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y, 0f, targetTile.getY() - gapUnit * 4))
                        .with(ObjectAnimator.ofFloat(targetTile, View.ALPHA, 0f, 1f))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 1f, 0f));
                // Same 400 ms duration and easing as the opening animation, so both directions
                // match.
                as.setDuration(400);
                as.setInterpolator(new DecelerateInterpolator());
                as.addListener(new PrimaryTilesAnimatorListener(this));
                as.start();

                // Runs right after the animation starts, not when it ends, so the list changes
                // happen while the panel is still fading.
                refreshFolderPage(pageTiles, false);
            } else if ("bottomList".equals(listKey)) {
                // Bottom-bar folders use the same motion with extra vertical terms: the pivot
                // moves down by screenHeight + 1.5·bottomBarHeight (1920 + 495 = 2415 with a 330
                // px bar) and the page's y travel grows by screenHeight + 2·bottomBarHeight −
                // bottomBarHeight/4 (1920 + 660 − 82 = 2498).
                pageFrame.setPivotX(targetTile.getX());
                pageFrame.setPivotY(targetTile.getY() + (screenHeight + bottomBarHeight + bottomBarHeight / 2));

                AnimatorSet as = new AnimatorSet();
                as.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 1f, 0.19f))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 1f, 0.19f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 5.8f, 1f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 5.8f, 1f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X,
                                -targetTile.getX() - targetTile.getLayoutParams().width - targetTile.getLayoutParams().width / 3, 0f))
                        .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_Y,
                                targetTile.getLayoutParams().height / 2 + targetTile.getLayoutParams().height / 2 - targetTile.getY()
                                        + (screenHeight + bottomBarHeight * 2 - bottomBarHeight / 4), 0f))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X, 0f, targetTile.getX() + gapUnit * 5))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y, 0f,
                                targetTile.getY() + (screenHeight - bottomBarHeight - bottomBarHeight / 4 + gapUnit * 4) - gapUnit * 4))
                        .with(ObjectAnimator.ofFloat(targetTile, View.ALPHA, 0f, 1f))
                        .with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 1f, 0f));
                as.setDuration(400);
                as.setInterpolator(new DecelerateInterpolator());
                as.addListener(new SecondaryTilesAnimatorListener(this));
                as.start();
                refreshFolderPage(bottomTiles, true);
            }
        }
        targetTile = null;
    }

    /**
     * Opens the folder at targetTile: createFolderOverlay builds the overlay, then the page frame
     * zooms from 1 to 5.8 around the tile while the panel grows from 0.19 to 1 (0.19 × 5.8 ≈ 1.1,
     * close to reciprocal) and slides from the tile to its resting place. targetTile, listKey and
     * selectedIndex must be set first; folderAnimating is set only after the animation starts.
     */
    public void showFolderAnimated(String action) {
        folderOpen = true;
        // The returned label is the folder tile's name view, faded out with the tile during the
        // zoom.
        TextView labelView = createFolderOverlay(action, null);
        if ("pagerList".equals(listKey)) {
            AnimatorSet as = new AnimatorSet();
            as.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 0.19f, 1f))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 0.19f, 1f))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 1f, 5.8f))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 1f, 5.8f))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X,
                            0f, -targetTile.getX() - targetTile.getLayoutParams().width - targetTile.getLayoutParams().width / 3))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_Y,
                            0f, targetTile.getLayoutParams().height / 2 + targetTile.getLayoutParams().height / 2 - targetTile.getY()))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X, targetTile.getX() + gapUnit * 5, 0f))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y, targetTile.getY() - gapUnit * 4, 0f))
                    .with(ObjectAnimator.ofFloat(targetTile, View.ALPHA, 1f, 0f))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 0f, 1f))
                    .with(ObjectAnimator.ofFloat(labelView, View.ALPHA, 1f, 0f));
            as.setDuration(400);
            as.setInterpolator(new DecelerateInterpolator());
            as.addListener(new PrimaryRevealAnimatorListener(this));
            as.start();
        } else if ("bottomList".equals(listKey)) {
            // Same motion for a bottom-bar folder, with the extra vertical offsets described in
            // closeFolder.
            AnimatorSet as = new AnimatorSet();
            as.play(ObjectAnimator.ofFloat(folderContainer, View.SCALE_X, 0.19f, 1f))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.SCALE_Y, 0.19f, 1f))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_X, 1f, 5.8f))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.SCALE_Y, 1f, 5.8f))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_X,
                            0f, -targetTile.getX() - targetTile.getLayoutParams().width - targetTile.getLayoutParams().width / 3))
                    .with(ObjectAnimator.ofFloat(pageFrame, View.TRANSLATION_Y,
                            0f, targetTile.getLayoutParams().height / 2 + targetTile.getLayoutParams().height / 2 - targetTile.getY()
                                    + (screenHeight + bottomBarHeight * 2 - bottomBarHeight / 4)))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_X, targetTile.getX() + gapUnit * 5, 0f))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.TRANSLATION_Y,
                            targetTile.getY() + (screenHeight - bottomBarHeight - bottomBarHeight / 4 + gapUnit * 4) - gapUnit * 4, 0f))
                    .with(ObjectAnimator.ofFloat(targetTile, View.ALPHA, 1f, 0f))
                    .with(ObjectAnimator.ofFloat(folderContainer, View.ALPHA, 0f, 1f))
                    .with(ObjectAnimator.ofFloat(labelView, View.ALPHA, 1f, 0f));
            as.setDuration(400);
            as.setInterpolator(new DecelerateInterpolator());
            as.addListener(new SecondaryRevealAnimatorListener(this));
            as.start();
        }
        folderAnimating = true;
    }

    /**
     * Puts folderItems[targetIndices[k]] into the k-th free unlocked slot from index 20 and
     * returns once totalItems are placed. If the slots run out first the rest stays unplaced;
     * rebuildPages adds pages beforehand for that reason. Example: targetIndices [0, 2] with free
     * slots 21 and 25 put item 0 at 21 and item 2 at 25.
     */
    private void placeMatchingApps(List<AppItem> folderItems, int totalItems, List<Integer> targetIndices) {
        if (folderItems.size() > 0 && targetIndices.size() > 0 && pageTiles != null) {
            int itemIndex = 0;
            for (int i = 20; i < pageTiles.size(); i++) {
                if (pageTiles.get(i).getTileView() == null && !pageTiles.get(i).isLocked()
                        && folderItems.get(targetIndices.get(itemIndex)).getPackageName() != null
                        && !folderItems.get(targetIndices.get(itemIndex)).getPackageName().equals("")) {
                    pageTiles.get(i).getSlotView().addView(LauncherUtils.createAppTile(appContext, folderItems, tileWidth, tileHeight, gapUnit, targetIndices.get(itemIndex), pageTiles.get(i).getSlotView()));
                    if (itemIndex == totalItems - 1)
                        return;
                    itemIndex++;
                }
            }
        }
    }

    /**
     * Copies 1 KB at a time until read returns −1. Neither stream is closed here; the caller owns
     * both, and an empty input writes nothing.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                return;
            } else {
                output.write(buffer, 0, bytesRead);
            }
        }
    }

    /**
     * Same placement as placeMatchingApps, but for pendingTiles in order: each free unlocked slot
     * from index 20 takes the next entry, and the method returns once appEntriesSize entries have
     * been placed.
     */
    private void fillSlotsFromList(int appEntriesSize) {

        int appEntriesArrayIndex = 0;
        if (pendingTiles.size() > 0 && pageTiles != null) {
            for (int i = 20; i < pageTiles.size(); i++) {
                if (pageTiles.get(i).getTileView() == null && !pageTiles.get(i).isLocked()) {
                    if (pendingTiles.get(appEntriesArrayIndex).getPackageName() != null && !pendingTiles.get(appEntriesArrayIndex).getPackageName().equals("")) {
                        pageTiles.get(i).getSlotView().addView(LauncherUtils.createAppTile(appContext, pendingTiles, tileWidth, tileHeight, gapUnit, appEntriesArrayIndex, pageTiles.get(i).getSlotView()));
                        if (appEntriesArrayIndex == appEntriesSize - 1)
                            return;
                        else
                            appEntriesArrayIndex++;
                    }
                }
            }
        }
    }

    /**
     * The file is named with the current milliseconds. The name is stored in
     * AppConstants.croppedImageName before CropImageMessage starts. PNG is lossless, so the quality
     * argument has no effect.
     */
    private void saveCroppedImage(Bitmap bitmap) {

        File sdCard = Environment.getExternalStorageDirectory();
        AppConstants.croppedImageName = String.valueOf(System.currentTimeMillis()) + ".png";
        // If the folder can't be created, opening the stream throws, the error is printed and
        // CropImageMessage is not started.
        File dir = new File(sdCard + "/com.alvaria.imetro.theme/");
        dir.mkdirs();
        File file = new File(dir, AppConstants.croppedImageName);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            startActivity(new Intent(this, CropImageMessage.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries every activity that answers MAIN with the LAUNCHER category, so an app with two
     * launcher activities yields two entries. Each entry gets its label and activity name
     * resolved. A package that vanishes between the query and getApplicationInfo throws
     * NameNotFoundException and is skipped. The result is sorted with APP_COMPARATOR.
     */
    public ArrayList<AppEntry> loadLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent openIntent = new Intent(Intent.ACTION_MAIN, null);
        openIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(openIntent, 0);
        ArrayList<AppEntry> appList = new ArrayList<AppEntry>();
        for (ResolveInfo info : resolveInfos) {
            try {
                ApplicationInfo appInfo = pm.getApplicationInfo(info.activityInfo.packageName, PackageManager.GET_META_DATA);
                AppEntry entry = new AppEntry(context, appInfo, info);
                entry.resolveLabel();
                entry.resolveActivityName();
                // An app with an empty label gets a fixed placeholder as its custom name instead
                // of an empty one.
                if (entry.getLabel().isEmpty() || entry.getLabel().equals("")) {
                    String label = "zzzzzzzzzzzzzzzzzzzzyyyyxxxwwwvvvuuutttsss";
                    entry.setCustomName(label);
                } else {
                    entry.setCustomName(entry.getLabel());
                }
                appList.add(entry);
            } catch (PackageManager.NameNotFoundException e1) {
            }
        }
        Collections.sort(appList, APP_COMPARATOR);
        return appList;
    }

    /**
     * Rebuilds the open folder's tile after the overlay closes: keeps the folder entries that have
     * a tile view, pads them to a whole number of 9-entry pages, stores that list and rebuilds the
     * folder view in its slot. Drag mode is stopped for the rebuild and restored if it was on.
     * Only ArrayIndexOutOfBoundsException is caught and printed. refreshPages then places any
     * pendingTiles.
     */
    private void refreshFolderPage(List<AppItem> objAppEntries, boolean isBottom) {
        boolean wasDragMode = dragMode;
        if (wasDragMode) {
            resetDragState(objAppEntries);
        }
        if (targetTile != null && targetTile.getChildCount() > 0) {
            try {
                List<AppItem> usableEntries = objAppEntries.get(selectedIndex).getFolderList();
                final List<AppItem> entries = new ArrayList<AppItem>();
                if (usableEntries != null) {
                    for (int j = 0; j < usableEntries.size(); j++) {
                        // Only entries with a tile view are kept; empty placeholders are dropped
                        // here and made again by the padding below.
                        if (usableEntries.get(j).getTileView() != null)
                            entries.add(usableEntries.get(j));
                    }

                    int increment = 1;
                    int slot = entries.size();
                    // Finds the smallest multiple of 9 that holds the entries. Example: 10 entries
                    // → 9 < 10 makes increment 2, 18 ≥ 10 stops, slotDiff 8 pads to 18. With no
                    // entries slotDiff is 9, giving one empty page.
                    while (true) {
                        if (((9 * increment) < entries.size()))
                            increment = increment + 1;
                        else
                            break;
                    }
                    int slotDiff = (9 * increment) - entries.size();
                    if (slotDiff != 0) {
                        for (int j = 0; j < slotDiff; j++, slot++) {
                            AppItem emptyItem = new AppItem();
                            // Padding slots are numbered upward from the kept count, e.g. 10 to 17
                            // for 10 kept entries, all on page 1.
                            emptyItem.setSlot(slot);
                            emptyItem.setPage(1);
                            emptyItem.setIndex(slot);
                            entries.add(emptyItem);
                        }
                    }
                    // targetTile is the folder's slot; its old view is removed before the rebuilt
                    // folder view is added to that slot.
                    targetTile.removeAllViews();

                    if (entries.size() != 0) {
                        objAppEntries.get(selectedIndex).setFolderList(entries);

                        // Inner folder slots are three quarters of a tile, e.g. 256 − 64 = 192 px.
                        int slotWidth = tileWidth - tileWidth / 4;
                        int slotHeight = tileWidth - tileWidth / 4;
                        objAppEntries.get(selectedIndex).getSlotView().addView(FolderViewBuilder.build(appContext, objAppEntries, tileWidth, tileHeight, gapUnit, slotWidth, slotHeight, selectedIndex, false, false, objAppEntries.get(selectedIndex).getSlotView()));

                    }
                    syncTileViews();
                    HomeFragment homeFragment = new HomeFragment();
                    homeFragment.attachDragListeners(objAppEntries);

                    if (wasDragMode)
                        MainActivity.showFolderTiles(objAppEntries);
                }
            } catch (ArrayIndexOutOfBoundsException ae) {
                ae.printStackTrace();
            }
        }
        // Runs whether or not the folder was rebuilt, so pendingTiles is always placed and
        // cleared.
        refreshPages(wasDragMode);
    }

    /**
     * Turns drag mode off and stops the shake on every tile. It always recurses into folders; one
     * saved empty is read back with an empty list.
     */
    public static void resetDragState(List<AppItem> objAppEntries) {
        dragMode = false;
        for (int i = 0; i < objAppEntries.size(); i++) {
            if (objAppEntries.get(i).getTileView() != null) {
                String type = String.valueOf(objAppEntries.get(i).getTileView().getTag(R.string.APP_TYPE));
                if (type.equals("FOLDER")) {
                    objAppEntries.get(i).getOverlayView().setVisibility(View.GONE);
                    objAppEntries.get(i).getTileView().clearAnimation();
                    resetDragState(objAppEntries.get(i).getFolderList());
                } else if (type.equals("SIMPLE")) {
                    if (objAppEntries.get(i).getOverlayView() != null && objAppEntries.get(i).getTileView() != null) {
                        objAppEntries.get(i).getOverlayView().setVisibility(View.GONE);
                        objAppEntries.get(i).getTileView().clearAnimation();
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the folder layer: a holder for the folder's pager and, above it, a name bar with an
     * editable name and a clear button, plus listeners for renaming and closing. On a 1080×1920
     * screen with gapUnit 10 the holder sits at (98, 465) and the name bar at (98, 285), 1080 −
     * 216 + 20 = 884 wide. targetTile must hold the folder's container, whose label view is
     * returned.
     */
    private TextView createFolderOverlay(String action, List<AppItem> objAppEntries) {
        folderContainer.removeAllViews();
        folderContainer.setVisibility(View.VISIBLE);
        folderContainer.setAlpha(1);

        RelativeLayout newLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams lps1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        newLayout.setX((screenWidth / 10) - gapUnit);
        newLayout.setY((screenHeight / 4) - gapUnit - gapUnit / 2);
        newLayout.setLayoutParams(lps1);
        folderContainer.addView(newLayout);

        folderNameLayout = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams((screenWidth - (screenWidth / 5) + (2 * gapUnit)), ViewGroup.LayoutParams.WRAP_CONTENT);
        folderNameLayout.setLayoutParams(mainLayoutParam);
        folderNameLayout.setX((screenWidth / 10) - gapUnit);
        folderNameLayout.setY((screenHeight / 4) - gapUnit - gapUnit / 2 - (18 * gapUnit));

        EditText folderNameEdit = new EditText(appContext);
        folderNameEdit.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        folderNameEdit.setTextSize(20);
        folderNameEdit.setTextColor(Color.WHITE);
        folderNameEdit.setGravity(Gravity.CENTER);
        folderNameEdit.setTypeface(null, Typeface.BOLD);
        folderNameEdit.setBackgroundColor(Color.TRANSPARENT);
        folderNameEdit.setPadding(4 * gapUnit, 2 * gapUnit, 4 * gapUnit, 2 * gapUnit);
        folderNameLayout.addView(folderNameEdit);
        folderContainer.addView(folderNameLayout);

        ImageView closeButton = new ImageView(appContext);
        // The clear button is 10 gap units square and sits at the right end of the name bar,
        // centred vertically.
        mainLayoutParam = new RelativeLayout.LayoutParams(10 * gapUnit, 10 * gapUnit);
        mainLayoutParam.setMargins(0, 0, 2 * gapUnit, 0);
        mainLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        mainLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL, 1);

        closeButton.setImageResource(R.drawable.cross);
        closeButton.setLayoutParams(mainLayoutParam);
        closeButton.setScaleType(ImageView.ScaleType.FIT_XY);
        folderNameLayout.addView(closeButton);

        folderNameEdit.setOnKeyListener(new AppNameKeyListener(this, folderNameEdit));
        closeButton.setOnClickListener(new ClearTextClickListener(this, folderNameEdit));
        folderContainer.setOnClickListener(new AppRenameListener(this, folderNameEdit));
        folderNameEdit.setOnTouchListener(new ImageTouchListener(this, closeButton));

        // "openFolder" reads the folder at selectedIndex in the list listKey names and sets the
        // zoom pivots; "createAndOpenFolder" reads the list from the new folder container's tag;
        // "openFolderForRecursiveClick" uses the list passed in and leaves the pivots as they are.
        if (action.equals("openFolder")) {
            if ("pagerList".equals(listKey)) {

                LauncherUtils.addFolderPager(appContext, pageTiles.get(selectedIndex).getFolderList(), screenWidth, screenHeight, newLayout, pageTiles.get(selectedIndex).getTileColor());
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.attachDragListeners(pageTiles.get(selectedIndex).getFolderList());
                folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
                folderContainer.setPivotY(folderContainer.getLayoutParams().height / 2);
                pageFrame.setPivotX(targetTile.getX());
                pageFrame.setPivotY(targetTile.getY());
            } else if ("bottomList".equals(listKey)) {
                LauncherUtils.addFolderPager(appContext, bottomTiles.get(selectedIndex).getFolderList(), screenWidth, screenHeight, newLayout, bottomTiles.get(selectedIndex).getTileColor());
                HomeFragment homeFragment = new HomeFragment();
                homeFragment.attachDragListeners(bottomTiles.get(selectedIndex).getFolderList());
                folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
                folderContainer.setPivotY(folderContainer.getLayoutParams().height / 2);
                pageFrame.setPivotX(targetTile.getX());
                pageFrame.setPivotY((targetTile.getY() + (screenHeight + bottomBarHeight + bottomBarHeight / 2)));
            }
        } else if (action.equals("createAndOpenFolder")) {
            LauncherUtils.addFolderPager(appContext, (List<AppItem>) targetTile.getChildAt(0).getTag(R.string.FOLDER_LIST), screenWidth, screenHeight, newLayout, (String) targetTile.getChildAt(0).getTag(R.string.TILE_COLOR));
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.attachDragListeners((List<AppItem>) targetTile.getChildAt(0).getTag(R.string.FOLDER_LIST));

            folderContainer.setPivotX(folderContainer.getLayoutParams().width / 2);
            folderContainer.setPivotY(folderContainer.getLayoutParams().height / 2);
            pageFrame.setPivotX(targetTile.getX());
            pageFrame.setPivotY(targetTile.getY());
        } else if (action.equals("openFolderForRecursiveClick")) {
            LauncherUtils.addFolderPager(appContext, objAppEntries, screenWidth, screenHeight, newLayout,
                    (String) targetTile.getChildAt(0).getTag(R.string.TILE_COLOR));
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.attachDragListeners(objAppEntries);
        }
        RelativeLayout container = (RelativeLayout) targetTile.getChildAt(0);
        TextView labelView = (TextView) container.getChildAt(1);
        // A named folder shows its name with the clear button hidden; an unnamed one gets the
        // rounded background and a visible clear button.
        if (labelView.getText() != null && !labelView.getText().toString().equals("")) {

            closeButton.setVisibility(View.INVISIBLE);
            folderNameEdit.setText(labelView.getText().toString());
        } else {
            folderNameLayout.setBackgroundResource(R.drawable.folder_name_tv_round_corner);
            closeButton.setVisibility(View.VISIBLE);
        }
        return labelView;
    }

    /**
     * Places pendingTiles on pages two onward, adding pages the same way rebuildPages does when
     * free slots are fewer. Edit mode is stopped and restarted around syncTileViews only if it was
     * on when refreshFolderPage began. Ends by reattaching listeners and clearing pendingTiles.
     */
    private void refreshPages(boolean wasDragMode) {

        int dropListCount = pendingTiles.size();
        int capacity = 0;
        for (int j = 20; j < pageTiles.size(); j++) {
            if (pageTiles.get(j).getTileView() == null && !pageTiles.get(j).isLocked()) {
                capacity++;
            }
        }

        if (dropListCount > capacity) {
            int neededPages = 1;
            int threshold = 20;
            // One page per 20 missing slots. Example: capacity 5 with 12 pending: 12 < 25 stops at
            // once, so one page is added and 25 slots are free.
            while (true) {
                if ((dropListCount >= (capacity + threshold)))
                    neededPages = neededPages + 1;
                else
                    break;
                threshold = threshold + 20;
            }

            List<AppItem> emptyItems;
            int pageNumber = pageTiles.size() / 20;
            int originalTileCount = pageTiles.size();
            int slot, page;
            for (int j = 0; j < neededPages; j++) {
                emptyItems = new ArrayList<AppItem>();
                // Model page numbers are 1-based and slots restart at 1 on each new page.
                page = ((pageTiles.size() / 20) + 1);
                slot = 1;
                for (int emptyItemsCount = 0; emptyItemsCount < 20; emptyItemsCount++) {
                    AppItem emptyItem = new AppItem();
                    emptyItem.setSlot(slot);
                    emptyItem.setPage(page);
                    emptyItem.setIndex(slot);
                    emptyItems.add(emptyItem);
                    slot++;
                }
                pageTiles.addAll(emptyItems);
            }

            for (int i = originalTileCount; i < pageTiles.size(); i += 20) {
                if (pagerAdapter != null) {
                    RelativeLayout viewGroup = new RelativeLayout(appContext);
                    viewGroup.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, pageHeight));
                    viewGroup.setBackgroundColor(Color.YELLOW);

                    RelativeLayout leftInterceptor = new RelativeLayout(appContext);
                    leftInterceptor.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40, pageHeight));
                    leftInterceptor.setX(0);
                    viewGroup.addView(leftInterceptor);
                    pageSlots.add(leftInterceptor);

                    RelativeLayout rightInterceptor = new RelativeLayout(appContext);
                    rightInterceptor.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40, pageHeight));
                    rightInterceptor.setX(screenWidth / 40 + pageWidth);
                    viewGroup.addView(rightInterceptor);
                    pageSlots.add(rightInterceptor);

                    viewGroup.addView(PageBuilder.build(appContext, i, pageWidth, pageHeight, tileWidth, tileHeight, pageTiles, rowGap, false, 5, 4, false, false));

                    pagerAdapter.addPage(viewGroup, pageNumber);
                    pageNumber++;
                }
            }

            pagerAdapter.notifyPagesChanged();
            fillSlotsFromList(dropListCount);
        } else {
            fillSlotsFromList(dropListCount);
        }

        if (wasDragMode) {
            resetDragState(pageTiles);
            resetDragState(bottomTiles);
        }

        syncTileViews();

        if (wasDragMode) {
            showFolderTiles(pageTiles);
            showFolderTiles(bottomTiles);
        }

        HomeFragment homeFragment = new HomeFragment();
        homeFragment.attachDragListeners(pageTiles);
        homeFragment.attachDragListeners(bottomTiles);
        // Cleared last, after fillSlotsFromList has read every entry.
        pendingTiles.clear();
    }

    /**
     * Jumps the app list to the header of the search text's first letter, uppercased. Digits are
     * not mapped to "#" here, so text such as "1abc" finds no key and the list stays where it is;
     * empty text goes back to the top.
     */
    public void scrollToLetter(String text) {
        if (!text.equals("")) {
            String letter = text.substring(0, 1).toUpperCase();
            if (!LETTER_INDEX.containsKey(letter)) {
                return;
            }
            int offset = LETTER_INDEX.get(letter);
            appListView.setSelection(offset);
            return;
        }
        appListView.setSelection(0);
    }

    /**
     * Builds the all-apps list. The background step only copies the launchableApps reference into
     * allApps; the sections, adapter, letter positions and side index are all built in
     * onPostExecute on the main thread.
     */
    public class AppLoadTask extends AsyncTask<String, Void, String> {

        Context context;

        public AppLoadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            allApps = launchableApps;
            return null;
        }

        @Override
        protected void onPreExecute() {

            // Cleared before the background step so each run starts from empty indexes;
            // appsByLetter and letterCounts are not cleared here.
            SECTION_INDEX.clear();
            LETTER_INDEX.clear();

        }

        @Override
        protected void onPostExecute(String result) {
            // rows mirrors a flat list of one SectionHeader per letter followed by one AppRow per
            // app and is used only to count positions for SECTION_INDEX. Trace for Alarm, Apps,
            // Browser: header A at 0, apps at 1 and 2; at Browser the A section closes as {A, 0,
            // 2} and countState becomes 3; header B at 3, Browser at 4; the loop end adds {B, 3,
            // 4}.
            List<Object> rows = new ArrayList<>();
            Pattern digitPattern = Pattern.compile("[0-9]");
            int positionState = 0;
            String lastAppLabel = null;
            ArrayList<AppEntry> appEntriesForAlpha = null;
            int countState = 0;
            for (int i = 0; i < allApps.size(); i++) {
                AppEntry app = allApps.get(i);
                String currentAppLabel;
                if (!app.getLabel().isEmpty()) {
                    // Only the first character is kept; an empty label is filed under "." and a
                    // digit under "#".
                    currentAppLabel = app.getLabel().substring(0, 1);
                } else {
                    currentAppLabel = ".";
                }
                if (lastAppLabel != null) {
                    // Comparisons are made in upper case, so "apple" and "Avocado" fall into the
                    // same A section.
                    lastAppLabel = lastAppLabel.toUpperCase();
                }
                if (digitPattern.matcher(currentAppLabel).matches()) {
                    currentAppLabel = "#";
                }
                // A section is closed when the letter changes; its last row is the last row added
                // so far.
                if (lastAppLabel != null && !currentAppLabel.toUpperCase().equals(lastAppLabel)) {
                    int count = rows.size() - 1;
                    Object[] section = {lastAppLabel.toUpperCase(Locale.UK), countState, count};
                    SECTION_INDEX.add(section);
                    countState = count + 1;
                }
                if (!currentAppLabel.toUpperCase().equals(lastAppLabel)) {
                    // The header keeps the letter as written, while appsByLetter keys are
                    // uppercased.
                    rows.add(new SectionHeader(currentAppLabel));
                    appEntriesForAlpha = new ArrayList<AppEntry>();
                }
                appEntriesForAlpha.add(app);
                // Putting the same list again each time does not move the key, since a
                // LinkedHashMap keeps the position of the first insertion.
                appsByLetter.put(currentAppLabel.toUpperCase(), appEntriesForAlpha);
                rows.add(new AppRow(app));
                lastAppLabel = currentAppLabel;
            }
            // lastAppLabel is null only for an empty app list, in which case no sections exist and
            // buildSideIndex returns at once.
            if (lastAppLabel != null) {
                Object[] section = {lastAppLabel.toUpperCase(Locale.UK), countState, rows.size() - 1};
                SECTION_INDEX.add(section);
            }
            countLetterSections();
            String themeColor = prefs.getString("THEME_COLOR", "#800050EF");
            appListAdapter = new TileGridAdapter(MainActivity.this, appsByLetter, screenWidth, themeColor);
            appListView.setAdapter(appListAdapter);
            // Positions accumulate in appsByLetter order: a letter with 9 apps takes 1 + 3 rows,
            // so if it starts at 0 the next letter starts at 4. countLetterSections must have
            // filled letterCounts first.
            for (String section : letterCounts.keySet()) {
                LETTER_INDEX.put(section, positionState);
                positionState += letterCounts.get(section);
            }
            // Runs last, once SECTION_INDEX and LETTER_INDEX are complete.
            buildSideIndex();
        }

        /**
         * Rows per letter in a 4-column grid plus one header row: 9 apps give 9/4 = 2, the
         * remainder makes 3, plus the header is 4; 8 apps give 2 + 1 = 3.
         */
        private void countLetterSections() {
            for (String key : appsByLetter.keySet()) {
                int size = appsByLetter.get(key).size();
                int rowCount = size / 4;
                if (size % 4 != 0)
                    rowCount++;
                letterCounts.put(key, rowCount + 1);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Builds the home pages and bottom bar and acts as the click, long-click and drag listener for
     * every tile and slot. Other code creates fresh instances only to attach listeners; the
     * handlers read and write MainActivity's static fields.
     */
    public static class HomeFragment extends Fragment implements View.OnClickListener, View.OnDragListener,
            View.OnLongClickListener {

        /**
         * Used when every entry of a folder is taken: appends the dragged app as a new entry plus
         * eight empty ones, giving the folder one more page of 9. Example: a full 9-entry folder
         * gets slots 9 to 17 on page 9/9 + 1 = 2. The new entry takes the folder tile's colour.
         */
        private void appendFolderPlaceholders(List<AppItem> objAppEntries) {

            int last = objAppEntries.size() - 1;
            int page = objAppEntries.size() / 9 + 1;

            int slot = last + 1;
            AppItem item1 = new AppItem();
            item1.setSlot(slot);
            item1.setPage(page);
            item1.setIndex(slot);
            item1.setAppName(String.valueOf(draggedTile.getTag(R.string.APP_NAME)));
            item1.setPackageName(String.valueOf(draggedTile.getTag(R.string.PACKAGE_NAME)));
            item1.setTileType(String.valueOf(draggedTile.getTag(R.string.APP_TYPE)));
            item1.setTileColor(String.valueOf(targetTile.getChildAt(0).getTag(R.string.TILE_COLOR)));
            objAppEntries.add(item1);

            slot = slot + 1;
            AppItem item2 = new AppItem();
            item2.setSlot(slot);
            item2.setPage(page);
            item2.setIndex(slot);
            objAppEntries.add(item2);

            slot = slot + 1;
            AppItem item3 = new AppItem();
            item3.setSlot(slot);
            item3.setPage(page);
            item3.setIndex(slot);
            objAppEntries.add(item3);

            slot = slot + 1;
            AppItem item4 = new AppItem();
            item4.setSlot(slot);
            item4.setPage(page);
            item4.setIndex(slot);
            objAppEntries.add(item4);

            slot = slot + 1;
            AppItem item5 = new AppItem();
            item5.setSlot(slot);
            item5.setPage(page);
            item5.setIndex(slot);
            objAppEntries.add(item5);

            slot = slot + 1;
            AppItem item6 = new AppItem();
            item6.setSlot(slot);
            item6.setPage(page);
            item6.setIndex(slot);
            objAppEntries.add(item6);

            slot = slot + 1;
            AppItem item7 = new AppItem();
            item7.setSlot(slot);
            item7.setPage(page);
            item7.setIndex(slot);
            objAppEntries.add(item7);

            slot = slot + 1;
            AppItem item8 = new AppItem();
            item8.setSlot(slot);
            item8.setPage(page);
            item8.setIndex(slot);
            objAppEntries.add(item8);

            slot = slot + 1;
            AppItem item9 = new AppItem();
            item9.setSlot(slot);
            item9.setPage(page);
            item9.setIndex(slot);
            objAppEntries.add(item9);
        }

        /**
         * Shrinks the target tile's frame by dragOffset in both directions, centred and aligned to
         * the top with gap margins, but only when the frame is at least dragThresholdWidth wide.
         * With a 200 px dragged tile the threshold is 240 and the offset 40, so a 240 px frame
         * becomes 200 and a 200 px frame is left alone.
         */
        private static void updateFolderPadding(int backgroundRes) {
            if (targetTile != null && targetTile.getChildCount() > 0) {
                RelativeLayout container = (RelativeLayout) targetTile.getChildAt(0);
                if (container.getChildCount() > 0) {
                    RelativeLayout frameView = (RelativeLayout) container.getChildAt(0);
                    int w = frameView.getLayoutParams().width;
                    int h = frameView.getLayoutParams().height;
                    if (w >= dragThresholdWidth) {
                        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(w - dragOffset, h - dragOffset);
                        lps.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
                        lps.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
                        lps.setMargins(gapUnit, 2 * gapUnit, gapUnit, 0);
                        frameView.setLayoutParams(lps);

                    }
                }
            }
        }

        /**
         * Finds the list position whose slot view is targetTile, comparing by identity, and
         * returns −1 if none matches. Callers index the list with the result directly, so
         * targetTile must be one of that list's slots.
         */
        private int findTileIndex(boolean isBottom) {
            if (isBottom) {
                for (int j = 0; j < bottomTiles.size(); j++) {
                    if (targetTile == bottomTiles.get(j).getSlotView()) {
                        return j;
                    }
                }
            } else {
                for (int j = 0; j < pageTiles.size(); j++) {
                    if (targetTile == pageTiles.get(j).getSlotView()) {
                        return j;
                    }
                }
            }
            return -1;
        }

        /**
         * Replaces the target slot's tile with a folder view built from the model at the matching
         * index and wires its clicks to this fragment. It then removes the dragged tile from its
         * old slot and re-syncs, so that slot reads as empty. The model must already hold the
         * folder entries.
         */
        private void rebuildFolderTile(boolean isBottom) {
            int matchingIndex = findTileIndex(isBottom);
            // The gap here is screenWidth/100, whereas gapUnit is pageWidth/100; on a 1080 px
            // screen both come to 10.
            int gap = screenWidth / 100;
            int slotWidth = tileWidth - (tileWidth / 4);
            int slotHeight = tileWidth - (tileWidth / 4);
            // The folder takes its name from its container's tag, which a new folder has emptied.
            (isBottom ? bottomTiles : pageTiles).get(matchingIndex).setAppName(String.valueOf(targetTile.getChildAt(0).getTag(R.string.APP_NAME)));
            targetTile.removeAllViews();
            if (isBottom) {
                targetTile.addView(FolderViewBuilder.build(appContext, bottomTiles, tileWidth, tileHeight, gap, slotWidth, slotHeight, matchingIndex, false, false, targetTile));
                targetTile.getChildAt(0).setOnClickListener(this);
                targetTile.getChildAt(0).setOnLongClickListener(this);
                ((RelativeLayout) draggedTile.getParent()).removeView(draggedTile);
                syncTileViews();
            } else {
                targetTile.addView(FolderViewBuilder.build(appContext, pageTiles, tileWidth, tileHeight, gap, slotWidth, slotHeight, matchingIndex, false, false, targetTile));
                targetTile.getChildAt(0).setOnClickListener(this);
                targetTile.getChildAt(0).setOnLongClickListener(this);
                ((RelativeLayout) draggedTile.getParent()).removeView(draggedTile);
                syncTileViews();
            }
        }

        public static HomeFragment newInstance() {
            return new HomeFragment();
        }

        public static void blurBottomWallpaper() {
            // Takes the lower half of the wallpaper, e.g. rows 960 to 1919 of a bitmap 1920 rows
            // tall, and passes it to blurBitmap with the arguments 0.2 and 10.
            Bitmap bm = Bitmap.createBitmap(wallpaperBitmap, 0, wallpaperBitmap.getHeight() / 2, wallpaperBitmap.getWidth(), wallpaperBitmap.getHeight() / 2);
            BitmapDrawable normalDrawable = new BitmapDrawable(appContext.getResources(), LauncherUtils.blurBitmap(bm, 0.2F, 10));
        }

        public static void applyBottomBlur() {
            // For image wallpapers, blurs the bottomBarHeight-tall strip at the bottom of
            // wallpaperBitmap (rows 1590–1919 for 1920 rows and a 330 px bar) and sets one
            // drawable on five views. createBitmap throws IllegalArgumentException if the height
            // is 0 or the bitmap is shorter than the strip, so bottomBarHeight must be set first.
            if (!AppConstants.settingsCache.get("WALLPAPER").startsWith("#")) {
                // Blur the strip of wallpaper that sits behind the bottom bar
                Bitmap bm = Bitmap.createBitmap(wallpaperBitmap, 0, wallpaperBitmap.getHeight() - bottomBarHeight, wallpaperBitmap.getWidth(), bottomBarHeight);
                BitmapDrawable normalDrawable = new BitmapDrawable(appContext.getResources(), LauncherUtils.blurBitmap(bm, 0.2F, 25));
                appBottomLayout.setBackgroundDrawable(normalDrawable);
                dragView.setBackgroundDrawable(normalDrawable);
                slidingPanel.setBackgroundDrawable(normalDrawable);
                headTextLayout.setBackgroundDrawable(normalDrawable);
                searchLayout.setBackgroundDrawable(normalDrawable);
            }
        }

        /**
         * Returns the saved page tiles, or on first use builds and saves a default layout: up to
         * 14 suggested apps found among launchableApps, then the social folder and empty slots up
         * to 20, then every app not yet on the bottom bar or page one, paginated in blocks of 20
         * with the last page padded. bottomTiles must be loaded before this runs.
         */
        private List<AppItem> loadHomeTiles() {
            DatabaseManager dbManager = new DatabaseManager(MainActivity.appContext);
            dbManager.open();
            List<AppItem> savedTiles = dbManager.getAppTiles("false");
            dbManager.close();

            if (savedTiles != null)
                return savedTiles;
            else {

                List<AppCandidate> recommendedApps;
                int colorIndex = 0;

                LinkedList<AppItem> pagerItems = new LinkedList<>();
                AppItem socialFolder = LauncherUtils.createSocialFolder(1, appContext);
                recommendedApps = LauncherUtils.getSuggestedApps(socialFolder);
                for (int i = 0; i < recommendedApps.size(); i++) {
                    List<AppCandidate> matchingEntries = new ArrayList<>();
                    for (int j = 0; j < launchableApps.size(); j++) {

                        // Suggestions are matched against launchable apps by package name; each
                        // match is recorded in the "activity##package" form tiles use.
                        if (launchableApps.get(j).getPackageName().equals(recommendedApps.get(i).getPackageRef())) {
                            AppCandidate entry = new AppCandidate();
                            entry.setLabel(launchableApps.get(j).getLabel());
                            entry.setPackageRef(launchableApps.get(j).getActivityName() + "##" + launchableApps.get(j).getPackageName());
                            matchingEntries.add(entry);
                        }
                    }

                    if (matchingEntries.size() != 0) {
                        // A single launcher activity for the package is added directly. With
                        // several, the first whose package part equals the suggestion is used, and
                        // otherwise the first one.
                        if (matchingEntries.size() == 1) {
                            // Colours cycle through TILE_COLORS in the order tiles are placed.
                            String colorHex = TILE_COLORS[colorIndex % TILE_COLORS.length];
                            LauncherUtils.addAppEntryWithColor(pagerItems, 1, matchingEntries, 0, colorHex);
                            colorIndex++;
                        } else if (matchingEntries.size() > 1) {
                            boolean appFound = false;
                            for (int j = 0; j < matchingEntries.size(); j++) {
                                String packageRef = matchingEntries.get(j).getPackageRef();
                                if (packageRef.contains("##")) {
                                    packageRef = packageRef.split("##")[1];

                                }
                                if (packageRef.equals(recommendedApps.get(i).getPackageRef())) {
                                    String colorHex = TILE_COLORS[colorIndex % TILE_COLORS.length];
                                    LauncherUtils.addAppEntryWithColor(pagerItems, 1, matchingEntries, j, colorHex);
                                    colorIndex++;
                                    appFound = true;
                                    break;
                                }
                            }
                            if (!appFound) {
                                String colorHex = TILE_COLORS[colorIndex % TILE_COLORS.length];
                                LauncherUtils.addAppEntryWithColor(pagerItems, 1, matchingEntries, 0, colorHex);
                                colorIndex++;
                            }
                        }
                        // Once 14 tiles are placed no more suggestions are taken.
                        if (pagerItems.size() == 14) {
                            break;
                        }
                    }
                }

                // Example: with 10 tiles placed, slot starts at 11, the folder makes 11 items, and
                // 9 empty items bring page one to 20. The slot numbers given here are replaced by
                // the pagination loop below.
                if (pagerItems.size() < 20) {
                    int slot = pagerItems.size() + 1;
                    if (socialFolder != null)
                        pagerItems.add(socialFolder);

                    for (int i = pagerItems.size() + 1; i <= 20; i++) {
                        AppItem emptyItem = new AppItem();
                        emptyItem.setSlot(slot);
                        emptyItem.setPage(1);
                        emptyItem.setIndex(slot);
                        pagerItems.add(emptyItem);
                        slot++;
                    }
                }

                // All apps not yet placed on the bottom bar or the first page
                LinkedList<AppItem> remainingApps = new LinkedList<>();
                int remainingSlot = pagerItems.size() + 1;

                for (int i = 0; i < launchableApps.size(); i++) {
                    boolean isDuplicate = false;
                    // Tiles hold "activity##package", so the app is looked for in that form.
                    String appRef = launchableApps.get(i).getActivityName() + "##" + launchableApps.get(i).getPackageName();
                    // An app counts as placed if its ref matches a bottom tile or an entry inside
                    // a bottom folder, then the same is checked against the page-one items. The
                    // inner break leaves only the folder loop, but the flag stays set.
                    for (int j = 0; j < bottomTiles.size(); j++) {
                        if (bottomTiles.get(j).getPackageName() != null && bottomTiles.get(j).getPackageName().equals(appRef)) {
                            isDuplicate = true;
                            break;
                        } else if (bottomTiles.get(j).getTileType() != null && bottomTiles.get(j).getTileType().equals("FOLDER")) {
                            List<AppItem> folderList = bottomTiles.get(j).getFolderList();
                            if (folderList != null) {
                                for (int k = 0; k < folderList.size(); k++) {
                                    if (folderList.get(k).getPackageName() != null && folderList.get(k).getPackageName().equals(appRef)) {
                                        isDuplicate = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (!isDuplicate) {
                        for (int j = 0; j < pagerItems.size(); j++) {
                            if (pagerItems.get(j).getPackageName() != null && pagerItems.get(j).getPackageName().equals(appRef)) {
                                isDuplicate = true;
                                break;
                            } else if (pagerItems.get(j).getTileType() != null && pagerItems.get(j).getTileType().equals("FOLDER")) {
                                List<AppItem> folderList = pagerItems.get(j).getFolderList();
                                if (folderList != null) {
                                    for (int k = 0; k < folderList.size(); k++) {
                                        if (folderList.get(k).getPackageName() != null && folderList.get(k).getPackageName().equals(appRef)) {
                                            isDuplicate = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (!isDuplicate) {
                        List<AppCandidate> singleEntry = new ArrayList<>();
                        AppCandidate entry = new AppCandidate();
                        entry.setLabel(launchableApps.get(i).getLabel());
                        entry.setPackageRef(launchableApps.get(i).getActivityName() + "##" + launchableApps.get(i).getPackageName());
                        singleEntry.add(entry);

                        // The colour follows the app's position in launchableApps, not the number
                        // of apps placed.
                        String colorHex = TILE_COLORS[i % TILE_COLORS.length];
                        LauncherUtils.addAppEntryWithColor(remainingApps, remainingSlot, singleEntry, 0, colorHex);
                    }
                }
                pagerItems.addAll(remainingApps);

                int page = 1;
                int slot = 1;
                // Renumbers every item in pages of 20; slot and index keep counting across pages,
                // so page two starts at slot 21. Example: 47 items fill pages 1 and 2, items 40–46
                // get page 3 and slots 41–47, and 13 empty items (slots 48–60) pad the list to 60.
                for (int i = 0; i < pagerItems.size(); i += 20) {
                    if (i + 20 > pagerItems.size()) {

                        for (int j = i; j < pagerItems.size(); j++) {
                            pagerItems.get(j).setPage(page);
                            pagerItems.get(j).setSlot(slot);
                            pagerItems.get(j).setIndex(slot);
                            slot++;
                        }
                        for (int j = pagerItems.size() + 1; j <= i + 20; j++) {
                            AppItem emptyItem = new AppItem();
                            emptyItem.setSlot(slot);
                            emptyItem.setPage(page);
                            emptyItem.setIndex(slot);
                            pagerItems.add(emptyItem);
                            slot++;
                        }
                    } else {
                        for (int j = i; j < i + 20; j++) {
                            pagerItems.get(j).setPage(page);
                            pagerItems.get(j).setSlot(slot);
                            pagerItems.get(j).setIndex(slot);
                            slot++;
                        }
                    }
                    page++;
                }

                // The built layout is saved together with the current bottom tiles.
                DatabaseManager saveManager = new DatabaseManager(MainActivity.appContext);
                saveManager.open();
                saveManager.saveLayout(pagerItems, bottomTiles);
                saveManager.close();

                return pagerItems;
            }
        }

        /**
         * Compares by identity: true only when targetTile is one of the edge strips.
         */
        private boolean isInPagerSlot() {
            if (pageSlots != null) {
                for (int j = 0; j < pageSlots.size(); j++) {
                    if (pageSlots.get(j) == targetTile) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * While the drag hovers, moves the tile in the target slot into the dragged tile's old
         * slot, recording displacedTile and displacedParent so ACTION_DRAG_EXITED can move them
         * back. It snapshots the tile at selectedIndex and shrinks the target frame first. Nothing
         * happens if the slot is empty or already holds the dragged tile.
         */
        static void swapDraggedTile() {
            if (targetTile.getChildCount() > 0 && targetTile.getChildAt(0) != draggedTile) {
                displacedTile = (RelativeLayout) targetTile.getChildAt(0);
                if (displacedTile != draggedTile) {
                    RelativeLayout parent = (RelativeLayout) draggedTile.getParent();
                    MainActivity.displacedParent = draggedTile;
                    snapshotSelectedTile();
                    if (parent != null) {
                        updateFolderPadding(R.drawable.icon_round_corner);
                        // The dragged tile leaves its parent before the displaced tile is detached
                        // from the target and added there, so the old slot ends up holding the
                        // displaced tile.
                        parent.removeView(draggedTile);
                        ((ViewGroup) displacedTile.getParent()).removeView(displacedTile);
                        parent.addView(displacedTile);
                    }
                }
            }
        }

        private static void initPageSwitchRunnable() {
            pageSwitchRunnable = new PageSwitchRunnable();
        }

        private static void initDragHoldRunnable() {
            dragHoldRunnable = new EdgeTouchRunnable();
        }

        /**
         * Computes every layout size from the display, sizes the static views found in onCreate,
         * builds the bottom bar and one pager page per 20 tiles, and wires the listeners. On any
         * exception resetToDefaults is called and the exception is rethrown, so the failure still
         * propagates.
         */
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View homeView = inflater.inflate(R.layout.fragment_main, container, false);
            appContext = getActivity();

            try {
                // Bottom tiles are loaded first because loadHomeTiles leaves out apps already on
                // the bottom bar.
                bottomTiles = LauncherUtils.buildHomeApps(appContext);
                pageTiles = loadHomeTiles();

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;

                // Example for 1080×1920: pageWidth 1080 − 54 = 1026, tiles 256, gapUnit 10,
                // bottomBarHeight 330, headerHeight 38.
                pageWidth = screenWidth - screenWidth / 20;
                tileWidth = pageWidth / 4;
                tileHeight = pageWidth / 4;
                gapUnit = pageWidth / 100;
                bottomBarHeight = (screenWidth / 3) - (3 * gapUnit);
                headerHeight = (screenWidth / 28);
                // headerHeight is subtracted twice: the same height is used for the arrow row and
                // for the page indicator row.
                pageHeight = screenHeight - headerHeight - bottomBarHeight - headerHeight;
                // Trims a fortieth: 1920 − 38 − 330 − 38 = 1514, then 1514 − 37 = 1477.
                pageHeight = pageHeight - (pageHeight / 40);
                // rowGap is the height left per row after five tiles: (1477 − 5·256)/5 = 39 px;
                // pageRowHeight is 1477/5 = 295.
                rowGap = (pageHeight - 5 * tileWidth) / 5;
                pageRowHeight = pageHeight / 5;

                pager = homeView.findViewById(R.id.pager);
                LinearLayout.LayoutParams foldingParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
                pager.setLayoutParams(foldingParams);

                slidingPanel.setPanelHeight(bottomBarHeight);
                headTextLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight));
                arrowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
                bottomUpIcon.setLayoutParams(new LinearLayout.LayoutParams(headerHeight * 2, headerHeight));
                // The bottom tiles sit below the arrow row, so their area is the bar minus one
                // header row: 330 − 38 = 292.
                appBottomLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (bottomBarHeight - headerHeight)));

                appBottomLayout.setGravity(Gravity.TOP);

                // The arguments 1 and 4 lay out one row of four tiles from index 0 of bottomTiles.
                appBottomLayout.addView(PageBuilder.build(getActivity(), 0, pageWidth, pageHeight, tileWidth, tileHeight, bottomTiles, rowGap, false, 1, 4, false, true));

                RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomBarHeight);
                searchParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                searchParams.addRule(RelativeLayout.BELOW, arrowLayout.getId());
                searchLayout.setLayoutParams(searchParams);
                searchLayout.setVisibility(View.INVISIBLE);

                // Search elements scale from half the bar: with a 330 px bar the inner layout is
                // 165 − 20 = 145 high and each icon 82 px square.
                int halfBarHeight = bottomBarHeight / 2;
                searchLayoutInner.getLayoutParams().height = (halfBarHeight - gapUnit * 2);
                searchIcon.getLayoutParams().width = (halfBarHeight / 2);
                searchIcon.getLayoutParams().height = (halfBarHeight / 2);
                clearSearchIcon.getLayoutParams().width = (halfBarHeight / 2);
                clearSearchIcon.getLayoutParams().height = (halfBarHeight / 2);
                allAppsLabel.getLayoutParams().height = (halfBarHeight - gapUnit * 5);

                ImageView bottomUpArrow = homeView.findViewById(R.id.bottonOptionClick);
                bottomUpArrow.setLayoutParams(new LinearLayout.LayoutParams(headerHeight * 4, headerHeight));
                bottomUpArrow.setScaleType(ImageView.ScaleType.FIT_XY);
                bottomUpArrow.setImageResource(R.drawable.arrow_up);
                bottomUpArrow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bouncing));

                CirclePageIndicator indicator = homeView.findViewById(R.id.titles);
                indicator.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));

                pagerAdapter = new IconPagerAdapter();
                pager.setAdapter(pagerAdapter);

                pageSlots = new ArrayList<>();
                int totalPages = 0;
                // One pager page per block of 20 tiles, in order; the adapter position is the
                // block number.
                for (int i = 0; i < pageTiles.size(); i += 20) {
                    RelativeLayout viewGroup = new RelativeLayout(appContext);
                    viewGroup.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, pageHeight));

                    RelativeLayout leftInterceptor = new RelativeLayout(appContext);
                    leftInterceptor.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40, pageHeight));
                    leftInterceptor.setX(0);
                    viewGroup.addView(leftInterceptor);
                    // These strips get the drag listener directly; strips added later by
                    // rebuildPages or refreshPages get it from attachDragListeners.
                    leftInterceptor.setOnDragListener(this);
                    pageSlots.add(leftInterceptor);

                    RelativeLayout rightInterceptor = new RelativeLayout(appContext);
                    rightInterceptor.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth / 40, pageHeight));
                    rightInterceptor.setX(screenWidth / 40 + pageWidth);
                    viewGroup.addView(rightInterceptor);
                    rightInterceptor.setOnDragListener(this);
                    pageSlots.add(rightInterceptor);

                    viewGroup.addView(PageBuilder.build(getActivity(), i, pageWidth, pageHeight, tileWidth, tileHeight, pageTiles, rowGap, false, 5, 4, false, false));
                    pagerAdapter.addPage(viewGroup, totalPages);
                    totalPages++;
                }

                // Listeners go on after the pages exist, since attachDragListeners reads each
                // model's tile and slot views.
                attachDragListeners(pageTiles);
                attachDragListeners(bottomTiles);

                pagerAdapter.notifyPagesChanged();
                pager.setCurrentItem(0);

                // Needs bottomBarHeight, set above, and wallpaperBitmap, decoded in onCreate.
                HomeFragment.applyBottomBlur();

                indicator.setOnTouchListener(new ExpandPanelOnTouch(HomeFragment.this));
                indicator.setOnPageChangeListener(new PageChangeListener(HomeFragment.this));
                indicator.setViewPager(pager);

                searchEditText.setHint(appContext.getResources().getString(R.string.search));
                allAppsLabel.setText(appContext.getResources().getString(R.string.allApps));
                return homeView;

            } catch (Exception e) {
                // resetToDefaults runs before the exception is rethrown, so the database is reset
                // even though view creation fails.
                DatabaseManager dbManager = new DatabaseManager(appContext);
                dbManager.open();
                dbManager.resetToDefaults();
                dbManager.close();
                throw e;
            }
        }

        @Override
        public void onClick(View v) {
            if (!dragMode) {
                handlePagerClick(v, pageTiles, appContext.getPackageManager(), "pagerList");
                handlePagerClick(v, bottomTiles, appContext.getPackageManager(), "bottomList");
            } else {
                handleFolderClick(v, pageTiles, "pagerList");
                handleFolderClick(v, bottomTiles, "bottomList");
            }
        }

        @Override
        public boolean onDrag(View v, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Every registered view gets STARTED, so this runs once per view; the reset
                    // and the hiding simply repeat.
                    resetDragState(pageTiles);
                    resetDragState(bottomTiles);
                    // The local state is the container handleDragStart passed to startDrag.
                    draggedTile = (RelativeLayout) event.getLocalState();
                    draggedTile.setVisibility(View.INVISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    draggedTile.setVisibility(View.INVISIBLE);
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    if (targetTile != null) {

                        // A start point of 0,0 means no hold timers are pending. The first
                        // location event over a target records the point and schedules the 150 ms
                        // hold runnable and the 500 ms page-switch runnable. A real touch at
                        // exactly 0,0 reads the same as unset.
                        if (dragStartX == 0 && dragStartY == 0) {
                            dragStartX = x;
                            dragStartY = y;
                            dragHandler.postDelayed(dragHoldRunnable, 150L);
                            pageSwitchHandler.postDelayed(pageSwitchRunnable, 500L);
                        }
                        // Timers are cancelled only when x and y both differ from the anchor.
                        // Example: anchor (100, 200); an event at (103, 200) keeps the timers,
                        // (103, 205) cancels them and zeroes the anchor, so the next event starts
                        // new ones.
                        if (dragStartX != x && dragStartY != y) {
                            dragStartX = 0;
                            dragStartY = 0;
                            dragHandler.removeCallbacks(dragHoldRunnable);
                            pageSwitchHandler.removeCallbacks(pageSwitchRunnable);
                        }
                    }

                    break;
                case DragEvent.ACTION_DROP:
                    // Drops on edge strips are ignored; the strips serve only the hover timers.
                    if (!isInPagerSlot()) {

                        if (targetTile != draggedTile.getParent()) {
                            // When swapDraggedTile has run, displacedParent is set and the dragged
                            // tile has already left its parent, so it is not removed again.
                            if (displacedParent == null) {
                                if (targetTile != null && targetTile.getChildCount() != 1) {
                                    RelativeLayout parent = (RelativeLayout) draggedTile.getParent();
                                    parent.removeView(draggedTile);
                                }
                            }
                            // An empty slot receives the dragged tile through AddViewRunnable,
                            // posted to run after this event, and only when the tile is detached.
                            if (targetTile != null && targetTile.getChildCount() == 0) {
                                if (draggedTile.getParent() == null) {
                                    new Handler().post(new AddViewRunnable(this));
                                }
                            } else if (targetTile != null && targetTile.getChildCount() > 0) {
                                String targetType = String.valueOf(targetTile.getChildAt(0).getTag(R.string.APP_TYPE));
                                // The tag is unboxed to boolean. PageBuilder sets IS_BOTTOM_LAYOUT
                                // on every slot it builds.
                                boolean isBottom = (Boolean) targetTile.getTag(R.string.IS_BOTTOM_LAYOUT);
                                String draggedTileType = String.valueOf(draggedTile.getTag(R.string.APP_TYPE));
                                // A folder dropped onto a folder is refused with a message, and a
                                // folder dropped onto a simple tile shows the same message.
                                if (draggedTileType.equals("FOLDER")) {
                                    if (targetType.equals("FOLDER")) {
                                        Toast.makeText(appContext, appContext.getResources().getString(R.string.cannotCrateNestedFolder), Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (draggedTileType.equals("SIMPLE")) {
                                            List<AppItem> folderList = new ArrayList<>();
                                            AppItem first = new AppItem();
                                            first.setSlot(1);
                                            first.setPage(1);
                                            first.setIndex(1);
                                            first.setAppName(String.valueOf(targetTile.getChildAt(0).getTag(R.string.APP_NAME)));
                                            first.setPackageName(String.valueOf(targetTile.getChildAt(0).getTag(R.string.PACKAGE_NAME)));
                                            first.setTileType(String.valueOf(targetTile.getChildAt(0).getTag(R.string.APP_TYPE)));
                                            first.setTileColor(String.valueOf(targetTile.getChildAt(0).getTag(R.string.TILE_COLOR)));
                                            folderList.add(first);
                                            AppItem second = new AppItem();
                                            second.setSlot(2);
                                            second.setPage(1);
                                            second.setIndex(2);
                                            second.setAppName(String.valueOf(draggedTile.getTag(R.string.APP_NAME)));
                                            second.setPackageName(String.valueOf(draggedTile.getTag(R.string.PACKAGE_NAME)));
                                            second.setTileType(String.valueOf(draggedTile.getTag(R.string.APP_TYPE)));
                                            second.setTileColor(String.valueOf(targetTile.getChildAt(0).getTag(R.string.TILE_COLOR)));
                                            second.setFolderList((List<AppItem>) draggedTile.getTag(R.string.FOLDER_LIST));
                                            folderList.add(second);
                                            AppItem third = new AppItem();
                                            third.setSlot(3);
                                            third.setPage(1);
                                            third.setIndex(3);
                                            folderList.add(third);
                                            AppItem fourth = new AppItem();
                                            fourth.setSlot(4);
                                            fourth.setPage(1);
                                            fourth.setIndex(4);
                                            folderList.add(fourth);
                                            AppItem fifth = new AppItem();
                                            fifth.setSlot(5);
                                            fifth.setPage(1);
                                            fifth.setIndex(5);
                                            folderList.add(fifth);
                                            AppItem sixth = new AppItem();
                                            sixth.setSlot(6);
                                            sixth.setPage(1);
                                            sixth.setIndex(6);
                                            folderList.add(sixth);
                                            AppItem seventh = new AppItem();
                                            seventh.setSlot(7);
                                            seventh.setPage(1);
                                            seventh.setIndex(7);
                                            folderList.add(seventh);
                                            AppItem eighth = new AppItem();
                                            eighth.setSlot(8);
                                            eighth.setPage(1);
                                            eighth.setIndex(8);
                                            folderList.add(eighth);
                                            AppItem ninth = new AppItem();
                                            ninth.setSlot(9);
                                            ninth.setPage(1);
                                            ninth.setIndex(9);
                                            folderList.add(ninth);
                                            targetTile.getChildAt(0).setTag(R.string.APP_TYPE, "FOLDER");
                                            targetTile.getChildAt(0).setTag(R.string.FOLDER_LIST, folderList);
                                            RelativeLayout container = (RelativeLayout) targetTile.getChildAt(0);
                                            TextView labelView = (TextView) container.getChildAt(1);
                                            labelView.setText("");
                                            targetTile.getChildAt(0).setTag(R.string.APP_NAME, "");
                                            rebuildFolderTile(isBottom);
                                            new MainActivity().showFolderAnimated("createAndOpenFolder");
                                        } else {
                                            Toast.makeText(appContext, appContext.getResources().getString(R.string.cannotCrateNestedFolder), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // A simple tile dropped on a folder takes the folder's first
                                    // entry with no tile type; if every entry has one,
                                    // appendFolderPlaceholders adds a page of 9 starting with it.
                                    // The model at the slot's index is updated before the folder
                                    // view is rebuilt from it.
                                    if (targetType.equals("FOLDER")) {
                                        List<AppItem> folderApps = (List<AppItem>) targetTile.getChildAt(0).getTag(R.string.FOLDER_LIST);
                                        boolean updated = false;
                                        for (int i = 0; i < folderApps.size(); i++) {
                                            if (folderApps.get(i).getTileType() != null) {
                                                continue;
                                            } else {
                                                folderApps.get(i).setAppName(String.valueOf(draggedTile.getTag(R.string.APP_NAME)));
                                                folderApps.get(i).setPackageName(String.valueOf(draggedTile.getTag(R.string.PACKAGE_NAME)));
                                                folderApps.get(i).setTileType(String.valueOf(draggedTile.getTag(R.string.APP_TYPE)));
                                                folderApps.get(i).setTileColor(String.valueOf(targetTile.getChildAt(0).getTag(R.string.TILE_COLOR)));
                                                updated = true;
                                                break;
                                            }
                                        }
                                        if (updated) {
                                            int tileIndex = findTileIndex(isBottom);
                                            if (isBottom) {
                                                bottomTiles.get(tileIndex).setFolderList(folderApps);
                                                bottomTiles.get(tileIndex).setTileType("FOLDER");
                                            } else {
                                                pageTiles.get(tileIndex).setFolderList(folderApps);
                                                pageTiles.get(tileIndex).setTileType("FOLDER");
                                            }
                                            rebuildFolderTile(isBottom);
                                        } else {
                                            appendFolderPlaceholders(folderApps);
                                            int tileIndex = findTileIndex(isBottom);

                                            if (isBottom) {
                                                bottomTiles.get(tileIndex).setFolderList(folderApps);
                                                bottomTiles.get(tileIndex).setTileType("FOLDER");
                                            } else {
                                                pageTiles.get(tileIndex).setFolderList(folderApps);
                                                pageTiles.get(tileIndex).setTileType("FOLDER");
                                            }

                                            rebuildFolderTile(isBottom);
                                        }
                                    } else {
                                        // A simple tile dropped on a simple tile makes a 9-entry
                                        // folder: the target app first, the dragged app second,
                                        // then seven empty entries. The type and list are written
                                        // to the container's tags and to the model.
                                        List<AppItem> folderApps = new ArrayList<>();
                                        AppItem first = new AppItem();
                                        first.setSlot(1);
                                        first.setPage(1);
                                        first.setIndex(1);
                                        first.setAppName(String.valueOf(targetTile.getChildAt(0).getTag(R.string.APP_NAME)));
                                        first.setPackageName(String.valueOf(targetTile.getChildAt(0).getTag(R.string.PACKAGE_NAME)));
                                        first.setTileType(String.valueOf(targetTile.getChildAt(0).getTag(R.string.APP_TYPE)));
                                        first.setTileColor(String.valueOf(targetTile.getChildAt(0).getTag(R.string.TILE_COLOR)));
                                        folderApps.add(first);
                                        AppItem second = new AppItem();
                                        second.setSlot(2);
                                        second.setPage(1);
                                        second.setIndex(2);
                                        second.setAppName(String.valueOf(draggedTile.getTag(R.string.APP_NAME)));
                                        second.setPackageName(String.valueOf(draggedTile.getTag(R.string.PACKAGE_NAME)));
                                        second.setTileType(String.valueOf(draggedTile.getTag(R.string.APP_TYPE)));
                                        second.setTileColor(String.valueOf(targetTile.getChildAt(0).getTag(R.string.TILE_COLOR)));
                                        folderApps.add(second);
                                        AppItem third = new AppItem();
                                        third.setSlot(3);
                                        third.setPage(1);
                                        third.setIndex(3);
                                        folderApps.add(third);
                                        AppItem fourth = new AppItem();
                                        fourth.setSlot(4);
                                        fourth.setPage(1);
                                        fourth.setIndex(4);
                                        folderApps.add(fourth);
                                        AppItem fifth = new AppItem();
                                        fifth.setSlot(5);
                                        fifth.setPage(1);
                                        fifth.setIndex(5);
                                        folderApps.add(fifth);
                                        AppItem sixth = new AppItem();
                                        sixth.setSlot(6);
                                        sixth.setPage(1);
                                        sixth.setIndex(6);
                                        folderApps.add(sixth);
                                        AppItem seventh = new AppItem();
                                        seventh.setSlot(7);
                                        seventh.setPage(1);
                                        seventh.setIndex(7);
                                        folderApps.add(seventh);
                                        AppItem eighth = new AppItem();
                                        eighth.setSlot(8);
                                        eighth.setPage(1);
                                        eighth.setIndex(8);
                                        folderApps.add(eighth);
                                        AppItem ninth = new AppItem();
                                        ninth.setSlot(9);
                                        ninth.setPage(1);
                                        ninth.setIndex(9);
                                        folderApps.add(ninth);
                                        targetTile.getChildAt(0).setTag(R.string.APP_TYPE, "FOLDER");
                                        targetTile.getChildAt(0).setTag(R.string.FOLDER_LIST, folderApps);
                                        RelativeLayout container = (RelativeLayout) targetTile.getChildAt(0);
                                        TextView labelView = (TextView) container.getChildAt(1);
                                        labelView.setText("");
                                        // Both the label text and the APP_NAME tag are emptied;
                                        // rebuildFolderTile copies the empty tag into the model,
                                        // so the new folder starts unnamed.
                                        targetTile.getChildAt(0).setTag(R.string.APP_NAME, "");
                                        int tileIndex = findTileIndex(isBottom);
                                        if (isBottom) {
                                            bottomTiles.get(tileIndex).setFolderList(folderApps);
                                            bottomTiles.get(tileIndex).setTileType("FOLDER");
                                        } else {
                                            pageTiles.get(tileIndex).setFolderList(folderApps);
                                            pageTiles.get(tileIndex).setTileType("FOLDER");
                                        }
                                        rebuildFolderTile(isBottom);
                                    }
                                }
                            }
                            // The drop settled the tile, so it is shown again and the swap record
                            // is cleared.
                            draggedTile.setVisibility(View.VISIBLE);
                            displacedParent = null;
                            displacedTile = null;
                        } else {
                            draggedTile.setVisibility(View.VISIBLE);
                        }
                        // Whatever the outcome, the frame is shrunk back and both hold timers are
                        // cancelled.
                        updateFolderPadding(R.drawable.icon_round_corner);
                        dragHandler.removeCallbacks(dragHoldRunnable);
                        pageSwitchHandler.removeCallbacks(pageSwitchRunnable);
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // ENDED reaches every listener, including after a failed drop, so visibility
                    // is restored and the models re-synced here. Edit mode continues:
                    // showFolderTiles starts the shake again.
                    draggedTile.setVisibility(View.VISIBLE);
                    syncTileViews();
                    resetFolderTiles(pageTiles);
                    resetFolderTiles(bottomTiles);
                    attachDragListeners(pageTiles);
                    attachDragListeners(bottomTiles);

                    showFolderTiles(pageTiles);
                    showFolderTiles(bottomTiles);

                    // Reset for the next drag; copySelectedTile must not run until selectedIndex
                    // is set again by handleDragStart.
                    selectedIndex = -1;
                    targetTile = null;
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    targetTile = (RelativeLayout) v;
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    // Leaving a slot emptied by a hover swap moves the displaced tile back into it
                    // and the dragged tile back into its old slot.
                    if (targetTile.getChildCount() == 1) {
                        RelativeLayout container = (RelativeLayout) targetTile.getChildAt(0);
                        container.setVisibility(View.VISIBLE);
                    }
                    if (targetTile.getChildCount() == 0) {
                        if (displacedTile != null) {
                            // parent is the dragged tile's old slot, where swapDraggedTile put the
                            // displaced tile.
                            RelativeLayout parent = (RelativeLayout) displacedTile.getParent();
                            parent.removeView(displacedTile);
                            targetTile.addView(displacedTile);
                            displacedTile = null;
                            if (displacedParent != null) {
                                parent.addView(displacedParent);
                                displacedParent = null;
                            }
                        }
                    }
                    updateFolderPadding(R.drawable.icon_round_corner);
                    dragHandler.removeCallbacks(dragHoldRunnable);
                    pageSwitchHandler.removeCallbacks(pageSwitchRunnable);
                    break;
                default:
                    break;
            }
            return true;
        }

        @Override
        public boolean onLongClick(View v) {
            initDragHoldRunnable();
            initPageSwitchRunnable();
            MainActivity.dragMode = true;

            MainActivity.showFolderTiles(MainActivity.pageTiles);
            MainActivity.showFolderTiles(MainActivity.bottomTiles);

            // With a folder open the tiles shake but no drag starts.
            if (!folderOpen) {
                handleDragStart(v, pageTiles);
                handleDragStart(v, bottomTiles);
            }
            return true;
        }

        /**
         * Tiles get click and long-click listeners on the container and a click listener on the
         * overlay, which must exist whenever the container does. Every slot and every edge strip
         * in pageSlots gets the drag listener. Calling it again replaces the earlier listeners
         * rather than adding more.
         */
        public void attachDragListeners(List<AppItem> objAppEntries) {
            for (int i = 0; i < objAppEntries.size(); i++) {
                if (objAppEntries.get(i).getTileView() != null) {
                    objAppEntries.get(i).getTileView().setOnLongClickListener(this);
                    objAppEntries.get(i).getTileView().setOnClickListener(this);
                    objAppEntries.get(i).getOverlayView().setOnClickListener(this);
                }
                if (objAppEntries.get(i).getSlotView() != null)
                    objAppEntries.get(i).getSlotView().setOnDragListener(this);
            }
            if (pageSlots != null) {
                for (int i = 0; i < pageSlots.size(); i++) {
                    pageSlots.get(i).setOnDragListener(this);
                }
            }
        }

        /**
         * In edit mode a tap on a tile's overlay opens TileOptionsDialog for it with listKey set
         * to the list it came from. The search recurses into folder lists and keeps from, so a
         * tile inside a bottom folder is reported as "bottomList".
         */
        private void handleFolderClick(View v, List<AppItem> objAppEntries, String from) {
            for (int i = 0; i < objAppEntries.size(); i++) {
                if (objAppEntries.get(i).getTileView() != null) {
                    String type = String.valueOf(objAppEntries.get(i).getTileView().getTag(R.string.APP_TYPE));
                    if ("FOLDER".equals(type)) {
                        if (objAppEntries.get(i).getOverlayView() != null && v == objAppEntries.get(i).getOverlayView()) {
                            listKey = from;
                            resetDragState(objAppEntries);
                            resetDragState(bottomTiles);
                            // i is the index inside the list being searched, which for a nested
                            // tile is the folder's own list.
                            Dialog tileDialog = new TileOptionsDialog(appContext, screenWidth, objAppEntries.get(i), i, folderOpen);
                            tileDialog.show();

                            tileDialog.setOnDismissListener(new ListRefreshOnDismiss(this, objAppEntries));
                            return;
                        } else {
                            handleFolderClick(v, objAppEntries.get(i).getFolderList(), from);
                        }
                    } else {
                        if (objAppEntries.get(i).getOverlayView() != null && v == objAppEntries.get(i).getOverlayView()) {
                            listKey = from;
                            resetDragState(objAppEntries);
                            resetDragState(bottomTiles);
                            tileOptionsDialog = new TileOptionsDialog(appContext, screenWidth, objAppEntries.get(i), i, folderOpen);
                            tileOptionsDialog.show();

                            tileOptionsDialog.setOnDismissListener(new SecondListRefreshOnDismiss(this, objAppEntries));
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Outside edit mode: a tap on a simple tile launches it by its package tag; a tap on a
         * folder opens it with animation, or, when a folder is already on screen, refills the
         * overlay with this folder's list without animating. A tap on any other view is searched
         * for inside each folder's list.
         */
        private void handlePagerClick(View v, List<AppItem> objAppEntries, PackageManager pm, String from) {
            for (int i = 0; i < objAppEntries.size(); i++) {
                if (objAppEntries.get(i).getSlotView() != null && objAppEntries.get(i).getSlotView().getChildCount() > 0) {
                    RelativeLayout container = ((RelativeLayout) objAppEntries.get(i).getSlotView().getChildAt(0));
                    String type = String.valueOf(container.getTag(R.string.APP_TYPE));
                    if (type.equals("FOLDER")) {
                        if (v == container) {
                            if (!folderAnimating) {
                                targetTile = objAppEntries.get(i).getSlotView();
                                selectedIndex = i;
                                folderOpen = true;
                                listKey = from;
                                new MainActivity().showFolderAnimated("openFolder");
                                return;
                            }
                            List<AppItem> folderApps = (List<AppItem>) container.getTag(R.string.FOLDER_LIST);
                            if (folderApps != null) {
                                targetTile = objAppEntries.get(i).getSlotView();
                                selectedIndex = i;
                                listKey = from;
                                new MainActivity().createFolderOverlay("openFolderForRecursiveClick", folderApps);
                            }
                        } else {
                            handlePagerClick(v, (List<AppItem>) container.getTag(R.string.FOLDER_LIST), pm, from);
                        }
                    } else {
                        if (type.equals("SIMPLE"))
                            if (v == container) {
                                LauncherUtils.openApp(appContext, String.valueOf(container.getTag(R.string.PACKAGE_NAME)));
                                return;
                            }
                    }
                }
            }
        }

        /**
         * Finds the pressed container in the list or inside folders, records its index and the
         * sizes updateFolderPadding uses, and starts a drag with a shadow centred on it. The
         * container goes in as local state, which ACTION_DRAG_STARTED reads back as draggedTile.
         */
        private void handleDragStart(View v, List<AppItem> objAppEntries) {
            for (int i = 0; i < objAppEntries.size(); i++) {
                if (objAppEntries.get(i).getSlotView() != null && objAppEntries.get(i).getSlotView().getChildCount() > 0) {
                    RelativeLayout container = (RelativeLayout) objAppEntries.get(i).getSlotView().getChildAt(0);
                    String type = String.valueOf(container.getTag(R.string.APP_TYPE));
                    if (type.equals("FOLDER")) {
                        if (v == container) {

                            if (objAppEntries.get(i).getTileLayout() != null) {
                                // Folder tiles read the frame width from the model; simple tiles
                                // read it from the container's first child below. A 200 px frame
                                // gives threshold 240 and offset 40.
                                dragThresholdWidth = objAppEntries.get(i).getTileLayout().getLayoutParams().width + (objAppEntries.get(i).getTileLayout().getLayoutParams().width / 5);
                                dragOffset = objAppEntries.get(i).getTileLayout().getLayoutParams().width / 5;
                            }

                            selectedIndex = i;
                            Point point = new Point(v.getWidth() / 2, v.getHeight() / 2);
                            PointDragShadowBuilder shadow = new PointDragShadowBuilder(v, point);

                            // The clip data is null; the drop handling works only from the local
                            // state and the static fields.
                            v.startDrag(null, shadow, v, 0);
                            return;
                        } else {
                            handleDragStart(v, (List<AppItem>) container.getTag(R.string.FOLDER_LIST));
                        }
                    } else {
                        if (type.equals("SIMPLE")) {
                            if (v == container) {
                                RelativeLayout tile = (RelativeLayout) container.getChildAt(0);

                                dragThresholdWidth = tile.getLayoutParams().width + (tile.getLayoutParams().width / 5);
                                dragOffset = tile.getLayoutParams().width / 5;
                                selectedIndex = i;
                                Point point = new Point(v.getWidth() / 2, v.getHeight() / 2);
                                PointDragShadowBuilder shadow = new PointDragShadowBuilder(v, point);

                                v.startDrag(null, shadow, v, 0);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
