/*
 * Holds one selectable id and value pair with a default flag, read from JSON where the key default
 * maps to the flag, and passed through a Parcel. The no-argument constructor starts both strings
 * as empty rather than null, while the two-argument constructor stores whatever it receives, null
 * included.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PredefinedValues implements Parcelable {
    private String mId;
    private String mValue;
    /**
     * Set only by Gson or from a Parcel, since no setter exists.
     */
    @SerializedName("default")
    private boolean mDefault;

    public PredefinedValues ( ) {
        mId = "";
        mValue = "";
    }

    public PredefinedValues (final String id, final String value) {
        mId = id;
        mValue = value;
    }

    public String getId( ) {
        return mId;
    }

    public String getValue() {
        return mValue;
    }

    public boolean isDefault() {
        return mDefault;
    }

    public void setValue( final String value ) {
        mValue = value;
    }

    public void setId( final String id ) {
        mId = id;
    }

    /**
     * Reads id, then value, then the flag as one byte, in the same order writeToParcel writes
     * them; any non-zero byte counts as true.
     */
    protected PredefinedValues(Parcel in) {
        mId = in.readString();
        mValue = in.readString();
        mDefault = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mValue);
        dest.writeByte((byte) (mDefault ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PredefinedValues> CREATOR = new Parcelable.Creator<PredefinedValues>() {
        @Override
        public PredefinedValues createFromParcel(Parcel in) {
            return new PredefinedValues(in);
        }

        @Override
        public PredefinedValues[] newArray(int size) {
            return new PredefinedValues[size];
        }
    };
}
