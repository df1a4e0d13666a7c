/*
 * Launcher activity that readies the stored preferences on create (first install, upgrade check,
 * provisioning), opens a Play billing connection and wires five buttons, plus a contact-list and
 * promo-code shortcut in debug builds. It then shows one startup dialog: a no-WhatsApp notice when
 * WhatsApp is missing, otherwise the widget help suggestion. Last, it handles the start intent.
 * onNewIntent uses the same handling, so a running instance also opens the premium dialog when it
 * gets the inApp extra. The googlePlayConnection field is built in onCreate, handed to every
 * premium dialog and released in onDestroy.
 */
package com.ixrotor.vmwidget.changed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrotor.common.user.PromocodeGenerator;
import com.ixrotor.util.external.sharing.ThirdPartySharingUtils;
import com.ixrotor.util.external.sharing.WWWAccess;
import com.ixrotor.util.external.sharing.WhatsAppAccess;
import com.ixrotor.util.monetization.inappbilling.GooglePlayConnection;
import com.ixrotor.util.monetization.inappbilling.IabResult;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.util.virality.back.InviteManager;
import com.ixrotor.util.virality.ui.PromoCodeEnterUI;
import com.ixrotor.vmwidget.BuildConfig;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.back.AppPublicKeyProvidor;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.PrefsInitializor;
import com.ixrotor.vmwidget.back.VMPermissionManager;
import com.ixrotor.vmwidget.ui.ContactListActivity;
import com.ixrotor.vmwidget.ui.FeedbackActivity;
import com.ixrotor.vmwidget.ui.WidgetHelpActivity;

import java.util.List;

/**
 * The launcher screen: spread the word, premium, settings, feedback and rate us.
 * Started with the extra offlineOption="inApp" it opens the premium dialog at once.
 */
public class VMOffline extends Activity {

	private static final String TAG = "ixrotor.VMOffline";

	/**
	 * The intent extra key and the one value of it that doOnIntent acts on; a missing extra or any
	 * other value is ignored.
	 */
	public static final String EXTRA_OFFLINE_OPTION = "offlineOption";
	public static final String OFFLINE_OPTION_INAPP = "inApp";

	/**
	 * Null until setGooglePlayConnection runs in onCreate. Every premium dialog gets this same
	 * object. destroyGooglePlayConnection disposes only its helper and leaves the field set.
	 */
	private GooglePlayConnection googlePlayConnection = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "on create");
		setContentView(R.layout.activity_vmoffline);

		// The first install is counted only when initIfNeeded reports true; the upgrade check and
		// provisioning run on every create, in this order, before analytics and billing.
		if (PrefsInitializor.initIfNeeded(this)) {
			AnalyticsManager.get().onFirstInstall();
		}
		PrefsInitializor.checkForUpgrade(this);
		PrefsInitializor.provisionIfNeeded(this);
		AnalyticsManager.get().onStartOffline(this);

		// Built before doOnIntent at the end of onCreate, because that call may open the premium
		// dialog at once and passes it this connection.
		setGooglePlayConnection();
		initButtons();
		initDebug();

		// Exactly one startup dialog opens: either the no-WhatsApp notice, whose only button just
		// dismisses it, or the widget help suggestion.
		if (!WhatsAppAccess.isWhatsAppInstalled(this)) {
			AnalyticsManager.get().onNoWhatsApp();
			DialogUI.open2ButtonPlainMessageDialog(this, getString(R.string.error_no_whatsapp_dialog_title), null,
					getString(R.string.ok), null, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}, null, null);
		} else {
			WidgetHelpActivity.openSuggestWidgetHelpDialog(this);
		}

		// Handled last, after the startup dialog has been opened.
		doOnIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "on new intent");
		// setIntent makes later getIntent calls return this newest intent instead of the one that
		// created the activity.
		setIntent(intent);
		doOnIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Releases the billing helper before the base class tears down the activity; any error
		// while releasing is swallowed.
		destroyGooglePlayConnection();
		super.onDestroy();
	}

	private void doOnIntent(Intent intent) {
		// Comparing from the constant side keeps a missing extra (null) from throwing; a null
		// intent is skipped as well.
		if (intent != null && OFFLINE_OPTION_INAPP.equals(intent.getStringExtra(EXTRA_OFFLINE_OPTION))) {
			Log.d(TAG, "offline option: " + OFFLINE_OPTION_INAPP);
			openInApp();
		}
	}

	private void initButtons() {
		// Each button logs its analytics event before acting (settings logs inside openSettings);
		// spread the word calls the same static spreadTheWord that takes any Context.
		findViewById(R.id.vmoffline_spreadtheword).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.get().onOfflineSpreadTheWord();
				spreadTheWord(VMOffline.this);
			}
		});

		findViewById(R.id.vmoffline_inapp_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInApp();
			}
		});

		findViewById(R.id.vmoffline_settings_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// true marks this settings open as coming from the button; the menu item passes
				// false, so analytics can tell the two apart.
				openSettings(true);
			}
		});

		findViewById(R.id.vmoffline_feedback_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openFeedback();
			}
		});

		findViewById(R.id.vmoffline_rateus).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsManager.get().onOfflineStartRateUs();
				// Rate us opens this app's Play store address through WWWAccess.
				WWWAccess.gotoGooglePlay(VMOffline.this, getString(R.string.google_play_address_vmwa));
			}
		});
	}

	/**
	 * The contact list and the promo code field are for debug builds only.
	 */
	private void initDebug() {
		// Both debug views are looked up before the build check so that a release build can hide
		// them; in that case no listener is attached at all.
		final View contacts = findViewById(R.id.debug_contacts);
		final View promoCode = findViewById(R.id.debug_promocode);
		if (!BuildConfig.DEBUG) {
			contacts.setVisibility(View.GONE);
			promoCode.setVisibility(View.GONE);
			return;
		}

		contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(VMOffline.this, ContactListActivity.class));
			}
		});

		PromoCodeEnterUI.PromoCodeValidationListener listener = new PromoCodeEnterUI.PromoCodeValidationListener() {
			@Override
			public void onResult(boolean isValidPromoCode, int codeType) {
				// Only a valid code acts: the validated event is logged, then the code type is
				// mapped to a promo through PermissionFactory and given to the permission manager.
				if (isValidPromoCode) {
					AnalyticsManager.get().onMonetizationClickPromoValidated();
					VMPermissionManager.get().onPromoCode(VMOffline.this,
							PermissionFactory.translatePermiossionCodeToPromo(codeType));
				}
			}
		};
		// From here PromoCodeEnterUI drives the text field: it gets the promo code prefs, the
		// three toast messages for success, invalid-or-used and network error, and the listener
		// above.
		PromoCodeEnterUI.setPromoCodeEditText(this, (EditText) findViewById(R.id.debug_promocode_text),
				Prefs.get(this).getPromoCodePrefs(), R.string.promo_code_success_toast,
				R.string.promo_code_invalid_or_used_toast, R.string.promo_code_network_error_toast, listener);
	}

	private void openInApp() {
		// A new InAppPurchaseUI is built on every open, and all of them share the activity's one
		// billing connection; cancelling it only logs.
		InAppPurchaseUI inAppPurchaseUI = new InAppPurchaseUI(this, this, googlePlayConnection);
		inAppPurchaseUI.openDialog(new InAppPurchaseUI.OnCancelInviteDialogLisnener() {
			@Override
			public void onCancelDialog() {
				Log.d(TAG, "invite dialog cancelled");
			}
		});
	}

	private void openSettings(boolean isFromClick) {
		AnalyticsManager.get().onOfflineStartSettings(isFromClick);
		startActivity(new Intent(this, UserSettingsActivity.class));
	}

	private void openFeedback() {
		Intent intent = new Intent(this, FeedbackActivity.class);
		// The user's stored id travels as the long extra that the feedback screen reads.
		intent.putExtra(FeedbackActivity.FEEDBACK_ID_LONG_EXTRA, Prefs.get(this).getIxrotorId());
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.vmoffline, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Menu items reuse the button paths, but settings passes false here; unknown items go on
		// to the base class.
		if (id == R.id.menu_action_settings) {
			openSettings(false);
			return true;
		} else if (id == R.id.menu_action_feedback) {
			openFeedback();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Built the same way as VMDialog builds its connection.
	 */
	private void setGooglePlayConnection() {
		boolean delayConnection = true;
		AppPublicKeyProvidor keyProvidor = new AppPublicKeyProvidor();
		// The app's public key and PermissionFactory's product list configure the connection.
		// Consumed purchases go to the permission manager's listener, and every result the
		// analytics listener gets is logged through onIABError.
		String base64EncodedPublicKey = keyProvidor.getAppPublicKey(this);

		List<String> productList = PermissionFactory.getProductList();
		GooglePlayConnection.OnPurchaseAnalyticsListener listener = new GooglePlayConnection.OnPurchaseAnalyticsListener() {
			@Override
			public void onPurchse(IabResult result) {
				AnalyticsManager.get().onIABError(result);
			}
		};

		googlePlayConnection = new GooglePlayConnection(this,
				VMPermissionManager.get().getOnConsumeListener(), base64EncodedPublicKey, productList,
				listener);
		googlePlayConnection.establishConnection(delayConnection);
	}

	private void destroyGooglePlayConnection() {
		// Disposes the helper if there is one, then clears it on the connection so that the
		// connection holds no disposed helper.
		try {
			if (googlePlayConnection != null) {
				if (googlePlayConnection.getGPCommunicationHelper() != null) {
					googlePlayConnection.getGPCommunicationHelper().dispose();
				}
				googlePlayConnection.seGPCommunicationHelper(null);
			}
		} catch (Exception e) {
			// the activity is going away, nothing to wait for
		}
	}

	/**
	 * Shares an invite with the Play address and, once the user is provisioned, the user's
	 * invite code, to any app the user picks.
	 */
	public static void spreadTheWord(Context context) {
		// InviteManager gives the code for this user id and the VMWA app; when it is null, the
		// shared text carries only the Play address.
		long ixrotorId = Prefs.get(context).getIxrotorId();
		String inviteCode = InviteManager.invite(ixrotorId, PromocodeGenerator.IxrotorAppEnum.VMWA);
		Log.d(TAG, "spread the word, code " + inviteCode);

		// Example: with a code, the text is the invite sentence built around the Play address,
		// then a space, then the promo-code sentence built around the code.
		String text = context.getString(R.string.get_vmwa_invite, context.getString(R.string.google_play_address_vmwa));
		if (inviteCode != null) {
			text = text + " " + context.getString(R.string.get_vmwa_promo_code, inviteCode);
		}

		// The toast shows right after the share starts, whatever the user then picks in the
		// chooser.
		ThirdPartySharingUtils.shareText(context, text, context.getString(R.string.app_name), null,
				context.getString(R.string.vmoffline_spreadtheword));
		Toast.makeText(context, R.string.get_vmwa_toast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Reads, changes and saves the default offline mode; saving takes a Context.
	 */
	public static interface PrefsOffline {
		public OfflineModeEnum getDefaultOfflineMode();
		public void setDefaultOfflineMode(OfflineModeEnum offlineMode);
		public void save(Context ctx);
	}

	/**
	 * NONE, stored as 0, is the only mode; getValue and fromInt convert to and from that stored
	 * int.
	 */
	public static enum OfflineModeEnum {
		NONE(0);

		private final int value;

		private OfflineModeEnum(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * An unknown value gives NONE.
		 */
		public static OfflineModeEnum fromInt(int value) {
			// Linear scan of values(). With a single constant, every input gives NONE: fromInt(0)
			// matches, and fromInt(7) falls through to the same result.
			for (OfflineModeEnum mode : values()) {
				if (mode.value == value) {
					return mode;
				}
			}
			return NONE;
		}
	}
}
