/*
 * Lets the user confirm or change the speech-to-text language and saves the choice in Prefs.
 * selectS2TLanguage reads the saved language; if there is one it asks whether to keep it,
 * otherwise it fetches the supported languages and then asks about the language the helper
 * prefers. Choosing change opens a sorted list, fetching the languages first when none were passed
 * in. Cancelling a dialog saves the language it was opened with and picking a list row saves that
 * row's code; both report it through onResult.
 */
package com.ixrotor.vmwidget.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.ixrotor.util.accessories.soundtotext.SoundToTextSupportedLanguageHelper;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.back.Prefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectLanguageDialog {
    public static interface SelectLanguageDialogListener {
        public void onResult(String language);

        public void onLoadingStart();

        public void onLoadingEnd();

        public void isFirstTime(boolean isFirstTime);
    }

    private static final String TAG = "ixrotor.SelectLanguageDialog";

    /**
     * Saving always comes before the listener is told.
     */
    private static void onLanguageSelection(Context context, String lang, SelectLanguageDialogListener listener) {
        setS2TLanguagePrefs(context, lang);
        listener.onResult(lang);
    }

    private static void setS2TLanguagePrefs(Context context, String lang) {
        Prefs prefs = Prefs.get(context);
        // An empty or null language is not stored, but the selected flag is still set and saved,
        // and the listener still receives that value.
        if (!StringUtil.isEmptyOrNull(lang)) {
            prefs.setS2TLanguage(lang);
        }
        prefs.setHasSelectedS2TLanguage(true);
        prefs.save(context);

        Log.i(TAG, "User selected language " + lang);
    }

    public static void selectS2TLanguage(final Context context, final SelectLanguageDialogListener listener) {
        Log.d(TAG, "requesting supported languages");
        String lang = getS2TLanguage(context);
        // No saved language counts as first time; the listener learns this before any dialog or
        // fetch starts.
        boolean isFirstTimeSettingLang = StringUtil.isEmptyOrNull(lang);
        Log.d(TAG, "isFirstTimeSettingLang?" + isFirstTimeSettingLang);
        Log.d(TAG, "saved lang: " + lang);
        listener.isFirstTime(isFirstTimeSettingLang);
        if (!isFirstTimeSettingLang) {
            // A null list here makes the change button fetch the languages itself.
            openLanguagePreferedOrListDialog(context, null, lang, listener);
        } else {
            getSupportedLanguages(context, listener, true, null);
        }
    }

    private static void getSupportedLanguages(final Context context, final SelectLanguageDialogListener listener, final boolean showPrefered, final String savedLanguagePreference) {
        // onLoadingStart and onLoadingEnd bracket each fetch; the end call comes before any dialog
        // or toast.
        listener.onLoadingStart();
        SoundToTextSupportedLanguageHelper.getSupportedLanguages(context, new SoundToTextSupportedLanguageHelper.SupportedLanguageHelperListener() {
            @Override
            public void onResults(Context callbackContext, final List<String> supportedLanguages, String languagePreference) {
                // A saved language passed in wins over the helper's preference for both the prompt
                // and the list title.
                if (!StringUtil.isEmptyOrNull(savedLanguagePreference)) {
                    languagePreference = savedLanguagePreference;
                }

                listener.onLoadingEnd();
                // With no languages only a connection error toast appears; no dialog opens and
                // onResult is not called.
                if (supportedLanguages == null || supportedLanguages.isEmpty()) {
                    Toast.makeText(callbackContext, R.string.connection_error, Toast.LENGTH_LONG).show();
                } else {
                    if (showPrefered) {
                        openLanguagePreferedOrListDialog(callbackContext, supportedLanguages, languagePreference, listener);
                    } else {
                        String title = callbackContext.getString(R.string.dialog_s2t_select_language_list_title, languagePreference);
                        openLanguageListDialog(callbackContext, title, supportedLanguages, languagePreference, listener);
                    }
                }
            }
        });
    }

    private static String getS2TLanguage(Context context) {
        Prefs prefs = Prefs.update(context);
        return prefs.getS2TLanguage();
    }


    public static void openLanguagePreferedOrListDialog(final Context context, final List<String> supportedLanguages, final String languagePreference, final SelectLanguageDialogListener listener) {
        DialogUI.open2ButtonPlainMessageDialog(context,
                context.getString(R.string.dialog_s2t_select_language_title),
                context.getString(R.string.dialog_s2t_select_language_text, languagePreference),
                context.getString(R.string.ok), context.getString(R.string.dialog_s2t_select_language_change_language), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int id) {
                        // OK cancels the dialog, so the cancel listener below saves the shown
                        // language.
                        d.cancel();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int id) {
                        String title = context.getString(R.string.dialog_s2t_select_language_list_title, languagePreference);
                        if (supportedLanguages != null) {
                            openLanguageListDialog(context, title, supportedLanguages, languagePreference, listener);
                        } else {
                            getSupportedLanguages(context, listener, false, languagePreference);
                        }
                    }
                }, new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onLanguageSelection(context, languagePreference, listener);
                    }
                });
    }

    /**
     * Five-character codes with '_' or '-' at index 2, such as "en_US", become display names like
     * "English (United States)" in the device locale; other codes are shown as they are, and a
     * null list gives null.
     */
    protected static String[] getLanguages(final List<String> supportedLanguages) {
        String[] arr = null;
        if (supportedLanguages != null) {
            List<String> strDisplay = new ArrayList<String>();
            for (String str : supportedLanguages) {
                if (str.length() == 5 && (str.charAt(2) == '_' || str.charAt(2) == '-')) {
                    Locale locale = new Locale(str.substring(0, 2), str.substring(3));
                    strDisplay.add(locale.getDisplayLanguage() + " (" + locale.getDisplayCountry() + ")");
                } else {
                    strDisplay.add(str);
                }
            }
            // The list dialog maps a tapped row index straight into supportedLanguages, so the
            // display names and codes must stay in the same order through this sort.
            StringUtil.sortTwoJointStringListsByABC(strDisplay, supportedLanguages, 0, strDisplay.size());
            arr = StringUtil.stringListToArray(strDisplay);
        }
        return arr;
    }

    public static void openLanguageListDialog(final Context context, String title, final List<String> supportedLanguages, final String languagePreference, final SelectLanguageDialogListener listener) {
        // A null list is reported to analytics and nothing is shown, saved or sent to the
        // listener.
        if (supportedLanguages == null) {
            AnalyticsManager.get().onNullPointerExceptionExpected("supported languages is null in ixrotor.SelectLanguageDialog openLanguageListDialog");
            return;
        }
        String[] strings = getLanguages(supportedLanguages);

        AlertDialog.Builder builder = DialogUI.buildDialog(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setItems(strings, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position of the
                // selected item
                onLanguageSelection(context, supportedLanguages.get(which), listener);
            }
        });

        AlertDialog dialog = builder.create();
        // Backing out of the list keeps and saves the language the dialog was opened with.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                onLanguageSelection(context, languagePreference, listener);
            }
        });
        dialog.show();
    }

}
