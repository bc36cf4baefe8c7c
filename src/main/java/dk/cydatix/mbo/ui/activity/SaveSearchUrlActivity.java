/*
 * Asks the user for a name and stores it as a row in the saved-search content provider, together
 * with a search URL, its search type and optional extra text. openActivity packs the values into
 * intent extras, onCreate unpacks them, and the save menu item writes the row and closes the
 * screen.
 */
package dk.cydatix.mbo.ui.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.SearchType;
import dk.cydatix.mbo.provider.DataContract;

/**
 * Show form for saving search url
 */
public class SaveSearchUrlActivity extends BaseActivity {

    private static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    private static final String EXTRA_SEARCH_URL = "extra_search_url";
    private static final String EXTRA_ADDITIONAL_INFO = "extra_additional_info";

    @Bind(R.id.edtName)
    EditText mEdtName;

    private String mSearchUrl;
    private String mAdditionalInfo;
    private SearchType mSearchType;

    public static void openActivity(Context ctx, SearchType searchType, String searchUrl) {
        openActivity(ctx, searchType, searchUrl, null);
    }

    /**
     * The search type travels as its enum constant name because the extras hold strings, so
     * searchType must not be null or name() throws.
     */
    public static void openActivity(Context ctx, SearchType searchType, String searchUrl, @Nullable String additionalInfo) {
        final Intent intent = new Intent(ctx, SaveSearchUrlActivity.class);
        intent.putExtra(EXTRA_SEARCH_URL, searchUrl);
        intent.putExtra(EXTRA_ADDITIONAL_INFO, additionalInfo);
        intent.putExtra(EXTRA_SEARCH_TYPE, searchType.name());

        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_search);
        ButterKnife.bind(this);

        mSearchUrl = getIntent().getStringExtra(EXTRA_SEARCH_URL);
        mAdditionalInfo = getIntent().getStringExtra(EXTRA_ADDITIONAL_INFO);
        // valueOf rebuilds the constant written by openActivity and throws if the extra is missing
        // or matches no constant.
        mSearchType = SearchType.valueOf(getIntent().getStringExtra(EXTRA_SEARCH_TYPE));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_search:
                final String name = mEdtName.getText().toString();
                // An empty name saves nothing and leaves the form open, but the item is still
                // reported as handled.
                if (!TextUtils.isEmpty(name)) {
                    saveSearchRequest(name);
                }

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Keys are the provider's column names, and additional_info is null when the three-argument
     * openActivity was used. The screen finishes right after the insert.
     */
    private void saveSearchRequest(String name) {
        final ContentValues values = new ContentValues();
        values.put("search_type", mSearchType.name());
        values.put("name", name);
        values.put("search_url", mSearchUrl);
        values.put("additional_info", mAdditionalInfo);

        getContentResolver().insert(DataContract.SavedSearchUrl.CONTENT_URI, values);
        finish();
    }
}
