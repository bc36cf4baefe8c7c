/*
 * Pages through estates in a ViewPager backed by a CursorLoader over a content URI and selection
 * supplied by the caller, and fetches more results over the network when the last page is reached.
 * openActivity packs the paging request, URI, selection and start position into the intent.
 * onCreate reads them back from the saved state if there is one, otherwise from the intent, and
 * onSaveInstanceState writes every one of them. Selecting the final page calls loadMoreEstate,
 * which advances the request one page and runs it through the spice manager, with mLoading
 * allowing one fetch at a time.
 */
package dk.cydatix.mbo.ui.activity.estates;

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
import dk.cydatix.mbo.models.response.EstateResponse;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.estates.EstateDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class EstateDetailListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	private static final String EXTRA_REQUEST = "extra_request";

	private static final String EXTRA_URI = "extra_uri";

	private static final String EXTRA_SELECTION = "extra_selection";

	private static final String EXTRA_SELECTION_ARGS = "extra_selection_args";

	private static final String EXTRA_CURRENT_POSITION = "extra_current_position";

	private static final int ESTATE_LOADER = 1;

	private CursorPagerAdapter mAdapter;

	private PagingRequest mRequest;

	private Uri mContentUri;

	private int mCurrentPosition;

	private String mSelection;

	private String[] mSelectionArgs;

	/**
	 * True while a next-page request is running; it is set before execute and cleared in both
	 * listener callbacks.
	 */
	private final AtomicBoolean mLoading = new AtomicBoolean(false);

	@Bind(R.id.view_pager)
	ViewPager mViewPager;

	public static void openActivity(@NonNull Context ctx, PagingRequest request, Uri contentUri, String selection,
			String[] selectionArgs, int currentPosition) {
		Intent intent = new Intent(ctx, EstateDetailListActivity.class);
		intent.putExtra(EXTRA_REQUEST, request);
		intent.putExtra(EXTRA_URI, contentUri);
		intent.putExtra(EXTRA_SELECTION, selection);
		intent.putExtra(EXTRA_SELECTION_ARGS, selectionArgs);
		intent.putExtra(EXTRA_CURRENT_POSITION, currentPosition);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_holder);
		ButterKnife.bind(this);
		Bundle args;
		// After recreation the saved bundle replaces the intent as the source of every field, so
		// paging progress and the current page are kept instead of going back to the launch
		// values.
		if (savedInstanceState != null) {
			args = savedInstanceState;
		} else {
			args = getIntent().getExtras();
		}
		mRequest = args.getParcelable(EXTRA_REQUEST);
		// A request unpacked from a bundle is given this activity as its app context before any
		// execution; a null request disables loadMoreEstate.
		if (mRequest != null) {
			mRequest.setAppContext(this);
		}
		mContentUri = args.getParcelable(EXTRA_URI);
		mSelection = args.getString(EXTRA_SELECTION);
		mSelectionArgs = args.getStringArray(EXTRA_SELECTION_ARGS);

		// Defaults to 0 when the extra is absent.
		mCurrentPosition = args.getInt(EXTRA_CURRENT_POSITION);
		// setup adapter
		mAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this, EstateDetailsFragment.class,
				DataContract.Estate.PROJECTION_ALL, null);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(mPageChangeListener);
		// Runs only after mAdapter is set, since the loader callbacks write into it.
		getSupportLoaderManager().initLoader(ESTATE_LOADER, null, this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable(EXTRA_REQUEST, mRequest);
		outState.putInt(EXTRA_CURRENT_POSITION, mCurrentPosition);
		outState.putString(EXTRA_SELECTION, mSelection);
		outState.putStringArray(EXTRA_SELECTION_ARGS, mSelectionArgs);
		outState.putParcelable(EXTRA_URI, mContentUri);
	}

	/**
	 * Returns true; loadMoreEstate relies on getSpiceManager() to run the paging request.
	 */
	@Override
	protected boolean enableSpiceManager() {
		return true;
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, mContentUri, DataContract.Estate.PROJECTION_ALL, mSelection, mSelectionArgs, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Every cursor is swapped in, even an empty one, since the loader closes the previous one.
		mAdapter.swapCursor(cursor);
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				// Scrolls with animation to mCurrentPosition after every non-empty load.
				mViewPager.setCurrentItem(mCurrentPosition, true);
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		mAdapter.swapCursor(null);
	}

	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mCurrentPosition = position;
			// Example: with 20 rows, lastPosition is 19, so selecting page 19 asks for more; an
			// empty adapter gives -1, which no selection can match.
			int lastPosition = mAdapter.getCount() - 1;
			if (position == lastPosition) {
				loadMoreEstate();
			}
		}
	};

	private void loadMoreEstate() {
		if (!mLoading.get() && mRequest != null) {
			mLoading.set(true);
			// The page counter moves before execution so that the request fetches the following
			// page.
			mRequest.nextPage();
			// The cast requires the PagingRequest to also be a SpiceRequest, otherwise it throws
			// ClassCastException.
			getSpiceManager().execute((SpiceRequest) mRequest, new RequestListener<EstateResponse>() {
				@Override
				public void onRequestFailure(SpiceException spiceException) {
					// Stepping back undoes nextPage, so the next time the last page is selected
					// the same page is requested again.
					mRequest.previousPage();
					mLoading.set(false);
				}

				@Override
				public void onRequestSuccess(EstateResponse estateResponse) {
					mLoading.set(false);
				}
			});
		}
	}

}
