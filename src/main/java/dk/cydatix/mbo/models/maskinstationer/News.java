/*
 * A news item model that Gson fills from JSON keys, that is read from a database row (a Cursor or
 * a Bundle of the same column names), and that is written back as ContentValues and passed between
 * components as a Parcelable. Related articles are stored in the database as a single JSON string
 * column and rebuilt with Gson on read. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them. Two items are equal when their mNewsId values match, whatever
 * the other fields hold.
 */
package dk.cydatix.mbo.models.maskinstationer;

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

public class News implements Parcelable {

    /**
     * Has no SerializedName and is filled only from the "_id" column or from a parcel;
     * getContentValues never writes it.
     */
    private String mId;

    @SerializedName("ID")
    private String mNewsId;

    @SerializedName("username")
    private String mUsername;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("teaser")
    private String mTeaser;

    @SerializedName("published")
    private String mPublished;

    @SerializedName("imageUrl")
    private String mImageUrl;

    @SerializedName("html")
    private String mHtml;

    @SerializedName("stationID")
    private String mStationId;

    @SerializedName("station")
    private String mStation;

    @SerializedName("station_slug")
    private String mStationSlug;

    @SerializedName("paid")
    private String mPaid;

    @SerializedName("zipcode")
    private String mZipcode;

    @SerializedName("logoUrl")
    private String mLogoUrl;

    @SerializedName("relatedArticles")
    private ArrayList<News> mRelatedNews;

    /**
     * Stored by enum name in the "news_type" column and by ordinal in parcels, where -1 stands for
     * null.
     */
    @Nullable
    private Type mType;

    @SerializedName("dmoge_member")
    private String mDmogeMember;

    /**
     * This field and the next three have no database column, so they survive a parcel round trip
     * but are lost when the item is stored through getContentValues and read back.
     */
    @SerializedName("pubdate")
    private String mPubDate;

    @SerializedName("imgUrl")
    private String mImgUrl;

    /**
     * Gson matches keys case-sensitively, so "id" here and "ID" on mNewsId are two separate JSON
     * keys.
     */
    @SerializedName("id")
    private String mGalleryNewsId;

    @SerializedName("author")
    private String mAuthor;

    public News() {
    }

    /**
     * Reads the cursor's current row by column name; fields without a column (mPubDate, mImgUrl,
     * mGalleryNewsId, mAuthor) stay null.
     */
    public News(Cursor cursor) {
        mId = DatabaseUtils.getString("_id", cursor);
        mNewsId = DatabaseUtils.getString("news_id", cursor);
        mUsername = DatabaseUtils.getString("username", cursor);
        mTitle = DatabaseUtils.getString("title", cursor);
        mTeaser = DatabaseUtils.getString("teaser", cursor);
        mPublished = DatabaseUtils.getString("published", cursor);
        mImageUrl = DatabaseUtils.getString("image_url", cursor);
        mHtml = DatabaseUtils.getString("html", cursor);
        mStationId = DatabaseUtils.getString("station_id", cursor);
        mStation = DatabaseUtils.getString("station", cursor);
        mStationSlug = DatabaseUtils.getString("station_slug", cursor);
        mPaid = DatabaseUtils.getString("paid", cursor);
        mZipcode = DatabaseUtils.getString("zipcode", cursor);
        mLogoUrl = DatabaseUtils.getString("logoUrl", cursor);

        // The column holds the JSON array written by getContentValues; when it is missing or
        // empty, mRelatedNews stays null and getRelatedNews later turns it into an empty list.
        String relatedNewsJson = DatabaseUtils.getString("related_news", cursor);
        if (!TextUtils.isEmpty(relatedNewsJson)) {
            Gson gson = GsonUtils.getGson();
            mRelatedNews = gson.fromJson(relatedNewsJson, GsonUtils.MASKINSTATION_NEWS_TYPES);
        }

        String type = DatabaseUtils.getString("news_type", cursor);
        if (!TextUtils.isEmpty(type)) {
            // valueOf throws IllegalArgumentException unless the text is exactly one constant
            // name, such as "MOST_READ_NEWS" as written by type.name().
            mType = Type.valueOf(type);
        }

        mDmogeMember = DatabaseUtils.getString("dmoge_member", cursor);
    }

    /**
     * Reads in the same order writeToParcel writes, so a new field must be added at the same
     * position in both methods.
     */
    protected News(Parcel in) {
        this.mId = in.readString();
        this.mNewsId = in.readString();
        this.mUsername = in.readString();
        this.mTitle = in.readString();
        this.mTeaser = in.readString();
        this.mPublished = in.readString();
        this.mImageUrl = in.readString();
        this.mHtml = in.readString();

        // readList appends into an existing list, so the list is created first; a null list
        // written by writeList comes back as an empty list. Each element is unparcelled with the
        // News class loader.
        this.mRelatedNews = new ArrayList<>();
        in.readList(this.mRelatedNews, News.class.getClassLoader());

        int tmpMType = in.readInt();
        // -1 means no type; any other value indexes Type.values(), so the result depends on the
        // declaration order of the enum constants.
        this.mType = tmpMType == -1 ? null : Type.values()[tmpMType];

        this.mPubDate = in.readString();
        this.mImgUrl = in.readString();
        this.mGalleryNewsId = in.readString();
        this.mAuthor = in.readString();

        this.mStationId = in.readString();
        this.mStation = in.readString();
        this.mStationSlug = in.readString();

        this.mPaid = in.readString();
        this.mZipcode = in.readString();
        this.mLogoUrl = in.readString();

        this.mDmogeMember = in.readString();
    }

    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override public News createFromParcel(Parcel source) {return new News(source);}

        @Override public News[] newArray(int size) {return new News[size];}
    };

    /**
     * Same column mapping as the Cursor constructor. A listed key missing from the Bundle sets its
     * field to null, while related news and type keep their previous values unless the Bundle has
     * non-empty text for them.
     */
    public void initFromCursorBundle(Bundle newsCursor) {
        mId = newsCursor.getString("_id");
        mNewsId = newsCursor.getString("news_id");
        mUsername = newsCursor.getString("username");
        mTitle = newsCursor.getString("title");
        mTeaser = newsCursor.getString("teaser");
        mPublished = newsCursor.getString("published");
        mImageUrl = newsCursor.getString("image_url");
        mHtml = newsCursor.getString("html");
        mStationId = newsCursor.getString("station_id");
        mStation = newsCursor.getString("station");
        mStationSlug = newsCursor.getString("station_slug");
        mPaid = newsCursor.getString("paid");
        mZipcode = newsCursor.getString("zipcode");
        mLogoUrl = newsCursor.getString("logoUrl");

        String relatedNewsJson = newsCursor.getString("related_news");
        if (!TextUtils.isEmpty(relatedNewsJson)) {
            Gson gson = GsonUtils.getGson();
            mRelatedNews = gson.fromJson(relatedNewsJson, GsonUtils.MASKINSTATION_NEWS_TYPES);
        }

        String type = newsCursor.getString("news_type");
        if (!TextUtils.isEmpty(type)) {
            mType = Type.valueOf(type);
        }

        mDmogeMember = newsCursor.getString("dmoge_member");
    }

    /**
     * The type argument, not mType, goes into "news_type", so the same item can be stored under a
     * different list type; mId and the four fields without columns are left out.
     */
    public ContentValues getContentValues(@NonNull Type type) {
        ContentValues cv = new ContentValues();

        cv.put("news_id", mNewsId);
        cv.put("username", mUsername);
        cv.put("title", mTitle);
        cv.put("teaser", mTeaser);
        cv.put("published", mPublished);
        cv.put("image_url", mImageUrl);
        cv.put("html", mHtml);
        cv.put("station_id", mStationId);
        cv.put("station", mStation);
        cv.put("station_slug", mStationSlug);
        cv.put("paid", mPaid);
        cv.put("zipcode", mZipcode);
        cv.put("logoUrl", mLogoUrl);
        cv.put("news_type", type.name());

        // An empty or null list writes no "related_news" value; a list of two items becomes one
        // JSON array string with two objects.
        if (mRelatedNews != null && !mRelatedNews.isEmpty()) {
            String relatedNewsJson = GsonUtils.getGson().toJson(mRelatedNews);
            cv.put("related_news", relatedNewsJson);
        }

        cv.put("dmoge_member", mDmogeMember);

        return cv;
    }

    @Override public int describeContents() {return 0;}

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mNewsId);
        dest.writeString(this.mUsername);
        dest.writeString(this.mTitle);
        dest.writeString(this.mTeaser);
        dest.writeString(this.mPublished);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mHtml);

        // Each related News is written through its own writeToParcel, so nested related lists are
        // written recursively.
        dest.writeList(this.mRelatedNews);

        dest.writeInt(this.mType == null ? -1 : this.mType.ordinal());

        dest.writeString(this.mPubDate);
        dest.writeString(this.mImgUrl);
        dest.writeString(this.mGalleryNewsId);
        dest.writeString(this.mAuthor);

        dest.writeString(this.mStationId);
        dest.writeString(this.mStation);
        dest.writeString(this.mStationSlug);

        dest.writeString(this.mPaid);
        dest.writeString(this.mZipcode);
        dest.writeString(this.mLogoUrl);

        dest.writeString(this.mDmogeMember);
    }

    public String getId() {return mId;}

    public String getNewsId() {return mNewsId;}

    public String getUsername() {return mUsername;}

    public String getTitle() {return mTitle;}

    public String getTeaser() {return mTeaser;}

    public String getPublished() {return mPublished;}

    public String getImageUrl() {return mImageUrl;}

    public String getHtml() {return mHtml;}

    @Nullable
    public Type getType() {return mType;}

    public void setType(@Nullable Type type) { mType = type; }

    public String getImgUrl() {return mImgUrl;}

    /**
     * Creates and keeps an empty list on first use, so callers never get null and changes to the
     * returned list change this item.
     */
    public ArrayList<News> getRelatedNews() {
        if (mRelatedNews == null) {
            mRelatedNews = new ArrayList<>();
        }
        return mRelatedNews;
    }

    public String getPubDate() {
        return mPubDate;
    }

    public String getGalleryNewsId() {
        return mGalleryNewsId;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getStationSlug() {
        return mStationSlug;
    }

    public String getStation() {
        return mStation;
    }

    public String getStationId() {
        return mStationId;
    }

    public String getPaid() {
        return mPaid;
    }

    public void setPaid(String paid) { mPaid = paid; }

    public String getZipcode() {
        return mZipcode;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getDmogeMember() {
        return mDmogeMember;
    }

    /**
     * Only mNewsId is compared; two items that both have a null mNewsId are equal, and hashCode
     * follows the same rule by returning 0.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        News news = (News) o;

        return !(mNewsId != null ? !mNewsId.equals(news.mNewsId) : news.mNewsId != null);
    }

    @Override
    public int hashCode() {
        return mNewsId != null ? mNewsId.hashCode() : 0;
    }

    /**
     * Constant names are stored in the database and ordinals in parcels, so renaming or reordering
     * constants changes how stored values decode.
     */
    public enum Type {
        ALL_NEWS,
        MOST_READ_NEWS,
        FIND
    }

    /**
     * A named ArrayList of News with no members of its own.
     */
    public static class NewsList extends ArrayList<News> {}
}
