/*
 * Shows machinery search results. It first deletes stored machinery rows tagged with the search
 * result type. It then places a result-list fragment, built from the intent's request, result
 * type, screen type and top category name, into the fragment holder.
 */
package dk.cydatix.mbo.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.requests.PagingRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.fragments.machinery.MachinerySearchResultListFragment;

/**
 * Show request search result
 */
public class SearchMachineryListActivity extends BaseActivity {

    public final static String EXTRA_RESULT_TYPE = "extra_result_type";
    public final static String EXTRA_REQUEST = "extra_request";
    public static final String EXTRA_SCREEN_TYPE = "extra_screen_type";
    public static final String EXTRA_TOP_CATEGORY_NAME = "extra_top_category_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);

        // clear old search data
        getContentResolver().delete(DataContract.Machinery.CONTENT_URI, "result_type = ? ", new String[] {
            ResultType.search.name()
        });

        // Only on first creation, because after recreation the fragment manager restores the
        // existing fragment and adding it again would stack a duplicate. The delete above still
        // runs on every onCreate.
        if (savedInstanceState == null) {
            final PagingRequest request = getIntent().getExtras().getParcelable(EXTRA_REQUEST);
            final String resultType = getIntent().getExtras().getString(EXTRA_RESULT_TYPE);
            final String screenType = getIntent().getExtras().getString(EXTRA_SCREEN_TYPE);
            final String topCategoryName = getIntent().getExtras().getString(EXTRA_TOP_CATEGORY_NAME);

            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.fragment_container,
                MachinerySearchResultListFragment.newInstance(request, resultType, screenType, topCategoryName));
            // commitAllowingStateLoss lets the transaction go through even after state was saved,
            // at the cost of that change not being restored.
            ft.commitAllowingStateLoss();
        }
    }
}
