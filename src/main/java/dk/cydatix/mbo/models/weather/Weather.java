/*
 * Holds a condition id, group, description and icon code that Gson reads from "id", "main",
 * "description" and "icon", and passes them between components as a Parcelable. The id is an int
 * and the others are strings, so the Parcel holds one int followed by three strings.
 */
package dk.cydatix.mbo.models.weather;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The weather condition of a forecast entry: the condition code, its group, a text and the icon code ("01d".."50n").
 */
public class Weather implements Parcelable {

    @SerializedName("id")
    private int mId;

    @SerializedName("main")
    private String mMain;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("icon")
    private String mIcon;

    public Weather() {
    }

    /**
     * The int must be read first and the strings after it, as writeToParcel writes them; reading
     * in another order would misread every later field.
     */
    protected Weather(Parcel in) {
        mId = in.readInt();
        mMain = in.readString();
        mDescription = in.readString();
        mIcon = in.readString();
    }

    public static final Creator<Weather> CREATOR = new Creator<Weather>() {
        @Override public Weather createFromParcel(Parcel source) {return new Weather(source);}

        @Override public Weather[] newArray(int size) {return new Weather[size];}
    };

    public int getId() {return mId;}

    public String getMain() {return mMain;}

    public String getDescription() {return mDescription;}

    public String getIcon() {return mIcon;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeString(mMain);
        dest.writeString(mDescription);
        dest.writeString(mIcon);
    }
}
