/*
 * Shows a search page with a text field above a child fragment that displays the results. The text
 * field does not call the child directly. On the search key it posts the trimmed text as a
 * SearchQueryEvent on the shared bus. When the field is emptied it posts a null query. Subclasses
 * choose the result list by overriding createSearchResultFragment.
 */
package dk.cydatix.mbo.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.BusProvider;
import dk.cydatix.mbo.otto.SearchQueryEvent;
import dk.cydatix.mbo.ui.fragments.articles.ArticlesSearchFragment;

/**
 * Search page: a text field above the result list it hosts. The search key posts the text as a
 * SearchQueryEvent; clearing the field posts an empty query, which clears the results.
 */
public class SearchFragment extends BaseFragment {

    private EditText mSearchView;

    /**
     * The child list that subscribes to SearchQueryEvent.
     */
    protected Fragment createSearchResultFragment() {
        return new ArticlesSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After recreation, the child fragment manager restores the existing result fragment.
        // Running replace again would throw it away along with its state.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.fl_search_results, createSearchResultFragment())
                    .commit();
        }

        mSearchView = ButterKnife.findById(view, R.id.edt_search);
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed before posting, so "  traktor " is posted as "traktor",
                    // and a field holding only spaces posts "".
                    postQuery(v.getText().toString().trim());
                    // Returning true tells the field that the search action has been handled.
                    return true;
                }
                return false;
            }
        });
        mSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A query is posted only when the field becomes empty, and only while the fragment
                // is resumed. Edits made at any other time post nothing.
                if (TextUtils.isEmpty(s) && isResumed()) {
                    postQuery(null);
                }
            }
        });
    }

    /**
     * A null query is posted only from the text watcher; the search key always passes a non-null
     * string.
     */
    private void postQuery(String query) {
        BusProvider.getInstance().post(new SearchQueryEvent(query));
    }
}
