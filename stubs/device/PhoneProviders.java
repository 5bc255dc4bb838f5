// Stand-in for the device's contacts (com.android.contacts) and call-log (call_log) providers, over in-memory SQLite.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * One instance serves one authority. Contacts: raw_contacts (a raw contact is its own contact, lookup key
 * "lookup" + id), data rows (the name row's data1 is the display name), data/phones, phone_lookup/NUMBER
 * (matched on the digits of the number). Call log: calls. Queries take the caller's projection,
 * selection, arguments and sort order. Whoever plays the device installs one per authority, for example
 * Robolectric.setupContentProvider(PhoneProviders.class, PhoneProviders.CONTACTS).
 */
public class PhoneProviders extends ContentProvider {

    public static final String CONTACTS = "com.android.contacts";
    public static final String CALL_LOG = "call_log";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT, digits TEXT)");
        db.execSQL("CREATE VIEW data_view AS SELECT d._id, d.raw_contact_id, d.raw_contact_id AS contact_id, d.mimetype,"
                + " d.data1, d.data2, d.digits, 'lookup' || d.raw_contact_id AS lookup, (SELECT n.data1 FROM data n"
                + " WHERE n.raw_contact_id = d.raw_contact_id AND n.mimetype = 'vnd.android.cursor.item/name') AS display_name"
                + " FROM data d");
        db.execSQL("CREATE VIEW phone_lookup AS SELECT DISTINCT contact_id AS _id, display_name, lookup, digits"
                + " FROM data_view WHERE mimetype = '" + PHONE + "'");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, name TEXT, type INTEGER,"
                + " duration INTEGER, date INTEGER, subscription_id TEXT)");
        return true;
    }

    private static String digits(String number) {
        return number == null ? null : number.replaceAll("[^0-9]", "");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String path = uri.getPath();
        if (path.equals("/calls")) {
            return db.query("calls", projection, selection, args, null, null, sortOrder);
        } else if (path.equals("/data")) {
            return db.query("data_view", projection, selection, args, null, null, sortOrder);
        } else if (path.equals("/data/phones")) {
            String where = "mimetype = '" + PHONE + "'" + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("data_view", projection, where, args, null, null, sortOrder);
        } else if (path.startsWith("/phone_lookup/")) {
            // Only numbers with exactly the same digits match, so a number written with a country
            // code misses one stored without it; the device's provider compares numbers more
            // loosely.
            return db.query("phone_lookup", projection, "digits = ?",
                    new String[]{digits(uri.getLastPathSegment())}, null, null, sortOrder);
        }
        throw new IllegalArgumentException("Unknown uri " + uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String path = uri.getPath();
        String table;
        if (path.equals("/calls")) {
            table = "calls";
        } else if (path.equals("/raw_contacts")) {
            table = "raw_contacts";
        } else if (path.equals("/data")) {
            table = "data";
            values = new ContentValues(values);
            if (PHONE.equals(values.getAsString("mimetype"))) {
                values.put("digits", digits(values.getAsString("data1")));
            }
        } else {
            throw new IllegalArgumentException("Unknown uri " + uri);
        }
        long id = db.insertOrThrow(table, table.equals("raw_contacts") ? "account_type" : null, values);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public String getType(Uri uri) {
        // Gives no MIME type for any uri, unlike the device's providers.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Rows can't be changed or removed here, unlike on a device.
        throw new UnsupportedOperationException("update " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException("delete " + uri);
    }
}
