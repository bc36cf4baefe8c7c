/*
 * Lists the sort orders for machinery searches. Each constant pairs the value sent to the API with
 * a Danish display title that is hard-coded here rather than taken from string resources.
 */
package dk.cydatix.mbo.models.machinery;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum MachinerySort {
    /**
     * NONE is the only constant whose value is null, so callers of getValue must handle null
     * before building a request.
     */
    NONE(null, "Ingen"),
    /**
     * Each non-null value is a field name followed by a direction, "asc" or "desc".
     */
    DATE_DESC("created_date desc", "Dato (nyeste først)"),
    DATE_ASC("created_date asc", "Dato (ældste først)"),
    NAME_ASC("name2 asc", "Mærke og model (a-z)"),
    NAME_DESC("name2 desc", "Mærke og model (z-a)"),
    YEAR_DESC("ad_year_of_manufacture desc", "Årgang (nyeste først)"),
    YEAR_ASC("ad_year_of_manufacture asc", "Årgang (ældste først)"),
    HOURS_DESC("ad_hours desc", "Timer (faldende)"),
    HOURS_ASC("ad_hours asc", "Timer (stigende)"),
    HP_DESC("ad_hp desc", "HK (faldende)"),
    HP_ASC("ad_hp asc", "HK (stigende)"),
    PRCE_DESC("price desc", "Pris (faldende)"),
    PRCE_ASC("price asc", "Pris (stigende)");

    @Nullable private final String mValue;
    @NonNull private final String mTitle;

    MachinerySort(@Nullable String value, @NonNull String title) {
        mValue = value;
        mTitle = title;
    }

    @Nullable
    public String getValue() {
        return mValue;
    }

    @NonNull
    public String getTitle() {
        return mTitle;
    }
}
