/*
 * Defines the creation-date filter options of a search form. Each option pairs a string resource
 * for its label with a relative date value for the API, and every value except ALL's is an offset
 * from NOW.
 */
package dk.cydatix.mbo.models.machinery;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;

import dk.cydatix.mbo.R;

public enum CreatedDate {
    /**
     * ALL's API value is an empty string, unlike the other constants. getApiValue still returns a
     * non-null value for it.
     */
    ALL(R.string.search_form_all, ""),
    ONE_DAY(R.string.search_form_one_day, "NOW-1DAY"),
    TWO_DAYS(R.string.search_form_two_days, "NOW-2DAYS"),
    THREE_DAYS(R.string.search_form_three_days, "NOW-3DAYS"),
    ONE_WEEK(R.string.search_form_one_week, "NOW-7DAYS"),
    TWO_WEEKS(R.string.search_form_two_weeks, "NOW-14DAYS"),
    THREE_WEEKS(R.string.search_form_three_weeks, "NOW-21DAYS"),
    FOUR_WEEKS(R.string.search_form_four_weeks, "NOW-28DAYS"),
    THEE_MONTHS(R.string.search_form_three_months, "NOW-3MONTHS"),
    SIX_MONTHS(R.string.search_form_six_months, "NOW-6MONTHS"),
    ONE_YEAR(R.string.search_form_one_year, "NOW-1YEAR");

    /**
     * Both fields are set once by the constructor and only read afterwards through the getters.
     */
    @StringRes private int mTitle;
    private String mApiValue;
    CreatedDate(int resId, String apiValue) {
        mTitle = resId;
        mApiValue = apiValue;
    }

    @StringRes public int getTitle() {
        return mTitle;
    }

    @NonNull public String getApiValue() {
        return mApiValue;
    }
}
