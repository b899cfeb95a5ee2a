// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): where the camera looks (target null until a location is known).
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
