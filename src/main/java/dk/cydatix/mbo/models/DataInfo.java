/*
 * Holds an id, name and value, filled by Gson or by the three-argument constructor, and parcels
 * all three in a fixed order. Identity rests on the id alone, so setValue can change the value
 * without changing where the entry sits in a hash set.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One labelled value of a machine, estate or licitation (e.g. id "currency_DKK", name "DKK").
 * Two entries are equal when their ids are equal, so a set keeps one entry per id.
 */
public class DataInfo implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private String mValue;

    public DataInfo() {
    }

    public DataInfo(String id, String name, String value) {
        mId = id;
        mName = name;
        mValue = value;
    }

    protected DataInfo(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mValue = in.readString();
    }

    public static final Creator<DataInfo> CREATOR = new Creator<DataInfo>() {
        @Override public DataInfo createFromParcel(Parcel source) {return new DataInfo(source);}

        @Override public DataInfo[] newArray(int size) {return new DataInfo[size];}
    };

    public String getId() {return mId;}

    public String getName() {return mName;}

    public String getValue() {return mValue;}

    public void setValue(String value) {mValue = value;}

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, so entries without an id match each
        // other; name and value are ignored.
        return o instanceof DataInfo && TextUtils.equals(mId, ((DataInfo) o).mId);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: a null id hashes to 0, and equal ids give equal hashes.
        return mId == null ? 0 : mId.hashCode();
    }

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mValue);
    }
}
