/*
 * Shows the app's settings screen and links its checkboxes and lists to Prefs, the permission
 * manager and other screens. The intent action selects the mode. Without PREF_SELECT_LANGUAGE it
 * loads the settings list and sets up its listeners. With PREF_SELECT_LANGUAGE it shows only the
 * speech-to-text language dialog over a loading overlay. The progressBarLayout field links
 * addProgressBar to the language dialog's loading callbacks, so the overlay must be added before
 * selectS2TLanguage runs. onResume re-reads the purchase and speech-to-text state into the
 * checkboxes, since both can change on other screens.
 */
package com.ixrotor.vmwidget.changed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixrotor.util.accessories.telephony.TelephonyBundleKeys;
import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.PrefsInitializor;
import com.ixrotor.vmwidget.back.VMPermissionManager;
import com.ixrotor.vmwidget.ui.SelectLanguageDialog;
import com.ixrotor.vmwidget.ui.VMDialog;
import com.ixrotor.vmwidget.ui.VMDialogViewManager;

public class UserSettingsActivity extends PreferenceActivity {

    private static final String TAG = "ixrotor.userSettingsActivity";
    private FrameLayout progressBarLayout;

    /**
     * Intent action that opens this activity in language-only mode.
     */
    public static String PREF_SELECT_LANGUAGE = "select_lang";


    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager pf;
        pf = getPreferenceManager();
        pf.setSharedPreferencesName(null);
        pf.setSharedPreferencesMode(Context.MODE_PRIVATE);

        // Load the preferences from an XML resource
        String action = getIntent().getAction();
        // Any other action, including none, builds the full settings screen. The initializers
        // expect the preferences from R.xml.settings to exist, so they must run after
        // addPreferencesFromResource.
        if (action == null || !action.equals(PREF_SELECT_LANGUAGE)) {
            addPreferencesFromResource(R.xml.settings);
            addProgressBar();
            initializeS2TLangPref();
            initializeSkinEntries();
            initLaunchForCalls();

        } else {
            // No settings list is loaded here, so the dialog is told not to refresh a checkbox.
            addProgressBar();
            selectS2TLanguage(false);
            Log.i(TAG, "select language pref");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The language-select action loads no settings list, so there are no checkboxes.
        if (getPreferenceScreen() == null) {
            return;
        }
        // Runs on every return to the screen, for example after the in-app purchase screen, so the
        // checkboxes show the current premium and speech-to-text state.
        initS2TIntentCheckbox("pref_open_s2t_with_intent");
        initInAppCheckbox("pref_no_ads");
        initInAppCheckbox("pref_no_wa_credit");
    }

    private void initializeS2TLangPref() {
        final Preference s2TLang = findPreference(Prefs.KEY_S2T_LANGUAGE);
        Log.d(TAG, "s2TLang = " + Prefs.get(this).isSelectedS2TLanguage() + " " + Prefs.get(this).getS2TLanguage());

        if (s2TLang != null) {
            // open the language selection on click
            s2TLang.setOnPreferenceClickListener(new OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Log.i(TAG, "select language pref click");
                    // Passing true lets a first-time language choice refresh the intent checkbox
                    // once the dialog returns. The refresh on the next line runs right away,
                    // before any choice is made.
                    selectS2TLanguage(true);
                    initS2TIntentCheckbox("pref_open_s2t_with_intent");
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
    }

    private void initializeSkinEntries() {
        final ListPreference skin = (ListPreference) findPreference(Prefs.KEY_VMDIALOG_LAYOUT);
        Log.d(TAG, "init skin = " + skin + Prefs.get(this.getContext()).getVMDialogLayout());
        if (skin != null) {
            skin.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    Log.d(TAG, "got preference=" + newValue);
                    VMDialog.VMDialogLayout layout = null;
                    try {
                        // The list holds numbers as strings. The value is parsed, normalized
                        // through VMDialogLayout.fromInt and written back, then a preview dialog
                        // opens so the user sees the chosen skin. A non-numeric value skips all of
                        // this, and the listener still returns true.
                        layout = VMDialog.VMDialogLayout.fromInt(Integer.parseInt((String) newValue));
                        skin.setValue(layout.getValue() + "");
                        Log.d(TAG, "got preference=" + layout);
                        startVMDialog();
                    } catch (NumberFormatException nfe) {

                    }
                    return true;
                }

            });
        }
    }

    /**
     * Shows the premium status as a checked, locked box. For a non-premium user, ticking the box
     * opens the in-app purchase screen in a new cleared task. Returning false leaves the box
     * unticked, and onResume updates it later from VMPermissionManager.
     */
    private void initInAppCheckbox(String prefName) {
        final CheckBoxPreference noAds = (CheckBoxPreference) findPreference(prefName);
        boolean isPreimiumUser = VMPermissionManager.get().isPreimiumUser(getContext());
        noAds.setChecked(isPreimiumUser);
        noAds.setEnabled(!isPreimiumUser);
        if (!isPreimiumUser)
            noAds.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    boolean isChecked = (Boolean) newValue;
                    Log.d(TAG, "ischecked? " + isChecked);
                    AnalyticsManager.get().onSettingsClickNoAds();
                    Log.d(TAG, "clicked noAds");
                    Intent iapIntent = new Intent(getContext(),
                            VMOffline.class);
                    iapIntent.putExtra(VMOffline.EXTRA_OFFLINE_OPTION, VMOffline.OFFLINE_OPTION_INAPP);
                    iapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    Log.d(TAG, "put extras in intent: offlineOption inApp");
                    getContext().startActivity(iapIntent);
                    return false;
                }

            });
    }

    /**
     * The checked state comes from Prefs, not from the preference's own storage.
     */
    private void initS2TIntentCheckbox(String prefName) {
        final CheckBoxPreference s2tUseIntent = (CheckBoxPreference) findPreference(prefName);
        Prefs prefs = Prefs.update(this.getContext());
        s2tUseIntent.setChecked(prefs.isUseS2TIntent());
        s2tUseIntent.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                Log.d(TAG, "ischecked? " + isChecked);
                AnalyticsManager.get().onSettingsClickUseS2TIntent();
                Log.d(TAG, "clicked noUseS2TIntent");
                // The listener sets the box itself and saves the value through Prefs. It then
                // returns false so the preference framework does not store the value a second
                // time.
                s2tUseIntent.setChecked(isChecked);
                Prefs prefs = Prefs.update(getContext());
                prefs.setUseS2TIntent(isChecked);
                prefs.save(getContext());
                return false;
            }

        });
    }

    /**
     * The auto-close wait list and the dialog appearance list are usable only while auto-launch on
     * failed calls is on, both at startup and whenever the box changes.
     */
    private void initLaunchForCalls() {
        final CheckBoxPreference autoOpen = (CheckBoxPreference) findPreference(Prefs.KEY_AUTO_LAUNCH_ON_FAILED_CALLS);
        initWaitButton(autoOpen.isChecked());
        final ListPreference appearance = (ListPreference) findPreference(Prefs.KEY_VMDIALOG_LAYOUT);
        appearance.setEnabled(autoOpen.isChecked());
        autoOpen.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean isChecked = (Boolean) newValue;
                Log.d(TAG, "ischecked? " + isChecked);
                initWaitButton(isChecked);
                appearance.setEnabled(isChecked);
                // Returning true lets the framework store the new auto-launch value.
                return true;
            }
        });

    }

    private void initWaitButton(boolean enable) {
        ListPreference wait = (ListPreference) findPreference(Prefs.KEY_WAIT_UNTIL_AUTO_CLOSE);
        wait.setEnabled(enable);
    }


    /**
     * Opens the dialog as a preview: not opened by the call receiver, no phone number, not after a
     * call, and no default button chosen. NEW_TASK is added to the flags.
     */
    protected void startVMDialog() {
        AnalyticsManager.get().onOfflineStartTryMe();

        Intent openUiIntent = new Intent(getContext(), VMDialog.class);
        openUiIntent.putExtra(TelephonyBundleKeys.KEY_OPENED_BY_RECEIVER, false);
        openUiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        openUiIntent.putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, (String) null);
        openUiIntent.putExtra(VMDialog.EXTRA_KEY_AFTER_CALL, false);
        openUiIntent.putExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, VMDialogViewManager.PrefsVMDialog.PrimaryButton.UNINITIALIZED.getValue());
        startActivity(openUiIntent);
        Log.d(TAG, "starting preview");    }


    /**
     * Lays a full-window overlay over the settings list with a centered spinner and a text line
     * below it. It starts hidden, and the language dialog's onLoadingStart and onLoadingEnd
     * callbacks show and hide it.
     */
    public void addProgressBar() {
        progressBarLayout = new FrameLayout(this);
        progressBarLayout.setBackgroundColor(Color.TRANSPARENT);
        progressBarLayout.setVisibility(View.GONE);//hidden until loading starts
        ProgressBar pb = new ProgressBar(this);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        pb.setLayoutParams(flp);
        progressBarLayout.addView(pb);

        TextView text = new TextView(this);
        FrameLayout.LayoutParams flp2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // Layout margins are in pixels, so this pushes the text 70 px below the center of the
        // spinner.
        flp2.topMargin = 70;
        text.setLayoutParams(flp2);
        text.setText(getResources().getString(R.string.general_long_loading_please_wait));
        progressBarLayout.addView(text);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.getWindow().addContentView(progressBarLayout, params);
    }

    /**
     * isSettingsUpdateRequired should be true only when the settings list is loaded, because the
     * refresh it allows looks up the intent checkbox.
     */
    public void selectS2TLanguage(boolean isSettingsUpdateRequired) {

        SelectLanguageDialog.SelectLanguageDialogListener selectLanguageListener = new SelectLanguageDialog.SelectLanguageDialogListener() {
            private boolean isFirstTime = false;

            @Override
            public void onResult(String selectedValue) {
                Log.d(TAG, "on result ofn dialog for language" + selectedValue);
                // Acts only if the dialog has already called isFirstTime(true). On a first choice
                // it sets up the use-intent preference and, when allowed, shows the new value in
                // the checkbox.
                if (isFirstTime) {
                    PrefsInitializor.initUseS2TIntent(getContext());
                    if (isSettingsUpdateRequired)
                        initS2TIntentCheckbox("pref_open_s2t_with_intent");
                }
            }

            @Override
            public void onLoadingStart() {
                progressBarLayout.setVisibility(View.VISIBLE);
                Log.d(TAG, "on start loading for language");
            }

            @Override
            public void onLoadingEnd() {
                progressBarLayout.setVisibility(View.GONE);
                Log.d(TAG, "on open dialog for language");
            }

            @Override
            public void isFirstTime(boolean isFirstTime) {
                this.isFirstTime = isFirstTime;
            }
        };
        SelectLanguageDialog.selectS2TLanguage(getContext(), selectLanguageListener);
    }

    /**
     * The activity is its own Context; the inner listeners reach the activity through this method.
     */
    private Context getContext() {
        return this;
    }
}
