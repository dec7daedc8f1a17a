// Stand-in for eu.janmuller.android.simplecropimage.CropImage, written from its callers in this
// app. It shows no cropping screen: on create it crops the image at IMAGE_PATH to the
// ASPECT_X:ASPECT_Y ratio (the largest centred rectangle), writes it back to IMAGE_PATH in the
// format its extension names (JPEG by default) and finishes with RESULT_OK and an Intent carrying
// IMAGE_PATH. A missing or unreadable image (or a failed write) finishes with RESULT_CANCELED.
// SCALE is accepted and not read: no output size is asked for, so the crop keeps its pixels.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String path = intent == null ? null : intent.getStringExtra(IMAGE_PATH);
        if (path != null && crop(path, intent.getIntExtra(ASPECT_X, 0), intent.getIntExtra(ASPECT_Y, 0))) {
            Intent result = new Intent();
            result.putExtra(IMAGE_PATH, path);
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Crops the file in place; returns false when it can't be read or written. */
    private static boolean crop(String path, int aspectX, int aspectY) {
        Bitmap source = decode(path);
        if (source == null) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                // Too wide: keep the full height.
                cropWidth = (int) Math.max(1, (long) height * aspectX / aspectY);
            } else {
                // Too tall (or exact): keep the full width.
                cropHeight = (int) Math.max(1, (long) width * aspectY / aspectX);
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                cropWidth, cropHeight);

        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return cropped.compress(formatFor(path), 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    /** Reads through a plain FileInputStream; null when the file is missing or not an image. */
    private static Bitmap decode(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private static Bitmap.CompressFormat formatFor(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return Bitmap.CompressFormat.PNG;
        }
        if (lower.endsWith(".webp")) {
            return Bitmap.CompressFormat.WEBP;
        }
        return Bitmap.CompressFormat.JPEG;
    }
}
