/*
 * Holds a video url and title filled by Gson from "url" and "title", and passes them between
 * components as a Parcelable rebuilt through CREATOR.
 */
package dk.cydatix.mbo.models.powergear;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A YouTube video of an article or Powergear item: its url and title.
 */
public class YoutubeVideo implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    public YoutubeVideo() {
    }

    /**
     * Reads url then title, the order writeToParcel writes; the Parcel stores no names, so only
     * position ties each value to its field.
     */
    protected YoutubeVideo(Parcel in) {
        mUrl = in.readString();
        mTitle = in.readString();
    }

    public static final Creator<YoutubeVideo> CREATOR = new Creator<YoutubeVideo>() {
        @Override public YoutubeVideo createFromParcel(Parcel source) {return new YoutubeVideo(source);}

        @Override public YoutubeVideo[] newArray(int size) {return new YoutubeVideo[size];}
    };

    public String getUrl() {return mUrl;}

    public String getTitle() {return mTitle;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mTitle);
    }
}
