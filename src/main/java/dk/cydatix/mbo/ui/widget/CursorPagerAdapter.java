package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * One page per cursor row. Each page is a new instance of the given fragment class whose arguments
 * hold the row's projection columns as strings, keyed by column name.
 */
public class CursorPagerAdapter extends FragmentStatePagerAdapter {

    @NonNull
    private final Context mContext;
    @NonNull
    private final Class<? extends Fragment> mFragmentClass;
    @NonNull
    private final String[] mProjection;
    @Nullable
    private Cursor mCursor;

    public CursorPagerAdapter(FragmentManager fm,
                              @NonNull Context context,
                              @NonNull Class<? extends Fragment> fragmentClass,
                              @NonNull String[] projection,
                              @Nullable Cursor cursor) {
        super(fm);
        mContext = context;
        mFragmentClass = fragmentClass;
        mProjection = projection;
        mCursor = cursor;
    }

    @Override
    public Fragment getItem(int position) {
        final Bundle args = new Bundle();
        if (mCursor != null && mCursor.moveToPosition(position)) {
            for (String column : mProjection) {
                // Columns the cursor does not hold are left out of the arguments.
                final int index = mCursor.getColumnIndex(column);
                if (index != -1) {
                    args.putString(column, mCursor.getString(index));
                }
            }
        }
        return Fragment.instantiate(mContext, mFragmentClass.getName(), args);
    }

    @Override
    public int getCount() {
        return mCursor != null ? mCursor.getCount() : 0;
    }

    /**
     * Shows the rows of the new cursor and returns the old one, which is not closed here.
     */
    @Nullable
    public Cursor swapCursor(@Nullable Cursor cursor) {
        final Cursor oldCursor = mCursor;
        mCursor = cursor;
        notifyDataSetChanged();
        return oldCursor;
    }
}
