/*
 * Holds one day of a forecast as mapped by Gson, and can travel between Android components as a
 * Parcelable. The Parcel constructor reads the time, the temperature and the weather list in the
 * same order that writeToParcel writes them; changing one order without the other misreads the
 * parcel.
 */
package dk.cydatix.mbo.models.weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DailyWeather implements Parcelable {

    @SerializedName("dt")
    private long mDateTime;
    @SerializedName("temp")
    private Temperature mTemperature;
    @SerializedName("weather")
    private ArrayList<Weather> mWeather;

    /**
     * The JSON "dt" value is in seconds, and multiplying by 1000 gives milliseconds for Date:
     * 1500000000 becomes 1500000000000.
     */
    public long getDateTime() {
        return mDateTime * 1000;
    }

    @Nullable
    public Temperature getTemperature() {
        return mTemperature;
    }

    @Nullable
    public Weather getWeather() {
        // Gson leaves the list null when the "weather" array is absent, so an empty list is put in
        // first; the method then returns null instead of throwing, and otherwise returns only the
        // first entry.
        if (mWeather == null) {
            mWeather = new ArrayList<>();
        }
        return mWeather.isEmpty() ? null : mWeather.get(0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mDateTime);
        dest.writeParcelable(mTemperature, 0);
        dest.writeTypedList(mWeather);
    }

    public static Parcelable.Creator<DailyWeather> CREATOR = new Parcelable.Creator<DailyWeather>() {
        public DailyWeather createFromParcel(Parcel source) {
            return new DailyWeather(source);
        }

        public DailyWeather[] newArray(int size) {
            return new DailyWeather[size];
        }
    };

    public DailyWeather() {

    }

    private DailyWeather(Parcel in) {

        mDateTime = in.readLong();

        mTemperature = in.readParcelable(Temperature.class.getClassLoader());

        // A fresh list is needed because readTypedList fills the list it is given rather than
        // returning one.
        mWeather = new ArrayList<>();
        in.readTypedList(mWeather, Weather.CREATOR);
    }
}
