/*
 * Shows speech results in an editable dialog for the user to fix word by word before the text goes
 * back through S2TDialogListener. openForResults wraps each result in any saved prefix and suffix,
 * hands the results to the editing engine, and builds or reshows the dialog with the best result
 * plus a trailing append marker. Moving the cursor picks the word around it and shows up to three
 * engine suggestions; tapping one rewrites the span between replaceStart and replaceEnd. Tapping
 * the marker or the retry suggestion saves the surrounding text, dismisses the dialog and reports
 * APPEND_SPEECH_TO_TEXT, so the next openForResults call fills that gap.
 */
package com.ixrotor.vmwidget.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixrotor.util.accessories.soundtotext.S2TTextEditingEngine;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.util.uielements.DynamicEditText;
import com.ixrotor.vmwidget.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class S2TDialog {
    public static interface S2TDialogListener {
        public static enum ResultType {
            SEND_BY_WHATSAPP, SEND_BY_SMS, CANCEL, APPEND_SPEECH_TO_TEXT
        }

        public void onResult(ResultType result, String strResult, List<String> rawResults);
    }

    public static interface S2TDialogAnalyticsListener {
        public void onS2TStartEditText();

        public void onS2TEditTextHelperUsed(String original, String replacement);
    }

    /**
     * Minimum gap between two accepted suggestion taps; a tap sooner than this after the last
     * accepted one is ignored.
     */
    protected static final long MIN_TIME_FOR_USER_ACTION_MILLI = 400;
    /**
     * These two markers are passed to the engine as suggestions and are matched back with
     * equalsIgnoreCase in the tap handler to choose delete or retry.
     */
    private static final String DELETE_WORD_STRING = "\u24e7";
    private static final String RETRY_STRING = "\u21ba";
    /**
     * Always kept at the end of the edit box: setInputText adds it after one extra space,
     * getInputText(false) cuts off its length, and a cursor placed inside it means "record more".
     */
    private static final String APPEND_STR = " [+]";
    protected static final String TAG = "ixrotor.S2TDialog";

    private AlertDialog dialogUI;
    private S2TDialogListener listener;
    private S2TDialogAnalyticsListener analytics;
    private DynamicEditText input;
    private TextView text1, text2, text3;
    private View separator12, separator23;
    /**
     * Range in the text without the marker that the next tapped suggestion replaces; equal values
     * mean a pure insertion at that index.
     */
    protected int replaceStart;
    protected int replaceEnd;
    private int replaceBack;//start of the selected word, used as replace start when deleting or retrying
    private int replaceForward;//end of the selected word, used as replace end when deleting or retrying

    private Context context;
    private String title;
    private String textForWhatsAppButton;
    private String textForSMSButton;
    private String phoneNumber;
    private S2TTextEditingEngine s2tEditingEngine;
    /**
     * Trimmed text kept before and after the part being recorded again; empty until startAppend
     * sets them, and added around every result that openForResults later receives.
     */
    private String prefixForRerecord;
    private String suffixForRerecord;

    /**
     * Time in milliseconds of the last accepted suggestion tap; initTexts sets it to 0 so the
     * first tap after showing is accepted.
     */
    private long settingTextTime;

    private S2TDialog(Context context, S2TDialogListener listener, S2TDialogAnalyticsListener analyticsListener, String phoneNumber, String title, String textPositiveButton, String textNegativeButton) {
        this.context = context;
        this.listener = listener;
        this.analytics = analyticsListener;
        input = null;
        text1 = null;
        text2 = null;
        text3 = null;
        separator12 = null;
        separator23 = null;
        replaceStart = 0;
        replaceEnd = 0;
        replaceBack = 0;
        replaceForward = 0;
        prefixForRerecord = "";
        suffixForRerecord = "";
        this.title = title;
        this.textForWhatsAppButton = textPositiveButton;
        this.textForSMSButton = textNegativeButton;
        this.phoneNumber = phoneNumber;
        // The engine is built with a string resource and given the phone number before any results
        // arrive.
        this.s2tEditingEngine = new S2TTextEditingEngine(context, context.getString(R.string.s2tdialog_text_hi));
        s2tEditingEngine.setPhoneNumber(context, phoneNumber);
    }

    /**
     * opens the dialog to show results
     *
     * @param results
     */
    public void openForResults(List<String> results) {
        // With null results the dialog opens only when a prefix or suffix is pending; a single
        // empty result is then used so the saved text alone is shown.
        if (results == null) {
            if (prefixForRerecord.isEmpty() && suffixForRerecord.isEmpty()) {
                return;
            } else {
                results = new ArrayList<String>();
                results.add("");
            }
        }
        if (prefixForRerecord != null && suffixForRerecord != null) {
            if (!prefixForRerecord.isEmpty() || !suffixForRerecord.isEmpty()) {
                List<String> newResults = new ArrayList<String>();
                for (String result : results) {
                    // Spaces go only between non-empty parts, e.g. prefix "send", result "it now",
                    // suffix "please" gives "send it now please"; with an empty result, prefix "a"
                    // and suffix "b" give "a b".
                    String beforeSpace = !(prefixForRerecord.isEmpty() || result.isEmpty()) ? " " : "";
                    String endSpace = !suffixForRerecord.isEmpty() && (!result.isEmpty() || !prefixForRerecord.isEmpty()) ? " " : "";
                    newResults.add(prefixForRerecord + beforeSpace + result + endSpace + suffixForRerecord);
                }
                results = newResults;
            }
            // The prefix and suffix are not cleared here, so they keep wrapping later results
            // until startAppend sets them again.
            s2tEditingEngine.setResults(results);

            Log.i(TAG, "OPEN s2t dialog :"+s2tEditingEngine.getBestResult());
            // open reuses the existing dialog while dialogUI is still set, otherwise it builds a
            // new one.
            open(title, textForWhatsAppButton, textForSMSButton, phoneNumber);
        } else {
            Log.e(TAG, "Should never get here, prefix or suffix is null");
        }
    }

    /**
     * The positive button reports SEND_BY_WHATSAPP and the second reports SEND_BY_SMS; the second
     * label depends on the SMS flag, and open adds no second button when that label is empty or
     * null.
     */
    public static S2TDialog newDialog(Context context, S2TDialogListener listener, S2TDialogAnalyticsListener analyticsListener, String phoneNumber, String title, String textPositiveButton, boolean isAllowedToSendSMS, String textForAllowedSMS, String textForNotAllowedSMS) {
        String secondButton = isAllowedToSendSMS ? textForAllowedSMS : textForNotAllowedSMS;
        return new S2TDialog(context, listener, analyticsListener, phoneNumber, title, textPositiveButton, secondButton);
    }

    private void open(String title, String textForPositiveButton, String textForNegativeButton, final String phoneNumber) {
        // startAppend only dismisses, leaving dialogUI set, so after a retry or append the same
        // dialog is refilled and shown; the button and cancel handlers null it so the next open
        // builds a fresh dialog.
        if (dialogUI != null) {
            initTexts();
            dialogUI.show();
        } else {
            AlertDialog.Builder alert = DialogUI.buildDialog(context);
            alert.setTitle(title);
            final View view = LayoutInflater.from(context).inflate(R.layout.s2t_dialog, null);
            DialogUI.setDialogWhiteBackground(view);
            alert.setView(view);
            initView(view);

            alert.setPositiveButton(textForPositiveButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The marker is cut off and the text trimmed before it goes to the listener,
                    // together with the engine's original texts.
                    String value = getInputText(false).trim();
                    dialogUI = null;
                    listener.onResult(S2TDialogListener.ResultType.SEND_BY_WHATSAPP, value, s2tEditingEngine.getOriginalTexts());
                }
            });

            if (!StringUtil.isEmptyOrNull(textForNegativeButton)) {
                alert.setNegativeButton(textForNegativeButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String value = getInputText(false).trim();
                        dialogUI = null;
                        listener.onResult(S2TDialogListener.ResultType.SEND_BY_SMS, value, s2tEditingEngine.getOriginalTexts());
                        Log.d(TAG, "done on SMS");
                    }
                });
            }

            alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialogUI = null;
                    listener.onResult(S2TDialogListener.ResultType.CANCEL, null, s2tEditingEngine.getOriginalTexts());
                }
            });
            // Kept so startAppend can dismiss this dialog and a later open can show it again.
            dialogUI = alert.show();
        }
    }

    private void initView(View view) {
        if (view != null) {
            findViews(view);
            initTexts();
        }
    }

    /**
     * Runs on first build and on every reshow: fills the box with the best result, hides the
     * suggestions and rebinds the listeners.
     */
    private void initTexts() {
        String firstText = s2tEditingEngine.getBestResult();
        setInputText(firstText);
        clearTextViews();
        initSmartEditText(input);
        initTextView(text1);
        initTextView(text2);
        initTextView(text3);
        settingTextTime = 0;
    }

    private void findViews(View view) {
        input = (DynamicEditText) view.findViewById(R.id.s2t_dialog_edittext);
        text1 = (TextView) view.findViewById(R.id.s2t_dialog_text1);
        text2 = (TextView) view.findViewById(R.id.s2t_dialog_text2);
        text3 = (TextView) view.findViewById(R.id.s2t_dialog_text3);
        separator12 = view.findViewById(R.id.s2t_dialog_textsep12);
        separator23 = view.findViewById(R.id.s2t_dialog_textsep23);
    }

    private void setInputText(String text) {
        input.setText(text + " " + APPEND_STR);
    }

    /**
     * getInputText(false) removes the last APPEND_STR.length() characters without checking them,
     * so it relies on setInputText having added the marker.
     */
    private String getInputText(boolean withAppend) {
        String s = input.getText().toString();
        if (!withAppend) {
            s = s.substring(0, s.length() - APPEND_STR.length());// remove the 'append by voice'
        }
        return s;
    }

    private void initTextView(final TextView text) {
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "clicked text:[" + text.getText().toString() + "]");
                long now = Calendar.getInstance().getTimeInMillis();
                // Taps closer than MIN_TIME_FOR_USER_ACTION_MILLI to the last accepted one do
                // nothing.
                if (now - settingTextTime >= MIN_TIME_FOR_USER_ACTION_MILLI) {
                    settingTextTime = Calendar.getInstance().getTimeInMillis();
                    boolean isDelete = false;
                    boolean isRetry = false;
                    String insertText = text.getText().toString();
                    if (insertText.equalsIgnoreCase(DELETE_WORD_STRING)) {
                        insertText = "";
                        isDelete = true;
                        // Delete and retry take the word from its start to its end, so the whole
                        // word goes even when the cursor only marked an edge.
                        replaceStart = replaceBack;
                        replaceEnd = replaceForward;
                    } else if (insertText.equalsIgnoreCase(RETRY_STRING)) {
                        insertText = "";
                        isRetry = true;
                        replaceStart = replaceBack;
                        replaceEnd = replaceForward;
                    } else {
                        // A normal suggestion is trimmed and given one trailing space to separate
                        // it from the text after it.
                        insertText = insertText.trim() + " ";
                    }
                    //edit the message
                    String oldText = getInputText(false);
                    // Example: "hello big world" with the cursor inside "big" gives range 6..9;
                    // tapping "large" gives "hello" + " " + "large " + "world" = "hello large
                    // world", and delete gives "hello world"; delete or retry at index 0 adds no
                    // leading space.
                    String space = (isDelete || isRetry) && replaceStart == 0 ? "" : " ";
                    String textBefore = oldText.substring(0, replaceStart).trim() + space + insertText;
                    String textAfter = oldText.substring(replaceEnd).trim();
                    String changed = textBefore + textAfter;
                    // Taken from the old text; it is only used for analytics.
                    String replaced = oldText.substring(replaceStart, replaceEnd);
                    setInputText(changed);
                    clearTextViews();
                    Log.d(TAG, "inserting:[" + insertText + "]");
                    Log.d(TAG, "replaced locations: " + replaceStart + " " + replaceEnd + " from " + oldText.length() + " in :" + oldText + " ");
                    analytics.onS2TEditTextHelperUsed(replaced, insertText);
                    // Retry closes the dialog to record again, keeping textBefore as prefix
                    // and textAfter as suffix.
                    if (isRetry) {
                        startAppend(textBefore, textAfter);
                    } else {
                        // After a delete the cursor goes right after the previous word, e.g.
                        // "hello " trims to length 5; otherwise it goes after the inserted word's
                        // trailing space.
                        int selection = isDelete ? textBefore.trim().length() : textBefore.length();
                        input.setSelection(selection);
                        input.setCursorVisible(true);
                    }
                }
            }
        });
    }

    private void initSmartEditText(DynamicEditText editText) {
        editText.setOnSelectionChangedListener(new DynamicEditText.onSelectionChangedListener() {

            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                onUserTouchText(selStart, selEnd);
                analytics.onS2TStartEditText();
            }
        });
    }

    /**
     * Works on the text without the marker; a cursor past its end means the marker was touched,
     * otherwise the word around the cursor is found and sent to onSelectedWord.
     */
    protected void onUserTouchText(int selStart, int selEnd) {
        Log.d(TAG, "clicked string (" + selStart + ", " + selEnd + ")");
        boolean isClickedAppend = isClickedAppend(selStart);
        String s = getInputText(false);
        if (isClickedAppend) {
            Log.d(TAG, "clicked append");
            startAppend(s, "");
        } else {
            // No text means no word to pick, so no suggestions change.
            if (s.isEmpty()) {
                return;
            }
            Log.d(TAG, "clicked string (" + selStart + ", " + selEnd + ")in " + s);
            //select before and after
            if (selStart >= s.length() && selStart > 0) {
                selStart = s.length() - 1;
            }
            int start = selStart;
            int end = start + 1;
            boolean hasSeenNonWhite = false;
            // Walks left over any whitespace first, then over the word, so a cursor on a space
            // picks the word before it.
            for (int i = selStart; i >= 0; i--) {
                if (!Character.isWhitespace(s.charAt(i))) {
                    hasSeenNonWhite = true;
                    start = i;
                } else {
                    if (hasSeenNonWhite) {
                        break;
                    }
                }
            }
            // Stops at the first whitespace at or after the cursor, or at the text end.
            for (int i = selStart; i <= s.length(); i++) {
                if (i == s.length() || Character.isWhitespace(s.charAt(i))) {
                    end = i;
                    break;
                }
            }
            Log.d(TAG, "clicked string (" + s.substring(start, end) + ")");

            // selStart may have been moved by the clamp above, and it is this value that goes on
            // as the cursor location.
            onSelectedWord(input, s, selStart, s.substring(start, end), start, end);
        }
    }

    /**
     * Stores the trimmed text around the gap, hides the dialog and reports APPEND_SPEECH_TO_TEXT
     * with null text; the next openForResults wraps new results with this prefix and suffix.
     */
    private void startAppend(String prefix, String suffix) {
        prefixForRerecord = prefix.trim();
        suffixForRerecord = suffix.trim();
        dialogUI.dismiss();
        listener.onResult(S2TDialogListener.ResultType.APPEND_SPEECH_TO_TEXT, null, s2tEditingEngine.getOriginalTexts());
    }

    /**
     * The raw text is the edited text plus APPEND_STR, so any cursor after the edited text's last
     * index, e.g. 10 to 13 for a 9-character text, counts as touching the marker.
     */
    private boolean isClickedAppend(int selStart) {
        String raw = getInputText(true);
        return (selStart > raw.length() - APPEND_STR.length());
    }


    /**
     * The replace range is set before suggestions are fetched; indexes 0 to 2 of the engine's
     * array fill the three suggestion views.
     */
    protected void onSelectedWord(DynamicEditText dynamicEditText, String text, int locationInText, String wordThatWasClicked, int startSelect, int endSelect) {
        setReplacePositions(locationInText, startSelect, endSelect);
        String[] changes = s2tEditingEngine.getSuggestionList(text, locationInText, wordThatWasClicked, startSelect, endSelect, DELETE_WORD_STRING, RETRY_STRING);
        setTextViews(changes[0], changes[1], changes[2]);
    }

    protected void clearTextViews() {
        setTextViews("", "", "");
    }

    /**
     * An empty or null string hides its view; the separators follow the second and third views
     * only.
     */
    private void setTextViews(String strOrEmpty, String strOrEmpty2, String strOrEmpty3) {
        if (StringUtil.isEmptyOrNull(strOrEmpty)) {
            text1.setVisibility(View.GONE);
        } else {
            text1.setVisibility(View.VISIBLE);
            text1.setText(strOrEmpty);
        }
        if (StringUtil.isEmptyOrNull(strOrEmpty2)) {
            text2.setVisibility(View.GONE);
            separator12.setVisibility(View.GONE);
        } else {
            text2.setVisibility(View.VISIBLE);
            separator12.setVisibility(View.VISIBLE);
            text2.setText(strOrEmpty2);
        }
        if (StringUtil.isEmptyOrNull(strOrEmpty3)) {
            text3.setVisibility(View.GONE);
            separator23.setVisibility(View.GONE);
        } else {
            text3.setVisibility(View.VISIBLE);
            separator23.setVisibility(View.VISIBLE);
            text3.setText(strOrEmpty3);
        }
    }


    /**
     * For a word at 6..9, a cursor at 6 gives range 6..6, at 9 gives 9..9 and at 7 gives 6..9,
     * while replaceBack and replaceForward stay 6..9 for delete and retry.
     */
    private void setReplacePositions(int locationInText, int startSelect, int endSelect) {
        // A cursor outside the word is only logged; it then takes the whole-word branch below.
        if (locationInText < startSelect || locationInText > endSelect) {
            Log.e(TAG, "shouldn't get here cursor out of word loc=" + locationInText + " start=" + startSelect + " end=" + endSelect);
        }
        replaceBack = startSelect;
        replaceForward = endSelect;
        //a cursor at a word edge inserts there; inside a word replaces the whole word
        if (locationInText == startSelect) {
            replaceStart = startSelect;
            replaceEnd = startSelect;
        } else if (locationInText == endSelect) {
            replaceStart = endSelect;
            replaceEnd = endSelect;
        } else {
            replaceStart = startSelect;
            replaceEnd = endSelect;
        }
        Log.d(TAG, "replace positions: (" + replaceStart + ", " + replaceEnd + ") click " + locationInText);
    }

}
