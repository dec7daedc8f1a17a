/*
 * Lets the user pick a display language and applies it across the app. onCreate shows the labels
 * from languages in a ListView and routes clicks to LanguageItemClickListener. applyLanguage takes
 * a language code, stores it in MainActivity.prefs, sets it as the default locale and resource
 * configuration, and refreshes tiles through TileRefresher. It then finishes this screen and
 * SettingsActivity.instance and recreates MainActivity.currentActivity.
 */
package com.alvaria.imetro.theme;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alvaria.imetro.theme.common.AppConstants;
import com.alvaria.imetro.theme.common.LauncherUtils;
import com.alvaria.imetro.theme.tasks.TileRefresher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class LanguageActivity extends Activity {

	ListView languageList;
	RelativeLayout layoutLang;
	Activity activity;
	String[] languages = new String[] {
			"العربية(Arabic) ",
			"简体中文 (Chinese simplified)",
			"中國傳統的 (Chinese traditional)",
			"English",
			"français (French)",
			"Deutsche (German)",
			"ελληνικά (Greek)",
			"हिंदी (Hindi)",
			"Magyar (Hungarian)",
			"bahasa Indonesia (Indonesian)",
			"italiano (Italian)",
			"日本語 (Japanese)",
			"Melayu (Malay)",
			"Polskie (Polish)",
			"português (Portugues)",
			"Română (Romanian)",
			"русский (Russian)",
			"Српски (Serbian)",
			"Español (Spanish)",
			"ไทย (Thai)",
			"Türk (Turkish)",
			"український (Ukrainian)",
			"Tiếng Việt (Vietnamese)" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language_activity);

		activity = this;
		layoutLang = findViewById(R.id.mainLayLang);
		languageList = findViewById(R.id.listView);

		ArrayList<String> list = new ArrayList<String>();
		Collections.addAll(list, languages);

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				R.layout.simple_item_textview, list);
		languageList.setAdapter(arrayAdapter);
		languageList.setOnItemClickListener(new LanguageItemClickListener(this));

		LauncherUtils.setTransparentNavBar(activity);
	}

	final void applyLanguage(String languageCode) {
		// apply() updates the preferences in memory at once and writes them to disk in the
		// background.
		MainActivity.prefs.edit().putString(AppConstants.languageCodeKey, languageCode).apply();
		Locale locale = new Locale(languageCode);
		// new Locale would keep a code such as zh-rTW as a single language name, so these two
		// codes are swapped for the predefined traditional and simplified Chinese locales; any
		// other code is used as given.
		if (languageCode.equals("zh-rTW"))
			locale = Locale.TRADITIONAL_CHINESE;
		else if (languageCode.equals("zh-rCN"))
			locale = Locale.SIMPLIFIED_CHINESE;
		// setDefault changes the default locale for the whole process, not only for this activity.
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources()
				.updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
		Toast.makeText(this, getResources().getString(R.string.languageSet), Toast.LENGTH_LONG).show();
		TileRefresher.refresh();
		finish();
		// SettingsActivity.instance must already be set, which SettingsActivity.onCreate does;
		// otherwise this line throws NullPointerException before the main activity is recreated.
		SettingsActivity.instance.finish();
		MainActivity.currentActivity.recreate();
	}
}
