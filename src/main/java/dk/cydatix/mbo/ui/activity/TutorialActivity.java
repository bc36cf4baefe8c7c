/*
 * Runs the tutorial: a pager of pages supplied by TutorialProvider, a circle indicator, and next
 * and skip buttons. Page changes, seen through the indicator, switch the next button's label to
 * the finish text on the last page. Pressing next on the last page and pressing skip both record
 * that the tutorial was shown, commit that, and close the activity.
 */
package dk.cydatix.mbo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.viewpagerindicator.CirclePageIndicator;

import dk.cydatix.mbo.CydaTixApp;
import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.TutorialProvider;
import dk.cydatix.mbo.models.TutorialPage;
import dk.cydatix.mbo.ui.fragments.TutorialDetailsPageFragment;

public final class TutorialActivity extends BaseActivity {

    @Bind(R.id.next) TextView mNextView;
    @Bind(R.id.view_pager) ViewPager mViewPager;
    private TutorialAdapter mAdapter;

    public static void startActivity(@NonNull Context context) {
        context.startActivity(new Intent(context, TutorialActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        ButterKnife.bind(this);
        mAdapter = new TutorialAdapter(this, getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // setViewPager makes the indicator the pager's change listener, so page events are
        // observed through the listener handed to the indicator rather than to the pager.
        CirclePageIndicator indicator = (CirclePageIndicator) ButterKnife.findById(this, R.id.indicator);
        indicator.setViewPager(mViewPager);
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                int lastIndex = mAdapter.getCount() - 1;
                // With 3 pages lastIndex is 2: selecting page 2 shows the finish text, and moving
                // back to page 1 restores the next text.
                if (lastIndex == position) {
                    mNextView.setText(R.string.tutorial_finish);
                } else {
                    mNextView.setText(R.string.tutorial_next);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
    }

    @OnClick(R.id.skip)
    void skipTutorial() {
        // The flag is committed before finish(), the same sequence next() runs on the last page.
        CydaTixApp.getSettingsManager().setTutorialShown();
        CydaTixApp.getSettingsManager().commitUpdates();
        finish();
    }

    @OnClick(R.id.next)
    void next() {
        int lastIndex = mAdapter.getCount() - 1;
        int curPosition = mViewPager.getCurrentItem();
        // On the last page the button finishes instead of advancing; on any other page it moves
        // exactly one page forward.
        if (lastIndex == curPosition) {
            CydaTixApp.getSettingsManager().setTutorialShown();
            CydaTixApp.getSettingsManager().commitUpdates();
            finish();
        } else {
            mViewPager.setCurrentItem(curPosition + 1);
        }
    }

    /**
     * Builds each page's fragment on demand from the provider, whose page count also bounds the
     * pager.
     */
    private static class TutorialAdapter extends FixedFragmentStatePagerAdapter {

        private TutorialProvider mTutorialProvider;

        public TutorialAdapter(Context context, FragmentManager fm) {
            super(fm);
            mTutorialProvider = new TutorialProvider(context);
        }

        @Override
        public Fragment getItem(int position) {
            // The position ranges from 0 to getPagesCount() minus 1, because the pager only asks
            // for indices below getCount().
            TutorialPage tutorialPage = mTutorialProvider.getPage(position);
            return TutorialDetailsPageFragment.newInstance(tutorialPage);
        }

        @Override
        public int getCount() {
            return mTutorialProvider.getPagesCount();
        }
    }

}
