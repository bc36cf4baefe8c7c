/*
 * Holds one news article and moves it between four forms: JSON read by Gson through the
 * @SerializedName keys, a database row read from a Cursor or written as ContentValues, a Bundle
 * using the same column keys, and an Android Parcel. In the row and Bundle forms, the nested lists
 * (images, related articles, video, facts, quotes and audio) are kept as JSON array strings and
 * rebuilt with the shared Gson from GsonUtils. Scalar fields map to their own columns. The list
 * getters create empty lists on demand, and getDate parses the published string lazily and caches
 * the result. Equality and hashing depend on the id alone.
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

import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Date;

@SuppressWarnings("unused")
public class News implements Parcelable {
    /**
     * Sole key for equals and hashCode, and stored in the news_id column.
     */
    @SerializedName("id")
    @NonNull
    private String mId;
    @SerializedName("category_key")
    @NonNull
    private String mCategoryKey;
    @SerializedName("published")
    @NonNull
    private String mPublished;
    @SerializedName("header")
    @NonNull
    private String mHeader;
    @SerializedName("author")
    @NonNull
    private String mAuthor;

    @SerializedName("bodytext")
    @NonNull
    private String mBodyText;
    @SerializedName("urlWeb")
    @NonNull
    private String mWebUrl;
    @SerializedName("facebookUrl")
    @Nullable
    private String mFacebookUrl;
    @Nullable
    private String mYouTubeUrl;
    @SerializedName("images")
    @Nullable
    private ArrayList<Image> mImages;
    @SerializedName("relatedArticles")
    private ArrayList<News> mRelatedArticles;
    @SerializedName("video")
    private ArrayList<Powergear> mPowergears;
    @SerializedName("facts")
    @Nullable
    private ArrayList<Fact> mFacts;
    @SerializedName("quotes")
    @Nullable
    private ArrayList<Quote> mQuotes;
    @Nullable
    private String mYouTubeTitle;
    /**
     * Cache derived from mPublished by getDate; each row-based initialiser resets it to null, and
     * only the Parcel form carries it directly.
     */
    private Date mDate;

    @SerializedName("teaser")
    @Nullable
    private String mTeaser;

    @SerializedName("audio")
    @Nullable
    private ArrayList<Audio> mAudioList;

    @SerializedName("breaking")
    private boolean mBreaking;

    @SerializedName("advertorial_zone")
    @Nullable
    private String mAdvertisingZone;

    public News() {}

    /**
     * Reads one row by column name, and the column names differ from the JSON keys (news_id versus
     * id, for example). Each list column holds a JSON array string; an empty or missing string
     * leaves that list null, so its getter supplies an empty list later.
     */
    public News(Cursor cursor) {
        mId = DatabaseUtils.getString("news_id", cursor);
        mCategoryKey = DatabaseUtils.getString("category_id", cursor);
        mPublished = DatabaseUtils.getString("published", cursor);
        mHeader = DatabaseUtils.getString("header", cursor);
        mAuthor = DatabaseUtils.getString("author", cursor);
        mBodyText = DatabaseUtils.getString("body_text", cursor);
        mWebUrl = DatabaseUtils.getString("url_web", cursor);
        mFacebookUrl = DatabaseUtils.getString("facebook_url", cursor);
        mYouTubeUrl = DatabaseUtils.getString("youtube_url", cursor);
        mYouTubeTitle = DatabaseUtils.getString("youtube_title", cursor);
        // The images column holds the JSON array written by getContentValues; IMAGE_TYPES gives
        // Gson the generic list type it needs.
        String imagesJson = DatabaseUtils.getString("images", cursor);
        if (!TextUtils.isEmpty(imagesJson)) {
            Gson gson = GsonUtils.getGson();
            mImages = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
        }

        // Each related article is itself a full News parsed from nested JSON, so one row can carry
        // whole articles inside it.
        String relatedNewsJson = DatabaseUtils.getString("related_articles", cursor);
        if (!TextUtils.isEmpty(relatedNewsJson)) {
            Gson gson = GsonUtils.getGson();
            mRelatedArticles = gson.fromJson(relatedNewsJson, GsonUtils.NEWS_TYPES);
        }
        // The video column holds the Powergear list, matching the video JSON key.
        String powerGearJson = DatabaseUtils.getString("video", cursor);
        if (!TextUtils.isEmpty(powerGearJson)) {
            Gson gson = GsonUtils.getGson();
            mPowergears = gson.fromJson(powerGearJson, GsonUtils.POWERGEAR_TYPES);
        }
        String facts = DatabaseUtils.getString("facts", cursor);
        if (!TextUtils.isEmpty(facts)) {
            Gson gson = GsonUtils.getGson();
            mFacts = gson.fromJson(facts, GsonUtils.FACT_TYPES);
        }
        String quotes = DatabaseUtils.getString("quotes", cursor);
        if (!TextUtils.isEmpty(quotes)) {
            Gson gson = GsonUtils.getGson();
            mQuotes = gson.fromJson(quotes, GsonUtils.QUOTE_TYPES);
        }
        // Cleared so that getDate derives the date from the published column on first use.
        mDate = null;
        mTeaser = DatabaseUtils.getString("teaser", cursor);
        String audioJson = DatabaseUtils.getString("audio", cursor);
        if (!TextUtils.isEmpty(audioJson)) {
            Gson gson = GsonUtils.getGson();
            mAudioList = gson.fromJson(audioJson, GsonUtils.AUDIO_TYPES);
        }
        mBreaking = DatabaseUtils.getBoolean("breaking", cursor);
        mAdvertisingZone = DatabaseUtils.getString("advertising_zone", cursor);
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; changing one method without
     * the other shifts every following value. Each list is allocated before readList fills it, so
     * after unparceling every list field is non-null.
     */
    protected News(Parcel in) {
        mId = in.readString();
        mCategoryKey = in.readString();
        mPublished = in.readString();
        mHeader = in.readString();
        mAuthor = in.readString();
        mBodyText = in.readString();
        mWebUrl = in.readString();
        mFacebookUrl = in.readString();
        mImages = new ArrayList<>();
        in.readList(mImages, Image.class.getClassLoader());
        mRelatedArticles = new ArrayList<>();
        in.readList(mRelatedArticles, News.class.getClassLoader());
        // -1 is the marker writeToParcel writes for a null date.
        long tmpMDate = in.readLong();
        mDate = tmpMDate != -1 ? new Date(tmpMDate) : null;
        mPowergears = new ArrayList<>();
        in.readList(mPowergears, Powergear.class.getClassLoader());
        mTeaser = in.readString();
        mFacts = new ArrayList<>();
        in.readList(mFacts, Fact.class.getClassLoader());
        mQuotes = new ArrayList<>();
        in.readList(mQuotes, Quote.class.getClassLoader());
        mAudioList = new ArrayList<>();
        in.readList(mAudioList, Audio.class.getClassLoader());
        mYouTubeUrl = in.readString();
        mYouTubeTitle = in.readString();
        // The flag travels as int 1 or 0.
        mBreaking = in.readInt() == 1;
        mAdvertisingZone = in.readString();
    }

    @NonNull
    public String getId() {
        return mId;
    }

    @NonNull
    public String getCategoryKey() {
        return mCategoryKey;
    }

    @NonNull
    public String getPublished() {
        return mPublished;
    }

    @NonNull
    public String getHeader() {
        return mHeader;
    }

    @NonNull
    public String getAuthor() {
        return mAuthor;
    }

    @NonNull
    public String getBodyText() {
        return mBodyText;
    }

    @NonNull
    public String getWebUrl() {
        return mWebUrl;
    }

    @Nullable
    public String getFacebookUrl() {
        return mFacebookUrl;
    }

    @Nullable
    public String getYouTubeUrl() {
        return mYouTubeUrl;
    }

    public void setYouTubeUrl(@Nullable String youTubeUrl) {
        mYouTubeUrl = youTubeUrl;
    }

    @Nullable
    public String getYouTubeTitle() {
        return mYouTubeTitle;
    }

    public void setYouTubeTitle(@Nullable String youTubeTitle) {
        mYouTubeTitle = youTubeTitle;
    }

    /**
     * Allocates and keeps an empty list when none was loaded; the same list object is returned
     * each time, so additions made by a caller show up on this article.
     */
    @NonNull
    public ArrayList<Image> getImages() {
        if (mImages == null) mImages = new ArrayList<>();
        return mImages;
    }

    @NonNull
    public ArrayList<News> getRelatedArticles() {
        if (mRelatedArticles == null) mRelatedArticles = new ArrayList<>();
        return mRelatedArticles;
    }

    public ArrayList<Powergear> getPowergears() {
        if (mPowergears == null) mPowergears = new ArrayList<>();
        return mPowergears;
    }

    @NonNull
    public ArrayList<Fact> getFacts() {
        if (mFacts == null) mFacts = new ArrayList<>();
        return mFacts;
    }

    @NonNull
    public ArrayList<Quote> getQuotes() {
        if (mQuotes == null) mQuotes = new ArrayList<>();
        return mQuotes;
    }

    /**
     * Parses mPublished on the first call and caches the result; an empty published string gives
     * null. If parsing yields null, the cache check stays true and the next call parses again.
     */
    public Date getDate() {
        if (mDate == null && !TextUtils.isEmpty(mPublished))
            mDate = DateUtils.parseDate(mPublished);
        return mDate;
    }

    @Nullable
    public String getTeaser() {
        return mTeaser;
    }

    /**
     * Exposes only the first entry of the audio list; a null or empty list gives null.
     */
    @Nullable
    public Audio getAudio() {
        return (mAudioList != null && mAudioList.size() > 0) ? mAudioList.get(0) : null;
    }

    public boolean isBreaking() {
        return mBreaking;
    }

    /**
     * Counts through getImages, so it also creates the empty list when none exists; one image
     * gives false, two give true.
     */
    public boolean showGalleryIcon() {
        ArrayList<Image> images = getImages();
        return (images.size() > 1);
    }

    /**
     * A non-empty YouTube URL is enough; the title is not checked.
     */
    public boolean showPlayIcon() {
        return !TextUtils.isEmpty(getYouTubeUrl());
    }

    /**
     * True only when a first audio entry exists and its file name is non-empty.
     */
    public boolean showSoundIcon() {
        return (getAudio() != null && !TextUtils.isEmpty(getAudio().getFileName()));
    }

    @Nullable
    public String getAdvertisingZone() {
        return mAdvertisingZone;
    }

    /**
     * Two articles are equal when their ids match, whatever their other fields hold. Here and in
     * hashCode, mId must be non-null or a NullPointerException follows. A subclass instance never
     * equals a News, because the classes are compared exactly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        News news = (News) o;

        return mId.equals(news.mId);
    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    /**
     * Reads the same column keys as the cursor constructor, but among the JSON lists it takes only
     * images and related articles. The video, facts, quotes and audio lists and the breaking flag
     * keep whatever values they already had.
     */
    public void initFromContentValues(ContentValues values) {
        mId = values.getAsString("news_id");
        mCategoryKey = values.getAsString("category_id");
        mPublished = values.getAsString("published");
        mHeader = values.getAsString("header");
        mAuthor = values.getAsString("author");
        mBodyText = values.getAsString("body_text");
        mWebUrl = values.getAsString("url_web");
        mFacebookUrl = values.getAsString("facebook_url");
        mYouTubeUrl = values.getAsString("youtube_url");
        mYouTubeTitle = values.getAsString("youtube_title");
        String imagesJson = values.getAsString("images");
        if (!TextUtils.isEmpty(imagesJson)) {
            Gson gson = GsonUtils.getGson();
            mImages = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
        }
        String relatedNewsJson = values.getAsString("related_articles");
        if (!TextUtils.isEmpty(relatedNewsJson)) {
            Gson gson = GsonUtils.getGson();
            mRelatedArticles = gson.fromJson(relatedNewsJson, GsonUtils.NEWS_TYPES);
        }
        mDate = null;
        mTeaser = values.getAsString("teaser");
        mAdvertisingZone = values.getAsString("advertising_zone");

    }

    /**
     * Mirrors the cursor constructor field by field, reading the same keys from a Bundle;
     * Bundle.getBoolean gives false when breaking is absent.
     */
    public void initFromCursorBundle(Bundle values) {
        mId = values.getString("news_id");
        mCategoryKey = values.getString("category_id");
        mPublished = values.getString("published");
        mHeader = values.getString("header");
        mAuthor = values.getString("author");
        mBodyText = values.getString("body_text");
        mWebUrl = values.getString("url_web");
        mFacebookUrl = values.getString("facebook_url");
        mYouTubeUrl = values.getString("youtube_url");
        mYouTubeTitle = values.getString("youtube_title");
        final String imagesJson = values.getString("images");
        if (!TextUtils.isEmpty(imagesJson)) {
            final Gson gson = GsonUtils.getGson();
            mImages = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
        }
        final String relatedNewsJson = values.getString("related_articles");
        if (!TextUtils.isEmpty(relatedNewsJson)) {
            final Gson gson = GsonUtils.getGson();
            mRelatedArticles = gson.fromJson(relatedNewsJson, GsonUtils.NEWS_TYPES);
        }
        final String powerGearJson = values.getString("video");
        if (!TextUtils.isEmpty(powerGearJson)) {
            final Gson gson = GsonUtils.getGson();
            mPowergears = gson.fromJson(powerGearJson, GsonUtils.POWERGEAR_TYPES);
        }
        final String facts = values.getString("facts");
        if (!TextUtils.isEmpty(facts)) {
            final Gson gson = GsonUtils.getGson();
            mFacts = gson.fromJson(facts, GsonUtils.FACT_TYPES);
        }
        final String quotes = values.getString("quotes");
        if (!TextUtils.isEmpty(quotes)) {
            final Gson gson = GsonUtils.getGson();
            mQuotes = gson.fromJson(quotes, GsonUtils.QUOTE_TYPES);
        }
        mDate = null;
        mTeaser = values.getString("teaser");
        final String audioJson = values.getString("audio");
        if (!TextUtils.isEmpty(audioJson)) {
            final Gson gson = GsonUtils.getGson();
            mAudioList = gson.fromJson(audioJson, GsonUtils.AUDIO_TYPES);
        }
        mBreaking = values.getBoolean("breaking");
        mAdvertisingZone = values.getString("advertising_zone");

    }

    /**
     * Builds a row with the same column keys the readers use, plus result_type taken from the
     * argument. Null or empty lists are left out rather than stored, so reading the row back
     * leaves those lists null and the getters hand out fresh empty lists. mDate is not stored; it
     * is recomputed from published.
     */
    public ContentValues getContentValues(final String resultType) {
        ContentValues values = new ContentValues();
        values.put("news_id", mId);
        values.put("category_id", mCategoryKey);
        values.put("published", mPublished);
        values.put("header", mHeader);
        values.put("author", mAuthor);
        values.put("body_text", mBodyText);
        values.put("url_web", mWebUrl);
        values.put("result_type", resultType);
        values.put("teaser", mTeaser);
        values.put("facebook_url", mFacebookUrl);
        values.put("youtube_url", mYouTubeUrl);
        values.put("youtube_title", mYouTubeTitle);
        // Gson turns each nested list back into the JSON array string that the readers expect for
        // that column.
        if (mImages != null && !mImages.isEmpty()) {
            String json = GsonUtils.getGson().toJson(mImages);
            values.put("images", json);
        }
        if (mRelatedArticles != null && !mRelatedArticles.isEmpty()) {
            String json = GsonUtils.getGson().toJson(mRelatedArticles);
            values.put("related_articles", json);
        }
        if (mPowergears != null && !mPowergears.isEmpty()) {
            String json = GsonUtils.getGson().toJson(mPowergears);
            values.put("video", json);
        }
        if (mFacts != null && !mFacts.isEmpty()) {
            String json = GsonUtils.getGson().toJson(mFacts);
            values.put("facts", json);
        }
        if (mQuotes != null && !mQuotes.isEmpty()) {
            String json = GsonUtils.getGson().toJson(mQuotes);
            values.put("quotes", json);
        }

        if (mAudioList != null && !mAudioList.isEmpty()) {
            String json = GsonUtils.getGson().toJson(mAudioList);
            values.put("audio", json);
        }
        // ContentValues stores the boolean directly; the cursor constructor reads it back through
        // DatabaseUtils.getBoolean.
        values.put("breaking", mBreaking);
        values.put("advertising_zone", mAdvertisingZone);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the parcel layout that the protected constructor reads; the YouTube
     * fields, the breaking flag and the advertising zone come after the audio list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mCategoryKey);
        dest.writeString(mPublished);
        dest.writeString(mHeader);
        dest.writeString(mAuthor);
        dest.writeString(mBodyText);
        dest.writeString(mWebUrl);
        dest.writeString(mFacebookUrl);
        dest.writeList(mImages);
        dest.writeList(mRelatedArticles);
        // A null date is written as -1, matching the reader.
        dest.writeLong(mDate != null ? mDate.getTime() : -1L);
        dest.writeList(mPowergears);
        dest.writeString(mTeaser);
        dest.writeList(mFacts);
        dest.writeList(mQuotes);
        dest.writeList(mAudioList);
        dest.writeString(mYouTubeUrl);
        dest.writeString(mYouTubeTitle);
        dest.writeInt(mBreaking ? 1 : 0);
        dest.writeString(mAdvertisingZone);
    }

    /**
     * Android uses this to rebuild a News from a Parcel through the protected constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<News> CREATOR = new Parcelable.Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };

    /**
     * A named, non-generic list of News; as a concrete subclass it keeps its element type at
     * runtime, unlike a plain ArrayList<News>.
     */
    @SuppressWarnings("unused")
    public static class NewsList extends ArrayList<News> {
    }
}
