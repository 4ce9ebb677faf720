// Stand-in for Google Play services' LocationCallback: its listener takes the GPS provider's fixes.
package com.google.android.gms.location;

import android.location.LocationListener;

public abstract class LocationCallback {
    final LocationListener listener = location -> onLocationResult(new LocationResult(location));

    public abstract void onLocationResult(LocationResult locationResult);
}
