// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): makes camera changes.
package com.amap.api.maps;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(zoom);
    }
}
