/*
 * Holds one current-conditions reply that Gson parses from the JSON keys cod, weather, main, dt
 * and name, and passes it between Android components as a Parcelable. A parcel stores values
 * without keys, so writeToParcel and the private Parcel constructor must handle the five fields in
 * the same order: weather list, main, time, name, then code.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.weather.Main;
import dk.cydatix.mbo.models.weather.Weather;

import java.util.ArrayList;

public class CurrentWeatherResponse implements Parcelable {
    @SerializedName("cod")
    private String mCode;

    @SerializedName("weather")
    private ArrayList<Weather> mWeather;

    @SerializedName("main")
    private Main mMain;

    @SerializedName("dt")
    private long mDateTime;

    @SerializedName("name")
    private String mName;

    /**
     * Only the first weather entry counts: a list of two entries returns index 0, and a missing or
     * empty list gives null. A null list is first replaced with an empty one held in the field.
     */
    @Nullable
    public Weather getWeather() {
        if (mWeather == null) mWeather = new ArrayList<>();
        return mWeather.isEmpty() ? null : mWeather.get(0);
    }

    public Main getMain() {
        return mMain;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Expects cod to be set, either from JSON or from a parcel. Any value other than the text 200
     * counts as a failed request.
     */
    public boolean isSuccessful() {
        return mCode.equalsIgnoreCase("200");
    }

    public CurrentWeatherResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.mWeather);
        dest.writeParcelable(this.mMain, 0);
        dest.writeLong(this.mDateTime);
        dest.writeString(this.mName);
        dest.writeString(this.mCode);
    }

    private CurrentWeatherResponse(Parcel in) {
        this.mWeather = new ArrayList<>();
        in.readTypedList(this.mWeather, Weather.CREATOR);
        this.mMain = in.readParcelable(Main.class.getClassLoader());
        this.mDateTime = in.readLong();
        this.mName = in.readString();
        this.mCode = in.readString();
    }

    public static Parcelable.Creator<CurrentWeatherResponse> CREATOR = new Parcelable.Creator<CurrentWeatherResponse>() {
        @Override
        public CurrentWeatherResponse createFromParcel(Parcel source) {
            return new CurrentWeatherResponse(source);
        }

        @Override
        public CurrentWeatherResponse[] newArray(int size) {
            return new CurrentWeatherResponse[size];
        }
    };
}
