/*
 * Shows a confirmation screen for a cropped image. It loads the image file from a fixed folder on
 * external storage, displays it, and offers yes and no buttons. Yes hands the file path to
 * GalleryWallpaperListener, and no closes through CloseListener. The buttons and the image frame
 * get thin outlines drawn in code rather than taken from the layout.
 */
package com.alvaria.imetro.theme;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.AppConstants;

public class CropImageMessage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cropimagemessage);
        TextView imageName = findViewById(R.id.textViewHeadWall);
        TextView backArrow = findViewById(R.id.themepreviewbackarrow);
        TextView txtCropMsg = findViewById(R.id.textView1);
        TextView txtYes = findViewById(R.id.textViewYes);
        TextView txtNo = findViewById(R.id.textViewNo);

        backArrow.setTextSize(25f);
        txtCropMsg.setTextSize(18f);
        txtYes.setTextSize(16f);
        txtNo.setTextSize(16f);
        // setStatusBarColor exists only from Lollipop onward, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000000"));
        }
        // The file name comes from AppConstants.croppedImageName, which must be set before this
        // screen opens.
        final String imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.alvaria.imetro.theme/" + AppConstants.croppedImageName;
        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded. In
        // that case the ImageView is left showing no image.
        Bitmap bmImg = BitmapFactory.decodeFile(imgPath);

        ImageView img = findViewById(R.id.cropedImage);
        img.setImageBitmap(bmImg);

        LinearLayout buttonYesLay = findViewById(R.id.buttonYesLay);
        LinearLayout buttonNoLay = findViewById(R.id.buttonNoLay);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setStroke(2, Color.parseColor("#000000"));
        // A fill with zero alpha lets only the 2-pixel stroke show around each button.
        gradientDrawable.setColor(0x00000000);
        buttonYesLay.setBackgroundDrawable(gradientDrawable);

        GradientDrawable gradientDrawable2 = new GradientDrawable();
        gradientDrawable2.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable2.setStroke(2, Color.parseColor("#000000"));
        gradientDrawable2.setColor(0x00000000);
        buttonNoLay.setBackgroundDrawable(gradientDrawable2);

        GradientDrawable bgShape2 = new GradientDrawable();
        bgShape2.setShape(GradientDrawable.RECTANGLE);
        bgShape2.setStroke(2, Color.parseColor("#000000"));
        findViewById(R.id.imgBackgroundLay).setBackgroundDrawable(bgShape2);

        // The listener receives the same path that was decoded above, so whatever it does acts on
        // the image that was shown.
        buttonYesLay.setOnClickListener(new GalleryWallpaperListener(CropImageMessage.this,imgPath));

        buttonNoLay.setOnClickListener(new CloseListener(CropImageMessage.this));
    }
}
