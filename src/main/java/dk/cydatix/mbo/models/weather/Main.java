/*
 * Holds three temperatures that Gson reads from "temp", "temp_min" and "temp_max", and carries
 * them between components as a Parcelable of three doubles. A key missing from the JSON leaves its
 * field at 0.0, because the fields are primitives.
 */
package dk.cydatix.mbo.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The temperatures of a current or hourly forecast, in degrees Celsius (units=metric).
 */
public class Main implements Parcelable {

    @SerializedName("temp")
    private double mTemp;

    @SerializedName("temp_min")
    private double mTempMin;

    @SerializedName("temp_max")
    private double mTempMax;

    public Main() {
    }

    /**
     * Reads temp, min, max in writeToParcel's order; a swap would show the minimum as the current
     * temperature with no error.
     */
    protected Main(Parcel in) {
        mTemp = in.readDouble();
        mTempMin = in.readDouble();
        mTempMax = in.readDouble();
    }

    public static final Creator<Main> CREATOR = new Creator<Main>() {
        @Override public Main createFromParcel(Parcel source) {return new Main(source);}

        @Override public Main[] newArray(int size) {return new Main[size];}
    };

    public double getTemp() {return mTemp;}

    public double getTempMin() {return mTempMin;}

    public double getTempMax() {return mTempMax;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mTemp);
        dest.writeDouble(mTempMin);
        dest.writeDouble(mTempMax);
    }
}
