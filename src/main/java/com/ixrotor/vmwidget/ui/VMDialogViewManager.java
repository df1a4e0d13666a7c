/*
 * Drives an activity's voice-message dialog. It binds the layout's views, attaches click and touch
 * listeners, and reports each gesture to a VMDialogActionProvider as a VMAction; the provider's
 * boolean result decides whether the UI moves on. initUI must run once after the activity's layout
 * is set, because every other method uses the views it looks up. The screen switches between a
 * default mode with the action buttons and a recording mode that shows a recording or
 * speech-to-text indicator, a timer and a trash button. Delayed work (the blinking indicator, the
 * timer, the language-loading timeout and the slow close) runs through one Handler owned by the
 * manager, keyed by message code. Dragging the dialog up resizes it live, and on release it either
 * shrinks away to request finishing or springs back.
 */
package com.ixrotor.vmwidget.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrotor.util.sys.Log;
import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.VMAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class VMDialogViewManager
{
	/**
	 * The message codes must stay distinct, because they all share the manager's handler.
	 */
	protected static final int MSG_TOGGLE_RECORDING_COLOR = 112;
	/**
	 * Half-period of the blinking indicator: toggleRecordingColor reposts itself after this delay,
	 * so the indicator changes between colored and grey every 700 ms.
	 */
	private static final long DELAY_FOR_TOGGLE_RECORDGING_COLOR_MILLI = 700;
	
	/**
	 * On release, the finger must be above 75% of the touch-down Y for the dialog to shrink away.
	 * For example, with touch-down at y=400 the threshold is 400*75/100 = 300: a release at y=250
	 * shrinks the dialog, while a release at y=350 expands it back.
	 */
	private static final int REQUIRED_PERCENT_FROM_DRAG_UP_FOR_CLOSE_ANIMATION = 75;
	
	private static final String TAG = "ixrotor.VMDialogViewManager";
	
	/**
	 * String resource ids passed to setHintText to show in the hint line.
	 */
	private static final int HINT_DEFAULT = R.string.vmdialog_hint_default;
	private static final int HINT_RECORDING_STARTED = R.string.vmdialog_hint_recording_started;
	private static final int HINT_S2T_STARTED = R.string.vmdialog_hint_recording_started;
	
	/**
	 * MSG_HALF_GONE_SCREEN is posted by startHalfClosingDelayed; when it is handled, the timed
	 * shrink animation starts.
	 */
	protected static final int MSG_HALF_GONE_SCREEN = 210;
	protected static final int MSG_HALF_GONE_SCREEN_SECOND = 211;
	
	/**
	 * Preferences the dialog reads and writes. save persists them through a Context, and the rest
	 * expose the dialog layout and the primary button choice.
	 */
	public static interface PrefsVMDialog
	{
		void save(Context c);

		VMDialog.VMDialogLayout getVMDialogLayout();
		void setVMDialogLayout(VMDialog.VMDialogLayout layout);
		PrimaryButton getPrimaryButton();
		
		/**
		 * Each button carries a fixed int id, so the choice can be stored as a number and read
		 * back with fromInt.
		 */
		public static enum PrimaryButton {
			WHATSAPP(1),
			S2T(2),
			RECORD(3),
			UNINITIALIZED(4);
			
			private int id;
			private PrimaryButton(int i) {	id = i; }
			public int getValue() { return id; }
			/**
			 * Maps a stored id back to a button. Any value outside 1–4 is logged as an error and
			 * yields S2T, so callers never receive null.
			 */
			static public PrimaryButton fromInt(int i) {
				PrimaryButton p = null;
				switch(i) {
					case 1: p = WHATSAPP; break;
					case 2: p = S2T; break;
					case 3: p = RECORD; break;
					case 4: p = UNINITIALIZED; break;
					default:
						Log.e(TAG, "Error, unknown type of button");
						p = S2T;
						break;
				}
				return p;
			}
		}
	}
	
	protected static final long DELAY_FOR_SECOND_TRANSPARANCY_BACKGROUND = 1000;
	/**
	 * Message code for the recording clock; while recording, the handler reposts it every 40 ms.
	 */
	protected static final int MSG_UPDATE_TIMER = 410;
	
	protected long recordTouchTime = 0;
	
	/**
	 * Created by initHandler in the constructor. All delayed work of this manager goes through it,
	 * so removeMessages on a code touches only this manager's pending messages.
	 */
	private Handler handler = null;
	
	private VMDialogActionProvider actionProvider;
	private Activity activity;
	
	/**
	 * Set by startRecordingUI when a recording or speech-to-text session starts, and null before
	 * that. The indicator click listeners and toggleRecordingColor read it to pick which indicator
	 * to act on.
	 */
	private RecordingState recordingState;
	
	private FrameLayout recordingLayout;
	private FrameLayout pullDown;
	private ImageButton shareBtn;
	private LinearLayout fullDialogLayout;
	private LinearLayout defaultLayout;
	private LinearLayout dialogLayout;
	private ImageButton buttonWhatsapp;
	private ImageButton buttonRecord;
	private ImageButton buttons2t;
	private ImageButton buttonActionsDialog;
	private ImageView imageRecordingOn;
	private ImageView imageS2T;
	private ImageView trash;
	private TextView textViewRecordingOn;
	private TextView textViewS2T;
	private RelativeLayout layoutRecordingOn;
	private RelativeLayout layoutS2T;
	/**
	 * Loaded once by loadDrawablesAndColors; toggleRecordingColor swaps between the colored and
	 * grey versions to make the indicator blink.
	 */
	private Drawable drawableRecordingOnColored;
	private Drawable drawableRecordingOnGrey;
	private Drawable drawableS2TOnColored;
	private int colorTextColored;
	private int colorTextGrey;
	private ViewGroup.LayoutParams primaryButtonLayoutParams;
	private ViewGroup.LayoutParams secondaryButtonLayoutParams;
	private ProgressBar progressBar;
	private ProgressBar progressBar2;
	private TextView hintTextView;
	private ImageView hintRecordingOn;
	
	private enum RecordingState {
		RECORDING,
		TRASH,
		S2T
	}
	
	/**
	 * Only stores the collaborators and creates the handler; views are bound later in initUI. A
	 * no-argument Handler delivers on the Looper of the thread that constructs the manager.
	 */
	VMDialogViewManager(Activity act, VMDialogActionProvider actionProvider) {
		this.activity = act;
		this.actionProvider = actionProvider;
		
		initHandler();
	}
	
	/**
	 * Order matters: resources and views must be loaded before setLayoutMode and setHintText use
	 * them, and listeners can only be attached after findViews has filled the fields.
	 */
	public void initUI() {
		loadDrawablesAndColors();
		findViews(getContext());
		setLayoutMode(true);
		setHintText(HINT_DEFAULT);
		setWhatsappButton();
		setRecordButton();
		setS2TButton();
		setOpenActionsDialog();
		setOngoingRecordingListeners();
		setLayoutTouchListener();
		setPullDownTouch();
		setShareButton();
		setTrashButton();
	}
	
	/**
	 * Returns to default mode. hideDragImages(false, false) makes both indicator layouts visible
	 * again. The blink loop is stopped, and stopRecordingTimer also resets the timer text to
	 * 00:00.
	 */
	public void reset() {
		setLayoutMode(true);
		setHintText(HINT_DEFAULT);
		hideDragImages(false, false);
		stopTogglingRecordingColors();
		stopRecordingTimer();
		
	}
	
	/**
	 * A programmatic click runs the same listener as a user tap, including its calls to the action
	 * provider.
	 */
	public void performS2TClick() {
		if (buttons2t != null)
			buttons2t.performClick();
	}
	
	public void performRecordClick() {
		if (buttonRecord != null)
			buttonRecord.performClick();
	}

	private Context getContext() {
		return activity;
	}

	private void loadDrawablesAndColors() {
		Resources r = getContext().getResources();
		drawableRecordingOnColored = r.getDrawable(R.drawable.recording_on_large_colored);
		drawableRecordingOnGrey    = r.getDrawable(R.drawable.recording_on_large);
		
		drawableS2TOnColored = r.getDrawable(R.drawable.s2t_large_colored);
		
		colorTextGrey    = r.getColor(R.color.dark_grey);
		colorTextColored = r.getColor(R.color.basic_color);
	}
	
	/**
	 * Looks the ids up in the activity's current content view, so setContentView must already have
	 * run. An id missing from the layout leaves its field null.
	 */
	private void findViews(Context context) {
		fullDialogLayout = (LinearLayout) activity.findViewById(R.id.vmdialog_full_dialog_layout);
		dialogLayout = (LinearLayout) activity.findViewById(R.id.vmdialog_dialog_layout);
		
		buttonWhatsapp = (ImageButton) activity.findViewById(R.id.vmdialog_btn_whatsapp);
		buttonRecord = (ImageButton)activity.findViewById(R.id.vmdialog_btn_record_whatsapp);
		buttons2t = (ImageButton) activity.findViewById(R.id.vmdialog_btn_s2t_whatsapp);
		buttonActionsDialog = (ImageButton) activity.findViewById(R.id.vmdialog_btn_open_action_dialog);
		
		imageRecordingOn = (ImageView) activity.findViewById(R.id.vmdialog_btn_recording_on);
		imageS2T = (ImageView) activity.findViewById(R.id.vmdialog_btn_speech2text);
		trash = (ImageView) activity.findViewById(R.id.vmdialog_btn_trash);
		
		textViewRecordingOn = (TextView) activity.findViewById(R.id.vmdialog_text_recording_on);
		textViewS2T = (TextView) activity.findViewById(R.id.vmdialog_text_speech2text);

		layoutRecordingOn = (RelativeLayout) activity.findViewById(R.id.vmdialog_layout_recording_on);
		layoutS2T = (RelativeLayout) activity.findViewById(R.id.vmdialog_layout_speech2text);
		
		defaultLayout = (LinearLayout) activity.findViewById(R.id.vmdialog_mode_default);
		recordingLayout = (FrameLayout) activity.findViewById(R.id.vmdialog_mode_recording);
		
		hintTextView = (TextView) activity.findViewById(R.id.vmdialog_hint_text);
		hintRecordingOn = (ImageView) activity.findViewById(R.id.vmdialog_hint_recording_on);
		progressBar = (ProgressBar) activity.findViewById(R.id.vmdialog_progressBar);
		progressBar2 = (ProgressBar) activity.findViewById(R.id.vmdialog_progressBar2);
		
		pullDown = (FrameLayout) activity.findViewById(R.id.vmdialog_pulldown);
		shareBtn = (ImageButton) activity.findViewById(R.id.vmdialog_share_app);
	}

	/**
	 * Shows exactly one of the two modes. The pull-down strip and the trash button are always
	 * hidden here, and entering recording mode also switches the hint to the recording-started
	 * text.
	 */
	private void setLayoutMode(boolean isDefaultLayout) {
		Log.d(TAG, "set layout- ?default? " + isDefaultLayout);
		pullDown.setVisibility(View.GONE);
		
		fullDialogLayout.setVisibility (View.VISIBLE);
		defaultLayout.setVisibility    (isDefaultLayout ? View.VISIBLE: View.GONE);
		recordingLayout.setVisibility  (isDefaultLayout ? View.GONE: View.VISIBLE);
		
		if (shareBtn != null)
			shareBtn.setVisibility  (isDefaultLayout ? View.VISIBLE: View.GONE);
		
		trash.setVisibility(View.GONE); //never start with trash
		
		if (!isDefaultLayout) {
			setHintText(HINT_RECORDING_STARTED);
		}
	}

	private void setLayoutTouchListener() 
	{
		// Touch-down captures the reference point and the current height; move and up then resize
		// the layout to follow the finger. Returning true keeps the rest of the gesture coming to
		// this listener.
		dialogLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.d(TAG, "dialogLayout Touch down");
						actionProvider.onUIAction(VMAction.VOID);
						// The reference Y and original height must be captured first, because
						// markLayoutTouchLocation divides by the reference and scales the original
						// height.
						markLayoutTouchBoundaries(event);
						markLayoutTouchLocation(event);
						break;
					case MotionEvent.ACTION_UP:
						markLayoutTouchLocation(event);
						onLayoutTouchFinished(event);
						Log.d(TAG, "dialogLayout Touch up");
						break;
					case MotionEvent.ACTION_MOVE:
						markLayoutTouchLocation(event);
						Log.d(TAG, "dialogLayout Touch move");
						break;
				}
				return true;
			}
		});
	}

	private void setShareButton() {
		if (shareBtn != null) {
			shareBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					actionProvider.onUIAction(VMAction.SHARE_APP);
				}
			});
		}
	}

	private void setWhatsappButton() {
		if (buttonWhatsapp!=null) {
			buttonWhatsapp.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Cancelling a running shrink makes its end callback expand the dialog back
					// instead of requesting finish.
					cancelActiveAnimation();
					actionProvider.onUIAction(VMAction.OPEN_WHATSAPP);
				}
			});	
		}
	}
	
	private void setTrashButton() {
		trash.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				cancelActiveAnimation();
				actionProvider.onUIAction(VMAction.TRASH_RECORDING);
			}
		});
	}

	private void setRecordButton() {
		if (buttonRecord!=null) {
			buttonRecord.setOnClickListener(new View.OnClickListener()
			{
				// The layout switches to recording mode before the start request. If the provider
				// refuses START_RECORDING, onStartRecordingOrS2T calls reset, which restores
				// default mode.
				public void onClick(View v) {
					actionProvider.onUIAction(VMAction.VOID);
					setLayoutMode(false);
					cancelActiveAnimation();
					onStartRecordingOrS2T(true);
				}
			});	
		}
	}
	
	private void setOpenActionsDialog() {
		if (buttonActionsDialog!=null) {
			buttonActionsDialog.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					actionProvider.onUIAction(VMAction.VOID);
					cancelActiveAnimation();
					openActionsDialog();
				}
			});	
		}
	}

	private void setS2TButton() {
		buttons2t.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				actionProvider.onUIAction(VMAction.VOID);
				cancelActiveAnimation();
				// Speech-to-text needs a stored language. Without one, the provider is asked to
				// pick one, and onS2TLanguageSelected later clicks this button again so the check
				// is repeated.
				if (isSelectedS2TLanguage()) {
					setLayoutMode(false);
					onStartRecordingOrS2T(false);
				}
				else {
					selectS2TLanguage();
				}
			}
		});
	}

	private void setPullDownTouch() {
		pullDown.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returns false so the touch is not consumed and still reaches the view's normal
				// handling.
				cancelActiveAnimation();
				return false;
			}
		});
	}
	
	private void setOngoingRecordingListeners() {
		imageRecordingOn.setOnClickListener(new View.OnClickListener()
		{	
			public void onClick(View v)
			{
				// Only a RECORDING session is stopped from this indicator; the S2T indicator below
				// does the same for S2T.
				if (recordingState == RecordingState.RECORDING)
					onStopRecording();
			}
		});
		
		imageS2T.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (recordingState == RecordingState.S2T)
					onStopS2T();
			}
		});
	}
	
	/**
	 * No timer call is needed here because only recording starts the timer.
	 */
	protected void onStopS2T()
	{
		actionProvider.onUIAction(VMAction.FINISH_S2T);
		stopTogglingRecordingColors();
	}
	
	/**
	 * stopRecordingTimer cancels the 40 ms updates and resets the shown time to 00:00 before the
	 * provider is told to finish.
	 */
	protected void onStopRecording()
	{
		stopRecordingTimer();
		actionProvider.onUIAction(VMAction.FINISH_RECORDING);
		stopTogglingRecordingColors();
	}

	/**
	 * On success, shows the recording UI, keeps only the active indicator visible, starts the
	 * blink loop and shows the trash button; only a recording also starts the timer. On failure,
	 * reset restores default mode.
	 */
	protected void onStartRecordingOrS2T(boolean isRecording)
	{
		Log.d(TAG, "start recording or S2T. isRecording?" + isRecording);
		boolean success = actionProvider.onUIAction(isRecording? VMAction.START_RECORDING: VMAction.START_SPEECH_TO_TEXT);
		if (success) {
			Log.d(TAG, "success");
			setHintText(HINT_RECORDING_STARTED);
			startRecordingUI(isRecording);
			// For recording, the S2T layout is hidden and the recording one stays; for S2T it is
			// the reverse.
			hideDragImages(!isRecording, isRecording);
			// Passing false flips the color and schedules the next flip, which starts the blink
			// loop.
			toggleRecordingColor(false);
			trash.setVisibility(View.VISIBLE);
			if (isRecording)
				startRecordingTimer();
		} else {
			reset();
		}
	}
	
	/**
	 * Both indicator images start colored. The state set here decides which indicator the blink
	 * loop and the stop listeners use.
	 */
	protected void startRecordingUI(boolean isRecording)
	{	
		imageRecordingOn.setImageDrawable(drawableRecordingOnColored);
		imageS2T.setImageDrawable(drawableS2TOnColored);
		recordingState = isRecording ? RecordingState.RECORDING : RecordingState.S2T;
	}

	protected void selectS2TLanguage()
	{
		actionProvider.onUIAction(VMAction.SELECT_S2TLANGUAGE);
	}

	protected boolean isSelectedS2TLanguage()
	{
		Prefs p = Prefs.get(getContext());
		return p.isSelectedS2TLanguage();
	}

	/**
	 * Hides the spinner and clicks the S2T button again, so its listener rechecks the stored
	 * language and starts speech-to-text if one is now set.
	 */
	public void onS2TLanguageSelected() {
		progressBar.setVisibility(View.GONE);
		buttons2t.performClick();
	}
	
	protected void onFailedToGetS2TLanguage()
	{
		progressBar.setVisibility(View.GONE);
		Toast.makeText(getContext(), R.string.vmdialog_failed_to_get_supported_languages_toast, Toast.LENGTH_LONG).show();
	}

	/**
	 * Cancels the 20-second timeout posted by onStartLoadingForSelectLanguageDialog, so the
	 * failure toast is not shown.
	 */
	public void onDoneLoadingForSelectLanguageDialog()
	{
		handler.removeMessages(MSG_CHECK_IF_FINISHED_SETTING_LANGUAGE);
	}

	protected static final int MSG_CHECK_IF_FINISHED_SETTING_LANGUAGE = 310;

	/**
	 * Posts a 20-second timeout. If onDoneLoadingForSelectLanguageDialog does not remove it first,
	 * the handler calls onFailedToGetS2TLanguage, which hides the spinner and shows a failure
	 * toast.
	 */
	public void onStartLoadingForSelectLanguageDialog()
	{
		Toast.makeText(getContext(), R.string.vmdialog_looking_for_supported_languages_toast, Toast.LENGTH_LONG).show();
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		Message msg = new Message();
		msg.what = MSG_CHECK_IF_FINISHED_SETTING_LANGUAGE;
		msg.obj = this;
		handler.sendMessageDelayed(msg, 20000);
	}
	
	/**
	 * The first update fires after 40 ms; the handler then reposts every 40 ms until
	 * stopRecordingTimer removes the message.
	 */
	private void startRecordingTimer() {
		Log.d(TAG, "start recording timer");
		resetTimeRecording();
		Message msg = new Message();
		msg.what = MSG_UPDATE_TIMER;
		msg.obj = this;
		
		handler.sendMessageDelayed(msg, 40);
	}
	
	private void stopRecordingTimer() {
		Log.d(TAG, "stop recording timer");
		resetTimeRecording();
		handler.removeMessages(MSG_UPDATE_TIMER);
	}
	
	/**
	 * Stores the current wall-clock time as the start and shows 00:00 at once.
	 */
	private void resetTimeRecording() {
		Log.d(TAG, "reset recording timer");
		timeRecording = Calendar.getInstance().getTimeInMillis();
		setTimeText();
	}
	
	private void setTimeText() {
		long num = Calendar.getInstance().getTimeInMillis() - timeRecording;
		
		// Minutes are whole minutes and are not wrapped at 60; seconds are taken modulo 60. For
		// example, 75,300 ms gives 01:15, and 3,725,000 ms gives 62:05.
		String time = String.format(Locale.US, "%02d:%02d", num / 60000, num / 1000 % 60);
		Log.d(TAG, "set recording time: " + (num/1000)  + " " + time);
		textViewRecordingOn.setText(time);
	}
	
	private long timeRecording;
	
	/**
	 * Shows the second spinner while sound is being appended; onDoneAppendSound hides it again.
	 */
	public void onStartAppendSound()
	{
		if (progressBar2 != null) {
			Log.d(TAG, "show progress bar");
			progressBar2.setVisibility(View.VISIBLE);
		}
		
	}
	
	public void onDoneAppendSound()
	{
		if (progressBar2 != null) {
			Log.d(TAG, "hide progress bar");
			progressBar2.setVisibility(View.GONE);
		}	
	}
	
	//	--------drag & drop/touch handling--------
	
	protected void onLayoutTouchFinished(MotionEvent event)
	{
		// A release at or below the touch-down point needs no animation: markLayoutTouchLocation
		// has clamped that Y to the reference, which restores the full original height.
		int touchY = (int) event.getY();
		
		boolean willFinishSoon = touchY < ((yDragUpDownReferenceTouch * REQUIRED_PERCENT_FROM_DRAG_UP_FOR_CLOSE_ANIMATION) / 100);
		boolean isReleasedAtOrBelowTouchDown = touchY >= yDragUpDownReferenceTouch;
		
		if (!isReleasedAtOrBelowTouchDown) {
			if (willFinishSoon) {
				shrinkUpAnimation();
			}
			else {
				expandBackAnimation();
			}
		}
	}
	
	protected void markLayoutTouchLocation(MotionEvent event)
	{
		// Maps the finger's Y onto the layout height. Y is clamped to the range from 30 to the
		// reference, and height = original * (y - 30) / (reference - 30). For example, with
		// reference 430 and height 600, a finger at 230 gives 200/400 = 0.5, so the height is 300;
		// at 30 or above, the height is 0.
		int touchY = (int) event.getY();
		ViewGroup.LayoutParams llp = dialogLayout.getLayoutParams();
		
		touchY = Math.max(30, touchY);
		touchY = Math.min(touchY, yDragUpDownReferenceTouch);
		
		float yPart = (float)(touchY - 30) / (float)(yDragUpDownReferenceTouch - 30);
		llp.height = (int) (yLayoutHeight * yPart);
		dialogLayout.setLayoutParams(llp);
		dialogLayout.invalidate();
		
		Log.d(TAG, "Setting layout params: touchY=" + touchY + " ref=" + yDragUpDownReferenceTouch);
		Log.d(TAG, "Setting layout params: yLayoutHeight=" + llp.height + " ref=" + yLayoutHeight);
	}
	
	/**
	 * Must run on touch-down, before any move. It cancels a running animation and records the
	 * start point and the height that later moves scale from.
	 */
	protected void markLayoutTouchBoundaries(MotionEvent event)
	{
		cancelActiveAnimation();
		yDragUpDownReferenceTouch = (int) event.getY();
		ViewGroup.LayoutParams llp = dialogLayout.getLayoutParams();
		yLayoutHeight = llp.height;
	}
	
	/**
	 * Written on touch-down and read by the drag math, the release decision and
	 * expandBackAnimation.
	 */
	private int yDragUpDownReferenceTouch = 0;
	private int yLayoutHeight = 0;
	
	/**
	 * A true argument hides that indicator's layout and false shows it.
	 */
	private void hideDragImages(boolean hideRecording, boolean hideS2T) {
		layoutS2T.setVisibility(hideS2T ? View.GONE: View.VISIBLE);
		layoutRecordingOn.setVisibility(hideRecording ? View.GONE: View.VISIBLE);	
	}
	
	private boolean isRecordingColored;
	
	/**
	 * After the flip, redraws only the indicator that matches recordingState. With setOriginal
	 * false, it reposts itself after 700 ms to continue the blink loop. For example, starting from
	 * false, successive calls give true, false, true. Exceptions, such as views not yet bound, are
	 * swallowed.
	 */
	private void toggleRecordingColor(boolean setOriginal)
	{
		try {
			// With setOriginal false the state flips on each call. With setOriginal true it is forced
			// to the grey state.
			isRecordingColored = !(isRecordingColored || setOriginal);
			if (recordingState == RecordingState.RECORDING) {
				imageRecordingOn.setImageDrawable(isRecordingColored ? drawableRecordingOnColored : drawableRecordingOnGrey);	
				textViewRecordingOn.setTextColor( isRecordingColored ? colorTextColored : colorTextGrey);
			}
			else if (recordingState == RecordingState.S2T) {
				imageS2T.setImageDrawable(isRecordingColored ? drawableS2TOnColored: drawableRecordingOnGrey);	
				textViewS2T.setTextColor( isRecordingColored ? colorTextColored : colorTextGrey);
			}

			if (!setOriginal) { //if still toggeling
				// Clearing any pending toggle before posting keeps at most one blink message
				// queued, so extra calls don't speed up the blinking.
				handler.removeMessages(MSG_TOGGLE_RECORDING_COLOR);
				Log.i(TAG, "TOGGLE COLOR MESSAGE");
				Message msg = new Message();
				msg.what = MSG_TOGGLE_RECORDING_COLOR;
				msg.obj = this;
				
				handler.sendMessageDelayed(msg, DELAY_FOR_TOGGLE_RECORDGING_COLOR_MILLI);
				Log.d(TAG, "toggle recording color");
			}
			else {
				Log.i(TAG, "REMOVE TOGGLE COLOR MESSAGE");
				stopTogglingRecordingColors();
			}
		} catch (Exception e) {
			// failures are ignored
		}
	}
	
	/**
	 * Every hint change also hides the recording hint icon.
	 */
	private void setHintText(int resourceId) {
		try {
			hintTextView.setText(getContext().getString(resourceId));
			hintRecordingOn.setVisibility(View.GONE);
		} catch (Exception e) {
			// failures are ignored
		}
	}
	
	/**
	 * Shared by both animations. Set when a running animation is cancelled, and read by the shrink
	 * animation's end callback to choose between expanding back and finishing.
	 */
	private boolean animationCanceled = false;
	
	private void cancelActiveAnimation() {
		// Only the animation currently attached to fullDialogLayout is considered; with none
		// running, the flag is left unchanged.
		Animation currentAnimation = fullDialogLayout.getAnimation();
		if (currentAnimation != null) {
			// when the currentAnimation is canceled it is finished which calls the end animation, which is the same as 'normally' closing
			// So, using this flag (which is shared between the animations) performs the correct flow.
			currentAnimation.cancel();
			animationCanceled = true;
		}
	}

	/**
	 * Scales the full layout vertically from its current height back to the height recorded at
	 * touch-down, anchored at the top edge. For example, an original 600 and a current 300 give
	 * toY = 2.0. The flag is cleared first so a later shrink is not misread as cancelled.
	 */
	private void expandBackAnimation() {
		animationCanceled = false;
		
		ViewGroup.LayoutParams llp = dialogLayout.getLayoutParams();
		float toY = (float)yLayoutHeight / (float)llp.height;
		ScaleAnimation scale = new ScaleAnimation(1f, 1f, 1f, toY, 
											  	  0.5f, 0.0f);

		scale.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
	
			// The scale animation only changes the drawing, so the real height is restored here
			// once it ends.
			public void onAnimationEnd(Animation animation) {
				pullDown.setVisibility(View.GONE);
				Log.d(TAG, "scale back animation ended");
				ViewGroup.LayoutParams llp = dialogLayout.getLayoutParams();
				llp.height = yLayoutHeight;
				dialogLayout.setLayoutParams(llp);
				dialogLayout.invalidate();
			}
		});
		fullDialogLayout.startAnimation(scale);
	}
	
	/**
	 * The value -1 is not positive, so timedShrinkUpAnimation keeps the duration defined in the
	 * animation resource.
	 */
	private void shrinkUpAnimation()
	{
		int milli = -1;
		animationCanceled = false;
		
		timedShrinkUpAnimation(milli);
	}
	
	/**
	 * Shows the pull-down strip and runs the shrink animation from the resource; a positive
	 * duration overrides the resource's duration. When it ends, a cancelled run expands the dialog
	 * back, and otherwise FINISH_REQUEST is sent.
	 */
	private void timedShrinkUpAnimation(long durationMilli) {
		
		pullDown.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.shrink_from_bottom);
		if (durationMilli > 0)
			animation.setDuration(durationMilli);
		

		animation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
	
			public void onAnimationEnd(Animation animation) {
				if (animationCanceled) {
					Log.d(TAG, "animation canceled");
					expandBackAnimation();
				} else {
					Log.d(TAG, "animation ended");
					actionProvider.onUIAction(VMAction.FINISH_REQUEST);
				}
			}
		});
		fullDialogLayout.startAnimation(animation);
	}

	void displayNoWhatsAppForContactToast() {
		Toast.makeText(getContext(), R.string.vmdialog_nowhatsapp_toast, Toast.LENGTH_LONG).show();
	}
	void displayNotAllowedActionUI() {
		PermissionUIHelper.onNotAllowedAction(getContext());
	}
	
	/**
	 * Starts a slow close after startingClosingMilli, lasting the difference between the two
	 * values. For example, 3000 and 5000 start the shrink at 3 s and run it for 2 s, so the dialog
	 * is gone at about 5 s.
	 */
	public void startHalfClosingDelayed(int startingClosingMilli, int finishClosingMilli) {
		this.slowFinishAnimationMilli = finishClosingMilli - startingClosingMilli;
		
		Message msg = new Message();
		msg.what = MSG_HALF_GONE_SCREEN;
		msg.obj = this;
		handler.sendMessageDelayed(msg, startingClosingMilli);
	}
	
	/**
	 * Removes only the pending start; a shrink that is already running is not stopped here.
	 */
	public void stopHalfClosingDelayed() {
		handler.removeMessages(MSG_HALF_GONE_SCREEN);
	}
	
	protected void stopTogglingRecordingColors() {
		handler.removeMessages(MSG_TOGGLE_RECORDING_COLOR);
	}
	
	/**
	 * Each manager has its own handler, so removing a message leaves other managers' messages
	 * alone. Each message carries its target manager in msg.obj.
	 */
	private void initHandler() {
		// Each case casts msg.obj back to the manager that posted the message and calls it.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg)
			{
				VMDialogViewManager mgr;
				switch (msg.what) {
					case MSG_TOGGLE_RECORDING_COLOR:
						mgr = ((VMDialogViewManager)(msg.obj));
						mgr.toggleRecordingColor(false);
						break;
					case MSG_HALF_GONE_SCREEN:
						mgr = ((VMDialogViewManager)(msg.obj));
						mgr.timedShrinkUpAnimation(mgr.slowFinishAnimationMilli);
						break;
					case MSG_CHECK_IF_FINISHED_SETTING_LANGUAGE:
						mgr = ((VMDialogViewManager)(msg.obj));
						mgr.onFailedToGetS2TLanguage();
						break;
					case MSG_UPDATE_TIMER:
						mgr = ((VMDialogViewManager)(msg.obj));
						mgr.setTimeText();
						Message msg2 = new Message();
						msg2.what = MSG_UPDATE_TIMER;
						msg2.obj = mgr;
						// Reposts itself so the time text keeps updating every 40 ms until
						// stopRecordingTimer removes MSG_UPDATE_TIMER.
						handler.sendMessageDelayed(msg2, 40);
						break;
					default:
						break;
				}
			}
		};
	}
	
	private int slowFinishAnimationMilli;

	interface VMDialogActionProvider {
		/**
		 * Attempts to perform given action. Note that some actions may fail (for whatever reason)
		 * and this will be indicated in the result. However the given ui needs to handle this
		 * and not perform some operation (like starting timer when recording fails) on the UI.
		 * @param action
		 * @return true if the action was successful, may mean that the other things need to
		 *         continue to happen (timer etc.)
		 */
		boolean onUIAction(VMAction action);
	}
	
	/**
	 * Builds a chooser with three rows: WhatsApp, speech-to-text and record, in that order.
	 * Picking a row calls performClick on the matching button, so it behaves exactly like tapping
	 * that button.
	 */
	private void openActionsDialog()
	{
		Log.d(TAG, "open choose action dialog");
		AlertDialog.Builder builder = DialogUI.buildDialog(getContext());
		Resources r = getContext().getResources();
		final List<ActionDialogItem> items = new ArrayList<VMDialogViewManager.ActionDialogItem>();
		
		ActionDialogItem item1 = new ActionDialogItem(r.getString(R.string.vmdialog_btn_whatsapp_whatsapp), r.getDrawable(R.drawable.whatsapp), buttonWhatsapp);
		ActionDialogItem item2 = new ActionDialogItem(r.getString(R.string.vmdialog_btn_s2t_whatsapp), r.getDrawable(R.drawable.s2t_whatsapp), buttons2t);
		ActionDialogItem item3 = new ActionDialogItem(r.getString(R.string.vmdialog_btn_record_whatsapp), r.getDrawable(R.drawable.record), buttonRecord);
		
		items.add(item1); 
		items.add(item2); 
		items.add(item3); 
		
		Log.d(TAG, item1.label);
		Log.d(TAG, item1.icon.toString());
		
		Log.d(TAG, item2.label);
		Log.d(TAG, item2.icon.toString());
		
		Log.d(TAG, item3.label);
		Log.d(TAG, item3.icon.toString());

		ActionDialogAdapter adapter = new ActionDialogAdapter(getContext(), R.layout.vm_action_items_dialog, R.id.vm_action_items_dialog_text, items);
		builder.setAdapter(adapter, new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Guards the index before looking up the tapped row's button.
				if (which <= items.size() && which >= 0) {
					items.get(which).action.performClick();	
				}
			}
		});
		String title = getContext().getResources().getString(R.string.vmdialog_choose_action_title);
		builder.setTitle(title);
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * One chooser row: its label, its icon and the button whose click it triggers.
	 */
	class ActionDialogItem 
	{
		String label;
		Drawable icon;
		ImageButton action;
		ActionDialogItem(String label, Drawable icon, ImageButton action) {
			this.label = label;
			this.icon = icon;
			this.action = action;
		}
	}
	

	/**
	 * Fills each chooser row's text and icon from an ActionDialogItem.
	 */
	class ActionDialogAdapter extends ArrayAdapter<VMDialogViewManager.ActionDialogItem>
	{
		private Context context;

		public ActionDialogAdapter(Context context, int resourceId, int textViewResourceId,
				List<ActionDialogItem> items)
		{
			super(context, resourceId, textViewResourceId, items);
			this.context = context;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent)
		{
			try {
				// A recycled row view is reused; a new one is inflated only when none is passed
				// in.
				if (v == null) {
					   LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					   v = vi.inflate(R.layout.vm_action_items_dialog, null);
				}
	
				ActionDialogItem item = getItem(position);
				// A null entry is only logged and leaves the row unfilled, while an out-of-range
				// position throws and is caught below. Either way, the view is still returned.
				if (item == null) {
					Log.w(TAG, "adapter position (" + position + ") out of bounds");
				} else {
					Log.d(TAG, "item= " + item.label + " " + item.icon);
					setText(v, item);
					setIcon(v, item);
				}
			} catch (IndexOutOfBoundsException e) {
				Log.e(TAG, " error" + e);
			}
			
			return v;
		}

		/**
		 * Sets the row's icon view from the item's drawable.
		 */
		private void setIcon(View v, ActionDialogItem item)
		{
			ImageView image = (ImageView) v.findViewById(R.id.vm_action_items_dialog_icon);
			image.setImageDrawable(item.icon);
		}

		/**
		 * Sets the row's text view from the item's label after logging the lookups.
		 */
		private void setText(View v, ActionDialogItem item)
		{
			Log.d(TAG, "v null?" + (v == null));
			Log.d(TAG, "text null?" + (v.findViewById(R.id.vm_action_items_dialog_text)));
			Log.d(TAG, "item null?" + (item == null));
			Log.d(TAG, "item text?" + (item.label));
			TextView text = (TextView) v.findViewById(R.id.vm_action_items_dialog_text);
			text.setText(item.label);
		}
		
	}
}
