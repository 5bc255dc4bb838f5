/*
 * Keeps the Flutter UI's window and the shared call state in step with the intents that start or
 * reuse this activity. onCreate and onNewIntent run the same sequence: update the call lock-screen
 * decision, update the sticky route flag, re-apply window flags, then copy selected extras into
 * CallStateUpdater's static map. The call step must come before setRouteWindowFlags because that
 * method reads callWantsLockScreen. Contact lookups query the system contacts provider and return
 * the first non-blank value or null. configureFlutterEngine publishes two channels through
 * CallStateUpdater's static fields under the same lock that guards its map.
 */
package com.dratero.dratero;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.WindowManager;

import callback.PermissionResultCallback;

import calldata.CallDataChannelHandler;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.calls.CallStateUpdater;
import app.calls.TelephonyChannelHandler;

import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;

/**
 * Flutter host activity.
 *
 * - Caches call-related intent extras into the static CallStateUpdater.
 * - Registers the MethodChannels used by Dart (phone, contacts, call_data, call_state, call_control, route_window).
 * - Contacts lookup: PhoneLookup by number.
 * - Sets lock-screen window flags for incoming calls and for route display.
 */
public final class MainActivity extends FlutterActivity {

	public static final int initialTab = 0;

	/**
	 * Sticky once true: intents only OR into it, so no intent in this class turns route tracking
	 * off again.
	 */
	public boolean routeTrackingActive;
	/**
	 * Written only by updateWindowFlagsForCall and read by setRouteWindowFlags, so a ringing call
	 * keeps lock-screen display even when no route is active.
	 */
	public boolean callWantsLockScreen;
	/**
	 * Used once: onRequestPermissionsResult calls it for request code 4107 and then clears it.
	 */
	public PermissionResultCallback pendingPermissionCallback;

    public final void updateWindowFlagsForCall(Intent intent) {
        String state = null;
        // Normalises the state before comparing, so an extra of " ringing " becomes "RINGING" and
        // matches.
        if (intent != null && (state = intent.getStringExtra("call_state")) != null && (state = StringsKt.trim(state).toString()) != null) {
			state = state.toUpperCase(Locale.ROOT);
        }
        // A null intent or a missing extra becomes the empty string, so the equals checks below
        // cannot be called on null.
        if (state == null) {
            state = "";
        }
        // Any one of the three conditions is enough; an intent with has_incoming_call=true counts
        // even when call_state is absent.
        boolean isRingingOrIncoming = (intent != null && intent.getBooleanExtra("has_incoming_call", false)) || state.equals("RINGING") || state.equals("ONSHOWINCOMINGCALLUI");
        // Kept so that setRouteWindowFlags leaves the lock-screen behaviour on for this call.
        this.callWantsLockScreen = isRingingOrIncoming;
        // On API 27 and above only the activity setters are changed here; older levels use the
        // window flags instead.
        if (Build.VERSION.SDK_INT >= 27) {
            this.setShowWhenLocked(isRingingOrIncoming);
            this.setTurnScreenOn(isRingingOrIncoming);
        } else if (isRingingOrIncoming) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.updateWindowFlagsForCall(this.getIntent());
        Intent intent = this.getIntent();
        // OR-ing with the current field keeps tracking on when a later intent lacks the extra.
        this.routeTrackingActive = (intent != null && intent.getBooleanExtra("route_tracking_active", false)) || this.routeTrackingActive;
        this.setRouteWindowFlags(this.routeTrackingActive);
		MainActivity.cacheIntentExtras(this.getIntent());
    }

	@Override
	public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
		this.updateWindowFlagsForCall(intent);
        // Same sticky rule as in onCreate, applied to the intent that reused this activity.
        this.routeTrackingActive = intent.getBooleanExtra("route_tracking_active", false) || this.routeTrackingActive;
        this.setRouteWindowFlags(this.routeTrackingActive);
		MainActivity.cacheIntentExtras(intent);
    }

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for any other request code are ignored and leave the pending callback in place.
		if (requestCode != 4107) {
			return;
		}
		// An empty grantResults counts as denied. Only the first permission's result is used.
		Integer firstResult = grantResults.length == 0 ? null : Integer.valueOf(grantResults[0]);
		boolean granted = firstResult != null && firstResult == PackageManager.PERMISSION_GRANTED;
		PermissionResultCallback callback = this.pendingPermissionCallback;
		if (callback != null) {
			callback.onResult(granted);
		}
		// Cleared even when it was null, so each stored callback gets at most one answer.
		this.pendingPermissionCallback = null;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Re-applies from the stored fields, so the window matches the route and call state each
		// time the activity returns to the foreground.
		this.setRouteWindowFlags(this.routeTrackingActive);
	}

	/**
	 * Only keys present in the intent are written; existing entries in callStateMap are
	 * overwritten but never removed, so values from earlier intents persist. An extra that is
	 * present but null is stored as null.
	 */
	public static void cacheIntentExtras(Intent intent) {
		if (intent != null) {
			Map<String, Object> map = new HashMap<>();
			boolean hasNewData = false;
			
			// Cache open_tab
			int openTabValue = intent.getIntExtra("open_tab", -1);
			// getIntExtra returns -1 when open_tab is missing, so absent or negative tabs are
			// skipped; open_tab=2 is stored as 2.
			if (openTabValue >= 0) {
				map.put("open_tab", openTabValue);
				hasNewData = true;
			}
			
			// Cache call_state
			if (intent.hasExtra("call_state")) {
				String callState = intent.getStringExtra("call_state");
				map.put("call_state", callState);
				hasNewData = true;
			}
			
			// Cache has_incoming_call
			if (intent.hasExtra("has_incoming_call")) {
				boolean hasIncomingCall = intent.getBooleanExtra("has_incoming_call", false);
				map.put("has_incoming_call", hasIncomingCall);
				hasNewData = true;
			}
			
			// Cache number
			if (intent.hasExtra("number")) {
				String number = intent.getStringExtra("number");
				map.put("number", number);
				hasNewData = true;
			}
			
			// Cache display_name
			if (intent.hasExtra("display_name")) {
				String displayName = intent.getStringExtra("display_name");
				map.put("display_name", displayName);
				hasNewData = true;
			}
			
			// Cache call_id
			if (intent.hasExtra("call_id")) {
				String callId = intent.getStringExtra("call_id");
				map.put("call_id", callId);
				hasNewData = true;
			}
			
			// If we have any data, update the CallStateUpdater
			if (hasNewData) {
				// Holds the same lock that configureFlutterEngine uses, so the batch of keys lands
				// together with respect to other holders of it.
				synchronized (CallStateUpdater.INSTANCE) {
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						String key = entry.getKey();
						Object value = entry.getValue();
						CallStateUpdater.callStateMap.put(key, value);
					}
				}
			}
		}

	}


	/**
	 * LOOKS UP THE DISPLAY NAME SAVED IN THE SYSTEM CONTACTS FOR A PHONE NUMBER.
	 */
	public final String getContactNameByNumber(String phoneNumber) throws IOException {
		// A blank number returns null without touching the provider.
		if (!StringsKt.isBlank(phoneNumber)) {
			if (this.checkSelfPermission("android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
				return null;
			}
			// Encoding keeps characters such as '+' or '#' from being read as URI syntax.
			Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
			Cursor cursor = this.getContentResolver().query(lookupUri, new String[]{"display_name"}, null, null, null);
			if (cursor != null) {
				String displayName = null;
				try {
					String value;
					// Only the first matching row is read; a whitespace-only name counts as no
					// name and null is returned.
					if (cursor.moveToFirst() && (value = MainActivity.getStringOrNull(cursor, 0)) != null && (value = StringsKt.trim(value).toString()) != null && value.length() > 0) {
						displayName = value;
					}
				}
				catch (Throwable throwable) {
					try {
						throw throwable;
					}
					finally {
						CloseableKt.closeFinally(cursor, throwable);
					}
				}
				// Normal path: the cursor is closed here before the result is returned.
				cursor.close();
				return displayName;
			}
		}
		return null;
	}
	
	
	/**
	* THIS FOR GETTING ORGANIZATION INFORMATION FROM SYSTEM
	*/
	public final String getOrganization(long contactId) throws IOException {
		// For organization rows the data1 column holds the company name; with no sort order and
		// several rows, which one comes first is not defined.
		Cursor cursor = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"}, "contact_id = ? AND mimetype = ?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/organization"}, null);
		// A null cursor from the provider gives null, the same as no match.
		if (cursor == null) {
			return null;
		}
		String organization = null;
		
		try {
			String value;
			if (cursor.moveToFirst() && (value = MainActivity.getStringOrNull(cursor, 0)) != null && (value = StringsKt.trim(value).toString()) != null && value.length() > 0) {
				organization = value;
			}
		}
		catch (Throwable throwable) {
			try {
				throw throwable;
			}
			finally {
				CloseableKt.closeFinally(cursor, throwable);
			}
		}
		cursor.close();
		return organization;
	}

	
	/**
	* THIS FOR GETTING EMAIL INFORMATION FROM SYSTEM
	*/
	public final String getEmailByContactId(long contactId) throws IOException {
		// For email rows data1 holds the address; only the first row's value is returned.
		Cursor cursor = this.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"data1"}, "contact_id = ? AND mimetype = ?", new String[]{String.valueOf(contactId), "vnd.android.cursor.item/email_v2"}, null);
		if (cursor == null) {
			return null;
		}
		String email = null;
		
		try {
			String value;
			if (cursor.moveToFirst() && (value = MainActivity.getStringOrNull(cursor, 0)) != null && (value = StringsKt.trim(value).toString()) != null && value.length() > 0) {
				email = value;
			}
		}
		catch (Throwable throwable) {
			try {
				throw throwable;
			}
			finally {
				CloseableKt.closeFinally(cursor, throwable);
			}
		}
		cursor.close();
		return email;
	}
	
	
	/**
	* FOR INSERTING CONTACT INFORMATION TO DEFAULT CONTACT APP OF THE SYSTEM!!!
	*/
	public final void insertContact(String phoneNumber) {
		// Opens the system's insert screen with the trimmed number filled in; nothing is saved
		// until the user confirms there.
		Intent intent = new Intent("android.intent.action.INSERT");
		intent.setType("vnd.android.cursor.dir/raw_contact");
		intent.putExtra("phone", StringsKt.trim(phoneNumber).toString());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(intent);
	}
	
	
	/**
	 * On API 27 and above both the setters and the window flags are applied. FLAG_KEEP_SCREEN_ON
	 * has no setter, so the flags are set on every API level. The lock-screen part (show when
	 * locked, turn screen on) also stays on while updateWindowFlagsForCall has flagged a call.
	 */
	public final void setRouteWindowFlags(boolean enable) {
        // Example: a route that has ended (enable=false) while callWantsLockScreen is true still
        // gives lock=true, but keep-screen-on is cleared.
        boolean lock = enable || this.callWantsLockScreen;
        if (Build.VERSION.SDK_INT >= 27) {
            this.setShowWhenLocked(lock);
            this.setTurnScreenOn(lock);
        }
        // Turn screen on and show when locked, on for a route or a flagged call
        if (lock) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        } else {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        // FLAG_KEEP_SCREEN_ON follows the route alone.
        if (enable) {
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

	@Override
	public final void configureFlutterEngine(FlutterEngine flutterEngine) {
		super.configureFlutterEngine(flutterEngine);
		// The channel names must match the names used on the Dart side exactly, or calls never
		// arrive.
		MethodChannel phoneChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.example.dratero/phone");
		MethodChannel contactsChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dratero/contacts");
		MethodChannel dataExchangeChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dratero/call_data");
		MethodChannel callStateChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dratero/call_state");
		MethodChannel callControlChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dratero/call_control");
		MethodChannel routeChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), "com.dratero/route_window");
		// Both channels are published under the CallStateUpdater lock, so code holding that lock
		// sees them set together.
		synchronized (CallStateUpdater.INSTANCE) {
			CallStateUpdater.phoneChannel = phoneChannel;
			CallStateUpdater.callStateChannel = callStateChannel;
		}
		// The same handler class serves several channels, told apart only by the integer passed
		// with the activity.
		phoneChannel.setMethodCallHandler(new TelephonyChannelHandler(this, 2));
		contactsChannel.setMethodCallHandler(new TelephonyChannelHandler(this, 3));
		dataExchangeChannel.setMethodCallHandler(new CallDataChannelHandler(this));
		callControlChannel.setMethodCallHandler(new TelephonyChannelHandler(this, 0));
		routeChannel.setMethodCallHandler(new TelephonyChannelHandler(this, 1));
	}

	/**
	 * A negative index, as getColumnIndex returns for a missing column, or an SQL NULL gives null
	 * rather than an exception or 0.
	 */
	public static Long getLongOrNull(Cursor cursor, int columnIndex) {
		if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			return cursor.getLong(columnIndex);
		}
		return null;
	}

	/**
	 * Same rule as getLongOrNull for strings; the contact lookups rely on it to treat NULL cells
	 * as no value.
	 */
	public static String getStringOrNull(Cursor cursor, int columnIndex) {
		if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			return cursor.getString(columnIndex);
		}
		return null;
	}
}
