/*
 * Turns the failed reason currently held by VMPermissionManager into user-facing feedback after an
 * action is refused.
 */
package com.ixrotor.vmwidget.ui;

import android.content.Context;
import android.widget.Toast;

import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.VMPermissionManager;
import com.ixrotor.vmwidget.permission.VMActionLog;

public class PermissionUIHelper {
	private static final String TAG = "vmwa.PermissionUIHelper";

	/**
	 * QUATA_REACHED opens the upgrade dialog unless the user chose never to see it, in which case
	 * a toast shows the upgrade text instead. An expired subscription shows a toast, a locked
	 * premium action opens the premium dialog, ALLOWED does nothing, and any other reason is only
	 * logged.
	 */
	public static void onNotAllowedAction(Context context) {
		VMPermissionManager.VMFailedReason failedReason = VMPermissionManager.get().getFailedReason();
		Log.i(TAG, "failedReason " + failedReason);
		switch (failedReason) {
		case ALLOWED:
			break;
		case QUATA_REACHED:
			Log.e(TAG, " QUATA REACHED");
			VMActionLog userActionLog = VMActionLog.get(context);
			if (!userActionLog.isNeverShowUpgradeDialog()) {
				UpgradeDialog.openUpgradeDialog(context);
			}
			else {
				Toast.makeText(context, context.getString(R.string.upgrade_dialog_text), Toast.LENGTH_SHORT).show();
			}
			break;
			
		case SUBSCRIPTION_EXPIRED:
			Log.e(TAG, " SUBSCRIPTION ENDED");
			Toast.makeText(context,context.getString(R.string.subscription_expired) , Toast.LENGTH_SHORT).show();
			break;
		case PREMIUM_ACTION_LOCKED:
			UpgradeDialog.openPremiumFeatureDialog(context);
			break;
			
		default:
			Log.e(TAG, " MISSING CODE");
			break;
		}
	}
}
