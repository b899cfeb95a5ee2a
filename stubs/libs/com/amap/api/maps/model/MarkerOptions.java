// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): what a new marker is made of (AMap.addMarker copies it).
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;

    /** Not drawn by the stand-in map. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** Not drawn by the stand-in map. */
    public MarkerOptions perspective(boolean perspective) {
        return this;
    }
}
