/*
 * Represents one property listing and converts it among Gson-mapped JSON, database rows (read from
 * a Cursor or from a Bundle holding a row), ContentValues for writing, and a Parcel. In rows, the
 * list fields data, images and price_list are stored as JSON strings. The result type is stored as
 * its enum constant name and read back with ResultType.valueOf. The price list is read back only
 * when the row is marked detailed. getAddress builds a display line from address entries inside
 * the data list.
 */
package dk.cydatix.mbo.models.estate;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;

/**
 * A model object representing a real-estate object
 */
public class Estate implements Parcelable {

    @SerializedName("id")
    private String mId;

    @SerializedName("type")
    private String mType;

    /**
     * Set through setPrice or restored from a row or Parcel.
     */
    @Nullable
    private String mPrice;

    /**
     * Kept only for detailed entries: both row readers parse price_list only when is_detailed is
     * true.
     */
    @Nullable
    private ArrayList<DataInfo> mPriceList;

    @SerializedName("data")
    private ArrayList<DataInfo> mData;

    @SerializedName("client")
    private String mClient;

    @SerializedName("images")
    private ArrayList<Image> mImages;

    @SerializedName("url")
    private String mWebUrl;

    /**
     * Gates whether the row readers read price_list back.
     */
    private boolean mDetailed;

    private ResultType mResultType;

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    @Nullable
    public String getPrice() {
        return mPrice;
    }

    @Nullable
    public ArrayList<DataInfo> getPriceList() {
        return mPriceList;
    }

    public ArrayList<DataInfo> getData() {
        return mData;
    }

    public String getClient() {
        return mClient;
    }

    public ArrayList<Image> getImages() {
        return mImages;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public boolean isDetailed() {
        return mDetailed;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public void setPrice(@Nullable String price) {
        mPrice = price;
    }

    public void setPriceList(@Nullable ArrayList<DataInfo> priceList) {
        this.mPriceList = priceList;
    }

    public void setDetailed(boolean detailed) {
        mDetailed = detailed;
    }

    public void setResultType(ResultType resultType) {
        this.mResultType = resultType;
    }

    public void setClient(String client) {
        mClient = client;
    }

    public void setWebUrl(String webUrl) {
        mWebUrl = webUrl;
    }

    public void setImages(ArrayList<Image> images) {
        mImages = images;
    }

    public void setData(ArrayList<DataInfo> data) {
        mData = data;
    }

    /**
     * Picks the values whose ids match estate_adresse, estate_postnr and estate_by, ignoring case;
     * a later matching entry overwrites an earlier one. It then joins the non-empty values in that
     * order with ", ". For example, address "Main 1", an empty postcode and city "Town" give "Main
     * 1, Town". A null or empty data list gives an empty string.
     */
    public String getAddress() {
        String adresse = null;
        String postNr = null;
        String by = null;

        StringBuilder builder = new StringBuilder();

        if (getData() == null || getData().isEmpty()) {
            return "";
        }
        for (DataInfo dataInfo : getData()) {
            if (dataInfo.getId().equalsIgnoreCase("estate_adresse")) {
                adresse = dataInfo.getValue();
            }
            else if (dataInfo.getId().equalsIgnoreCase("estate_postnr")) {
                postNr = dataInfo.getValue();
            }
            else if (dataInfo.getId().equalsIgnoreCase("estate_by")) {
                by = dataInfo.getValue();
            }
        }

        if (!TextUtils.isEmpty(adresse)) {
            builder.append(adresse);
        }

        if (!TextUtils.isEmpty(postNr)) {
            // Checking the builder length keeps a separator from appearing before the first
            // non-empty part.
            if (builder.length() != 0) {
                builder.append(", ");
            }
            builder.append(postNr);
        }

        if (!TextUtils.isEmpty(by)) {
            if (builder.length() != 0) {
                builder.append(", ");
            }
            builder.append(by);
        }

        return builder.toString();
    }

    /**
     * Default constructor
     */
    public Estate() {}

    /**
     * Delegates to initFromCursor, so the cursor must already point at a row that holds a valid
     * result_type.
     */
    public Estate(Cursor cursor) {
        initFromCursor(cursor);
    }

    /**
     * Init an estate object from a Bundle
     *
     * @param values Bundle containing the db row
     */
    public void initFromBundle(Bundle values) {
        // Reads the same keys as initFromCursor, but every value arrives as a string.
        Gson gson = GsonUtils.getGson();

        mId = values.getString("estate_id");

        mType = values.getString("type");
        mClient = values.getString("client");
        mWebUrl = values.getString("url");

        String data = values.getString("data");
        mData = gson.fromJson(data, GsonUtils.DATA_INFO_TYPES);

        String images = values.getString("images");
        mImages = gson.fromJson(images, GsonUtils.IMAGE_TYPES);

        String isDetailed = values.getString("is_detailed");
        // The flag arrives as text: null or empty means false, "1" means true and any other number
        // means false, while non-numeric text makes Integer.parseInt throw NumberFormatException.
        mDetailed = !TextUtils.isEmpty(isDetailed) && Integer.parseInt(isDetailed) == 1;
        mPrice = values.getString("price");

        // When the entry is not detailed, mPriceList is not assigned, so a reused instance keeps
        // whatever list it held before.
        if (mDetailed) {
            String priceList = values.getString("price_list");
            mPriceList = gson.fromJson(priceList, GsonUtils.DATA_INFO_TYPES);
        }

        String resultType = values.getString("result_type");
        // Enum.valueOf throws when result_type is missing or names no ResultType constant, so the
        // row must hold a name as written by getContentValues.
        mResultType = ResultType.valueOf(resultType);
    }

    /**
     * Init an estate object from a Cursor from our database
     *
     * @param values Cursor containing the db row
     */
    public void initFromCursor(Cursor values) {
        Gson gson = GsonUtils.getGson();

        mId = DatabaseUtils.getString("estate_id", values);

        mType = DatabaseUtils.getString("type", values);
        mClient = DatabaseUtils.getString("client", values);
        mWebUrl = DatabaseUtils.getString("url", values);

        String data = DatabaseUtils.getString("data", values);
        mData = gson.fromJson(data, GsonUtils.DATA_INFO_TYPES);

        String images = DatabaseUtils.getString("images", values);
        mImages = gson.fromJson(images, GsonUtils.IMAGE_TYPES);

        mPrice = DatabaseUtils.getString("price", values);
        // Unlike the Bundle path, the flag comes through DatabaseUtils.getBoolean, matching the
        // boolean that getContentValues stores.
        mDetailed = DatabaseUtils.getBoolean("is_detailed", values);

        if (mDetailed) {
            String priceList = DatabaseUtils.getString("price_list", values);
            mPriceList = gson.fromJson(priceList, GsonUtils.DATA_INFO_TYPES);
        }

        // As in initFromBundle, the stored name must match a ResultType constant.
        String resultType = DatabaseUtils.getString("result_type", values);
        mResultType = ResultType.valueOf(resultType);
    }

    /**
     * Get an Estate object as a ContentValues object
     */
    public ContentValues getContentValues() {
        Gson gson = GsonUtils.getGson();

        ContentValues values = new ContentValues();
        values.put("estate_id", mId);
        values.put("type", mType);
        values.put("client", mClient);
        values.put("url", mWebUrl);

        // Price and price list are added only when they have content; otherwise the ContentValues
        // has no key for them.
        if (!TextUtils.isEmpty(mPrice)) {
            values.put("price", mPrice);
        }

        if (mPriceList != null && !mPriceList.isEmpty()) {
            values.put("price_list", gson.toJson(mPriceList));
        }

        // Data and images are always serialized, even when null, unlike the optional price fields.
        values.put("data", gson.toJson(mData));
        values.put("images", gson.toJson(mImages));

        // Stored as a boolean; initFromCursor reads it back with DatabaseUtils.getBoolean.
        values.put("is_detailed", mDetailed);

        // A null result type adds no key, yet both row readers need one to rebuild the object.
        if (mResultType != null) {
            values.put("result_type", mResultType.name());
        }

        return values;
    }

    /**
     * Methods for implementing parcelable
     *
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the private Parcel constructor field by field; each nullable
        // list and the result type is preceded by a 1 or 0 byte that tells the reader whether a
        // value follows.
        dest.writeString(this.mId);
        dest.writeString(this.mType);
        dest.writeString(this.mPrice);

        if (this.mPriceList == null) {
            dest.writeByte((byte) 0);
        } else  {
            dest.writeByte((byte) 1);
            dest.writeList(mPriceList);
        }

        if (mData == null) {
            dest.writeByte((byte) 0);
        } else  {
            dest.writeByte((byte) 1);
            dest.writeList(mData);
        }

        dest.writeString(this.mClient);

        if (this.mImages == null) {
            dest.writeByte((byte)0);
        } else {
            dest.writeByte((byte)1);
            dest.writeList(this.mImages);
        }

        dest.writeString(this.mWebUrl);
        // Sent as an int 1 or 0 and decoded by comparing with 1.
        dest.writeInt(this.mDetailed ? 1 : 0);

        if (mResultType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(this.mResultType.name());
        }
    }

    private Estate(Parcel in) {
        this.mId = in.readString();
        this.mType = in.readString();
        this.mPrice = in.readString();

        // A 0 flag restores null explicitly, keeping the difference between a missing list and an
        // empty one that writeToParcel recorded.
        if (in.readByte() == 1) {
            this.mPriceList = new ArrayList<DataInfo>();
            in.readList(mPriceList, DataInfo.class.getClassLoader());
        } else {
            mPriceList = null;
        }

        if (in.readByte() == 1) {
            this.mData = new ArrayList<DataInfo>();
            in.readList(mData, DataInfo.class.getClassLoader());
        } else {
            mData = null;
        }

        this.mClient = in.readString();

        if (in.readByte() == 1) {
            this.mImages = new ArrayList<Image>();
            in.readList(this.mImages, Image.class.getClassLoader());
        } else {
            this.mImages = null;
        }

        this.mWebUrl = in.readString();
        this.mDetailed = in.readInt() == 1;

        // With a 0 flag nothing more is read, and mResultType stays null.
        if (in.readByte() == 1) {
            this.mResultType = ResultType.valueOf(in.readString());
        }
    }

    /**
     * Rebuilds instances from a Parcel through the private constructor.
     */
    public static Creator<Estate> CREATOR = new Creator<Estate>() {
        @Override
        public Estate createFromParcel(Parcel source) {
            return new Estate(source);
        }

        @Override
        public Estate[] newArray(int size) {
            return new Estate[size];
        }
    };
}
