/*
 * Pages through licitations in a swipeable pager fed by a cursor loader, in one of two modes
 * chosen by how it is opened. With a paging request and result type, it shows rows tagged with
 * that result type. In that mode it also fetches the next page through the spice manager when the
 * last page is selected. With only a URI and projection, it shows that query's rows and never
 * loads more. Arguments come from the intent or, after recreation, from saved state under the same
 * keys.
 */
package dk.cydatix.mbo.ui.activity.licitations;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.licitations.LicitationsResponse;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.licitations.LicitationsDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class LicitationsDetailsActivity extends BaseActivity implements
        LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * These keys are used both for intent extras and for saved state, so they must match in both.
     */
    private static final String EXTRA_CURRENT_LIST_POSITION = "extra_current_list_position";
    private static final String EXTRA_REQUEST = "extra_request";
    private static final String EXTRA_RESULT_TYPE = "extra_result_type";
    private static final String EXTRA_CONTENT_URI = "extra_content_uri";
    private static final String EXTRA_PROJECTION = "extra_projection";

    private static final int LICITATIONS_LOADER = 1;

    private CursorPagerAdapter mAdapter;
    private PagingRequest mRequest;
    /**
     * True while a next-page request is pending, so at most one is in flight.
     */
    private AtomicBoolean mLoading = new AtomicBoolean();

    /**
     * Both stay null in URI-only mode, so the loader then queries without a filter.
     */
    private String mSelection;
    private String[] mSelectionArgs;

    private int mCurrentListPosition;
    private Uri mContentUri;
    private String[] mProjection;
    /**
     * Null in URI-only mode; onSaveInstanceState uses that to decide whether to store the request.
     */
    private ResultType mResultType;

    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * In request mode the screen always queries the licitations content URI with its full
     * projection. The result type is stored by name so onCreate can restore it with valueOf.
     */
    public static void openActivity(@NonNull Context ctx,
                                    int currentListPosition,
                                    @NonNull PagingRequest request,
                                    @NonNull ResultType resultType) {
        Intent intent = new Intent(ctx, LicitationsDetailsActivity.class);

        intent.putExtra(EXTRA_CURRENT_LIST_POSITION, currentListPosition);
        intent.putExtra(EXTRA_REQUEST, request);
        intent.putExtra(EXTRA_CONTENT_URI,
                DataContract.Licitations.CONTENT_URI);
        intent.putExtra(EXTRA_PROJECTION,
                DataContract.Licitations.PROJECTION_ALL);
        intent.putExtra(EXTRA_RESULT_TYPE, resultType.name());

        ctx.startActivity(intent);
    }

    /**
     * In URI-only mode no request or result type is stored, so onCreate leaves the request and the
     * selection null and paging stays off.
     */
    public static void openActivity(@NonNull Context ctx,
                                    int currentListPosition,
                                    @NonNull Uri contentUri,
                                    @NonNull String[] projection) {
        Intent intent = new Intent(ctx, LicitationsDetailsActivity.class);

        intent.putExtra(EXTRA_CURRENT_LIST_POSITION, currentListPosition);
        intent.putExtra(EXTRA_CONTENT_URI, contentUri);
        intent.putExtra(EXTRA_PROJECTION, projection);

        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_holder);
        ButterKnife.bind(this);

        Bundle b = (savedInstanceState != null ? savedInstanceState : getIntent().getExtras());
        // The mode depends only on whether the request key is present. In request mode the result
        // type must also be present, because valueOf throws on a null or unknown name.
        if (b.containsKey(EXTRA_REQUEST)) {
            mRequest = b.getParcelable(EXTRA_REQUEST);
            if (mRequest != null) {
                mRequest.setAppContext(this);
            }

            mResultType = ResultType.valueOf(b.getString(EXTRA_RESULT_TYPE));
            // The placeholder is bound to the enum name, the same form openActivity stored.
            mSelection = "result_type = ? ";
            mSelectionArgs = new String[]{ mResultType.name() };
        }

        mContentUri = b.getParcelable(EXTRA_CONTENT_URI);
        mProjection = b.getStringArray(EXTRA_PROJECTION);
        mCurrentListPosition = b.getInt(EXTRA_CURRENT_LIST_POSITION);

        // The adapter uses whichever projection the bundle carried and has no cursor until the
        // loader delivers one.
        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(),
                this, LicitationsDetailsFragment.class, mProjection, null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(mPageChangeListener);

        // After recreation this reuses the existing loader; otherwise onCreateLoader builds one
        // from the fields set above.
        getSupportLoaderManager().initLoader(LICITATIONS_LOADER, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only opened with a request when a result type is known
        if (mResultType != null) {
            // Leaving the key absent in URI-only mode keeps onCreate's containsKey check correct.
            // A stored null would make the key present and send a null name to valueOf.
            outState.putParcelable(EXTRA_REQUEST, mRequest);
            outState.putString(EXTRA_RESULT_TYPE, mResultType.name());
        }
        outState.putInt(EXTRA_CURRENT_LIST_POSITION, mCurrentListPosition);
        outState.putParcelable(EXTRA_CONTENT_URI, mContentUri);
        outState.putStringArray(EXTRA_PROJECTION, mProjection);
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // With a null sort order, row order is left to the provider. In URI-only mode the null
        // selection returns every row at the URI.
        return new CursorLoader(this,
                mContentUri, mProjection,
                mSelection, mSelectionArgs, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor is still swapped in, since the loader closes the previous one.
        mAdapter.swapCursor(data);
        // Moves to the stored position only when rows exist. For example, position 3 over 8 rows
        // scrolls smoothly to page 3, and an empty cursor leaves the pager unchanged.
        if (data != null && data.getCount() > 0) {
            if (data.moveToFirst()) {
                mViewPager.setCurrentItem(mCurrentListPosition, true);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Releases the adapter's hold on the cursor that is being reset.
        mAdapter.swapCursor(null);
    }

    /**
     * Extends the simple listener, so only page selection needs handling.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrentListPosition = position;

            // We check if we are at the last item of the adapter
            // then we load the next page of items
            int lastPos = LicitationsDetailsActivity.this.mAdapter.getCount() - 1;

            // For example, with 15 rows lastPos is 14, and only selecting page 14 calls loadMore.
            // An empty adapter gives -1, which never matches.
            if (position == lastPos) {
                // Load more licitations
                loadMore();
            }
        }
    };

    /**
     * Does nothing in plain mode, where mRequest is null, or while a request is pending. The page
     * advances before execution and is rewound on failure.
     */
    private void loadMore() {
        if (!mLoading.get() && mRequest != null) {
            mLoading.set(true);
            mRequest.nextPage();
            // The response is ignored and only the flag is cleared, so the pager's content changes
            // only through the loader.
            getSpiceManager().execute((SpiceRequest) mRequest, new RequestListener<LicitationsResponse>() {
                @Override
                public void onRequestFailure(SpiceException spiceException) {
                    mRequest.previousPage();
                    mLoading.set(false);
                }

                @Override
                public void onRequestSuccess(LicitationsResponse response) {
                    mLoading.set(false);
                }
            });
        }
    }
}
