/*
 * A rental offer record from a station, with name, description, quantity, price, status, update
 * text and image URL, all kept as strings and filled by Gson through the SerializedName keys. The
 * category name has no annotated key and is set afterwards with setCategoryName. Instances travel
 * in Parcels, where the constructor reads the eleven strings in the order writeToParcel writes
 * them. equals and hashCode use the same ten fields, all except mImageUrl, so items that differ
 * only in image URL are equal.
 */
package dk.cydatix.mbo.models.maskinstationer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Rent implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("station_id")
    private String mStationId;

    @SerializedName("category_id")
    private String mCategoryId;

    @SerializedName("name")
    private String mName;

    @SerializedName("description")
    private String mDescription;

    @SerializedName("quantity")
    private String mQuantity;

    @SerializedName("price")
    private String mPrice;

    @SerializedName("status")
    private String mStatus;

    @SerializedName("updated")
    private String mUpdated;

    /**
     * Has no SerializedName; it is filled through setCategoryName and takes part in equals and
     * hashCode.
     */
    private String mCategoryName;

    @SerializedName("imgUrl")
    private String mImageUrl;

    public Rent() {
    }

    /**
     * Must read in exactly the order writeToParcel writes; both methods handle the same eleven
     * fields.
     */
    protected Rent(Parcel in) {
        this.mId = in.readString();
        this.mStationId = in.readString();
        this.mCategoryId = in.readString();
        this.mName = in.readString();
        this.mDescription = in.readString();
        this.mQuantity = in.readString();
        this.mPrice = in.readString();
        this.mStatus = in.readString();
        this.mUpdated = in.readString();
        this.mCategoryName = in.readString();
        this.mImageUrl = in.readString();
    }

    public static final Creator<Rent> CREATOR = new Creator<Rent>() {
        @Override public Rent createFromParcel(Parcel source) {return new Rent(source);}

        @Override public Rent[] newArray(int size) {return new Rent[size];}
    };

    public String getId() {return mId;}

    public String getStationId() {return mStationId;}

    public String getCategoryId() {return mCategoryId;}

    public String getName() {return mName;}

    public String getDescription() {return mDescription;}

    public String getQuantity() {return mQuantity;}

    public String getPrice() {return mPrice;}

    public String getStatus() {return mStatus;}

    public String getUpdated() {return mUpdated;}

    public String getCategoryName() {return mCategoryName;}

    public void setCategoryName(String mCategoryName) {this.mCategoryName = mCategoryName;}

    public String getImageUrl() {return mImageUrl;}

    @Override public int describeContents() {return 0;}

    /**
     * The order mirrors the Parcel constructor, and mCategoryName travels too, so a setter-filled
     * name survives unparcelling.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mStationId);
        dest.writeString(this.mCategoryId);
        dest.writeString(this.mName);
        dest.writeString(this.mDescription);
        dest.writeString(this.mQuantity);
        dest.writeString(this.mPrice);
        dest.writeString(this.mStatus);
        dest.writeString(this.mUpdated);
        dest.writeString(this.mCategoryName);
        dest.writeString(this.mImageUrl);
    }

    /**
     * Compares each field null-safely, stopping at the first mismatch; mImageUrl is not compared.
     * Because mCategoryName is included, calling setCategoryName on an item already held in a
     * hash-based collection changes its equality and hash.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Rent rent = (Rent) o;

        if (mId != null ? !mId.equals(rent.mId) : rent.mId != null) return false;
        if (mStationId != null ? !mStationId.equals(rent.mStationId) : rent.mStationId != null)
            return false;
        if (mCategoryId != null ? !mCategoryId.equals(rent.mCategoryId) : rent.mCategoryId != null)
            return false;
        if (mName != null ? !mName.equals(rent.mName) : rent.mName != null) return false;
        if (mDescription != null ? !mDescription.equals(rent.mDescription) : rent.mDescription != null)
            return false;
        if (mQuantity != null ? !mQuantity.equals(rent.mQuantity) : rent.mQuantity != null)
            return false;
        if (mPrice != null ? !mPrice.equals(rent.mPrice) : rent.mPrice != null) return false;
        if (mStatus != null ? !mStatus.equals(rent.mStatus) : rent.mStatus != null) return false;
        if (mUpdated != null ? !mUpdated.equals(rent.mUpdated) : rent.mUpdated != null)
            return false;
        return !(mCategoryName != null ? !mCategoryName.equals(rent.mCategoryName) : rent.mCategoryName != null);

    }

    /**
     * Combines the same ten fields as equals, multiplying by 31 at each step and using 0 for null,
     * with int overflow wrapping. For example, if only mId is "a" (hash 97), the result is 97
     * multiplied by 31 nine times.
     */
    @Override
    public int hashCode() {
        int result = mId != null ? mId.hashCode() : 0;
        result = 31 * result + (mStationId != null ? mStationId.hashCode() : 0);
        result = 31 * result + (mCategoryId != null ? mCategoryId.hashCode() : 0);
        result = 31 * result + (mName != null ? mName.hashCode() : 0);
        result = 31 * result + (mDescription != null ? mDescription.hashCode() : 0);
        result = 31 * result + (mQuantity != null ? mQuantity.hashCode() : 0);
        result = 31 * result + (mPrice != null ? mPrice.hashCode() : 0);
        result = 31 * result + (mStatus != null ? mStatus.hashCode() : 0);
        result = 31 * result + (mUpdated != null ? mUpdated.hashCode() : 0);
        result = 31 * result + (mCategoryName != null ? mCategoryName.hashCode() : 0);
        return result;
    }
}
