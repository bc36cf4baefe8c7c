/*
 * A record of one piece of equipment belonging to a station: ids, brand, model, quantity and image
 * URL, filled by Gson through the SerializedName keys. Instances travel in Parcels, and the Parcel
 * constructor reads the eight strings in the same order writeToParcel writes them. The category
 * name has no annotated key and is filled later with setCategoryName.
 */
package dk.cydatix.mbo.models.maskinstationer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Park implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("station_id")
    private String mStationId;

    @SerializedName("category_id")
    private String mCategoryId;

    @SerializedName("brand")
    private String mBrand;

    @SerializedName("quantity")
    private String mQuantity;

    /**
     * Carries no SerializedName; it is set through setCategoryName and still travels in parcels.
     */
    private String mCategoryName;

    @SerializedName("model")
    private String mModel;

    @SerializedName("imgUrl")
    private String mImageUrl;

    public Park() {
    }

    /**
     * Field order here must match writeToParcel, or values end up in the wrong fields.
     */
    protected Park(Parcel in) {
        this.mId = in.readString();
        this.mStationId = in.readString();
        this.mCategoryId = in.readString();
        this.mBrand = in.readString();
        this.mQuantity = in.readString();
        this.mCategoryName = in.readString();
        this.mModel = in.readString();
        this.mImageUrl = in.readString();
    }

    public static final Creator<Park> CREATOR = new Creator<Park>() {
        @Override public Park createFromParcel(Parcel source) {return new Park(source);}

        @Override public Park[] newArray(int size) {return new Park[size];}
    };

    public String getId() {return mId;}

    public String getStationId() {return mStationId;}

    public String getCategoryId() {return mCategoryId;}

    public String getBrand() {return mBrand;}

    public String getQuantity() {return mQuantity;}

    public String getCategoryName() {return mCategoryName;}

    public void setCategoryName(String mCategoryName) {this.mCategoryName = mCategoryName;}

    public String getModel() {return mModel;}

    public String getImageUrl() {return mImageUrl;}

    @Override public int describeContents() {return 0;}

    /**
     * Writes all eight fields, including the separately set category name, in constructor order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mStationId);
        dest.writeString(this.mCategoryId);
        dest.writeString(this.mBrand);
        dest.writeString(this.mQuantity);
        dest.writeString(this.mCategoryName);
        dest.writeString(this.mModel);
        dest.writeString(this.mImageUrl);
    }
}
