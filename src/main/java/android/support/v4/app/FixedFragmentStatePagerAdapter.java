package android.support.v4.app;

/**
 * Pager adapter that keeps the state of pages scrolled out of view, as FragmentStatePagerAdapter
 * does; subclasses supply getItem and getCount.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public FixedFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
