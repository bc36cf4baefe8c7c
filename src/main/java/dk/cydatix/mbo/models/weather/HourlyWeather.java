/*
 * Holds one hourly forecast step as mapped by Gson and passes it between Android components as a
 * Parcelable. The time is stored in seconds and returned in milliseconds. Only the first weather
 * entry is exposed, and the Parcel constructor must read the fields in the order writeToParcel
 * writes them.
 */
package dk.cydatix.mbo.models.weather;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HourlyWeather implements Parcelable {

    @SerializedName("dt")
    private long mDateTime;
    @Nullable
    @SerializedName("main")
    private Main mMain;
    @Nullable
    @SerializedName("weather")
    private ArrayList<Weather> mWeather;

    public long getDateTime() {
        // Converts the seconds from "dt" to milliseconds: 1500000000 becomes 1500000000000.
        return mDateTime * 1000;
    }

    @Nullable
    public Main getMain() {
        return mMain;
    }

    @Nullable
    public Weather getWeather() {
        // Swaps a null list from Gson for an empty one, so an absent "weather" array yields null
        // rather than an exception.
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
        // A null Main is written as a null marker, and readParcelable gives back null for it,
        // which matches the field's @Nullable contract.
        dest.writeParcelable(mMain, 0);
        dest.writeTypedList(mWeather);
    }

    public static Parcelable.Creator<HourlyWeather> CREATOR = new Parcelable.Creator<HourlyWeather>() {
        public HourlyWeather createFromParcel(Parcel source) {
            return new HourlyWeather(source);
        }

        public HourlyWeather[] newArray(int size) {
            return new HourlyWeather[size];
        }
    };

    public HourlyWeather() {
    }

    private HourlyWeather(Parcel in) {

        mDateTime = in.readLong();

        mMain = in.readParcelable(Main.class.getClassLoader());

        mWeather = new ArrayList<>();
        in.readTypedList(mWeather, Weather.CREATOR);
    }
}
