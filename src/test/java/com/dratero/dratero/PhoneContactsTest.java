/*
 * Runs the phone and contacts channel methods against the PhoneProviders content providers, which
 * stand in for the device's contacts and call log. The tests fill them with contacts and call log
 * rows, then call methods through ask. rows flattens each list reply into a string for comparison.
 * Setup registers the providers and grants all three permissions before launching the activity.
 * Tests then deny a permission to check that the method returns an empty or false value instead of
 * an error. The call-log permission request is completed by feeding the permission screen's result
 * back to the activity through answer.
 */
package com.dratero.dratero;

import static com.dratero.dratero.AppHarness.PHONE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import device.PhoneProviders;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;

import host.MethodCallReply;

@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

    static final String CONTACTS = "com.dratero/contacts";
    static final String READ_CALL_LOG = "android.permission.READ_CALL_LOG";
    static final String[] ALL = {READ_CALL_LOG, "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
    Application app;
    ContentResolver resolver;
    MainActivity activity;

    @Before
    public void setUp() {
        AppHarness.reset();
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        // Both authorities are served by PhoneProviders, so the app's resolver queries reach the
        // rows the tests insert.
        Robolectric.setupContentProvider(PhoneProviders.class, PhoneProviders.CONTACTS);
        Robolectric.setupContentProvider(PhoneProviders.class, PhoneProviders.CALL_LOG);
        shadowOf(app).grantPermissions(ALL);
        // Launched last so the channels see the providers and permissions from the start.
        activity = AppHarness.launch(AppHarness.launcherIntent());
    }

    /** A contact as the device holds it: a raw contact, its name row and data rows (mimetype suffix, data1). */
    long contact(String name, String... rows) {
        ContentValues raw = new ContentValues();
        raw.putNull("account_type");
        // The provider returns the new row's URI; its last path segment is the raw contact id that
        // data rows refer to.
        long id = Long.parseLong(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        row(id, "name", name);
        for (int i = 0; i < rows.length; i += 2) {
            row(id, rows[i], rows[i + 1]);
        }
        return id;
    }

    void row(long id, String kind, String value) {
        ContentValues v = new ContentValues();
        v.put("raw_contact_id", id);
        // A suffix such as "phone_v2" becomes "vnd.android.cursor.item/phone_v2". contact writes
        // the name row with the suffix "name".
        v.put("mimetype", "vnd.android.cursor.item/" + kind);
        v.put("data1", value);
        resolver.insert(ContactsContract.Data.CONTENT_URI, v);
    }

    void call(String number, String name, int type, long duration, long date) {
        ContentValues v = new ContentValues();
        v.put("number", number);
        v.put("name", name);
        v.put("type", type);
        v.put("duration", duration);
        v.put("date", date);
        resolver.insert(CallLog.Calls.CONTENT_URI, v);
    }

    Object ask(String channel, String method, Object... args) {
        MethodCallReply reply = AppHarness.call(activity, channel, method, args);
        // Fails, naming the method, if the reply never came or was an error; a request still
        // waiting on the user cannot go through here.
        assertTrue(method, reply.replied && reply.errorCode == null);
        return reply.value;
    }

    /** The given keys of each row, joined with '|'. */
    static String rows(Object list, String... keys) {
        // Two rows with keys a and b give "a1|b1| a2|b2|". A missing key prints "null", and the
        // final space is trimmed.
        StringBuilder out = new StringBuilder();
        for (Object row : (List<?>) list) {
            for (String key : keys) {
                out.append(((Map<?, ?>) row).get(key)).append('|');
            }
            out.append(' ');
        }
        return out.toString().trim();
    }

    /** Answers the waiting permission request as Android does, through the permission screen's result. */
    void answer(int grant) {
        // Delivers the permission screen's result, with result code -1, to the activity that
        // started it. The extras carry READ_CALL_LOG and the given grant value.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, -1, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{READ_CALL_LOG})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{grant}));
    }

    @Test
    public void callLogPermissionRequestWaitsForTheResult() {
        // With the permission denied, a request stays open until the result arrives. The test
        // expects it under request code 4107.
        shadowOf(app).denyPermissions(READ_CALL_LOG);
        assertEquals(false, ask(PHONE, "hasCallLogPermission"));
        MethodCallReply first = AppHarness.call(activity, PHONE, "requestCallLogPermission");
        assertFalse(first.replied);
        assertEquals(4107, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A second request while one waits is refused with call_log_permission_busy, not queued.
        assertEquals("call_log_permission_busy", AppHarness.call(activity, PHONE, "requestCallLogPermission").errorCode);
        // The result completes the first request with false.
        answer(-1);
        assertEquals(false, first.value);

        MethodCallReply second = AppHarness.call(activity, PHONE, "requestCallLogPermission");
        shadowOf(app).grantPermissions(READ_CALL_LOG);
        // Granting, then answering with 0, completes the request with true. Once granted, a new
        // request answers true at once.
        answer(0);
        assertEquals(true, second.value);
        assertEquals(true, ask(PHONE, "hasCallLogPermission"));
        assertEquals(true, ask(PHONE, "requestCallLogPermission"));
    }

    @Test
    public void callLogRowsNewestFirstNamedFromContacts() {
        // The saved "+1 555-0101" matches the log's "+15550101", so that row is named "Zed Ray".
        // "Carl" is kept as logged, and an empty logged name becomes null.
        contact("Zed Ray", "phone_v2", "+1 555-0101");
        call("+15550101", null, 1, 30, 1000);
        call("5550303", "Carl", 3, 0, 3000);
        call("5550202", "", 2, 0, 2000);
        call(" ", "Blank", 1, 9, 4000);
        String keys[] = {"number", "name", "type", "status", "duration"};
        // Rows come newest first by date: 3000, 2000, then 1000. The row numbered " " is left out,
        // and type 3 reads INCOMING and MISSED.
        assertEquals("5550303|Carl|INCOMING|MISSED|0| 5550202|null|OUTGOING|NO_ANSWER|0| +15550101|Zed Ray|INCOMING|COMPLETED|30|",
                rows(ask(PHONE, "getSystemCallLogs", "limit", 10, "offset", 0), keys));
        // The offset counts the blank-number row as well: offset 1 skips the date-4000 row, which
        // is dropped anyway, leaving 3000 and 2000.
        assertEquals("5550303| 5550202|", rows(ask(PHONE, "getSystemCallLogs", "limit", 2, "offset", 1), "number"));
        shadowOf(app).denyPermissions(READ_CALL_LOG);
        // Without READ_CALL_LOG the reply is an empty list, not an error.
        assertEquals(List.of(), ask(PHONE, "getSystemCallLogs", "limit", 10, "offset", 0));
    }

    @Test
    public void deviceContextReportsTheDevice() {
        ShadowBuild.setManufacturer("  ");
        ShadowBuild.setModel(" Px 9 ");
        // Level 45 on scale 50 is expected as 45 * 100 / 50 = 90 percent, and status 2 as
        // charging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50).putExtra("status", 2));
        ShadowTelephonyManager phone = shadowOf(app.getSystemService(TelephonyManager.class));
        phone.setNetworkOperatorName(" Telco ");
        phone.setDataNetworkType(13);
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(List.of(
                SubscriptionInfoBuilder.newBuilder().setId(7).setSimSlotIndex(1).setDisplayName(" Work ").setCarrierName("Telco").buildSubscriptionInfo(),
                SubscriptionInfoBuilder.newBuilder().setId(8).setSimSlotIndex(0).setDisplayName("Home").buildSubscriptionInfo()));
        Map<?, ?> context = (Map<?, ?>) ask(PHONE, "getDeviceContext");
        // The blank manufacturer becomes "" and the padded model and operator name are trimmed.
        assertEquals("", context.get("manufacturer"));
        assertEquals("Px 9", context.get("device_label"));
        assertEquals(90, context.get("battery_level_pct"));
        assertEquals(true, context.get("battery_is_charging"));
        assertEquals("4G", context.get("network_type"));
        assertEquals("Telco", context.get("carrier_name"));
        // Subscriptions keep the order given, not slot order; display names are trimmed and a
        // missing carrier name is null.
        assertEquals("7|1|Work|Telco| 8|0|Home|null|", rows(context.get("telephony_ids"), "subscription_id", "slot_index", "display_name", "carrier_name"));
    }

    @Test
    public void listContactsInNameOrderOncePerNumber() {
        // Zed's "+1 555-0101" and Amy's "+15550101" are the same number. It is listed once, under
        // Amy, who comes first by name. "n/a" is not listed, and Zed keeps "555 0909" with his
        // email and company.
        contact("Zed Ray", "phone_v2", "+1 555-0101", "phone_v2", "555 0909", "email_v2", "zed@x.org", "organization", "Acme");
        contact("Amy Bo", "phone_v2", "+15550101", "phone_v2", "n/a");
        String keys[] = {"name", "number", "email", "company"};
        assertEquals("Amy Bo|+15550101|null|null| Zed Ray|555 0909|zed@x.org|Acme|", rows(ask(CONTACTS, "listContacts"), keys));
        // limit cuts the name-ordered list, so only the first contact remains.
        assertEquals("Amy Bo|", rows(ask(CONTACTS, "listContacts", "limit", 1), "name"));
        shadowOf(app).denyPermissions("android.permission.READ_CONTACTS");
        assertEquals(List.of(), ask(CONTACTS, "listContacts"));
    }

    @Test
    public void lookupNameBySavedNumber() {
        contact("Amy Bo", "phone_v2", "555-0202");
        contact("Zed Ray", "phone_v2", "+1 555 0101");
        // Lookup compares numbers without formatting: "(555) 0202" finds "555-0202" and
        // "+15550101" finds "+1 555 0101". Unknown or blank numbers, or a denied permission, give
        // null.
        assertEquals("Amy Bo", ask(CONTACTS, "lookupName", "number", "(555) 0202"));
        assertEquals("Zed Ray", ask(CONTACTS, "lookupName", "number", "+15550101"));
        assertNull(ask(CONTACTS, "lookupName", "number", "5559999"));
        assertNull(ask(CONTACTS, "lookupName", "number", " "));
        shadowOf(app).denyPermissions("android.permission.READ_CONTACTS");
        assertNull(ask(CONTACTS, "lookupName", "number", "5550202"));
    }

    @Test
    public void saveContactWritesTheProvider() {
        // Names are trimmed and company is optional. A blank name, or missing WRITE_CONTACTS,
        // gives false and writes nothing, as the final listing shows.
        assertEquals(true, ask(CONTACTS, "saveContact", "name", " New One ", "number", "555-0404", "company", "Co"));
        assertEquals(true, ask(CONTACTS, "saveContact", "name", "Plain", "number", "5550505"));
        assertEquals(false, ask(CONTACTS, "saveContact", "name", " ", "number", "5550606"));
        shadowOf(app).denyPermissions("android.permission.WRITE_CONTACTS");
        assertEquals(false, ask(CONTACTS, "saveContact", "name", "Denied", "number", "5550707"));
        assertEquals("New One|555-0404|Co| Plain|5550505|null|", rows(ask(CONTACTS, "listContacts"), "name", "number", "company"));
    }

    @Test
    public void editOpensTheKnownContactElseInsert() {
        long id = contact("Amy Bo", "phone_v2", "555-0202");
        // A saved number opens ACTION_EDIT on the contact's lookup URI. The test builds it from
        // the id and the key "lookup" plus the id.
        ask(CONTACTS, "openEditContact", "number", "5550202");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        assertEquals(ContactsContract.Contacts.getLookupUri(id, "lookup" + id), edit.getData());
        for (String method : new String[]{"openEditContact", "openAddContact"}) {
            // An unknown number is trimmed and opens ACTION_INSERT with it as the phone extra, for
            // both open methods.
            ask(CONTACTS, method, "number", " 5559999 ");
            Intent insert = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_INSERT, insert.getAction());
            assertEquals("5559999", insert.getStringExtra("phone"));
        }
        // An empty number also falls back to inserting.
        ask(CONTACTS, "openEditContact", "number", "");
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
