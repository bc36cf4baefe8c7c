/*
 * openActivity packs the query into an intent extra, and onCreate hands it to a newly created
 * result list fragment placed in the container.
 */
package dk.cydatix.mbo.ui.activity.articles;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.articles.ArticleSearchResultListFragment;

/**
 * Activity for viewing a search result list of articles.
 */
public class ArticleSearchResultActivity extends BaseActivity {
    private static final String EXTRA_QUERY = "extra_query";

    public static void openActivity(Context ctx, String query) {
        Intent intent = new Intent(ctx, ArticleSearchResultActivity.class);
        intent.putExtra(EXTRA_QUERY, query);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation and the query is read from the intent just once.
        if (savedInstanceState == null) {
            String query = getIntent().getExtras().getString(EXTRA_QUERY);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(R.id.fragment_container, ArticleSearchResultListFragment.newInstance(query));
            t.commit();
        }
    }
}
