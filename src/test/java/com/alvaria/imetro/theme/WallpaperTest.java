/*
 * Drives the launcher's wallpaper dialog end to end under Robolectric. Each test launches
 * MainActivity through the Device helpers, opens the dialog from the drawer tile tagged
 * "wallpaper", and picks a row. It then checks the stored WALLPAPER setting and the backgrounds of
 * drawerLayout and appBottomLayout. The view helpers search the decor view of the latest dialog,
 * so each tap must come after the dialog it targets is shown. The gallery test chains the pick,
 * crop and confirm activities by hand, feeding each result back into MainActivity, and then
 * resumes it so the pending wallpaper is applied.
 */
package com.alvaria.imetro.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import eu.janmuller.android.simplecropimage.CropImage;

/**
 * The wallpaper dialog opened from the drawer's background tile. Robolectric's default
 * (legacy) graphics mode reads image files as is; @GraphicsMode(NATIVE) would need
 * --add-opens java.base/java.io=ALL-UNNAMED for BitmapFactory.decodeFile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WallpaperTest {

    @Before
    public void fresh() {
        // Both flags are static and outlive a single test, so they are cleared first to keep a
        // pending wallpaper from an earlier test from being applied on this launch.
        MainActivity.pendingWallpaper = false;
        AppConstants.galleryWallpaperPending = false;
    }

    /** The views under root that match, in tree order. */
    static List<View> views(View root, Predicate<View> match) {
        List<View> found = new ArrayList<>();
        // The search is depth-first with each parent before its children, so the list is in tree
        // order and find returns the topmost match.
        if (match.test(root)) found.add(root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), match));
        return found;
    }

    static View find(View root, Predicate<View> match) {
        List<View> found = views(root, match);
        // Returns null when nothing matches; callers tap the result at once, so a missing view
        // fails the test with a NullPointerException.
        return found.isEmpty() ? null : found.get(0);
    }

    static View withText(View root, int text) {
        String s = root.getResources().getString(text);
        // The match is on the exact text through contentEquals, so a label's CharSequence compares
        // by its characters against the resource string.
        return find(root, v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    /** Taps the swatch of this colour in the colour picker on screen. */
    static void pickColour(String colour) {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Swatches carry their colour string as a tag under the key R.string.TILE_COLOR, and the
        // match is exact, so hex case and alpha digits must agree.
        find(root, v -> colour.equals(v.getTag(R.string.TILE_COLOR))).performClick();
        Device.settle();
    }

    /** Taps the drawer's background tile and the given row of the wallpaper dialog. */
    static void wallpaperRow(MainActivity activity, int row) {
        View drawer = activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
        find(drawer, v -> "wallpaper".equals(v.getTag(R.string.APP_NAME))).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WallpaperDialog);
        // The row is chosen by its label, since row is a string resource id and not a position.
        withText(dialog.getWindow().getDecorView(), row).performClick();
        Device.settle();
        assertFalse(dialog.isShowing());
    }

    static ActivityController<MainActivity> launch() throws Exception {
        // Apps are installed before setup so the first launch already sees them; the terms are
        // accepted only after Device.settle.
        Device.installApps();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        Device.settle();
        Device.acceptTerms();
        return home;
    }

    @Test
    public void solidColourPaintsTheHomeScreen() throws Exception {
        MainActivity activity = launch().get();
        wallpaperRow(activity, R.string.solidColor);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotNull(withText(picker.getWindow().getDecorView(), R.string.changeBgColor));

        // One tap is expected to close the picker, cache the ARGB string as WALLPAPER, and paint
        // both the bottom bar and the drawer layout with that plain colour.
        pickColour("#FFE51400");
        assertFalse(picker.isShowing());
        assertEquals("#FFE51400", AppConstants.settingsCache.get("WALLPAPER"));
        assertEquals(Color.parseColor("#FFE51400"), ((ColorDrawable) MainActivity.appBottomLayout.getBackground()).getColor());
        assertEquals(Color.parseColor("#FFE51400"), ((ColorDrawable) MainActivity.drawerLayout.getBackground()).getColor());
    }

    @Test
    public void defaultWallpaperReplacesAColour() throws Exception {
        // The colour is written straight to the database before launch, so the home screen starts
        // on a ColorDrawable that the dialog must replace with a bitmap.
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.open();
        db.saveSetting("WALLPAPER", "#FF000000");
        db.close();
        MainActivity activity = launch().get();
        assertTrue(MainActivity.drawerLayout.getBackground() instanceof ColorDrawable);

        wallpaperRow(activity, R.string.setDefaultWallpaper);
        assertEquals(activity.getString(R.string.defaultWallSetSuccess), ShadowToast.getTextOfLatestToast());
        // Reloading from the database first means the assertion reads what was stored, not only
        // what the cache was handed.
        db.open();
        db.reloadSettings();
        db.close();
        assertEquals("wallpaper1", AppConstants.settingsCache.get("WALLPAPER"));
        // Applied at once: the wallpaper behind the pages and its blurred strip behind the bar.
        assertFalse(MainActivity.pendingWallpaper);
        assertTrue(MainActivity.drawerLayout.getBackground() instanceof BitmapDrawable);
        Bitmap strip = ((BitmapDrawable) MainActivity.appBottomLayout.getBackground()).getBitmap();
        // The strip's height is bottomBarHeight times 0.2, rounded; for a 150 px bar that is 30
        // px.
        assertEquals(Math.round(MainActivity.bottomBarHeight * 0.2f), strip.getHeight());
    }

    @Test
    public void aStoredWallpaperWithNoDrawableStartsOnTheFirstWallpaper() throws Exception {
        DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
        db.open();
        db.saveSetting("WALLPAPER", "wallpaper9");
        db.close();
        launch();
        // The stored name is left as it was, yet the bar still gets a bitmap strip of the usual
        // height, so a name with no drawable still yields a wallpaper.
        assertEquals("wallpaper9", AppConstants.settingsCache.get("WALLPAPER"));
        Bitmap strip = ((BitmapDrawable) MainActivity.appBottomLayout.getBackground()).getBitmap();
        assertEquals(Math.round(MainActivity.bottomBarHeight * 0.2f), strip.getHeight());
    }

    @Test
    public void galleryImageIsCroppedTwoByThreeAndBecomesTheWallpaper() throws Exception {
        // Granted before launch so that the gallery row is expected to start the picker intent
        // checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ActivityController<MainActivity> home = launch();
        MainActivity activity = home.get();
        wallpaperRow(activity, R.string.setGalleryWallpaper);

        ShadowActivity shadow = shadowOf(activity);
        // The pick is started for a result with request code 1 and the crop later with code 3; the
        // results fed back below are routed by these codes.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(1, pick.requestCode);

        // The gallery hands back a 900x1200 photo.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 900 by 1200 PNG is served for the content URI through the shadow resolver, so
        // the crop step reads real image bytes.
        Bitmap.createBitmap(900, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(photo.toByteArray()));
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(3, crop.requestCode);
        // Only create is run on the cropper built from MainActivity's own intent, and its result
        // code and intent are then handed back as if the cropper had returned.
        CropImage cropper = Robolectric.buildActivity(CropImage.class, crop.intent).create().get();
        shadow.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        Intent message = shadow.getNextStartedActivity();
        assertEquals(CropImageMessage.class.getName(), message.getComponent().getClassName());
        File saved = new File(Environment.getExternalStorageDirectory(), "com.alvaria.imetro.theme/" + AppConstants.croppedImageName);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // Decoding with inJustDecodeBounds reads only the saved file's size, without loading
        // pixels.
        BitmapFactory.decodeFile(saved.getPath(), size);
        // A 2:3 crop of 900 by 1200 keeps the full height and cuts the width to 1200 times 2/3,
        // which is 800.
        assertEquals(800, size.outWidth);
        assertEquals(1200, size.outHeight);

        // No closes and changes nothing; Yes makes it the wallpaper.
        CropImageMessage no = Robolectric.buildActivity(CropImageMessage.class, message).setup().get();
        no.findViewById(R.id.buttonNoLay).performClick();
        assertTrue(no.isFinishing());
        assertFalse(MainActivity.prefs.contains("WALLPAPER"));
        CropImageMessage yes = Robolectric.buildActivity(CropImageMessage.class, message).setup().get();
        yes.findViewById(R.id.buttonYesLay).performClick();
        assertTrue(yes.isFinishing());
        // Yes stores the marker "galleryWallpaper" and the cropped file's absolute path, and only
        // flags a pending wallpaper.
        assertEquals("galleryWallpaper", MainActivity.prefs.getString("WALLPAPER", null));
        assertEquals(saved.getAbsolutePath(), MainActivity.prefs.getString("GALLERY_IMAGE_FILE_PATH", null));
        assertTrue(MainActivity.pendingWallpaper);

        // The pending wallpaper is applied when MainActivity resumes, which clears the flag.
        home.pause().resume();
        Device.settle();
        assertFalse(MainActivity.pendingWallpaper);
        Bitmap wallpaper = ((BitmapDrawable) MainActivity.drawerLayout.getBackground()).getBitmap();
        // Scaled to the screen's height, so the bottom bar's strip can always be cut from it.
        assertEquals(1280, wallpaper.getWidth());
        // The screen is 360 by 640 dp at xxhdpi, three pixels per dp, so 1080 by 1920 px. Scaling
        // the 800 by 1200 crop to height 1920 multiplies it by 1.6, giving 1280 wide. The strip is
        // one fifth of that width, 256.
        assertEquals(1920, wallpaper.getHeight());
        assertEquals(256, ((BitmapDrawable) MainActivity.appBottomLayout.getBackground()).getBitmap().getWidth());
    }
}
