/*
 * Shows the app's preference screen and keeps DICE_SETTINGS in step with it. onCreate applies the
 * saved theme and language before building the screen, then loads each widget's state from
 * DICE_SETTINGS. While the activity is resumed, onSharedPreferenceChanged copies each edited value
 * from the screen's own store into DICE_SETTINGS. Some keys do more: a theme or custom-codec
 * change restarts through SplashActivity, and force_english reopens this activity, whose onCreate
 * then applies the language.
 */
package com.lantalia.mediaplayer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.lantalia.mediaplayer.AppUtils;
import com.lantalia.mediaplayer.CustomAudioPreference;
import com.lantalia.mediaplayer.CustomDisplayPreference;
import com.lantalia.mediaplayer.CustomGesturePreference;
import com.lantalia.mediaplayer.CustomSeekPreference;
import com.lantalia.mediaplayer.CustomSubtitlePreference;
import com.lantalia.mediaplayer.CustomSubtitleTextPreference;
import com.lantalia.mediaplayer.DiceLoadLibrary;
import com.lantalia.mediaplayer.startup.SplashActivity;

import java.util.Locale;

/**
 * Registers itself as a listener on its own preference store while resumed. The fields below hold
 * that screen's widgets; they are looked up once in onCreate and passed to updateSummary by the
 * change handler.
 */
public class SettingsActivity extends SherlockPreferenceActivity implements
		OnSharedPreferenceChangeListener {

	/**
	 * Several of these are plain Preference fields yet are cast to CheckBoxPreference or
	 * ListPreference during setup, so the settings XML resource must declare each key with that
	 * type or onCreate throws ClassCastException.
	 */
	private Preference fileExtensionsPref;
	private Preference audioTrackPref;
	private Preference continuationPref;
	private Preference thumbnailPref;
	private Preference playNextFilePref;
	private Preference lastFolderPref;
	private Preference backKeyProtectPref;
	private Preference checkForExitPref;
	private Preference subtitleModesPref;
	private Preference vobSubtitlePref;
	private CustomSubtitleTextPreference subtitleTextPref;
	private Preference showAudioFilePref;
	private CustomDisplayPreference displayPref;
	private CustomGesturePreference gesturePref;
	private CustomSubtitlePreference subtitlePref;
	private CustomSeekPreference seekIntervalsPref;
	private CustomAudioPreference audioSettingsPref;

	private Preference playbackSpeedPref;
	private Preference screenOffModePref;
	private Preference themePref;
	private Preference exclusionListPref;
	private Preference forceEnglishPref;
	private Preference customCodecPref;
	private Preference secHdmiPref;
	private Preference popupRatioPref;
	private Preference supportRubyPref;
	private Preference checkWifiPref;
	private Preference fineSeekPref;

	/**
	 * pref must have a non-null String summary, otherwise the cast or indexOf throws. Keys not listed
	 * below leave the summary as it is.
	 */
	private static void updateSummary(Preference pref, String key) {
		String summary = (String) pref.getSummary();
		int index = summary.indexOf('\n');
		if (index >= 0) {
			String firstLine = summary.substring(0, index);
		} else {
			if (key.equals("continuation")) {
				pref.setSummary(summary);
			} else if (key.equals("thumbnail")) {
				pref.setSummary(summary);
			} else if (key.equals("subtitle_encodings")) {
				pref.setSummary(summary);
			} else if (key.equals("subtitle_colors")) {
				pref.setSummary(summary);
			} else if (key.equals("subtitle_fontsize")) {
				pref.setSummary(summary);
			} else if (key.equals("root_folder")) {
				pref.setSummary(summary);
			} else if (key.equals("local_server")) {
				pref.setSummary(summary);
			} else if (key.equals("playnextfile")) {
				pref.setSummary(summary);
			} else if (key.equals("rotation")) {
				pref.setSummary(summary);
			} else if (key.equals("lastfolder")) {
				pref.setSummary(summary);
			} else if (key.equals("backkeyprotect")) {
				pref.setSummary(summary);
			} else if (key.equals("checkforexit")) {
				pref.setSummary(summary);
			} else if (key.equals("subtitle_modes")) {
				pref.setSummary(summary);
			} else if (key.equals("vobSubtitle")) {
				pref.setSummary(summary);
			} else if (key.equals("showAudioFile")) {
				pref.setSummary(summary);
			} else if (key.equals("playback_speed")) {
				pref.setSummary(summary);
			} else if (key.equals("screenoff_mode")) {
				pref.setSummary(summary);
			} else if (key.equals("theme")) {
				pref.setSummary(summary);
			} else if (key.equals("exclusion_list")) {
				pref.setSummary(summary);
			} else if (key.equals("force_english")) {
				pref.setSummary(summary);
			} else if (key.equals("sec_hdmi")) {
				pref.setSummary(summary);
			} else if (key.equals("popup_ratio")) {
				pref.setSummary(summary);
			} else if (key.equals("support_ruby")) {
				pref.setSummary(summary);
			} else if (key.equals("check_wifi")) {
				pref.setSummary(summary);
			} else if (key.equals("preference_key_fineseek")) {
				pref.setSummary(summary);
			}
		}
	}

	/**
	 * Set in onCreate only when the saved language differs from the current one; null means no
	 * override, so onConfigurationChanged leaves the new configuration alone.
	 */
	private Locale forcedLocale = null;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Puts the forced locale back into the incoming configuration, the default Locale and the
		// base context's resources, so resources keep resolving in it after the change.
		super.onConfigurationChanged(newConfig);
		if ( forcedLocale != null ) {
			newConfig.locale = forcedLocale;
			Locale.setDefault(forcedLocale);
			getBaseContext().getResources().updateConfiguration(newConfig, getBaseContext().getResources().getDisplayMetrics());
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Theme and locale both come from DICE_SETTINGS rather than from the preference screen's
		// store.
		SharedPreferences prefs = getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
		Configuration config = getBaseContext().getResources().getConfiguration();
		// The theme must be set before super.onCreate; the stored value "Light" selects the light
		// style, and any other string, such as "Dark", selects the dark one.
		if (prefs.getString("theme", "Light").equals("Light"))
			setTheme(com.lantalia.mediaplayer.R.style.Theme_Dice_light_Preference_Dark_Blue);
		else
			setTheme(com.lantalia.mediaplayer.R.style.Theme_Dice_dark_Preference_Dark_Blue);

		super.onCreate(savedInstanceState);
		// force_english wins over force_language. With it on, English is forced unless the current
		// language is already English. Otherwise force_language, which defaults to the current
		// language, is forced when it differs. For example, system "ko" with force_language "ja"
		// sets forcedLocale to ja; with no force_language saved, the default equals the current
		// language and nothing is forced.
		if(prefs.getBoolean("force_english", false)) {
			if (!"".equals("en"))
				if (!config.locale.getLanguage().equals("en")) {
					forcedLocale = new Locale("en");
					Locale.setDefault(forcedLocale);
					config.locale = forcedLocale;
					getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
				}
		} else {
			String lang = prefs.getString("force_language", config.locale.getLanguage()); 
			// An empty saved language means no override, so forcedLocale stays null.
			if (!"".equals(lang))
				if (!config.locale.getLanguage().equals(lang)) {
					forcedLocale = new Locale(lang);
					Locale.setDefault(forcedLocale);
					config.locale = forcedLocale;
					getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
				}
		}
		
		setTitle(com.lantalia.mediaplayer.R.string.action_settings);
		// findPreference returns null for a key missing from this resource, and the casts and
		// calls below would then throw NullPointerException.
		addPreferencesFromResource(com.lantalia.mediaplayer.R.xml.settings);
		fileExtensionsPref = getPreferenceScreen().findPreference(
				"file_extensions");

		audioTrackPref = getPreferenceScreen().findPreference(
				"audiotrack");
		continuationPref = getPreferenceScreen().findPreference(
				"continuation");
		thumbnailPref = getPreferenceScreen().findPreference(
				"thumbnail");
		playNextFilePref = getPreferenceScreen().findPreference(
				"playnextfile");
		lastFolderPref = getPreferenceScreen().findPreference(
				"lastfolder");
		backKeyProtectPref = getPreferenceScreen()
				.findPreference("backkeyprotect");
		checkForExitPref = getPreferenceScreen().findPreference(
				"checkforexit");
		subtitleModesPref = getPreferenceScreen().findPreference(
				"subtitle_modes");
		vobSubtitlePref = getPreferenceScreen().findPreference(
				"vobSubtitle");
		subtitleTextPref = (CustomSubtitleTextPreference) getPreferenceScreen()
				.findPreference("subtitle_text");
		showAudioFilePref = getPreferenceScreen().findPreference(
				"showAudioFile");

		displayPref = (CustomDisplayPreference) getPreferenceScreen()
				.findPreference("settings_display_key");
		gesturePref = (CustomGesturePreference) getPreferenceScreen()
				.findPreference("settings_gesture_key");
		subtitlePref = (CustomSubtitlePreference) getPreferenceScreen()
				.findPreference("settings_subtitle_key");
		seekIntervalsPref = (CustomSeekPreference) getPreferenceScreen()
				.findPreference("seek_intervals");
		audioSettingsPref = (CustomAudioPreference) getPreferenceScreen()
				.findPreference("audio_settings");
		playbackSpeedPref = getPreferenceScreen().findPreference(
				"playback_speed");
		screenOffModePref = getPreferenceScreen().findPreference(
				"screenoff_mode");
		themePref = getPreferenceScreen().findPreference("theme");
		exclusionListPref = getPreferenceScreen().findPreference(
				"exclusion_list");
		forceEnglishPref = getPreferenceScreen().findPreference(
				"force_english");
		customCodecPref = getPreferenceScreen().findPreference(
				"use_custom_codec");
		secHdmiPref = getPreferenceScreen().findPreference(
				"sec_hdmi");
		popupRatioPref = getPreferenceScreen().findPreference(
				"popup_ratio");
		supportRubyPref = getPreferenceScreen().findPreference(
				"support_ruby");
		checkWifiPref = getPreferenceScreen().findPreference(
				"check_wifi");
		fineSeekPref = getPreferenceScreen().findPreference(
				"preference_key_fineseek");

		((CheckBoxPreference) audioTrackPref).setChecked(prefs.getBoolean(
				"audiotrack", true));
		// Each widget's state is loaded from DICE_SETTINGS with its own default: audiotrack,
		// continuation and thumbnail default to true, and playback_speed to false. The change
		// handler later copies user edits back into DICE_SETTINGS.
		updateSummary(audioTrackPref, "audiotrack");
		((CheckBoxPreference) continuationPref).setChecked(prefs.getBoolean(
				"continuation", true));
		updateSummary(continuationPref, "continuation");
		((CheckBoxPreference) thumbnailPref).setChecked(prefs.getBoolean(
				"thumbnail", true));
		updateSummary(thumbnailPref, "thumbnail");

		((CheckBoxPreference) playbackSpeedPref).setChecked(prefs.getBoolean(
				"playback_speed", false));
		updateSummary(playbackSpeedPref, "playback_speed");
		try {
			int brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (SettingNotFoundException e) {

			e.printStackTrace();
		}

		prefs.getBoolean("lastfolder", true);
		((CheckBoxPreference) lastFolderPref).setChecked(prefs.getBoolean(
				"lastfolder", true));
		updateSummary(lastFolderPref, "lastfolder");

		((CheckBoxPreference) playNextFilePref).setChecked(prefs.getBoolean(
				"playnextfile", false));
		updateSummary(playNextFilePref, "playnextfile");

		((CheckBoxPreference) backKeyProtectPref).setChecked(prefs.getBoolean("backkeyprotect", false));
		updateSummary(backKeyProtectPref, "backkeyprotect");
		
		boolean checkforexitDefault = prefs.getBoolean("checkforexit", true);
		((CheckBoxPreference) checkForExitPref).setChecked(prefs.getBoolean("checkforexit", checkforexitDefault));
		updateSummary(checkForExitPref, "checkforexit");
		
		// Runs after the locale override, so the forced locale decides: forcing English makes the
		// default "en", which is not "ko_KR". subtitle_modes is then disabled, and its saved value
		// is not read.
		if (!Locale.getDefault().toString().equals("ko_KR")) {
			subtitleModesPref.setEnabled(false);
		} else {
			((CheckBoxPreference) subtitleModesPref).setChecked(prefs
					.getBoolean("subtitle_modes", false));
			updateSummary(subtitleModesPref, "subtitle_modes");
		}

		((CheckBoxPreference) vobSubtitlePref).setChecked(prefs.getBoolean(
				"vobSubtitle", false));
		updateSummary(vobSubtitlePref, "vobSubtitle");

		((CheckBoxPreference) showAudioFilePref).setChecked(prefs.getBoolean(
				"showAudioFile", false));
		updateSummary(showAudioFilePref, "showAudioFile");

		((CheckBoxPreference) screenOffModePref).setChecked(prefs.getBoolean("screenoff_mode", false));
		updateSummary(screenOffModePref, "screenoff_mode");
		
		((ListPreference) themePref).setDefaultValue("Light");
		((ListPreference) themePref).setValue(prefs
				.getString("theme", "Light"));
		// ListPreference values are strings; theme defaults to "Light" here, matching the theme
		// check at the top of onCreate.
		updateSummary(themePref, "theme");

		((CheckBoxPreference) exclusionListPref).setChecked(prefs.getBoolean("exclusion_list", true));
		updateSummary(exclusionListPref, "exclusion_list");
		
		((CheckBoxPreference) forceEnglishPref).setChecked(prefs.getBoolean("force_english", false));
		updateSummary(forceEnglishPref, "force_english");
		
		// The custom-codec option is disabled when AppUtils.requiresNeon() is true and
		// DiceLoadLibrary.isNeon() is false. Otherwise its default comes from
		// DiceLoadLibrary.getUseCustomLibrary, and a value saved in DICE_SETTINGS takes precedence
		// over it.
		if (AppUtils.requiresNeon() && !DiceLoadLibrary.isNeon()) {
			customCodecPref.setEnabled(false);
		} else {
			boolean useExtCodecDefault = DiceLoadLibrary.getUseCustomLibrary(getBaseContext());
			((CheckBoxPreference) customCodecPref).setChecked(prefs.getBoolean("use_custom_codec", useExtCodecDefault));
			updateSummary(customCodecPref, "use_custom_codec");
		}
		((CheckBoxPreference) secHdmiPref).setChecked(prefs.getBoolean("sec_hdmi", false));
		updateSummary(secHdmiPref, "sec_hdmi");
		((ListPreference) popupRatioPref).setValue(prefs.getString("popup_ratio", "3"));
		// popup_ratio is stored as a string with default "3", the same default the change handler
		// uses.
		updateSummary(popupRatioPref, "popup_ratio");
		((CheckBoxPreference) supportRubyPref).setChecked(prefs.getBoolean("support_ruby", false));
		updateSummary(supportRubyPref, "support_ruby");
		((CheckBoxPreference) checkWifiPref).setChecked(prefs.getBoolean("check_wifi", true));
		updateSummary(checkWifiPref, "check_wifi");
		((CheckBoxPreference) fineSeekPref).setChecked(prefs.getBoolean("preference_key_fineseek", false));
		updateSummary(fineSeekPref, "preference_key_fineseek");
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Copying into DICE_SETTINGS happens only while the activity is resumed; edits made while
		// it is paused are not mirrored.
		getPreferenceScreen().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering here rather than in onCreate keeps the setChecked and setValue calls made in
		// onCreate from triggering the handler.
		getPreferenceScreen().getSharedPreferences()
				.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
			String key) {
		// preferences is the screen's own store and prefs is DICE_SETTINGS; each matched key reads
		// the new value from the first and puts it into the second. The defaults in these reads
		// apply only if the key was removed. Most keys are saved by the single commit at the end,
		// which runs for every key except use_custom_codec. The theme and codec branches commit on
		// their own before leaving.
		SharedPreferences prefs = getSharedPreferences("DICE_SETTINGS", Context.MODE_PRIVATE);
		Editor edit = prefs.edit();
		if (key.equals("audiotrack")) {
			updateSummary(audioTrackPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}
		if (key.equals("continuation")) {
			updateSummary(continuationPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, true));
		}
		if (key.equals("thumbnail")) {
			updateSummary(thumbnailPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}
		if (key.equals("local_server")) {
		}
		if (key.equals("playnextfile")) {
			updateSummary(playNextFilePref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}
		if (key.equals("lastfolder")) {
			updateSummary(lastFolderPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, true));
		}
		
		if (key.equals("backkeyprotect")) {
			updateSummary(backKeyProtectPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}
		
		if (key.equals("checkforexit")) {
			updateSummary(checkForExitPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}

		if (key.equals("subtitle_modes")) {
			updateSummary(subtitleModesPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}

		if (key.equals("vobSubtitle")) {
			updateSummary(vobSubtitlePref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}

		if (key.equals("showAudioFile")) {
			updateSummary(showAudioFilePref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}

		if (key.equals("playback_speed")) {
			updateSummary(playbackSpeedPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}
		
		if (key.equals("screenoff_mode")) {
			updateSummary(screenOffModePref, key);
			edit.putBoolean(key, preferences.getBoolean(key, false));
		}
		
		if (key.equals("popup_ratio")) {
			updateSummary(popupRatioPref, key);
			edit.putString(key, preferences.getString(key, "3"));
		}

		if (key.equals("theme")) {
			updateSummary(themePref, key);
			// Compares against the value still in DICE_SETTINGS. Only an actual change commits,
			// starts SplashActivity, reports RESULT_OK, finishes and returns past the later
			// blocks. For example, "Light" to "Dark" restarts, while "Light" to "Light" falls
			// through to the final commit with nothing put.
			if(!prefs.getString("theme", "Light").equals(preferences.getString(key, "Light"))) {
				edit.putString(key, preferences.getString(key, "Light"));
				edit.commit();
				startActivity(new Intent(this, SplashActivity.class));
				setResult(RESULT_OK);
				finish();
				return;
			}
		}

		if (key.equals("exclusion_list")) {
			updateSummary(exclusionListPref, key);
			edit.putBoolean(key, preferences.getBoolean(key, true));
			// Reports result code 1 to the activity that started this one whenever exclusion_list
			// changes.
			setResult(1);
		}	

		if (key.equals("force_english")) {
			updateSummary(forceEnglishPref, key);
			boolean forceEnglish = preferences.getBoolean(key, false);
			edit.putBoolean(key, forceEnglish);
			// Turning it on records the current language as force_language, so switching it off
			// later makes onCreate use that language. For example, on a German system, turning it
			// on saves "de", and turning it off brings "de" back.
			if(forceEnglish)
				edit.putString("force_language", getBaseContext().getResources().getConfiguration().locale.getLanguage());
			// No return follows, so after starting the new instance the method goes on to the
			// final commit, which saves force_english and force_language.
			startActivity(new Intent(this, SettingsActivity.class));
			finish();
		}

		if (key.equals("use_custom_codec")) {
			updateSummary(customCodecPref, key);
			boolean enabled = preferences.getBoolean(key, false);
			// Enabling is refused when DiceLoadLibrary.checkCustomLibrary() fails. A toast is
			// shown, the library is reloaded with false, and the app restarts through
			// SplashActivity, returning before the final commit.
			if (enabled && !DiceLoadLibrary.checkCustomLibrary()) {
				Toast.makeText(getBaseContext(), com.lantalia.mediaplayer.R.string.custom_codec_is_not_supported_in_your_device, Toast.LENGTH_LONG).show();
				edit.putBoolean(key, preferences.getBoolean(key, false));
				DiceLoadLibrary.reloadLibrary(getBaseContext(), false);
				startActivity(new Intent(this, SplashActivity.class));
				setResult(RESULT_OK);
				finish();
				return;
			} else {
				edit.putBoolean(key, preferences.getBoolean(key, enabled));
				DiceLoadLibrary.reloadLibrary(getBaseContext(), enabled);
				// commit() writes synchronously and must come before killProcess below, which ends
				// this process so that no later code runs; SplashActivity is started just before
				// that.
				edit.commit();
				startActivity(new Intent(this, SplashActivity.class));
				setResult(RESULT_OK);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}  else {
			// if sec_hdmi
			if (key.equals("sec_hdmi")) {
				updateSummary(secHdmiPref, key);
				edit.putBoolean(key, preferences.getBoolean(key, false));
			}
			// if support_ruby
			if (key.equals("support_ruby")) {
				updateSummary(supportRubyPref, key);
				edit.putBoolean(key, preferences.getBoolean(key, false));
			}
			if (key.equals("check_wifi")) {
				updateSummary(checkWifiPref, key);
				edit.putBoolean(key, preferences.getBoolean(key, true));
			}
			if (key.equals("preference_key_fineseek")) {
				updateSummary(fineSeekPref, key);
				edit.putBoolean(key, preferences.getBoolean(key, false));
			}
			// Saves every put made earlier in this call for the non-codec keys; a changed theme
			// never reaches this line because its branch returns.
			edit.commit();
		}
	}
}
