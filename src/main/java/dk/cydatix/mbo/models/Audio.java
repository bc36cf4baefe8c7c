/*
 * Holds an audio file name and title that Gson fills from the "fileName" and "title" keys, and
 * passes them between Android components as a Parcelable rebuilt by CREATOR.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A sound file that goes with an article: the file address and its title.
 */
public class Audio implements Parcelable {

    @SerializedName("fileName")
    private String mFileName;

    @SerializedName("title")
    private String mTitle;

    public Audio() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them, file name first; if either
     * side swapped its order, the file name and the title would trade places with no error.
     */
    protected Audio(Parcel in) {
        mFileName = in.readString();
        mTitle = in.readString();
    }

    public static final Creator<Audio> CREATOR = new Creator<Audio>() {
        @Override public Audio createFromParcel(Parcel source) {return new Audio(source);}

        @Override public Audio[] newArray(int size) {return new Audio[size];}
    };

    public String getFileName() {return mFileName;}

    public String getTitle() {return mTitle;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFileName);
        dest.writeString(mTitle);
    }
}
