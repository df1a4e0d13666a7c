/*
 * Shows help on finding the widget, with text chosen by platform version, and keeps a stored flag
 * that records whether the user has seen it. openSuggestWidgetHelpDialog reads that flag and
 * offers a dialog only while it is unset. The dialog's positive button starts this activity, which
 * sets the flag in onCreate. Its negative button cancels the dialog, and the cancel listener also
 * sets the flag. So the suggestion returns until the user opens the help or declines it.
 * PrefsWidgetHelp is the type through which Prefs reads, sets and saves the flag.
 */
package com.ixrotor.vmwidget.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.ixrotor.util.sys.Log;
import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;

/**
 * This very simple activity shows help info on the widget 
 */
public class WidgetHelpActivity extends Activity {
	
	private static final String TAG = "ixrotor.WidgetHelp";
	
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView(R.layout.activity_widgethelp);
		TextView helpText = ((TextView)findViewById(R.id.widget_help_find_text));
		String helpContent;
		// Checks run newest first: API 14 and up gets the ICS text, API 11 to 13 the Honeycomb
		// text, anything older the Gingerbread text.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			helpContent = getString(R.string.widget_help_find_ics);
		} else	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			helpContent = getString(R.string.widget_help_find_honeycomb);
		} else {
			helpContent = getString(R.string.widget_help_find_gingerbread);
		}

		helpText.setText(helpContent);
		// The flag is set each time the activity is created, so the dialog's positive button needs
		// no write of its own.
		WidgetHelpActivity.setHelpSeen(this);
	}
	
	
	/**
	 * Returns true only when the dialog was opened, and false when help was already seen.
	 */
	public static boolean openSuggestWidgetHelpDialog(final Context context) {
		final boolean needed = isNeededHelpDialog(context);
		Log.d(TAG, "is needed? " + needed);
		if (!needed)
			return false;
		
		final String title = context.getString(R.string.widget_help_dialog_title);
		final String message = context.getString(R.string.widget_help_dialog_text);
		final String positive = context.getString(R.string.widget_help_dialog_positive);
		final String negative = context.getString(R.string.widget_help_dialog_negative);
		
		final DialogInterface.OnClickListener listenerPositive = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				WidgetHelpActivity.startWidgetHelpActivity(context);
			}
		};
		final DialogInterface.OnClickListener listenerNegative = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// cancel, rather than a plain dismiss, makes the OnCancelListener run, so
				// declining also marks the help as seen.
				dialog.cancel();
			}
		};
		
		final DialogInterface.OnCancelListener listenerCancel = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				WidgetHelpActivity.setHelpSeen(context);
			}
		};
		
		DialogUI.open2ButtonPlainMessageDialog(context,
				title,
				message,
				positive,
				negative,
				listenerPositive,
				listenerNegative,
				listenerCancel);
		return true;
	}
	
	private static boolean isNeededHelpDialog(final Context context) {
		final PrefsWidgetHelp helpPrefs = Prefs.get(context).getWidgetHelpPrefs();
		// Help is needed only while the seen flag is still false.
		return (!helpPrefs.getSeenWidgetHelp());
	}
	
	private static void setHelpSeen(final Context context) {
		// The flag is set and then saved on the same object, the one taken from Prefs.update.
		final PrefsWidgetHelp helpPrefs = Prefs.update(context).getWidgetHelpPrefs();
		helpPrefs.setSeenWidgetHelp(true);
		helpPrefs.save(context);
	}
	
	protected static void startWidgetHelpActivity(final Context context) {
		final Intent intent = new Intent(context, WidgetHelpActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Read and write access to the help-seen flag; save takes a Context to store the value.
	 */
	public static interface PrefsWidgetHelp {
		public boolean getSeenWidgetHelp();
		public void setSeenWidgetHelp(final boolean value);
		public void save(Context ctx);
	}
}
