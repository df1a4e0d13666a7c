package com.ixrotor.util.virality.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.widget.CompoundButton;

import com.ixrotor.util.external.sharing.WWWAccess;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.sys.PrefsInterface;
import com.ixrotor.util.uielements.DialogUI;

import java.util.Calendar;

public class RatingDialog {

	private static final String TAG = "ixrotor.RatingDialog";

	/**
	 * One day in milliseconds. Being long, it keeps day products
	 * from int overflow.
	 */
	public final static long DAY = DateUtils.DAY_IN_MILLIS;
	
	/**
	 * return true if the user should be asked for rating the application: enough days passed since the first launch
	 * or the rate later date is over, and the user didn't choose to never be asked again
	 */
	public static boolean shouldOpenRateUsDialog( Context context, PrefsRateUs prefs, int minDaysBeforeFirstRequest) {
		// This one value encodes the state: 0 means never asked, -1 means never ask again, and
		// anything else is a time in ms.
		long dateRateLater = prefs.getRateLaterDate();
		final long currentDate = Calendar.getInstance().getTimeInMillis();
		final long dateFirstLaunch = prefs.getFirstLaunchDate();

		final boolean dontAskUserForRatingNoMore = (dateRateLater == PrefsRateUs.DONT_ASK_FOR_RATING_NO_MORE);
		final boolean hasNeverAskedUserForRating = (dateRateLater == PrefsRateUs.DIDNT_ASK_FOR_RATING_YET);
		// Strictly greater. With minDaysBeforeFirstRequest = 3, more than 259200000 ms must have
		// passed since first launch.
		final boolean isGoodTimeForFirstRating = (hasNeverAskedUserForRating && ((currentDate - dateFirstLaunch) > (DAY * minDaysBeforeFirstRequest)));
		// Also true when -1 is stored, since any current time exceeds -1. Only the never-ask flag
		// in the return blocks that case.
		final boolean isGoodTimeForLateRating = (!hasNeverAskedUserForRating && (currentDate > dateRateLater));
		
		Log.d(TAG, "should open?: dont ask:" + dontAskUserForRatingNoMore
				+ " never asked:" + hasNeverAskedUserForRating
				+ " goodForFirst?" + isGoodTimeForFirstRating 
				+ " goodForLate?" + isGoodTimeForLateRating );
	
		return !dontAskUserForRatingNoMore &&
			(	 isGoodTimeForFirstRating			
				|| isGoodTimeForLateRating
				);
	}
	
	
	/**
	 * 
	 * @param context
	 * @param addDaysForRateLater
	 * @param titleId
	 * @param iconId
	 * @param messageId
	 * @param okId
	 * @param laterId
	 * @param neverId the message to display in check box for never ask again at rating dialog
	 * @param marketUrlId the link to googleplay
	 * @param prefs
	 */
	public static void openRateUsDialog( Context context, int addDaysForRateLater, int titleId, int iconId, int messageId, int okId, int laterId, int neverId, int marketUrlId, PrefsRateUs prefs) {
		Resources res = context.getResources();
		String message;
		// Ids of zero or below give null text. The other overloads apply the same rule to every
		// text.
		if( messageId <= 0) {// not found
			message = null;
		}
		else {
			message = res.getString(messageId); 
		}
		
		openRateUsDialog( context, addDaysForRateLater, titleId, iconId, message, okId, laterId, neverId, marketUrlId, prefs);
	}

	
	/**
	 * 
	 * @param context
	 * @param addDaysForRateLater
	 * @param titleId
	 * @param iconId
	 * @param message
	 * @param okId
	 * @param laterId
	 * @param neverId the message to display in check box for never ask again at rating dialog
	 * @param marketUrlId the link to googleplay
	 * @param prefs
	 */
	public static void openRateUsDialog( Context context, int addDaysForRateLater, int titleId, int iconId, String message, int okId, int laterId, int neverId, int marketUrlId, PrefsRateUs prefs) {

		Resources res = context.getResources();
		String title, ok, later, neverAskAgain, googlePlayAddress;
		
		if( titleId <= 0) {// not found
			title = null;
		}
		else {
			title = res.getString(titleId); 
		}
		if( okId <= 0) {// not found
			ok = null;
		}
		else {
			ok = res.getString(okId); 
		}
		if( laterId <= 0) {// not found
			later = null;
		}
		else {
			later = res.getString(laterId); 
		}
		if( marketUrlId <= 0) {// not found
			googlePlayAddress = null;
		}
		else {
			googlePlayAddress = res.getString(marketUrlId); 
		}
		
		if( neverId <= 0) {// not found
			neverAskAgain = null;
		}
		else {
			neverAskAgain = res.getString(neverId); 
		}
		
		openRateUsDialog( context, addDaysForRateLater, title, iconId, message, ok, later, neverAskAgain, googlePlayAddress, prefs);
	}
	
	

	/**
	 * Final overload. Every text is resolved here, and null texts are passed on to DialogUI as
	 * they are.
	 */
	public static void openRateUsDialog( final Context context, final int addDaysForRateLater, final String title, int iconId, final String message, final String ok, final String later, final String neverAskAgain, final String googlePlayAddress, final PrefsRateUs prefs) {

		// Taken before the dialog opens, so unchecking the box restores the previous state.
		final long laterDateCopy = prefs.getRateLaterDate();
		
		CompoundButton.OnCheckedChangeListener checkBoxListener = null;
		String checkBoxText = neverAskAgain;
		
		// With no check box text there is no listener, so "never ask" cannot be chosen from this
		// dialog.
		if( !StringUtil.isEmptyOrNull(checkBoxText)) {
			// the listener is only needed when the never ask again check box has a text
			checkBoxListener = new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if( isChecked) {
						// Only changed in prefs here; saved when the dialog is left.
						prefs.setRateLaterDate(PrefsRateUs.DONT_ASK_FOR_RATING_NO_MORE);
					}
			   		else {
			   			// restore rate later date value
			   			prefs.setRateLaterDate(laterDateCopy);
			   		}
				}
			};
		}

		DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// user wants to rate us
				
				prefs.setRateLaterDate(PrefsRateUs.DONT_ASK_FOR_RATING_NO_MORE);
				// Saved before leaving for the store, so the dialog is never offered again.
				prefs.save(context);
				WWWAccess.gotoGooglePlay(context, googlePlayAddress);
			}
		};

		DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// user chose to be asked later
				dialog.cancel();
			}
		};
		
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				
				// A -1 already set by the check box is kept, not replaced by a later date.
				if( prefs.getRateLaterDate() != PrefsRateUs.DONT_ASK_FOR_RATING_NO_MORE ) {
					// ask later by default
					prefs.setRateLaterDate(Calendar.getInstance().getTimeInMillis() + addDaysForRateLater * DAY);
				}
				prefs.save(context);
			}
		};
		
		DialogUI.openCheckBoxDialog(context, iconId, title, message, checkBoxText
				, ok, later// texts of the ok and later buttons
				, checkBoxListener// onCheckedChangeListener - checkBoxListener
				, positiveListener // onClickListener : positive button
				, negativeListener// onClickListener : negativeListener
				, cancelListener// onCancelListener
				, -1, -1);
	}
	
	
	public static interface PrefsRateUs extends PrefsInterface {
		/**
		 * Both values are reserved markers. Real dates are positive milliseconds.
		 */
		final static long DIDNT_ASK_FOR_RATING_YET = 0;
		final static long DONT_ASK_FOR_RATING_NO_MORE = -1;
		
		long getFirstLaunchDate();
		long getRateLaterDate();
		void setRateLaterDate(long date);
	}

	
}
