/*
 * Lists station news of one type in pages. NewsListRequest fetches pages through a spice manager
 * bound to MaskinstationerService, and a CursorLoader on the news table, filtered by
 * getNewsType(), feeds the adapter. Later pages reuse the same request object through nextPage,
 * and mLoading blocks a second page while one is running. mRequestListener marks the current
 * listener, so a failure from a replaced listener is dropped. Content is shown either by the
 * loader when no request is running, or by onPageLoaded once a page arrives.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsListRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.maskinstationer.NewsDetailsActivity;
import dk.cydatix.mbo.ui.adapters.CursorBannerBaseAdapter;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.MaskinstationerNewsAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for the paged station news lists. The request stores its pages in the provider under the
 * news type, and the list shows the rows of that type read back by a CursorLoader. Subclasses call
 * loadNews() once their view is created.
 */
public abstract class AbstractNewsFragment extends BaseProgressFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        EndlessCursorBaseAdapter.OnMoreLoadListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Id of the only cursor loader, used for both init and restart.
     */
    private static final int NEWS_LOADER = 1;

    @NonNull
    private final SpiceManager mMaskinstationerSpiceManager = new SpiceManager(MaskinstationerService.class);
    /**
     * True while a first-page or next-page request runs; both listeners clear it.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean(false);
    private ListView mListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MaskinstationerNewsAdapter mAdapter;
    /**
     * Holds the page position across nextPage calls and is cloned for the details screen.
     */
    private NewsListRequest mRequest;
    /**
     * The listener of the latest execute; a retry reuses it, and listener failures are compared
     * against it.
     */
    private RequestListener<News.NewsList> mRequestListener;

    protected abstract String getHeaderTitle();

    protected abstract News.Type getNewsType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_find_news_list);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mListView = ButterKnife.findById(view, R.id.list);
        mSwipeRefreshLayout = ButterKnife.findById(view, R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);
        ((TextView) ButterKnife.findById(headerView, R.id.tv_header_title)).setText(getHeaderTitle().toUpperCase());
        mListView.addHeaderView(headerView, null, false);

        // Starts without a cursor; onLoadFinished swaps one in.
        mAdapter = new MaskinstationerNewsAdapter(getActivity(), null, false);
        mAdapter.setOnMoreLoadListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // initLoader reuses an existing loader with this id, so a recreated view gets the stored
        // rows again.
        getLoaderManager().initLoader(NEWS_LOADER, null, this);
    }

    /**
     * Loads the first page again; the request deletes the stored rows of this type on page 0.
     */
    protected void loadNews() {
        // Cancelling the old request stops a page that is still running for the previous list.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }
        mLoading.set(true);
        mRequest = new NewsListRequest(getNewsType());
        mRequest.setAppContext(getActivity());
        // Set before execute, so any later failure of the previous listener is ignored.
        mRequestListener = new InitialRequestListener();
        showProgress();
        getSpiceManager().execute(mRequest, mRequestListener);
    }

    private void loadMoreNews() {
        // Ignores the end-of-list callback while a page is running or before loadNews has ever
        // run, so no page is fetched twice.
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            // Advances the shared request, so a retry after a failure asks for this same page
            // again.
            mRequest.nextPage();
            mRequestListener = new LoadMoreRequestListener();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mMaskinstationerSpiceManager;
    }

    @Override
    public void onRefresh() {
        loadNews();
    }

    @Override
    public void onMoreLoad() {
        loadMoreNews();
    }

    @Override
    public void onRetryClick() {
        // Repeats the last request with its listener, meaning the failed first or next page,
        // without moving the page.
        if (mRequest != null && mRequestListener != null) {
            mLoading.set(true);
            showProgress();
            getSpiceManager().execute(mRequest, mRequestListener);
        }
    }

    @Override
    public void onGoOfflineClick() {
        // Shows what the provider already holds for this type and stops asking for more pages.
        getLoaderManager().restartLoader(NEWS_LOADER, null, this);
        mAdapter.setCanListMore(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), DataContract.MaskinstationerNews.CONTENT_URI,
                DataContract.MaskinstationerNews.PROJECTION_ALL, DataContract.MaskinstationerNews.SELECTION_BY_NEWS_TYPE,
                new String[]{getNewsType().name()}, DataContract.MaskinstationerNews.DEFAULT_SORT_ORDER);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // While a request runs the progress view stays up; the listener shows content when its
        // page arrives.
        if (!mLoading.get()) {
            showContent();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
        mAdapter.setCanListMore(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header comes first, then the banner rows are skipped to reach the cursor row.
        int row = CursorBannerBaseAdapter.getFixedPosition(position - mListView.getHeaderViewsCount());
        // The details screen gets the row index, the news type and a clone of the request, or null
        // when no request was made.
        startActivity(NewsDetailsActivity.openActivity(getActivity(), row, mRequest != null ? mRequest.clone() : null,
                getNewsType()));
    }

    private void onPageLoaded(News.NewsList newsList) {
        // A page shorter than the page size is the last one.
        boolean canListMore = newsList != null && newsList.size() >= NewsListRequest.DEFAULT_COUNT;
        // A null list also ends paging, and the adapter is notified only when the flag actually
        // changes.
        if (canListMore != mAdapter.isCanListMore()) {
            mAdapter.setCanListMore(canListMore);
            mAdapter.notifyDataSetChanged();
        }
        showContent(false);
    }

    private class InitialRequestListener implements RequestListener<News.NewsList> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            // A failure from a listener that a newer loadNews or page has replaced is dropped,
            // leaving mLoading to the current one.
            if (mRequestListener != this) {
                return;
            }
            mLoading.set(false);
            if (isAdded()) {
                // The first page may come from a swipe, so the refresh spinner is stopped on both
                // outcomes.
                mSwipeRefreshLayout.setRefreshing(false);
                showError(false);
            }
        }

        @Override
        public void onRequestSuccess(News.NewsList newsList) {
            // The flag is cleared even when the fragment is no longer added.
            mLoading.set(false);
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
                onPageLoaded(newsList);
            }
        }
    }

    private class LoadMoreRequestListener implements RequestListener<News.NewsList> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            if (mRequestListener != this) {
                return;
            }
            mLoading.set(false);
            if (isAdded()) {
                // A failed next page shows the error view, and a retry then asks for that same
                // page again.
                showError(false);
            }
        }

        @Override
        public void onRequestSuccess(News.NewsList newsList) {
            mLoading.set(false);
            if (isAdded()) {
                onPageLoaded(newsList);
            }
        }
    }
}
