// Stand-in for eu.janmuller.android.simplecropimage.CropImage, written from its callers in this
// app. It shows no cropping screen: on create it crops the image at IMAGE_PATH to the
// ASPECT_X:ASPECT_Y ratio (the largest centred rectangle), writes it back to IMAGE_PATH (PNG for
// a .png name, else JPEG) and finishes with RESULT_OK and an Intent carrying IMAGE_PATH. A
// missing or unreadable image finishes with RESULT_CANCELED. SCALE is accepted and not read.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra(IMAGE_PATH);
        if (path != null && crop(path, getIntent().getIntExtra(ASPECT_X, 1), getIntent().getIntExtra(ASPECT_Y, 1))) {
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Crops the file in place; false when it can't be read or written. */
    private static boolean crop(String path, int aspectX, int aspectY) {
        Bitmap source;
        try (FileInputStream in = new FileInputStream(path)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return false;
        }
        if (source == null)
            return false;
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        // The largest centred rectangle with the ratio wins, unlike the library, where the user
        // drags the box. For example, a 400x300 image at 1:1 gives 400 > 300, so cropWidth becomes
        // 300 and the crop starts at x 50.
        if ((long) width * aspectY > (long) height * aspectX)
            cropWidth = (int) Math.max(1, (long) height * aspectX / aspectY);
        else
            cropHeight = (int) Math.max(1, (long) width * aspectY / aspectX);
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return cropped.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
