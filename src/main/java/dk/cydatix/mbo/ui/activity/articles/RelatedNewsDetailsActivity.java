/*
 * Shows one related article, given by id and URL in the intent extras, inside a fragment
 * container. It reports the details screen to analytics on each resume according to the
 * orientation.
 */
package dk.cydatix.mbo.ui.activity.articles;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.articles.RelatedArticleDetailsFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.UIUtils;

public class RelatedNewsDetailsActivity extends BaseActivity {
    /**
     * Keys callers put into the intent; both values are passed unchanged to the fragment.
     */
    public static final String EXTRA_NEWS_ID = "extra_news";
    public static final String EXTRA_NEWS_URL = "extra_news_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
        // The fragment is created only on first launch; after recreation the fragment manager
        // restores it with its own arguments, so the extras are read once.
        if (savedInstanceState == null) {
            String newsId = getIntent().getExtras().getString(EXTRA_NEWS_ID);
            String newsUrl = getIntent().getExtras().getString(EXTRA_NEWS_URL);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container,
                    RelatedArticleDetailsFragment.newInstance(newsId, newsUrl));
            t.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UIUtils.isLandscape(this)) {
            AnalyticsUtils.openNewsDetailsScreenLandscape(this);
        } else {
            AnalyticsUtils.openNewsDetailsScreen(this);
        }
    }
}
