/*
 * Builds and shows a three-item list dialog that offers ways to get premium for free, then routes
 * the chosen item to the matching action. The index constants both place each label in the item
 * array and identify the clicked item, so label order and dispatch stay matched. The invite item
 * logs analytics and calls VMOffline.spreadTheWord. The other two items build a SponserPayManager
 * from connection-error and loading strings, then open either its offer wall or its reward video.
 */
package com.ixrotor.vmwidget.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.back.SponserPayManager;
import com.ixrotor.vmwidget.changed.VMOffline;

public class AdsDialog {

	private static final String TAG = "vmwa.AdsDialog";

	/**
	 * Positions of the labels in the item array; onClick compares which against these same values,
	 * so changing one moves both the label and its action.
	 */
	private static final int INDEX_COMPLETE_OFFER = 2;

	private static final int INDEX_WATCH_VIDEO = 1;

	private static final int INDEX_INVITE_FOR_PREMIUM = 0;
	
	/**
	 * Passed to openOfferWall as its second argument; with false the offer wall is opened without
	 * the stay-open option.
	 */
	protected static final boolean SHOULD_OFFER_WALL_STAY_OPEN = false;


	/**
	 * The context supplies the builder and every string resource, while the activity is handed
	 * only to the SponserPayManager calls.
	 */
	public static void openDialog(final Activity activity, final Context context) {
		Log.d(TAG, "get for free dialog");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Size 3 covers the highest index, 2; adding an option means growing this array and adding
		// a constant.
		String[] strings = new String[3];
		strings[INDEX_INVITE_FOR_PREMIUM] = context.getResources().getString(
				R.string.get_free_invite);

		strings[INDEX_WATCH_VIDEO] = context.getResources().getString(
				R.string.get_free_watch_video);
		strings[INDEX_COMPLETE_OFFER] = context.getResources().getString(
				R.string.get_free_complete_offer);

		builder.setItems(strings, new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, final int which) {
				if (which==INDEX_INVITE_FOR_PREMIUM) {
					AnalyticsManager.get().onMonetizationFreeClickInvite();
					VMOffline.spreadTheWord(context);
				}
				else {
					// One manager serves both sponsor branches; it is created only after the
					// invite case has been ruled out, so the invite path never builds it.
					SponserPayManager spMGR = new SponserPayManager(context, getNetworkErrorMsg(context),getLoadingMsg(context));
					if (which == INDEX_COMPLETE_OFFER) {
						AnalyticsManager.get().onMonetizationFreeClickSponsorOffer();
						spMGR.openOfferWall(activity,SHOULD_OFFER_WALL_STAY_OPEN);
					} 
					if (which == INDEX_WATCH_VIDEO) {
						AnalyticsManager.get().onMonetizationFreeClickSponsorVideo();
						// The video call gets its own error and no-offer texts as arguments, apart
						// from the error message already given to the manager's constructor.
						String connectionError = context.getResources().getString(R.string.connection_error);
						String noOfferAvailable = context.getResources().getString(R.string.no_offer_available);
						spMGR.openRewardVideo(activity, connectionError, noOfferAvailable);
					} 
				}
			}
		});
		builder.setTitle(context.getResources().getString(
				R.string.get_free_premium_title));
		AlertDialog dialog = builder.create();
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {

			}
		});
		dialog.show();
	}


	/**
	 * Resolves the error and loading texts passed to the SponserPayManager constructor.
	 */
	private static String getNetworkErrorMsg(Context context) {
		return context.getResources().getString(R.string.connection_error );
	}
	private static String getLoadingMsg(Context context) {
		return context.getResources().getString(R.string.general_loading_please_wait );
	}

}
