/*
 * Holds the search-form response that Gson fills from JSON. The option maps and the model list
 * have null-safe getters, so a key missing from the response reads as an empty collection. count
 * and treenode are handed back exactly as parsed.
 */
package dk.cydatix.mbo.models.machinery;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MachinerySearchFormResponse {
    /**
     * The count arrives and stays as a String. No numeric parsing happens here.
     */
    @SerializedName("count")
    private String mCount;

    @SerializedName("treenode")
    private Map<String, String> mTreenode;

    @SerializedName("brand_id")
    private Map<String, String> mBrandId;

    @SerializedName("country_id")
    private Map<String, String> mCountryId;

    @SerializedName("location_id")
    private Map<String, String> mLocationId;

    @SerializedName("sale_type")
    private Map<String, String> mSaleType;

    @SerializedName("media_type")
    private Map<String, String> mMediaType;

    @SerializedName("model")
    private List<String> mModels;


    /**
     * Unlike most getters below, this one and getTreenode return the raw field, so they give null
     * when the key was absent from the JSON.
     */
    public String getCount() {
        return mCount;
    }

    public Map<String, String> getTreenode() {
        return mTreenode;
    }

    public Map<String, String> getBrandId() {
        // A missing field yields Collections.emptyMap(), which is immutable. Callers can iterate
        // without a null check but must not try to modify the result.
        return (mBrandId == null) ? Collections.<String, String>emptyMap() : mBrandId;
    }

    public Map<String, String> getCountryId() {
        return (mCountryId == null) ? Collections.<String, String>emptyMap() : mCountryId;
    }

    public Map<String, String> getLocationId() {
        return (mLocationId == null) ? Collections.<String, String>emptyMap() : mLocationId;
    }

    public Map<String, String> getSaleType() {
        return (mSaleType == null) ? Collections.<String, String>emptyMap() : mSaleType;
    }

    public Map<String, String> getMediaType() {
        return (mMediaType == null) ? Collections.<String, String>emptyMap() : mMediaType;
    }

    /**
     * A missing model list becomes an immutable empty list, matching the map getters above.
     */
    public List<String> getModels() {
        return (mModels == null) ? Collections.<String>emptyList() : mModels;
    }


}
