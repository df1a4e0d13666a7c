/*
 * Shared helpers for the widgets. One builds the intent that opens VMDialog in preview mode with a
 * chosen default button. Another pair tracks first install through Prefs and reports it to
 * analytics exactly once. Two enums map widget actions and widget types to ints: the provider uses
 * the action values as PendingIntent request codes, and the install report carries the type.
 */
package com.ixrotor.vmwidget.back;

import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryAgent;
import com.ixrotor.util.accessories.telephony.TelephonyBundleKeys;
import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.ui.VMDialog;
import com.ixrotor.vmwidget.ui.VMDialogViewManager;

public class WidgetHelper {

	private static final String TAG = "ixrotor."+"WidgetHelper";
	
	/**
	 * The ids double as PendingIntent request codes, so they must stay distinct for the two
	 * buttons to keep separate intents.
	 */
	public static enum WidgetAction {
		S2t(0), Record(1);

		private final int id;

		WidgetAction(int id) {
			this.id = id;
		}

		public int getValue() {
			return id;
		}

		/**
		 * Only 0 maps to S2t; 1 and any other value, such as 7 or -1, fall through to Record.
		 */
		public static WidgetAction fromInt(int num) {
			switch (num) {
			case 0:
				return S2t;
			default:
				return Record;
			}
		}
	}

	/**
	 * The intent marks the dialog as not opened by the receiver and not after a call, with no
	 * phone number and a disabled view, and stores the requested button's int as the default
	 * action. NEW_TASK is required because a widget PendingIntent starts the activity from outside
	 * an activity, and CLEAR_TASK empties any existing task first.
	 */
	public static Intent startPreview(Context context, VMDialogViewManager.PrefsVMDialog.PrimaryButton requestedButton) {
		Log.d(TAG, "setting btn intent: "+requestedButton);
		Intent intent = new Intent(context, VMDialog.class);
		intent.putExtra(TelephonyBundleKeys.KEY_OPENED_BY_RECEIVER, false);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// The String cast selects the putExtra(String, String) overload, since a bare null would
		// match several overloads.
		intent.putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, (String) null);
		intent.putExtra(VMDialog.EXTRA_KEY_AFTER_CALL, false);
		intent.putExtra(VMDialog.EXTRA_KEY_VIEW_DISABLED, true);
		intent.putExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, requestedButton.getValue());
		Log.d(TAG, "starting preview from widget");
		return intent;
	}

	/**
	 * Returns true until doOnWidgetInstall has saved the installed flag.
	 */
	public static boolean isWidgetFirstInstall(Context context) {
		Prefs prefs = Prefs.get(context);
		return !prefs.isWidgetInstalled();

	}

	/**
	 * The flag is saved before the analytics report, so later update calls skip this path. The
	 * event is sent inside its own session start/end pair.
	 */
	public static void doOnWidgetInstall(Context context, WidgetType widgetType) {
		Prefs prefs = Prefs.update(context);
		prefs.setInstalledWidget(true);
		prefs.save(context);
		FlurryAgent.onStartSession(context, FlurryAccess.KEY);
		AnalyticsManager.onWidgetInstalled(widgetType);
		FlurryAgent.onEndSession(context);
	}

	public static enum WidgetType {
		Small(0), SmallS2t(1), Medium(2), Medium2Btn(3);

		private final int id;

		WidgetType(int id) {
			this.id = id;
		}

		public int getValue() {
			return id;
		}

		/**
		 * Values 0 to 2 map to their types; 3 and any unknown value map to Medium2Btn.
		 */
		public static WidgetType fromInt(int num) {
			switch (num) {
			case 0:
				return Small;
			case 1:
				return SmallS2t;
			case 2:
				return Medium;
			default:
				return Medium2Btn;
			}
		}
	}
}
