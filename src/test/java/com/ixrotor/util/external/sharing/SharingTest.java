/*
 * Robolectric tests for contact lookup, WhatsApp ids, feedback mail, and sending from the dialog
 * by WhatsApp or SMS. setUp installs a WhatsApp package with a launcher activity and registers an
 * isms binder proxy so SmsManager can be called. It also sets up a free user with intent-based
 * English speech-to-text, sets the network country, and backs the contacts authority with
 * ContactsHost, which holds one contact with a WhatsApp raw contact and one without. Tests drive
 * VMDialog through intents and clicks, take started activities off the shadow application's queue
 * in order, and idle the main looper after each step so that posted work runs.
 */
package com.ixrotor.util.external.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Binder;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.provider.Telephony;
import android.speech.RecognizerIntent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.ixrotor.util.accessories.contacts.ContactsProvider;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.permission.VMActionLog;
import com.ixrotor.vmwidget.ui.ContactListActivity;
import com.ixrotor.vmwidget.ui.FeedbackActivity;
import com.ixrotor.vmwidget.ui.VMDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs that reach WhatsApp, the SMS radio, the mail app and the Play store. The device's part
 * (contacts provider, network country, installed WhatsApp) is played here.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
	/** Local number with a leading 0 in Israel; WhatsApp knows it. */
	static final String LOCAL = "054-123-4567";
	/**
	 * The id expected for LOCAL: the country prefix for the network country, then LOCAL's digits
	 * without the leading 0, then the WhatsApp suffix.
	 */
	static final String LOCAL_ID = "972541234567@s.whatsapp.net";
	/** International number WhatsApp does not know. */
	static final String NO_WA = "+1 (212) 555-0100";

	private Application app;

	/** The contacts provider of the device: phone rows and WhatsApp's raw contacts, in SQLite. */
	public static class ContactsHost extends ContentProvider {
		/**
		 * Every cursor the provider hands out is kept here so a test can check that the app closed
		 * it; the list is static and is cleared by the test that reads it.
		 */
		static final List<Cursor> answered = new ArrayList<Cursor>();
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory database (null path), fresh for each provider instance.
			db = SQLiteDatabase.create(null);
			// Column names match the ContactsContract keys used for inserts; Phone.NUMBER is
			// data1.
			db.execSQL("CREATE TABLE phones (data1, contact_id INTEGER, display_name, photo_id, mimetype)");
			db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, account_type, sync1)");
			return true;
		}

		private String table(Uri uri) {
			// Phone and raw-contact URIs both arrive here: paths under /raw_contacts go to
			// raw_contacts, and everything else goes to phones.
			return uri.getPath().startsWith("/raw_contacts") ? "raw_contacts" : "phones";
		}

		@Override
		public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
			// Projection, selection and order go straight to SQLite, with no grouping.
			Cursor c = db.query(table(uri), p, sel, args, null, null, order);
			answered.add(c);
			return c;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the URI with the new row id appended; SQLite's insert gives -1 when it
			// fails.
			return Uri.withAppendedPath(uri, "" + db.insert(table(uri), null, values));
		}

		@Override
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }

		@Override
		public int delete(Uri u, String s, String[] a) { return 0; }

		@Override
		public String getType(Uri uri) { return null; }
	}

	/**
	 * Adds one phone row. When a WhatsApp id is given, it also adds a raw contact of WhatsApp's
	 * account type that carries only that id in sync1, with no contact id.
	 */
	private void contact(long id, String name, String number, String whatsAppId) {
		ContentValues phone = new ContentValues();
		phone.put(Phone.NUMBER, number);
		phone.put(Phone.CONTACT_ID, id);
		phone.put(Phone.DISPLAY_NAME, name);
		phone.put(Phone.MIMETYPE, Phone.CONTENT_ITEM_TYPE);
		app.getContentResolver().insert(Phone.CONTENT_URI, phone);
		if (whatsAppId != null) {
			ContentValues raw = new ContentValues();
			raw.put(RawContacts.ACCOUNT_TYPE, "com.whatsapp");
			raw.put(RawContacts.SYNC1, whatsAppId);
			app.getContentResolver().insert(RawContacts.CONTENT_URI, raw);
		}
	}

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		Host.pointAppAtThisMachine();
		// WhatsApp is installed, with its launcher screen
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		PackageInfo whatsApp = new PackageInfo();
		whatsApp.packageName = "com.whatsapp";
		// The package plus a launcher activity lets a launch intent for WhatsApp resolve, which
		// the plain-WhatsApp fallback needs.
		pm.installPackage(whatsApp);
		ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		// the SMS radio's service: only its preferred subscription is asked for
		ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(
				ISms.class.getClassLoader(), new Class<?>[] { ISms.class }, (proxy, m, a) -> m.getName().equals("asBinder") ? new Binder()
						: m.getReturnType() == boolean.class ? (Object) false : (Object) 1));
		// Free user on the default package; the premium tests overwrite it.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.default_user, 0).set(app);
		Prefs prefs = Prefs.update(app);
		prefs.setIxrotorId(42L);
		// Speech settings are preset so that dictate finds the speech button starting a
		// RecognizerIntent activity.
		prefs.setHasSelectedS2TLanguage(true);
		prefs.setS2TLanguage("en");
		prefs.setUseS2TIntent(true);
		prefs.save(app);
		// The network country decides how a local number becomes an international WhatsApp id.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkCountryIso("il");
		// Registered before the contacts are inserted, so the Phone and RawContacts URIs below
		// reach ContactsHost.
		Robolectric.setupContentProvider(ContactsHost.class, "com.android.contacts");
		contact(1, "Dana", LOCAL, LOCAL_ID);
		contact(2, "Bob", NO_WA, null);
	}

	private Intent nextStarted() {
		// Pops the next started activity from the shadow queue, or null when none are left; each
		// call uses one up.
		return shadowOf(app).getNextStartedActivity();
	}

	/** Bodies the app wrote to the SMS sent box. */
	private List<String> sentBox() {
		List<String> bodies = new ArrayList<String>();
		// Only inserts into the SMS sent box count; contact inserts are skipped.
		for (ShadowContentResolver.InsertStatement i : shadowOf(app.getContentResolver()).getInsertStatements()) {
			if (i.getUri().equals(Telephony.Sms.Sent.CONTENT_URI)) {
				bodies.add(i.getContentValues().getAsString(Telephony.Sms.BODY));
			}
		}
		return bodies;
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void contactListShowsWhatsAppIdsAndOpensTheDialogForATappedOne() {
		ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class).setup().get();
		ListView view = list.getListView();
		idle();
		// ordered by name: Bob, Dana
		View bob = view.getChildAt(0), dana = view.getChildAt(1);
		assertEquals("Dana", ((TextView) dana.findViewById(R.id.name)).getText().toString());
		assertEquals(LOCAL, ((TextView) dana.findViewById(R.id.phone_number)).getText().toString());
		assertEquals(LOCAL_ID, ((TextView) dana.findViewById(R.id.whatsapp_id)).getText().toString());
		// A number with no WhatsApp raw contact still gets an id built from its digits: +1 (212)
		// 555-0100 keeps its country code and becomes 12125550100 plus the suffix.
		assertEquals("12125550100@s.whatsapp.net",
				((TextView) bob.findViewById(R.id.whatsapp_id)).getText().toString());

		// Item 1 is the second row. The dialog gets the number exactly as stored, and the default
		// of true makes a missing after-call extra fail the check.
		shadowOf(view).performItemClick(1);
		Intent open = nextStarted();
		assertEquals(VMDialog.class.getName(), open.getComponent().getClassName());
		assertEquals(LOCAL, open.getStringExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER));
		assertFalse(open.getBooleanExtra(VMDialog.EXTRA_KEY_AFTER_CALL, true));
	}

	@Test
	public void contactLookupsCloseTheirCursors() {
		// Clears cursors left by earlier tests, since the list is static.
		ContactsHost.answered.clear();
		assertEquals(1, ContactsProvider.isInContactList(LOCAL, app));
		assertEquals("Dana", ContactsProvider.getPhoneContactName(app, "0541234567")); // stored with dashes
		// The two lookups make four queries between them, and each query must have closed its
		// cursor.
		assertEquals(4, ContactsHost.answered.size());
		for (Cursor c : ContactsHost.answered) {
			assertTrue(c.isClosed());
		}
	}

	@Test
	public void whatsAppIdRules() {
		// The 00 prefix counts as international: 0044 20 7946 0000 becomes 442079460000 plus the
		// suffix.
		assertEquals("442079460000@s.whatsapp.net",
				WhatsAppAccess.getWhatsAppIdFromPhoneNum("0044 20 7946 0000", app, R.array.country_codes));
		assertNull(WhatsAppAccess.getWhatsAppIdFromPhoneNum("", app, R.array.country_codes));
		// a local number in an unknown country has no international form
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkCountryIso("");
		assertNull(WhatsAppAccess.getWhatsAppIdFromPhoneNum(LOCAL, app, R.array.country_codes));
	}

	@Test
	public void feedbackSendsTheTypedTextByMail() {
		// Id 4242 is passed as the long extra, and the subject must contain both it and the app
		// name.
		Intent start = new Intent(app, FeedbackActivity.class).putExtra(FeedbackActivity.FEEDBACK_ID_LONG_EXTRA, 4242L);
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, start).setup().get();
		((EditText) feedback.findViewById(R.id.feedback_editText)).setText("The SMS button is great");
		feedback.findViewById(R.id.btn_send).performClick();

		Intent chooser = nextStarted();
		// The mail is offered through a chooser titled send_mail_title that wraps the send intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.send_mail_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("The SMS button is great", mail.getStringExtra(Intent.EXTRA_TEXT));
		String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
		assertTrue(subject, subject.contains("4242") && subject.contains(app.getString(R.string.app_name)));
		// The screen finishes once the mail is handed off.
		assertTrue(feedback.isFinishing());
	}

	private VMDialog dialog(String number, boolean afterCall) {
		// Builds a dialog for a number and after-call flag through the full setup (create, start,
		// resume).
		Intent intent = new Intent(app, VMDialog.class).putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, number)
				.putExtra(VMDialog.EXTRA_KEY_AFTER_CALL, afterCall);
		return Robolectric.buildActivity(VMDialog.class, intent).setup().get();
	}

	/** Taps the dialog's speech-to-text button; the recognizer hears text; the edit dialog opens. */
	private AlertDialog dictate(VMDialog d, String text) {
		d.findViewById(R.id.vmdialog_btn_s2t_whatsapp).performClick();
		// A start for result also goes onto the plain started queue, so the next line drops that
		// entry.
		Intent recognizer = shadowOf(d).getNextStartedActivityForResult().intent;
		nextStarted();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
		// The recognizer returns a result list holding just the given text.
		shadowOf(d).receiveResult(recognizer, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList(text))));
		idle();
		// Drains any further starts so that later nextStarted calls see only what the test itself
		// triggers.
		while (nextStarted() != null) {
			// the edit dialog may already have asked the recognizer for more
		}
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	@Test
	public void whatsAppButtonOpensTheContactsChatOrPlainWhatsApp() {
		VMDialog d = dialog(LOCAL, false);
		// For a contact with a WhatsApp id, the button opens a chat with SENDTO and smsto: plus
		// the digits, in the WhatsApp package; each use counts one sent text.
		d.findViewById(R.id.vmdialog_btn_whatsapp).performClick();
		Intent chat = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, chat.getAction());
		assertEquals("smsto:972541234567", chat.getDataString());
		assertEquals("com.whatsapp", chat.getPackage());
		assertEquals(1, VMActionLog.get(app).getSentText());

		// For a number without WhatsApp, the app shows a toast and opens WhatsApp's launcher
		// activity instead, still counting the action, for 2 in total.
		d = dialog(NO_WA, false);
		d.findViewById(R.id.vmdialog_btn_whatsapp).performClick();
		assertEquals(app.getString(R.string.vmdialog_nowhatsapp_toast), ShadowToast.getTextOfLatestToast());
		Intent plain = nextStarted();
		assertEquals(Intent.ACTION_MAIN, plain.getAction());
		assertEquals("com.whatsapp", plain.getComponent().getPackageName());
		assertEquals(2, VMActionLog.get(app).getSentText());
	}

	@Test
	public void firstAfterCallLaunchForAWhatsAppContactIsCentredOnce() {
		// The first after-call dialog for a number without WhatsApp stays at the top and leaves
		// onboarding unfinished.
		VMDialog d = dialog(NO_WA, true);
		assertEquals(Gravity.TOP, d.getWindow().getAttributes().gravity);
		assertFalse(Prefs.update(app).hasFinishedOnlineOnboarding());

		// The first one for a WhatsApp contact is centred and marks onboarding finished, so the
		// next is back at the top.
		d = dialog(LOCAL, true);
		assertEquals(Gravity.CENTER, d.getWindow().getAttributes().gravity);
		assertTrue(Prefs.update(app).hasFinishedOnlineOnboarding());
		assertEquals(Gravity.TOP, dialog(LOCAL, true).getWindow().getAttributes().gravity);
	}

	@Test
	public void dictatedTextGoesToWhatsAppWithTheCreditLineForFreeUsers() {
		AlertDialog edit = dictate(dialog(LOCAL, false), "see you at five");
		// The positive button sends by WhatsApp as plain text; for a free user, a space and the
		// credit line are added after the text.
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.whatsapp", send.getPackage());
		assertEquals("text/plain", send.getType());
		assertEquals("see you at five " + app.getString(R.string.get_vmwa_credit_vmwa),
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void dictatedTextGoesBySmsForPremiumThenRateUsLeadsToPlay() throws Exception {
		// Unlimited lifetime makes the user premium, and the first launch date moves back 4 days
		// (4 × 86,400,000 ms); with both set, the test expects a rate-us dialog after the SMS.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.unlimited_lifetime, 0).set(app);
		Prefs prefs = Prefs.update(app);
		prefs.setFirstLaunchDate(System.currentTimeMillis() - 4 * 86400000L);
		prefs.save(app);
		AlertDialog edit = dictate(dialog(LOCAL, false), "running late");
		// The negative button sends by SMS to the dialog's number, with no credit line for a
		// premium user.
		edit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals(LOCAL, sms.getDestinationAddress());
		assertEquals("running late", sms.getText());
		// the radio reports the message sent
		sms.getSentIntent().send(app, Activity.RESULT_OK, null);
		idle();
		// Only after the sent intent reports OK does the app show the success toast and write the
		// body to the sent box.
		assertEquals(app.getString(R.string.sharing_succeeded_to_send_sms), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("running late"), sentBox());

		// the rate-us follow-up: its positive button views the Play address
		AlertDialog rateUs = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(app.getString(R.string.rate_us_title), shadowOf(rateUs).getTitle().toString());
		// The rate-us positive button views the Play address.
		rateUs.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent play = nextStarted();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(app.getString(R.string.google_play_address_vmwa), play.getDataString());
	}

	@Test
	public void longSmsWithAFailedPartToastsTheFailureAndLogsNothing() throws Exception {
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.unlimited_lifetime, 0).set(app);
		// 41 words make 4 × 41 + 40 = 204 characters, more than one SMS can hold, so the text is
		// sent in two parts.
		StringBuilder text = new StringBuilder("word");
		for (int i = 0; i < 40; i++) text.append(" word");
		AlertDialog edit = dictate(dialog(LOCAL, false), text.toString());
		edit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		assertEquals(LOCAL, sms.getDestinationAddress());
		assertEquals(2, sms.getParts().size());
		// The first part reports a generic failure.
		sms.getSentIntents().get(0).send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		idle();
		assertNull(ShadowToast.getLatestToast()); // not before every part is reported
		sms.getSentIntents().get(1).send(app, Activity.RESULT_OK, null);
		idle();
		// One failed part makes the whole message a failure: the failure toast shows and nothing
		// is written to the sent box.
		assertEquals(app.getString(R.string.sharing_failed_to_send_sms), ShadowToast.getTextOfLatestToast());
		assertTrue(sentBox().isEmpty());
		assertEquals(edit, ShadowAlertDialog.getLatestDialog()); // no rate-us follow-up
	}
}
