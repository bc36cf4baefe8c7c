/*
 * Holds an event's title, "from" text and HTML body as Gson fills them, and passes them between
 * components as a Parcelable. The start date stays a raw string; nothing here parses it.
 */
package dk.cydatix.mbo.models.maskinstationer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An event of a machine station: title, start date ("from") and description (HTML).
 */
public class Event implements Parcelable {

    @SerializedName("title")
    private String mTitle;

    @SerializedName("from")
    private String mFrom;

    @SerializedName("html")
    private String mHtml;

    public Event() {
    }

    /**
     * The order title, from, html must match writeToParcel exactly, since a Parcel holds values by
     * position, not by name.
     */
    protected Event(Parcel in) {
        mTitle = in.readString();
        mFrom = in.readString();
        mHtml = in.readString();
    }

    public static final Creator<Event> CREATOR = new Creator<Event>() {
        @Override public Event createFromParcel(Parcel source) {return new Event(source);}

        @Override public Event[] newArray(int size) {return new Event[size];}
    };

    public String getTitle() {return mTitle;}

    public String getFrom() {return mFrom;}

    public String getHtml() {return mHtml;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mFrom);
        dest.writeString(mHtml);
    }
}
