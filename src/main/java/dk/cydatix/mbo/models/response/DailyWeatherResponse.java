/*
 * Holds a daily forecast reply that Gson parses from the keys cod, cnt and list, and passes it
 * between components as a Parcelable. The parcel write and read handle code, count, then the typed
 * list, in that order.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.weather.DailyWeather;

import java.util.ArrayList;

public class DailyWeatherResponse implements Parcelable {
    @SerializedName("cod")
    private String mCode;

    @SerializedName("cnt")
    private int mCount;

    @SerializedName("list")
    private ArrayList<DailyWeather> mList;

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
     * Never returns null: a missing list is replaced by an empty one stored in the field, so
     * callers iterate and add to the same list.
     */
    public ArrayList<DailyWeather> getList() {
        if (mList == null) mList = new ArrayList<>();
        return mList;
    }

    public DailyWeatherResponse() {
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

    /**
     * Builds a fresh list before readTypedList fills it with DailyWeather items, so the list field
     * is non-null after unparcelling.
     */
    private DailyWeatherResponse(Parcel in) {
        this.mCode = in.readString();
        this.mCount = in.readInt();
        this.mList = new ArrayList<>();
        in.readTypedList(this.mList, DailyWeather.CREATOR);
    }

    public static Parcelable.Creator<DailyWeatherResponse> CREATOR = new Parcelable.Creator<DailyWeatherResponse>() {
        @Override
        public DailyWeatherResponse createFromParcel(Parcel source) {
            return new DailyWeatherResponse(source);
        }

        @Override
        public DailyWeatherResponse[] newArray(int size) {
            return new DailyWeatherResponse[size];
        }
    };
}
