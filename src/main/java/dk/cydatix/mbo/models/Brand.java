/*
 * Holds a brand id and display name that Gson fills from the JSON keys "id" and "name", and moves
 * them between components as a Parcelable rebuilt through CREATOR.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A machine brand offered by the machinery search form.
 */
public class Brand implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    public Brand() {
    }

    /**
     * The read order, id then name, must match writeToParcel; a mismatch would silently swap the
     * two strings.
     */
    protected Brand(Parcel in) {
        mId = in.readString();
        mName = in.readString();
    }

    public static final Creator<Brand> CREATOR = new Creator<Brand>() {
        @Override public Brand createFromParcel(Parcel source) {return new Brand(source);}

        @Override public Brand[] newArray(int size) {return new Brand[size];}
    };

    public String getId() {return mId;}

    public String getName() {return mName;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
    }
}
