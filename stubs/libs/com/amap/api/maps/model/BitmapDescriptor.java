// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): an image for the map; the stand-in map draws nothing, so it holds none.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
