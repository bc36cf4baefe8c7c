/*
 * Holds the single stream URL of a Powergear video, filled from the JSON key "stream" and carried
 * through a Parcel as one string; Powergear.getStreamUrl returns it in preference to a YouTube
 * URL.
 */
package dk.cydatix.mbo.models.powergear;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class PowergearVideo implements Parcelable {
    @SerializedName("stream")
    @NonNull
    String mStream;

    public PowergearVideo() {
    }

    /**
     * Reads the one string that writeToParcel writes, so both must stay in step.
     */
    protected PowergearVideo(Parcel in) {
        mStream = in.readString();
    }

    @NonNull
    public String getStream() {
        return mStream;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStream);
    }

    public static final Creator<PowergearVideo> CREATOR = new Creator<PowergearVideo>() {
        @Override
        public PowergearVideo createFromParcel(Parcel source) {
            return new PowergearVideo(source);
        }

        @Override
        public PowergearVideo[] newArray(int size) {
            return new PowergearVideo[size];
        }
    };
}
