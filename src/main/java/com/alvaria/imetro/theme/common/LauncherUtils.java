/*
 * Builds and drives the launcher's tiles from AppItem lists: the default bottom bar, the social
 * folder and the suggestions are made from MainActivity's launchable apps and category map, and
 * each item's package reference, either "activity##package" or a bare package, is later split to
 * load icons, launch apps and query the package manager. Tile views are created in a fixed child
 * order that bindTile and AppItem.getOverlayView read back by position, so the three must change
 * together. Shared state lives in MainActivity's static fields and in shared preferences, and
 * initInterstitialAd must run before prepareAds or showAdAfterLaunches can load or show the ad.
 */
package com.alvaria.imetro.theme.common;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvaria.imetro.theme.MainActivity;
import com.alvaria.imetro.theme.R;
import com.alvaria.imetro.theme.database.DatabaseManager;
import com.alvaria.imetro.theme.model.AppCandidate;
import com.alvaria.imetro.theme.model.AppItem;
import com.alvaria.imetro.theme.pager.IconPagerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * Static helpers shared by the home screen and the other screens: tile views, the default layout,
 * app lookups and launches, bitmaps, the rating prompt's counter and the interstitial ad.
 */
public class LauncherUtils {

    /**
     * Packages gathered into the social folder of the default layout, when installed.
     */
    static final String[] SOCIAL_PACKAGES = {"com.facebook.katana", "com.facebook.orca", "com.whatsapp",
            "com.instagram.android", "com.twitter.android", "com.snapchat.android", "org.telegram.messenger",
            "com.linkedin.android", "com.pinterest", "com.skype.raider", "com.google.android.youtube"};
    /**
     * The bottom bar's categories, in order.
     */
    static final String[] HOME_CATEGORIES = {"phone", "messaging", "browser", "camera"};
    /**
     * The interstitial is shown at every this many calls of showAdAfterLaunches, when one is loaded.
     */
    static final int ADS_INTERVAL = 5;

    /**
     * The package part of "activity##package"; a bare package is returned as it is.
     */
    static String packageOf(String packageRef) {
        // Splitting on "##" takes the second piece, e.g. "com.example.Main##com.example" gives
        // "com.example"; a string without the marker skips the split entirely.
        return packageRef.contains("##") ? packageRef.split("##")[1] : packageRef;
    }

    /**
     * The tile container for items[index]: tagged APP_NAME, PACKAGE_NAME, APP_TYPE and TILE_COLOR
     * from that item; child 0 is the frame in the tile colour, holding the edit-mode overlay as its
     * last child, child 1 the label, child 2 the sub label and child 3 the icon.
     */
    public static RelativeLayout createAppTile(Context context, List<AppItem> items, int tileWidth, int tileHeight, int gap, int index, RelativeLayout slot) {
        AppItem item = items.get(index);
        // A saved colour wins; otherwise the palette is cycled by the item's position in the list,
        // so the colour depends on where the item sits, not on the app.
        String color = item.getTileColor() != null ? item.getTileColor() : MainActivity.TILE_COLORS[index % MainActivity.TILE_COLORS.length];
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(tileWidth, tileHeight));
        container.setTag(R.string.APP_NAME, item.getAppName());
        container.setTag(R.string.PACKAGE_NAME, item.getPackageName());
        container.setTag(R.string.APP_TYPE, item.getTileType());
        container.setTag(R.string.TILE_COLOR, color);

        RelativeLayout frame = new RelativeLayout(context);
        // The frame is inset by gap on the left, top and right, and shrunk by 2 * gap each way;
        // e.g. a 200 x 200 tile with gap 4 gets a 192 x 192 frame, a 184-pixel-wide label,
        // 20-pixel text, a 66-pixel icon and a 50-pixel overlay.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(tileWidth - 2 * gap, tileHeight - 2 * gap);
        frameParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        frameParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 1);
        frameParams.setMargins(gap, gap, gap, 0);
        frame.setLayoutParams(frameParams);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor(color));
        frame.setBackgroundDrawable(background);
        container.addView(frame);

        TextView label = new TextView(context);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(tileWidth - 4 * gap, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        // The label sits at the bottom left, 2 * gap in from the tile's edges, and is kept to one
        // line so long names do not wrap.
        labelParams.setMargins(2 * gap, 0, 0, 2 * gap);
        label.setLayoutParams(labelParams);
        label.setSingleLine(true);
        label.setText(item.getAppName());
        label.setTextColor(Color.WHITE);
        setTextStyle(label, tileWidth / 10, Typeface.NORMAL);
        container.addView(label);

        TextView subLabel = new TextView(context);
        RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        subParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        subParams.setMargins(0, 2 * gap, 2 * gap, 0);
        subLabel.setLayoutParams(subParams);
        subLabel.setTextColor(Color.WHITE);
        container.addView(subLabel);

        ImageView icon = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(tileWidth / 3, tileWidth / 3);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        icon.setLayoutParams(iconParams);
        // Only SIMPLE tiles with a package get an icon; folders and empty entries keep an empty
        // ImageView, so child 3 still exists for bindTile.
        if ("SIMPLE".equals(item.getTileType()) && item.getPackageName() != null)
            loadIcon(context, icon, item.getPackageName());
        container.addView(icon);

        TextView overlay = new TextView(context);
        RelativeLayout.LayoutParams overlayParams = new RelativeLayout.LayoutParams(tileWidth / 4, tileWidth / 4);
        overlayParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
        overlay.setLayoutParams(overlayParams);
        overlay.setText("...");
        overlay.setGravity(Gravity.CENTER);
        overlay.setTextColor(Color.BLACK);
        overlay.setBackgroundColor(Color.WHITE);
        // The overlay starts hidden and goes into the frame, not the container, so the container
        // keeps exactly four children and the overlay stays last in the frame.
        overlay.setVisibility(View.GONE);
        frame.addView(overlay);
        return container;
    }

    /**
     * Gives item the views of its slot and of the tile container in it.
     */
    public static void bindTile(AppItem item, RelativeLayout slot, RelativeLayout container) {
        item.setSlotView(slot);
        item.setTileView(container);
        // The casts rely on createAppTile's child order: frame, label, sub label, icon.
        item.setTileLayout((RelativeLayout) container.getChildAt(0));
        item.setLabelView((TextView) container.getChildAt(1));
        item.setSubLabel((TextView) container.getChildAt(2));
        item.setIconView((ImageView) container.getChildAt(3));
    }

    /**
     * The open folder's pages of 9 (3 x 3) in a ViewPager added to host. Every entry gets its
     * slot, and every typed entry a tile; entries with no colour take the folder's.
     */
    public static void addFolderPager(Context context, List<AppItem> folderList, int screenWidth, int screenHeight, RelativeLayout host, String tileColor) {
        int gap = MainActivity.gapUnit;
        // Example: a 1080-pixel-wide screen with gap 4 gives (1080 - 216 + 8) / 3 = 290-pixel
        // slots and an 870-pixel-square pager.
        int slotSize = (screenWidth - screenWidth / 5 + 2 * gap) / 3;
        ViewPager folderPager = new ViewPager(context);
        folderPager.setLayoutParams(new RelativeLayout.LayoutParams(slotSize * 3, slotSize * 3));
        IconPagerAdapter adapter = new IconPagerAdapter();
        // Ceiling division with at least one page: 10 entries give 2 pages, 9 give 1, and an empty
        // list still gives one empty page.
        int pages = Math.max(1, (folderList.size() + 8) / 9);
        for (int p = 0; p < pages; p++) {
            RelativeLayout page = new RelativeLayout(context);
            for (int k = 0; k < 9 && p * 9 + k < folderList.size(); k++) {
                AppItem item = folderList.get(p * 9 + k);
                RelativeLayout slot = new RelativeLayout(context);
                RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams(slotSize, slotSize);
                // Entry k of a page goes to column k % 3 and row k / 3; with 290-pixel slots, k =
                // 5 sits at left 580 and top 290.
                slotParams.setMargins((k % 3) * slotSize, (k / 3) * slotSize, 0, 0);
                slot.setLayoutParams(slotParams);
                page.addView(slot);
                // Every entry, empty or not, keeps its slot view, so empty entries are still tied
                // to a position on the page.
                item.setSlotView(slot);
                if (item.getTileType() != null) {
                    if (item.getTileColor() == null)
                        item.setTileColor(tileColor);
                    // The index passed is the entry's position in the whole list, which
                    // createAppTile reads back with items.get.
                    RelativeLayout container = createAppTile(context, folderList, slotSize, slotSize, gap, p * 9 + k, slot);
                    slot.addView(container);
                    bindTile(item, slot, container);
                }
            }
            adapter.addPage(page, p);
        }
        folderPager.setAdapter(adapter);
        host.addView(folderPager);
    }

    /**
     * The bottom bar's 4 items: the saved ones, else the first launchable phone, messaging,
     * browser and camera apps found through MainActivity.PACKAGE_CATEGORIES.
     */
    public static List<AppItem> buildHomeApps(Context context) {
        DatabaseManager databaseManager = new DatabaseManager(context);
        databaseManager.open();
        List<AppItem> saved = databaseManager.getAppTiles("true");
        databaseManager.close();
        // A non-null result from the database is returned untouched, so the category search below
        // only runs when nothing is stored.
        if (saved != null)
            return saved;
        List<AppItem> homeApps = new ArrayList<>();
        for (int i = 0; i < HOME_CATEGORIES.length; i++) {
            AppItem item = new AppItem();
            // The first launchable app, in MainActivity.launchableApps order, that matches the
            // category wins, thanks to the break.
            for (AppEntry app : MainActivity.launchableApps) {
                String packageRef = app.getActivityName() + "##" + app.getPackageName();
                String category = MainActivity.PACKAGE_CATEGORIES.get(packageRef);
                // A key with the exact activity reference takes priority; the bare package key is
                // only the fallback.
                if (category == null)
                    category = MainActivity.PACKAGE_CATEGORIES.get(app.getPackageName());
                if (HOME_CATEGORIES[i].equals(category)) {
                    item.setAppName(app.getLabel());
                    item.setPackageName(packageRef);
                    item.setTileType("SIMPLE");
                    item.setTileColor(MainActivity.TILE_COLORS[i]);
                    break;
                }
            }
            // An item is added even when no app matched, leaving it without name, package or type,
            // so the bar always has four items on page 1 in slots 1 to 4.
            item.setBottomLayout(true);
            item.setPage(1);
            item.setSlot(i + 1);
            item.setIndex(i + 1);
            homeApps.add(item);
        }
        return homeApps;
    }

    /**
     * A FOLDER item holding the installed social apps, padded to a page of 9; null when none is
     * installed.
     */
    public static AppItem createSocialFolder(int page, Context context) {
        List<AppItem> folderList = new ArrayList<>();
        // The folder and its entries share the fourth palette colour, the same one the bottom
        // bar's camera item gets.
        String color = MainActivity.TILE_COLORS[3];
        // Entries follow SOCIAL_PACKAGES order, and only the first launchable activity of each
        // package is taken.
        for (String socialPackage : SOCIAL_PACKAGES) {
            for (AppEntry app : MainActivity.launchableApps) {
                if (app.getPackageName().equals(socialPackage)) {
                    AppItem item = new AppItem();
                    item.setAppName(app.getLabel());
                    item.setPackageName(app.getActivityName() + "##" + app.getPackageName());
                    item.setTileType("SIMPLE");
                    item.setTileColor(color);
                    folderList.add(item);
                    break;
                }
            }
        }
        if (folderList.isEmpty())
            return null;
        // Pads with empty items to a whole number of pages: 3 apps get 6 blanks, while 11 apps are
        // padded to 18 over 2 pages.
        while (folderList.size() % 9 != 0)
            folderList.add(new AppItem());
        for (int i = 0; i < folderList.size(); i++) {
            folderList.get(i).setPage(i / 9 + 1);
            // Slot and index keep counting across pages, so the first entry of page 2 has slot 10,
            // not 1.
            folderList.get(i).setSlot(i + 1);
            folderList.get(i).setIndex(i + 1);
        }
        AppItem folder = new AppItem();
        folder.setAppName("Social");
        folder.setTileType("FOLDER");
        folder.setTileColor(color);
        folder.setFolderList(folderList);
        folder.setPage(page);
        return folder;
    }

    /**
     * The recommended packages: the bare package keys of MainActivity.PACKAGE_CATEGORIES, in
     * name order, less those in the social folder.
     */
    public static List<AppCandidate> getSuggestedApps(AppItem socialFolder) {
        List<AppCandidate> suggested = new ArrayList<>();
        // The TreeSet copies the keys into sorted order, so the result does not depend on the
        // map's own iteration order.
        for (String key : new TreeSet<>(MainActivity.PACKAGE_CATEGORIES.keySet())) {
            // Activity-specific keys are skipped; only bare package keys become suggestions.
            if (key.contains("##"))
                continue;
            boolean inFolder = false;
            if (socialFolder != null) {
                for (AppItem item : socialFolder.getFolderList()) {
                    // Folder entries are compared by their package part, and padded blanks are
                    // passed over by the null check.
                    if (item.getPackageName() != null && packageOf(item.getPackageName()).equals(key))
                        inFolder = true;
                }
            }
            if (!inFolder) {
                // Candidates carry only the reference; their label stays unset here.
                AppCandidate candidate = new AppCandidate();
                candidate.setPackageRef(key);
                suggested.add(candidate);
            }
        }
        return suggested;
    }

    /**
     * Appends a SIMPLE item for candidates[index] in the given colour.
     */
    public static void addAppEntryWithColor(LinkedList<AppItem> items, int page, List<AppCandidate> candidates, int index, String color) {
        AppItem item = new AppItem();
        item.setAppName(candidates.get(index).getLabel());
        item.setPackageName(candidates.get(index).getPackageRef());
        item.setTileType("SIMPLE");
        item.setTileColor(color);
        item.setPage(page);
        // Slot and index are the item's 1-based position at the end of the list, read before the
        // add: a list of 4 gives the new item 5.
        item.setSlot(items.size() + 1);
        item.setIndex(items.size() + 1);
        items.add(item);
    }

    /**
     * Shows the icon of the activity of "activity##package", or of a bare package.
     */
    public static void loadIcon(Context context, ImageView imageView, String packageRef) {
        PackageManager pm = context.getPackageManager();
        try {
            Drawable icon;
            if (packageRef.contains("##")) {
                // The reference is split into activity (part 0) and package (part 1), and
                // ComponentName takes the package first.
                String[] parts = packageRef.split("##");
                icon = pm.getActivityIcon(new ComponentName(parts[1], parts[0]));
            } else {
                icon = pm.getApplicationIcon(packageRef);
            }
            imageView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            Log.w("LauncherUtils", "No icon for " + packageRef);
        }
    }

    /**
     * Starts the app of "activity##package", or of a bare package, and counts the launch.
     */
    public static void openApp(Context context, String packageRef) {
        PackageManager pm = context.getPackageManager();
        String packageName = packageOf(packageRef);
        Intent intent;
        if (packageRef.contains("##")) {
            // An explicit launcher intent starts exactly the stored activity; a bare package falls
            // back to whatever launch intent the package manager reports.
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageName, packageRef.split("##")[0]));
        } else {
            intent = pm.getLaunchIntentForPackage(packageName);
        }
        try {
            // The new-task flag lets the start work from any Context, not only an activity;
            // addFlags sits inside the try, so a package with no launch intent also ends in the
            // catch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            // The launch is recorded in the recent-used table only after startActivity returns; if
            // the start or the label lookup throws, nothing is recorded.
            String label = String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
            DatabaseManager databaseManager = new DatabaseManager(context);
            databaseManager.open();
            databaseManager.updateRecentUsed(packageName, label);
            databaseManager.close();
        } catch (Exception e) {
            Log.e("LauncherUtils", "Cannot open " + packageRef, e);
        }
    }

    public static boolean isPackageInstalled(String packageRef, Context context) {
        try {
            // Only the package part is checked, so a reference whose activity no longer exists
            // still counts as installed.
            context.getPackageManager().getPackageInfo(packageOf(packageRef), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isSystemApp(String packageRef, Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageOf(packageRef), 0);
            // Tests the FLAG_SYSTEM bit; an uninstalled package yields false rather than an error.
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Reads this app's own version code; 0 is returned if the lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The image file decoded and scaled to the screen's height; null when it cannot be read.
     */
    public static Bitmap decodeScaledBitmap(String path, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight, so the size is known before any
        // pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        int sampleSize = 1;
        // The sample size doubles while the halved image would still cover the screen in both
        // directions: a 4320 x 7680 image on a 1080 x 1920 screen gets 4 and decodes at 1080 x
        // 1920, while a 4000 x 3000 image stays at 1.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height)
            sampleSize *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null)
            return null;
        // Height is forced to the screen's and width follows the aspect ratio, at least 1: a 2000
        // x 1500 bitmap on a 1920-pixel-tall screen becomes 2560 x 1920.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * height / bitmap.getHeight()), height, true);
    }

    /**
     * The bitmap scaled by scale, then blurred with a box of the given radius, across and down.
     */
    public static Bitmap blurBitmap(Bitmap bitmap, float scale, int radius) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        // Scaling first shrinks the work of the blur; the copy gives a mutable ARGB_8888 bitmap,
        // which setPixels needs.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        // The first pass blurs each row (neighbours 1 apart, rows width apart), the second each
        // column (neighbours width apart, columns 1 apart), together giving a square box average.
        boxBlur(pixels, width, height, radius, 1, width);
        boxBlur(pixels, height, width, radius, width, 1);
        scaled.setPixels(pixels, 0, width, 0, 0, width, height);
        return scaled;
    }

    /**
     * Averages each pixel with its neighbours within radius along one axis: step is the distance
     * between neighbours, lineStep the distance between lines.
     */
    private static void boxBlur(int[] pixels, int length, int lines, int radius, int step, int lineStep) {
        // Each line is copied before it is changed, so every average uses the line's values from
        // before this pass rather than ones already blurred.
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++)
                line[i] = pixels[l * lineStep + i * step];
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends and n counts the pixels actually summed: with
                // radius 3, pixel 0 averages pixels 0 to 3, so n is 4; radius 0 leaves the image
                // unchanged.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    // The unsigned shift keeps alpha in 0 to 255 despite the sign bit.
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xFF;
                    g += (line[j] >> 8) & 0xFF;
                    b += line[j] & 0xFF;
                    n++;
                }
                pixels[l * lineStep + i * step] = Color.argb(a / n, r / n, g / n, b / n);
            }
        }
    }

    /**
     * Text size in pixels and the typeface style.
     */
    public static void setTextStyle(TextView textView, int size, int style) {
        // Size is in raw pixels, so callers pass values already derived from the screen, as
        // createAppTile does with tileWidth / 10.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        textView.setTypeface(Typeface.DEFAULT, style);
    }

    public static void setTransparentNavBar(Activity activity) {
        // Navigation bar colours exist only from API 21, so older systems are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.getWindow().setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * The rating prompt's state: code 0 stores index as the running index; 4 (the prompt is
     * shown) changes nothing, so it comes again on the next resume; 3 (rated) sets IS_RATING_DONE;
     * 1 (remind later) starts the count again.
     */
    public static void updateRatingState(int index, int code, SharedPreferences prefs) {
        if (code == 0) {
            prefs.edit().putInt(AppConstants.raterRunningIndexKey, index).apply();
        } else if (code == 3) {
            prefs.edit().putBoolean(AppConstants.ratingDoneKey, true).apply();
        } else if (code == 1) {
            prefs.edit().putInt(AppConstants.raterRunningIndexKey, 1).apply();
        }
    }

    public static void initInterstitialAd(Context context) {
        // The ad object is kept in MainActivity's static field, which prepareAds and
        // showAdAfterLaunches read.
        MainActivity.adInterstitial = new InterstitialAd(context);
        MainActivity.adInterstitial.setAdUnitId(context.getString(R.string.ads_app_id));
        MainActivity.adInterstitial.setAdListener(new AdCallback());
        prepareAds();
    }

    public static void prepareAds() {
        MainActivity.adInterstitial.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Counts the calls in ADS_COUNT_VALUE_KEY and shows the interstitial at every ADS_INTERVAL-th
     * call when one is loaded.
     */
    public static void showAdAfterLaunches(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("com.alvaria.imetro.theme", Context.MODE_PRIVATE);
        // A missing counter counts as 1, so the ad is first due on the fifth call, then on the
        // 10th, 15th and so on.
        int count = prefs.getInt(AppConstants.adsCountKey, 1);
        if (count % ADS_INTERVAL == 0 && MainActivity.adInterstitial != null && MainActivity.adInterstitial.isLoaded())
            MainActivity.adInterstitial.show();
        // The counter grows on every call, shown or not, so a due call without a loaded ad waits
        // for the next multiple of 5.
        prefs.edit().putInt(AppConstants.adsCountKey, count + 1).apply();
    }
}
