package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, which Robolectric does not have. One store serves
 * both authorities that the app uses: the older Contacts.People (a person is inserted by name, a
 * number under people/ID/phones) and ContactsContract (Contacts rows and CommonDataKinds.Phone
 * rows, these selected by CONTACT_ID = ?).
 */
public class ContactsStandIn extends ContentProvider {

    List<String> names = new ArrayList<>();
    List<Long> phoneContactIds = new ArrayList<>();
    List<String> phoneNumbers = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1) {
            names.add(values.getAsString(Contacts.People.NAME));
            return ContentUris.withAppendedId(uri, names.size());
        }
        // people/ID/phones
        phoneContactIds.add(Long.parseLong(path.get(1)));
        phoneNumbers.add(values.getAsString(Contacts.People.Phones.NUMBER));
        return ContentUris.withAppendedId(uri, phoneNumbers.size());
    }

    /**
     * Unlike the real contacts provider, projection and sortOrder are ignored and rows come in
     * insertion order, and any non-null selection is read as CONTACT_ID equal to selectionArgs[0].
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (uri.getPathSegments().get(0).equals("contacts")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (int i = 0; i < names.size(); i++) {
                long id = i + 1;
                cursor.addRow(new Object[]{id, names.get(i), phoneContactIds.contains(id) ? 1 : 0});
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER});
        for (int i = 0; i < phoneNumbers.size(); i++) {
            long id = phoneContactIds.get(i);
            if (selection == null || id == Long.parseLong(selectionArgs[0])) {
                cursor.addRow(new Object[]{id, phoneNumbers.get(i)});
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Changes nothing and returns 0, where the real provider deletes matching rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
