/*
 * Builds the home screen from five cursor queries on the local content provider (breaking news,
 * popular news, events, staff and featured machinery), and draws them through a phone or a tablet
 * strategy behind the UI interface. Each loader result reaches onLoadFinished, which empties the
 * matching container through onLoaderReset and then has the strategy inflate one view per row. The
 * content replaces the progress state only once breaking news, popular news and staff all have
 * rows. Pull to refresh and retry send a HomeRequest through the spice manager. Every row view
 * carries its cursor position as an Integer tag, and the click listeners pass it with the query to
 * a detail activity.
 */
package dk.cydatix.mbo.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.BuildConfig;
import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.models.response.HomeResponse;
import dk.cydatix.mbo.network.requests.HomeRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.EventsDetailsActivity;
import dk.cydatix.mbo.ui.activity.StaffDetailsActivity;
import dk.cydatix.mbo.ui.activity.articles.NewsDetailsActivity;
import dk.cydatix.mbo.ui.activity.machinery.MachineryDetailsFromDbActivity;
import dk.cydatix.mbo.ui.dialogs.InstallDagensByggeriDialog;
import dk.cydatix.mbo.ui.widget.ProgressImageView;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.GsonUtils;
import dk.cydatix.mbo.utils.L;
import dk.cydatix.mbo.utils.SchedulingUtils;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class HomeFragment extends BaseProgressFragment
        implements SwipeRefreshLayout.OnRefreshListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader ids used as switch keys in onCreateLoader, onLoadFinished and onLoaderReset. They
     * must stay distinct because the loader manager keeps a single loader per id.
     */
    private static final int BREAKING_NEWS_LOADER = 1;
    private static final int POPULAR_NEWS_LOADER = 2;
    private static final int EVENTS_LOADER = 3;
    private static final int STAFF_LOADER = 4;
    private static final int FEATURED_MACHINES_LOADER = 5;
    /**
     * Created in onViewCreated from a zero saturation matrix, so it draws images in grey;
     * fillStaffs applies it to every staff image.
     */
    private ColorMatrixColorFilter mColorFilter;
    /**
     * Width and height in pixels for a full width news image, computed in onViewCreated. The big
     * breaking news rows and the HomeRequest use it as is, and the side by side pairs use half of
     * each value.
     */
    private Pair<Integer, Integer> mNewsImageSize;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The phone or tablet strategy. It is assigned in onViewCreated and set to null in onDestroy,
     * and the loader callbacks call it directly, so they depend on the view still existing.
     */
    private UI mUI;
    private ScrollView mScrollView;

    /**
     * Readiness flags for the three sections that gate the content. Each is set true when its
     * loader delivers at least one row and false when it delivers none. Events and featured
     * machinery have no flag and never hold back the content.
     */
    private boolean mBreakingNewsReady;
    private boolean mPopularNewsReady;
    private boolean mStaffReady;

    /**
     * All five listeners read the clicked view's tag as an Integer cursor position. Any view that
     * gets one of them must have setTag called with an int first, or the cast fails.
     */
    private final View.OnClickListener mBreakingNewsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openNewsDetailsActivity((Integer) view.getTag(), ResultType.breaking.name());
        }
    };

    private final View.OnClickListener mPopularNewsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openNewsDetailsActivity((Integer) view.getTag(), ResultType.popular.name());
        }
    };

    private final View.OnClickListener mEventClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openEventDetailsActivity((Integer) view.getTag());
        }
    };

    private final View.OnClickListener mStaffClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openStaffDetailsActivity((Integer) view.getTag());
        }
    };

    private final View.OnClickListener mFeaturedMachineryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            openFeaturedMachineryListActivity((Integer) view.getTag());
        }
    };

    /**
     * Set true when a HomeRequest is sent. Together with mRequest it lets loadData cancel an
     * earlier request before it sends a new one.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);

    private HomeRequest mRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_home);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Computed before the UI strategy is created, because the breaking news builders and
        // loadData read it.
        mNewsImageSize = UIUtils.calculateImageSize(getActivity(), R.dimen.activity_horizontal_margin);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 strips all colour, so the filter built from this matrix renders images in
        // grey.
        matrix.setSaturation(0f);
        mColorFilter = new ColorMatrixColorFilter(matrix);
        mSwipeRefreshLayout = (SwipeRefreshLayout) ButterKnife.findById(view, R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Kept so onLoadFinished can scroll back to the top once every gated section has been
        // rebuilt.
        mScrollView = (ScrollView) ButterKnife.findById(view, R.id.scroll_view);

        TextView headerView = (TextView) ButterKnife.findById(view, R.id.tv_header_title);
        headerView.setText(R.string.app_menu_news);

        // loadData repeats this tablet check to choose the request counts, so the layout strategy
        // and the amount of data requested always follow the same device class.
        if (UIUtils.isTablet(getActivity()))
            mUI = new TabletUI();
        else
            mUI = new PhoneUI();

        // Binding has to happen before the loaders start, since every init method writes into the
        // bound containers.
        mUI.onViewCreated(view);

        // initLoader reuses an existing loader with the same id, for example after a configuration
        // change, and may deliver its current cursor again. onLoadFinished clears the container
        // first, so that redelivery does not duplicate rows. The events loader is not started
        // here.
        getLoaderManager().initLoader(BREAKING_NEWS_LOADER, null, this);
        getLoaderManager().initLoader(POPULAR_NEWS_LOADER, null, this);
        getLoaderManager().initLoader(STAFF_LOADER, null, this);
        getLoaderManager().initLoader(FEATURED_MACHINES_LOADER, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the byggeteknik build flavor offers this install dialog. The static
        // isDialogShownOnce check keeps it to a single display rather than one on every resume.
        if (BuildConfig.FLAVOR.equals("byggeteknik") && !InstallDagensByggeriDialog.isDialogShownOnce())
            InstallDagensByggeriDialog.show(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers the order in which fragments can be destroyed. ButterKnife.unbind
        // here nulls the strategy's containers, and any reset that arrives later finds them null
        // and skips them.
        if (mUI != null)
            mUI.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nothing may call into mUI after this. The loader callbacks dereference it without a
        // check.
        mUI = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the screen view when the fragment becomes visible to the user, for example as
        // the selected page in a pager, not on every resume.
        if (isVisibleToUser)
            AnalyticsUtils.openHomeFragment(getActivity());
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onGoOfflineClick() {
        // No network request is sent. The fragment shows progress and restarts the breaking,
        // popular and staff loaders, so the screen is rebuilt from the rows already stored in the
        // provider.
        showProgress();
        reloadLoaders();
    }

    @Override
    public void onRetryClick() {
        loadData();
    }

    private void loadData() {
        // Cancels a request that may still be running, so two responses cannot race each other.
        // When mRequest is null there is nothing to cancel.
        if (mLoading.get() && mRequest != null)
            getSpiceManager().cancel(mRequest);

        mLoading.set(true);

        mRequest = new HomeRequest();

        // On tablets the request asks for 20 breaking and 11 popular items.
        // TabletUI.initBreakingNews uses 15 rows in a fixed pattern and lists the rest, and
        // initPopularNews puts banners at the 5th and 10th items. On phones the request's own
        // defaults apply.
        if (UIUtils.isTablet(getActivity())) {
            mRequest.setBreakingNewsCount(20);
            mRequest.setPopularNewsCount(11);
        }

        mRequest.setAppContext(getActivity());
        mRequest.setNewsImageSize(mNewsImageSize.first, mNewsImageSize.second);
        // The progress state stays until onLoadFinished finds all three gated sections filled
        // again.
        showProgress();

        // Runs asynchronously. The callbacks only stop the refresh indicator. Failure also shows
        // the error state, while success does not read the response, so the screen changes only
        // when the loaders deliver new cursors.
        getSpiceManager().execute(mRequest, new RequestListener<HomeResponse>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                mSwipeRefreshLayout.setRefreshing(false);
                showError();
            }

            @Override
            public void onRequestSuccess(HomeResponse homeResponse) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void reloadLoaders() {
        getLoaderManager().restartLoader(BREAKING_NEWS_LOADER, null, this);
        getLoaderManager().restartLoader(POPULAR_NEWS_LOADER, null, this);
        getLoaderManager().restartLoader(STAFF_LOADER, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // An id outside the five constants returns null from this method.
        CursorLoader loader = null;
        switch (id) {
            // Breaking and popular news come from the same HomeNews table and differ only in the
            // result_type argument. openNewsDetailsActivity passes this same selection on, so the
            // positions it sends match this cursor's order.
            case BREAKING_NEWS_LOADER:
                loader = new CursorLoader(getActivity(),
                        DataContract.HomeNews.CONTENT_URI,
                        DataContract.HomeNews.PROJECTION_ALL,
                        "result_type = ? ",
                        new String[]{ResultType.breaking.name()}, null);
                break;
            case POPULAR_NEWS_LOADER:
                loader = new CursorLoader(getActivity(),
                        DataContract.HomeNews.CONTENT_URI,
                        DataContract.HomeNews.PROJECTION_ALL,
                        "result_type = ? ",
                        new String[]{ResultType.popular.name()}, null);
                break;
            case EVENTS_LOADER:
                // Events, staff and featured machinery are read unfiltered and unsorted from their
                // own tables, in the order the provider returns.
                loader = new CursorLoader(getActivity(),
                        DataContract.HomeEvents.CONTENT_URI,
                        DataContract.HomeEvents.PROJECTION_ALL, null, null, null);
                break;
            case STAFF_LOADER:
                loader = new CursorLoader(getActivity(),
                        DataContract.HomeStaffs.CONTENT_URI,
                        DataContract.HomeStaffs.PROJECTION_ALL, null, null, null);
                break;
            case FEATURED_MACHINES_LOADER:
                loader = new CursorLoader(getActivity(),
                        DataContract.HomeFeaturedMachinery.CONTENT_URI,
                        DataContract.HomeFeaturedMachinery.PROJECTION_ALL, null, null, null);
                break;
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Each case first empties its container through onLoaderReset, because a loader can
        // deliver again (on restart, on a content change or after initLoader reuse) and the
        // builders only ever append.
        switch (loader.getId()) {
            case BREAKING_NEWS_LOADER:
                onLoaderReset(loader);
                // moveToFirst puts the cursor on row 0. Every fill routine relies on that, since
                // each is a do-while that reads the current row before it moves. An empty or null
                // cursor marks the section not ready.
                if (data != null && data.getCount() > 0 && data.moveToFirst()) {
                    mUI.initBreakingNews(data);
                    mBreakingNewsReady = true;
                } else
                    mBreakingNewsReady = false;
                break;
            case POPULAR_NEWS_LOADER:
                onLoaderReset(loader);
                if (data != null && data.getCount() > 0 && data.moveToFirst()) {
                    // itemsCount is the full row count. TabletUI ignores it and PhoneUI does not
                    // read it either, because both walk the cursor until moveToNext returns false.
                    mUI.initPopularNews(data, data.getCount());
                    mPopularNewsReady = true;
                } else
                    mPopularNewsReady = false;
                break;
            case EVENTS_LOADER:
                onLoaderReset(loader);
                // Events do not set a readiness flag, so an empty events result leaves its
                // container empty without holding back the content.
                if (data != null && data.getCount() > 0 && data.moveToFirst()) {
                    mUI.initEvents(data);
                }
                break;
            case STAFF_LOADER:
                onLoaderReset(loader);
                if (data != null && data.getCount() > 0 && data.moveToFirst()) {
                    mUI.initStaffs(data);
                    mStaffReady = true;
                } else
                    mStaffReady = false;
                break;
            case FEATURED_MACHINES_LOADER:
                onLoaderReset(loader);
                // An empty featured result hides the whole section. initFeaturedMachinery makes it
                // visible again when rows arrive later.
                if (data != null && data.getCount() > 0 && data.moveToFirst()) {
                    mUI.initFeaturedMachinery(data);
                } else
                    mUI.hideFeaturedMachinery();
                break;
        }

        // Content appears only when breaking news, popular news and staff are all ready. Any one
        // of them reloading empty puts the screen back to progress. The scroll to top waits for
        // the next layout pass, because scrollTo before the new views are measured would use the
        // old content height.
        if (mBreakingNewsReady && mPopularNewsReady && mStaffReady) {
            SchedulingUtils.doAfterLayout(mScrollView, new Runnable() {
                @Override
                public void run() {
                    mScrollView.scrollTo(0, 0);
                }
            });
            showContent();
        } else
            showProgress();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // A reset can arrive after the fragment is detached, when the strategy's views may be
        // gone, so the containers are touched only while the fragment is added.
        if (isAdded()) {
            switch (loader.getId()) {
                case BREAKING_NEWS_LOADER:
                    mUI.clearBreakingNews();
                    break;
                case POPULAR_NEWS_LOADER:
                    mUI.clearPopularNews();
                    break;
                case EVENTS_LOADER:
                    mUI.cleanEvents();
                    break;
                case STAFF_LOADER:
                    mUI.clearStaffs();
                    break;
                case FEATURED_MACHINES_LOADER:
                    mUI.clearFeaturedMachinery();
                    break;
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void addBanner(ViewGroup parent) {
        View bannerWrapper = LayoutInflater.from(getActivity())
                .inflate(R.layout.view_banner_with_label, parent, false);
        bannerWrapper.findViewById(R.id.tv_advertising)
                .setBackgroundColor(getResources().getColor(R.color.label_advertising_bg));
        WebView webView = (WebView) bannerWrapper.findViewById(R.id.wv_advertising);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/HtmlContentBanner.html");
        parent.addView(bannerWrapper);
    }

    /**
     * Appends a dotted separator, which divides items within a section. The line separator below
     * divides blocks such as banners.
     */
    private void addDotsSeparator(ViewGroup parent) {
        parent.addView(LayoutInflater.from(getActivity()).inflate(R.layout.view_dots_separator, parent, false));
    }

    private void addLineSeparator(ViewGroup parent) {
        parent.addView(LayoutInflater.from(getActivity()).inflate(R.layout.view_line_separator, parent, false));
    }

    /**
     * Passes the content URI, projection, selection and result type, so the detail screen can run
     * the same query as the loader and open the row at position. The position is therefore an
     * index into the breaking or the popular result, not into the whole table.
     */
    private void openNewsDetailsActivity(int position, String resultType) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra("extra_current_news_position", position);
        intent.putExtra("extra_uri", DataContract.HomeNews.CONTENT_URI);
        intent.putExtra("extra_projection", DataContract.HomeNews.PROJECTION_ALL);
        intent.putExtra("extra_selection", "result_type = ? ");
        intent.putExtra("extra_result_type", resultType);
        startActivity(intent);
    }

    /**
     * The position indexes the HomeEvents table in the provider's default order, which is the
     * order the events loader uses.
     */
    private void openEventDetailsActivity(int position) {
        Intent intent = new Intent(getActivity(), EventsDetailsActivity.class);
        intent.putExtra("extra_current_event_position", position);
        intent.putExtra("extra_uri", DataContract.HomeEvents.CONTENT_URI);
        startActivity(intent);
    }

    /**
     * The staff screen receives its position under the key extra_current_event_position, the same
     * key that openEventDetailsActivity uses.
     */
    private void openStaffDetailsActivity(int position) {
        Intent intent = new Intent(getActivity(), StaffDetailsActivity.class);
        intent.putExtra("extra_uri", DataContract.HomeStaffs.CONTENT_URI);
        intent.putExtra("extra_current_event_position", position);
        startActivity(intent);
    }

    /**
     * Besides the position and URI, the intent carries a result_type selection fixed to featured
     * and a screen name used for analytics on the detail side.
     */
    private void openFeaturedMachineryListActivity(Integer position) {
        Intent intent = new Intent(getActivity(), MachineryDetailsFromDbActivity.class);
        intent.putExtra("extra_current_position", position);
        intent.putExtra("extra_uri", DataContract.HomeFeaturedMachinery.CONTENT_URI);
        intent.putExtra("extra_selection", "result_type = ? ");
        intent.putExtra("extra_selection_args", new String[]{ResultType.featured.name()});
        intent.putExtra("extra_from_screen", AnalyticsUtils.ScreenType.Home.name());
        startActivity(intent);
    }

    /**
     * Inflates a section header with the given text, so every init method adds its header before
     * its rows.
     */
    private void addCategoryView(ViewGroup parent, String categoryName) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_category, parent, false);
        ((TextView) view.findViewById(R.id.tv_category_title)).setText(categoryName);
        parent.addView(view);
    }

    /**
     * Appends one row per remaining event, starting at the cursor's current row, which must be
     * valid. A dotted separator follows every row but the last. The cursor ends after the last
     * row.
     */
    private void fillEvents(ViewGroup parent, Cursor cursor) {
        LayoutInflater from = LayoutInflater.from(getActivity());

        // the image is a square as high as the text block next to it
        LinearLayout wrapper = (LinearLayout) from.inflate(R.layout.view_home_event, parent, false)
                .findViewById(R.id.ll_text_wrapper);
        // An UNSPECIFIED measure of a throwaway copy gives the text block's natural height, which
        // the image then uses as both its width and height. The value is measured once and reused
        // for every row.
        int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        wrapper.measure(widthMS, heightMS);
        int measuredHeight = wrapper.getMeasuredHeight();

        Event event;
        do {
            event = new Event(cursor);

            View view = from.inflate(R.layout.view_home_event, parent, false);
            // The tag is the cursor row index, which openEventDetailsActivity receives when the
            // row is clicked.
            view.setTag(cursor.getPosition());
            view.setOnClickListener(mEventClickListener);

            ViewHolder holder = new ViewHolder(view);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(measuredHeight, measuredHeight);
            params.gravity = Gravity.CENTER_VERTICAL;
            holder.imageView.setLayoutParams(params);
            // An empty URL clears the bitmap, so no old image is left in the view.
            if (TextUtils.isEmpty(event.getImageUrl()))
                holder.imageView.setImageBitmap(null);
            else
                ImageLoader.getInstance().displayImage(event.getImageUrl(), holder.imageView, holder.listener);
            holder.titleView.setText(Html.fromHtml(event.getHeader()));
            // When no parsed date is available, the raw published string is shown instead. Events
            // show the date without the time.
            if (event.getPublishedDate() == null)
                holder.dateView.setText(event.getPublished());
            else
                holder.dateView.setText(DateUtils.formatDateWithoutTime(event.getPublishedDate()));
            if (holder.body != null)
                holder.body.setText(Html.fromHtml(event.getBodyText()));
            parent.addView(view);
            // isLast is checked before moveToNext, so a single event gets no separator and n
            // events get n-1 separators.
            if (!cursor.isLast())
                addDotsSeparator(parent);
        } while (cursor.moveToNext());
    }

    /**
     * The same row pattern as fillEvents, applied to staff rows: a square image sized to the
     * measured text block, a grey filter on the image, and the author and summary fields filled as
     * well.
     */
    private void fillStaffs(ViewGroup parent, Cursor cursor) {
        LayoutInflater from = LayoutInflater.from(getActivity());

        LinearLayout wrapper = (LinearLayout) from.inflate(R.layout.view_home_staff_news, parent, false)
                .findViewById(R.id.ll_text_wrapper);
        int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        wrapper.measure(widthMS, heightMS);
        int measuredHeight = wrapper.getMeasuredHeight();

        Staff staff;

        do {
            staff = new Staff(cursor);

            View view = from.inflate(R.layout.view_home_staff_news, parent, false);
            view.setTag(cursor.getPosition());
            view.setOnClickListener(mStaffClickListener);

            ViewHolder holder = new ViewHolder(view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(measuredHeight, measuredHeight);
            holder.imageView.setLayoutParams(params);
            holder.imageView.setColorFilter(mColorFilter);
            // Only the first image of a staff entry is used. An entry without images gets an empty
            // image view.
            if (staff.getImages().isEmpty())
                holder.imageView.setImageBitmap(null);

            else {
                Image image = staff.getImages().get(0);

                // request the image in the measured size instead of the default one
                String newSize = measuredHeight + "x" + measuredHeight;
                // The size segment 68x68 in the URL is swapped for the measured size, so a text
                // block 120 px high requests a 120x120 image. replaceFirst treats its first
                // argument as a regex, which matches literally here because it contains no special
                // characters. URLs without that segment load unchanged.
                String s = image.getUrl().replaceFirst("68x68", newSize);
                ImageLoader.getInstance().displayImage(s, holder.imageView, holder.listener);

            }

            holder.titleView.setText(staff.getHeader());
            holder.author.setText(staff.getAuthor());
            holder.summury.setText(staff.getSummary());
            if (staff.getPublishedDate() == null)
                holder.dateView.setText(staff.getPublished());
            else
                holder.dateView.setText(DateUtils.formatDate(staff.getPublishedDate()));
            if (holder.body != null)
                holder.body.setText(Html.fromHtml(staff.getBodyText()));
            parent.addView(view);
            if (!cursor.isLast())
                addDotsSeparator(parent);
        } while (cursor.moveToNext());
    }

    /**
     * Builds one full news card from an already constructed News. The breaking label shows when
     * the news is flagged breaking, and the sponsored label when it has a non-empty advertising
     * zone. The tag is set to the given cursor position. The caller sets the size through the
     * layout params, for example the weighted halves in createSmallBreakingNewsView.
     */
    private View createBigBreakingNewsView(ViewGroup parent, News news, int tag, int width, int height) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_big_breaking_news, parent, false);

        if (news.isBreaking())
            ButterKnife.findById(view, R.id.breaking_news_label).setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(news.getAdvertisingZone()))
            ButterKnife.findById(view, R.id.sponsored_label).setVisibility(View.VISIBLE);

        view.setTag(tag);
        view.setOnClickListener(mBreakingNewsClickListener);

        ViewHolder holder = new ViewHolder(view);
        // The first image is loaded at its original URL. No size segment is rewritten here, unlike
        // the list rows.
        if (news.getImages().isEmpty())
            holder.imageView.setImageBitmap(null);
        else {
            Image image = news.getImages().get(0);
            ImageLoader.getInstance().displayImage(image.getUrl(), holder.imageView, holder.listener);
        }
        holder.titleView.setText(news.getHeader());
        // body is optional because view_big_breaking_news may not include it. That layout's
        // ViewHolder leaves the field null in that case.
        if (holder.body != null)
            holder.body.setText(Html.fromHtml(news.getBodyText()));
        if (news.getDate() == null)
            holder.dateView.setText(news.getPublished());
        else
            holder.dateView.setText(DateUtils.formatDate(news.getDate()));
        // Shows or hides the gallery, sound and play icons according to the news flags.
        holder.showOrHideInfoIcons(news);

        return view;
    }

    // two news side by side, taken from the next two cursor rows
    private View createSmallBreakingNewsView(ViewGroup parent, Cursor c) {
        // Half of the big image size. createBigBreakingNewsView accepts these values, and the
        // visible width comes from the weight 1 params set below.
        int newsWidth = mNewsImageSize.first / 2;
        int newsHeight = mNewsImageSize.second / 2;
        int margin = getResources().getDimensionPixelSize(R.dimen.view_half_margin);

        LinearLayout twoNews = new LinearLayout(getActivity());
        twoNews.setOrientation(LinearLayout.HORIZONTAL);
        twoNews.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // moveToNext runs before each read, so the pair uses the two rows after the current one
        // and leaves the cursor on the second. Starting at row 0, it shows rows 1 and 2 and leaves
        // the cursor at 2. The return value is not checked, so the caller must make sure both rows
        // exist.
        for (int i = 0; i < 2; i++) {
            c.moveToNext();
            News news = new News(c);

            // A width of 0 with weight 1 splits the row evenly. The inner margins (right margin on
            // the left card, left margin on the right card) add up to one full view_half_margin
            // gap pair between the two cards.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            if (i == 0)
                params.rightMargin = margin;
            else
                params.leftMargin = margin;
            View view = createBigBreakingNewsView(parent, news, c.getPosition(), newsWidth, newsHeight);
            view.setLayoutParams(params);
            twoNews.addView(view);
        }
        return twoNews;
    }


    /**
     * The layout strategy that onLoadFinished and onLoaderReset call. The init methods expect a
     * cursor already moved to its first row and append views to the matching container. The clear
     * methods empty a container and do nothing once its field is null. hideFeaturedMachinery is
     * the only call made for an empty result.
     */
    private interface UI {
        void onViewCreated(View view);

        void onDestroyView();

        void initBreakingNews(Cursor cursor);

        void initPopularNews(Cursor cursor, int itemsCount);

        void initEvents(Cursor cursor);

        void initStaffs(Cursor cursor);

        void initFeaturedMachinery(Cursor cursor);

        void hideFeaturedMachinery();

        void clearBreakingNews();

        void clearPopularNews();

        void cleanEvents();

        void clearStaffs();

        void clearFeaturedMachinery();
    }

    /**
     * Phone layout. Breaking news is split across three containers (a gallery, a two-column grid
     * and a list with banners), followed by popular news, events, staff with a leading banner, and
     * a featured machinery list.
     */
    public class PhoneUI implements UI {
        @Bind(R.id.ll_big_breaking_news)
        LinearLayout mBigBreakingNewsLayout;
        @Bind(R.id.ll_breaking_news_type_1)
        LinearLayout mBreakingNewsType1Layout;
        @Bind(R.id.ll_breaking_news_type_2)
        LinearLayout mBreakingNewsType2Layout;
        @Bind(R.id.ll_popular_news)
        LinearLayout mPopularNewsLayout;
        @Bind(R.id.ll_events)
        LinearLayout mEventsLayout;
        @Bind(R.id.ll_staffs)
        LinearLayout mStaffLayout;
        @Bind(R.id.ll_featured_machinery)
        LinearLayout mFeaturedMachineryLayout;

        @Override
        public void onViewCreated(View view) {
            // Must run before any init or clear call, because all of them use these bound
            // containers.
            ButterKnife.bind(this, view);
        }

        @Override
        public void onDestroyView() {
            ButterKnife.unbind(this);
        }

        @Override
        public void initBreakingNews(Cursor cursor) {
            // The three fill steps share one cursor and each continues where the last stopped. The
            // gallery uses rows 0 to 3 and leaves the cursor at 4. The grid then takes up to 4
            // rows (4 to 7), and the list up to 10 more (8 to 17), so 18 rows fill every slot.
            fillNewsGallery(mBigBreakingNewsLayout, cursor);
            fillNewsType1(cursor, 4);
            fillNewsType2(cursor, 10);
        }

        @Override
        public void initPopularNews(Cursor cursor, int itemsCount) {
            addCategoryView(mPopularNewsLayout, getString(R.string.home_category_popular_news).toUpperCase());
            fillPopularNews(cursor);
        }

        @Override
        public void initEvents(Cursor cursor) {
            addCategoryView(mEventsLayout, getString(R.string.home_category_event).toUpperCase());
            fillEvents(mEventsLayout, cursor);
        }

        @Override
        public void initStaffs(Cursor cursor) {
            // On phones the staff section begins with a line separator and an advertising banner,
            // and only then its header and rows.
            addLineSeparator(mStaffLayout);
            addBanner(mStaffLayout);
            addCategoryView(mStaffLayout, getString(R.string.home_category_staff_news).toUpperCase());
            fillStaffs(mStaffLayout, cursor);
        }

        @Override
        public void initFeaturedMachinery(Cursor cursor) {
            // Made visible again because an earlier empty result may have hidden this container
            // through hideFeaturedMachinery.
            mFeaturedMachineryLayout.setVisibility(View.VISIBLE);
            addCategoryView(mFeaturedMachineryLayout, getString(R.string.machinery_label_featured).toUpperCase());
            fillMachinery(cursor);
        }

        @Override
        public void hideFeaturedMachinery() {
            mFeaturedMachineryLayout.setVisibility(View.GONE);
        }

        @Override
        public void clearBreakingNews() {
            // The fields are null after onDestroyView has unbound them, and a reset that arrives
            // later must not fail on them.
            if (mBreakingNewsType1Layout != null)
                mBreakingNewsType1Layout.removeAllViews();
            if (mBreakingNewsType2Layout != null)
                mBreakingNewsType2Layout.removeAllViews();
            if (mBigBreakingNewsLayout != null)
                mBigBreakingNewsLayout.removeAllViews();
        }

        @Override
        public void clearPopularNews() {
            if (mPopularNewsLayout != null)
                mPopularNewsLayout.removeAllViews();
        }

        @Override
        public void cleanEvents() {
            if (mEventsLayout != null)
                mEventsLayout.removeAllViews();
        }

        @Override
        public void clearStaffs() {
            if (mStaffLayout != null)
                mStaffLayout.removeAllViews();
        }

        @Override
        public void clearFeaturedMachinery() {
            if (mFeaturedMachineryLayout != null)
                mFeaturedMachineryLayout.removeAllViews();
        }

        /**
         * Adds a big card from the current row, then a pair from the next two rows, then moves
         * once more for a second big card, and moves past it at the end. Starting at row 0, it
         * shows 0, then 1 and 2, then 3, and leaves the cursor at 4 for fillNewsType1. The moves
         * are not checked, so fewer than four rows fill cards from invalid positions.
         */
        private void fillNewsGallery(ViewGroup parent, Cursor cursor) {
            View view = HomeFragment.this.createBigBreakingNewsView(parent, new News(cursor),
                    cursor.getPosition(), mNewsImageSize.first, mNewsImageSize.second);
            parent.addView(view);
            addDotsSeparator(parent);
            parent.addView(HomeFragment.this.createSmallBreakingNewsView(parent, cursor));
            addDotsSeparator(parent);
            cursor.moveToNext();
            view = HomeFragment.this.createBigBreakingNewsView(parent, new News(cursor),
                    cursor.getPosition(), mNewsImageSize.first, mNewsImageSize.second);
            cursor.moveToNext();
            parent.addView(view);
            addDotsSeparator(parent);
        }

        /**
         * Lays out up to count news in rows of two, starting at the current cursor row. position
         * counts the items placed here, while each tag is the real cursor position that the click
         * listener needs.
         */
        private void fillNewsType1(Cursor cursor, int count) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());
            News news;
            LinearLayout ll = null;
            int twoColumnsMargin = getResources().getDimensionPixelSize(R.dimen.view_half_margin);
            int position = 0;
            do {
                news = new News(cursor);

                // a new row every two news
                if (position % 2 == 0) {
                    ll = new LinearLayout(HomeFragment.this.getActivity());
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ll.setLayoutParams(params);

                    mBreakingNewsType1Layout.addView(ll);
                    addDotsSeparator(mBreakingNewsType1Layout);
                }

                View view = from.inflate(R.layout.view_home_news_type_1, ll, false);

                // Inflating with ll as the parent, but not attaching, gives
                // LinearLayout.LayoutParams, which makes this cast valid. The left card gets a
                // right margin and the right card a left margin.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (position % 2 == 0)
                    params.rightMargin = twoColumnsMargin;
                else
                    params.leftMargin = twoColumnsMargin;

                view.setTag(cursor.getPosition());
                view.setOnClickListener(mBreakingNewsClickListener);

                ViewHolder holder = new ViewHolder(view);
                if (news.getImages().isEmpty())
                    holder.imageView.setImageBitmap(null);
                else {
                    Image image = news.getImages().get(0);
                    ImageLoader.getInstance().displayImage(image.getUrl(), holder.imageView, holder.listener);
                }
                holder.titleView.setText(news.getHeader());
                if (news.getDate() == null)
                    holder.dateView.setText(news.getPublished());
                else
                    holder.dateView.setText(DateUtils.formatDate(news.getDate()));
                holder.showOrHideInfoIcons(news);

                // sponsoredLabelView is optional in this layout, so both the advertising zone and
                // the view's presence are checked.
                if (!TextUtils.isEmpty(news.getAdvertisingZone()) && holder.sponsoredLabelView != null)
                    holder.sponsoredLabelView.setVisibility(View.VISIBLE);

                ll.addView(view);

                position++;
            } while (cursor.moveToNext() && position < count);
        }

        private void fillNewsType2(Cursor c, int itemsCount) {
            // These options are used only by this list. Disk and memory caching are on and the old
            // bitmap is kept while loading. Decoding scales down by powers of two, into ARGB_8888.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheOnDisk(true)
                    .cacheInMemory(true)
                    .resetViewBeforeLoading(false)
                    .bitmapConfig(Bitmap.Config.ARGB_8888)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .build();

            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());
            News news;
            Resources r = HomeFragment.this.getResources();
            // The small image size in pixels from resources. It is written into the image URL
            // below, so the server returns an image close to the displayed size.
            int height = r.getDimensionPixelSize(R.dimen.home_news_small_image_height);
            int width = r.getDimensionPixelSize(R.dimen.home_news_small_image_width);
            boolean showAddSeparator = false;
            int position = 0;
            do {
                news = new News(c);

                // a banner before every block of five news
                if (position % 5 == 0) {
                    if (showAddSeparator)
                        HomeFragment.this.addLineSeparator(mBreakingNewsType2Layout);
                    else
                        showAddSeparator = true;
                    addBanner(mBreakingNewsType2Layout);
                    HomeFragment.this.addLineSeparator(mBreakingNewsType2Layout);
                }
                View view = from.inflate(R.layout.view_home_news_type_2, mBreakingNewsType2Layout, false);
                view.setTag(c.getPosition());
                view.setOnClickListener(mBreakingNewsClickListener);

                ViewHolder holder = new ViewHolder(view);
                if (news.getImages().isEmpty())
                    holder.imageView.setImageBitmap(null);
                else {
                    Image image = news.getImages().get(0);
                    // Every occurrence of 613x303 in the URL becomes the small size, so with 150
                    // px width and 100 px height it reads 150x100. URLs without that segment are
                    // loaded unchanged.
                    String s = image.getUrl().replace("613x303", width + "x" + height);
                    ImageLoader.getInstance().displayImage(s, holder.imageView, options, holder.listener);
                }
                holder.showOrHideInfoIcons(news);

                holder.titleView.setText(news.getHeader());
                if (news.getDate() == null)
                    holder.dateView.setText(news.getPublished());
                else
                    holder.dateView.setText(DateUtils.formatDate(news.getDate()));

                if (!TextUtils.isEmpty(news.getAdvertisingZone()) && holder.sponsoredLabelView != null)
                    holder.sponsoredLabelView.setVisibility(View.VISIBLE);

                mBreakingNewsType2Layout.addView(view);

                // After the increment, a dotted separator follows every item except the 5th, 10th
                // and so on, where the next banner's line takes its place. For 10 items, dots
                // follow items 1 to 4 and 6 to 9.
                if (++position % 5 != 0 || position == 0)
                    addDotsSeparator(mBreakingNewsType2Layout);
            } while (c.moveToNext() && position < itemsCount);
        }

        /**
         * Lists every remaining popular row, starting at the current one, with the small image
         * layout. Banners go between blocks of five instead of before each block.
         */
        private void fillPopularNews(Cursor c) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());
            News news;
            Resources r = HomeFragment.this.getResources();
            int height = r.getDimensionPixelSize(R.dimen.home_news_small_image_height);
            int width = r.getDimensionPixelSize(R.dimen.home_news_small_image_width);
            int position = 0;
            do {
                news = new News(c);

                // A banner block (line, banner, line) goes before the 6th, 11th item and so on,
                // never before the first. With 12 rows, banners appear after items 5 and 10.
                if (position % 5 == 0 && position != 0) {
                    addLineSeparator(mPopularNewsLayout);
                    addBanner(mPopularNewsLayout);
                    addLineSeparator(mPopularNewsLayout);
                }

                View view = from.inflate(R.layout.view_home_news_type_2, mPopularNewsLayout, false);
                view.setTag(c.getPosition());
                view.setOnClickListener(mPopularNewsClickListener);

                ViewHolder holder = new ViewHolder(view);
                if (news.getImages().isEmpty())
                    holder.imageView.setImageBitmap(null);
                else {
                    Image image = news.getImages().get(0);
                    String s = image.getUrl().replace("613x303", width + "x" + height);
                    ImageLoader.getInstance().displayImage(s, holder.imageView, holder.listener);
                }
                holder.showOrHideInfoIcons(news);
                holder.titleView.setText(news.getHeader());
                if (news.getDate() == null)
                    holder.dateView.setText(news.getPublished());
                else
                    holder.dateView.setText(DateUtils.formatDate(news.getDate()));

                mPopularNewsLayout.addView(view);

                if (++position % 5 != 0 || position == 0)
                    addDotsSeparator(mPopularNewsLayout);

                // A list of exactly five rows would get no in-between banner, so one is added
                // after the fifth item. For counts of six or more, the banner before item 6 takes
                // its place.
                if (c.getCount() == 5
                        && position % 5 == 0 && position != 0) {
                    addLineSeparator(mPopularNewsLayout);
                    addBanner(mPopularNewsLayout);
                    addLineSeparator(mPopularNewsLayout);
                }
            } while (c.moveToNext());
        }

        /**
         * Builds a vertical list of featured machines, one row per remaining cursor row, starting
         * at the current one. Brand, price, info, model and the images JSON are read by column
         * name.
         */
        private void fillMachinery(Cursor cursor) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());

            // A copy inflated without a parent is measured with UNSPECIFIED specs to find the text
            // block's natural height. Every row's image is then given that height, at full width.
            View machineryView = from.inflate(R.layout.view_home_machinery_list, null, false);
            View wrapper = machineryView.findViewById(R.id.ll_text_wrapper);
            int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            wrapper.measure(widthMS, heightMS);

            int height = wrapper.getMeasuredHeight();

            Gson gson = GsonUtils.getGson();
            // Prices are formatted with Danish grouping and separators, and then put into the
            // machinery_label_price string.
            NumberFormat nf = NumberFormat.getInstance(Utils.DANISH_LOCALE);

            do {
                View view = from.inflate(R.layout.view_home_machinery_list, mFeaturedMachineryLayout, false);
                view.setOnClickListener(mFeaturedMachineryClickListener);
                view.setTag(cursor.getPosition());
                TextView brand = (TextView) ButterKnife.findById(view, R.id.sp_brand);
                TextView price = (TextView) ButterKnife.findById(view, R.id.tv_price);
                TextView info = (TextView) ButterKnife.findById(view, R.id.tv_info);
                TextView model = (TextView) ButterKnife.findById(view, R.id.tv_model);
                ImageView iv = (ImageView) ButterKnife.findById(view, R.id.iv_image);
                ButterKnife.findById(view, R.id.iv_extra_icon).setVisibility(View.GONE);

                final ProgressBar progressView = (ProgressBar) ButterKnife.findById(view, R.id.pb_progress);
                // Each row gets its own listener that captures its own progress bar. A shared
                // listener would switch the wrong row's spinner on and off.
                ImageLoadingListener listener = new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressView.setVisibility(View.GONE);
                    }
                };

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                iv.setLayoutParams(params);

                String brandStr = DatabaseUtils.getString("brand", cursor);
                long priceValue = DatabaseUtils.getLong("price", cursor);
                String infoStr = DatabaseUtils.getString("info", cursor);
                String modelStr = DatabaseUtils.getString("model", cursor);
                String imgs = DatabaseUtils.getString("images", cursor);

                brand.setText(brandStr);
                price.setText(getString(R.string.machinery_label_price, nf.format(priceValue)));
                info.setText(infoStr);
                model.setText(modelStr);
                if (TextUtils.isEmpty(imgs))
                    iv.setImageBitmap(null);
                else {
                    // The images column holds a JSON list that is parsed with the shared Gson into
                    // Image objects, and only the first one is shown. A null or empty result
                    // clears the image view.
                    ArrayList<Image> images = gson.fromJson(imgs, GsonUtils.IMAGE_TYPES);
                    if (images == null || images.isEmpty())
                        iv.setImageBitmap(null);
                    else {
                        Image image = images.get(0);
                        ImageLoader.getInstance().displayImage(image.getUrl(), iv, listener);
                    }
                }
                mFeaturedMachineryLayout.addView(view);
                // Line separators follow the rows at cursor positions 0 to 3 only, so rows from
                // the fifth on are added without separators.
                if (cursor.getPosition() < 4)
                    addLineSeparator(mFeaturedMachineryLayout);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Tablet layout. All breaking news goes into one wrapper, with a fixed pattern of big cards,
     * pairs and banner rows followed by a list. Popular news places a banner row at every fifth
     * item, and featured machinery sits in a list next to a banner.
     */
    public class TabletUI implements UI {
        @Bind(R.id.ll_breaking_news)
        LinearLayout mBreakingNewsWrapper;
        @Bind(R.id.ll_popular_news)
        LinearLayout mPopularNewsWrapper;
        @Bind(R.id.ll_events)
        LinearLayout mEventsLayout;
        @Bind(R.id.ll_staffs)
        LinearLayout mStaffLayout;
        @Bind(R.id.ll_featured_machinery)
        ViewGroup mFeaturedMachineryLayout;

        @Override
        public void onViewCreated(View view) {
            ButterKnife.bind(this, view);
        }

        @Override
        public void onDestroyView() {
            ButterKnife.unbind(this);
        }

        @Override
        public void initBreakingNews(Cursor cursor) {
            // The fixed part uses rows 0 to 14: row 0 big, pair 1 and 2, row 3 big, pairs 4 and 5
            // and then 6 and 7, row 8 with a banner, rows 9 to 13 as list items, and row 14 with a
            // banner. The moves are not checked, so fewer than 15 rows leave some cards reading
            // invalid positions. loadData asks for 20 rows on tablets.
            View view = HomeFragment.this.createBigBreakingNewsView(mBreakingNewsWrapper, new News(cursor),
                    cursor.getPosition(), mNewsImageSize.first, mNewsImageSize.second);
            mBreakingNewsWrapper.addView(view);
            addDotsSeparator(mBreakingNewsWrapper);
            mBreakingNewsWrapper.addView(HomeFragment.this.createSmallBreakingNewsView(mBreakingNewsWrapper, cursor));
            addDotsSeparator(mBreakingNewsWrapper);
            cursor.moveToNext();
            view = HomeFragment.this.createBigBreakingNewsView(mBreakingNewsWrapper, new News(cursor),
                    cursor.getPosition(), mNewsImageSize.first, mNewsImageSize.second);
            mBreakingNewsWrapper.addView(view);
            addDotsSeparator(mBreakingNewsWrapper);
            mBreakingNewsWrapper.addView(HomeFragment.this.createSmallBreakingNewsView(mBreakingNewsWrapper, cursor));
            addDotsSeparator(mBreakingNewsWrapper);
            mBreakingNewsWrapper.addView(HomeFragment.this.createSmallBreakingNewsView(mBreakingNewsWrapper, cursor));
            addLineSeparator(mBreakingNewsWrapper);
            cursor.moveToNext();

            mBreakingNewsWrapper.addView(createBreakingNewsWithBanner(new News(cursor), cursor.getPosition()));
            addLineSeparator(mBreakingNewsWrapper);

            // Five plain rows, with dots between them and a line after the fifth, which leads into
            // the second banner row.
            for (int i = 0; i < 5; i++) {
                cursor.moveToNext();
                mBreakingNewsWrapper.addView(createBreakingNewsView(new News(cursor), cursor.getPosition()));
                if (i == 4)
                    addLineSeparator(mBreakingNewsWrapper);
                else
                    addDotsSeparator(mBreakingNewsWrapper);
            }

            cursor.moveToNext();
            mBreakingNewsWrapper.addView(createBreakingNewsWithBanner(new News(cursor), cursor.getPosition()));
            addLineSeparator(mBreakingNewsWrapper);

            int position = 0;
            // Whatever rows are left, 15 to 19 with the requested 20, are listed. Dots follow only
            // the first three of these, since the check is ++position < 4.
            while (cursor.moveToNext()) {
                mBreakingNewsWrapper.addView(createBreakingNewsView(new News(cursor), cursor.getPosition()));
                if (++position < 4)
                    addDotsSeparator(mBreakingNewsWrapper);
            }
        }

        /**
         * Builds a news row with a WebView banner beside it. The click listener and tag go on the
         * text wrapper only, so taps on the banner do not open the news. The row height is the
         * larger of the text block's measured height and the banner height.
         */
        private View createBreakingNewsWithBanner(News news, int position) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());
            View view = from.inflate(R.layout.view_breaking_news_with_banner, mBreakingNewsWrapper, false);
            View wrapper = ButterKnife.findById(view, R.id.ll_text_wrapper);

            int height = UIUtils.measuredViewHeight(wrapper);

            wrapper.setTag(position);
            wrapper.setOnClickListener(mBreakingNewsClickListener);

            ViewHolder holder = new ViewHolder(wrapper);
            holder.titleView.setText(news.getHeader());
            if (news.getDate() == null)
                holder.dateView.setText(news.getPublished());
            else
                holder.dateView.setText(DateUtils.formatDate(news.getDate()));
            holder.body.setText(Html.fromHtml(news.getBodyText()));
            view.findViewById(R.id.tv_advertising)
                    .setBackgroundColor(getResources().getColor(R.color.label_advertising_bg));
            WebView webView = (WebView) ButterKnife.findById(view, R.id.wv_advertising);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/HtmlContentBanner.html");

            // the banner takes half of the content width, with a 6:5 aspect ratio
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // The banner gets half of the screen width after both activity margins and one view
            // margin, at a width to height ratio of 6:5. For example, 1200 px, margins of 16 and a
            // view margin of 8 give 1160 px, so 580 wide and 580 / 6 * 5 = 480 high. The integer
            // division rounds down before the multiplication.
            int horizontalOffset = getResources()
                    .getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            int offset = getResources().getDimensionPixelSize(R.dimen.view_margin);
            int availableSpace = displayMetrics.widthPixels - horizontalOffset * 2 - offset;
            int maxWidth = availableSpace / 2;
            L.d(TAG, "availableSize: " + maxWidth);
            int minHeight = maxWidth / 6 * 5;
            L.d(TAG, "bannerHeight: " + minHeight);

            webView.getLayoutParams().width = maxWidth;
            webView.getLayoutParams().height = minHeight;

            // A tall text block keeps its own height. Otherwise the row grows to the banner's
            // height, so the banner is never cut off.
            height = height < minHeight ? minHeight : height;
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    height));
            return view;
        }

        /**
         * A plain tablet news row whose image is twice as wide as the measured row height, and
         * that size replaces 613x303 in the URL. A 150 px row, for example, requests a 300x150
         * image.
         */
        private View createBreakingNewsView(News news, int position) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());
            int height = UIUtils.measuredViewHeight(mBreakingNewsWrapper,
                    R.layout.view_breaking_news);
            int width = height * 2;
            View view = from.inflate(R.layout.view_breaking_news, mBreakingNewsWrapper, false);
            view.setTag(position);
            view.setOnClickListener(mBreakingNewsClickListener);

            ViewHolder holder = new ViewHolder(view);
            if (news.getImages().isEmpty())
                holder.imageView.setImageBitmap(null);
            else {
                Image image = news.getImages().get(0);
                String s = image.getUrl().replace("613x303", width + "x" + height);
                ImageLoader.getInstance().displayImage(s, holder.imageView, holder.listener);
            }
            holder.titleView.setText(news.getHeader());
            if (news.getDate() == null)
                holder.dateView.setText(news.getPublished());
            else
                holder.dateView.setText(DateUtils.formatDate(news.getDate()));
            holder.body.setText(Html.fromHtml(news.getBodyText()));
            holder.showOrHideInfoIcons(news);

            return view;
        }

        @Override
        public void initPopularNews(Cursor cursor, int itemsCount) {
            addCategoryView(mPopularNewsWrapper, getString(R.string.home_category_popular_news).toUpperCase());
            int position = 0;
            do {
                // every fifth news is shown next to a banner
                if ((position + 1) % 5 == 0) {
                    addLineSeparator(mPopularNewsWrapper);
                    mPopularNewsWrapper.addView(createPopularNewsWithBanner(new News(cursor), cursor.getPosition()));
                    addLineSeparator(mPopularNewsWrapper);
                } else {
                    mPopularNewsWrapper.addView(createPopularNewsView(new News(cursor), cursor.getPosition()));
                    if (position != 4 && position < 10)
                        addDotsSeparator(mPopularNewsWrapper);
                }
                position++;
            } while (cursor.moveToNext());
        }

        /**
         * The same banner row as createBreakingNewsWithBanner, the same 6:5 half-width sizing
         * included, but the tap opens popular news through mPopularNewsClickListener.
         */
        private View createPopularNewsWithBanner(News news, int position) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());
            View view = from.inflate(R.layout.view_breaking_news_with_banner, mPopularNewsWrapper, false);
            View wrapper = ButterKnife.findById(view, R.id.ll_text_wrapper);

            int height = UIUtils.measuredViewHeight(wrapper);

            wrapper.setTag(position);
            wrapper.setOnClickListener(mPopularNewsClickListener);

            ViewHolder holder = new ViewHolder(wrapper);

            holder.titleView.setText(news.getHeader());
            if (news.getDate() == null)
                holder.dateView.setText(news.getPublished());
            else
                holder.dateView.setText(DateUtils.formatDate(news.getDate()));
            holder.body.setText(Html.fromHtml(news.getBodyText()));

            view.findViewById(R.id.tv_advertising)
                    .setBackgroundColor(getResources().getColor(R.color.label_advertising_bg));
            WebView webView = (WebView) ButterKnife.findById(view, R.id.wv_advertising);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/HtmlContentBanner.html");

            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int horizontalOffset = getResources()
                    .getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            int offset = getResources().getDimensionPixelSize(R.dimen.view_margin);
            int availableSpace = displayMetrics.widthPixels - horizontalOffset * 2 - offset;
            int maxWidth = availableSpace / 2;
            int minHeight = maxWidth / 6 * 5;

            webView.getLayoutParams().width = maxWidth;
            webView.getLayoutParams().height = minHeight;

            height = height < minHeight ? minHeight : height;
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    height));
            return view;
        }

        /**
         * The same as createBreakingNewsView, but it measures against the popular wrapper and
         * opens popular news. The image URL asks for twice the row height in width.
         */
        private View createPopularNewsView(News news, int position) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());
            int height = UIUtils.measuredViewHeight(mPopularNewsWrapper, R.layout.view_breaking_news);
            int width = height * 2;
            View view = from.inflate(R.layout.view_breaking_news, mPopularNewsWrapper, false);
            view.setTag(position);
            view.setOnClickListener(mPopularNewsClickListener);

            ViewHolder holder = new ViewHolder(view);
            if (news.getImages().isEmpty())
                holder.imageView.setImageBitmap(null);
            else {
                Image image = news.getImages().get(0);
                String s = image.getUrl().replace("613x303", width + "x" + height);
                ImageLoader.getInstance().displayImage(s, holder.imageView, holder.listener);
            }
            holder.titleView.setText(news.getHeader());
            if (news.getDate() == null)
                holder.dateView.setText(news.getPublished());
            else
                holder.dateView.setText(DateUtils.formatDate(news.getDate()));
            holder.body.setText(Html.fromHtml(news.getBodyText()));
            holder.showOrHideInfoIcons(news);

            return view;
        }

        @Override
        public void initEvents(Cursor cursor) {
            addCategoryView(mEventsLayout, getString(R.string.home_category_event).toUpperCase());
            fillEvents(mEventsLayout, cursor);
        }

        @Override
        public void initStaffs(Cursor cursor) {
            addCategoryView(mStaffLayout, getString(R.string.home_category_staff_news).toUpperCase());
            fillStaffs(mStaffLayout, cursor);
        }

        @Override
        public void initFeaturedMachinery(Cursor cursor) {
            // Made visible again in case an earlier empty result hid the section.
            mFeaturedMachineryLayout.setVisibility(View.VISIBLE);
            addCategoryView(mFeaturedMachineryLayout, getString(R.string.machinery_label_featured).toUpperCase());

            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());

            // The rows go into the list inside this combined view, and the banner beside them is
            // set up afterwards. The whole block is added to the section at the end.
            View machineryView = from.inflate(R.layout.view_featured_machinery_with_banner,
                    mFeaturedMachineryLayout, false);
            ViewGroup list = (ViewGroup) ButterKnife.findById(machineryView, R.id.featured_machinery_list);
            fillFeaturedListView(list, cursor);

            machineryView.findViewById(R.id.tv_advertising)
                    .setBackgroundColor(getResources().getColor(R.color.label_advertising_bg));
            WebView webView = (WebView) ButterKnife.findById(machineryView, R.id.wv_advertising);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl("file:///android_asset/HtmlContentBanner.html");

            mFeaturedMachineryLayout.addView(machineryView);
        }

        @Override
        public void hideFeaturedMachinery() {
            mFeaturedMachineryLayout.setVisibility(View.GONE);
        }

        /**
         * Like PhoneUI.fillMachinery, but the images are square, with their side set to the
         * measured height of a view_home_machinery_list row. The rows themselves are inflated from
         * view_machinery_list_item.
         */
        private void fillFeaturedListView(ViewGroup list, Cursor cursor) {
            LayoutInflater from = LayoutInflater.from(HomeFragment.this.getActivity());

            int height = UIUtils.measuredViewHeight(list, R.layout.view_home_machinery_list);
            int width = height;

            Gson gson = GsonUtils.getGson();
            NumberFormat nf = NumberFormat.getInstance(Utils.DANISH_LOCALE);

            do {
                View view = from.inflate(R.layout.view_machinery_list_item, list, false);
                view.setOnClickListener(mFeaturedMachineryClickListener);
                view.setTag(cursor.getPosition());
                TextView brand = (TextView) ButterKnife.findById(view, R.id.sp_brand);
                TextView price = (TextView) ButterKnife.findById(view, R.id.tv_price);
                TextView info = (TextView) ButterKnife.findById(view, R.id.tv_info);
                TextView model = (TextView) ButterKnife.findById(view, R.id.tv_model);
                ImageView iv = (ImageView) ButterKnife.findById(view, R.id.iv_image);
                ButterKnife.findById(view, R.id.iv_extra_icon).setVisibility(View.GONE);

                final ProgressBar progressView = (ProgressBar) ButterKnife.findById(view, R.id.pb_progress);
                ImageLoadingListener listener = new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressView.setVisibility(View.GONE);
                    }
                };

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                iv.setLayoutParams(params);

                String brandStr = DatabaseUtils.getString("brand", cursor);
                long priceValue = DatabaseUtils.getLong("price", cursor);
                String infoStr = DatabaseUtils.getString("info", cursor);
                String modelStr = DatabaseUtils.getString("model", cursor);
                String imgs = DatabaseUtils.getString("images", cursor);

                brand.setText(brandStr);
                price.setText(getString(R.string.machinery_label_price, nf.format(priceValue)));
                info.setText(infoStr);
                model.setText(modelStr);
                if (TextUtils.isEmpty(imgs))
                    iv.setImageBitmap(null);
                else {
                    ArrayList<Image> images = gson.fromJson(imgs, GsonUtils.IMAGE_TYPES);
                    if (images == null || images.isEmpty())
                        iv.setImageBitmap(null);
                    else {
                        Image image = images.get(0);
                        ImageLoader.getInstance().displayImage(image.getUrl(), iv, listener);
                    }
                }
                list.addView(view);
                // Dots follow the rows at cursor positions 0 and 1 only.
                if (cursor.getPosition() < 2)
                    addDotsSeparator(list);
            } while (cursor.moveToNext());
        }

        @Override
        public void clearBreakingNews() {
            // The same null checks as in PhoneUI apply, for resets that arrive after unbinding.
            if (mBreakingNewsWrapper != null)
                mBreakingNewsWrapper.removeAllViews();
        }

        @Override
        public void clearPopularNews() {
            if (mPopularNewsWrapper != null)
                mPopularNewsWrapper.removeAllViews();
        }

        @Override
        public void cleanEvents() {
            if (mEventsLayout != null)
                mEventsLayout.removeAllViews();
        }

        @Override
        public void clearStaffs() {
            if (mStaffLayout != null)
                mStaffLayout.removeAllViews();
        }

        @Override
        public void clearFeaturedMachinery() {
            if (mFeaturedMachineryLayout != null)
                mFeaturedMachineryLayout.removeAllViews();
        }
    }

    /**
     * Binds the common fields of one row view through ButterKnife. Fields marked Nullable stay
     * null when the inflated layout lacks the id, so callers check them. The title and date must
     * exist in every layout passed in.
     */
    static class ViewHolder {

        @Bind(R.id.tv_title)
        TextView titleView;
        @Bind(R.id.tv_date)
        TextView dateView;
        @Nullable
        @Bind(R.id.tv_summury)
        TextView summury;
        @Nullable
        @Bind(R.id.tv_author)
        TextView author;
        @Nullable
        @Bind(R.id.tv_body)
        TextView body;
        @Nullable @Bind(R.id.image)
        ProgressImageView imageView;
        @Nullable
        @Bind(R.id.ic_play)
        ImageView playView;
        @Nullable
        @Bind(R.id.ic_gallery)
        ImageView galleryView;
        @Nullable
        @Bind(R.id.ic_sound)
        ImageView soundView;

        @Nullable
        @Bind(R.id.sponsored_label)
        View sponsoredLabelView;

        /**
         * Shared by all image loads for this row. It shows the ProgressImageView's spinner while
         * loading and sets the bitmap itself on success. It calls imageView without a check, so it
         * may only be passed to displayImage together with a non-null imageView.
         */
        final ImageLoadingListener listener = new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                imageView.showProgress();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                imageView.hideProgress();
                imageView.setImageBitmap(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                imageView.hideProgress();
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                imageView.hideProgress();
            }
        };

        /**
         * Binds immediately, so the fields are ready as soon as the constructor returns. The view
         * passed in can be a whole row or only its text wrapper.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Each icon is shown or hidden from the matching flag of the news. Icons missing from the
         * layout are skipped, and a null news changes nothing.
         */
        void showOrHideInfoIcons(News news) {
            if (news != null) {
                if (galleryView != null)
                    galleryView.setVisibility(news.showGalleryIcon() ? View.VISIBLE : View.GONE);
                if (soundView != null)
                    soundView.setVisibility(news.showSoundIcon() ? View.VISIBLE : View.GONE);
                if (playView != null)
                    playView.setVisibility(news.showPlayIcon() ? View.VISIBLE : View.GONE);
            }
        }

    }
}
