/*
 * Shows the premium offer dialog, which leads to three others: a product list priced from the
 * store inventory, an invite-friends prompt, and a promo-code entry. The constructor stores the
 * activity, dialog context and store connection in static fields that are shared with the static
 * handler and every instance. It also takes the inventory per instance and recreates the handler.
 * openDialog is the entry point. When buy is pressed while the connection or inventory is missing,
 * the instance posts itself to the handler, and the purchase dialog is tried again one second
 * later, showing a connection-error toast if inventory is still null. Cancelling the offer leads
 * to the invite prompt, and cancelling that reaches the caller's listener.
 */
package com.ixrotor.vmwidget.changed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotor.util.external.sharing.WWWAccess;
import com.ixrotor.util.monetization.inappbilling.GooglePlayConnection;
import com.ixrotor.util.monetization.inappbilling.Inventory;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.util.virality.ui.PromoCodeEnterUI;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.VMPermissionManager;

import java.util.List;

public class InAppPurchaseUI {

	/**
	 * Called only when the invite dialog is cancelled, including when it was reached by cancelling
	 * the offer dialog.
	 */
	public static interface OnCancelInviteDialogLisnener {
		public void onCancelDialog();
	}
	
	/**
	 * Also marks where a store product title is cut before its price is appended.
	 */
	private static final String PARENTHESES = "(";		// for purchase titles
	private static final long DELAY_PURCHASE_DIALOG_MILLI = 1000;
	/**
	 * Shown as the expiry date for lifetime premium users.
	 */
	private static final String LIFETIME = "01/01/2100";
	
	private static final int MSG_START_PURCHASE_DIALOG = 12;

	private static final String TAG = "vmwa.InAppPurchaseUI";
	
	/**
	 * These static fields hold the values of the most recently constructed instance, and the
	 * static getters and the handler read them.
	 */
	private static Context dialogContext;
	private static Activity callingActivity;
	private static GooglePlayConnection gpConnection;
	private static Handler handler;
	/**
	 * Taken from the connection at construction and not refreshed by the code here.
	 */
	private Inventory inventory;

	public InAppPurchaseUI(Activity activity, Context context, GooglePlayConnection googlePlayConnection) {
		InAppPurchaseUI.callingActivity = activity;
		InAppPurchaseUI.dialogContext = context;
		InAppPurchaseUI.gpConnection = googlePlayConnection;
		inventory = googlePlayConnection.getInventory();
		// The no-argument Handler binds to the calling thread's looper, so construction must
		// happen on a looper thread such as the UI thread.
		initHandler();
	}

	public void openDialog(final OnCancelInviteDialogLisnener listener) {
		AnalyticsManager.get().onMonetizationStart();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		AlertDialog.Builder alert = DialogUI.buildDialog(getContext());
		View view = inflater.inflate(R.layout.vminapp, null);
		DialogUI.setDialogWhiteBackground(view);
		alert.setView(view);
		
		final VMPermissionManager permissionMgr = VMPermissionManager.get();
		// Evaluated once when the dialog opens; the cancel listener below uses this captured
		// value.
		final boolean premiumBought = permissionMgr.isLifetimePremium(getContext());
		
		//premium text
		final Button positiveButton = (Button) view.findViewById(R.id.inApp_button_positive);
		positiveButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				//premium stuff
				AnalyticsManager.get().onMonetizationClickBuy(getContext());
				// The connection is the static field, while the inventory belongs to this
				// instance; both must be present to open the list directly.
				if (InAppPurchaseUI.getGooglePlayConnection() != null && InAppPurchaseUI.this.getInventory() != null) {
					openPurchaseOptionsDialog();
				} else {
					Log.d(TAG,"delaying msg");
					sendDelayedMessageToOpenPurchaseDialog();
				}
			}
		});
		
		//invite text
		final Button negativeButton = (Button) view.findViewById(R.id.inApp_button_negative);
		negativeButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AnalyticsManager.get().onMonetizationClickFree();
				openInviteDialog(listener);
			}
			
		});
		
		//promocode text
		final Button neutralButton = (Button) view.findViewById(R.id.inApp_button_neutral);
		neutralButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				AnalyticsManager.get().onMonetizationClickPromo();
				openEnterPromoCodeDialog();				
			}
			
		});
		
		// Lifetime buyers see the dialog only as information, with all three action buttons
		// hidden.
		if (premiumBought) {
			positiveButton.setVisibility(View.GONE);
			negativeButton.setVisibility(View.GONE);
			neutralButton.setVisibility(View.GONE);
		} 
		
		// cancelling the offer falls back to the invite dialog unless premium is already bought
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            	if (!premiumBought) {
            		openInviteDialog(listener);
            	}
            }
		});
		
		// Any premium user gets the premium title, but the date line is filled only for those
		// without a lifetime purchase.
		if (permissionMgr.isPreimiumUser(getContext())) {
			TextView title = (TextView) view.findViewById(R.id.inapp_title);
			title.setText(getContext().getResources().getString(R.string.premium_offer_title_premium_user));

			if (!premiumBought) {
				TextView date = (TextView) view.findViewById(R.id.inapp_date);
				date.setText(setPremiumUserDate(permissionMgr));
			}
		}
		
		// The colour is applied after show() because the dialog's buttons are fetched from the
		// shown dialog.
		Button positive = alert.show().getButton(AlertDialog.BUTTON_POSITIVE);
		positive.setTextColor(getContext().getResources().getColor(R.color.basic_color));
	}

	/**
	 * Example: an expiring package yields "(" plus the expiration date plus ")", and a lifetime
	 * user yields "(01/01/2100)".
	 */
	private String setPremiumUserDate(VMPermissionManager permissionMgr) {
		StringBuilder builder = new StringBuilder();
		builder.append(PARENTHESES);
		if (permissionMgr.isLifetimePremium(getContext())) {
			builder.append(LIFETIME);
		} else {
			builder.append(permissionMgr.getPackageExpirationDate(getContext()));
		}
		builder.append(")");
		return builder.toString();
	}

	@SuppressWarnings("unused")
	private void openGooglePlayLink() {
		WWWAccess.gotoGooglePlay(getContext(),
				getContext().getResources().getString(R.string.google_play_address_vmwidget_pro));
	}

	//purchase dialog
	private void openPurchaseOptionsDialog() {
		if (inventory == null) {
			Toast.makeText(getContext(),
					getContext().getResources().getString(R.string.connection_error),
					Toast.LENGTH_SHORT).show();
		} else {
			Log.d(TAG, "purchase dialog");
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

			// The array index in the dialog matches the list index, so "which" in the click
			// handler picks the same SKU. A null list shows nothing.
			final List<String> productList = PermissionFactory.getProductList();
			if (productList != null) {
				final int size = productList.size();
				String[] strings = new String[size];
				for (int i = 0; i < size; i++) {
					String sku = productList.get(i);
					strings[i] = getUiString(inventory,sku);
				}

				builder.setTitle(getContext().getResources().getString(R.string.premium_package_title));		
				builder.setItems(strings, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG,"searching GP for: "+productList.get(which));
						// Purchases launch from the static activity, which is the last one passed
						// to any constructor.
						getGooglePlayConnection().launchPurchaseFlow(getActivity(), productList.get(which));
					}
				});

				AlertDialog dialog = builder.create();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
					}
				});
				dialog.show();
			}
		}
	}

	/**
	 * Example: the title "Premium (App)" with the price "$1.99" is cut to "Premium " and becomes
	 * "Premium $1.99". A title without "(" is kept whole, with the price appended directly.
	 */
	private String getUiString(Inventory inventory, String sku) {
		String title = inventory.getSkuDetails(sku).getTitle();
		int endTitleAt = title.indexOf(PARENTHESES);
		if (endTitleAt != -1) {
			title = title.substring(0, endTitleAt);
		}
		
		return title.concat(inventory.getSkuDetails(sku).getPrice());
	}
	
	private static void initHandler() {
		handler = new Handler() {
			// opens the purchase dialog once the delayed message arrives
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// msg.obj is the instance that posted the message, so the retry runs against that
				// instance's inventory.
				case InAppPurchaseUI.MSG_START_PURCHASE_DIALOG: {
					final InAppPurchaseUI inAppPurchaseUI = (InAppPurchaseUI) msg.obj;
					inAppPurchaseUI.openPurchaseOptionsDialog();
					break;
				}
				}
			}
		};
	}

	private void sendDelayedMessageToOpenPurchaseDialog() {
		Message msg = new Message();
		msg.what = MSG_START_PURCHASE_DIALOG;
		msg.obj = this;
		// The one-second delay gives the store connection time before the inventory is checked
		// again.
		handler.sendMessageDelayed(msg, DELAY_PURCHASE_DIALOG_MILLI);
	}

	//promocode dialog
	private void openEnterPromoCodeDialog() {
		AlertDialog.Builder alert = DialogUI.buildDialog(getContext());
		alert.setTitle(getContext().getString(R.string.premium_hint_enter_promocode));
		final EditText input = new EditText(getContext());
		input.setText("");

    	alert.setView(input);
		alert.setPositiveButton(getContext().getString(R.string.ok), 
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The trimmed text goes to validation as it is, including an empty string.
						final String value = input.getText().toString().trim();
						onPromoCode(value);
					}
				});
		alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
		alert.show();
	}

	private void onPromoCode(String value) {
		AnalyticsManager.get().onMonetizationClickPromoEntered();
		// Only a valid result changes permissions, with the code type translated to a promo type.
		// Success, invalid and network outcomes are reported by the toasts whose ids are passed
		// below.
		PromoCodeEnterUI.PromoCodeValidationListener listener = new PromoCodeEnterUI.PromoCodeValidationListener() {

			@Override
			public void onResult(boolean isValidPromoCode, int codeType) {
				if (isValidPromoCode) {
					AnalyticsManager.get().onMonetizationClickPromoValidated();
					final VMPermissionManager permissionManager = VMPermissionManager.get();
					permissionManager.onPromoCode(getContext(), 
							PermissionFactory.translatePermiossionCodeToPromo(codeType));
				}
			}

		};

		PromoCodeEnterUI.setPromoCodeText(getContext(), value, Prefs.get(getContext()).getPromoCodePrefs(), 
				R.string.promo_code_success_toast, R.string.promo_code_invalid_or_used_toast, 
				R.string.promo_code_network_error_toast, listener);
	}

	private void openInviteDialog(final OnCancelInviteDialogLisnener listener) {
		AnalyticsManager.get().onAfterMonetizationInviteDialogDisplay();
		Log.d(TAG, "invite dialog");
		DialogUI.buildDialog(getContext());
		final String title = getContext().getResources().getString(R.string.invite_friends);
		// on the first day, while the special offer is relevant, show the special offer text
		final Prefs prefs = Prefs.get(getContext());
		String text;
		// The special-offer wording needs both conditions; otherwise the standard invite prompt is
		// used.
		if (prefs.isFirstDay() && prefs.isSpecialOfferRelevant()) {
			Log.d(TAG, "first day, string still relevant");
			text = getContext().getResources().getString(R.string.invite_for_premium_prompt_special_offer);
		}
		else {
			text = getContext().getResources().getString(R.string.invite_for_premium_prompt);
		}

		final String textPositiveButton =  getContext().getResources().getString(R.string.btn_invite);

		DialogInterface.OnClickListener listenerPositive = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {	
				AnalyticsManager.get().onAfterMonetizationInviteDialogClickInvite();
				VMOffline.spreadTheWord(getContext());
			}
		};

		DialogInterface.OnClickListener listenerNegative = null;
		DialogInterface.OnCancelListener listenerCancel = new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Log.d(TAG,"on cancek");
				// This is the listener given to openDialog, so a null listener would throw here
				// when the invite dialog is cancelled.
				listener.onCancelDialog();
				
			}
		};

		DialogUI.open2ButtonPlainMessageDialog(getContext(), title, text, textPositiveButton, null, 
				listenerPositive, listenerNegative, listenerCancel);
	}

	/**
	 * The static getters return whatever the latest constructor stored, not values tied to this
	 * instance.
	 */
	private static Context getContext() {
		return InAppPurchaseUI.dialogContext;
	}
	
	private static Activity getActivity() {
		return InAppPurchaseUI.callingActivity;
	}

	private Inventory getInventory() {
		return inventory;
	}
	
	private static GooglePlayConnection getGooglePlayConnection() {
		return InAppPurchaseUI.gpConnection;
	}
}
