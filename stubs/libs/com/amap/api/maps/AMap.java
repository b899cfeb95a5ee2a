// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): the map of a MapView. It draws nothing but keeps the
// markers, the camera, the my-location settings and the listeners, and runs the LocationSource like the real map.
package com.amap.api.maps;

import android.location.Location;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only state: markers in a list, the camera's target and zoom, and one info-window TextView
 * added to the MapView, shared by all markers and tagged with whichever marker showed it last.
 * updateLocation calls activate or deactivate only when the wanted state differs from
 * locationActive, so swapping sources or toggling my location never activates a source twice.
 */
public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private LocationSource locationSource;
    private boolean locationActive;
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private LatLng target;
    private float zoom = 10;
    private TextView infoWindow;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setLocationSource(LocationSource source) {
        updateLocation(false);
        locationSource = source;
        updateLocation(myLocationEnabled);
    }

    /** Turning it on activates the location source, turning it off deactivates it. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        updateLocation(enabled);
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** LOCATION_TYPE_LOCATE (the default) moves the camera to each location the source reports; other types do not. */
    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    /** Indoor maps are not drawn. */
    public void showIndoorMap(boolean enable) {
    }

    public void moveCamera(CameraUpdate update) {
        zoom = update.zoom;
        if (update.target != null) {
            target = update.target;
        }
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void remove() {
                markers.remove(this);
                if (infoWindow != null && infoWindow.getTag() == this) {
                    view.removeView(infoWindow);
                    infoWindow = null;
                }
            }

            @Override
            public void showInfoWindow() {
                showInfoWindowOf(this);
            }
        };
        markers.add(marker);
        return marker;
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    /** Called by MapView.onDestroy. */
    void destroy() {
        updateLocation(false);
        markers.clear();
    }

    private void showInfoWindowOf(final Marker marker) {
        if (infoWindow == null) {
            infoWindow = new TextView(view.getContext());
            infoWindow.setBackgroundColor(0xFFFFFFFF);
            infoWindow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onInfoWindowClickListener != null) {
                        onInfoWindowClickListener.onInfoWindowClick((Marker) v.getTag());
                    }
                }
            });
            view.addView(infoWindow);
        }
        infoWindow.setTag(marker);
        infoWindow.setText(marker.getTitle());
    }

    private void updateLocation(boolean active) {
        if (locationSource == null || active == locationActive) {
            return;
        }
        locationActive = active;
        if (active) {
            locationSource.activate(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Reports under other types, or null ones, are dropped; only the target moves,
                    // and the zoom is kept.
                    if (myLocationType == LOCATION_TYPE_LOCATE && location != null) {
                        target = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }
            });
        } else {
            locationSource.deactivate();
        }
    }
}
