/*
 * Exercises speech-to-text from the VMDialog S2T button: choosing a language, recognition, the
 * edit dialog with its word suggestions, and sending by WhatsApp or SMS. Before each test, setUp
 * installs the messaging app, sets the default billing package and saves en-US as the chosen
 * language with the in-app recognizer; tests change this through setLanguage. The helpers answer
 * the speech app's language broadcast, open the dialog and tap S2T, feed results to Robolectric's
 * latest SpeechRecognizer, and read the edit field and the suggestion views of the latest
 * AlertDialog. Some tests run BackendStandIn to check that the sent text and the recognizer's
 * candidates reach it. The last tests call the sort helpers and S2TTextEditingEngine directly.
 */
package com.ixrotor.vmwidget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixrotor.common.speechtotext.SpeechToTextOptionsRequest;
import com.ixrotor.stubs.backend.BackendStandIn;
import com.ixrotor.util.accessories.soundtotext.S2TTextEditingEngine;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.uielements.DynamicEditText;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.SpeechToTextResultsManager;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.changed.UserSettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeechToTextTest {
	/**
	 * The dialog extra and the Contacts provider row share this number, so the engine can match
	 * the number to the contact.
	 */
	private static final String NUMBER = "+15551234567";
	private Application app;
	private VMDialog dialog;

	/** The device's contacts: one contact, Dana Scully, whatever is asked. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
			// The cursor takes the caller's projection, so any column list works. The display-name
			// and number columns get fixed values, every other column gets "7", and there is
			// always exactly one row whatever the selection.
			MatrixCursor c = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = projection[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME) ? "Dana Scully"
						: projection[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? NUMBER : "7";
			}
			c.addRow(row);
			return c;
		}

		/**
		 * Writes do nothing and return null or 0; only queries are served.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.pointAppAtThisMachine();
		Host.installWhatsApp(app);
		// Each test starts on the default_user package, which keeps SMS locked until
		// smsIsPremiumOnly buys unlimited_lifetime.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.default_user, 0).set(app);
		setLanguage("en-US", false);
		// The SMS manager outlives a test.
		shadowOf(android.telephony.SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	private void setLanguage(String lang, boolean useIntent) {
		// Prefs.update rereads the stored prefs, and save writes them back, so the activities
		// launched next see the change.
		Prefs prefs = Prefs.update(app);
		prefs.setS2TLanguage(lang);
		// An empty language also clears the has-selected flag, which makes the first S2T tap ask
		// the speech app for its languages.
		prefs.setHasSelectedS2TLanguage(!lang.isEmpty());
		prefs.setUseS2TIntent(useIntent);
		prefs.save(app);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The device's speech app, answering which languages it knows. */
	private void speechApp(final String preference, final String... languages) {
		// The receiver answers ACTION_GET_LANGUAGE_DETAILS by filling the broadcast's result
		// extras; getResultExtras(true) creates the bundle if none is there. A test that never
		// calls this gets no answer, and noSpeechAppAnsweringLeavesTheLanguageUnchosen depends on
		// that.
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				Bundle extras = getResultExtras(true);
				extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES, new ArrayList<String>(Arrays.asList(languages)));
				extras.putString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, preference);
			}
		}, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
	}

	/** Opens the dialog for NUMBER and taps its S2T button. */
	private void tapS2T() {
		Intent intent = new Intent(app, VMDialog.class).putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, NUMBER);
		// The activity is kept in a field so tests can read the intents it starts for a result.
		dialog = Robolectric.buildActivity(VMDialog.class, intent).setup().get();
		dialog.findViewById(R.id.vmdialog_btn_s2t_whatsapp).performClick();
		// Idling runs the work the click posted, such as showing a prompt or starting the
		// recognizer.
		idle();
	}

	private static ShadowSpeechRecognizer recognizer() {
		// This shadows the most recently created recognizer, so a later tap's recognizer replaces
		// the earlier one.
		return shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	/** The recognizer hears the candidates, best first. */
	private static void hear(String... candidates) {
		Bundle b = new Bundle();
		// The first candidate becomes the shown text, and the others supply the word suggestions.
		b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<String>(Arrays.asList(candidates)));
		recognizer().triggerOnResults(b);
		idle();
	}

	private static AlertDialog latest() {
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static DynamicEditText field() {
		// The field and the suggestions are looked up in the latest AlertDialog, so these helpers
		// fail once another dialog has opened on top.
		return (DynamicEditText) latest().findViewById(R.id.s2t_dialog_edittext);
	}

	private static TextView suggestion(int id) {
		return (TextView) latest().findViewById(id);
	}

	/** Taps the edit field at index, then the suggestion view id. */
	private static void tapWordThen(int index, int id) {
		// Setting the selection stands for the tap: the cursor index picks the word that the
		// suggestions refer to.
		field().setSelection(index);
		suggestion(id).performClick();
		idle();
	}

	private static String shown() {
		return field().getText().toString();
	}

	@Test
	public void firstTapAsksTheSpeechAppForLanguagesSavesTheChoiceAndStarts() {
		setLanguage("", false);
		speechApp("en-US", "fr-FR", "en-US", "he-IL");
		tapS2T();
		AlertDialog prompt = latest();
		assertTrue(shadowOf(prompt).getMessage().toString().contains("en-US"));
		// The negative button of the language prompt is the one that changes the language.
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // change language
		idle();
		ShadowAlertDialog list = shadowOf(latest());
		// Names are sorted: fr-FR, en-US, he-IL become English (United States), French (France),
		// Hebrew (Israel), so index 2 is Hebrew.
		assertEquals("Hebrew (Israel)", list.getItems()[2].toString());
		list.clickOnItem(2);
		idle();
		Prefs prefs = Prefs.update(app);
		assertEquals("he-IL", prefs.getS2TLanguage());
		assertTrue(prefs.isSelectedS2TLanguage());
		// not a well recognized language: the system recognizer is used, with a warning
		assertTrue(prefs.isUseS2TIntent());
		assertEquals(app.getString(R.string.toast_s2t_in_your_language_is_bad), ShadowToast.getTextOfLatestToast());
		// The system recognizer is started for a result with request code 1001 and carries the
		// chosen language.
		ShadowActivity.IntentForResult asked = shadowOf(dialog).getNextStartedActivityForResult();
		assertEquals(1001, asked.requestCode);
		assertEquals("he-IL", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
	}

	@Test
	@SuppressWarnings("deprecation")
	public void theLanguageCanBeChangedFromSettings() {
		speechApp("en-GB", "en-US", "fr-FR");
		UserSettingsActivity settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
		ListAdapter rows = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			// The row is found by identity in the root adapter and clicked through the list view,
			// the same way a user tap arrives.
			if (rows.getItem(i) == settings.findPreference("pref_s2t_language")) {
				settings.getListView().performItemClick(null, i, i);
			}
		}
		idle();
		// the saved language is offered first, without asking the speech app
		assertTrue(shadowOf(latest()).getMessage().toString().contains("en-US"));
		latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// The list title names the saved language.
		assertEquals(app.getString(R.string.dialog_s2t_select_language_list_title, "en-US"), shadowOf(latest()).getTitle().toString());
		shadowOf(latest()).clickOnItem(1); // French (France)
		idle();
		// Here en-US and fr-FR sort to English, French, so item 1 is French.
		assertEquals("fr-FR", Prefs.update(app).getS2TLanguage());
	}

	@Test
	public void noSpeechAppAnsweringLeavesTheLanguageUnchosen() {
		setLanguage("", false);
		tapS2T();
		// With no receiver, the language query goes unanswered: the test sees the connection-error
		// toast, the flag stays false and no recognizer is created.
		assertEquals(app.getString(R.string.connection_error), ShadowToast.getTextOfLatestToast());
		assertFalse(Prefs.update(app).isSelectedS2TLanguage());
		assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
	}

	@Test
	public void resultsOpenTheEditDialogWhereSuggestionsReplaceAndDeleteThenWhatsAppSends() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.start();
		try {
			// The steps live in editAndSend so that the finally block always stops the backend.
			editAndSend(backend);
		} finally {
			backend.stop();
		}
	}

	private void editAndSend(BackendStandIn backend) throws Exception {
		tapS2T();
		Intent listening = recognizer().getLastRecognizerIntent();
		// The in-app recognizer is asked for free-form speech in the saved language with more than
		// one result, because the suggestions come from the other candidates.
		assertEquals("en-US", listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		assertEquals(RecognizerIntent.LANGUAGE_MODEL_FREE_FORM, listening.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL));
		assertTrue(listening.getIntExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1) > 1);
		hear("call me at noon", "call me at new");
		// The best candidate is shown, then two spaces and the "[+]" marker.
		assertEquals("call me at noon  [+]", shown());
		// In "call me at noon", index 12 falls inside "noon" (characters 11–14), and text1 offers
		// the second candidate's word at that place, "new".
		tapWordThen(12, R.id.s2t_dialog_text1); // "noon" -> "new"
		assertTrue(shown().startsWith("call me at new "));
		// The next tap waits longer than S2TDialog.MIN_TIME_FOR_USER_ACTION_MILLI after the
		// previous one; the assertions that follow rely on that gap.
		Thread.sleep(S2TDialog.MIN_TIME_FOR_USER_ACTION_MILLI + 10);
		field().setSelection(6); // "me": both candidates agree, only delete and retry
		assertEquals(View.GONE, suggestion(R.id.s2t_dialog_text1).getVisibility());
		// For "me", text2 deletes the word, which leaves "call at new".
		tapWordThen(6, R.id.s2t_dialog_text2);
		assertTrue(shown().startsWith("call at new "));
		latest().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button sends the edited text through the com.whatsapp package, with the
		// text at the start of EXTRA_TEXT.
		Intent sent = shadowOf(dialog).getNextStartedActivity();
		assertEquals("com.whatsapp", sent.getPackage());
		assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).startsWith("call at new"));
		// the backend gets the sent text with the recognizer's candidates
		for (int i = 0; i < 200 && backend.getS2TResults().isEmpty(); i++) {
			Thread.sleep(25);
			idle();
		}
		SpeechToTextOptionsRequest results = backend.getS2TResults().get(0);
		assertEquals("call at new", results.getText());
		assertEquals("en-US", results.getLanguage());
		// The original candidates are reported unchanged, whatever edits were made.
		assertEquals(Arrays.asList("call me at noon", "call me at new"), Arrays.asList(results.getOriginalTexts()));
	}

	@Test
	public void theMarkerAndRetryRecordMoreAndJoinTheWordsInPlace() throws Exception {
		tapS2T();
		hear("hello world");
		// Putting the cursor after the last character lands on the marker, which starts another
		// recognition whose result goes in before the marker.
		field().setSelection(shown().length()); // the [+] marker
		idle();
		hear("again");
		assertEquals("hello world again  [+]", shown());
		// In "hello world again", index 8 is inside "world" (6–10); text3 retries, and the next
		// result "big" replaces only that word.
		tapWordThen(8, R.id.s2t_dialog_text3); // retry "world"
		hear("big");
		assertEquals("hello big again  [+]", shown());
		Thread.sleep(S2TDialog.MIN_TIME_FOR_USER_ACTION_MILLI + 10);
		// After the wait, index 6 is the start of "big". Deleting it leaves single spaces between
		// the remaining words.
		tapWordThen(6, R.id.s2t_dialog_text2); // delete "big", the cursor at its start
		assertEquals("hello again  [+]", shown());
	}

	@Test
	public void sentResultsReachTheCallerAndAFailedSendIsRetriedThenGivenUp() throws Exception {
		final List<Boolean> sent = new ArrayList<Boolean>();
		// No backend is running. Each round idles the main looper for 5 s of clock, so the delayed
		// retries run without real waiting.
		new SpeechToTextResultsManager(app, Prefs.get(app), sent::add).sendS2TResultsToServer("us", "en-US", "hi", new String[] { "hi" });
		for (int i = 0; i < 400 && sent.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		}
		assertEquals(Arrays.asList(false), sent); // the backend is down: four retries, then false
		BackendStandIn backend = new BackendStandIn();
		backend.start();
		try {
			// The same call with the backend up reports true. The list is shared, so its order
			// shows false, then true.
			new SpeechToTextResultsManager(app, Prefs.get(app), sent::add).sendS2TResultsToServer("us", "en-US", "hi", new String[] { "hi" });
			for (int i = 0; i < 200 && sent.size() < 2; i++) {
				Thread.sleep(25);
				idle();
			}
		} finally {
			backend.stop();
		}
		assertEquals(Arrays.asList(false, true), sent);
	}

	@Test
	public void languageNamesEqualButForCaseAreAllKeptWhenSorted() {
		List<String> names = new ArrayList<String>(Arrays.asList("b", "A", "a"));
		List<String> codes = new ArrayList<String>(Arrays.asList("1", "2", "3"));
		// The names sort ignoring case while "A" and "a" both stay, in their input order, and each
		// code moves with its name: "b"/"1" ends last.
		StringUtil.sortTwoJointStringListsByABC(names, codes, 0, 3);
		assertEquals(Arrays.asList("A", "a", "b"), names);
		assertEquals(Arrays.asList("2", "3", "1"), codes);
		// The range 1 to 4 sorts only indices 1–3, so "B","a","a" becomes "a","a","B" and "x"
		// stays first.
		assertEquals(Arrays.asList("x", "a", "a", "B"), StringUtil.sortStringListByABC(Arrays.asList("x", "B", "a", "a"), 1, 4));
	}

	@Test
	public void theSystemRecognizerIsUsedWhenSetAndItsResultsOpenTheEditDialog() {
		setLanguage("en-US", true);
		ComponentName speechApp = new ComponentName("com.example.speech", "Recognize");
		// An activity registered for ACTION_RECOGNIZE_SPEECH with the DEFAULT category lets the
		// recognizer intent resolve once checkActivities is on.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(speechApp);
		IntentFilter filter = new IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(speechApp, filter);
		shadowOf(app).checkActivities(true);
		tapS2T();
		ShadowActivity.IntentForResult asked = shadowOf(dialog).getNextStartedActivityForResult();
		assertEquals(1001, asked.requestCode);
		assertEquals("en-US", asked.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("see you soon")));
		// A result sent back with EXTRA_RESULTS opens the same edit dialog as the in-app
		// recognizer does.
		shadowOf(dialog).receiveResult(asked.intent, Activity.RESULT_OK, data);
		idle();
		assertEquals("see you soon  [+]", shown());
	}

	@Test
	public void withoutASystemRecognizerTheDeviceIsSaidNotToSupportIt() {
		setLanguage("en-US", true);
		shadowOf(app).checkActivities(true); // no activity answers the recognizer intent
		tapS2T();
		assertEquals(app.getString(R.string.error_not_supported_by_your_device), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsIsPremiumOnly() throws Exception {
		tapS2T();
		hear("running late");
		AlertDialog edit = latest();
		// On the default package the button is labelled premium-only, and clicking it opens the
		// premium offer instead of sending.
		assertEquals("Send by SMS\n(premium only)", edit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		edit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertNotSame(edit, latest());
		assertEquals(app.getString(R.string.premium_offer_title), shadowOf(latest()).getTitle().toString());
		assertNull(shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams());

		// After unlimited_lifetime is bought, smsRadio registers an SMS service so that SmsManager
		// can send.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.unlimited_lifetime, 0).set(app);
		smsRadio();
		tapS2T();
		hear("running late");
		assertEquals("Send by SMS", latest().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		latest().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		ShadowSmsManager.TextSmsParams sms = shadowOf(android.telephony.SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(NUMBER, sms.getDestinationAddress());
		assertEquals("running late", sms.getText());
	}

	/** The phone's SMS service, which SmsManager asks for the subscription to send on. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void smsRadio() throws Exception {
		// A dynamic proxy of the internal ISms interface answers asBinder with a new Binder, int
		// methods with 0, boolean methods with true and everything else with null. It is
		// registered as the "isms" binder service.
		Class isms = Class.forName("com.android.internal.telephony.ISms");
		Object service = Proxy.newProxyInstance(isms.getClassLoader(), new Class[] { isms },
				(proxy, m, args) -> m.getName().equals("asBinder") ? new Binder() : m.getReturnType() == int.class ? 0
						: m.getReturnType() == boolean.class ? (Object) true : null);
		ShadowServiceManager.addBinderService("isms", isms, (IInterface) service);
	}

	@Test
	public void recognizerErrorsShowTheirToastAndAClientErrorEndsQuietly() {
		tapS2T();
		// ERROR_NO_MATCH shows the try-again toast.
		recognizer().triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		idle();
		assertEquals(app.getString(R.string.error_try_again), ShadowToast.getTextOfLatestToast());
		// The count taken here lets the test check that ERROR_CLIENT after a second tap adds no
		// toast.
		int toasts = ShadowToast.shownToastCount();
		dialog.findViewById(R.id.vmdialog_btn_s2t_whatsapp).performClick();
		recognizer().triggerOnError(SpeechRecognizer.ERROR_CLIENT);
		idle();
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void engineOffersTheOtherCandidatesWordAndGreetsTheContact() {
		// The provider is registered under the contacts authority, so the engine's lookup of
		// NUMBER finds the single contact.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		S2TTextEditingEngine engine = new S2TTextEditingEngine(app, "Hi");
		// Before any results are set, the best result is empty.
		assertEquals("", engine.getBestResult());
		engine.setPhoneNumber(app, NUMBER);
		engine.setResults(Arrays.asList("meet at noon today", "Meet at noon to day", "meet at new today"));
		String text = "meet at noon today";
		// On the first word, with the contact known, the first suggestion is the greeting plus the
		// contact's first name; the last two arguments come back as the remaining entries.
		assertEquals(Arrays.asList("Hi Dana", "d", "r"), Arrays.asList(engine.getSuggestionList(text, 0, "meet", 0, 4, "d", "r")));
		// Cursor 9 lies in "noon" (8–12), and the third candidate has "new" at that place.
		assertEquals("new", engine.getSuggestionList(text, 9, "noon", 8, 12, "d", "r")[0]);
		// "today" gets "to" from the second candidate's "to day"; "at" is the same in every
		// candidate, so it gets "".
		assertEquals("to", engine.getSuggestionList(text, 14, "today", 13, 18, "d", "r")[0]);
		assertEquals("", engine.getSuggestionList(text, 6, "at", 5, 7, "d", "r")[0]);
		// no contact: the first word gets the other candidates' word, here none
		engine.setPhoneNumber(app, null);
		assertEquals("", engine.getSuggestionList(text, 0, "meet", 0, 4, "d", "r")[0]);
	}
}
