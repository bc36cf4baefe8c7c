/*
 * Shows one dealer's details, read from the fragment arguments. onViewCreated fills the name,
 * phone, email, website and address rows, pairing rows into panels and hiding empty ones. When
 * latitude and longitude exist, it also works out the distance from the last known location and
 * adds a map child fragment tagged "google_map". setUpMapIfNeeded, run on resume and when the
 * fragment becomes visible, finds that fragment and asks for the map asynchronously, and
 * onMapReady stores it in mMap and places the dealer marker. Taps on the distance row, the marker
 * and its info window all go through routeTo, which starts the maps intent built in onViewCreated.
 */
package dk.cydatix.mbo.ui.fragments.dealers;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.ShareActionProvider;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Dealer;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.MachineryByDealerRequest;
import dk.cydatix.mbo.ui.activity.SearchMachineryListActivity;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.ui.widget.HackyMapScrollView;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.EmailUrl;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.LocationManager;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

public class DealerDetailsFragment extends BaseProgressFragment implements OnMapReadyCallback {

    @Bind(R.id.hackyScrollView)
    HackyMapScrollView mHackyMapScrollView;
    @Bind(R.id.tv_name)
    TextView           mNameView;
    @Bind(R.id.tv_telephone)
    TextView           mTelephoneView;
    @Bind(R.id.tv_mobil)
    TextView           mMobileView;
    @Bind(R.id.tv_email)
    TextView           mEmail;
    @Bind(R.id.tv_website)
    TextView           mWebSite;
    @Bind(R.id.tv_address)
    TextView           mAddress;
    @Bind(R.id.tv_distance)
    TextView           mDistance;
    @Bind(R.id.map_container)
    FrameLayout        mMapContainer;
    @Bind(R.id.telephone_separator)
    View               mTelephoneSeparator;
    @Bind(R.id.email_separator)
    View               mEmailSeparator;
    @Bind(R.id.address_separator)
    View               mAddressSeparator;
    /**
     * Set only when a last known location was found; otherwise it stays null and routeTo does
     * nothing.
     */
    private   Intent mRouteIntent;
    /**
     * Filled in onViewCreated; setUpMapIfNeeded checks it for null because visibility changes can
     * arrive before the view exists.
     */
    private   Dealer mDealer;
    /**
     * Non-null only between onMapReady and onDestroyView; it is cleared there so a recreated view
     * requests its new map again.
     */
    private   GoogleMap mMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onCreateOptionsMenu is called and the share action appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_dealer_details);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Binding must come first; every field used below is null until this call.
        ButterKnife.bind(this, view);

        mDealer = getDealer();
        mNameView.setText(mDealer.getName());

        // Converts 8dp to pixels for the top margin of the first visible row; for example, a
        // density of 2.0 gives 16 px, and the cast truncates any fraction.
        int _marginDp8 = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

        // Only a country equal to "Danmark", ignoring case, gets a prefix. Any other or empty
        // country leaves the numbers unprefixed. The prefix is joined with no space, so "12345678"
        // becomes "+ 4512345678".
        String _countryCode = "";
        String _country = mDealer.getCountry();
        if (!TextUtils.isEmpty(_country) && _country.equalsIgnoreCase("Danmark")) {
            _countryCode = "+ 45";
        }

        // If both mMobileView and mTelephoneView data is present, adjust the backgrounds
        // so that  the resultant combined panel is formatted correctly.
        boolean _hasTelephone = !TextUtils.isEmpty(mDealer.getTelephone());
        boolean _hasMobile = !TextUtils.isEmpty(mDealer.getMobile());

        // Each row's parent is cast to ViewGroup, and its layout params below to
        // TableLayout.LayoutParams, so the layout must keep these rows directly inside a
        // TableLayout or the casts fail.
        ViewGroup _telephoneParent = (ViewGroup) mTelephoneView.getParent();
        ViewGroup _mobileParent = (ViewGroup) mMobileView.getParent();

        // Four cases. With both values, the rows form one panel of top and bottom halves with the
        // separator showing. With one value, that row gets a full panel while the other row and
        // the separator are hidden. With none, all three are hidden. The 8dp top margin goes only
        // on the upper visible row.
        if (_hasMobile && _hasTelephone) {
            ((TableLayout.LayoutParams) _telephoneParent.getLayoutParams()).topMargin = _marginDp8;

            _telephoneParent.setBackgroundResource(R.drawable.white_panel_top);
            _mobileParent.setBackgroundResource(R.drawable.white_panel_bottom);
        } else if (_hasTelephone) {
            // Then show only telephone
            ((TableLayout.LayoutParams) _telephoneParent.getLayoutParams()).topMargin = _marginDp8;

            _telephoneParent.setBackgroundResource(R.drawable.white_panel);
            _mobileParent.setVisibility(View.GONE);
            mTelephoneSeparator.setVisibility(View.GONE);
        } else if (_hasMobile) {
            // Then show only mobile
            ((TableLayout.LayoutParams) _mobileParent.getLayoutParams()).topMargin = _marginDp8;

            _telephoneParent.setVisibility(View.GONE);
            _mobileParent.setBackgroundResource(R.drawable.white_panel);
            mTelephoneSeparator.setVisibility(View.GONE);
        } else {
            // Show neither
            _telephoneParent.setVisibility(View.GONE);
            _mobileParent.setVisibility(View.GONE);
            mTelephoneSeparator.setVisibility(View.GONE);
        }

        // Then set any available data
        if (_hasTelephone) {
            String _fullTelephone = _countryCode + mDealer.getTelephone();
            mTelephoneView.setText(_fullTelephone);
        }
        if (_hasMobile) {
            String _fullMobile = _countryCode + mDealer.getMobile();
            mMobileView.setText(_fullMobile);
        }

        // If both mWebSite and mEmail data is present, adjust the backgrounds
        // so that  the resultant combined panel is formatted correctly.
        boolean _hasWebsite = !TextUtils.isEmpty(mDealer.getHomePage());
        boolean _hasEmail = !TextUtils.isEmpty(mDealer.getEmail());

        ViewGroup _webSiteParent = (ViewGroup) mWebSite.getParent();
        ViewGroup _emailParent = (ViewGroup) mEmail.getParent();

        // In this pair email is the upper row, so it takes the top drawable and the margin when
        // both are present.
        if (_hasWebsite && _hasEmail) {
            ((TableLayout.LayoutParams) _emailParent.getLayoutParams()).topMargin = _marginDp8;

            _emailParent.setBackgroundResource(R.drawable.white_panel_top);
            _webSiteParent.setBackgroundResource(R.drawable.white_panel_bottom);
        } else if (_hasEmail) {
            // Then show only email
            ((TableLayout.LayoutParams) _emailParent.getLayoutParams()).topMargin = _marginDp8;

            _emailParent.setBackgroundResource(R.drawable.white_panel);
            _webSiteParent.setVisibility(View.GONE);
            mEmailSeparator.setVisibility(View.GONE);
        } else if (_hasWebsite) {
            // Then show only website
            ((TableLayout.LayoutParams) _webSiteParent.getLayoutParams()).topMargin = _marginDp8;

            _emailParent.setVisibility(View.GONE);
            _webSiteParent.setBackgroundResource(R.drawable.white_panel);
            mEmailSeparator.setVisibility(View.GONE);
        } else {
            // Else show neither
            _emailParent.setVisibility(View.GONE);
            _webSiteParent.setVisibility(View.GONE);
            mEmailSeparator.setVisibility(View.GONE);
        }

        // Then set any available data
        if (_hasWebsite) {
            mWebSite.setText(mDealer.getHomePage());
        }
        if (_hasEmail) {
            mEmail.setText(mDealer.getEmail());
            // Each URLSpan the view holds for the address is replaced by an EmailUrl over the same
            // range. The new span is set before the old one is removed, because the start and end
            // are read from the old span while it is still attached.
            Spannable spans = (Spannable) mEmail.getText();
            if (!TextUtils.isEmpty(mEmail.getText()) && spans != null) {
                URLSpan[] urlSpans = mEmail.getUrls();
                for (URLSpan span : urlSpans) {
                    spans.setSpan(
                            new EmailUrl(span, "", ""),
                            spans.getSpanStart(span), spans.getSpanEnd(span),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spans.removeSpan(span);
                }
            }
        }

        // Again, If there is a value for address and geo, adjust the background views so they
        // fit together in the display.
        boolean _hasAddress = !TextUtils.isEmpty(mDealer.getAddress());
        // Both coordinates must be non-empty strings, since they are later parsed with
        // Double.parseDouble to place the marker and measure the distance.
        boolean _hasDistance = !TextUtils.isEmpty(mDealer.getLatitude())
                && !TextUtils.isEmpty(mDealer.getLongitude());

        ViewGroup _addressParent = (ViewGroup) mAddress.getParent();
        ViewGroup _distanceParent = (ViewGroup) mDistance.getParent();

        if (_hasAddress && _hasDistance) {
            ((TableLayout.LayoutParams) _addressParent.getLayoutParams()).topMargin = _marginDp8;

            _addressParent.setBackgroundResource(R.drawable.white_panel_top);
            _distanceParent.setBackgroundResource(R.drawable.white_panel_bottom);
        } else if (_hasAddress) {
            // Then show only address
            ((TableLayout.LayoutParams) _addressParent.getLayoutParams()).topMargin = _marginDp8;

            _addressParent.setBackgroundResource(R.drawable.white_panel);
            _distanceParent.setVisibility(View.GONE);
            mAddressSeparator.setVisibility(View.GONE);
        } else if (_hasDistance) {
            // Then show only distance
            ((TableLayout.LayoutParams) _distanceParent.getLayoutParams()).topMargin = _marginDp8;

            _addressParent.setVisibility(View.GONE);
            _distanceParent.setBackgroundResource(R.drawable.white_panel);
            mAddressSeparator.setVisibility(View.GONE);
        } else {
            // Else show neither
            _addressParent.setVisibility(View.GONE);
            _distanceParent.setVisibility(View.GONE);
            mAddressSeparator.setVisibility(View.GONE);
        }

        if (_hasAddress) {
            // Each ", " in the address starts a new line. For address "A, B", zip Z, city C and
            // country K the text is "A,\nB\nZ C\nK".
            mAddress.setText(mDealer.getAddress().replace(", ", ",\n")
                    + '\n'
                    + mDealer.getZipCode()
                    + ' '
                    + mDealer.getCity()
                    + '\n'
                    + mDealer.getCountry());
        }

        if (_hasDistance) {
            Location _destination = null;
            // Last known location, at most 15 minutes old
            Location _location = Utils.getLastBestLocation(getActivity(), LocationManager.MIN_INTERVAL);

            double _lat;
            double _lng;
            _lat = Double.parseDouble(mDealer.getLatitude());
            _lng = Double.parseDouble(mDealer.getLongitude());

            // Without a location, the distance row keeps its layout text and has no click
            // listener, and mRouteIntent stays null, so map taps do nothing.
            if (_location != null) {
                _destination = new Location("destination");
                _destination.setLatitude(_lat);
                _destination.setLongitude(_lng);
                mRouteIntent = IntentUtils.newMapsIntent(_location, _destination);

                // distanceTo returns metres, and dividing by 1000 gives kilometres for the format
                // string; for example, 12345 m becomes 12.345.
                float _distanceTo = _location.distanceTo(_destination);
                _distanceTo = _distanceTo / 1000;
                mDistance.setText(getString(R.string.dealer_details_label_distance_to,
                                _distanceTo
                ));
                mDistance.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        routeTo();
                    }
                });
            }

            boolean _mapsEnabled;

            // Check if Google Play Services is available
            int _status = GooglePlayServicesUtil
                    .isGooglePlayServicesAvailable(getActivity());

            // Any status other than SUCCESS adds no map fragment, so setUpMapIfNeeded later finds
            // no "google_map" tag and never requests a map.
            if (_status == ConnectionResult.SUCCESS) {
                _mapsEnabled = true;
            } else {
                _mapsEnabled = false;
            }

            if (_mapsEnabled) {
                // Size the map container from the calculated image size
                Pair<Integer, Integer> mapSize = UIUtils
                        .calculateImageSize(getActivity(), R.dimen.activity_horizontal_margin);

                // The new LinearLayout.LayoutParams replace those from the XML, so the container's
                // parent must be a LinearLayout. Height is 1.5 times the computed second value; a
                // size of (600, 400) gives 600 by 600.
                mMapContainer.setLayoutParams(new LinearLayout.LayoutParams(
                        mapSize.first, (int) (1.5 * mapSize.second)
                ));

                mHackyMapScrollView.setMapContainer(mMapContainer);

                GoogleMapOptions o = new GoogleMapOptions();
                // Hide buttons
                o.zoomControlsEnabled(false);
                // Disable zoom gestures
                o.zoomGesturesEnabled(false);
                // Centres the camera on the dealer coordinates at zoom level 15, the same point
                // where addMarker places the marker.
                o.camera(CameraPosition.fromLatLngZoom(new LatLng(_lat, _lng), 15));

                SupportMapFragment mapFragment = SupportMapFragment.newInstance(o);
                final FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                ft.add(R.id.map_container, mapFragment, "google_map");
                // commitAllowingStateLoss lets the add go through even after state has been saved,
                // where commit would throw. The "google_map" tag must match the lookup in
                // setUpMapIfNeeded.
                ft.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Requests the map on each resume for as long as mMap is still null.
        setUpMapIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Clearing mMap with the view means the next view's map fragment is requested again
        // instead of the old map being reused.
        mMap = null;
    }

    /**
     * Tracks the dealer view and sets up the map once the fragment becomes visible to the user.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // isVisible keeps the analytics calls and map setup from running while the fragment is not
        // added and shown. Both analytics events fire each time it becomes visible.
        if (isVisibleToUser && isVisible()) {
            AnalyticsUtils.openDealerDetails(getActivity());
            AnalyticsUtils.showDealer(getActivity(), getDealer());
           setUpMapIfNeeded();

        }
    }

    private void setUpMapIfNeeded() {
        boolean _hasDistance = mDealer != null
                && !TextUtils.isEmpty(mDealer.getLatitude())
                && !TextUtils.isEmpty(mDealer.getLongitude());
        // Once onMapReady has set mMap, no further getMapAsync calls are made.
        if (_hasDistance && mMap == null) {
            SupportMapFragment supportMapFragment =
                    (SupportMapFragment) getChildFragmentManager()
                            .findFragmentByTag("google_map");
            // The map fragment is only added when Google Play Services is available
            if (supportMapFragment != null) {
                supportMapFragment.getMapAsync(this);
            }
        }
    }

    private void routeTo() {
        if (mRouteIntent != null) {
            // The intent is started only if some activity can handle it, so a device without a
            // maps app gets no ActivityNotFoundException.
            if (IntentUtils.isIntentAvailable(getActivity(), mRouteIntent)) {
                startActivity(mRouteIntent);
            }
        }
    }

    private void addMarker() {
        double _lat, _lng;

        _lat = Double.parseDouble(mDealer.getLatitude());
        _lng = Double.parseDouble(mDealer.getLongitude());

        MarkerOptions _markerOpts = new MarkerOptions()
                .position(new LatLng(_lat, _lng)).title(mDealer.getName());
        // Clearing first leaves exactly one marker even if onMapReady runs again for the same map.
        mMap.clear();
        // showInfoWindow opens the dealer name straight away, so the info window can be tapped
        // without selecting the marker first.
        mMap.addMarker(_markerOpts).showInfoWindow();
        mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                routeTo();
            }
        });
        mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                routeTo();
                // Returning true consumes the tap, so the map's default handling of a marker click
                // does not run after routeTo.
                return true;
            }
        });
    }

    /**
     * Sets up the share action.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        // The share intent is fixed when the menu is created, from a Dealer freshly built from the
        // arguments.
        shareActionProvider.setShareIntent(getDefaultIntent());
        super.onCreateOptionsMenu(menu, inflater);
    }

    private Intent getDefaultIntent() {
        Dealer _dealer = getDealer();
        // String.valueOf turns a null name into the text "null" rather than passing null on.
        String _name = String.valueOf(_dealer.getName());
        String _website = _dealer.getHomePage();
        // The extra sharing text is appended directly, with no separator, after the home page, or
        // used alone when there is no home page.
        if (TextUtils.isEmpty(_website)) {
            _website = getString(R.string.additional_sharing_content);
        } else {
            _website += getString(R.string.additional_sharing_content);
        }
        return IntentUtils.createDefaultShareIntent(_name, _website, null);
    }

    @Override
    public void onGoOfflineClick() {
        // Both the offline and retry actions simply close the hosting activity.
        getActivity().finish();
    }

    @Override
    public void onRetryClick() {
        getActivity().finish();
    }

    @OnClick(R.id.tv_see_all_machines)
    void seeAllMachinesClick() {
        // getDealer() and mDealer are both built from the same arguments, so they give the same
        // id.
        AnalyticsUtils.showDealerMachineList(getActivity(), getDealer().getId());

        AnalyticsUtils.openDealersMachineList(getActivity());
        Intent _i = new Intent(getActivity(),
                               SearchMachineryListActivity.class);
        // The request, result type and screen type go to the list activity under these literal
        // extra keys, with the enums passed as their name strings.
        _i.putExtra("extra_request",
                    new MachineryByDealerRequest(mDealer.getId()));
        _i.putExtra("extra_result_type",
                    ResultType.dealer.name());
        _i.putExtra("extra_screen_type",
                    AnalyticsUtils.ScreenType.Dealers.name());
        startActivity(_i);
    }

    /**
     * Builds a new Dealer from the arguments on every call, so each caller gets its own object and
     * changes to it do not reach mDealer.
     */
    public Dealer getDealer() {
        Bundle arguments = getArguments();
        Dealer _dealer = new Dealer();
        _dealer.initFromCursorBundle(arguments);

        return _dealer;
    }

    @Override
    public void onMapReady(GoogleMap map) {

        // mMap must be set before addMarker, which draws the marker and sets its listeners on it.
        mMap = map;
        addMarker();

    }
}
