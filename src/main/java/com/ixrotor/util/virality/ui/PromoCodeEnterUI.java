package com.ixrotor.util.virality.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotor.common.user.PromocodeGenerator;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.virality.back.ValidateInviteManager;

/**
 * type promo code dialog
 */
public class PromoCodeEnterUI {

	protected static final String TAG = "ixrotor.PromoCodeValidator";

	/**
	 * the EditText is verifying promo code from user when confirming (when done key pressed) and checking promo code contents
	 * 
	 * parameters: context for toast. prefs to record user has already entred validated code
	 * toastSuccessCodeResId, toastInvalidOrUsedCodeResId, toastInvalidNetworkResId: règle les différents toast quand on enter le promo code
	 * 
	 */

	public static void setPromoCodeEditText( final Context context, final EditText promoCode, final PrefsPromoCode prefs,	
			final int toastSuccessCodeResId, final int toastInvalidOrUsedCodeResId, final int toastInvalidNetworkResId, final PromoCodeValidationListener listener) {
		
		// Returning true consumes every editor action, not only DONE.
		promoCode.setOnEditorActionListener( new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	            if (actionId == EditorInfo.IME_ACTION_DONE) {
	            	
	            	// Surrounding spaces are trimmed before any check.
	            	String promoCodeText = promoCode.getText().toString().trim();
	            	setPromoCodeText( context, promoCodeText, prefs, toastSuccessCodeResId, toastInvalidOrUsedCodeResId, toastInvalidNetworkResId, listener);
	            }
	            
	            return true;
	        }
	    });

	}
	
	/**
	 * The local check runs first. The server is called only if that check passes, and in that case
	 * the listener fires later, from the server callback.
	 */
	public static void setPromoCodeText( final Context context, final String promoCodeText, final PrefsPromoCode prefs, 
			final int toastSuccessCodeResId, final int toastInvalidOrUsedCodeResId, final int toastInvalidNetworkResId, final PromoCodeValidationListener listener) {
        	
			final long userIxrotorId = prefs.getIxrotorId();
			Log.i(TAG, "verify promo code for id=" + userIxrotorId +" code=("+ promoCodeText+")" );
            
            // check if promo code as already been used or belongs to this user
        	if( alreadyUsedInitialCode(promoCodeText, userIxrotorId,  context,  prefs,  toastInvalidOrUsedCodeResId) ) {
        		// -1 stands for "no promo type" here and on network errors.
        		listener.onResult(false, -1); // failed
            	Log.i(TAG, "promo code is not valid");
            }
            else {
	            ValidateInviteManager.startValidateInvite( promoCodeText, userIxrotorId, PromocodeGenerator.IxrotorAppEnum.VMWA, new ValidateInviteManager.ValidateInviteListener() {
				
					@Override
					public void onResult(int resultCode, int promoType) {
						Log.d(TAG, "result code=" + resultCode);
						
						// -1 is the success code of the validation
						if (resultCode == -1) {
			            	// Saved only on success. After this, user invite codes are rejected
			            	// locally by alreadyUsedInitialCode.
			            	prefs.setUsedInitialPromoCode(true);
			            	prefs.save(context);
			            	
							// Resource ids of zero or below skip the toast. The same rule applies
							// to every toast here.
							if( toastSuccessCodeResId > 0) {							
								Toast.makeText(context, toastSuccessCodeResId, Toast.LENGTH_LONG).show();							
							}
							
							listener.onResult(true, promoType); // success
						}
						else {				
							if( toastInvalidOrUsedCodeResId > 0) {
								Toast.makeText(context, toastInvalidOrUsedCodeResId, Toast.LENGTH_LONG).show();
							}
							
							// On a rejected code, the server's type is still passed through.
							listener.onResult(false, promoType);// failed
						}
						
					}
					
					@Override
					public void onNetworkError() {
						if( toastInvalidNetworkResId > 0) {
							Toast.makeText(context, toastInvalidNetworkResId, Toast.LENGTH_LONG).show();
						}
						
						listener.onResult(false, -1);// failed
						
						Log.d(TAG, "network error validating code");
					}
				});
            
            }
        
	}

	
	/**
	 * return true if the code is a user invite code and this user has already used an initial code or the code belongs to this user
	 */
	protected static boolean alreadyUsedInitialCode( String promoCodeText, final long userIxrotorId, final Context context, final PrefsPromoCode prefs, final int toastInvalidOrUsedCodeResId) {
		
		// Parsed before knowing whether this is an invite code. The value only matters when
		// isInviteCodeFromUser is true.
		final long promoInvitorId = PromocodeGenerator.getIxrotorIdFromInviteCode(promoCodeText);
		
		Log.d(TAG, "Invite code from user: " + promoInvitorId + " to user " + userIxrotorId);
		
		boolean isInviteCodeFromUser = PromocodeGenerator.isUserInviteCode(promoCodeText,PromocodeGenerator.IxrotorAppEnum.INVALID);
		
		Log.d(TAG, "invite from user?" + isInviteCodeFromUser + " same user?" + (userIxrotorId == promoInvitorId));
		
		// Codes that are not user invite codes always pass this check and are left to the server.
		// A user invite code fails it if any initial code was used before, or if its inviter id
		// equals this user's id.
		if ( isInviteCodeFromUser
			&& (prefs.getUsedInitialPromoCode() || (userIxrotorId == promoInvitorId))) {
		
			Log.d(TAG, "the promo code is already used or belongs to this user");
			// The toast is shown here, so callers only need to report the failure.
			if( toastInvalidOrUsedCodeResId > 0) {
				Toast.makeText(context, toastInvalidOrUsedCodeResId , Toast.LENGTH_LONG).show();
			}
			
			return true;			
		}
		else {
			
			return false;
		}
	}

	/**
	 * save must be called after setUsedInitialPromoCode for the flag to persist.
	 */
	public interface PrefsPromoCode {

		long getIxrotorId();
		void save(Context context);
		boolean getUsedInitialPromoCode();
		void setUsedInitialPromoCode( boolean used);
	}
	
	public interface PromoCodeValidationListener {
		/**
		 * called when the promo code validation has completed
		 */
		void onResult(boolean isSuccess, int promoType);
	}

}
