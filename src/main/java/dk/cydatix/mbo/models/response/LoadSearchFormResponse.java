/*
 * Holds a search form reply parsed by Gson: the search fields under searchFields and the brands
 * under brands. As a Parcelable it writes each list behind its own presence byte, search fields
 * first. The protected constructor reads them in the same order, so a null list stays null.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.Brand;
import dk.cydatix.mbo.models.SearchField;

import java.util.ArrayList;

public class LoadSearchFormResponse implements Parcelable {

    @SerializedName("searchFields")
    private ArrayList<SearchField> mSearchFields;

    @SerializedName("brands")
    private ArrayList<Brand> mBrands;

    public LoadSearchFormResponse() {
    }

    /**
     * Returns null when the key was absent, since there is no empty-list fallback here.
     */
    public ArrayList<SearchField> getSearchFields() {
        return mSearchFields;
    }

    public ArrayList<Brand> getBrands() {
        return mBrands;
    }

    /**
     * Each list is read only when its marker byte is 0x01. For example, a parcel written from a
     * reply with no fields and three brands gives byte 0, which leaves fields null, then byte 1
     * followed by the three brands.
     */
    protected LoadSearchFormResponse(Parcel in) {
        if (in.readByte() == 0x01) {
            mSearchFields = new ArrayList<>();
            in.readList(mSearchFields, SearchField.class.getClassLoader());
        } else {
            mSearchFields = null;
        }
        if (in.readByte() == 0x01) {
            mBrands = new ArrayList<>();
            in.readList(mBrands, Brand.class.getClassLoader());
        } else {
            mBrands = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (mSearchFields == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mSearchFields);
        }
        if (mBrands == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mBrands);
        }
    }

    public static final Parcelable.Creator<LoadSearchFormResponse> CREATOR = new Parcelable.Creator<LoadSearchFormResponse>() {
        @Override
        public LoadSearchFormResponse createFromParcel(Parcel in) {
            return new LoadSearchFormResponse(in);
        }

        @Override
        public LoadSearchFormResponse[] newArray(int size) {
            return new LoadSearchFormResponse[size];
        }
    };
}
