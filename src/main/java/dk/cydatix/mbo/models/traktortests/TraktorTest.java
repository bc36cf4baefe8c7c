/*
 * Holds one tractor test entry as mapped by Gson from JSON. Its fields keep the raw strings, and
 * getDate turns the test date text into a Date on first request and then caches it.
 */
package dk.cydatix.mbo.models.traktortests;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.utils.DateUtils;

import java.util.Date;

public class TraktorTest {

    @SerializedName("brand")
    private String mBrand;

    @SerializedName("model")
    private String mModel;

    @SerializedName("type")
    private String mType;

    @SerializedName("test_date")
    private String mTestDate;

    @SerializedName("url")
    private String mUrl;

    private Date mDate;

    public String getBrand() {
        return mBrand;
    }

    public String getModel() {
        return mModel;
    }

    public String getType() {
        return mType;
    }

    public String getTestDate() {
        return mTestDate;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Parses only while no Date is cached, so if DateUtils returns null, each later call tries the
     * parse again.
     */
    public Date getDate() {
        if (mDate == null) {
            mDate = DateUtils.parseTraktorTestDate(mTestDate);
        }
        return mDate;
    }
}
