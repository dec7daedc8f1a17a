/*
 * Gives the tests a device. installApps registers the ten APPS with Robolectric's shadow package
 * manager. startLauncher installs them and runs MainActivity through its full start-up. settle and
 * animate run the main looper, rows reads the launcher's SQLite database directly, and acceptTerms
 * dismisses the terms sheet. Tests call startLauncher, then usually acceptTerms, then drive views,
 * calling settle or animate after each step so that posted work has run.
 */
package com.alvaria.imetro.theme;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alvaria.imetro.theme.common.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

/**
 * The device's part, for the tests and the start example: a handful of apps installed on
 * Robolectric's package manager, each with a label, a launcher activity and an APK file that
 * exists.
 */
public final class Device {

    /** Package, launcher activity and label of each installed app. */
    public static final String[][] APPS = {
            {"com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone"},
            {"com.android.contacts", "com.android.contacts.activities.PeopleActivity", "Contacts"},
            {"com.android.messaging", "com.android.messaging.ui.conversationlist.ConversationListActivity", "Messages"},
            {"com.android.camera", "com.android.camera.CameraActivity", "Camera"},
            {"com.android.browser", "com.android.browser.BrowserActivity", "Browser"},
            {"com.google.android.gm", "com.google.android.gm.ConversationListActivityGmail", "Gmail"},
            {"com.whatsapp", "com.whatsapp.Main", "WhatsApp"},
            {"com.example.weather", "com.example.weather.MainActivity", "Weather"},
            {"com.example.notes", "com.example.notes.MainActivity", "Notes"},
            {"com.example.game", "com.example.game.MainActivity", "2048"},
    };

    private Device() {
    }

    public static void installApps() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        // One temporary file, deleted when the JVM exits, is every app's sourceDir, so each APK
        // path points to a file that exists.
        File apk = File.createTempFile("app", ".apk");
        apk.deleteOnExit();
        for (String[] app : APPS) {
            ApplicationInfo applicationInfo = new ApplicationInfo();
            applicationInfo.packageName = app[0];
            applicationInfo.sourceDir = apk.getPath();
            // The label is set on both the application and its activity, so either lookup returns
            // it.
            applicationInfo.nonLocalizedLabel = app[2];
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = app[0];
            packageInfo.applicationInfo = applicationInfo;
            packageManager.installPackage(packageInfo);

            ComponentName component = new ComponentName(app[0], app[1]);
            ActivityInfo activityInfo = new ActivityInfo();
            activityInfo.name = app[1];
            activityInfo.packageName = app[0];
            activityInfo.applicationInfo = applicationInfo;
            activityInfo.nonLocalizedLabel = app[2];
            packageManager.addOrUpdateActivity(activityInfo);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            // The MAIN and LAUNCHER filter is what makes the activity appear in a
            // launcher-activity query.
            packageManager.addIntentFilterForActivity(component, filter);
        }
    }

    public static void settle() {
        // idle() runs every task due now without moving the clock, so delayed posts stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets two seconds pass frame by frame, drawing the window as a device does, so that the
     * drawer, the sliding panel and the folder animations run.
     */
    public static void animate() {
        // A 1 by 1 bitmap is enough, as only the act of drawing matters and the pixels are thrown
        // away.
        Canvas frame = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty steps of 100 ms make the two seconds; drawing after each step lets view
        // animations, which advance when drawn, move on.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Uses MainActivity.currentActivity, so a launcher must already have been started.
            MainActivity.currentActivity.getWindow().getDecorView().draw(frame);
        }
        settle();
    }

    /** Installs the apps and starts the launcher as Android starts it. */
    public static MainActivity startLauncher() throws IOException {
        installApps();
        // setup() runs create, start, post-create, resume and makes the window visible, as a real
        // start does.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted during start-up, such as loading apps.
        settle();
        return activity;
    }

    /** Plain SQLite on the app's database: each row's columns joined by '|', rows ended by ';'. */
    public static String rows(String sql, String... args) {
        // Each call opens iLauncher10.db read-only and closes it at the end, so it sees only what
        // the launcher has already written.
        String path = RuntimeEnvironment.getApplication().getDatabasePath("iLauncher10.db").getPath();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        StringBuilder out = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, args)) {
            while (c.moveToNext()) {
                for (int i = 0; i < c.getColumnCount(); i++)
                    out.append(i == 0 ? "" : "|").append(c.getString(i));
                out.append(";");
            }
        }
        db.close();
        return out.toString();
    }

    /** Taps Continue on the terms sheet, as a user does on the first start. */
    public static void acceptTerms() {
        // The sheet must already be built by a started launcher; the first view showing the
        // Continue text is clicked.
        ViewGroup sheet = AppConstants.messageLayout;
        ArrayList<View> found = new ArrayList<>();
        sheet.findViewsWithText(found, sheet.getResources().getString(R.string.continu), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        settle();
    }
}
