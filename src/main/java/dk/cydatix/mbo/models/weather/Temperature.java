/*
 * Holds a minimum and a maximum that Gson reads from "min" and "max", and carries them through a
 * Parcel as two doubles. A key absent from the JSON leaves its field at 0.0.
 */
package dk.cydatix.mbo.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The lowest and highest temperature of a forecast day, in degrees Celsius.
 */
public class Temperature implements Parcelable {

    @SerializedName("min")
    private double mMin;

    @SerializedName("max")
    private double mMax;

    public Temperature() {
    }

    /**
     * Reads min before max, matching writeToParcel; both are plain doubles, so a mismatch would go
     * unnoticed.
     */
    protected Temperature(Parcel in) {
        mMin = in.readDouble();
        mMax = in.readDouble();
    }

    public static final Creator<Temperature> CREATOR = new Creator<Temperature>() {
        @Override public Temperature createFromParcel(Parcel source) {return new Temperature(source);}

        @Override public Temperature[] newArray(int size) {return new Temperature[size];}
    };

    public double getMin() {return mMin;}

    public double getMax() {return mMax;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mMin);
        dest.writeDouble(mMax);
    }
}
