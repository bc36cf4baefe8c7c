/*
 * Holds a model id and name filled by Gson from "id" and "name", and moves them between components
 * as a Parcelable; the Parcel constructor reads in the order writeToParcel writes, id then name.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A machine model of a brand in a category (result_type=categorymodels).
 */
public class Models implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("name")
    private String mName;

    public Models() {
    }

    protected Models(Parcel in) {
        mId = in.readString();
        mName = in.readString();
    }

    /**
     * Lets Android rebuild single instances and typed arrays of them when unparcelling, for
     * example from a Bundle.
     */
    public static final Creator<Models> CREATOR = new Creator<Models>() {
        @Override public Models createFromParcel(Parcel source) {return new Models(source);}

        @Override public Models[] newArray(int size) {return new Models[size];}
    };

    public String getId() {return mId;}

    public String getName() {return mName;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
    }
}
