/*
 * Stores the latitude and longitude of each result's last fix in shared ThemeConfig fields; the !!
 * throws if a result carries no last location.
 */
package com.fenrevia.fenrevia

import app.chart.ThemeConfig
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationResultCallback : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult) {
        val currentLocation = locationResult.lastLocation!!
        ThemeConfig.currentLatitude = currentLocation.latitude
        ThemeConfig.currentLongitude = currentLocation.longitude
    }
}
