/*
 * Shows the results of a paged news search. The PagingRequest handed in through newInstance is
 * executed on the spice manager, while a cursor loader reads provider rows whose news_type is FIND
 * and swaps them into the endless adapter. mLoading keeps at most one request in flight. load
 * sends the request as given, and loadMore advances it a page when the adapter asks for more. Each
 * listener clears the flag and tells the adapter whether further pages exist.
 */
package dk.cydatix.mbo.ui.fragments.maskinstationer;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.models.response.MaskinstationNewsListResponse;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.maskinstationer.MaskinstationerDetailsActivity;
import dk.cydatix.mbo.ui.adapters.EndlessCursorBaseAdapter;
import dk.cydatix.mbo.ui.adapters.FindNewsListAdapter;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

public class FindNewsListFragment extends BaseProgressFragment implements LoaderManager.LoaderCallbacks<Cursor>,
    EndlessCursorBaseAdapter.OnMoreLoadListener,
    AdapterView.OnItemClickListener,
    SwipeRefreshLayout.OnRefreshListener {

  private static final int NEWS_LOADER = 1;
  private static final String ARGS_REQUEST = "args_request";
  private PagingRequest mPagingRequest;
  private FindNewsListAdapter mAdapter;
  /**
   * Listener of the most recent request, reused by onRetryClick to re-send that same request.
   */
  private RequestListener mRequestListener;

  @Bind(R.id.list)
  ListView mListView;
  @Bind(R.id.swipeRefreshLayout)
  SwipeRefreshLayout mSwipeRefreshLayout;
  @NonNull
  private final SpiceManager mMaskinstationerSpiceManager = new SpiceManager(MaskinstationerService.class);
  /**
   * True from the moment a request is sent until one of its listener callbacks runs. load,
   * loadMore, onRefresh and onLoadFinished all check it.
   */
  private final AtomicBoolean mLoading = new AtomicBoolean(false);

  /**
   * The request travels as a Parcelable argument and onViewCreated reads it back, so the fragment
   * needs these arguments before its view is created.
   */
  public static Fragment newInstance(PagingRequest pagingRequest) {
    Fragment f = new FindNewsListFragment();
    Bundle arguments = new Bundle();
    arguments.putParcelable(ARGS_REQUEST, pagingRequest);
    f.setArguments(arguments);
    return f;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    return wrapViewWithContentLayout(R.layout.fragment_find_news_list);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    ButterKnife.bind(this, view);

    mSwipeRefreshLayout.setOnRefreshListener(this);
    View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_category_header, mListView, false);

    // The header is wrapped in a padded FrameLayout to give it horizontal margins. It is added
    // with isSelectable false, so it is not treated as a result row.
    FrameLayout temp = new FrameLayout(getActivity());
    temp.addView(headerView);
    int padding = getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
    temp.setPadding(padding, 0, padding, 0);

    TextView titleView = ButterKnife.findById(headerView, R.id.tv_header_title);
    titleView.setText("MASKINSTATIONER");

    mListView.addHeaderView(temp, null, false);

    mAdapter = new FindNewsListAdapter(getActivity(), null);
    mAdapter.setOnMoreLoadListener(this);
    mListView.setAdapter(mAdapter);
    mListView.setOnItemClickListener(this);

    // The loader starts before the request is read, so rows already in the provider can appear
    // while the first page is requested.
    getLoaderManager().initLoader(NEWS_LOADER, null, this);

    mPagingRequest = getArguments().getParcelable(ARGS_REQUEST);
    load();
  }

  @Override
  public void onDestroyView() {
    ButterKnife.unbind(this);
    super.onDestroyView();
  }

  @Override
  public Loader<Cursor> onCreateLoader(int id, Bundle args) {
    // Only FIND rows are read, in ascending _id order.
    return new CursorLoader(getActivity(),
                            DataContract.MaskinstationerNews.CONTENT_URI,
                            DataContract.MaskinstationerNews.PROJECTION_ALL,
                            "news_type = ? ",
                            new String[]{News.Type.FIND.name()},
                            "_id ASC");
  }

  @Override
  public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
    // An empty cursor shows progress while a request is running. Once idle, an empty MatrixCursor
    // with the adapter's columns is swapped in, so the list shows no rows instead of stale ones.
    if (data == null || data.getCount() <= 0) {
      if (mLoading.get()) {
        showProgress();
      } else {
        mAdapter.swapCursor(new MatrixCursor(new String[]{"_id",
            "title",
            "teaser",
            "dmoge_member",
            "logoUrl"}));
        showContent();
      }
      return;
    }
    if (data.moveToFirst()) {
      mAdapter.swapCursor(data);
      showContent(false);
    }
  }

  @Override
  public void onLoaderReset(Loader<Cursor> loader) {
    // Replaces the loader's cursor with an empty one that has the same columns, and stops endless
    // loading because no data backs the list any more.
    mAdapter.swapCursor(new MatrixCursor(new String[]{"_id",
        "title",
        "teaser",
        "dmoge_member",
        "logoUrl"}));
    mAdapter.setCanListMore(false);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (Utils.isNetworkConnected(getActivity())) {
      // The position is shifted back by one for every twelve. Position 25 gives offset 2 and reads
      // the item at 23, while positions up to 12 are used unchanged.
      int offset = position > 12 ? position / 12 : 0;

      Cursor cursor = (Cursor) parent.getItemAtPosition(position - offset);
      String newsId = DatabaseUtils.getString("news_id", cursor);
      MaskinstationerDetailsActivity.openActivity(getActivity(), newsId);
    }
  }

  @Override
  public void onMoreLoad() {
    loadMore();
  }

  @Override
  public void onGoOfflineClick() {

    getLoaderManager().restartLoader(NEWS_LOADER, null, this);
  }

  @Override
  public void onRetryClick() {
    // There is nothing to repeat before the first load has created a listener.
    if (mPagingRequest == null || mRequestListener == null) {
      return;
    }
    showProgress();
    getSpiceManager().execute((SpiceRequest) mPagingRequest, mRequestListener);
  }

  @Override
  public void onRefresh() {
    // A refresh during a running request is dropped and its indicator stopped, since the guard in
    // load would ignore it anyway.
    if (mLoading.get()) {
      mSwipeRefreshLayout.setRefreshing(false);
      return;
    }
    load();
  }

  private void load() {
    if (!mLoading.get()) {
      mLoading.set(true);
      mPagingRequest.setAppContext(getActivity());
      mRequestListener = new InitialRequestListener();
      getSpiceManager().execute((SpiceRequest) mPagingRequest, mRequestListener);
    }
  }

  private void loadMore() {
    if (!mLoading.get()) {
      mLoading.set(true);
      // The shared request object is advanced in place, so later retries send this page too.
      mPagingRequest.nextPage();
      mRequestListener = new LoadMoreRequestListener();
      getSpiceManager().execute((SpiceRequest) mPagingRequest, mRequestListener);
    }
  }

  @NonNull
  @Override
  protected SpiceManager getSpiceManager() {
    return mMaskinstationerSpiceManager;
  }

  private class InitialRequestListener implements RequestListener<MaskinstationNewsListResponse> {

    @Override
    public void onRequestFailure(SpiceException spiceException) {
      // Views are touched only while the fragment is attached. The flag is cleared either way, so
      // a later load is not blocked.
      if (isAdded()) {
        mSwipeRefreshLayout.setRefreshing(false);
        showError(false);
      }
      mLoading.set(false);
    }

    @Override
    public void onRequestSuccess(MaskinstationNewsListResponse maskinstationNewsListResponse) {
      if (isAdded()) {
        boolean hasMore;
        // More pages exist while the page number is below the total: page 1 of 3 gives true, page
        // 3 of 3 gives false.
        if (maskinstationNewsListResponse.getPage() < maskinstationNewsListResponse.getTotalPages()) {
          hasMore = true;
        } else {
          hasMore = false;
        }
        // The adapter is notified only when the flag flips, which avoids a redraw for every page.
        if (hasMore != mAdapter.isCanListMore()) {
          mAdapter.setCanListMore(hasMore);
          mAdapter.notifyDataSetChanged();
        }
        showContent(false);
        mSwipeRefreshLayout.setRefreshing(false);
      }
      mLoading.set(false);
    }
  }


  private class LoadMoreRequestListener implements RequestListener<MaskinstationNewsListResponse> {

    @Override
    public void onRequestFailure(SpiceException spiceException) {
      // Unlike the first-page listener, this one leaves the refresh indicator alone, because
      // loadMore is started by the adapter and not by a pull.
      if (isAdded()) {
        showError(false);
      }
      mLoading.set(false);
    }

    @Override
    public void onRequestSuccess(MaskinstationNewsListResponse maskinstationNewsListResponse) {
      if (isAdded()) {
        boolean hasMore;
        if (maskinstationNewsListResponse.getPage() < maskinstationNewsListResponse.getTotalPages()) {
          hasMore = true;
        } else {
          hasMore = false;
        }
        if (mAdapter.isCanListMore() != hasMore) {
          mAdapter.setCanListMore(hasMore);
          mAdapter.notifyDataSetChanged();
        }
        showContent(false);
      }
      mLoading.set(false);
    }
  }

}
