/*
 * Wraps the search fields that describe an estate search form, which Gson parses from
 * searchFields. It passes them between components as a Parcelable, with a presence byte before the
 * list.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.SearchField;

import java.util.ArrayList;

public class EstateSearchFormResponse implements Parcelable {

    @SerializedName("searchFields")
    private ArrayList<SearchField> mSearchFields;

    public EstateSearchFormResponse() {
    }

    /**
     * Never returns null, matching the NonNull annotation: a missing list is replaced by an empty
     * one kept in the field.
     */
    @NonNull
    public ArrayList<SearchField> getSearchFields() {
        if (mSearchFields == null) {
            mSearchFields = new ArrayList<>();
        }
        return mSearchFields;
    }

    /**
     * Reads the presence byte that writeToParcel puts first. A value of 0x01 means a list follows,
     * which is read with the SearchField class loader; anything else restores null.
     */
    public EstateSearchFormResponse(Parcel p) {
        if (p.readByte() == 0x01) {
            mSearchFields = new ArrayList<>();
            p.readList(mSearchFields, SearchField.class.getClassLoader());
        } else {
            mSearchFields = null;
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
    }

    public static final Parcelable.Creator<EstateSearchFormResponse> CREATOR = new Parcelable.Creator<EstateSearchFormResponse>() {
        @Override
        public EstateSearchFormResponse createFromParcel(Parcel source) {
            return new EstateSearchFormResponse(source);
        }

        @Override
        public EstateSearchFormResponse[] newArray(int size) {
            return new EstateSearchFormResponse[size];
        }
    };
}
