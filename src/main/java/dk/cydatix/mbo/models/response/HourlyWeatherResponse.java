/*
 * Holds an hourly forecast reply that Gson parses from the keys cod, cnt and list, and passes it
 * between components as a Parcelable. The parcel write and read handle code, count, then the
 * HourlyWeather items, in that order.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.weather.HourlyWeather;

import java.util.ArrayList;

public class HourlyWeatherResponse implements Parcelable {
    @SerializedName("cod")
    private String mCode;

    @SerializedName("cnt")
    private int mCount;

    @SerializedName("list")
    private ArrayList<HourlyWeather> mList;

    /**
     * Expects cod to be set. Any value other than the text 200 is a failed request.
     */
    public boolean isSuccessful() {
        return mCode.equalsIgnoreCase("200");
    }

    public int getCount() {
        return mCount;
    }

    /**
     * Never returns null: a missing list is swapped for an empty one stored in the field, so
     * repeated calls return the same list.
     */
    public ArrayList<HourlyWeather> getList() {
        if (mList == null) mList = new ArrayList<>();
        return mList;
    }

    public HourlyWeatherResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mCode);
        dest.writeInt(this.mCount);
        dest.writeTypedList(this.mList);
    }

    private HourlyWeatherResponse(Parcel in) {
        this.mCode = in.readString();
        this.mCount = in.readInt();
        this.mList = new ArrayList<>();
        in.readTypedList(this.mList, HourlyWeather.CREATOR);
    }

    public static Parcelable.Creator<HourlyWeatherResponse> CREATOR = new Parcelable.Creator<HourlyWeatherResponse>() {
        @Override
        public HourlyWeatherResponse createFromParcel(Parcel source) {
            return new HourlyWeatherResponse(source);
        }

        @Override
        public HourlyWeatherResponse[] newArray(int size) {
            return new HourlyWeatherResponse[size];
        }
    };
}
