// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): makes map images.
package com.amap.api.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * Ignores the id and loads no image, unlike the AMap SDK.
     */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
