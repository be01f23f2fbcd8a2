package app.device;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;

/**
 * Stand-in for the device's location (Play services' fused location provider) where the host has
 * none, as under Robolectric: it answers a location request with the position of the system property
 * "fenrevia.location" ("latitude,longitude" in decimal degrees, north and east positive), delivered once
 * to the callback on the given looper. With no such setting it delivers nothing, like a device without
 * a fix.
 */
public final class SettingLocationProvider {

    public static final String PROPERTY = "fenrevia.location";

    private SettingLocationProvider() {
    }

    public static void requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        final String setting = System.getProperty(PROPERTY);
        if (setting == null) {
            return;
        }
        final String[] parts = setting.split(",");
        final Location location = new Location("setting");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        new Handler(looper).post(() -> callback.onLocationResult(
                LocationResult.create(Collections.singletonList(location))));
    }
}
