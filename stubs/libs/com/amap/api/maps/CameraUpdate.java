// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): a change of the map's camera.
package com.amap.api.maps;

public final class CameraUpdate {
    final float zoom;

    CameraUpdate(float zoom) {
        this.zoom = zoom;
    }
}
