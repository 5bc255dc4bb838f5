package routeupload;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.calls.TrackingConfig;

import com.dratero.dratero.RouteLocationTrackingService;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads one accepted location fix on the service's upload executor, then asks the route API
 * whether the route is over and stops tracking on the main looper when it is.
 */
public final class RouteLocationUpdateTask implements Runnable {
    public final long now;
    public final RouteLocationTrackingService service;
    public final TrackingConfig route;
    public final Location location;

    public RouteLocationUpdateTask(long now, RouteLocationTrackingService service, TrackingConfig route, Location location) {
        this.now = now;
        this.service = service;
        this.route = route;
        this.location = location;
    }

    @Override
    public final void run() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("route_id", route.routeId);
            payload.put("latitude", location.getLatitude());
            payload.put("longitude", location.getLongitude());
            payload.put("accuracy", location.getAccuracy());
            payload.put("speed", location.getSpeed());
            payload.put("heading", location.getBearing());
            payload.put("recorded_at", now);
            RouteLocationTrackingService.postRouteUpdate(route, payload);
            service.setLastUpdateTime(now);
            // True means the server rejected the token or no longer reports this route as current.
            if (RouteLocationTrackingService.shouldStopTracking(route)) {
                new Handler(Looper.getMainLooper()).post(service::stopTracking);
            }
        } catch (IOException | JSONException e) {
            // A failed upload is dropped; tracking goes on with the next fix.
            Log.w("RouteLocationUpdate", "Route update failed", e);
        } finally {
            service.setUploadInFlight(false);
        }
    }
}
