// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): a marker on the map (AMap.addMarker makes it).
package com.amap.api.maps.model;

public abstract class Marker {
    private final LatLng position;
    private final String title;

    protected Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** Takes the marker off its map. */
    public abstract void remove();

    /** Shows the title on the map view as a view that, when clicked, goes to the map's OnInfoWindowClickListener. */
    public abstract void showInfoWindow();
}
