/*
 * Shows dealers one per page in a ViewPager, reading them through a CursorLoader from the dealer
 * content URI with the selection, arguments and sort order given in the launching intent. Each
 * finished load goes to the pager adapter, which builds a DealerDetailsFragment for each row, and
 * the pager then jumps to the remembered page. Page selections update that remembered position,
 * which survives recreation through the saved state.
 */
package dk.cydatix.mbo.ui.activity.dealers;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.dealers.DealerDetailsFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;

public class DealerDetailsActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener {

	/**
	 * Loader id; calling initLoader with the same id after recreation reconnects to the existing
	 * loader instead of starting a new query.
	 */
	private static final int DEALER_LOADER = 1;

	private CursorPagerAdapter mAdapter;

	public static final String EXTRA_CURRENT_EVENT_POSITION = "extra_current_event_position";

	public static final String EXTRA_SELECTION = "extra_selection";

	public static final String EXTRA_SELECTION_ARGS = "extra_selection_args";

	public static final String EXTRA_SORT_BY = "extra_sort_by";

	private int mCurrentPosition;

	private String mSelection;
	
	private String[] mSelectionArgs;
	
	private String mSortBy;

	@Bind(R.id.view_pager)
	ViewPager mViewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_holder);
		ButterKnife.bind(this);
		// The start page comes from the intent and defaults to 0. The intent must carry an extras
		// bundle, since the selection, its arguments and the sort order are read from it too.
		mCurrentPosition = getIntent().getExtras().getInt(
				EXTRA_CURRENT_EVENT_POSITION, 0);
		// A saved position, when present, wins over the intent's, so rotating after swiping stays
		// on the dealer being viewed.
		if (savedInstanceState != null) {
			mCurrentPosition = savedInstanceState.getInt(
					EXTRA_CURRENT_EVENT_POSITION, mCurrentPosition);
		}
		mSelection =  getIntent().getExtras().getString(EXTRA_SELECTION);
		mSelectionArgs =  getIntent().getExtras().getStringArray(EXTRA_SELECTION_ARGS);
		mSortBy = getIntent().getExtras().getString(EXTRA_SORT_BY);
		// setup adapter
		mAdapter = new CursorPagerAdapter(
				getSupportFragmentManager(), this, DealerDetailsFragment.class,
				DataContract.Dealer.PROJECTION_ALL, null);
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(this);
		// Runs only after mAdapter exists, since onLoadFinished and onLoaderReset write into it.
		getSupportLoaderManager().initLoader(DEALER_LOADER, null, this);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new CursorLoader(this, DataContract.Dealer.CONTENT_URI,
				DataContract.Dealer.PROJECTION_ALL, mSelection, mSelectionArgs, mSortBy);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
		// Every result replaces the adapter's cursor; a null or empty one selects no page.
		mAdapter.swapCursor(cursor);
		// Example: with a remembered position of 3 and a 10-row result, page 3 is shown; with 0
		// rows setCurrentItem is skipped.
		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				mViewPager.setCurrentItem(mCurrentPosition);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(EXTRA_CURRENT_EVENT_POSITION, mCurrentPosition);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> cursorLoader) {
		mAdapter.swapCursor(null);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
