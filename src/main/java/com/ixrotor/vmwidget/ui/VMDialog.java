/*
 * Runs a small dialog-style activity that, after a call or when opened by hand, lets the user send
 * a WhatsApp text, a voice recording, or speech turned into text, and send that text by SMS.
 * Intent extras set the mode, the window placement and an action to start on resume. The view
 * manager turns taps into VMAction values, and onUIAction checks each one with VMPermissionManager
 * before dispatching it. Actions that leave for another app are marked with a timestamp, and that
 * mark is kept across instance state. onResume checks the mark to decide whether to finish, open a
 * rating dialog or maybe show an interstitial. After a call an auto-close timer runs, and any UI
 * action stops it.
 */
package com.ixrotor.vmwidget.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.appbrain.AppBrain;
import com.flurry.android.FlurryAgent;
import com.ixrotor.util.accessories.location.LocationHelper;
import com.ixrotor.util.accessories.sound.MP3Recorder;
import com.ixrotor.util.accessories.sound.SoundRecordingProvider;
import com.ixrotor.util.accessories.soundtotext.SoundToTextResultsListner;
import com.ixrotor.util.accessories.soundtotext.SoundToTextTranslator;
import com.ixrotor.util.accessories.telephony.PhoneStateProvider;
import com.ixrotor.util.accessories.telephony.TelephonyBundleKeys;
import com.ixrotor.util.external.sharing.SMSAccess;
import com.ixrotor.util.external.sharing.ThirdPartySharingUtils;
import com.ixrotor.util.external.sharing.WhatsAppAccess;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.monetization.inappbilling.GooglePlayConnection;
import com.ixrotor.util.monetization.inappbilling.IabResult;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.uielements.AutoCloseActivityHelper;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.back.AppPublicKeyProvidor;
import com.ixrotor.vmwidget.back.FlurryAccess;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.PrefsInitializor;
import com.ixrotor.vmwidget.back.SpeechToTextResultsManager;
import com.ixrotor.vmwidget.back.VMAction;
import com.ixrotor.vmwidget.back.VMActionRegistrar;
import com.ixrotor.vmwidget.back.VMPermissionManager;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.changed.VMOffline;
import com.ixrotor.vmwidget.changed.VMWidgetParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own VMDialogActionProvider, so the view manager created in onCreate calls back into
 * onUIAction on this instance.
 */
public class VMDialog extends Activity implements VMDialogViewManager.VMDialogActionProvider {
	private static final String TAG = "vmwa.vmdialog";

	/**
	 * Fraction of the auto-close delay at which the view manager starts its half-closing step;
	 * with a delay of 10000 ms that is (int)(10000 * 0.6) = 6000 ms.
	 */
	private static final float HALF_AUTO_CLOSE_DELAY_MILLI_PART = 0.6f;
	private static final boolean IS_DEBUG_S2T_VIEW = false;
	/**
	 * Threshold used by onBackPressed: a random value above 0.2 exits immediately, so about one
	 * back press in five goes through done(false) and may show an interstitial.
	 */
	private static final double PERCENT_ADS_ON_BACK = 0.2;

	/**
	 * Short keys read by doOnIntent from the launching intent: phone number, after-call flag, call
	 * time in milliseconds, view-disabled flag and a default PrimaryButton value.
	 */
	public static final String EXTRA_KEY_PHONE_NUMBER = "pn";
	public static final String EXTRA_KEY_AFTER_CALL = "ac";
	public static final String EXTRA_KEY_CALL_TIME = "ct";
	public static final String EXTRA_KEY_VIEW_DISABLED = "dv";
	public static final String EXTRA_KEY_DEFAULT_ACTION = "da";

	/**
	 * Bundle keys for the pending-action mark, so a return from sharing is still recognised when
	 * the activity was recreated while in the background.
	 */
	private static final String BUNDLE_KEY_SAVED_ACTION = "vmwa.vmd.sa";
	private static final String BUNDLE_KEY_SAVED_ACTION_IS_IMPORTANT = "vmwa.vmd.saii";
	private static final String BUNDLE_KEY_IMPORTANT_ACTION_TIME = "vmwa.vmd.sat";

	/**
	 * Layout choices stored in preferences by integer id; getLayout maps each one to a layout
	 * resource.
	 */
	public enum VMDialogLayout
	{
		SingleButton(0),
		SingleButtonS2T(1),
		Basic(2),
		ThreeButtonsWA(3),
		ThreeButtonsS2T(4),
		ThreeButtonsRecord(5),
		RecordAndS2T(6),
		/** for pref */
		UNINITIALIZED(7); // just for pref
		
		private final int id;

		private VMDialogLayout(int i) {
			id = i;
		}

		public int getValue() {
			return id;
		}
		
		/**
		 * Any id outside 0 to 6, including 7 for UNINITIALIZED, falls back to
		 * VMWidgetParams.DEFAULT_VMDIALOG_LAYOUT; for example fromInt(7) and fromInt(-1) both
		 * return that default, never UNINITIALIZED.
		 */
		public static VMDialogLayout fromInt(int i)
		{
			VMDialogLayout res = VMWidgetParams.DEFAULT_VMDIALOG_LAYOUT;
			switch(i)
			{
				case 0:
					res = VMDialogLayout.SingleButton;
					break;
					
				case 1:
					res = VMDialogLayout.SingleButtonS2T;
					break;

				case 2:
					res = VMDialogLayout.Basic;
					break;
					
				case 3:
					res = VMDialogLayout.ThreeButtonsWA;
					break;
					
				case 4:
					res = VMDialogLayout.ThreeButtonsS2T;
					break;
					
				case 5:
					res = VMDialogLayout.ThreeButtonsRecord;
					break;
				case 6:
					res = VMDialogLayout.RecordAndS2T;
					break;
					
			}
			
			return res;
		}
	}

	/**
	 * Non-null only between setCallEndReceiver in onResume and the unregister in onPause.
	 */
	private BroadcastReceiver receiver = null;
	/**
	 * Target of WhatsApp chats and SMS; null when the intent lacks the extra.
	 */
	private String phoneNumber = null;
	private VMDialogViewManager viewMgr = null;

	private SoundRecordingProvider soundMgr = null;
	private SoundToTextTranslator s2tTranslator = null;
	/**
	 * Created only for after-call launches and torn down in onDestroy.
	 */
	GooglePlayConnection googlePlayConnection = null;
	/**
	 * Pending-action mark: set by markImportandAction when the user leaves for another app, with
	 * the follow-up flag and the time it was set; checkForReturnFromImportantAction reads and
	 * clears all three.
	 */
	private boolean savedAction = false;
	private boolean savedActionIsImportant = false;
	private long savedActionTimeMilli = 0;
	/**
	 * doOnIntent always sets isManualMode to the negation of this flag.
	 */
	private boolean isAfterCallMode = false; // else manual mode
	private boolean isManualMode = false;
	private boolean isViewDisabled = true;
	/**
	 * Call time from the intent, 0 when absent; a pending mark counts only if its time is later
	 * than this value.
	 */
	private long callTimeMilli = 0;

	/**
	 * Finishes at once when WhatsApp is missing, before any helper is created, which is why later
	 * callbacks null-check viewMgr and the other helpers.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(TAG, "on create1");
		super.onCreate(savedInstanceState);

		// prevent error on non-whatsapp device
		boolean isWhatsAppInstalled = WhatsAppAccess.isWhatsAppInstalled(getContext());
		if (!isWhatsAppInstalled){
			finish();
			return;
		}

		autoCloseActivityHelper = new AutoCloseActivityHelper(this);
		viewMgr = new VMDialogViewManager(this, getVMDialogActionProvider());

		Log.i(TAG, "on create2");

		// doOnIntent runs before setContentView so the mode fields and window flags are in place
		// when the content view is built.
		doOnIntent(getIntent());
		setContentView(getLayout());

		PrefsInitializor.initIfNeeded(getContext());
		PrefsInitializor.checkForUpgrade(getContext());

		if (viewMgr != null) {
			viewMgr.initUI();
		}

		Log.i(TAG, "on create3");
		registerActionListeners();
		PrefsInitializor.provisionIfNeeded(getContext());

		// isManualMode was set by doOnIntent just above, so the billing connection opens only for
		// after-call launches.
		if (!isManualMode)
		{
			setGooglePlayConnection();
		}

		AppBrain.initApp(this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		Log.d(TAG, "on new intent");
		doOnIntent(intent);

		if (viewMgr != null) {
			viewMgr.reset();
		}
	}

	/**
	 * Reads each launch extra into fields, and missing extras default to false, 0, null or
	 * UNINITIALIZED. In after-call mode the auto-close timer starts right away, unless this launch
	 * has just completed onboarding; that launch stays open and its window is centred.
	 */
	private void doOnIntent(Intent intent) {
		intent.getExtras();
		Log.d(TAG, "on do intent");
		isViewDisabled = intent.getBooleanExtra(EXTRA_KEY_VIEW_DISABLED,
				false);

		// isViewDisabled ends up false whatever the extra says, so setWindowProperties below
		// always runs and onStart always shows the layout.
		isViewDisabled = false;
		Log.d(TAG, "intent " + getIntent());
		phoneNumber = intent.getStringExtra(EXTRA_KEY_PHONE_NUMBER);
		// When the extra is absent, fromInt receives UNINITIALIZED's value; startRequestedAction
		// acts only on S2T and RECORD and ignores anything else.
		requestedAction = VMDialogViewManager.PrefsVMDialog.PrimaryButton.fromInt(intent
				.getIntExtra(EXTRA_KEY_DEFAULT_ACTION,
						VMDialogViewManager.PrefsVMDialog.PrimaryButton.UNINITIALIZED.getValue()));

		Log.d(TAG, " extra in intent:"
				+ getIntent().getIntExtra(EXTRA_KEY_DEFAULT_ACTION, -8));
		Log.d(TAG, "does intent have btn request: "
				+ getIntent().hasExtra(EXTRA_KEY_DEFAULT_ACTION));

		isAfterCallMode = intent
				.getBooleanExtra(EXTRA_KEY_AFTER_CALL, false);

		callTimeMilli = intent.getLongExtra(EXTRA_KEY_CALL_TIME, 0);
		isManualMode = !isAfterCallMode;

		// Called once per intent because it writes the onboarding flag: the first after-call
		// launch for a WhatsApp contact gets true, and later launches get false.
		boolean isFirstLaunchOnWhatsApp = isFirstLaunchOnWhatsApp(
				isAfterCallMode, phoneNumber);
		if (isAfterCallMode && !isFirstLaunchOnWhatsApp) {
			startAutoClose();
		}

		AnalyticsManager.get().setEntryModeAfterCall(isAfterCallMode);

		// layout changes 
		if (!isViewDisabled)
		{
			setWindowProperties(this.isAfterCallMode,isFirstLaunchOnWhatsApp);
		}
	}

	/**
	 * Returns true only in after-call mode, when onboarding is not yet recorded and the number
	 * matches a WhatsApp contact using the country code list. In that case it also saves the
	 * onboarding flag, so it returns true at most once until that preference is cleared.
	 */
	private boolean isFirstLaunchOnWhatsApp(boolean isAfterCallMode,
			String phoneNumber) {
		boolean result = false;

		if (isAfterCallMode) {
			Prefs prefs = Prefs.get(getContext());

			Log.d(TAG,"has finished onboarding before?");
			if (prefs.hasFinishedOnlineOnboarding()) {
				Log.d(TAG,"has finished onboarding before");

			} else {
				Log.d(TAG,"check whats app1");
				boolean isWhatappFriend = WhatsAppAccess
						.hasWhatsAppForPhoneNumber(getContext(), phoneNumber,
								R.array.country_codes);
				Log.d(TAG,"check whats app done.. friend?" + isWhatappFriend);

				if (isWhatappFriend) {
					prefs.setHasFinishedOnlineOnboarding(true);
					prefs.save(getContext());
					Log.d(TAG,"set has finished onboarding");
					result = true;
				}
			}
		}
		return result;
	}

	/**
	 * FLAG_NOT_TOUCH_MODAL lets touches outside the window reach whatever lies behind it. After a
	 * call the dimming is removed, and the window sits at the top unless this is the onboarding
	 * launch, which is centred.
	 */
	private void setWindowProperties(boolean isAfterCallMode,
			boolean isFirstOnWhatsApp) {

		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		if (isAfterCallMode) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		if (isFirstOnWhatsApp) {
			window.setGravity(Gravity.CENTER);
		} else {
			window.setGravity(Gravity.TOP);
		}
	}

	/**
	 * Visibility is applied before super.onStart. Each start begins a Flurry session that onStop
	 * ends, resets the view manager and reports the requested action to analytics before onResume
	 * consumes it.
	 */
	@Override
	public void onStart() {
		findViewById(R.id.vmdialog_full_dialog_layout).setVisibility(
				isViewDisabled ? View.GONE : View.VISIBLE);

		Log.i(TAG,"isViewDisabled? "+isViewDisabled + " " + this);
		
		super.onStart();
		Log.i(TAG, "on start");
		FlurryAgent.onStartSession(getContext(), FlurryAccess.KEY);

		if (viewMgr != null) {
			viewMgr.reset();
		}

		AnalyticsManager.get().onStartOnline(getContext(), requestedAction);
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(TAG, "on stop");

		FlurryAgent.onEndSession(getContext());
	}

	/**
	 * Unregisters the receiver registered in onResume and nulls it, so each resume/pause pair
	 * registers exactly one receiver.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "on pause");

		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/**
	 * On each resume the call-end receiver is registered, then a return from a shared action is
	 * handled (which may finish the activity), and then the one-shot requested action is started.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "on resume");
		setCallEndReceiver();

		checkForReturnFromImportantAction();
		startRequestedAction();
	}

	/**
	 * Only the pending-action mark is saved; the mode, the phone number and the requested action
	 * are rebuilt from the intent when onCreate calls doOnIntent.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i(TAG, "onSaveInstanceState");

		outState.putBoolean(BUNDLE_KEY_SAVED_ACTION_IS_IMPORTANT,
				savedActionIsImportant);
		outState.putBoolean(BUNDLE_KEY_SAVED_ACTION, savedAction);
		outState.putLong(BUNDLE_KEY_IMPORTANT_ACTION_TIME, savedActionTimeMilli);

		super.onSaveInstanceState(outState);
	}

	/**
	 * The framework calls this between onStart and onResume, so the restored mark is in place when
	 * checkForReturnFromImportantAction runs.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Log.i(TAG, "onRestoreInstanceState");

		savedAction = savedInstanceState.getBoolean(BUNDLE_KEY_SAVED_ACTION,
				false);
		savedActionIsImportant = savedInstanceState.getBoolean(
				BUNDLE_KEY_SAVED_ACTION_IS_IMPORTANT, false);
		savedActionTimeMilli = savedInstanceState.getLong(
				BUNDLE_KEY_IMPORTANT_ACTION_TIME, 0);

		Log.d(TAG, "doneImportantAction? " + savedAction + " is important?"
				+ savedActionIsImportant + " milli " + savedActionTimeMilli);
	}

	/**
	 * Clears the mark before acting on it, so each mark leads to at most one follow-up. A mark
	 * counts only if it is newer than callTimeMilli: with a call time of 1000 and a mark at 5000
	 * it follows up, but after a reset the mark time is 0 and nothing happens. Important marks
	 * lead to the rating dialog or done(false); other marks finish immediately.
	 */
	private void checkForReturnFromImportantAction() {
		boolean needFollowUpOnAction = (savedAction && savedActionTimeMilli > callTimeMilli);
		boolean actionIsImportant = savedActionIsImportant;
		resetSavedAction();

		Log.d(TAG, "needFollowUpOnAction? " + needFollowUpOnAction
				+ " isImportant?" + actionIsImportant);

		if (needFollowUpOnAction) {
			// we should handle the case by last time saved mark, not by now,
			// and check if saved mark shows that is was done

			if (actionIsImportant) {
				followUpOnImportantAction();
			} else {
				done(true);
			}
		}
	}

	/**
	 * With isExitImmediately false, an interstitial may be shown first, and only for non-premium
	 * users past their first hour; the activity finishes in every case.
	 */
	private void done(boolean isExitImmediately) {
		Log.d(TAG, "finishing");
		if (!isExitImmediately)
		{
			Log.d(TAG, "maybe show ad");
			
			VMPermissionManager permissionMgr = VMPermissionManager.get();
			
			if (!permissionMgr.isPreimiumUser(getContext()))
			{
				Prefs prefs =  Prefs.get(getContext());
				
				if (!prefs.isFirstHour())
				{	
					AppBrain.getAds().maybeShowInterstitial(this);
				}
			}
		}
		finish();
	}

	private void markNonImportantActionFinish() {
		done(true);
	}

	/**
	 * Records that the user is leaving for another app. isPossibleActivityExit becomes the
	 * important flag, which decides on return between the follow-up path and an immediate finish.
	 */
	private void markImportandAction(boolean isPossibleActivityExit) {
		savedAction = true;
		savedActionIsImportant = isPossibleActivityExit;
		savedActionTimeMilli = Calendar.getInstance().getTimeInMillis();
	}

	private void resetSavedAction() {
		savedAction = false;
		savedActionIsImportant = false;
		savedActionTimeMilli = 0;
	}

	/**
	 * If RateUsUI reports that it opened its dialog, the activity stays open; otherwise
	 * done(false) finishes it, possibly after an ad.
	 */
	private void followUpOnImportantAction() {
		Log.d(TAG, "follow up on important action");

		boolean needShowDialog = RateUsUI.openRateUsDialog(getContext()); 
		if (needShowDialog) {
			Log.d(TAG, "opened rateus dialog");
		} else {
			Log.d(TAG, "done, but don't finish right away, cause we may wanna show ads");
			done(false);
		}
	}

    /**
     * For example, a random value of 0.15 is not above 0.2, so done(false) may show an ad; a value
     * of 0.5 exits straight away.
     */
    @Override
    public void onBackPressed() {
       
       	done(Math.random() > PERCENT_ADS_ON_BACK );
    }
    
	/**
	 * Created in onCreate, started by startAutoClose and stopped at the start of every onUIAction.
	 */
	private AutoCloseActivityHelper autoCloseActivityHelper;
	private VMDialogViewManager.PrefsVMDialog.PrimaryButton requestedAction;

	/**
	 * Copies the request and clears it before dispatching, so it runs once per intent even if the
	 * activity resumes again. S2T and RECORD ask the view manager to perform the matching button
	 * click.
	 */
	private void startRequestedAction() {
		Log.d(TAG, "requested action is " + requestedAction);
		VMDialogViewManager.PrefsVMDialog.PrimaryButton action = requestedAction;
		requestedAction = VMDialogViewManager.PrefsVMDialog.PrimaryButton.UNINITIALIZED;
		Log.d(TAG, "requested action is " + requestedAction);

		switch (action) {
			case S2T:
				Log.d(TAG, "perform s2t ");
				if (viewMgr != null) {
					viewMgr.performS2TClick();
				}
				break;

			case RECORD:
				Log.d(TAG, "perform record ");
				if (viewMgr != null) {
					viewMgr.performRecordClick();
				}
				break;

			case UNINITIALIZED:
			default:
				break;
		}
	}

	private Context getContext() {
		return this;
	}

	/**
	 * Resets the shared registrar, then adds the permission and analytics managers as listeners
	 * for actions registered later.
	 */
	private void registerActionListeners() {
		VMActionRegistrar registrar = VMActionRegistrar.get();
		registrar.reset();
		VMPermissionManager permissionMgr = VMPermissionManager.get();
		registrar.registerListener(permissionMgr);
		AnalyticsManager analyticsMgr = AnalyticsManager.get();
		registrar.registerListener(analyticsMgr);
	}

	private void onReceivedCallEnd() {
		startAutoClose();
	}

	/**
	 * Reads the delay from updated preferences and starts the close timer; the view manager starts
	 * half-closing at 60% of the same delay, so 8000 ms gives 4800 ms.
	 */
	private void startAutoClose() {
		Prefs prefs = Prefs.update(getContext());
		int autoCloseDelayMilli = (int)prefs.getWaitToAutoClose();
		int halfAutoCloseDelayMilli = (int)(autoCloseDelayMilli * HALF_AUTO_CLOSE_DELAY_MILLI_PART);

		autoCloseActivityHelper.start(autoCloseDelayMilli);

		if (viewMgr != null) {
			viewMgr.startHalfClosingDelayed(halfAutoCloseDelayMilli,
					autoCloseDelayMilli);
		}
	}

	/**
	 * Because the receiver is registered in onResume and removed in onPause, call-end broadcasts
	 * are handled only while the dialog is in the foreground. A status equal to CALL_STATUS_ENDED
	 * starts auto-close, and other statuses are ignored.
	 */
	private void setCallEndReceiver() {

		Log.d(TAG, "setCallEndReceiver");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				Log.d(TAG, "Receiver got a msg");

				String callStat = intent.getStringExtra(TelephonyBundleKeys.KEY_CALL_STATUS);
				if (TelephonyBundleKeys.CALL_STATUS_ENDED.equals(callStat)) {
					onReceivedCallEnd();
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter(TelephonyBundleKeys.CALL_STATUS_INTENT);

		registerReceiver(receiver, intentFilter);
	}

	private VMDialogViewManager.VMDialogActionProvider getVMDialogActionProvider() {
		return this;
	}

	/**
	 * With null or empty text it tries to open the chat for phoneNumber. If that fails it shows a
	 * toast, opens WhatsApp itself and sets a non-important mark, so returning finishes the
	 * dialog. With text it shares the text plus a credit line, which is empty for premium users,
	 * and sets an important mark. Always returns true.
	 */
	public boolean sendText(String text) {
		boolean result = true;

		if (StringUtil.isEmptyOrNull(text) ) {
			boolean isOpenedChat = WhatsAppAccess.openWhatsAppForPhoneNum(
					getContext(), phoneNumber, R.array.country_codes);
			if (!isOpenedChat) {
				if (viewMgr != null) {
					viewMgr.displayNoWhatsAppForContactToast();
				}
				WhatsAppAccess.openWhatsApp(getContext());
				markImportandAction(false);
			}
		} else {
			boolean noCredit = VMPermissionManager.get().isPreimiumUser(getContext());
			String creditText = noCredit ? "" : getResources().getString(
					R.string.get_vmwa_credit_vmwa);

			ThirdPartySharingUtils.shareText(getContext(), text + " "
					+ creditText, "", WhatsAppAccess.getWhatsAppPackageName(),
					"this is the title");
			markImportandAction(true);
		}

		return result;
	}

	/**
	 * Returns false and shares nothing when there is no recording path; otherwise it shares the
	 * file and sets an important mark.
	 */
	private boolean sendRecording(String lastRecording) {
		boolean result = true;
		if (lastRecording == null ) {
			result = false;
		} else {
			ThirdPartySharingUtils.shareSound(getContext(), lastRecording,
					"this is the text", "this is the subject",
					WhatsAppAccess.getWhatsAppPackageName(), "this is the title");
			markImportandAction(true);
		}
		
		return result;
	}



	/**
	 * Every UI action first cancels the pending auto-close and half-closing. An action the
	 * permission manager refuses shows the not-allowed UI and returns false. Otherwise the action
	 * is dispatched and true is returned.
	 */
	@Override
	public boolean onUIAction(VMAction action) {
		boolean result = true;
		Log.i(TAG, "on UI action " + action);

		autoCloseActivityHelper.stop();
		if (viewMgr != null) {
			viewMgr.stopHalfClosingDelayed();
		}

		boolean isActionAllowed = VMPermissionManager.get().isActionAllowed(
				action, getContext());

		Log.i(TAG, "is action allowed " + isActionAllowed);

		if (!isActionAllowed && viewMgr != null) {
			viewMgr.displayNotAllowedActionUI();
			Log.i(TAG, "action not allowed " + action);
			result = false;
		} else {
			switch (action) {
				case VOID:
					// do nothing
					break;

				case FINISH_REQUEST:
					VMActionRegistrar.get().registerAction(getContext(), action);
					done(true);
					break;

				case OPEN_WHATSAPP:
					// OPEN_WHATSAPP: in manual mode or during a call, the mark set by sendText is
					// cleared so returning does not close the dialog; after a call the dialog
					// finishes right away.
					if (sendText(null)) {
						VMActionRegistrar.get().registerAction(getContext(),
								action);
					}

					if (isManualMode || PhoneStateProvider.isDuringCall(getContext())) {
						resetSavedAction();
					} else {
						markNonImportantActionFinish();
					}
					break;

				case START_RECORDING:
					// The recorder is created on the first recording and reused afterwards;
					// onDestroy cancels it.
					if (soundMgr == null) {

						String audioError = getContext().getString(R.string.audio_error);
						String savingFileError = getContext().getString(R.string.error_saving_file);
						String folderLocation = getContext().getString(R.string.audio_files_location);
						soundMgr =  new MP3Recorder(getContext(),audioError,savingFileError,folderLocation);
					}
					
					soundMgr.startRecording();

					VMActionRegistrar.get().registerAction(getContext(), action);

					Log.v(TAG, "start recording");
					break;

				// If nothing was ever recorded in this instance, the view is reset instead of
				// sharing.
				case FINISH_RECORDING:
					if (soundMgr != null) {
						soundMgr.stopRecording();
						appendSoundIfNotPremium(action);
					} else {
						Log.e(TAG, "ERROR soundMgr is null");
						if (viewMgr != null) {
							viewMgr.reset();
						}
					}
					break;

				// Cancels both an ongoing recording and an ongoing recognition before resetting
				// the UI.
				case TRASH_RECORDING:
					if (soundMgr != null) {
						soundMgr.cancelRecording();
					}

					if (s2tTranslator != null) {
						Log.d(TAG, "cancel s2t");
						s2tTranslator.cancel();
					}

					// for resetting ui
					if (viewMgr != null) {
						viewMgr.reset();
					}

					VMActionRegistrar.get().registerAction(getContext(), action);

					break;

				// Stops any recording first. The append flag keeps the existing S2TDialog so new
				// results go into the same dialog; without the flag the dialog is dropped and
				// openS2TDialog builds a fresh one. The flag is cleared on use.
				case START_SPEECH_TO_TEXT:
					Log.d(TAG, "start speech to text");

					if (soundMgr != null) {
						soundMgr.stopRecording();
					}

					if (isS2TAppend) {
						isS2TAppend = false;
					} else {
						s2tDialog = null;
					}

					Prefs prefs = Prefs.update(getContext());
					// A preference chooses between the system recognizer activity, whose result is
					// handled in onActivityResult, and the in-app translator with a results
					// listener.
					if (prefs.isUseS2TIntent()) {
						createS2TIntent();
					} else {
						createInAppS2T();
					}

					VMActionRegistrar.get().registerAction(getContext(), action);

					break;
				case START_SPEECH_TO_TEXT_APPEND:
					isS2TAppend = true;

					if (viewMgr != null) {
						viewMgr.performS2TClick();
					}
					break;

				// SPEECH_TO_TEXT_SMS sends userApprovedS2TText, which the S2T dialog listener
				// stores before calling onUIAction, and then falls through to stop listening or
				// reset the view.
				case SPEECH_TO_TEXT_SMS:
					sendSMS(userApprovedS2TText,action);
					// falls through
				case FINISH_S2T:
					if (s2tTranslator != null) {

						Log.d(TAG, "stop listening");
						s2tTranslator.stopListening();
						// Registered as FINISH_S2T_MANUAL whichever of the two cases led here.
						VMActionRegistrar.get().registerAction(getContext(),
								VMAction.FINISH_S2T_MANUAL);
					} else {
						if (viewMgr != null) {
							viewMgr.reset();
						}
					}
					break;

				case SHARE_APP:
					shareApp();

					VMActionRegistrar.get().registerAction(getContext(),
							action);
					break;


				case SELECT_S2TLANGUAGE:
					selectS2TLanguage();

					VMActionRegistrar.get().registerAction(getContext(),
							action);
					break;

				// Any action not handled above finishes the dialog immediately.
				default:
					Log.e(TAG, "MISSING CODE");
					done(true);
			}
		}

		return result;
	}

	/**
	 * Wraps the share between onStartAppendSound and onDoneAppendSound on the view manager; the
	 * last recording path goes straight to onSoundAppendDone.
	 */
	private void appendSoundIfNotPremium(VMAction action) {
			if (viewMgr != null) {
				viewMgr.onStartAppendSound();
			}

			VMPermissionManager mgr = VMPermissionManager.get();
			mgr.isPreimiumUser(getContext());
			
			String output = soundMgr.getLastRecording();
			
			onSoundAppendDone(output, action);
	}

	/**
	 * Registers the action only when sendRecording shared a file; the view manager is told the
	 * append is done in both cases.
	 */
	private void onSoundAppendDone(String output, VMAction action) {
		if (sendRecording(output)) {
			VMActionRegistrar.get()
					.registerAction(getContext(), action);
		} else {
			Log.e(TAG, "ERROR failed to send recording");
		}

		if (viewMgr != null) {
			viewMgr.onDoneAppendSound();
		}
	}

	/**
	 * Set by START_SPEECH_TO_TEXT_APPEND and consumed by the next START_SPEECH_TO_TEXT.
	 */
	private boolean isS2TAppend = false;
	/**
	 * Text the user approved in the S2T dialog for SMS, read when SPEECH_TO_TEXT_SMS is handled.
	 */
	protected String userApprovedS2TText = null;

	/**
	 * True only on API 11 or later when the S2T language is "en", ignoring case, or is
	 * white-listed. Unlike displayBadLanguageS2TToast it compares the whole string, so "en-US"
	 * passes only if it is white-listed.
	 */
	private boolean isHighQualityS2TDevice() {
		boolean result = false;

		Log.d(TAG, "is high quality");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {

			Log.d(TAG, "old build");
		} else {
			String language = getS2TLanguage();

			Log.d(TAG, "language is: " + language);
			if (language.equalsIgnoreCase("en")
					|| PrefsInitializor.isWhiteListLanguage(getContext(),
							language)) {
				Log.d(TAG, "regular s2t dialog");
				result = true;
			} else {
				Log.d(TAG, "is not white listed");
			}
		}

		return result;
	}

	/**
	 * The view is reset before the recognizer activity is launched. If no activity can handle the
	 * intent, a toast says the device lacks support and nothing else happens.
	 */
	private void createS2TIntent() {
		Log.d(TAG, "creating s2t intent");
		String language = getS2TLanguage();
		displayBadLanguageS2TToast(language);

		final String prompt = getContext().getResources().getString(
				R.string.vmdialog_btn_s2t_whatsapp);

		if (viewMgr != null) {
			viewMgr.reset();
		}

		try {
			SoundToTextTranslator.startListeningByIntent(this, language, prompt);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(getContext(),
					R.string.error_not_supported_by_your_device,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds a new translator on each call, replacing any earlier one, and sends its results to
	 * the shared listener from getSound2TextResultsListener.
	 */
	private void createInAppS2T() {
		String language = getS2TLanguage();
		displayBadLanguageS2TToast(language);

		s2tTranslator = new SoundToTextTranslator(new SpeechToTextErrorHandler());
		s2tTranslator.startListening(getContext(), language, getSound2TextResultsListener());

		Log.d(TAG, "start listening");
	}

	/**
	 * Returns false only when the send intent could not be created. The outcome arrives later in
	 * the listener, which on success registers the action and runs followUpOnImportantAction, so a
	 * sent SMS can end the dialog or open the rating prompt.
	 */
	private boolean sendSMS(String text, final VMAction action) {
		boolean result = true;

		Log.d(TAG, "send SMS to " + phoneNumber + " " + text);
		if (viewMgr!=null)
		{
			viewMgr.reset();
		}
		
		boolean sendIntentCreated = SMSAccess
				.sendSmsAndWriteToSentSMSLog(getContext(), phoneNumber, text,
						new SMSAccess.SMSSentListener() {
							@Override
							public void onSent(boolean success) {
								Log.d(TAG, "send SMS  " + success);
								if (!success) {
									Toast.makeText(
											VMDialog.this.getContext(),
											R.string.sharing_failed_to_send_sms,
											Toast.LENGTH_LONG).show();
								} else {
									Toast.makeText(VMDialog.this.getContext(),
											R.string.sharing_succeeded_to_send_sms,
											Toast.LENGTH_LONG).show();
									VMActionRegistrar.get().registerAction(
											(VMDialog.this.getContext()), action);
									followUpOnImportantAction();
								}
							}
						});

		if (!sendIntentCreated) {
			result = false;
		}
		return result;
	}
		

	private void shareApp() {
		VMOffline.spreadTheWord(getContext());
	}

	/**
	 * The listener's isFirstTime starts false and is set by the dialog's isFirstTime callback.
	 * When it is true at result time, the S2T-intent preference is initialised before the view
	 * manager learns a language was chosen.
	 */
	private void selectS2TLanguage() {
		Toast.makeText(getContext(), R.string.general_loading_please_wait,
				Toast.LENGTH_LONG).show();
		SelectLanguageDialog.selectS2TLanguage(getContext(),
				new SelectLanguageDialog.SelectLanguageDialogListener() {
					private boolean isFirstTime = false;
					@Override
					public void onResult(String language) {
						if (isFirstTime)
						{
							PrefsInitializor.initUseS2TIntent(VMDialog.this.getContext());
						}

						if (viewMgr != null) {
							viewMgr.onS2TLanguageSelected();
						}
					}

					@Override
					public void onLoadingStart() {
						if (viewMgr != null) {
							viewMgr.onStartLoadingForSelectLanguageDialog();
						}
					}
					
					@Override
					public void onLoadingEnd() {
						if (viewMgr != null) {
							viewMgr.onDoneLoadingForSelectLanguageDialog();
						}
					}

					@Override
					public void isFirstTime(boolean isFirst) {
						isFirstTime = isFirst;
					}
				});
	}

	private String getS2TLanguage() {
		Prefs prefs = Prefs.update(getContext());
		String result = prefs.getS2TLanguage();

		return result;
	}

	/**
	 * Only the first two characters are checked, so "fr-FR" is tested as "fr", and English or a
	 * white-listed code shows no toast. substring(0, 2) needs at least two characters, so a
	 * one-letter value would throw.
	 */
	private void displayBadLanguageS2TToast(String language) {

		if (!StringUtil.isEmptyOrNull(language)) {
			String langOnly = language.substring(0, 2);

			if (!langOnly.equalsIgnoreCase("en")
					&& !PrefsInitializor.isWhiteListLanguage(getContext(),
							langOnly)) {
				Toast.makeText(getContext(),
						R.string.toast_s2t_in_your_language_is_bad,
						Toast.LENGTH_LONG).show();
			}

		}
	}

	/**
	 * Kept across recognitions while in append mode; START_SPEECH_TO_TEXT clears it otherwise.
	 */
	private S2TDialog s2tDialog = null;

	/**
	 * A new dialog is built only when none exists and results are non-null. With null results, as
	 * after an error, an existing dialog is reopened with null and otherwise nothing opens. The
	 * SMS label gets a premium-only note when addPremiumOnlyTextToSMS is set, and isActionAllowed
	 * tells the dialog whether SMS is permitted.
	 */
	private void openS2TDialog(ArrayList<String> results, final VMAction action) {
		S2TDialog.S2TDialogListener listener = createS2TDialogListener(action);
		Context context = getContext();
		String whatsapp = context.getString(R.string.s2tdialog_send_by_whatsapp);
		String title = context.getString(R.string.s2tdialog_title);
		String sendbySMS = context.getString(R.string.s2tdialog_send_by_sms);

		boolean isActionAllowed = VMPermissionManager.get().isActionAllowed(
				VMAction.SPEECH_TO_TEXT_SMS, context);

		String premiumOnlyText = "";
		if (VMWidgetParams.addPremiumOnlyTextToSMS){
			premiumOnlyText = "\n("+context.getString(R.string.premium_only) + ")";
		}
		String textForNotAllowedSMS = sendbySMS + premiumOnlyText;

		if (s2tDialog == null && results!=null) {
			s2tDialog = S2TDialog.newDialog(getContext(), listener,
					AnalyticsManager.get().getS2TEditTextListener(),
					phoneNumber, title,
					whatsapp,
					isActionAllowed, sendbySMS, textForNotAllowedSMS);
		}

		if (s2tDialog!=null){
		    s2tDialog.openForResults(results);
		}
	}

	/**
	 * CANCEL or empty text resets the view, except for APPEND_SPEECH_TO_TEXT, which is handled
	 * even with empty text; so the CANCEL case inside the switch is never reached. SEND_BY_SMS
	 * stores the text before calling onUIAction, which reads it.
	 */
	private S2TDialog.S2TDialogListener createS2TDialogListener(
			final VMAction action) {
		S2TDialog.S2TDialogListener listener = new S2TDialog.S2TDialogListener() {

			@Override
			public void onResult(ResultType type,String text, List<String> originalTexts) {
				if ((type == ResultType.CANCEL || StringUtil.isEmptyOrNull(text)) && type != ResultType.APPEND_SPEECH_TO_TEXT){
					if (viewMgr != null){
						viewMgr.reset();
					}
					
				} else {
					// Text can be null here only on the APPEND_SPEECH_TO_TEXT path, which records
					// length 0.
					AnalyticsManager.get().setMessageLength( text==null ? 0 : text.length());
					
					switch(type){
					case SEND_BY_WHATSAPP:
						// on third party which is whatsapp of course
						if (sendText(text)){
							VMActionRegistrar.get().registerAction(VMDialog.this.getContext(), action);
							
							sendSpeech2TextResultsToServer(text, originalTexts);
						}

						break;
					case SEND_BY_SMS:
						userApprovedS2TText = text;
						
						onUIAction(VMAction.SPEECH_TO_TEXT_SMS);
						sendSpeech2TextResultsToServer(text, originalTexts);
						break;
						
					case CANCEL:
						Log.e(TAG,"ERROR, shouldn't get here");
						break;
						
					case APPEND_SPEECH_TO_TEXT:
						onUIAction(VMAction.START_SPEECH_TO_TEXT_APPEND);
						break;
					}
				}
			}

		};
		return listener;
	}

	/**
	 * Cancels any recording, destroys the translator and disposes the billing helper before
	 * super.onDestroy; each is null-checked because onCreate may have finished early.
	 */
	@Override
	public void onDestroy() {
		if (viewMgr != null) {
			viewMgr.reset();
		}

		if (soundMgr != null) {
			soundMgr.cancelRecording();
		}

		if (s2tTranslator != null) {
			Log.d(TAG, "destroying");
			s2tTranslator.destroy();
		}

		destroyGooglePlayConnection();
		super.onDestroy();
	}

	private SoundToTextResultsListner s2tListener = null;

	/**
	 * Created once and shared by the in-app translator and onActivityResult. Null or empty results
	 * count as errors: the view is reset, a failure is reported to analytics and openS2TDialog
	 * receives null.
	 */
	private SoundToTextResultsListner getSound2TextResultsListener() {
		if (s2tListener == null) {
			s2tListener = new SoundToTextResultsListner() {
				@Override
				public void onResults(ArrayList<String> results) {
					Log.i(TAG, "got s2t results");
					if (results == null || results.isEmpty()) {
						Log.d(TAG, "results empty");
						onError();
					} else {
						Log.d(TAG, "opening dialog with: " + results.get(0));
						if (viewMgr != null) {
							viewMgr.onStopS2T();
						}

						AnalyticsManager.get().onS2TResults(true);
						openS2TDialog(results, VMAction.FINISH_S2T);
					}
				}

				@Override
				public void onError() {
					if (viewMgr != null) {
						viewMgr.reset();
					}

					AnalyticsManager.get().onS2TResults(false);
					openS2TDialog(null, VMAction.FINISH_S2T);
				}
			};
		}

		return s2tListener;
	}

	/**
	 * Results from the recognizer activity launched by createS2TIntent arrive under REQUEST_CODE.
	 * A translator is created if none exists, and the result is passed to the shared listener;
	 * other request codes go to the superclass.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "on activity result");
		// voice recognition request
		if (requestCode == SoundToTextTranslator.REQUEST_CODE) {
			Log.d(TAG, "voice recognition intent");

			if (s2tTranslator == null) {
				s2tTranslator = new SoundToTextTranslator(
						new SpeechToTextErrorHandler());
			}

			s2tTranslator.onActivityResult(getContext(), resultCode, data,
					getSound2TextResultsListener());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Builds the billing connection from the app public key, the product list and the permission
	 * manager's consume listener, forwards purchase results to analytics, and establishes the
	 * connection with delay set to true.
	 */
	private void setGooglePlayConnection(){
			boolean delayConnection = true;
			AppPublicKeyProvidor keyProvidor = new AppPublicKeyProvidor();
			String base64EncodedPublicKey = keyProvidor.getAppPublicKey(getContext());

			List<String> productList = PermissionFactory.getProductList();  
			GooglePlayConnection.OnPurchaseAnalyticsListener listener = new GooglePlayConnection.OnPurchaseAnalyticsListener() {
				
				@Override
				public void onPurchse(IabResult result) {
					AnalyticsManager.get().onIABError(result);
				}
			};
			
			googlePlayConnection = new GooglePlayConnection(getContext(),
					VMPermissionManager.get().getOnConsumeListener(), base64EncodedPublicKey, productList,
					listener);
			
			googlePlayConnection.establishConnection(delayConnection);
	}

	/**
	 * Disposes the helper and clears it; any exception during teardown is swallowed so onDestroy
	 * still reaches super.onDestroy.
	 */
	private void destroyGooglePlayConnection(){
		try
		{
			if (googlePlayConnection!=null)
			{
				if (googlePlayConnection.getGPCommunicationHelper()!=null)
				{
					googlePlayConnection.getGPCommunicationHelper().dispose();
				}
				googlePlayConnection.seGPCommunicationHelper(null);
			}
		}
		catch (Exception e)
		{
			// catch exceptions .. no way we wait for this nicely to finish nicely 
		}
	}
	
	/**
	 * Maps the stored layout to a resource; ThreeButtonsWA, UNINITIALIZED and any other value fall
	 * to R.layout.activity_vmdialog.
	 */
	public int getLayout(){
		Prefs prefs = Prefs.update(getContext());
		VMDialogLayout vmDialogLayout = prefs.getVMDialogLayout();
		int result = R.layout.activity_vmdialog;

		switch (vmDialogLayout)
		{
			case SingleButton:
				result = R.layout.activity_vmdialog_single;
				Log.d(TAG, "ThreeButtonsS2T: R.layout.activity_vmdialog_s2t");
				break;

			case SingleButtonS2T:
				result = R.layout.activity_vmdialog_single_s2t;
				Log.d(TAG, "ThreeButtonsS2T: R.layout.activity_vmdialog_s2t");
				break;

			case Basic:
				result = R.layout.activity_vmdialog_basic;
				Log.d(TAG, "basic: R.layout.activity_vmdialog_basic");
				break;

			case ThreeButtonsS2T:
				result = R.layout.activity_vmdialog_s2t;
				Log.d(TAG, "ThreeButtonsS2T: R.layout.activity_vmdialog_s2t");
				break;

			case ThreeButtonsRecord:
				result = R.layout.activity_vmdialog_record;
				Log.d(TAG, "ThreeButtonsS2T: R.layout.activity_vmdialog_s2t");
				break;
				
			case RecordAndS2T:
				result = R.layout.activity_vmdialog_2btn;
				Log.d(TAG, "ThreeButtonsS2T: R.layout.activity_vmdialog_s2t");
				break;

			default:
				Log.d(TAG, "default: R.layout.activity_vmdialog");
				result = R.layout.activity_vmdialog;
		}
		return result;
	}
	
	/**
	 * Sends the approved text with every original recognition alternative, the current country and
	 * the S2T language; the callback only logs the outcome, so a failed send does not change the
	 * UI.
	 */
	private void sendSpeech2TextResultsToServer(String approvedText,
			List<String> originalTexts) {
		Prefs prefs = Prefs.get(getContext());

		SpeechToTextResultsManager mgr = new SpeechToTextResultsManager(getContext(), prefs,
				new SpeechToTextResultsManager.SpeechToTextResultsCallBackInterface() {
					@Override
					public void onSpeechToTextResultsSent(boolean success) {
						Log.d(TAG, "finished sending items " + success);
					}
				});

		String country = LocationHelper.getMyCountryImmediate(getContext());
		String language = prefs.getS2TLanguage();
		String[] options = StringUtil.stringListToArray(originalTexts);

		mgr.sendS2TResultsToServer(country, language, approvedText, options);
	}
}
