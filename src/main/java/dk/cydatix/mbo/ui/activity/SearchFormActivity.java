/*
 * Hosts the advanced search form in a fragment-holder layout and defines intent extra keys for a
 * category id, a category name and a top category name.
 */
package dk.cydatix.mbo.ui.activity;

import android.os.Bundle;

import dk.cydatix.mbo.R;

/**
 * Show advanced search form
 */
public class SearchFormActivity extends BaseActivity {

    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_CATEGORY_NAME = "extra_category_name";
    public static final String EXTRA_TOP_CATEGORY_NAME = "extra_top_category_name";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_holder);
    }
}
