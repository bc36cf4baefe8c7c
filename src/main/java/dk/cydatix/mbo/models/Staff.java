/*
 * Holds one staff entry and moves it between four forms: Gson-mapped JSON fields, a database row
 * read through a Cursor, a ContentValues or Bundle keyed by column name, and a Parcel. The column
 * keys differ from the JSON names (staff_id against id, for instance). The image list travels as a
 * JSON string in the row forms, while the Parcel carries it as a list. The published text is
 * parsed into a Date only on first request and then cached, and the three row readers reset that
 * cache so it is rebuilt from the new text. Equality and hashing depend only on the id.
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
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * Model for staff.
 *
 */
public class Staff implements Parcelable {

    @SerializedName("id")
    private String mId;
    @SerializedName("published")
    private String mPublished;
    @SerializedName("header")
    private String mHeader;
    @SerializedName("author")
    private String mAuthor;
    @SerializedName("bodytext")
    private String mBodyText;
    @SerializedName("summary")
    private String mSummary;
    @SerializedName("urlWeb")
    private String mWebUrl;
    /**
     * Stays null when JSON or a row carries no images; callers should go through getImages, which
     * replaces null with an empty list.
     */
    @SerializedName("images")
    @Nullable private ArrayList<Image> mImages;
    /**
     * Cache of the parsed published text; getPublishedDate fills it and the Parcel constructor
     * restores it.
     */
    @Nullable private Date mPublishedDate;

    public String getId() {
        return mId;
    }

    public String getPublished() {
        return mPublished;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getBodyText() {
        return mBodyText;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    @NonNull
    public ArrayList<Image> getImages() {
        // Storing the new empty list makes later calls return the same instance, so items added
        // through it are kept and later written by getContentValues and writeToParcel.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
        return mImages;
    }

    public Date getPublishedDate() {
        // A cached date is returned without parsing again; with null or empty published text the
        // result is null.
        if (mPublishedDate == null && !TextUtils.isEmpty(this.mPublished)) {
            mPublishedDate = DateUtils.parseDate(this.mPublished);
        }

        return mPublishedDate;
    }

    public Staff() {}

    /**
     * Constructor initializing Staff from DB.
     *
     * @param values    Cursor to the DB row containing the values
     */
    public Staff(Cursor values) {
        // These column names must match the keys written by getContentValues, and the same keys,
        // summury included, are used by initFromContentValues and initFromCursorBundle.
        mId = DatabaseUtils.getString("staff_id", values);
        mPublished = DatabaseUtils.getString("published", values);
        mHeader = DatabaseUtils.getString("header", values);
        mAuthor = DatabaseUtils.getString("author", values);
        mBodyText = DatabaseUtils.getString("body_text", values);
        mSummary = DatabaseUtils.getString("summury", values);
        mWebUrl = DatabaseUtils.getString("url_web", values);

        // Init the image list
        String images = DatabaseUtils.getString("images", values);
        // An empty or missing images column skips parsing and leaves mImages null, which getImages
        // later turns into an empty list.
        if (!TextUtils.isEmpty(images)) {
            // Convert the json String back into arraylist of the desired type
            Gson gson = GsonUtils.getGson();
            mImages = gson.fromJson(images, GsonUtils.IMAGE_TYPES);
        }

        // Clearing the cache makes getPublishedDate parse the published text just loaded.
        mPublishedDate = null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Staff news = (Staff) o;

        // Two instances with null ids count as equal, consistent with hashCode returning 0 for a
        // null id.
        return !(mId != null ? !mId.equals(news.mId) : news.mId != null);

    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    /**
     * Fills the same fields as the Cursor constructor, so values from getContentValues restore
     * every stored field; if the images key is empty or missing, mImages is left as it was rather
     * than cleared.
     */
    public void initFromContentValues(ContentValues values) {
        mId = values.getAsString("staff_id");
        mPublished = values.getAsString("published");
        mHeader = values.getAsString("header");
        mAuthor = values.getAsString("author");
        mBodyText = values.getAsString("body_text");
        mSummary = values.getAsString("summury");
        mWebUrl = values.getAsString("url_web");

        // Init the image list
        String images = values.getAsString("images");
        if (!TextUtils.isEmpty(images)) {
            // Convert the json String back into arraylist of the desired type
            Gson gson = GsonUtils.getGson();
            mImages = gson.fromJson(images, GsonUtils.IMAGE_TYPES);
        }

        mPublishedDate = null;
    }

    /**
     * Reads the same keys from a Bundle; as in initFromContentValues, an empty images value leaves
     * the current list untouched, and the date cache is cleared.
     */
    public void initFromCursorBundle(Bundle values) {
        mId = values.getString("staff_id");
        mPublished = values.getString("published");
        mHeader = values.getString("header");
        mAuthor = values.getString("author");
        mBodyText = values.getString("body_text");
        mSummary = values.getString("summury");
        mWebUrl = values.getString("url_web");

        // Init the image list
        String images = values.getString("images");
        if (!TextUtils.isEmpty(images)) {
            // Convert the json String back into arraylist of the desired type
            Gson gson = GsonUtils.getGson();
            mImages = gson.fromJson(images, GsonUtils.IMAGE_TYPES);
        }

        mPublishedDate = null;
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();

        // Uses the same column names the readers expect. The cached date is not stored, since
        // readers recompute it from published.
        values.put("staff_id", mId);
        values.put("published", mPublished);
        values.put("header", mHeader);
        values.put("author", mAuthor);
        values.put("body_text", mBodyText);
        values.put("summury", mSummary);
        values.put("url_web", mWebUrl);

        // Create a json string from the arraylist
        if (mImages != null && !mImages.isEmpty()) {
            // Convert the arraylist to json string
            String json = GsonUtils.getGson().toJson(mImages);
            // Only reached when the list has entries, so an empty list and a null list both
            // produce a row with no images key.
            values.put("images", json);
        }

        return values;
    }

    /** Implementation for parcelable */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly, because values are read back
        // by position.
        dest.writeString(this.mId);
        dest.writeString(this.mPublished);
        dest.writeString(this.mHeader);
        dest.writeString(this.mAuthor);
        dest.writeString(this.mBodyText);
        dest.writeString(this.mSummary);
        dest.writeString(this.mWebUrl);
        // The reader always creates a fresh list before reading, so the rebuilt object never holds
        // null images even when null was written here.
        dest.writeList(this.mImages);
        // A missing date is sent as -1 and turned back into null by the constructor; a cached date
        // is carried over, so the receiver need not parse again.
        dest.writeLong(mPublishedDate != null ? mPublishedDate.getTime() : -1);
    }

    protected Staff(Parcel in) {
        this.mId = in.readString();
        this.mPublished = in.readString();
        this.mHeader = in.readString();
        this.mAuthor = in.readString();
        this.mBodyText = in.readString();
        this.mSummary = in.readString();
        this.mWebUrl = in.readString();
        this.mImages = new ArrayList<Image>();
        in.readList(this.mImages, Image.class.getClassLoader());
        long tmpMPublishedDate = in.readLong();
        this.mPublishedDate = tmpMPublishedDate == -1 ? null : new Date(tmpMPublishedDate);
    }

    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        public Staff createFromParcel(Parcel source) {
            return new Staff(source);
        }

        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };

    /**
     * Concrete subclass, so the element type Staff is fixed in the class declaration itself and
     * not erased at a use site.
     */
    public static class StaffList extends ArrayList<Staff> {}
}
