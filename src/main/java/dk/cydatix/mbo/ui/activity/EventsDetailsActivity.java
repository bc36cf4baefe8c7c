/*
 * Loads event rows for a content URI with a CursorLoader and feeds the cursor to a
 * CursorPagerAdapter that makes one detail fragment per row. The page position and URI come from
 * the intent on first start and from the saved state after recreation. A page listener keeps the
 * position current, so onSaveInstanceState stores the page the user is on, and onLoadFinished
 * moves the pager there once rows exist.
 */
package dk.cydatix.mbo.ui.activity;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.fragments.event.EventDetailFragment;
import dk.cydatix.mbo.ui.widget.CursorPagerAdapter;

/**
 * Pages through event rows from a content URI, one EventDetailFragment per row, starting at the
 * given position.
 */
public class EventsDetailsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String EXTRA_URI = "extra_uri";
    public static final String EXTRA_CURRENT_EVENT_POSITION = "extra_current_event_position";

    private static final int EVENTS_LOADER = 1;

    private Uri mContentUri;
    private int mCurrentPosition;
    private CursorPagerAdapter mAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager_holder);
        mViewPager = ButterKnife.findById(this, R.id.view_pager);

        // After recreation the saved bundle holds both keys written in onSaveInstanceState, so the
        // intent is not read again and the last viewed page wins over the starting position.
        Bundle bundle = (savedInstanceState != null) ? savedInstanceState : getIntent().getExtras();
        mCurrentPosition = bundle.getInt(EXTRA_CURRENT_EVENT_POSITION, 0);
        mContentUri = bundle.getParcelable(EXTRA_URI);

        // The adapter starts with no cursor; pages appear only after onLoadFinished swaps one in.
        mAdapter = new CursorPagerAdapter(getSupportFragmentManager(), this,
                EventDetailFragment.class, DataContract.Events.PROJECTION_ALL, null);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPosition = position;
            }
        });
        // Started only after mAdapter exists, because initLoader can deliver an already loaded
        // cursor to onLoadFinished straight away.
        getSupportLoaderManager().initLoader(EVENTS_LOADER, null, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_CURRENT_EVENT_POSITION, mCurrentPosition);
        outState.putParcelable(EXTRA_URI, mContentUri);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, mContentUri, DataContract.Events.PROJECTION_ALL, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        mAdapter.swapCursor(cursor);
        // With a null or empty cursor the pager keeps its default page, since setting the current
        // item before rows exist would have no page to show.
        if (cursor != null && cursor.getCount() > 0) {
            mViewPager.setCurrentItem(mCurrentPosition);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's cursor so the pages stop reading from the one the loader is about to
        // close.
        mAdapter.swapCursor(null);
    }
}
