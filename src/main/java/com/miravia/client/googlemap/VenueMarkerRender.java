/*
 * Renders the salons added to a ClusterManager. Each single salon's marker gets the pin image in
 * place of the default icon, while groups keep the library's cluster drawing.
 */
package com.miravia.client.googlemap;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.miravia.R;
import com.miravia.client.model.SearchModel;

// draws each salon on the map as a pin
public class VenueMarkerRender extends DefaultClusterRenderer<SearchModel.SalonList> {

    public VenueMarkerRender(Context context, GoogleMap map, ClusterManager<SearchModel.SalonList> clusterManager) {
        super(context, map, clusterManager);
    }

    @Override
    protected void onBeforeClusterItemRendered(SearchModel.SalonList salon, MarkerOptions markerOptions) {
        // Runs before each item marker is added, so the icon is set on the options rather than on
        // the marker afterwards.
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.pin));
    }
}
