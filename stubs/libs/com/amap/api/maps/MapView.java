// Stand-in for the AMap SDK (com.amap.api:3dmap; a map renderer): the view of a map. It draws a plain area; info windows
// of markers (Marker.showInfoWindow) appear in it as TextViews.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, unlike the AMap SDK, where these calls create, resume and pause the map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Deactivates the map's location source and clears its markers. */
    public void onDestroy() {
        map.destroy();
    }
}
