/*
 * Holds the quote text and byline that Gson fills from "quote" and "byline", and carries them
 * between Android components as a Parcelable.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A quote shown in an article box, with the name of who said it.
 */
public class Quote implements Parcelable {

    @SerializedName("quote")
    private String mQuote;

    @SerializedName("byline")
    private String mByline;

    public Quote() {
    }

    /**
     * Reads quote then byline, the order writeToParcel uses; if the two orders ever differ, quote
     * and byline swap places without any error.
     */
    protected Quote(Parcel in) {
        mQuote = in.readString();
        mByline = in.readString();
    }

    public static final Creator<Quote> CREATOR = new Creator<Quote>() {
        @Override public Quote createFromParcel(Parcel source) {return new Quote(source);}

        @Override public Quote[] newArray(int size) {return new Quote[size];}
    };

    public String getQuote() {return mQuote;}

    public String getByline() {return mByline;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mQuote);
        dest.writeString(mByline);
    }
}
