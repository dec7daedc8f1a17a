/*
 * Makes pictures instead of checking anything: it starts the launcher, draws its window to a PNG
 * once with the terms sheet and once with the sheet hidden, and prints each tile's page and
 * position. Native graphics mode makes Robolectric render real pixels, so the files show the
 * actual layout.
 */
package com.alvaria.imetro.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start: the launcher started as Android starts it, on a 1080x1920 phone with a handful of
 * apps. It writes pictures of the window to target/first-start.png (as shown, with the first-run
 * terms sheet) and target/home-screen.png (the home screen under the sheet), and prints the
 * labels of the tiles. Run it with: mvn test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Device.startLauncher();
        View window = activity.getWindow().getDecorView();
        draw(window, "target/first-start.png");
        // The sheet is hidden only for the second picture and then shown again, so the activity
        // ends as it started.
        AppConstants.messageLayout.setVisibility(View.GONE);
        draw(window, "target/home-screen.png");
        AppConstants.messageLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < MainActivity.pageTiles.size(); i++) {
            AppItem item = MainActivity.pageTiles.get(i);
            if (item.getTileType() != null)
                System.out.println("Page " + (i / 20 + 1) + ", tile " + (i % 20 + 1) + ": " + item.getAppName());
        }
        for (AppItem item : MainActivity.bottomTiles)
            System.out.println("Bottom bar: " + item.getAppName());
    }

    private static void draw(View window, String path) throws IOException {
        // Measuring with exact specs at the window's current size and then laying it out gives
        // every view a position before drawing, even if no layout pass has run yet.
        window.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window.getHeight(), View.MeasureSpec.EXACTLY));
        window.layout(0, 0, window.getWidth(), window.getHeight());
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // file even if compress throws.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
