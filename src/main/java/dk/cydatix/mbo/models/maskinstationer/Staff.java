/*
 * Holds a staff member's name, email, phone, mobile and image url as Gson reads them from the
 * JSON, and carries them between components as a Parcelable. The JSON key for the image is
 * "imgUrl", unlike the field name, so the field can be renamed but the annotation must keep that
 * key.
 */
package dk.cydatix.mbo.models.maskinstationer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A staff member of a machine station, shown on its gallery page.
 */
public class Staff implements Parcelable {

    @SerializedName("name")
    private String mName;

    @SerializedName("email")
    private String mEmail;

    @SerializedName("phone")
    private String mPhone;

    @SerializedName("mobile")
    private String mMobile;

    @SerializedName("imgUrl")
    private String mImageUrl;

    public Staff() {
    }

    /**
     * The five strings are read in the same order writeToParcel writes them; a new field has to be
     * added at the same position in both methods.
     */
    protected Staff(Parcel in) {
        mName = in.readString();
        mEmail = in.readString();
        mPhone = in.readString();
        mMobile = in.readString();
        mImageUrl = in.readString();
    }

    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        @Override public Staff createFromParcel(Parcel source) {return new Staff(source);}

        @Override public Staff[] newArray(int size) {return new Staff[size];}
    };

    public String getName() {return mName;}

    public String getEmail() {return mEmail;}

    public String getPhone() {return mPhone;}

    public String getMobile() {return mMobile;}

    public String getImageUrl() {return mImageUrl;}

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mEmail);
        dest.writeString(mPhone);
        dest.writeString(mMobile);
        dest.writeString(mImageUrl);
    }
}
