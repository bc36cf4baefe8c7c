/*
 * Connects the station details layout to its activity. bind looks up each required view by id in
 * the source, casts it to the field's declared type and stores it on the target. It then attaches
 * debounced click listeners to further views, and each listener forwards to one handler method on
 * the target. unbind later sets the stored view fields back to null, while the listeners stay on
 * the views. bind must run after the layout is inflated, because a required lookup throws when the
 * id is absent from the hierarchy.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.widget.HackyMapScrollView;

/**
 * T is bounded by the activity so these assignments can reach its package-private fields and
 * handler methods. That works only because this class sits in the same package as the activity.
 */
public class MaskinstationerDetailsActivity$$ViewBinder<T extends dk.cydatix.mbo.ui.activity.maskinstationer.MaskinstationerDetailsActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // A single local is reused for every lookup. Only the value held in a field or captured by
        // a listener outlives each step.
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'mTitleView'");
        target.mTitleView = finder.castView(view, R.id.title, "field 'mTitleView'");
        view = finder.findRequiredView(source, R.id.description, "field 'mDescriptionView'");
        target.mDescriptionView = finder.castView(view, R.id.description, "field 'mDescriptionView'");
        view = finder.findRequiredView(source, R.id.contacts_wrapper, "field 'mContactsWrapper'");
        // The wrapper fields are typed as plain View, so the found view is stored without a cast.
        // The same holds for mTasksWrapper below.
        target.mContactsWrapper = view;
        view = finder.findRequiredView(source, R.id.address, "field 'mAddressView'");
        target.mAddressView = finder.castView(view, R.id.address, "field 'mAddressView'");
        view = finder.findRequiredView(source, R.id.route_to, "field 'mRouteToView'");
        target.mRouteToView = finder.castView(view, R.id.route_to, "field 'mRouteToView'");
        view = finder.findRequiredView(source, R.id.telephone, "field 'mTelephoneView'");
        target.mTelephoneView = finder.castView(view, R.id.telephone, "field 'mTelephoneView'");
        view = finder.findRequiredView(source, R.id.mobil, "field 'mMobileView'");
        target.mMobileView = finder.castView(view, R.id.mobil, "field 'mMobileView'");
        view = finder.findRequiredView(source, R.id.email, "field 'mEmailView'");
        target.mEmailView = finder.castView(view, R.id.email, "field 'mEmailView'");
        view = finder.findRequiredView(source, R.id.website, "field 'mWebSiteView'");
        target.mWebSiteView = finder.castView(view, R.id.website, "field 'mWebSiteView'");
        view = finder.findRequiredView(source, R.id.tasks_wrapper, "field 'mTasksWrapper'");
        target.mTasksWrapper = view;
        view = finder.findRequiredView(source, R.id.tasks, "field 'mTasksView'");
        target.mTasksView = finder.castView(view, R.id.tasks, "field 'mTasksView'");
        view = finder.findRequiredView(source, R.id.logo, "field 'mLogoView'");
        target.mLogoView = finder.castView(view, R.id.logo, "field 'mLogoView'");
        // The banner is cast to WebView, so the layout's view with this id must be a WebView or
        // castView throws.
        view = finder.findRequiredView(source, R.id.wv_advertising, "field 'mBannerView'");
        target.mBannerView = finder.castView(view, R.id.wv_advertising, "field 'mBannerView'");
        view = finder.findRequiredView(source, R.id.map_container, "field 'mMapContainer'");
        target.mMapContainer = finder.castView(view, R.id.map_container, "field 'mMapContainer'");
        view = finder.findRequiredView(source, R.id.hackyScrollView, "field 'mHackyMapScrollView'");
        target.mHackyMapScrollView = finder.castView(view, R.id.hackyScrollView, "field 'mHackyMapScrollView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressView'");
        target.mProgressView = finder.castView(view, R.id.progress, "field 'mProgressView'");
        // From here on, views are looked up only to receive listeners and are never stored on the
        // target. That is why unbind has nothing to clear for rent, park, gallery, news, staff,
        // events, jobs, the social buttons or the description arrow.
        view = finder.findRequiredView(source, R.id.rent, "method 'openRentDetails'");
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one. A quick double tap therefore opens the target screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openRentDetails();
            }
        });
        view = finder.findRequiredView(source, R.id.park, "method 'openParkDetails'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openParkDetails();
            }
        });
        // The listener keeps a reference to target after unbind, because unbind clears only fields
        // and never these listeners.
        view = finder.findRequiredView(source, R.id.open_gallery, "method 'openGallery'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openGallery();
            }
        });
        view = finder.findRequiredView(source, R.id.news, "method 'openNews'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openNews();
            }
        });
        view = finder.findRequiredView(source, R.id.staff, "method 'openStaffDetails'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openStaffDetails();
            }
        });
        view = finder.findRequiredView(source, R.id.facebook_details, "method 'openFacebookUrl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openFacebookUrl();
            }
        });
        view = finder.findRequiredView(source, R.id.events, "method 'openEvents'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openEvents();
            }
        });
        view = finder.findRequiredView(source, R.id.jobs, "method 'openJobs'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openJobs();
            }
        });
        view = finder.findRequiredView(source, R.id.facebook, "method 'openFacebook'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openFacebook();
            }
        });
        view = finder.findRequiredView(source, R.id.twitter, "method 'openTwitter'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openTwitter();
            }
        });
        view = finder.findRequiredView(source, R.id.linkedin, "method 'openLinkedIn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openLinkedIn();
            }
        });
        view = finder.findRequiredView(source, R.id.instagram, "method 'openInstagram'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openInstagram();
            }
        });
        view = finder.findRequiredView(source, R.id.description_arrow, "method 'showFullDescription'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed on so showFullDescription can hide the arrow that
                // was tapped.
                target.showFullDescription(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.mTitleView = null;
        target.mDescriptionView = null;
        target.mContactsWrapper = null;
        target.mAddressView = null;
        target.mRouteToView = null;
        target.mTelephoneView = null;
        target.mMobileView = null;
        target.mEmailView = null;
        target.mWebSiteView = null;
        target.mTasksWrapper = null;
        target.mTasksView = null;
        target.mLogoView = null;
        target.mBannerView = null;
        target.mMapContainer = null;
        target.mHackyMapScrollView = null;
        target.mProgressView = null;
    }
}
