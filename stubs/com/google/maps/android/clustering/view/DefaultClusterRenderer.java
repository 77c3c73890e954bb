// Stand-in for the Maps utility library's DefaultClusterRenderer (com.google.maps.android.clustering.view, not served
// here): puts one marker on the map for each item not yet shown and takes off those of items gone. Subclasses set a
// marker's options in onBeforeClusterItemRendered before it is added.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap map;
    private final Map<Marker, T> shown = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    /**
     * Unlike the Maps utility library, this stub never clusters: each item always gets its own
     * marker.
     */
    public void onClustersChanged(Collection<T> items) {
        shown.entrySet().removeIf(marker -> {
            boolean gone = !items.contains(marker.getValue());
            if (gone) marker.getKey().remove();
            return gone;
        });
        for (T item : items) {
            if (!shown.containsValue(item)) {
                MarkerOptions options = new MarkerOptions().position(item.getPosition());
                onBeforeClusterItemRendered(item, options);
                shown.put(map.addMarker(options), item);
            }
        }
    }

    public T getClusterItem(Marker marker) {
        return shown.get(marker);
    }
}
