/*
 * Shows one machine station's details. The GalleryDetails comes either from the launching intent
 * or from a RoboSpice request by id, and initUI then fills the ButterKnife-bound views. initUI
 * hides rows and buttons whose data is empty, gives adjacent visible rows matching panel
 * backgrounds, builds a bulleted task list and loads a banner page. It also adds a Google map
 * fragment, and a 100 ms delayed call later asks that fragment for its GoogleMap asynchronously;
 * onMapReady then places the station marker. The @OnClick handlers read mGalleryDetails and its
 * station without null checks, so they rely on initUI having run.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.GalleryDetailsRequest;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.widget.HackyMapScrollView;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.LocationManager;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

import java.util.List;

public class MaskinstationerDetailsActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * EXTRA_NEWS carries the parcelable GalleryDetails and EXTRA_NEWS_ID the station id string.
     * Both openActivity variants set the id.
     */
    private static final String EXTRA_NEWS         = "extra_news";
    private static final String EXTRA_NEWS_ID      = "extra_news_id";
    @NonNull
    private final SpiceManager        mMaskinstationerSpiceManager = new SpiceManager(MaskinstationerService.class);
    /**
     * These fields are assigned by the ViewBinder during onCreate and set back to null by its
     * unbind.
     */
    @Bind(R.id.title)
    TextView                          mTitleView;
    @Bind(R.id.description)
    TextView mDescriptionView;
    @Bind(R.id.contacts_wrapper)
    View                              mContactsWrapper;
    @Bind(R.id.address)
    TextView                          mAddressView;
    @Bind(R.id.route_to)
    TextView                          mRouteToView;
    @Bind(R.id.telephone)
    TextView                          mTelephoneView;
    @Bind(R.id.mobil)
    TextView                          mMobileView;
    @Bind(R.id.email)
    TextView                          mEmailView;
    @Bind(R.id.website)
    TextView                          mWebSiteView;
    @Bind(R.id.tasks_wrapper)
    View                              mTasksWrapper;
    @Bind(R.id.tasks)
    TextView                          mTasksView;
    @Bind(R.id.logo)
    ImageView                         mLogoView;
    @Bind(R.id.wv_advertising)
    WebView                           mBannerView;
    @Bind(R.id.map_container)
    FrameLayout                       mMapContainer;
    @Bind(R.id.hackyScrollView)
    HackyMapScrollView                mHackyMapScrollView;
    @Bind(R.id.progress)
    ProgressBar                       mProgressView;
    /**
     * Stays null until the intent parcel is read or the request succeeds. Every later use assumes
     * it is set.
     */
    private GalleryDetails  mGalleryDetails;
    @Nullable
    private GoogleMap mMap;
    /**
     * Built only when the station has both coordinates and a recent location fix exists. routeTo
     * does nothing while it is null.
     */
    private Intent mRouteIntent;

    /**
     * Passing the model lets the screen render without a network call. The id is still sent
     * because openGallery reads it from the intent.
     */
    public static void openActivity(Context context, GalleryDetails model, String machineStationId) {
        final Intent intent = new Intent(context, MaskinstationerDetailsActivity.class);
        intent.putExtra(EXTRA_NEWS, model);
        intent.putExtra(EXTRA_NEWS_ID, machineStationId);
        context.startActivity(intent);
    }

    /**
     * Without a model, onCreate finds no parcel and fetches the details by this id.
     */
    public static void openActivity(Context context, String machineStationId) {
        final Intent intent = new Intent(context, MaskinstationerDetailsActivity.class);
        intent.putExtra(EXTRA_NEWS_ID, machineStationId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maskinstationer_details);
        ButterKnife.bind(this);
        // getExtras is non-null when the activity is started through either openActivity, because
        // each adds at least the id extra.
        mGalleryDetails = getIntent().getExtras().getParcelable(EXTRA_NEWS);
        // A missing parcel means the data must be fetched first; otherwise the UI can be filled
        // right away.
        if (mGalleryDetails == null) {
            loadNews();
        } else {
            initUI();
        }
    }

    @Override
    @NonNull
    protected SpiceManager getSpiceManager() {
        return mMaskinstationerSpiceManager;
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    /**
     * Swaps the progress bar for the content before filling it, undoing what loadNews showed while
     * waiting.
     */
    private void initUI() {
        mHackyMapScrollView.setVisibility(View.VISIBLE);
        mProgressView.setVisibility(View.GONE);
        final GalleryDetails.Station station = mGalleryDetails.getStation();
        if (station != null) {
            mTitleView.setText(station.getTitle());

            // The description goes through Utils.removeHtmlTags first. Html.fromHtml then turns
            // any remaining markup and entities into display text.
            mDescriptionView.setText(Html.fromHtml(Utils.removeHtmlTags(station.getDescription())));

            // hasDistance means only that both coordinates exist. A distance appears only if a
            // location fix is also found.
            final boolean hasDistance = station.getLatitude() != null && station.getLongitude() != null;
            final boolean hasAddress = !TextUtils.isEmpty(station.getFullAddress());
            setTextToView(mAddressView, station.getFullAddress());
            if (hasDistance) {
                // A fix may be at most LocationManager.MIN_INTERVAL (15 minutes) old. If no
                // location comes back, mRouteIntent stays null and the route row gets no text
                // and no click handler.
                final Location lastKnownLocation = Utils.getLastBestLocation(this, LocationManager.MIN_INTERVAL);
                final double latitude = station.getLatitude();
                final double longitude = station.getLongitude();
                if (lastKnownLocation != null) {
                    final Location destination = new Location("destination");
                    destination.setLatitude(latitude);
                    destination.setLongitude(longitude);
                    mRouteIntent = IntentUtils.newMapsIntent(lastKnownLocation, destination);
                    // distanceTo returns metres, so the result is divided by 1000. For example,
                    // 12,345 m becomes 12.345 km before being formatted by the string resource.
                    final float distanceKm = lastKnownLocation.distanceTo(destination) / 1000.0F;
                    final String distanceValue = getString(R.string.dealer_details_label_distance_to, distanceKm);
                    setTextToView(mRouteToView, distanceValue);
                    mRouteToView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            routeTo();
                        }
                    });
                }
            }
            // With both rows present they get the top and bottom panel pieces; with only one, that
            // row gets the single panel and the other row is hidden. The address row was already
            // hidden by setTextToView when the address is empty.
            if (hasDistance && hasAddress) {
                ((TableRow) mAddressView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_top_bg);
                ((TableRow) mRouteToView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bottom_bg);
            } else if (hasAddress) {
                ((TableRow) mAddressView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bg);
                ((TableRow) mRouteToView.getParent()).setVisibility(View.GONE);
            } else if (hasDistance) {
                ((TableRow) mAddressView.getParent()).setVisibility(View.GONE);
                ((TableRow) mRouteToView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bg);
            }
            // setPhoneToView hides a number's parent row when the number is empty. The visibility
            // checks below read those rows, so both calls must come first.
            setPhoneToView(mTelephoneView, station.getTelephoneNumber());
            setPhoneToView(mMobileView, station.getMobilePhoneNumber());
            if (((View) mTelephoneView.getParent()).getVisibility() == View.VISIBLE && ((View) mMobileView.getParent()).getVisibility() == View.VISIBLE) {
                ((TableRow) mTelephoneView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_top_bg);
                ((TableRow) mMobileView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bottom_bg);
            } else if (((View) mTelephoneView.getParent()).getVisibility() == View.VISIBLE) {
                ((TableRow) mTelephoneView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bg);
            } else if (((View) mMobileView.getParent()).getVisibility() == View.VISIBLE) {
                ((TableRow) mMobileView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bg);
            }
            // Same pattern as the phones: empty values hide their rows, and the rows that remain
            // visible decide the backgrounds.
            setTextToView(mEmailView, station.getEmail());
            setTextToView(mWebSiteView, station.getWebSiteUrl());
            if (((View) mEmailView.getParent()).getVisibility() == View.VISIBLE && ((View) mWebSiteView.getParent()).getVisibility() == View.VISIBLE) {
                ((TableRow) mEmailView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_top_bg);
                ((TableRow) mWebSiteView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bottom_bg);
            } else if (((View) mEmailView.getParent()).getVisibility() == View.VISIBLE) {
                ((TableRow) mEmailView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bg);
            } else if (((View) mWebSiteView.getParent()).getVisibility() == View.VISIBLE) {
                ((TableRow) mWebSiteView.getParent()).setBackgroundResource(R.drawable.maskinstation_details_panel_bg);
            }

            //initialize social share buttons
            if (TextUtils.isEmpty(station.getFacebookUrl()) &&
                    TextUtils.isEmpty(station.getTwitterUrl()) &&
                    TextUtils.isEmpty(station.getLinkedInUrl()) &&
                    TextUtils.isEmpty(station.getInstagramUrl())) {
                // When all four social URLs are empty, the whole wrapper is hidden; otherwise only
                // the buttons with empty URLs are hidden.
                ButterKnife.findById(this, R.id.social_share_wrapper).setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(station.getFacebookUrl())) {
                    ButterKnife.findById(this, R.id.facebook).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(station.getTwitterUrl())) {
                    ButterKnife.findById(this, R.id.twitter).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(station.getLinkedInUrl())) {
                    ButterKnife.findById(this, R.id.linkedin).setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(station.getInstagramUrl())) {
                    ButterKnife.findById(this, R.id.instagram).setVisibility(View.GONE);
                }
            }

            //load logo
            if (TextUtils.isEmpty(station.getLogoUrl())) {
                mLogoView.setVisibility(View.GONE);
            } else {
                // The Runnable reads mLogoView's measured width and height to ask for an image of
                // that size. For example, 240×120 gives logoUrl?w=240&h=120, which ImageLoader
                // then displays in the view.
                SchedulingUtils.doPreDraw(mLogoView, new Runnable() {
                    @Override
                    public void run() {
                        final int maxWidth = mLogoView.getMeasuredWidth();
                        final int maxHeight = mLogoView.getMeasuredHeight();

                        String url = station.getLogoUrl();
                        url += "?w=" + maxWidth + "&h=" + maxHeight;
                        ImageLoader.getInstance().displayImage(url, mLogoView);
                    }
                });
            }

            // initMap returns at once when either coordinate is null, so stations without a
            // position get no map fragment.
            initMap(station.getLatitude(), station.getLongitude());
        }

        // Each task gets a BulletSpan over its own text only, and a newline follows it. For
        // example, ["Plough", "Harvest"] builds "Plough\nHarvest\n" with spans over [0,6) and
        // [7,14). An empty or null list hides the whole tasks section instead.
        final List<String> tasks = mGalleryDetails.getTasks();
        if (tasks != null && !tasks.isEmpty()) {
            int indent = getResources().getDimensionPixelSize(R.dimen.view_half_margin);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            for (String task : tasks) {
                int start = ssb.length();
                ssb.append(task);
                int end = ssb.length();
                ssb.setSpan(new BulletSpan(indent), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ssb.append("\n");
            }
            mTasksView.setText(ssb);
        } else {
            mTasksWrapper.setVisibility(View.GONE);
        }

        WebSettings settings = mBannerView.getSettings();
        settings.setJavaScriptEnabled(true);
        // The banner page is read from the app's assets folder, not from the network.
        mBannerView.loadUrl("file:///android_asset/HtmlContentBannerMachines.html");

        // getRents, getEvents and getStaffs are assumed non-null. An empty list hides its button,
        // while the park, news and jobs buttons are never hidden here.
        if (mGalleryDetails.getRents().isEmpty()) {
            ButterKnife.findById(this, R.id.rent).setVisibility(View.GONE);
        }

        if (mGalleryDetails.getEvents().isEmpty()) {
            ButterKnife.findById(this, R.id.events).setVisibility(View.GONE);
        }

        if (mGalleryDetails.getStaffs().isEmpty()) {
            ButterKnife.findById(this, R.id.staff).setVisibility(View.GONE);
        }

        // commitAllowingStateLoss in initMap only schedules the fragment add, so findFragmentByTag
        // may still return null right after it. The delay gives the transaction time to run before
        // setUpMapIfNeeded looks the fragment up.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpMapIfNeeded();
            }
        }, 100);
    }

    /**
     * Fetches the details by the intent id. An empty id finishes the screen immediately. On
     * failure the error message is toasted and the screen finishes, unless it is already
     * finishing. On success the model is stored and initUI fills the screen.
     */
    private void loadNews() {
        final String newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        if (TextUtils.isEmpty(newsId)) {
            finish();
        } else {
            mProgressView.setVisibility(View.VISIBLE);
            mHackyMapScrollView.setVisibility(View.GONE);
            final GalleryDetailsRequest request = new GalleryDetailsRequest(newsId);
            mMaskinstationerSpiceManager.execute(request, new RequestListener<GalleryDetails>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    if (!isFinishing()) {
                        Toast.makeText(MaskinstationerDetailsActivity.this, spiceException.getMessage(), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }

                @Override
                public void onRequestSuccess(GalleryDetails model) {
                    mGalleryDetails = model;
                    initUI();
                }
            });
        }
    }

    private void initDistanceView() {
    }

    /**
     * Hides the parent row, not just the text view. initUI later reads that parent's visibility to
     * choose panel backgrounds.
     */
    private void setPhoneToView(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            ((View) view.getParent()).setVisibility(View.GONE);
        } else {
            view.setText(value);
        }
    }

    /**
     * Also used for address, route, email and website. The route view's row is hidden here only
     * when the formatted distance string is empty.
     */
    private void setTextToView(TextView view, String value) {
        if (TextUtils.isEmpty(value)) {
            ((View) view.getParent()).setVisibility(View.GONE);
        } else {
            view.setText(value);
        }
    }

    /**
     * Adds a map only when both coordinates exist and Play services report SUCCESS. Any other
     * status leaves the container empty, and setUpMapIfNeeded then finds no fragment.
     */
    private void initMap(Double latitude, Double longitude) {
        if (latitude == null || longitude == null) {
            return;
        }
        final int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (status == ConnectionResult.SUCCESS) {
            Pair<Integer, Integer> dimension = UIUtils.calculateImageSize(this, R.dimen.activity_horizontal_margin);
            // The height is 1.5 times the computed size. For example, (600, 400) gives a 600×600
            // container. The LinearLayout params type matches the container's parent layout.
            mMapContainer.setLayoutParams(new LinearLayout.LayoutParams(dimension.first, (int) (dimension.second * 1.5)));
            mHackyMapScrollView.setMapContainer(mMapContainer);
            final GoogleMapOptions options = new GoogleMapOptions();
            options.zoomControlsEnabled(false);
            options.zoomGesturesEnabled(false);
            // The camera starts centred on the station at zoom 15, and with zoom controls and
            // gestures off the user cannot change that zoom.
            options.camera(CameraPosition.fromLatLngZoom(new LatLng(latitude, longitude), 15));
            SupportMapFragment mapFragment = SupportMapFragment.newInstance(options);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            // The tag "google_map" is the key setUpMapIfNeeded uses to find this fragment again.
            t.add(R.id.map_container, mapFragment, "google_map");
            // Unlike commit, this does not throw if the activity's state has already been saved.
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Requests the GoogleMap only when the screen is still alive, the station has coordinates and
     * no map has been received yet. A repeat call after onMapReady therefore does nothing.
     */
    private void setUpMapIfNeeded() {
        if (!isFinishing() && mGalleryDetails.getStation() != null) {
            final Double lat = mGalleryDetails.getStation().getLatitude();
            final Double lng = mGalleryDetails.getStation().getLongitude();
            boolean hasLocation = lat != null && lng != null;
            if (hasLocation && mMap == null) {
                final SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentByTag("google_map");
                // the map fragment is missing when Play services are unavailable
                if (supportMapFragment != null) {
                    supportMapFragment.getMapAsync(this);
                }
            }
        }
    }

    /**
     * The maps intent is started only when IntentUtils.isIntentAvailable reports a handler for it,
     * so tapping the route row never launches an intent with no receiver.
     */
    private void routeTo() {
        if (mRouteIntent != null) {
            if (IntentUtils.isIntentAvailable(this, mRouteIntent)) {
                startActivity(mRouteIntent);
            }
        }
    }

    @OnClick(R.id.rent)
    void openRentDetails() {
        GalleryRentDetailsActivity.openActivity(this, mGalleryDetails.getRents());
    }

    @OnClick(R.id.park)
    void openParkDetails() {
        GalleryParkDetailsActivity.openActivity(this, mGalleryDetails.getParks());
    }

    /**
     * Uses the id from the intent rather than the loaded model, and does nothing when the id is
     * empty.
     */
    @OnClick(R.id.open_gallery)
    void openGallery() {
        final String newsId = getIntent().getStringExtra(EXTRA_NEWS_ID);
        if (!TextUtils.isEmpty(newsId)) {
            GalleryDetailsActivity.openActivity(this, newsId);
        }
    }

    @OnClick(R.id.news)
    void openNews() {
        GalleryNewsListActivity.openActivity(this, mGalleryDetails.getNews());
    }

    @OnClick(R.id.staff)
    void openStaffDetails() {
        GalleryStaffListActivity.openActivity(this, mGalleryDetails.getStaffs());
    }

    /**
     * This button and the facebook social button open the same station URL in the in-app browser.
     */
    @OnClick(R.id.facebook_details)
    void openFacebookUrl() {
        LocalWebBrowserActivity.openActivity(this, mGalleryDetails.getStation().getFacebookUrl());
    }

    @OnClick(R.id.events)
    void openEvents() {
        GalleryEventListActivity.openActivity(this, mGalleryDetails.getEvents());
    }

    @OnClick(R.id.jobs)
    void openJobs() {
        // Opens the jobs list without passing any station data.
        GalleryJobsListActivity.openActivity(this);
    }

    @OnClick(R.id.facebook)
    void openFacebook() {
        String url = mGalleryDetails.getStation().getFacebookUrl();
        LocalWebBrowserActivity.openActivity(this, url);
    }

    @OnClick(R.id.twitter)
    void openTwitter() {
        String url = mGalleryDetails.getStation().getTwitterUrl();
        LocalWebBrowserActivity.openActivity(this, url);
    }

    @OnClick(R.id.linkedin)
    void openLinkedIn() {
        String url = mGalleryDetails.getStation().getLinkedInUrl();
        LocalWebBrowserActivity.openActivity(this, url);
    }

    @OnClick(R.id.instagram)
    void openInstagram() {
        String url = mGalleryDetails.getStation().getInstagramUrl();
        LocalWebBrowserActivity.openActivity(this, url);
    }

    /**
     * Removes the line limit and the description's margins, and hides the tapped arrow so it
     * cannot be used twice.
     */
    @OnClick(R.id.description_arrow)
    void showFullDescription(View view) {
        view.setVisibility(View.GONE);
        mDescriptionView.setMaxLines(Integer.MAX_VALUE);
        ((ViewGroup.MarginLayoutParams) mDescriptionView.getLayoutParams()).setMargins(0, 0, 0, 0);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        final Double lat = mGalleryDetails.getStation().getLatitude();
        final Double lng = mGalleryDetails.getStation().getLongitude();
        boolean hasLocation = lat != null && lng != null;

        if (mMap != null && hasLocation) {
            final MarkerOptions options = new MarkerOptions()
                    .position(new LatLng(lat, lng))
                    .title(mGalleryDetails.getStation().getTitle());
            mMap.clear();
            mMap.addMarker(options).showInfoWindow();

            // Setting an info window click listener
            mMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {
                }
            });

            // Returning true consumes marker taps, so the map's default handling of a marker click
            // is skipped.
            mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    return true;
                }
            });
        }
    }
}
