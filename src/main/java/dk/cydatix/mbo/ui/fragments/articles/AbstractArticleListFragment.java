/*
 * Shows news rows for one result type, read from the local provider by a CursorLoader, while
 * RoboSpice runs a paged NewsRequest; the list only ever reads the database, and the request
 * listener never hands rows to the adapter, only updates the more-pages flag, the swipe spinner
 * and the progress view. One request object is shared by every page: loadNews builds it for page
 * one, onMoreLoad advances it with nextPage, and onRetryClick re-runs it as it stands with the
 * last listener. mLoading allows one page request at a time, and a failure reported by any
 * listener other than the latest is ignored.
 */
package dk.cydatix.mbo.ui.fragments.articles;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.NewsRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.articles.NewsDetailsActivity;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.NewsAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for the article lists. Rows come from the news table, filtered by the result type, while a
 * paged NewsRequest fills it. Subclasses supply the type, the header and the query, and start the
 * first load with loadNews().
 */
public abstract class AbstractArticleListFragment extends BaseProgressFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, EndlessCursorBaseAdapter.OnMoreLoadListener, LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Loader id used by initLoader, restartLoader and the loader callbacks alike.
     */
    private static final int NEWS_LOADER = 1;
    /**
     * Has one argument, the result type's enum name; the same selection is handed to the details
     * screen so both query the same rows.
     */
    private static final String SELECTION = "result_type = ? ";

    /**
     * True while a page request is in flight, so only one page loads at a time.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean();
    ListView mListView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Null until loadNews runs, and onMoreLoad and onRetryClick do nothing while it is null;
     * nextPage changes this object in place, so a retry after a failed page repeats that page.
     */
    NewsRequest mRequest;
    private NewsAdapter mAdapter;
    /**
     * The latest listener; a failure callback compares itself with this field and returns early
     * when they differ.
     */
    private RequestListener<News.NewsList> mRequestListener;

    protected abstract ResultType getNewsResultType();

    /**
     * Null or empty shows no header.
     */
    protected abstract String getHeaderTitle();

    protected abstract String getQueryText();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the host call this fragment's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_article_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = ButterKnife.findById(view, R.id.list);
        mSwipeRefreshLayout = ButterKnife.findById(view, R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        String header = getHeaderTitle();
        if (!TextUtils.isEmpty(header)) {
            // Inflating with the list as parent but without attaching gives the header list layout
            // params while addHeaderView does the adding.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
            ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText(header);
            // Passing false for selectable keeps header taps from reaching onItemClick as rows,
            // though the header still shifts every list position by one.
            mListView.addHeaderView(headerView, null, false);
        }
        mListView.setOnItemClickListener(this);
        // Starts with no cursor; rows appear once the loader calls onLoadFinished.
        mAdapter = new NewsAdapter(getActivity(), null, false);
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);

        // Cached rows show through the loader before the network answers.
        getLoaderManager().initLoader(NEWS_LOADER, null, this);
    }

    /**
     * Starts again from the first page with the current type and query.
     */
    protected void loadNews() {
        // Cancels any running page request and clears the flag before a fresh first page starts,
        // so the earlier request cannot hold mLoading.
        cancelLoading();
        mLoading.set(true);
        // The adapter's image size goes with the request, so the fetched data fits the list rows.
        mRequest = new NewsRequest(getNewsResultType(), getQueryText(), mAdapter.getImageWidth(), mAdapter.getImageHeight());
        mRequest.setAppContext(getActivity());
        // A first-page listener also stops the swipe-refresh spinner on success.
        mRequestListener = new NewsRequestListener(true);
        showProgress();
        getSpiceManager().execute(mRequest, mRequestListener);
    }

    /**
     * Cancels by request object; with no request yet it only clears the loading flag.
     */
    protected void cancelLoading() {
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }
        mLoading.set(false);
    }

    protected void hideProgress() {
        showContent(false);
    }

    /**
     * Opens the details pager at the given row; position counts list rows without the header.
     */
    protected void openNews(int position) {
        Intent intent = new Intent(getActivity(), NewsDetailsActivity.class);
        intent.putExtra(NewsDetailsActivity.EXTRA_REQUEST, mRequest);
        intent.putExtra(NewsDetailsActivity.EXTRA_CURRENT_NEWS_POSITION, CursorBannerBaseAdapter.getFixedPosition(position));
        intent.putExtra(NewsDetailsActivity.EXTRA_URI, DataContract.News.CONTENT_URI);
        intent.putExtra(NewsDetailsActivity.EXTRA_PROJECTION, DataContract.News.PROJECTION_ALL);
        intent.putExtra(NewsDetailsActivity.EXTRA_SELECTION, SELECTION);
        intent.putExtra(NewsDetailsActivity.EXTRA_RESULT_TYPE, getNewsResultType().name());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Turns the list position into a row index without the header, e.g. with one header a tap
        // at position 3 opens row 2.
        openNews(position - mListView.getHeaderViewsCount());
    }

    @Override
    public void onRefresh() {
        // Pull to refresh throws away the paging state and starts again from page one.
        loadNews();
    }

    @Override
    public void onMoreLoad() {
        // Skipped while a page is in flight or before loadNews has built a request, so repeated
        // scroll-end calls ask for one page only.
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // Advances the shared request before executing it, so the same object now describes
            // the next page.
            mRequest.nextPage();
            // A next-page listener leaves the swipe spinner alone, since paging never started it.
            mRequestListener = new NewsRequestListener(false);
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public void onRetryClick() {
        // Re-runs the last request with its own listener, so the same page is asked for again and
        // the first-page flag is kept; nothing runs before any load has started.
        if (mRequest != null && mRequestListener != null) {
            mLoading.set(true);
            showProgress();
            // The progress view shows again for the retried request.
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public void onGoOfflineClick() {
        // Offline shows only the cached rows and asks for no further pages.
        getLoaderManager().restartLoader(NEWS_LOADER, null, this);
        // Turning paging off stops the adapter from calling onMoreLoad while offline.
        mAdapter.setCanListMore(false);
        showContent();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Must match the query NewsDetailsActivity runs, so that positions point at the same rows.
        return new CursorLoader(getActivity(), DataContract.News.CONTENT_URI, DataContract.News.PROJECTION_ALL,
                SELECTION, new String[]{getNewsResultType().name()}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The adapter takes the loader's newest cursor; each provider change that the loader sees
        // brings a new one, which is how fetched pages reach the list.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the cursor the loader is about to release and turns off paging, since with no rows
        // there is nothing to page past.
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    private class NewsRequestListener implements RequestListener<News.NewsList> {
        /**
         * True only for the listener made by loadNews.
         */
        private final boolean mFirstPage;

        NewsRequestListener(boolean firstPage) {
            mFirstPage = firstPage;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // Failures of a replaced listener, e.g. after a refresh started a new request, must
            // not show an error over the newer state.
            if (mRequestListener != this) {
                return;
            }
            mLoading.set(false);
            // The answer may arrive after the fragment left or lost its view, when the swipe
            // layout and progress views must not be touched.
            if (isAdded() && getView() != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                hideProgress();
                showError(false);
            }
        }

        @Override
        public void onRequestSuccess(News.NewsList newses) {
            mLoading.set(false);
            if (isAdded() && getView() != null) {
                // A full page means more items may follow.
                mAdapter.setCanListMore(newses != null && newses.size() >= NewsRequest.DEFAULT_COUNT);
                // Redraws the list so the adapter's new can-list-more state is shown; a null or
                // short page ends paging.
                mAdapter.notifyDataSetChanged();
                // Only page one's spinner is stopped here; page loads never started one.
                if (mFirstPage) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                hideProgress();
            }
        }
    }
}
