// Stand-in for the AMap location SDK (com.amap.api:location; the device's location): told each location or failure.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
