// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): where the map gets the device's location.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    /** Called when the map starts showing my location (a source is set and my location enabled). */
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
