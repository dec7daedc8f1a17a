/*
 * Builds the terms-acceptance view tree and returns it without showing or attaching it. A
 * full-height parent holds a bottom-aligned panel with a header, the terms title, an information
 * line and two rows of plain text followed by a tappable link. A right-aligned continue button
 * ends the panel. All spacing derives from the width argument through base = width/40. The two
 * links get EulaClickListener and PrivacyPolicyClickListener with the context, and the button gets
 * TermsDialogCloseListener with the prefs; the caller must add the returned RelativeLayout to a
 * visible hierarchy.
 */
package com.alvaria.imetro.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaria.imetro.theme.common.LauncherUtils;

public class TermsScreen {

    /**
     * width is in pixels; at 1080, base is 27, so the side padding base*2 is 54 and the header top
     * margin base*3 is 81.
     */
    public static RelativeLayout buildTermsLayout(Context context, SharedPreferences prefs, int width) {

        int base = width / 40;
        RelativeLayout parent = new RelativeLayout(context);
        parent.setLayoutParams(new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Bottom gravity pins the panel to the bottom of the parent, and the parent's own colour
        // fills the space above it.
        parent.setGravity(Gravity.BOTTOM);
        parent.setBackgroundColor(Color.parseColor("#80333333"));

        LinearLayout scrollRootLayout = new LinearLayout(context);
        scrollRootLayout.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
        scrollRootLayout.setOrientation(LinearLayout.VERTICAL);
        scrollRootLayout.setGravity(Gravity.CENTER_VERTICAL);
        scrollRootLayout.setBackgroundColor(Color.parseColor("#333333"));
        parent.addView(scrollRootLayout);

        TextView headerText = new TextView(context);
        LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerText.setLayoutParams(headerParams);
        // Margins set after setLayoutParams still apply, because the view holds this same params
        // object and has not been laid out yet.
        headerParams.setMargins(0, base * 3, 0, 0);
        headerText.setText(context.getResources().getString(R.string.alvaria));
        // The values passed to setTextStyle shrink from width/14 for the header to width/22 for
        // the title and width/25 for body and links: 77, 49 and 43 at width 1080.
        LauncherUtils.setTextStyle(headerText, width / 14, Typeface.NORMAL);
        headerText.setPadding(base * 2, 0, base * 2, 0);
        headerText.setTextColor(Color.parseColor("#FE4D00"));
        scrollRootLayout.addView(headerText);

        TextView termsHeaderText = new TextView(context);
        LinearLayout.LayoutParams termsParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        termsHeaderText.setLayoutParams(termsParams);
        termsParams.setMargins(0, base / 2, 0, base * 2);
        termsHeaderText.setText(context.getResources().getString(R.string.terms_and_conditions));
        LauncherUtils.setTextStyle(termsHeaderText, width / 22, Typeface.NORMAL);
        termsHeaderText.setPadding(base * 2, 0, base * 2, 0);
        termsHeaderText.setTextColor(Color.WHITE);
        scrollRootLayout.addView(termsHeaderText);

        TextView info = new TextView(context);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        info.setLayoutParams(infoParams);
        infoParams.setMargins(0, base * 2, 0, 0);
        // The app name and the second string are joined with a single space into one paragraph.
        info.setText(context.getResources().getString(R.string.app_name) + " " + context.getResources().getString(R.string.do_not_fetch_any_contacts));
        // Adds 10 dp, converted to pixels for this display, to each line, with a 0.8 multiplier.
        info.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics()), (float) 0.8);
        LauncherUtils.setTextStyle(info, width / 25, Typeface.NORMAL);
        info.setPadding(base * 2, 0, base * 2, 0);
        info.setTextColor(Color.WHITE);
        scrollRootLayout.addView(info);

        // Each link row is horizontal: plain text, then the link, both wrapping their content;
        // only the link view gets a click listener.
        LinearLayout eulaRow = new LinearLayout(context);
        LinearLayout.LayoutParams eulaRowParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        eulaRow.setLayoutParams(eulaRowParams);
        eulaRowParams.setMargins(0, base * 2, 0, 0);
        eulaRow.setOrientation(LinearLayout.HORIZONTAL);
        scrollRootLayout.addView(eulaRow);

        TextView eulaText = new TextView(context);
        eulaText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        eulaText.setPadding(base * 2, 0, 0, 0);
        LauncherUtils.setTextStyle(eulaText, width / 25, Typeface.NORMAL);
        eulaText.setText(context.getResources().getString(R.string.by_continuing_you_agree));
        eulaText.setTextColor(Color.WHITE);
        eulaRow.addView(eulaText);

        TextView eulaLink = new TextView(context);
        eulaLink.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The leading space keeps the link from running into the preceding sentence on the same
        // row.
        eulaLink.setText(" " + context.getResources().getString(R.string.terms_and_conditions));
        LauncherUtils.setTextStyle(eulaLink, width / 25, Typeface.NORMAL);
        eulaLink.setPadding(0, 0, base * 2, 0);
        eulaLink.setTextColor(Color.parseColor("#FE4D00"));
        eulaRow.addView(eulaLink);
        EulaClickListener eulaClick = new EulaClickListener(context);
        eulaLink.setOnClickListener(eulaClick);

        // This row has no top margin, so it sits directly under the first link row and reads as
        // one sentence.
        LinearLayout privacyRow = new LinearLayout(context);
        LinearLayout.LayoutParams privacyRowParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        privacyRow.setLayoutParams(privacyRowParams);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        scrollRootLayout.addView(privacyRow);

        TextView andText = new TextView(context);
        andText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        andText.setPadding(base * 2, 0, 0, 0);
        andText.setText(context.getResources().getString(R.string.and) + " ");
        LauncherUtils.setTextStyle(andText, width / 25, Typeface.NORMAL);
        andText.setTextColor(Color.WHITE);
        privacyRow.addView(andText);

        TextView privacyPolicyTexView = new TextView(context);
        privacyPolicyTexView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        privacyPolicyTexView.setText(context.getResources().getString(R.string.privacy_policy));
        LauncherUtils.setTextStyle(privacyPolicyTexView, width / 25, Typeface.NORMAL);
        privacyPolicyTexView.setPadding(0, 0, base * 2, 0);
        privacyPolicyTexView.setTextColor(Color.parseColor("#FE4D00"));
        privacyRow.addView(privacyPolicyTexView);
        PrivacyPolicyClickListener privacyPolicyClick = new PrivacyPolicyClickListener(context);
        privacyPolicyTexView.setOnClickListener(privacyPolicyClick);

        LinearLayout buttonSection = new LinearLayout(context);
        // The section is width minus base*4 wide with a base*2 right margin (972 px and 54 px at
        // width 1080), and END gravity pushes the button to its right edge.
        LinearLayout.LayoutParams buttonSectionParams = new LinearLayout.LayoutParams(width - (base * 4), LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonSection.setLayoutParams(buttonSectionParams);
        buttonSectionParams.setMargins(0, base * 2, base * 2, base * 4);
        buttonSection.setGravity(Gravity.END);
        buttonSection.setBackgroundColor(Color.TRANSPARENT);
        scrollRootLayout.addView(buttonSection);

        TextView okText = new TextView(context);
        okText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        okText.setText(context.getResources().getString(R.string.continu));
        okText.setPadding(base * 3, 0, base * 3, 0);
        LauncherUtils.setTextStyle(okText, width / 25, Typeface.NORMAL);
        okText.setBackgroundColor(Color.parseColor("#FE4D00"));
        okText.setTextColor(Color.WHITE);
        // This second setPadding replaces the earlier one, leaving base on every side, 27 px at
        // width 1080.
        okText.setPadding(base, base, base, base);
        okText.setGravity(Gravity.CENTER);
        buttonSection.addView(okText);

        // The button's listener receives the prefs passed in, while the two link listeners receive
        // only the context.
        TermsDialogCloseListener continueClick = new TermsDialogCloseListener(prefs);
        okText.setOnClickListener(continueClick);
        return parent;
    }
}
