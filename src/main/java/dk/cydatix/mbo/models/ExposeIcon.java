/*
 * Carries an icon reference and its type string. Gson fills them from the "icon" and "type" JSON
 * keys, and the Parcelable code writes both strings in that order.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExposeIcon implements Parcelable {

    @SerializedName("icon")
    private String icon;
    @SerializedName("type")
    private String type;

    public ExposeIcon() {

    }

    public String getIcon() { return icon; }

    public String getType() {
        return type;
    }



    /**
     * Must read icon first and then type, the order that writeToParcel uses.
     */
    protected ExposeIcon(Parcel in) {
        icon = in.readString();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(type);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ExposeIcon> CREATOR = new Parcelable.Creator<ExposeIcon>() {
        @Override
        public ExposeIcon createFromParcel(Parcel in) {
            return new ExposeIcon(in);
        }

        @Override
        public ExposeIcon[] newArray(int size) {
            return new ExposeIcon[size];
        }
    };
}
