/*
 * Models one gallery entry, which ties a station name and id to an image URL and a creation time.
 * It can be filled from a Gson-parsed JSON object, from a database Cursor, from a Bundle of column
 * values, or from a Parcel. It writes itself out as ContentValues and as a Parcel. The storage
 * column for the image is "image_url", while the JSON key is "url".
 */
package dk.cydatix.mbo.models.maskinstationer;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.utils.DatabaseUtils;

import java.util.ArrayList;

public class Gallery implements Parcelable {
    @SerializedName("station")
    private String mStation;
    @SerializedName("station_id")
    private String mStationId;
    @SerializedName("created")
    private String mCreated;
    @SerializedName("url")
    private String mImageUrl;

    public Gallery() {}

    /**
     * Reads each field by column name through DatabaseUtils.getString. The column names match
     * those written by getContentValues, so a stored row maps back onto the same fields.
     */
    public Gallery(Cursor cursor) {
        mStation = DatabaseUtils.getString("station", cursor);
        mStationId = DatabaseUtils.getString("station_id",
                                             cursor);
        mCreated = DatabaseUtils.getString("created", cursor);
        mImageUrl = DatabaseUtils.getString("image_url",
                                            cursor);
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them. Adding or reordering a
     * field must change both methods together.
     */
    protected Gallery(Parcel in) {
        mStation = in.readString();
        mStationId = in.readString();
        mCreated = in.readString();
        mImageUrl = in.readString();
    }

    /**
     * Overwrites all four fields from the Bundle. It uses the same keys as getContentValues, so a
     * key missing from the Bundle leaves that field null.
     */
    public void initFromCursorBundle(Bundle values) {
        mStation = values.getString("station");
        mStationId = values.getString("station_id");
        mCreated = values.getString("created");
        mImageUrl = values.getString("image_url");
    }

    /**
     * Produces one value per field, keyed by the same column names the Cursor constructor reads.
     */
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("station", mStation);
        values.put("station_id", mStationId);
        values.put("created", mCreated);
        values.put("image_url", mImageUrl);
        return values;
    }

    public String getStation() {
        return mStation;
    }

    public String getStationId() {
        return mStationId;
    }

    public String getCreated() {
        return mCreated;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStation);
        dest.writeString(mStationId);
        dest.writeString(mCreated);
        dest.writeString(mImageUrl);
    }

    /**
     * Lets Android rebuild Gallery objects and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<Gallery> CREATOR = new Creator<Gallery>() {
        @Override
        public Gallery createFromParcel(Parcel in) {
            return new Gallery(in);
        }

        @Override
        public Gallery[] newArray(int size) {
            return new Gallery[size];
        }
    };

    /**
     * Gives a named, non-generic list type of Gallery items.
     */
    public static class GalleryList extends ArrayList<Gallery> { }
}
