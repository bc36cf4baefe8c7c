/*
 * Holds one dealer's contact and location details as strings. It moves them between four forms:
 * JSON through Gson's field annotations, a database cursor row, a Bundle of cursor values, and
 * ContentValues for writing back. The cursor constructor, initFromCursorBundle and
 * getContentValues share one set of column keys, and these differ from the JSON names (for example
 * "dealer_id" against "id", and "zip_code" against "zipcode"), so renaming a column means changing
 * all three. The Parcelable code copies the same thirteen fields in a fixed order so instances can
 * be passed inside parcels.
 */
package dk.cydatix.mbo.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.utils.DatabaseUtils;

public class Dealer implements Parcelable {
    @SerializedName("id") private String mId;
    @SerializedName("name") private String mName;
    @SerializedName("address") private String mAddress;
    @SerializedName("zipcode") private String mZipCode;
    @SerializedName("city") private String mCity;
    @SerializedName("country") private String mCountry;
    @SerializedName("telephone") private String mTelephone;
    @SerializedName("fax") private String mFax;
    @SerializedName("mobile") private String mMobile;
    @SerializedName("email") private String mEmail;
    @SerializedName("homepage") private String mHomePage;
    /**
     * Latitude and longitude stay as the raw strings from the source, so callers must parse them
     * before using them as numbers.
     */
    @SerializedName("latitude") private String mLatitude;
    @SerializedName("longitude") private String mLongitude;

    /**
     * Gives Gson and initFromCursorBundle an empty instance to fill.
     */
    public Dealer() {}

    /**
     * Fills every field from the current row by looking columns up by name through DatabaseUtils,
     * so the cursor must already be on the wanted row.
     */
    public Dealer(Cursor cursor) {
        mId = DatabaseUtils.getString("dealer_id", cursor);
        mName = DatabaseUtils.getString("name", cursor);
        mAddress = DatabaseUtils.getString("address", cursor);
        mZipCode = DatabaseUtils.getString("zip_code", cursor);
        mCity = DatabaseUtils.getString("city", cursor);
        mCountry = DatabaseUtils.getString("country", cursor);
        mTelephone = DatabaseUtils.getString("telephone", cursor);
        mFax = DatabaseUtils.getString("fax", cursor);
        mMobile = DatabaseUtils.getString("mobile", cursor);
        mEmail = DatabaseUtils.getString("email", cursor);
        mHomePage = DatabaseUtils.getString("home_page", cursor);
        mLatitude = DatabaseUtils.getString("latitude", cursor);
        mLongitude = DatabaseUtils.getString("longitude", cursor);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public String getFax() {
        return mFax;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getHomePage() {
        return mHomePage;
    }

    public String getLatitude() {
        return mLatitude;
    }

    public String getLongitude() {
        return mLongitude;
    }

    /**
     * Overwrites every field from a Bundle that uses the same column keys as the cursor. A key
     * missing from the Bundle sets that field to null rather than keeping its old value.
     */
    public void initFromCursorBundle(Bundle values) {
        mId = values.getString("dealer_id");
        mName = values.getString("name");
        mAddress = values.getString("address");
        mZipCode = values.getString("zip_code");
        mCity = values.getString("city");
        mCountry = values.getString("country");
        mTelephone = values.getString("telephone");
        mFax = values.getString("fax");
        mMobile = values.getString("mobile");
        mEmail = values.getString("email");
        mHomePage = values.getString("home_page");
        mLatitude = values.getString("latitude");
        mLongitude = values.getString("longitude");
    }

    /**
     * Builds the row to insert or update, using the same column keys that the cursor constructor
     * reads back. Null fields are stored as null values.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("dealer_id", mId);
        values.put("name", mName);
        values.put("address", mAddress);
        values.put("zip_code", mZipCode);
        values.put("city", mCity);
        values.put("country", mCountry);
        values.put("telephone", mTelephone);
        values.put("fax", mFax);
        values.put("mobile", mMobile);
        values.put("email", mEmail);
        values.put("home_page", mHomePage);
        values.put("latitude", mLatitude);
        values.put("longitude", mLongitude);
        return values;
    }

    // Parcelable implementation...

    protected Dealer(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. A new field must go at
        // the same position in both methods, or every later field shifts.
        mId = in.readString();
        mName = in.readString();
        mAddress = in.readString();
        mZipCode = in.readString();
        mCity = in.readString();
        mCountry = in.readString();
        mTelephone = in.readString();
        mFax = in.readString();
        mMobile = in.readString();
        mEmail = in.readString();
        mHomePage = in.readString();
        mLatitude = in.readString();
        mLongitude = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns zero because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mAddress);
        dest.writeString(mZipCode);
        dest.writeString(mCity);
        dest.writeString(mCountry);
        dest.writeString(mTelephone);
        dest.writeString(mFax);
        dest.writeString(mMobile);
        dest.writeString(mEmail);
        dest.writeString(mHomePage);
        dest.writeString(mLatitude);
        dest.writeString(mLongitude);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Dealer objects and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<Dealer> CREATOR = new Parcelable.Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };
}
