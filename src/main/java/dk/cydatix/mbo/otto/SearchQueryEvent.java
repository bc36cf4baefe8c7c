package dk.cydatix.mbo.otto;

import android.support.annotation.Nullable;

/**
 * Event carrying one search query, which may be null; it is fixed at construction and returned
 * unchanged.
 */
public class SearchQueryEvent {

    private
    @Nullable
    final String mQueryText;

    public SearchQueryEvent(@Nullable String queryText) {
        mQueryText = queryText;
    }

    @Nullable
    public String getQueryText() {
        return mQueryText;
    }
}
