/*
 * Routes Flutter method-channel calls to Android telephony, call-log, contact, battery, network
 * and route-tracking features, with one handler instance per channel. The handlerId given at
 * construction picks the group of methods it answers: 0 drives the in-call session through
 * CallSessionRegistry, 1 starts or stops the route-tracking service, 2 goes through dispatchCall
 * for call logs, device context and the launch context, and any other id handles contacts. Most
 * branches reply at once through the MethodChannel.Result. The call-log permission request instead
 * parks that result on the activity and replies later. State is shared with the activity's fields,
 * the static CallSessionRegistry and CallStateUpdater.callStateMap, and the code locks that map on
 * CallStateUpdater.INSTANCE.
 */
package app.calls;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextUtils;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.InCallService;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.app.NotificationManagerCompat;

import callback.PermissionResultCallback;

import com.dratero.dratero.MainActivity;
import com.dratero.dratero.RouteLocationTrackingService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * This class keeps only its two final fields. Every piece of changing state it touches lives on
 * the activity or in static registries, so several instances can exist side by side, one per
 * channel.
 */
public final class TelephonyChannelHandler implements MethodChannel.MethodCallHandler {
   /**
    * Read once per call in onMethodCall. The values 0, 1 and 2 select fixed groups, and every
    * other value, negative ones included, lands in the contacts group.
    */
   public final int handlerId;
   /**
    * Gives each branch its Context for permission checks, content queries and system services. It
    * also supplies the helpers getContactNameByNumber, insertContact and the cursor readers, and
    * holds the pendingPermissionCallback and routeTrackingActive fields that this class writes.
    */
   public final MainActivity activity;

   /**
    * Neither argument is checked. An unexpected handlerId only changes which branch answers later
    * calls.
    */
   public TelephonyChannelHandler(MainActivity activity, int handlerId) {
      this.handlerId = handlerId;
      this.activity = activity;
   }

   /**
    * Handles the channel for handlerId 2. Unknown or null method names fall through to
    * notImplemented() after the switch.
    */
   private final void dispatchCall(MethodCall methodCall, MethodChannel.Result result) throws PackageManager.NameNotFoundException, IOException {
      MainActivity activity = this.activity;
      String method = methodCall.method;
      // A null method name skips the switch entirely and reaches the notImplemented() call at the
      // end.
      if (method != null) {
         switch(method) {
         case "hasCallLogPermission": {
            // Only reports the current grant and never prompts. requestCallLogPermission is the
            // branch that asks the user.
            Boolean granted = activity.checkSelfPermission("android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED;
            result.success(granted);
            return;
         }
         case "getSystemCallLogs": {
            // Dart integers may arrive as Integer or Long, so the argument is read as Number and
            // narrowed with intValue(). A missing limit becomes 200.
            Number limitArg = (Number)methodCall.argument("limit");
            int limit = (limitArg == null ? Integer.valueOf(200) : limitArg).intValue();
            // A missing offset becomes 0. With offset 100 and limit 50, the first 100 rows of the
            // newest-first cursor are passed over, then up to 50 entries are collected.
            Number offsetArg = (Number)methodCall.argument("offset");
            int offset = (offsetArg == null ? Integer.valueOf(0) : offsetArg).intValue();
            // Stays as this empty list when READ_CALL_LOG is not granted or the query returns a
            // null cursor, so the reply is then an empty list rather than null or an error.
            Object callLogs = CollectionsKt.emptyList();
            if (activity.checkSelfPermission("android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
               String[] projection = new String[]{"_id", "number", "name", "type", "duration", "date", "subscription_id"};
               // Sorting by date descending makes offset and limit page backwards from the most
               // recent call.
               Cursor cursor = activity.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection, null, null, "date DESC");
               if (cursor != null) {
                  ArrayList<Object> entries;
                  try {
                     entries = new ArrayList<>();
                     // getColumnIndex returns -1 for a column the provider does not expose. Only
                     // the type column is checked for that explicitly here, and the other indexes
                     // go straight to the MainActivity readers.
                     int idColumn = cursor.getColumnIndex("_id");
                     int numberColumn = cursor.getColumnIndex("number");
                     int nameColumn = cursor.getColumnIndex("name");
                     int typeColumn = cursor.getColumnIndex("type");
                     int durationColumn = cursor.getColumnIndex("duration");
                     int dateColumn = cursor.getColumnIndex("date");
                     int subscriptionColumn = cursor.getColumnIndex("subscription_id");
                     // Counts raw cursor rows, including rows that would later be dropped for
                     // having no number. The offset therefore skips rows, not returned entries.
                     int skipped = 0;
                     while (cursor.moveToNext()) {
                        if (skipped < offset) {
                           skipped++;
                           continue;
                        }

                        // Checked after the offset and before reading the row. A limit of 0 or
                        // below ends the loop at the first row past the offset, which gives an
                        // empty reply.
                        if (entries.size() >= limit) {
                           break;
                        }

                        // The number is trimmed, and a null number becomes an empty string so that
                        // the length test below can drop it.
                        String rawNumber = MainActivity.getStringOrNull(cursor, numberColumn);
                        String number;
                        if (rawNumber != null) {
                           number = StringsKt.trim(rawNumber).toString();
                        } else {
                           number = null;
                        }

                        if (number == null) {
                           number = "";
                        }

                        // Rows with an empty number are skipped without adding an entry, so they
                        // do not count toward the limit.
                        if (number.length() != 0) {
                           Integer typeValue;
                           // Guarding both a missing column and an SQL NULL keeps getInt from
                           // reading an invalid index or returning 0 for a null value.
                           if (typeColumn >= 0 && !cursor.isNull(typeColumn)) {
                              typeValue = cursor.getInt(typeColumn);
                           } else {
                              typeValue = null;
                           }

                           // Rows without a type are treated as outgoing calls
                           int callType;
                           if (typeValue != null) {
                              callType = typeValue;
                           } else {
                              callType = CallLog.Calls.OUTGOING_TYPE;
                           }

                           Long durationValue = MainActivity.getLongOrNull(cursor, durationColumn);
                           int duration;
                           if (durationValue != null) {
                              // The long duration is narrowed with a plain int cast. A missing
                              // duration becomes 0, which later yields NO_ANSWER for types that
                              // are not given their own status.
                              duration = (int)durationValue.longValue();
                           } else {
                              duration = 0;
                           }

                           // The cached name is trimmed here. A name that is empty after trimming
                           // is turned into null below, so that the contact lookup fallback runs.
                           String rawName = MainActivity.getStringOrNull(cursor, nameColumn);
                           String name;
                           if (rawName != null) {
                              name = StringsKt.trim(rawName).toString();
                           } else {
                              name = null;
                           }

                           // The id is tried first as a string and then as a long rendered as
                           // text. If both reads give null, call_log_id is sent as null.
                           String callLogId = MainActivity.getStringOrNull(cursor, idColumn);
                           if (callLogId == null) {
                              Long idValue = MainActivity.getLongOrNull(cursor, idColumn);
                              if (idValue != null) {
                                 callLogId = String.valueOf(idValue.longValue());
                              } else {
                                 callLogId = null;
                              }
                           }

                           if (name != null && name.length() <= 0) {
                              name = null;
                           }

                           if (name == null) {
                              // Falls back to the activity's lookup by number, and whatever that
                              // returns, null included, goes into the entry unchanged.
                              name = activity.getContactNameByNumber(number);
                           }

                           String direction;
                           // Incoming, missed, voicemail, rejected and blocked calls all count as
                           // INCOMING. Only outgoing calls are OUTGOING, and any other type is
                           // UNKNOWN.
                           switch(callType) {
                           case CallLog.Calls.INCOMING_TYPE:
                           case CallLog.Calls.MISSED_TYPE:
                           case CallLog.Calls.VOICEMAIL_TYPE:
                           case CallLog.Calls.REJECTED_TYPE:
                           case CallLog.Calls.BLOCKED_TYPE:
                              direction = "INCOMING";
                              break;
                           case CallLog.Calls.OUTGOING_TYPE:
                              direction = "OUTGOING";
                              break;
                           default:
                              direction = "UNKNOWN";
                           }

                           // Status is chosen by type first and by duration second. A MISSED row
                           // with a duration of 30 is still MISSED. An INCOMING or VOICEMAIL row
                           // with a duration of 0 is NO_ANSWER, and an OUTGOING row with a
                           // duration of 12 is COMPLETED.
                           String status;
                           if (callType == CallLog.Calls.MISSED_TYPE) {
                              status = "MISSED";
                           } else if (callType == CallLog.Calls.REJECTED_TYPE) {
                              status = "REJECTED";
                           } else if (callType == CallLog.Calls.BLOCKED_TYPE) {
                              status = "BLOCKED";
                           } else if (duration > 0) {
                              status = "COMPLETED";
                           } else {
                              status = "NO_ANSWER";
                           }

                           Long dateValue = MainActivity.getLongOrNull(cursor, dateColumn);
                           // A missing date is sent as timestamp 0 rather than null.
                           long timestamp = dateValue != null ? dateValue.longValue() : 0L;
                           // The subscription_id column is read as text and placed under the
                           // simDisplayName key as it is.
                           String subscription = MainActivity.getStringOrNull(cursor, subscriptionColumn);
                           // Each entry is a HashMap with eight keys. Null values stay present as
                           // keys with null values.
                           Pair[] entry = new Pair[8];
                           entry[0] = new Pair("call_log_id", callLogId);
                           entry[1] = new Pair("number", number);
                           entry[2] = new Pair("name", name);
                           entry[3] = new Pair("type", direction);
                           entry[4] = new Pair("status", status);
                           entry[5] = new Pair("duration", Integer.valueOf(duration));
                           entry[6] = new Pair("timestamp", Long.valueOf(timestamp));
                           entry[7] = new Pair("simDisplayName", subscription);
                           entries.add(MapsKt.hashMapOf(entry));
                        }
                     }
                  } catch (Throwable e) {
                     try {
                        throw e;
                     } finally {
                        // Only the throw path hands the cursor and the error to CloseableKt.closeFinally before
                        // rethrowing. The normal path closes it below. Both exits must stay if the
                        // loop changes.
                        CloseableKt.closeFinally(cursor, e);
                     }
                  }

                  // Reached only when the loop finishes. Without READ_CALL_LOG or with a null
                  // cursor, the reply is CollectionsKt.emptyList() unchanged.
                  cursor.close();
                  // Only the normal exit reaches this point, after the cursor has been closed, so
                  // entries replaces the empty list only for a completed scan.
                  callLogs = entries;
               }
            }

            result.success(callLogs);
            return;
         }
         case "clearLaunchContext":
            // Holding the same monitor that getLaunchContext uses for its copy means a clear and a
            // snapshot never interleave.
            synchronized(CallStateUpdater.INSTANCE) {
               CallStateUpdater.callStateMap.clear();
            }

            result.success(null);
            return;
         case "requestCallLogPermission":
            // When the permission is already held, the branch replies TRUE at once without
            // touching the pending callback.
            if (activity.checkSelfPermission("android.permission.READ_CALL_LOG") == PackageManager.PERMISSION_GRANTED) {
               result.success(Boolean.TRUE);
               return;
            }

            // Only one request may wait at a time. A second caller gets the busy error, and the
            // first request keeps waiting.
            if (activity.pendingPermissionCallback != null) {
               result.error("call_log_permission_busy", "Another call log permission request is already running.", null);
               return;
            }

            // The incoming result must also implement PermissionResultCallback, or this cast
            // throws. The branch returns without calling success or error, leaving the stored
            // callback as the only way this call is answered, and its presence is what makes later
            // requests report busy.
            activity.pendingPermissionCallback = (PermissionResultCallback)result;
            activity.requestPermissions(new String[]{"android.permission.READ_CALL_LOG"}, 4107);
            return;
         case "getDeviceContext": {
            // Manufacturer and model are trimmed, and null becomes an empty string, so both are
            // safe to test for blankness when building the label.
            String rawManufacturer = Build.MANUFACTURER;
            String manufacturer;
            if (rawManufacturer != null) {
               manufacturer = StringsKt.trim(rawManufacturer).toString();
            } else {
               manufacturer = null;
            }

            if (manufacturer == null) {
               manufacturer = "";
            }

            String rawModel = Build.MODEL;
            String model;
            if (rawModel != null) {
               model = StringsKt.trim(rawModel).toString();
            } else {
               model = null;
            }

            if (model == null) {
               model = "";
            }

            // Registering a null receiver for the sticky BATTERY_CHANGED action returns the last
            // broadcast intent without subscribing to anything. The result can be null.
            Intent batteryIntent = activity.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
            // Each system service is narrowed with instanceof, so a missing or unexpected service
            // leaves its manager null, and every later use checks for that.
            Object batteryService = activity.getSystemService("batterymanager");
            BatteryManager batteryManager;
            if (batteryService instanceof BatteryManager) {
               batteryManager = (BatteryManager)batteryService;
            } else {
               batteryManager = null;
            }

            Object connectivityService = activity.getSystemService("connectivity");
            ConnectivityManager connectivityManager;
            if (connectivityService instanceof ConnectivityManager) {
               connectivityManager = (ConnectivityManager)connectivityService;
            } else {
               connectivityManager = null;
            }

            Object phoneService = activity.getSystemService("phone");
            TelephonyManager telephonyManager;
            if (phoneService instanceof TelephonyManager) {
               telephonyManager = (TelephonyManager)phoneService;
            } else {
               telephonyManager = null;
            }

            // The Wi-Fi manager is fetched from the application context, unlike the other
            // services, which come from the activity.
            Object wifiService = activity.getApplicationContext().getSystemService("wifi");
            WifiManager wifiManager;
            if (wifiService instanceof WifiManager) {
               wifiManager = (WifiManager)wifiService;
            } else {
               wifiManager = null;
            }

            Object signalResult;
            // Any throwable from getSignalStrength, such as a permission failure, is captured as a
            // Kotlin Result.Failure. The cast below turns that failure into null.
            if (telephonyManager != null) {
               try {
                  signalResult = telephonyManager.getSignalStrength();
               } catch (Throwable e) {
                  signalResult = ResultKt.createFailure(e);
               }
            } else {
               signalResult = null;
            }

            SignalStrength signalStrength = (SignalStrength)(signalResult instanceof Result.Failure ? null : signalResult);
            // UNKNOWN survives only when an active network exists but its capabilities are null or
            // none of the tested transports match.
            String networkType = "UNKNOWN";
            Network activeNetwork;
            // No connectivity manager or no active network is reported as OFFLINE, and that value
            // later decides how signal_level is computed.
            if (connectivityManager != null && (activeNetwork = connectivityManager.getActiveNetwork()) != null) {
               NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
               if (capabilities != null) {
                  // The transports are tested in order, so a network that reports both Wi-Fi and
                  // cellular is labelled WIFI and never reaches the cellular generation mapping.
                  if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                     networkType = "WIFI";
                  } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                     networkType = "ETHERNET";
                  } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                     networkType = "BLUETOOTH";
                  } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                     // Any network type not listed, including NETWORK_TYPE_UNKNOWN when there is
                     // no TelephonyManager, reports MOBILE.
                     switch(telephonyManager != null ? telephonyManager.getDataNetworkType() : TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                     case TelephonyManager.NETWORK_TYPE_GPRS:
                     case TelephonyManager.NETWORK_TYPE_EDGE:
                     case TelephonyManager.NETWORK_TYPE_CDMA:
                     case TelephonyManager.NETWORK_TYPE_1xRTT:
                     case TelephonyManager.NETWORK_TYPE_IDEN:
                     case TelephonyManager.NETWORK_TYPE_GSM:
                        networkType = "2G";
                        break;
                     case TelephonyManager.NETWORK_TYPE_UMTS:
                     case TelephonyManager.NETWORK_TYPE_EVDO_0:
                     case TelephonyManager.NETWORK_TYPE_EVDO_A:
                     case TelephonyManager.NETWORK_TYPE_HSDPA:
                     case TelephonyManager.NETWORK_TYPE_HSUPA:
                     case TelephonyManager.NETWORK_TYPE_HSPA:
                     case TelephonyManager.NETWORK_TYPE_EVDO_B:
                     case TelephonyManager.NETWORK_TYPE_EHRPD:
                     case TelephonyManager.NETWORK_TYPE_HSPAP:
                     case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        networkType = "3G";
                        break;
                     case TelephonyManager.NETWORK_TYPE_LTE:
                     case TelephonyManager.NETWORK_TYPE_IWLAN:
                        networkType = "4G";
                        break;
                     case TelephonyManager.NETWORK_TYPE_NR:
                        networkType = "5G";
                        break;
                     default:
                        networkType = "MOBILE";
                     }
                  }
               }
            } else {
               networkType = "OFFLINE";
            }

            // device_uid is the per-device ANDROID_ID secure setting, read as a string.
            String deviceUid = Settings.Secure.getString(activity.getContentResolver(), "android_id");
            // Blank parts are dropped before joining. A blank manufacturer with model "Pixel 7"
            // gives "Pixel 7", and if both are blank the label becomes "Android Device".
            Iterable labelParts = CollectionsKt.listOf(new String[]{manufacturer, model});
            ArrayList<Object> nonBlankParts = new ArrayList<>();
            for (Object part : labelParts) {
               if (!StringsKt.isBlank((String)part)) {
                  nonBlankParts.add(part);
               }
            }

            String joinedLabel = TextUtils.join(" ", nonBlankParts);
            String deviceLabel = StringsKt.isBlank(joinedLabel) ? "Android Device" : joinedLabel;
            PackageInfo packageInfo;
            // From API 33 the PackageInfoFlags overload is used. In both branches a
            // NameNotFoundException leaves dispatchCall through its throws clause instead of
            // producing a reply.
            if (Build.VERSION.SDK_INT >= 33) {
               packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
               packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            }

            String versionName = packageInfo.versionName;
            Integer batteryLevel;
            if (batteryManager != null) {
               // Capacity is accepted only within 0 to 100. Any other value, such as a negative
               // result when the property is unsupported, falls through to the sticky-intent
               // calculation.
               int capacity = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
               batteryLevel = capacity;
               if (capacity < 0 || capacity >= 101) {
                  batteryLevel = null;
               }
            } else {
               batteryLevel = null;
            }

            if (batteryLevel == null) {
               int level;
               if (batteryIntent != null) {
                  level = batteryIntent.getIntExtra("level", -1);
               } else {
                  level = -1;
               }

               int scale;
               if (batteryIntent != null) {
                  scale = batteryIntent.getIntExtra("scale", -1);
               } else {
                  scale = -1;
               }

               // Scale must be positive and level non-negative. With level 45 and scale 50 this
               // computes 90 before RangesKt.coerceAtMost is applied with 100.
               batteryLevel = level >= 0 && scale > 0
                  ? Integer.valueOf(RangesKt.coerceAtMost((int)((float)level / scale * 100.0F), 100))
                  : null;
            }

            // Stays -1 when the sticky intent is null. That value matches none of the known
            // statuses, so charging is reported as null.
            int batteryStatus = -1;
            if (batteryIntent != null) {
               batteryStatus = batteryIntent.getIntExtra("status", -1);
            }

            // Charging and full count as charging, discharging and not charging as not.
            Boolean charging;
            if (batteryStatus != BatteryManager.BATTERY_STATUS_CHARGING) {
               if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING || batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                  charging = Boolean.FALSE;
               } else if (batteryStatus != BatteryManager.BATTERY_STATUS_FULL) {
                  // Any other status, including -1 and BATTERY_STATUS_UNKNOWN, is sent as null
                  // rather than false.
                  charging = null;
               } else {
                  charging = Boolean.TRUE;
               }
            } else {
               charging = Boolean.TRUE;
            }

            // Starts at 0, and only the OFFLINE case keeps that value. Every other network type
            // overwrites it with a level or with null.
            Number signalLevel = 0;
            if (!networkType.equals("OFFLINE")) {
               if (networkType.equals("WIFI")) {
                  if (wifiManager != null) {
                     WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                     if (connectionInfo != null) {
                        int rssi = connectionInfo.getRssi();
                        // An RSSI of -127 or lower is treated as no reading. Otherwise
                        // calculateSignalLevel with 5 levels gives 0 to 4, and coerceAtMost caps
                        // the result at 4.
                        if (rssi > -127) {
                           signalLevel = RangesKt.coerceAtMost(WifiManager.calculateSignalLevel(rssi, 5), 4);
                        } else {
                           signalLevel = null;
                        }
                     } else {
                        signalLevel = null;
                     }
                  } else {
                     signalLevel = null;
                  }
               } else {
                  // Every type other than WIFI, including ETHERNET, BLUETOOTH and UNKNOWN, takes
                  // its level from the cellular SignalStrength. A null SignalStrength or a
                  // throwing getLevel becomes null.
                  Object levelResult;
                  if (signalStrength != null) {
                     try {
                        levelResult = RangesKt.coerceAtMost(signalStrength.getLevel(), 4);
                     } catch (Throwable e) {
                        levelResult = ResultKt.createFailure(e);
                     }
                  } else {
                     levelResult = null;
                  }

                  signalLevel = (Integer)(levelResult instanceof Result.Failure ? null : levelResult);
               }
            }

            // dBm for Wi-Fi is the raw RSSI, with the same -127 cutoff as the level above. This
            // block does not check OFFLINE.
            Integer signalDbm;
            if (networkType.equals("WIFI")) {
               if (wifiManager != null) {
                  WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                  if (connectionInfo != null) {
                     int rssi = connectionInfo.getRssi();
                     signalDbm = rssi;
                     if (rssi <= -127) {
                        signalDbm = null;
                     }
                  } else {
                     signalDbm = null;
                  }
               } else {
                  signalDbm = null;
               }
            } else {
               List<CellSignalStrength> cellSignalStrengths;
               CellSignalStrength cellSignalStrength;
               // Outside Wi-Fi, dBm comes from the first CellSignalStrength, and only on API 29
               // and up. An empty list, a null SignalStrength or an older API gives null.
               if (Build.VERSION.SDK_INT >= 29 && signalStrength != null
                  && (cellSignalStrengths = signalStrength.getCellSignalStrengths()) != null
                  && (cellSignalStrength = (CellSignalStrength)CollectionsKt.firstOrNull(cellSignalStrengths)) != null) {
                  signalDbm = cellSignalStrength.getDbm();
               } else {
                  signalDbm = null;
               }
            }

            Object telephonyIds = CollectionsKt.emptyList();
            Object subscriptionService = activity.getSystemService("telephony_subscription_service");
            SubscriptionManager subscriptionManager;
            if (subscriptionService instanceof SubscriptionManager) {
               subscriptionManager = (SubscriptionManager)subscriptionService;
            } else {
               subscriptionManager = null;
            }

            if (subscriptionManager != null) {
               List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
               // A null subscription list leaves telephony_ids as CollectionsKt.emptyList(). A missing
               // READ_PHONE_STATE grant may surface as an exception from this call, which is not
               // caught in this method.
               if (subscriptions != null) {
                  // telephonyIds points at this list before the loop fills it, so the reply
                  // carries one map per active subscription in the order the manager returned
                  // them.
                  ArrayList<Object> subscriptionEntries = new ArrayList<>(subscriptions.size());
                  telephonyIds = subscriptionEntries;
                  for (SubscriptionInfo info : subscriptions) {
                     // Display and carrier names are CharSequences, converted to strings and
                     // trimmed. A null value stays null in the map.
                     CharSequence displayName = info.getDisplayName();
                     String trimmedDisplayName;
                     String displayNameText;
                     if (displayName != null && (displayNameText = displayName.toString()) != null) {
                        trimmedDisplayName = StringsKt.trim(displayNameText).toString();
                     } else {
                        trimmedDisplayName = null;
                     }

                     CharSequence subscriptionCarrier = info.getCarrierName();
                     String trimmedCarrier;
                     String carrierText;
                     if (subscriptionCarrier != null && (carrierText = subscriptionCarrier.toString()) != null) {
                        trimmedCarrier = StringsKt.trim(carrierText).toString();
                     } else {
                        trimmedCarrier = null;
                     }

                     Pair[] subscriptionEntry = new Pair[5];
                     // Subscription id, slot index and the opportunistic flag are passed as they
                     // are reported by SubscriptionInfo.
                     subscriptionEntry[0] = new Pair("subscription_id", Integer.valueOf(info.getSubscriptionId()));
                     subscriptionEntry[1] = new Pair("slot_index", Integer.valueOf(info.getSimSlotIndex()));
                     subscriptionEntry[2] = new Pair("display_name", trimmedDisplayName);
                     subscriptionEntry[3] = new Pair("carrier_name", trimmedCarrier);
                     subscriptionEntry[4] = new Pair("is_opportunistic", Boolean.valueOf(info.isOpportunistic()));
                     subscriptionEntries.add(MapsKt.hashMapOf(subscriptionEntry));
                  }
               }
            }

            String carrierName;
            String networkOperatorName;
            // carrier_name is null when there is no telephony manager, the operator name is null,
            // or the name is empty after trimming. Otherwise the trimmed name is sent.
            if (telephonyManager == null || (networkOperatorName = telephonyManager.getNetworkOperatorName()) == null
               || (carrierName = StringsKt.trim(networkOperatorName).toString()) == null || carrierName.length() <= 0) {
               carrierName = null;
            }

            // The reply map always has these thirteen keys, and values that could not be read are
            // present as null.
            Pair[] context = new Pair[13];
            context[0] = new Pair("device_uid", deviceUid);
            context[1] = new Pair("manufacturer", manufacturer);
            context[2] = new Pair("model", model);
            context[3] = new Pair("device_label", deviceLabel);
            context[4] = new Pair("platform", "android");
            context[5] = new Pair("app_version", versionName);
            context[6] = new Pair("battery_level_pct", batteryLevel);
            context[7] = new Pair("battery_is_charging", charging);
            context[8] = new Pair("network_type", networkType);
            context[9] = new Pair("signal_level", signalLevel);
            context[10] = new Pair("signal_dbm", signalDbm);
            context[11] = new Pair("telephony_ids", telephonyIds);
            context[12] = new Pair("carrier_name", carrierName);
            HashMap deviceContext = MapsKt.hashMapOf(context);
            result.success(deviceContext);
            return;
         }
         case "makeCall":
            // This branch returns a fixed CALLING_DISABLED error without dialling and without
            // reading any argument.
            result.error("CALLING_DISABLED", "Calling is disabled in Lumio.", null);
            return;
         case "getLaunchContext": {
            // The activity's current intent is cached first, and the copy is then taken under the
            // CallStateUpdater lock. Later changes to the shared map therefore do not affect the
            // map already sent.
            MainActivity.cacheIntentExtras(activity.getIntent());
            HashMap launchContext;
            synchronized(CallStateUpdater.INSTANCE) {
               launchContext = new HashMap<>(CallStateUpdater.callStateMap);
            }

            result.success(launchContext);
            return;
         }
         default:
            break;
         }
      }

      result.notImplemented();
   }

   @Override
   public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) throws PackageManager.NameNotFoundException, IOException {
      // An unmatched method on every channel ends in notImplemented(). Only the contacts branch has
      // no explicit return after it.
      switch(this.handlerId) {
      // In-call controls. The hold, unhold, mute and speaker branches here reply with a Boolean
      // that is false when there is no service or call, or when the platform call throws.
      case 0: {
         String method = methodCall.method;
         if (method != null) {
            switch(method) {
            case "speaker": {
               Boolean enabledArg = (Boolean)methodCall.argument("enabled");
               // A missing enabled argument counts as true, so a bare speaker call routes audio to
               // the speaker. An explicit false selects the earpiece.
               boolean enabled = enabledArg != null ? enabledArg.booleanValue() : true;
               boolean routed = false;
               InCallService service = CallSessionRegistry.service;
               // With no registered InCallService the reply is false and no routing is tried.
               if (service != null) {
                  Object outcome;
                  try {
                     service.setAudioRoute(enabled ? CallAudioState.ROUTE_SPEAKER : CallAudioState.ROUTE_EARPIECE);
                     outcome = Boolean.TRUE;
                  } catch (Throwable e) {
                     outcome = ResultKt.createFailure(e);
                  }

                  routed = (Boolean)(outcome instanceof Result.Failure ? Boolean.FALSE : outcome);
               }

               result.success(routed);
               return;
            }
            case "answer": {
               // answer, reject and end delegate to CallSessionRegistry with the activity and
               // forward its Boolean reply unchanged.
               Boolean answered = CallSessionRegistry.INSTANCE.answerCall(this.activity);
               result.success(answered);
               return;
            }
            case "reject": {
               Boolean rejected = CallSessionRegistry.INSTANCE.rejectCall(this.activity);
               result.success(rejected);
               return;
            }
            case "unhold": {
               // Picks the first call in the registry's iteration order that is in STATE_HOLDING.
               // If none is found, it falls back to the top-priority call whatever its state.
               Iterator iterator = CallSessionRegistry.calls.values().iterator();
               Call heldCall = null;
               while (iterator.hasNext()) {
                  Call candidate = (Call)iterator.next();
                  if (candidate.getState() == Call.STATE_HOLDING) {
                     heldCall = candidate;
                     break;
                  }
               }

               if (heldCall == null) {
                  heldCall = CallSessionRegistry.INSTANCE.getTopPriorityCall();
               }

               boolean resumed = false;
               if (heldCall != null) {
                  Object outcome;
                  try {
                     heldCall.unhold();
                     outcome = Boolean.TRUE;
                  } catch (Throwable e) {
                     outcome = ResultKt.createFailure(e);
                  }

                  // true means only that unhold() did not throw. The call's state is not re-read
                  // afterwards.
                  resumed = (Boolean)(outcome instanceof Result.Failure ? Boolean.FALSE : outcome);
               }

               result.success(resumed);
               return;
            }
            case "end": {
               Boolean ended = CallSessionRegistry.INSTANCE.endCall(this.activity);
               result.success(ended);
               return;
            }
            case "hold": {
               CallSessionRegistry registry = CallSessionRegistry.INSTANCE;
               // Hold targets the active call first and otherwise the top-priority call. A null
               // from both leaves held false.
               Call activeCall = registry.getActiveCall();
               if (activeCall == null) {
                  activeCall = registry.getTopPriorityCall();
               }

               boolean held = false;
               if (activeCall != null) {
                  Object outcome;
                  try {
                     activeCall.hold();
                     outcome = Boolean.TRUE;
                  } catch (Throwable e) {
                     outcome = ResultKt.createFailure(e);
                  }

                  held = (Boolean)(outcome instanceof Result.Failure ? Boolean.FALSE : outcome);
               }

               result.success(held);
               return;
            }
            case "mute": {
               Boolean enabledArg = (Boolean)methodCall.argument("enabled");
               // Mute also defaults to true when the argument is missing, and an explicit false
               // unmutes.
               boolean enabled = enabledArg != null ? enabledArg.booleanValue() : true;
               boolean muted = false;
               InCallService service = CallSessionRegistry.service;
               if (service != null) {
                  Object outcome;
                  try {
                     service.setMuted(enabled);
                     outcome = Boolean.TRUE;
                  } catch (Throwable e) {
                     outcome = ResultKt.createFailure(e);
                  }

                  muted = (Boolean)(outcome instanceof Result.Failure ? Boolean.FALSE : outcome);
               }

               result.success(muted);
               return;
            }
            default:
               break;
            }
         }

         result.notImplemented();
         return;
      }
      // Route-tracking channel. Only setRouteTrackingState is handled, and every other method gets
      // notImplemented().
      case 1: {
         MainActivity activity = this.activity;
         if (Intrinsics.areEqual(methodCall.method, "setRouteTrackingState")) {
            // Only an exact Boolean.TRUE turns tracking on. A missing argument, null, or any other
            // value takes the stop path.
            boolean active = Intrinsics.areEqual(methodCall.argument("active"), Boolean.TRUE);
            // The flag and window flags follow active.
            activity.routeTrackingActive = active;
            activity.setRouteWindowFlags(active);
            if (active) {
               Pair[] routeArgs = new Pair[4];
               routeArgs[0] = new Pair("route_id", methodCall.argument("route_id"));
               routeArgs[1] = new Pair("route_name", methodCall.argument("route_name"));
               routeArgs[2] = new Pair("api_base_url", methodCall.argument("api_base_url"));
               routeArgs[3] = new Pair("access_token", methodCall.argument("access_token"));
               Map routeMap = MapsKt.mapOf(routeArgs);
               Object routeIdValue = routeMap.get("route_id");
               String routeIdText;
               String routeId;
               // route_id, api_base_url and access_token are each converted with toString,
               // trimmed, and set to an empty string when missing, so the single length check
               // below covers absent and blank values alike.
               if (routeIdValue != null && (routeIdText = routeIdValue.toString()) != null) {
                  routeId = StringsKt.trim(routeIdText).toString();
               } else {
                  routeId = null;
               }

               if (routeId == null) {
                  routeId = "";
               }

               Object baseUrlValue = routeMap.get("api_base_url");
               String baseUrlText;
               String apiBaseUrl;
               if (baseUrlValue != null && (baseUrlText = baseUrlValue.toString()) != null) {
                  apiBaseUrl = StringsKt.trim(baseUrlText).toString();
               } else {
                  apiBaseUrl = null;
               }

               if (apiBaseUrl == null) {
                  apiBaseUrl = "";
               }

               Object tokenValue = routeMap.get("access_token");
               String tokenText;
               String trimmedToken;
               if (tokenValue != null && (tokenText = tokenValue.toString()) != null) {
                  trimmedToken = StringsKt.trim(tokenText).toString();
               } else {
                  trimmedToken = null;
               }

               String accessToken = "";
               if (trimmedToken != null) {
                  accessToken = trimmedToken;
               }

               // The service is started only when all three values are non-empty. Otherwise the
               // branch still replies success with no service call.
               if (routeId.length() != 0 && apiBaseUrl.length() != 0 && accessToken.length() != 0) {
                  Intent intent = new Intent(activity, RouteLocationTrackingService.class);
                  intent.setAction("com.dratero.dratero.action.START_OR_UPDATE_ROUTE_TRACKING");
                  intent.putExtra("route_id", routeId);
                  Object routeName = routeMap.get("route_name");
                  // route_name is passed as its toString without trimming, and it may be null.
                  intent.putExtra("route_name", routeName != null ? routeName.toString() : null);
                  intent.putExtra("api_base_url", apiBaseUrl);
                  intent.putExtra("access_token", accessToken);
                  // From API 26 the start goes through startForegroundService. Older versions call startService
                  // directly.
                  if (Build.VERSION.SDK_INT >= 26) {
                     activity.startForegroundService(intent);
                  } else {
                     activity.startService(intent);
                  }
               }
            } else {
               // Stopping sends the STOP action through a plain startService. It then cancels the
               // notification with id 64023 and a null tag.
               Intent intent = new Intent(activity, RouteLocationTrackingService.class);
               intent.setAction("com.dratero.dratero.action.STOP_ROUTE_TRACKING");
               activity.startService(intent);
               new NotificationManagerCompat(activity).notificationManager.cancel(null, 64023);
            }

            // Both the start and the stop path reply null. Failures from startService or
            // startForegroundService propagate instead of being reported.
            result.success(null);
         } else {
            result.notImplemented();
         }

         return;
      }
      case 2:
         this.dispatchCall(methodCall, result);
         return;
      // Contacts group, used for every handlerId other than 0, 1 and 2.
      default: {
         MainActivity activity = this.activity;
         String method = methodCall.method;
         if (method != null) {
            switch(method) {
            case "listContacts": {
               Number limitArg = (Number)methodCall.argument("limit");
               // A missing limit becomes 5000. Unlike the call-log limit, zero or a negative value
               // means no limit, because it is replaced with Integer.MAX_VALUE.
               int limit = (limitArg == null ? Integer.valueOf(5000) : limitArg).intValue();
               Object contacts = CollectionsKt.emptyList();
               if (activity.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                  if (limit <= 0) {
                     limit = Integer.MAX_VALUE;
                  }

                  // Queries phone data rows, not contacts, so a contact with several numbers can
                  // yield several entries, ordered by display name.
                  Cursor cursor = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                     new String[]{"contact_id", "display_name", "data1"}, null, null, "display_name ASC");
                  if (cursor != null) {
                     ArrayList<Object> entries = new ArrayList<>();
                     contacts = entries;
                     HashSet<String> seenNumbers = new HashSet<>();
                     try {
                        int contactIdColumn = cursor.getColumnIndex("contact_id");
                        int displayNameColumn = cursor.getColumnIndex("display_name");
                        int numberColumn = cursor.getColumnIndex("data1");
                        // The limit is checked before each row is read, so the cursor stops
                        // advancing once enough entries are collected.
                        while (cursor.moveToNext() && entries.size() < limit) {
                           String rawNumber = MainActivity.getStringOrNull(cursor, numberColumn);
                           String number;
                           if (rawNumber != null) {
                              number = StringsKt.trim(rawNumber).toString();
                           } else {
                              number = null;
                           }

                           if (number == null) {
                              number = "";
                           }

                           // Deduplicate on the number reduced to digits and '+'
                           Pattern pattern = Pattern.compile("[^0-9+]");
                           // Everything except digits and '+' is stripped before comparing. For
                           // example, "(12) 345-67" and "1234567" both normalize to "1234567", so
                           // the second row is skipped. The entry still keeps the trimmed original
                           // text.
                           String digitsOnly = pattern.matcher(number).replaceAll("");
                           String normalized = StringsKt.trim(digitsOnly).toString();
                           if (normalized == null) {
                              normalized = "";
                           }

                           // A number with no digits or '+' normalizes to empty and is dropped.
                           // HashSet.add returns false for a repeat, so only the first row for
                           // each normalized number is kept.
                           if (normalized.length() == 0 || !seenNumbers.add(normalized)) {
                              continue;
                           }

                           Number contactId = MainActivity.getLongOrNull(cursor, contactIdColumn);
                           String rawName = MainActivity.getStringOrNull(cursor, displayNameColumn);
                           String name;
                           if (rawName != null) {
                              name = StringsKt.trim(rawName).toString();
                           } else {
                              name = null;
                           }

                           if (name != null && name.length() <= 0) {
                              name = null;
                           }

                           // The name is resolved from the trimmed display name, then the
                           // activity's lookup by number, and finally the number itself. The last
                           // step is reached only with a non-empty number, because empty numbers
                           // were already dropped.
                           if (name == null) {
                              name = activity.getContactNameByNumber(number);
                              if (name == null) {
                                 if (number.length() > 0) {
                                    name = number;
                                 } else {
                                    name = null;
                                 }
                              }
                           }

                           // Email and organization are fetched per row through extra activity
                           // queries keyed by contact id. A missing id leaves both null.
                           String email;
                           if (contactId != null) {
                              email = activity.getEmailByContactId(contactId.longValue());
                           } else {
                              email = null;
                           }

                           String company;
                           if (contactId != null) {
                              company = activity.getOrganization(contactId.longValue());
                           } else {
                              company = null;
                           }

                           // Each entry is a HashMap with the four keys name, number, email and
                           // company.
                           entries.add(MapsKt.hashMapOf(new Pair("name", name), new Pair("number", number),
                              new Pair("email", email), new Pair("company", company)));
                        }
                     } catch (Throwable e) {
                        try {
                           throw e;
                        } finally {
                           CloseableKt.closeFinally(cursor, e);
                        }
                     }

                     cursor.close();
                  }
               }

               // Without READ_CONTACTS or with a null cursor, the reply is the initial empty list.
               result.success(contacts);
               return;
            }
            case "openEditContact": {
               String numberArg = (String)methodCall.argument("number");
               // A missing number argument becomes an empty string, which skips the lookup and
               // goes straight to the insert flow.
               String number = "";
               if (numberArg != null) {
                  number = numberArg;
               }

               Uri lookupUri = null;
               // The lookup runs only with READ_CONTACTS granted and a non-blank number. The
               // number is URI-encoded and appended to the PhoneLookup filter URI.
               if (activity.checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED && !StringsKt.isBlank(number)) {
                  Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                  Cursor cursor = activity.getContentResolver().query(uri, new String[]{"_id", "lookup"}, null, null, null);
                  if (cursor != null) {
                     try {
                        if (cursor.moveToFirst()) {
                           // Indexes 0 and 1 follow the projection order, _id then lookup. Only
                           // the first matching row is used.
                           Long contactId = MainActivity.getLongOrNull(cursor, 0);
                           if (contactId != null) {
                              String lookupKey = MainActivity.getStringOrNull(cursor, 1);
                              if (lookupKey != null) {
                                 // The contact id and lookup key together build a lookup URI that
                                 // the EDIT intent below can open.
                                 lookupUri = ContactsContract.Contacts.getLookupUri(contactId.longValue(), lookupKey);
                              }
                           }
                        }
                     } catch (Throwable e) {
                        try {
                           throw e;
                        } finally {
                           CloseableKt.closeFinally(cursor, e);
                        }
                     }

                     cursor.close();
                  }
               }

               // With no match, a missing permission or a blank number, the activity's insert flow
               // opens instead. Otherwise an EDIT intent with FLAG_ACTIVITY_NEW_TASK opens the
               // matched contact.
               if (lookupUri == null) {
                  activity.insertContact(number);
               } else {
                  Intent intent = new Intent("android.intent.action.EDIT");
                  intent.setDataAndType(lookupUri, "vnd.android.cursor.item/contact");
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  activity.startActivity(intent);
               }

               // Replies null whichever screen was opened, so the caller cannot tell editing from
               // inserting.
               result.success(null);
               return;
            }
            case "lookupName": {
               String numberArg = (String)methodCall.argument("number");
               // A missing number is looked up as an empty string, and the helper's result, null
               // included, is the reply.
               String name = activity.getContactNameByNumber(numberArg != null ? numberArg : "");
               result.success(name);
               return;
            }
            case "saveContact": {
               String nameArg = (String)methodCall.argument("name");
               String rawName = nameArg == null ? "" : nameArg;
               String numberArg = (String)methodCall.argument("number");
               String rawNumber = numberArg == null ? "" : numberArg;
               String companyArg = (String)methodCall.argument("company");
               // The name and number are trimmed before checking. Both must be non-empty and
               // WRITE_CONTACTS must be granted, or the reply is false without any write.
               String name = StringsKt.trim(rawName).toString();
               String number = StringsKt.trim(rawNumber).toString();
               boolean saved = false;
               if (name.length() != 0 && number.length() != 0
                  && activity.checkSelfPermission("android.permission.WRITE_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                  Object outcome;
                  try {
                     ArrayList<ContentProviderOperation> operations = new ArrayList<>();
                     // The raw contact is inserted with null account type and name. It must stay
                     // first in the batch, because each later operation uses back-reference 0 to
                     // fill raw_contact_id.
                     operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                        .withValue("account_type", null).withValue("account_name", null)
                        .build());
                     Uri dataUri = ContactsContract.Data.CONTENT_URI;
                     operations.add(ContentProviderOperation.newInsert(dataUri)
                        .withValueBackReference("raw_contact_id", 0)
                        .withValue("mimetype", "vnd.android.cursor.item/name")
                        .withValue("data1", name).build());
                     // The number is stored as a phone row of TYPE_MOBILE holding the trimmed
                     // number.
                     operations.add(ContentProviderOperation.newInsert(dataUri)
                        .withValueBackReference("raw_contact_id", 0)
                        .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
                        .withValue("data1", number).withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build());
                     String trimmedCompany = null;
                     if (companyArg != null) {
                        trimmedCompany = StringsKt.trim(companyArg).toString();
                     }

                     String company = "";
                     if (trimmedCompany != null) {
                        company = trimmedCompany;
                     }

                     // An organization row is added only when the trimmed company is non-empty, so
                     // the batch has either three or four operations.
                     if (company.length() > 0) {
                        operations.add(ContentProviderOperation.newInsert(dataUri)
                           .withValueBackReference("raw_contact_id", 0)
                           .withValue("mimetype", "vnd.android.cursor.item/organization")
                           .withValue("data1", company).build());
                     }

                     // applyBatch is sent to the contacts authority as one batch. Any throwable
                     // from building or applying it is captured as a Result.Failure.
                     outcome = activity.getContentResolver().applyBatch("com.android.contacts", operations);
                  } catch (Throwable e) {
                     outcome = ResultKt.createFailure(e);
                  }

                  // saved is true unless the catch path produced a Result.Failure.
                  saved = !(outcome instanceof Result.Failure);
               }

               // Replies false when any precondition fails or the batch throws. Otherwise it
               // replies true.
               result.success(saved);
               return;
            }
            case "openAddContact": {
               String numberArg = (String)methodCall.argument("number");
               // Opens the activity's insert flow with the given number, or with an empty string
               // if the argument is missing, and replies null.
               activity.insertContact(numberArg != null ? numberArg : "");
               result.success(null);
               return;
            }
            default:
               break;
            }
         }

         // Reached when the method is null or not one of the five contact names.
         result.notImplemented();
      }
      }
   }
}
