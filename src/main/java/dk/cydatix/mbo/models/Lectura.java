/*
 * Holds four strings, id, name, value and url, that Gson fills from keys of the same names, and
 * passes them between components as a Parcelable. The Parcel constructor and writeToParcel both
 * use the order id, name, value, url; changing one without the other would shift every field by
 * one slot.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A Lectura valuation line of a machine: a label, its value and an optional link.
 */
public class Lectura implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("value")
    private String mValue;

    @SerializedName("url")
    private String mUrl;

    public Lectura() {
    }

    /**
     * Called through CREATOR.createFromParcel; any string that was written as null, such as a
     * missing url, reads back as null.
     */
    protected Lectura(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mValue = in.readString();
        mUrl = in.readString();
    }

    public static final Creator<Lectura> CREATOR = new Creator<Lectura>() {
        @Override public Lectura createFromParcel(Parcel source) {return new Lectura(source);}

        @Override public Lectura[] newArray(int size) {return new Lectura[size];}
    };

    public String getId() {return mId;}

    public String getName() {return mName;}

    public String getValue() {return mValue;}

    public String getUrl() {return mUrl;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mValue);
        dest.writeString(mUrl);
    }
}
