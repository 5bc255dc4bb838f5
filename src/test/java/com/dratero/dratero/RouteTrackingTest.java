/*
 * Tests the route tracking flow under Robolectric. A method channel on MainActivity turns route
 * tracking on or off by sending START or STOP intents to RouteLocationTrackingService. The service
 * keeps the route in SharedPreferences with the token encrypted, runs in the foreground with a
 * notification, and uploads GPS fixes to a local RouteApiServer. It stops itself when the server
 * reports the route ended or rejects the token. setUp must run before each test: it prepares the
 * keystore, a server accepting tok-1 with route r1 in progress, location permission and an enabled
 * GPS provider. tearDown stops the server.
 */
package com.dratero.dratero;

import static com.dratero.dratero.AppHarness.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaCodecInfo.VideoCapabilities.PerformancePoint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.WindowManager;

import app.calls.PlatformCompat;
import app.calls.TrackingConfig;

import keystore.AndroidKeyStoreProvider;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import routeapi.RouteApiServer;
import support.ServiceSupport;

@RunWith(RobolectricTestRunner.class)
public class RouteTrackingTest {

    /**
     * These exact action strings are what the channel test expects the activity to send and what
     * the tests send to the service.
     */
    static final String START = "com.dratero.dratero.action.START_OR_UPDATE_ROUTE_TRACKING";
    static final String STOP = "com.dratero.dratero.action.STOP_ROUTE_TRACKING";

    private final Application app = RuntimeEnvironment.getApplication();
    private RouteApiServer server;

    @Before
    public void setUp() throws Exception {
        // Both steps run before any service is built, because every test may store and read back
        // an encrypted route.
        AppHarness.reset();
        AndroidKeyStoreProvider.install();
        // Only tok-1 is accepted, so the tok-wrong start in the stop test is the one the server
        // rejects; r1 starts as in_progress and one test later switches it to completed.
        server = new RouteApiServer("tok-1");
        server.setCurrentRoute("r1", "in_progress");
        // Fine location permission and an enabled GPS provider let a started service register for
        // GPS; the provider test turns providers off again to check later registration.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent startIntent(String token) {
        // The base URL carries a trailing slash here, yet the start test expects the stored
        // baseUrl to equal server.baseUrl() without it.
        return new Intent(app, RouteLocationTrackingService.class).setAction(START).putExtra("route_id", "r1")
                .putExtra("route_name", "North loop").putExtra("api_base_url", server.baseUrl() + "/")
                .putExtra("access_token", token);
    }

    private RouteLocationTrackingService start(Intent intent) {
        // Runs onCreate and then onStartCommand with flags 0 and startId 1 before handing back the
        // instance.
        return Robolectric.buildService(RouteLocationTrackingService.class, intent).create().startCommand(0, 1).get();
    }

    private SharedPreferences store() {
        // Mode 0 is Context.MODE_PRIVATE; the tests read this raw file to check what the service
        // wrote.
        return app.getSharedPreferences("dratero_route_tracking", 0);
    }

    /**
     * A GPS fix handed to the service's listener (through the LocationManager when asked), then
     * waits for its upload and for what that posts back.
     */
    private void sendFix(RouteLocationTrackingService service, double latitude, long afterMillis, boolean viaManager) throws Exception {
        // The delay comes before the fix is built, so its wall time and elapsed time are later by
        // afterMillis; the start test uses 2000 to space two uploads.
        Thread.sleep(afterMillis);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(13.4);
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        if (viaManager) {
            // simulateLocation reaches only listeners registered with the shadow LocationManager,
            // so this path also proves the service registered; idling runs callbacks posted to the
            // main looper.
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
            shadowOf(Looper.getMainLooper()).idle();
        } else {
            service.getLocationListener().onLocationChanged(location);
        }
        // Polls for at most 500 × 10 ms = 5 s while an upload is in flight, and falls through at
        // once if no upload started.
        for (int i = 0; i < 500 && service.getUploadInFlight(); i++) {
            Thread.sleep(10);
        }
        // A second idle runs whatever the finished upload posted back to the main thread, such as
        // stopping the service, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void routeWindowChannelStartsAndStopsTheService() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent());
        String channel = "com.dratero/route_window";
        // The route id is padded with spaces, and the started intent is expected to carry "r1", so
        // the activity trims it.
        assertTrue(call(activity, channel, "setRouteTrackingState", "active", true, "route_id", " r1 ", "route_name",
                "North loop", "api_base_url", server.baseUrl(), "access_token", "tok-1").replied);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(START, started.getAction());
        assertEquals("r1", started.getStringExtra("route_id"));
        assertEquals("tok-1", started.getStringExtra("access_token"));
        assertTrue(activity.routeTrackingActive);
        // While tracking is active the window keeps the screen on and shows over the lock screen;
        // turning tracking off clears both.
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(shadowOf(activity).getShowWhenLocked());

        // A blank token starts nothing, and the reply is the same.
        assertTrue(call(activity, channel, "setRouteTrackingState", "active", true, "route_id", "r1",
                "api_base_url", server.baseUrl(), "access_token", " ").replied);
        assertNull(shadowOf(activity).getNextStartedService());

        call(activity, channel, "setRouteTrackingState", "active", false);
        assertEquals(STOP, shadowOf(activity).getNextStartedService().getAction());
        assertFalse(activity.routeTrackingActive);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertFalse(shadowOf(activity).getShowWhenLocked());
        assertTrue(call(activity, channel, "other").notImplemented);
    }

    @Test
    public void startKeepsTheRouteEncryptedAndUploadsFixes() throws Exception {
        RouteLocationTrackingService service = start(startIntent("tok-1"));
        assertEquals("r1", store().getString("route_id", null));
        // The default "tok-1" would make this contains() true, so the assertion also fails if the
        // token key is missing, not only if it is stored in plain text.
        assertFalse(store().getString("token", "tok-1").contains("tok-1"));
        TrackingConfig stored = ServiceSupport.loadRoute(app);
        assertEquals("tok-1", stored.accessToken);
        assertEquals(server.baseUrl(), stored.baseUrl);
        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The same notification id, 64023, is expected from
        // PlatformCompat.startForegroundNotification in the last test.
        assertEquals(64023, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(R.drawable.notification_icon, notification.getSmallIcon().getResId());
        assertEquals("North loop", notification.extras.getString(Notification.EXTRA_TITLE));

        // Three fixes go in but only two are uploaded: 52.5, then 52.6 sent with no delay is
        // dropped, then 52.7 sent 2 s later is accepted.
        sendFix(service, 52.5, 0, true);
        sendFix(service, 52.6, 0, false);
        sendFix(service, 52.7, 2000, false);
        assertEquals(2, server.fixes().size());
        JSONObject first = new JSONObject(server.fixes().get(0));
        assertEquals("r1", first.getString("route_id"));
        assertEquals(52.5, first.getDouble("latitude"), 0);
        assertEquals(5.0, first.getDouble("accuracy"), 0);
        assertEquals(52.7, new JSONObject(server.fixes().get(1)).getDouble("latitude"), 0);
        // The last upload time lies at least 2000 ms past the first fix's recorded_at, matching
        // the delay before the third fix.
        assertTrue(service.getLastUpdateTime() >= first.getLong("recorded_at") + 2000);
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void providersEnabledAfterTheFirstStartAreRegisteredOnTheNextStart() throws Exception {
        ShadowLocationManager locations = shadowOf(app.getSystemService(LocationManager.class));
        // With both providers off at the first start nothing can be registered; GPS is enabled
        // only before the second start command (startId 2).
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        RouteLocationTrackingService service = start(startIntent("tok-1"));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        service.onStartCommand(startIntent("tok-1"), 0, 2);
        // Delivery through the manager reaches the service only if the second start registered the
        // now-enabled GPS provider.
        sendFix(service, 52.5, 0, true);
        assertEquals(1, server.fixes().size());
    }

    @Test
    public void trackingStopsWhenTheServerEndsTheRouteOrRejectsTheToken() throws Exception {
        RouteLocationTrackingService service = start(startIntent("tok-1"));
        // The route is completed before the fix: the fix is still recorded (count 1), then the
        // service stops itself and clears route_id.
        server.setCurrentRoute("r1", "completed");
        sendFix(service, 52.5, 0, true);
        assertEquals(1, server.fixes().size());
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(store().getString("route_id", null));

        // With the rejected token the fix count stays at 1, and the stored route is cleared as
        // well.
        RouteLocationTrackingService rejected = start(startIntent("tok-wrong"));
        sendFix(rejected, 52.6, 0, true);
        assertEquals(1, server.fixes().size());
        assertTrue(shadowOf(rejected).isStoppedBySelf());
        assertNull(ServiceSupport.loadRoute(app));
    }

    @Test
    public void restartReloadsTheStoredRouteAndStopClearsIt() throws Exception {
        // The first service is destroyed after starting, leaving its route in storage for the next
        // instance.
        Robolectric.buildService(RouteLocationTrackingService.class, startIntent("tok-1")).create().startCommand(0, 1).destroy();
        RouteLocationTrackingService restarted = Robolectric.buildService(RouteLocationTrackingService.class).create().get();
        // A null intent is how a sticky service is restarted; the service answers START_STICKY and
        // resumes with the stored route and token.
        assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 2));
        assertEquals("tok-1", restarted.getCurrentRoute().accessToken);
        sendFix(restarted, 52.5, 0, true);
        assertEquals(1, server.fixes().size());

        // STOP answers START_NOT_STICKY, stops the service and removes the stored route.
        assertEquals(Service.START_NOT_STICKY, restarted.onStartCommand(new Intent(STOP), 0, 3));
        assertTrue(shadowOf(restarted).isStoppedBySelf());
        assertNull(ServiceSupport.loadRoute(app));
        // With nothing stored, a start without usable extras stops instead of resuming.
        RouteLocationTrackingService empty = Robolectric.buildService(RouteLocationTrackingService.class).create().get();
        assertEquals(Service.START_NOT_STICKY, empty.onStartCommand(startIntent(""), 0, 4));
    }

    @Test
    public void platformCompatStartsTheServiceInTheForegroundForLocation() {
        RouteLocationTrackingService service = Robolectric.buildService(RouteLocationTrackingService.class).create().get();
        Notification notification = new Notification();
        // The call is expected to use id 64023, pass the same Notification object and set the
        // location foreground service type.
        PlatformCompat.startForegroundNotification(service, notification);
        assertEquals(64023, shadowOf(service).getLastForegroundNotificationId());
        assertSame(notification, shadowOf(service).getLastForegroundNotification());
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION, service.getForegroundServiceType());
        assertEquals(PerformancePoint.HD_60, PlatformCompat.createDefaultPerformancePoint());
    }
}
