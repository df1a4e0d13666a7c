/*
 * Lists phone entries from the contacts provider, sorted by display name, and opens VMDialog for
 * the number that is tapped. onCreate wires the two buttons and calls refreshList, which rebuilds
 * allContacts from a cursor query and installs a fresh ContactAdapter over that list. Each row
 * shows the number, the name and an ID that Contact looks up lazily on first display and then
 * caches. A tap maps the row position to its Contact and starts VMDialog in a new, cleared task
 * with that number.
 */
package com.ixrotor.vmwidget.ui;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrotor.util.accessories.telephony.TelephonyBundleKeys;
import com.ixrotor.util.external.sharing.WhatsAppAccess;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.vmwidget.R;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends ListActivity {
	public static final String TAG = "ixrotor.ContactList";

	public static final int REQUEST_EDIT_CONTACT = 100;

	/**
	 * Stays null until refreshList runs; onListItemClick reads items through it, which works
	 * because onCreate fills the list before any tap can arrive.
	 */
	private ContactAdapter adapter = null;

	/**
	 * Replaced with a new list on each refresh rather than cleared, and the adapter holds this
	 * list as its backing data.
	 */
	private ArrayList<Contact> allContacts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_list);
		findViewById(R.id.whatsapp).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sendWhatsappToContact();
					}
				});
		findViewById(R.id.done).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Called last, after the buttons are wired, so the list is filled before the screen can be
		// used.
		refreshList();
	}

	protected void sendWhatsappToContact() {

	}

	/**
	 * The contact load must come first because the adapter is constructed over the allContacts
	 * list it produces.
	 */
	protected void refreshList() {
		initializePhoneContacts();
		this.adapter = new ContactAdapter(this, R.layout.contact_list_item,allContacts);
		setListAdapter(this.adapter);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Contact contact = adapter.getItem(position);
		openDialogForContact(contact);
	}

	private void openDialogForContact(Contact contact) {
		// notAnswered is false here, so VMDialog receives false for EXTRA_KEY_AFTER_CALL.
		startAppIntent( this,contact.getPhoneNumber(), false);
	}
	
	private void startAppIntent(Context context, String phoneNumber,
			boolean notAnswered) {
		Intent openUiIntent = new Intent(context,VMDialog.class);
		openUiIntent.putExtra(TelephonyBundleKeys.KEY_OPENED_BY_RECEIVER, true);
		// NEW_TASK together with CLEAR_TASK makes Android clear any existing task for VMDialog
		// before starting it.
		openUiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK );
		openUiIntent.putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, phoneNumber);
		openUiIntent.putExtra(VMDialog.EXTRA_KEY_AFTER_CALL, notAnswered);
		context.startActivity(openUiIntent);
	}

	/**
	 * A null number queries every phone row. Each row is one number, so a contact with two numbers
	 * gives two list entries. A null cursor leaves the list empty.
	 */
	private void initializePhoneContacts() {
		allContacts = new ArrayList<Contact>();
		Cursor cursor = getPhoneContactCursor(null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				PhoneContact phoneContact = getPhoneContactFromCursor(cursor);
				allContacts.add(new Contact(phoneContact));
			}
			cursor.close();
		}
	}

	/**
	 * With a null or empty number, both selection and arguments are null and every phone row is
	 * returned. Otherwise the rows are filtered to an exact NUMBER match, with the number bound
	 * through the ? placeholder, and to the phone MIME type. For example, "555" yields the
	 * selection NUMBER=? AND MIMETYPE equal to Phone.CONTENT_ITEM_TYPE, with arguments {"555"}.
	 */
	private Cursor getPhoneContactCursor(String phoneNumber) {
		String selection = StringUtil.isEmptyOrNull(phoneNumber) ? null : String.format(
				"%s=? AND %s='%s'", Phone.NUMBER, ContactsContract.Data.MIMETYPE,
				Phone.CONTENT_ITEM_TYPE);
		String[] selectionArgs = StringUtil.isEmptyOrNull(phoneNumber) ? null
				: new String[] { phoneNumber };

		String sortOrder = Phone.DISPLAY_NAME;
		ContentResolver cr = getContentResolver();
		String[] projection = { Phone.NUMBER, Phone.CONTACT_ID,
				Phone.DISPLAY_NAME, Phone.PHOTO_ID };
		return cr.query(Phone.CONTENT_URI, projection, selection, selectionArgs,
				sortOrder);
	}

	private PhoneContact getPhoneContactFromCursor(Cursor cursor) {
		// Columns are looked up by name, so their order in the projection does not matter, but
		// each one read here must be in that projection.
		String phone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
		String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
		long contactId = cursor.getLong(cursor.getColumnIndex(Phone.CONTACT_ID));
		return new PhoneContact(name, phone, contactId);
	}

	/**
	 * Plain holder for one phone row; only contactId can change after construction.
	 */
	public static class PhoneContact {
		private String name;

		private String phoneNumber;

		private long contactId;

		public PhoneContact(String name, String phoneNumber, long contactId) {
			super();
			this.name = name;
			this.phoneNumber = phoneNumber;
			this.contactId = contactId;
		}

		public String getName() {
			return name;
		}

		public String getPhoneNumber() {
			return phoneNumber;
		}

		public long getContactId() {
			return contactId;
		}

		public void setContactId(long contactId) {
			this.contactId = contactId;
		}

	}

	/**
	 * A non-static inner class, so getWhatsappId can pass the enclosing activity as its Context.
	 */
	private class Contact extends PhoneContact {
		private String whatsappId = null;

		public Contact(String name, String phoneNumber, long contactId) {
			super(name, phoneNumber, contactId);
		}

		public Contact(PhoneContact phoneContact) {
			super(phoneContact.getName(), phoneContact.getPhoneNumber(),
					phoneContact.getContactId());

		}

		/**
		 * Null means the lookup has not run yet. If the lookup itself returns null, it runs again
		 * on the next call.
		 */
		public String getWhatsappId() {
			if (whatsappId == null) {
				whatsappId = WhatsAppAccess.getWhatsAppIdFromPhoneNum(getPhoneNumber(),
						ContactListActivity.this, R.array.country_codes);
			}
			return whatsappId;
		}
	}

	private class ContactAdapter extends ArrayAdapter<Contact> {

		public ContactAdapter(Context context, int textViewResourceId,
				List<Contact> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View view = v;
			// Reuses the recycled row when one is passed in and inflates a new one only when it is
			// null.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.contact_list_item, null);
			}
			Contact contact = getItem(position);
			TextView phone = (TextView) view.findViewById(R.id.phone_number);
			phone.setText(contact.getPhoneNumber());

			TextView whatsapp_id = (TextView) view.findViewById(R.id.whatsapp_id);
			// The first bind of each row triggers the lazy lookup inside getView; later binds
			// reuse the cached value.
			whatsapp_id.setText(contact.getWhatsappId());

			TextView name = (TextView) view.findViewById(R.id.name);
			name.setText(contact.getName());

			return view;
		}

	}

}
