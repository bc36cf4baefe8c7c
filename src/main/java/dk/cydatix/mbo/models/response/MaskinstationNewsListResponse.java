/*
 * Holds one page of news parsed by Gson, where list is a JSON object whose string keys map to News
 * items, plus the current page and total pages for paging.
 */
package dk.cydatix.mbo.models.response;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.maskinstationer.News;

import java.util.Map;

public class MaskinstationNewsListResponse {

    @SerializedName("list")
    private Map<String, News> mData;

    @SerializedName("page")
    private int mPage;

    @SerializedName("totalPages")
    private int mTotalPages;

    public int getTotalPages() {
        return mTotalPages;
    }

    public Map<String, News> getData() {
        return mData;
    }

    public int getPage() {
        return mPage;
    }
}
