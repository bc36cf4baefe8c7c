// Stand-in for Google Maps' MarkerOptions (play-services-maps is not served): what a new marker
// shows.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;
    private String mLabel;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    /** Stand-in only: text drawn on the marker itself (the library draws it into the icon). */
    public MarkerOptions label(String label) {
        mLabel = label;
        return this;
    }

    public String getLabel() {
        return mLabel;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
