/*
 * Feeds a ViewPager with one page per fragment class in the given list, kept in the given order.
 * Each getItem call builds a new fragment from the class name, which needs a public no-argument
 * constructor, and FragmentStatePagerAdapter decides when pages are created and when their saved
 * state is restored. findFragmentPosition maps a class back to its page index.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public final class MainActivityAdapter extends FragmentStatePagerAdapter {
    @NonNull private final Context mContext;
    /**
     * Page classes in page order; the adapter keeps the list it was given.
     */
    @NonNull private final ArrayList<Class<? extends Fragment>> mFragments;

    public MainActivityAdapter(FragmentManager fm, @NonNull Context ctx, @NonNull ArrayList<Class<? extends Fragment>> fragmentsName) {
        super(fm);
        mContext = ctx;
        mFragments = fragmentsName;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh instance each time, with no arguments attached.
        return Fragment.instantiate(mContext, mFragments.get(position).getName());
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public int findFragmentPosition(Class<? extends Fragment> fragment) {
        // Class equality decides the match; a class not in the list gives -1.
        return mFragments.indexOf(fragment);
    }
}
