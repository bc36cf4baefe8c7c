/*
 * Holds one event item as strings: its id, category, published and updated timestamps, header,
 * body, web link and image link. It converts the item between Gson JSON, database cursors,
 * Bundles, ContentValues and parcels. The timestamp strings become Date objects only when first
 * requested, and the result is cached; each path that replaces the strings clears those caches so
 * old dates are not returned. Only the parcel form carries the cached dates; ContentValues and the
 * cursor forms store just the strings. Equality and hashing use the id alone, so two events with
 * the same id count as equal even when their content differs.
 */
package dk.cydatix.mbo.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

public class Event implements Parcelable {
    @SerializedName("id") private String mId;
    @SerializedName("category_key") private String mCategoryKey;
    @SerializedName("published") private String mPublished;
    @SerializedName("updated") private String mUpdated;
    @SerializedName("header") private String mHeader;
    @SerializedName("bodytext") private String mBodyText;
    @SerializedName("urlWeb") private String mWebUrl;
    @SerializedName("image") private String mImageUrl;
    /**
     * Caches the parsed mPublished value. It stays null until getPublishedDate parses the string,
     * and it is not part of the JSON or database forms.
     */
    private Date mPublishedDate;
    private Date mUpdatedDate;

    public Event() {}

    /**
     * Reads the row at the cursor's current position. The cached dates are cleared so they are
     * parsed again from the newly read strings.
     */
    public Event(Cursor cursor) {
        mId = DatabaseUtils.getString("event_id", cursor);
        mCategoryKey = DatabaseUtils.getString("category_key", cursor);
        mPublished = DatabaseUtils.getString("published", cursor);
        mUpdated = DatabaseUtils.getString("updated", cursor);
        mHeader = DatabaseUtils.getString("header", cursor);
        mBodyText = DatabaseUtils.getString("body_text", cursor);
        mWebUrl = DatabaseUtils.getString("url_web", cursor);
        mImageUrl = DatabaseUtils.getString("image_url", cursor);
        mPublishedDate = null;
        mUpdatedDate = null;
    }

    public String getId() {
        return mId;
    }

    public String getCategoryKey() {
        return mCategoryKey;
    }

    public String getPublished() {
        return mPublished;
    }

    public String getUpdated() {
        return mUpdated;
    }

    public String getHeader() {
        return mHeader;
    }

    public String getBodyText() {
        return mBodyText;
    }

    public String getWebUrl() {
        return mWebUrl;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Parses mPublished on the first call and caches the result. Returns null when the string is
     * null or empty. If parsing yields null, nothing is cached and the next call tries again.
     */
    @Nullable
    public Date getPublishedDate() {
        if (mPublishedDate == null && !TextUtils.isEmpty(mPublished)) {
            mPublishedDate = DateUtils.parseDate(mPublished);
        }
        return mPublishedDate;
    }

    @Nullable
    public Date getUpdatedDate() {
        if (mUpdatedDate == null && !TextUtils.isEmpty(mUpdated)) {
            mUpdatedDate = DateUtils.parseDate(mUpdated);
        }
        return mUpdatedDate;
    }

    /**
     * Compares ids only, and two null ids count as equal. This must stay consistent with hashCode,
     * which also uses only the id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Event event = (Event) o;

        return mId != null ? mId.equals(event.mId) : event.mId == null;
    }

    @Override
    public int hashCode() {
        return mId != null ? mId.hashCode() : 0;
    }

    /**
     * Replaces every field from a ContentValues row using the database column keys; any key that
     * is absent becomes null. The cached dates are reset so they follow the new strings.
     */
    public void initFromContentValues(ContentValues values) {
        mId = values.getAsString("event_id");
        mCategoryKey = values.getAsString("category_key");
        mPublished = values.getAsString("published");
        mUpdated = values.getAsString("updated");
        mHeader = values.getAsString("header");
        mBodyText = values.getAsString("body_text");
        mWebUrl = values.getAsString("url_web");
        mImageUrl = values.getAsString("image_url");
        mPublishedDate = null;
        mUpdatedDate = null;
    }

    /**
     * Works like initFromContentValues but reads from a Bundle. Both methods must use the keys
     * that getContentValues writes.
     */
    public void initFromCursorBundle(Bundle values) {
        mId = values.getString("event_id");
        mCategoryKey = values.getString("category_key");
        mPublished = values.getString("published");
        mUpdated = values.getString("updated");
        mHeader = values.getString("header");
        mBodyText = values.getString("body_text");
        mWebUrl = values.getString("url_web");
        mImageUrl = values.getString("image_url");
        mPublishedDate = null;
        mUpdatedDate = null;
    }

    /**
     * Leaves out the cached dates, because they are rebuilt from the published and updated strings
     * when the row is read back.
     */
    public ContentValues getContentValues() {
        final ContentValues values = new ContentValues();
        values.put("event_id", mId);
        values.put("category_key", mCategoryKey);
        values.put("published", mPublished);
        values.put("updated", mUpdated);
        values.put("header", mHeader);
        values.put("body_text", mBodyText);
        values.put("url_web", mWebUrl);
        values.put("image_url", mImageUrl);
        return values;
    }

    // Parcelable implementation...

    protected Event(Parcel p) {
        mId = p.readString();
        mCategoryKey = p.readString();
        mPublished = p.readString();
        mUpdated = p.readString();
        mHeader = p.readString();
        mBodyText = p.readString();
        mWebUrl = p.readString();
        mImageUrl = p.readString();
        // Each date was written as epoch milliseconds, with -1 meaning it had not been parsed, so
        // the cached state survives the round trip. These reads must come after the eight strings
        // to match the order in writeToParcel.
        long tmpDate = p.readLong();
        mPublishedDate = tmpDate != -1 ? new Date(tmpDate) : null;
        tmpDate = p.readLong();
        mUpdatedDate = tmpDate != -1 ? new Date(tmpDate) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCategoryKey);
        dest.writeString(mPublished);
        dest.writeString(mUpdated);
        dest.writeString(mHeader);
        dest.writeString(mBodyText);
        dest.writeString(mWebUrl);
        dest.writeString(mImageUrl);
        dest.writeLong(mPublishedDate != null ? mPublishedDate.getTime() : -1);
        dest.writeLong(mUpdatedDate != null ? mUpdatedDate.getTime() : -1);
    }

    public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    /**
     * Gives a concrete, non-generic list type. Gson can deserialize a JSON array straight into it
     * because the superclass fixes the element type.
     */
    public static class EventList extends ArrayList<Event> {}
}
