package com.ixrotor.util.accessories.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.PhoneNumberUtils;

import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;

/**
 * Looks up device contacts by phone number through the Android contacts provider.
 * getPhoneContactCursor first queries for an exact number match. If that finds nothing, it scans
 * every phone row, compares numbers loosely with PhoneNumberUtils.compare, and queries again by
 * the contact id of the first match. isInContactList and getPhoneContactName read the first row of
 * the cursor it returns, giving a contact id or a display name.
 */
public class ContactsProvider {

    private static final String TAG = "ixrotor.ContactsProvider";

    /**
     * Returns -1 when no cursor comes back or it has no rows; when a cursor is returned it is
     * closed here before returning.
     */
    public static long isInContactList(String number, Context context) {
        Log.d(TAG, "start isInContactList");
        long contactId = -1;
        String[] projection = new String[] { Phone.CONTACT_ID };
        Cursor phonesCursor = getPhoneContactCursor(context, number,
                projection, false);
        if (phonesCursor != null) {
            if (phonesCursor.moveToFirst()) {
                contactId = phonesCursor.getLong(phonesCursor
                        .getColumnIndex(Phone.CONTACT_ID));
            }
            phonesCursor.close();
        }
        return contactId;
    }

    public static String getPhoneContactName(Context context, String phoneNumber) {
        String name = null;
        String[] projection = new String[] { Phone.DISPLAY_NAME };
        Cursor phonesCursor = getPhoneContactCursor(context, phoneNumber,
                projection, false);
        // Takes the display name from the first matching row; null is returned when nothing
        // matches.
        if ((phonesCursor != null) && (phonesCursor.moveToFirst())) {
            name = phonesCursor.getString(phonesCursor
                    .getColumnIndex(Phone.DISPLAY_NAME));
            Log.d(TAG, "found name for phone number " + phoneNumber + " name="
                    + name);
            phonesCursor.close();
        } else {
            Log.d(TAG, "not found name for phone number " + phoneNumber);
        }
        return name;
    }

    /**
     * When StringUtil.isEmptyOrNull reports telNum as empty, no selection is applied and every
     * phone row is returned. The fallback scan below relies on this to fetch all numbers.
     */
    public static Cursor getPhoneContactCursor(Context c, String telNum,
            String[] projection, boolean sortByName) {
        boolean isPhoneNumPresent = !StringUtil.isEmptyOrNull(telNum);
        String selection = null;
        if (isPhoneNumPresent) {
            // The number is bound as a selection argument, while the MIME type constant is written
            // into the selection as a quoted literal.
            String wherePhoneNumber = Phone.NUMBER + "=?";
            String whereIsPhone = ContactsContract.CommonDataKinds.Phone.MIMETYPE
                    + "='"
                    + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                    + "'";
            selection = String.format("%s AND %s", wherePhoneNumber,
                    whereIsPhone);
        }
        String[] selectionArgs = isPhoneNumPresent ? new String[] { telNum }
                : null;
        // A null sort order leaves the provider's default ordering.
        String sortOrder = sortByName ? Phone.DISPLAY_NAME : null;

        ContentResolver cr = c.getContentResolver();
        Cursor cursor = cr.query(Phone.CONTENT_URI, projection, selection,
                selectionArgs, sortOrder);
        // moveToFirst both tests for rows and leaves a non-empty cursor on its first row for the
        // caller.
        if ((cursor == null) || (!cursor.moveToFirst())) {
            if (cursor != null) {
                cursor.close();
            }
            if (telNum != null) {
                // No exact match: compare against every stored phone number
                String[] numberAndIdProjection = { ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.CONTACT_ID };
                // The recursive call passes a null number, so it cannot fall back again, and the
                // recursion stops after one level.
                Cursor phonesCursor = getPhoneContactCursor(c, null, numberAndIdProjection, false);
                if (phonesCursor != null) {
                    // Rewinds because the recursive call left this cursor on its first row;
                    // without this the first moveToNext would skip that row.
                    phonesCursor.moveToPosition(-1);
                    while (phonesCursor.moveToNext()) {
                        String number = phonesCursor.getString(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        // The first stored number that compares loosely equal to telNum wins, and
                        // the scan stops there.
                        if (PhoneNumberUtils.compare(number, telNum)) {
                            Log.d(TAG, "in contact list <" + telNum + "> <"
                                    + number + ">");
                            long contactId = phonesCursor.getLong(phonesCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                            phonesCursor.close();
                            // Queries again by contact id so the result uses the caller's
                            // projection. It returns every phone row of that contact, not only the
                            // matched number, and the caller must close it.
                            cursor = getPhoneContactCursor(c, contactId,
                                    projection, false);
                            return cursor;
                        }
                    }
                    Log.d(TAG, "not in contact list");
                    phonesCursor.close();
                    // With no loose match, the scan cursor is closed and null is returned.
                    return null;
                }
                cursor = null;
            } else {
                cursor = null;
            }
        }
        return cursor;
    }

    /**
     * Returns every phone row belonging to one contact, with the id bound as a string argument.
     * The cursor is not moved, and a null query result is passed straight back.
     */
    public static Cursor getPhoneContactCursor(Context c, long contactId,
            String[] projection, boolean sortByName) {
        String whereContactId = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
                + "=?";
        String wherePhoneType = ContactsContract.CommonDataKinds.Phone.MIMETYPE
                + "='"
                + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
                + "'";
        String selection = String.format("%s AND %s", whereContactId,
                wherePhoneType);
        String selectionArgs[] = new String[] { contactId + "" };
        String sortOrder = sortByName ? Phone.DISPLAY_NAME : null;

        ContentResolver cr = c.getContentResolver();
        return cr.query(Phone.CONTENT_URI, projection, selection,
                selectionArgs, sortOrder);
    }

}
