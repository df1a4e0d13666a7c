/*
 * Shows an upgrade offer in two forms: a checkbox dialog with a "never ask again" option, and a
 * plain two-button dialog for premium features. Both build their button handlers from the same
 * three private factory methods, so the choices behave the same in each. Upgrading records an
 * analytics click and starts VMOffline with the in-app offline option as an extra, while declining
 * or cancelling only closes the dialog. Only the checkbox variant records a show event in
 * analytics and writes the never-show flag to VMActionLog when the box is ticked.
 */
package com.ixrotor.vmwidget.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.CompoundButton;

import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.changed.VMOffline;
import com.ixrotor.vmwidget.permission.VMActionLog;

public class UpgradeDialog {
	protected static final String TAG="vmwa.UpgradeDialog";
	
	
	public static void openUpgradeDialog(final Context context) {

		// The show event is recorded once per call, before any string is loaded or the dialog is
		// built.
		AnalyticsManager.get().onMonetizationUpgradeDialogShow();
		final String textButtonUpgrade = context.getString(R.string.btn_upgrade);
		final String textButtonCancel = context.getString(R.string.btn_cancel);
		final String text = context.getString(R.string.upgrade_dialog_text);
		final String title = context.getString(R.string.premium_offer_title);
		final String dialogCheckboxText = context.getString(R.string.never_ask_again);
		
		final CompoundButton.OnCheckedChangeListener listenerCheckedNeverShowAgain = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only a tick is stored; unticking afterwards leaves the flag as it is, because
				// the false branch does nothing.
				if (isChecked) {
					VMActionLog userActionLog = VMActionLog.get(context);
					userActionLog.setNeverShowUpgradeDialog(context, true);
				}
			}
		};
		
		//will happen when user chooses to Upgrade
		final DialogInterface.OnClickListener listenerPositive = createUpgradeClickListener(context);
				
		
		//will happen when the user chooses to NOT upgrade
		final DialogInterface.OnClickListener listenerNegative = createNoUpgradeClickListener(context);
				
		
		final DialogInterface.OnCancelListener listenerCancel = createCancelListener(context);
		
		
		DialogUI.openCheckBoxDialog(context, 
				/*no pic*/0,
				title, 
				text,
				dialogCheckboxText,
				textButtonUpgrade,
				textButtonCancel,
				listenerCheckedNeverShowAgain,
				listenerPositive,
				listenerNegative,
				listenerCancel,
				R.color.dark_grey,
						/*no negative color*/-1);
	}



	/**
	 * Shared by both dialogs; the listener does nothing, so cancelling, for example with the back
	 * key, only dismisses the dialog.
	 */
	private static DialogInterface.OnCancelListener createCancelListener(final Context context) {
		return new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				//nothing to do when the dialog is cancelled
			}
		};
	}



	/**
	 * Shared by both dialogs; with an empty handler, the negative button only closes the dialog.
	 */
	private static DialogInterface.OnClickListener createNoUpgradeClickListener(
			final Context context) {
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//nothing to do, just close the dialog
				//user basically clicked "Cancel"
			}
		};
	}



	/**
	 * Shared by both dialogs, so the upgrade path is the same whichever dialog offered it.
	 */
	private static DialogInterface.OnClickListener createUpgradeClickListener(
			final Context context) {
		return new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//user clicked "Upgrade" button
				AnalyticsManager.get().onMonetizationUpgradeDialogClickUpgrade();
				Log.d(TAG,"clicked upgrade");
				
				Intent intent = new Intent(context, VMOffline.class);
				intent.putExtra(VMOffline.EXTRA_OFFLINE_OPTION, VMOffline.OFFLINE_OPTION_INAPP);
				Log.d( TAG, "put extras in intent: offlineOption " + VMOffline.OFFLINE_OPTION_INAPP );
				// The context captured when the dialog was opened starts the activity, so it must
				// still be usable when the button is clicked.
				context.startActivity(intent);
				
				
			}
		};
	}
	
	
	/**
	 * Unlike openUpgradeDialog, this variant sends no show event and has no never-ask checkbox,
	 * but its three buttons act the same way.
	 */
	public static void openPremiumFeatureDialog(final Context context) {

		final String textButtonUpgrade = context.getString(R.string.btn_upgrade);
		final String textButtonCancel = context.getString(R.string.btn_cancel);
		final String title = context.getString(R.string.premium_offer_title);
		final String text = context.getString(R.string.upgrade_dialog_premium_feature);

		
		//will happen when user chooses to Upgrade
		final DialogInterface.OnClickListener listenerPositive = createUpgradeClickListener(context);
				
		//will happen when the user chooses to NOT upgrade
		final DialogInterface.OnClickListener listenerNegative = createNoUpgradeClickListener(context);
				
		final DialogInterface.OnCancelListener listenerCancel = createCancelListener(context);
		
		
		DialogUI.open2ButtonPlainMessageDialog(context,
				title,
				text, 
				textButtonUpgrade,
				textButtonCancel,
				listenerPositive,
				listenerNegative,
				listenerCancel);
	}
}
