package com.alvaria.imetro.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alvaria.imetro.theme.model.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the launcher started as Android starts it, on a 1080x1920 phone with a handful of
 * apps. It writes a picture of the window to target/home-screen.png and prints the labels of the
 * first page's tiles. Run it with: mvn test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

    @Test
    public void start() throws Exception {
        MainActivity activity = Device.startLauncher();

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        File file = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Home screen: " + file.getAbsolutePath());
        for (int i = 0; i < MainActivity.pageTiles.size(); i++) {
            AppItem item = MainActivity.pageTiles.get(i);
            if (item.getTileType() != null)
                System.out.println("Tile " + (i + 1) + ": " + item.getAppName() + " (" + item.getTileType() + ")");
        }
    }
}
