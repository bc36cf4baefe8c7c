/*
 * Holds one machine listing and moves it between four forms: Gson-mapped JSON fields, a database
 * row read through a Cursor, a Bundle of strings keyed by the same column names, and a Parcel.
 * Nested lists and objects are kept in the row and the bundle as JSON text. They are parsed back
 * with the shared Gson instance and the list types from GsonUtils, and getContentValues writes the
 * same columns back out. The detailed flag decides whether the price list, sellers and web address
 * are read back. For equals and hashCode, identity is the id alone.
 */
package dk.cydatix.mbo.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;

public class Machinery implements Parcelable {

    @SerializedName("id")
    private String mId;
    @SerializedName("brand")
    private String mBrand;
    @SerializedName("model")
    private String mModel;
    @Nullable
    private String mPrice;
    @Nullable
    @SerializedName("data")
    private ArrayList<DataInfo> mData;
    @SerializedName("info")
    private String mInfo;
    @Nullable
    @SerializedName("dealer")
    private ArrayList<DataInfo> mDealerInfos;
    @Nullable
    @SerializedName("expose")
    private ExposeIcon mExposeIcon;
    @Nullable
    @SerializedName("images")
    private ArrayList<Image> mImages;
    /**
     * Filled from price_list only for detailed rows, or through setPriceList. getPriceList
     * replaces null with a stored empty list.
     */
    @Nullable
    private ArrayList<DataInfo> mPriceList;
    /**
     * One entry per seller, each seller being its own list of DataInfo, stored in the row as one
     * nested JSON array.
     */
    @Nullable
    @SerializedName("seller")
    private ArrayList<ArrayList<DataInfo>> mSellers;
    @Nullable
    @SerializedName("url")
    private String mWebUrl;
    /**
     * The cursor and bundle readers load price_list, seller and web_url only when this is true. On
     * other rows those fields stay null.
     */
    private boolean mDetailed;
    private boolean mFavorite;
    private ResultType mResultType;
    @Nullable
    private String mPdfUrl;
    @Nullable
    @SerializedName("lectura")
    private ArrayList<Lectura> mLectura;
    @Nullable
    @SerializedName("type")
    private ArrayList<String> mTypes;
    @Nullable
    @SerializedName("video")
    private String mVideo;

    public String getId() {
        return mId;
    }

    public String getBrand() {
        return mBrand;
    }

    public String getModel() {
        return mModel;
    }

    @Nullable
    public String getPrice() {
        return mPrice;
    }

    @Nullable
    public ArrayList<DataInfo> getData() {
        return mData;
    }

    public String getInfo() {
        return mInfo;
    }

    @Nullable
    public ArrayList<DataInfo> getDealerInfos() {
        return mDealerInfos;
    }

    @Nullable
    public ExposeIcon getExposeIcon() {
        return mExposeIcon;
    }

    @Nullable
    public ArrayList<Image> getImages() {
        return mImages;
    }

    @Nullable
    public ArrayList<ArrayList<DataInfo>> getSellers() {
        return mSellers;
    }

    @Nullable
    public String getWebUrl() {
        return mWebUrl;
    }

    public boolean isDetailed() {
        return mDetailed;
    }

    public void setPrice(@Nullable String price) {
        mPrice = price;
    }

    public void setPriceList(@Nullable ArrayList<DataInfo> priceList) {
        mPriceList = priceList;
    }

    /**
     * Never returns null. With no list set, the first call stores a new empty list, so edits to
     * the returned list stay on this object. A later parcel write then sends a presence byte
     * followed by that empty list.
     */
    @NonNull
    public ArrayList<DataInfo> getPriceList() {
        if (mPriceList == null) mPriceList = new ArrayList<>();
        return mPriceList;
    }

    public void setDetailed(boolean detailed) {
        this.mDetailed = detailed;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public void setFavorite(boolean favorite) {
        mFavorite = favorite;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public void setResultType(ResultType resultType) {
        mResultType = resultType;
    }

    @Nullable
    public String getPdfUrl() {
        return mPdfUrl;
    }

    public void setPdfUrl(@Nullable String pdfUrl) {
        mPdfUrl = pdfUrl;
    }

    /**
     * Creates and keeps an empty list when none was loaded, for example when the lectura column
     * was empty.
     */
    @NonNull
    public ArrayList<Lectura> getLectura() {
        if (mLectura == null) {
            mLectura = new ArrayList<>();
        }
        return mLectura;
    }

    /**
     * Creates and keeps an empty list when none was loaded, so the returned list can be added to
     * directly.
     */
    @Nullable
    public ArrayList<String> getTypes() {
        if (mTypes == null) {
            mTypes = new ArrayList<>();
        }
        return mTypes;
    }

    @Nullable
    public String getVideo() {
        return mVideo;
    }

    public Machinery() {

    }

    /**
     * Reads one row whose columns use the same names getContentValues writes, with the id under
     * machinery_id. result_type must hold the name of a ResultType constant, because valueOf
     * throws for null or unknown text.
     */
    public Machinery(Cursor cursor) {
        Gson gson = GsonUtils.getGson();

        mId = DatabaseUtils.getString("machinery_id", cursor);
        mBrand = DatabaseUtils.getString("brand", cursor);
        mModel = DatabaseUtils.getString("model", cursor);
        mInfo = DatabaseUtils.getString("info", cursor);

        String tmp = DatabaseUtils.getString("data", cursor);
        mData = gson.fromJson(tmp, GsonUtils.DATA_INFO_TYPES);

        tmp = DatabaseUtils.getString("dealer", cursor);
        mDealerInfos = gson.fromJson(tmp, GsonUtils.DATA_INFO_TYPES);

        tmp = DatabaseUtils.getString("expose", cursor);
        mExposeIcon = gson.fromJson(tmp, ExposeIcon.class);

        tmp = DatabaseUtils.getString("images", cursor);
        mImages = gson.fromJson(tmp, GsonUtils.IMAGE_TYPES);

        mPrice = DatabaseUtils.getString("price", cursor);

        mDetailed = DatabaseUtils.getBoolean("is_detailed", cursor);
        // Only detailed rows carry the price list, sellers and web address.
        if (mDetailed) {
            tmp = DatabaseUtils.getString("price_list", cursor);
            mPriceList = gson.fromJson(tmp, GsonUtils.DATA_INFO_TYPES);

            tmp = DatabaseUtils.getString("seller", cursor);
            mSellers = gson.fromJson(tmp, GsonUtils.ARRAY_DATA_INFO_TYPES);

            mWebUrl = DatabaseUtils.getString("web_url", cursor);
        }

        tmp = DatabaseUtils.getString("result_type", cursor);
        mResultType = ResultType.valueOf(tmp);

        mPdfUrl = DatabaseUtils.getString("pdf_url", cursor);

        tmp = DatabaseUtils.getString("lectura", cursor);
        // An empty or missing lectura or type column is not parsed and leaves the field null. The
        // lazy getters then supply empty lists.
        if (!TextUtils.isEmpty(tmp))
            mLectura = gson.fromJson(tmp, GsonUtils.LECTURA_TYPES);

        tmp = DatabaseUtils.getString("type", cursor);
        if (!TextUtils.isEmpty(tmp))
            mTypes = gson.fromJson(tmp, GsonUtils.TYPE_TYPES);

        mVideo = DatabaseUtils.getString("video", cursor);
    }

    /**
     * Fills this object from a Bundle holding each column as a string under the same keys as the
     * cursor constructor. Unlike that constructor, it parses lectura and type without first
     * checking for empty text.
     */
    public void initFromCursorBundle(Bundle c) {
        Gson gson = GsonUtils.getGson();

        mId = c.getString("machinery_id");
        mBrand = c.getString("brand");
        mModel = c.getString("model");
        mInfo = c.getString("info");

        String tmp = c.getString("data");
        mData = gson.fromJson(tmp, GsonUtils.DATA_INFO_TYPES);

        tmp = c.getString("dealer");
        mDealerInfos = gson.fromJson(tmp, GsonUtils.DATA_INFO_TYPES);

        tmp = c.getString("expose");
        mExposeIcon = gson.fromJson(tmp, ExposeIcon.class);

        tmp = c.getString("images");
        mImages = gson.fromJson(tmp, GsonUtils.IMAGE_TYPES);

        tmp = c.getString("is_detailed");
        // is_detailed arrives as text. Null or empty gives false, "1" gives true and any other
        // number gives false. Non-numeric text makes parseInt throw NumberFormatException.
        mDetailed = !TextUtils.isEmpty(tmp) && Integer.parseInt(tmp) == 1;

        mPrice = c.getString("price");
        if (mDetailed) {
            tmp = c.getString("price_list");
            mPriceList = gson.fromJson(tmp, GsonUtils.DATA_INFO_TYPES);

            tmp = c.getString("seller");
            mSellers = gson.fromJson(tmp, GsonUtils.ARRAY_DATA_INFO_TYPES);

            mWebUrl = c.getString("web_url");
        }

        tmp = c.getString("result_type");
        // As in the cursor constructor, the value must name a ResultType constant or valueOf
        // throws.
        mResultType = ResultType.valueOf(tmp);

        mPdfUrl = c.getString("pdf_url");

        tmp = c.getString("lectura");
        mLectura = gson.fromJson(tmp, GsonUtils.LECTURA_TYPES);

        tmp = c.getString("type");
        mTypes = gson.fromJson(tmp, GsonUtils.TYPE_TYPES);

        mVideo = c.getString("video");
    }

    /**
     * Builds the values for a database write using the column names the cursor constructor reads.
     * price, price_list, expose, result_type, pdf_url, lectura and type are left out when null or
     * empty, so those columns are absent from the values rather than set to null. data, dealer,
     * images and seller are always put, and Gson turns a null list into the JSON text null.
     */
    public ContentValues getContentValues() {
        Gson gson = GsonUtils.getGson();

        ContentValues values = new ContentValues();
        values.put("machinery_id", mId);
        values.put("brand", mBrand);
        values.put("model", mModel);
        if (!TextUtils.isEmpty(mPrice))
            values.put("price", mPrice);
        if (mPriceList != null && !mPriceList.isEmpty())
            values.put("price_list", gson.toJson(mPriceList));
        values.put("data", gson.toJson(mData));
        values.put("info", mInfo);
        values.put("dealer", gson.toJson(mDealerInfos));
        if (mExposeIcon != null) {
            values.put("expose", gson.toJson(mExposeIcon));
        }
        values.put("images", gson.toJson(mImages));
        values.put("seller", gson.toJson(mSellers));
        values.put("web_url", mWebUrl);
        // Put as a Boolean; the cursor side reads it back through DatabaseUtils.getBoolean.
        values.put("is_detailed", mDetailed);
        if (mResultType != null) {
            values.put("result_type", mResultType.name());
        }
        if (!TextUtils.isEmpty(mPdfUrl)) {
            values.put("pdf_url", mPdfUrl);
        }
        if (mLectura != null && !mLectura.isEmpty()) {
            values.put("lectura", gson.toJson(mLectura));
        }
        if (mTypes != null && !mTypes.isEmpty()) {
            values.put("type", gson.toJson(mTypes));
        }
        values.put("video", mVideo);

        return values;
    }


    /**
     * Must read fields in exactly the order writeToParcel writes them. Each nullable list is
     * preceded by one byte: 0x01 means a list follows and is read into a new ArrayList, while any
     * other value restores null. For example, a null mData is written as the single byte 0x00 and
     * read back as null, which keeps later fields aligned.
     */
    protected Machinery(Parcel in) {
        mId = in.readString();
        mBrand = in.readString();
        mModel = in.readString();
        mPrice = in.readString();
        if (in.readByte() == 0x01) {
            mPriceList = new ArrayList<>();
            in.readList(mPriceList, DataInfo.class.getClassLoader());
        } else {
            mPriceList = null;
        }
        if (in.readByte() == 0x01) {
            mData = new ArrayList<>();
            in.readList(mData, DataInfo.class.getClassLoader());
        } else {
            mData = null;
        }
        mInfo = in.readString();
        if (in.readByte() == 0x01) {
            mDealerInfos = new ArrayList<>();
            in.readList(mDealerInfos, DataInfo.class.getClassLoader());
        } else {
            mDealerInfos = null;
        }
        // readValue pairs with writeValue, which records null by itself, so this field needs no
        // presence byte.
        mExposeIcon = (ExposeIcon) in.readValue(ExposeIcon.class.getClassLoader());
        if (in.readByte() == 0x01) {
            mImages = new ArrayList<>();
            in.readList(mImages, Image.class.getClassLoader());
        } else {
            mImages = null;
        }
        if (in.readByte() == 0x01) {
            mSellers = new ArrayList<>();
            in.readList(mSellers, DataInfo.class.getClassLoader());
        } else {
            mSellers = null;
        }
        mWebUrl = in.readString();
        // The detailed flag travels as an int, 1 for true and 0 for false.
        mDetailed = in.readInt() == 1;
        // The result type travels as its constant name behind a presence byte. When the byte is
        // absent, the field keeps its default null.
        if (in.readByte() == 0x01) {
            mResultType = ResultType.valueOf(in.readString());
        }
        mPdfUrl = in.readString();
        if (in.readByte() == 0x01) {
            mLectura = new ArrayList<>();
            in.readList(mLectura, Lectura.class.getClassLoader());
        } else {
            mLectura = null;
        }
        if (in.readByte() == 0x01) {
            mTypes = new ArrayList<>();
            in.readList(mTypes, String.class.getClassLoader());
        } else {
            mTypes = null;
        }
        mVideo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the order the Parcel constructor reads. Adding or moving a field needs the same
     * change in both methods, or every later field is read from the wrong position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mBrand);
        dest.writeString(mModel);
        dest.writeString(mPrice);
        if (mPriceList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mPriceList);
        }
        if (mData == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mData);
        }
        dest.writeString(mInfo);
        if (mDealerInfos == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mDealerInfos);
        }
        dest.writeValue(mExposeIcon);
        if (mImages == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mImages);
        }
        if (mSellers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mSellers);
        }
        dest.writeString(mWebUrl);
        dest.writeInt(mDetailed ? 1 : 0);
        if (mResultType == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeString(mResultType.name());
        }
        dest.writeString(mPdfUrl);
        if (mLectura == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mLectura);
        }
        if (mTypes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mTypes);
        }
        dest.writeString(mVideo);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Machinery> CREATOR = new Parcelable.Creator<Machinery>() {
        @Override
        public Machinery createFromParcel(Parcel in) {
            return new Machinery(in);
        }

        @Override
        public Machinery[] newArray(int size) {
            return new Machinery[size];
        }
    };

    /**
     * Two listings are equal when their ids match, whatever the other fields hold. mId must be
     * non-null on this object, or the call throws NullPointerException.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Machinery that = (Machinery) o;

        return mId.equals(that.mId);

    }

    /**
     * Only the id is hashed, matching equals, so instances act as set members or map keys by id.
     */
    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    /**
     * A concrete, non-generic class for a list of Machinery.
     */
    public static class MachineryList extends ArrayList<Machinery> {
    }
}
