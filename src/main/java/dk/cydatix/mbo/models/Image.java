/*
 * Holds an image url and caption, filled by Gson from "url" and "caption" or by the two-argument
 * constructor, and parcelled as two strings.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An image of an article, staff item, machine or estate: its url and caption.
 */
public class Image implements Parcelable {

    @SerializedName("url")
    private String mUrl;

    @SerializedName("caption")
    private String mCaption;

    public Image() {
    }

    /**
     * Takes the caption first and the url second, the reverse of the field and parcel order, so
     * callers must pass the arguments in this order.
     */
    public Image(String caption, String url) {
        mCaption = caption;
        mUrl = url;
    }

    /**
     * Reads url then caption, matching writeToParcel rather than the argument order of the
     * constructor above.
     */
    protected Image(Parcel in) {
        mUrl = in.readString();
        mCaption = in.readString();
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override public Image createFromParcel(Parcel source) {return new Image(source);}

        @Override public Image[] newArray(int size) {return new Image[size];}
    };

    public String getUrl() {return mUrl;}

    public String getCaption() {return mCaption;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeString(mCaption);
    }
}
