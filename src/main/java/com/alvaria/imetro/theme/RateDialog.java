/*
 * Builds and shows a dialog asking for a rating: a title, a message and two tappable text choices
 * separated by grey lines. Each choice's listener gets the SharedPreferences and the dialog, so it
 * can record the choice through LauncherUtils.updateRatingState and dismiss the dialog itself.
 */
package com.alvaria.imetro.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RateDialog {

    public static void show(Context context, SharedPreferences prefs) {
        // Sizes come from the screen width in pixels; at 1080, margin is 90, the message bottom
        // padding width/18 is 60 and each choice's vertical padding margin/3 is 30.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int margin = width / 12;
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.round_corner_apprater_dialog);
        // Requested before setContentView below, as Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window spans the full screen width and takes its height from the content.
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(context);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        titleView.setText(context.getResources().getString(R.string.rateOurApp));
        titleView.setTextColor(Color.BLACK);
        // setTextSize with a bare number uses scaled pixels, unlike the pixel-based padding around
        // it.
        titleView.setTextSize(20);
        titleView.setPadding(5, 5, 5, 5);
        titleView.setTypeface(null, Typeface.BOLD);
        titleView.setGravity(Gravity.CENTER);
        layout.addView(titleView);
        TextView rateMessage = new TextView(context);
        rateMessage.setText(context.getResources().getString(R.string.rateMessage));
        rateMessage.setTextColor(Color.BLACK);
        rateMessage.setGravity(Gravity.CENTER);
        rateMessage.setPadding(margin, 10, margin, width / 18);
        layout.addView(rateMessage);

        LinearLayout horizontalLine1 = new LinearLayout(context);
        // Each divider is a 2 px high grey strip across the full width.
        horizontalLine1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        horizontalLine1.setBackgroundColor(Color.GRAY);
        layout.addView(horizontalLine1);
        TextView rateFiveStar = new TextView(context);
        rateFiveStar.setTextColor(Color.parseColor("#000000"));
        rateFiveStar.setGravity(Gravity.CENTER);
        rateFiveStar.setTextSize(18);
        rateFiveStar.setPadding(margin, margin / 3, margin, margin / 3);
        rateFiveStar.setText(context.getResources().getString(R.string.rateFiveStar));
        // Both listeners get this same dialog object, so either choice closes it.
        rateFiveStar.setOnClickListener(new RateFiveStarListener(context, prefs, dialog));
        layout.addView(rateFiveStar);

        LinearLayout horizontalLine2 = new LinearLayout(context);
        horizontalLine2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        horizontalLine2.setBackgroundColor(Color.GRAY);
        layout.addView(horizontalLine2);
        TextView remindNLater = new TextView(context);
        remindNLater.setTextColor(Color.parseColor("#000000"));
        remindNLater.setGravity(Gravity.CENTER);
        remindNLater.setTextSize(18);
        remindNLater.setPadding(margin, margin / 3, margin, margin / 3);
        remindNLater.setText(context.getResources().getString(R.string.reminder));
        remindNLater.setOnClickListener(new ReminderListener(prefs, dialog));
        layout.addView(remindNLater);
        // The layout is complete before show, so the dialog appears with both choices already
        // wired.
        dialog.setContentView(layout);
        dialog.show();
    }
}
