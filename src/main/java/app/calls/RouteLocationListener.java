/*
 * Passes each location fix to the tracking service's handleLocation. Provider enable, disable and
 * status events are accepted but do nothing.
 */
package app.calls;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.dratero.dratero.RouteLocationTrackingService;

public final class RouteLocationListener implements LocationListener {
    public final RouteLocationTrackingService service;

    public RouteLocationListener(RouteLocationTrackingService service) {
        this.service = service;
    }

    @Override
    public final void onLocationChanged(Location location) {
        // The listener holds the service strongly, so it keeps that service reachable for as long
        // as the listener stays registered.
        this.service.handleLocation(location);
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
