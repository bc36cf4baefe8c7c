// Stand-in for Google Maps' Marker (play-services-maps is not served): a marker placed on a
// GoogleMap stand-in; showInfoWindow opens its title bubble there (one at a time).
package com.google.android.gms.maps.model;

public final class Marker {
    /** The map side of a marker; the GoogleMap stand-in implements it. */
    public interface Host {
        void showInfoWindow(Marker marker);
        void remove(Marker marker);
    }

    private final Host mHost;
    private final LatLng mPosition;
    private final String mTitle;
    private final String mLabel;

    public Marker(Host host, MarkerOptions options) {
        mHost = host;
        mPosition = options.getPosition();
        mTitle = options.getTitle();
        mLabel = options.getLabel();
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }

    /** Stand-in only: the text drawn on the marker, or null. */
    public String getLabel() {
        return mLabel;
    }

    /** Like the library, a marker without a title shows no info window. */
    public void showInfoWindow() {
        if (mTitle != null) {
            mHost.showInfoWindow(this);
        }
    }

    public void remove() {
        mHost.remove(this);
    }
}
