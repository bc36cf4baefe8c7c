/*
 * Holds a title and body that Gson fills from the "title" and "body" keys, and passes them between
 * components as a Parcelable rebuilt by CREATOR.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A fact box of an article: a title and its body text (HTML).
 */
public class Fact implements Parcelable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("body")
    private String mBody;

    public Fact() {
    }

    /**
     * Reads title then body, the order writeToParcel writes them; a string written as null reads
     * back as null.
     */
    protected Fact(Parcel in) {
        mTitle = in.readString();
        mBody = in.readString();
    }

    public static final Creator<Fact> CREATOR = new Creator<Fact>() {
        @Override public Fact createFromParcel(Parcel source) {return new Fact(source);}

        @Override public Fact[] newArray(int size) {return new Fact[size];}
    };

    public String getTitle() {return mTitle;}

    public String getBody() {return mBody;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mBody);
    }
}
