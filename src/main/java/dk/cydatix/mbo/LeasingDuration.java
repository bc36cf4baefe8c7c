/*
 * Holds one leasing term in months that Gson fills from the "month" key, and carries it between
 * Android components as a Parcelable: writeToParcel writes the single int and the Parcel
 * constructor reads it back.
 */
package dk.cydatix.mbo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One of the leasing durations a dealer offers (a value of LeasingInfo "duration_options"), in
 * months.
 */
public class LeasingDuration implements Parcelable {

    @SerializedName("month")
    private int mMonth;

    public LeasingDuration() {
    }

    /**
     * Called through CREATOR; reads the int from the same position in the Parcel where
     * writeToParcel put it.
     */
    protected LeasingDuration(Parcel in) {
        mMonth = in.readInt();
    }

    public static final Creator<LeasingDuration> CREATOR = new Creator<LeasingDuration>() {
        @Override public LeasingDuration createFromParcel(Parcel source) {return new LeasingDuration(source);}

        @Override public LeasingDuration[] newArray(int size) {return new LeasingDuration[size];}
    };

    public int getMonth() {return mMonth;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMonth);
    }
}
