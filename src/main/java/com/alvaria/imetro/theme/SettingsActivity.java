/*
 * Settings screen in which one onClick handles every option row by comparing the clicked view with
 * the stored rows by reference. The rows start a share chooser, an app-details market link, a
 * feedback email chooser, a colour dialog for all tiles or the language screen. onCreate binds the
 * five rows and stores this activity in the static instance field, which LanguageActivity uses to
 * finish it after a language change.
 */
package com.alvaria.imetro.theme;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alvaria.imetro.theme.common.LauncherUtils;

public class SettingsActivity extends Activity implements View.OnClickListener {

	RelativeLayout mainLayout;
	LinearLayout shareLayout, rateUsLayout, feedbackLayout, changeAllTileColorLayout, languageLayout;
	/**
	 * Assigned in onCreate and not cleared in this class, so it keeps pointing at the last created
	 * settings screen even after that screen finishes.
	 */
	public static Activity instance;

	@Override
	public void onClick(View v) {
		if (v == shareLayout) {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download this launcher");
			sendIntent.putExtra(Intent.EXTRA_TEXT, "Give a new style to your phone "
					+ "https://play.google.com/store/apps/details?id=com.alvaria.imetro.theme");
			startActivity(Intent.createChooser(sendIntent, "Share via"));
			// Only the share and colour rows close this screen; rating and feedback leave it open.
			finish();
		} else if (v == rateUsLayout) {
			// If no app handles the market scheme, startActivity throws, the trace is printed and
			// nothing opens.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://details?id=com.alvaria.imetro.theme")));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v == feedbackLayout) {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("plain/text");
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@launcher.example"});
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "FeedBack : iMetro Launcher");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Write your feedback here : ");
			startActivity(Intent.createChooser(emailIntent, "Send your feedback using:"));
		} else if (v == changeAllTileColorLayout) {
			// The dialog takes MainActivity.appContext as its context rather than this activity,
			// which finishes right after showing it.
			new ColorPickerDialog(MainActivity.appContext, MainActivity.screenWidth, -1, "ALL_TILE_COLOR").show();
            finish();
		} else if (v == languageLayout) {
			// Settings stays open: LanguageActivity.applyLanguage finishes SettingsActivity.instance.
			startActivity(new Intent(this, LanguageActivity.class));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_layout);
		instance = this;
		mainLayout = findViewById(R.id.mainRelLay);
		shareLayout = findViewById(R.id.shareLay);
		rateUsLayout = findViewById(R.id.rateUsLay);
		feedbackLayout = findViewById(R.id.feedbackLay);
		changeAllTileColorLayout = findViewById(R.id.changeAllTileColorLay);
		languageLayout = findViewById(R.id.languageLay);


		shareLayout.setOnClickListener(this);
		rateUsLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		changeAllTileColorLayout.setOnClickListener(this);
		languageLayout.setOnClickListener(this);

		LauncherUtils.setTransparentNavBar(instance);
	}
}
