/*
 * Holds one Powergear article and moves it between JSON, the local database, Bundles and Parcels.
 * Scalar fields map directly to same-named columns or keys, while each list field is stored as a
 * JSON text column and parsed back with the matching GsonUtils type, so the Cursor constructor,
 * initFromCursorBundle and getContentValues must keep identical key names. The publish date is
 * never persisted; getDate derives it lazily from mPublished and caches it in mDate. Parcel
 * writing and reading depend on the same field order, and equality uses only the id.
 */
package dk.cydatix.mbo.models.powergear;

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

import dk.cydatix.mbo.models.Audio;
import dk.cydatix.mbo.models.Fact;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.Quote;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.DateUtils;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Date;

public class Powergear implements Parcelable {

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
    @SerializedName("images")
    @Nullable
    private ArrayList<Image> mImages;
    /**
     * Can be null until filled from JSON, cursor, bundle or parcel; getRelatedArticles swaps null
     * for an empty list.
     */
    @SerializedName("relatedArticles")
    private ArrayList<Powergear> mRelatedArticles;
    @SerializedName("facts")
    @Nullable
    private ArrayList<Fact> mFacts;
    @SerializedName("quotes")
    @Nullable
    private ArrayList<Quote> mQuotes;
    @SerializedName("teaser")
    @Nullable
    private String mTeaser;
    @SerializedName("audio")
    @Nullable
    private ArrayList<Audio> mAudioList;
    @SerializedName("video")
    @Nullable
    private ArrayList<PowergearVideo> mVideoList;
    @SerializedName("youtube")
    @Nullable
    private ArrayList<YoutubeVideo> mYoutubeList;

    /**
     * Cached result of parsing mPublished; has no JSON key, is reset to null by cursor and bundle
     * loading, and crosses a Parcel as epoch millis with -1 meaning none.
     */
    private Date mDate;

    public Powergear() {
    }

    /**
     * Reads one database row by column name; each JSON column is parsed only when it is non-empty,
     * so a missing or empty column leaves that list null and the getters later return an empty
     * list instead.
     */
    public Powergear(Cursor cursor) {
        mId = DatabaseUtils.getString("power_gear_id", cursor);
        mCategoryKey = DatabaseUtils.getString("category_id", cursor);
        mPublished = DatabaseUtils.getString("published", cursor);
        mHeader = DatabaseUtils.getString("header", cursor);
        mAuthor = DatabaseUtils.getString("author", cursor);
        mBodyText = DatabaseUtils.getString("body_text", cursor);
        mWebUrl = DatabaseUtils.getString("url_web", cursor);
        String imagesJson = DatabaseUtils.getString("images", cursor);
        Gson gson = GsonUtils.getGson();
        if (!TextUtils.isEmpty(imagesJson)) {
            mImages = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
        }
        String relatedNewsJson = DatabaseUtils.getString("related_articles", cursor);
        if (!TextUtils.isEmpty(relatedNewsJson)) {
            mRelatedArticles = gson.fromJson(relatedNewsJson, GsonUtils.POWERGEAR_TYPES);
        }
        String facts = DatabaseUtils.getString("facts", cursor);
        if (!TextUtils.isEmpty(facts)) {
            mFacts = gson.fromJson(facts, GsonUtils.FACT_TYPES);
        }
        String quotes = DatabaseUtils.getString("quotes", cursor);
        if (!TextUtils.isEmpty(quotes)) {
            mQuotes = gson.fromJson(quotes, GsonUtils.QUOTE_TYPES);
        }
        // Cleared so that getDate parses the freshly read published string rather than reusing a
        // stale value.
        mDate = null;
        mTeaser = DatabaseUtils.getString("teaser", cursor);
        String audioJson = DatabaseUtils.getString("audio", cursor);
        if (!TextUtils.isEmpty(audioJson)) {
            mAudioList = gson.fromJson(audioJson, GsonUtils.AUDIO_TYPES);
        }
        String videoJson = DatabaseUtils.getString("video", cursor);
        if (!TextUtils.isEmpty(videoJson)) {
            mVideoList = gson.fromJson(videoJson, GsonUtils.POWERGEAR_VIDEO_TYPES);
        }
        String youtubeJson = DatabaseUtils.getString("youtube_video", cursor);
        if (!TextUtils.isEmpty(youtubeJson)) {
            mYoutubeList = gson.fromJson(youtubeJson, GsonUtils.YOUTUBE_VIDEO_TYPES);
        }
    }

    /**
     * Must read in exactly the order writeToParcel writes: seven strings, images, related
     * articles, date, teaser, then five lists. Each list is assigned a new ArrayList before
     * readList fills it, so after unparceling no list field is null even if it was null when
     * written.
     */
    protected Powergear(Parcel in) {
        mId = in.readString();
        mCategoryKey = in.readString();
        mPublished = in.readString();
        mHeader = in.readString();
        mAuthor = in.readString();
        mBodyText = in.readString();
        mWebUrl = in.readString();
        mImages = new ArrayList<Image>();
        in.readList(mImages, Image.class.getClassLoader());
        mRelatedArticles = new ArrayList<Powergear>();
        in.readList(mRelatedArticles, Powergear.class.getClassLoader());
        long date = in.readLong();
        // Only the -1 sentinel maps back to null; for example, a stored value of 0 becomes the
        // epoch date rather than no date.
        mDate = date != -1 ? new Date(date) : null;
        mTeaser = in.readString();
        mFacts = new ArrayList<Fact>();
        in.readList(mFacts, Fact.class.getClassLoader());
        mQuotes = new ArrayList<Quote>();
        in.readList(mQuotes, Quote.class.getClassLoader());
        mAudioList = new ArrayList<Audio>();
        in.readList(mAudioList, Audio.class.getClassLoader());
        mVideoList = new ArrayList<PowergearVideo>();
        in.readList(mVideoList, PowergearVideo.class.getClassLoader());
        mYoutubeList = new ArrayList<YoutubeVideo>();
        in.readList(mYoutubeList, YoutubeVideo.class.getClassLoader());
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

    /**
     * Stores the empty list it creates and returns the field itself, so items a caller adds stay
     * on this object and are written out by getContentValues and writeToParcel.
     */
    @NonNull
    public ArrayList<Image> getImages() {
        if (mImages == null) {
            mImages = new ArrayList<Image>();
        }
        return mImages;
    }

    @NonNull
    public ArrayList<Powergear> getRelatedArticles() {
        if (mRelatedArticles == null) {
            mRelatedArticles = new ArrayList<Powergear>();
        }
        return mRelatedArticles;
    }

    @NonNull
    public ArrayList<Fact> getFacts() {
        if (mFacts == null) {
            mFacts = new ArrayList<Fact>();
        }
        return mFacts;
    }

    @NonNull
    public ArrayList<Quote> getQuotes() {
        if (mQuotes == null) {
            mQuotes = new ArrayList<Quote>();
        }
        return mQuotes;
    }

    /**
     * Parses lazily and caches the result; if mPublished is empty it returns null without parsing,
     * and if parsing yields null the cache stays empty and the next call parses again.
     */
    public Date getDate() {
        if (mDate == null && !TextUtils.isEmpty(mPublished)) {
            mDate = DateUtils.parseDate(mPublished);
        }
        return mDate;
    }

    @Nullable
    public String getTeaser() {
        return mTeaser;
    }

    @Nullable
    public Audio getAudio() {
        // Only the first entry of the audio list is exposed; any further entries are kept but not
        // reachable here.
        return (mAudioList != null && mAudioList.size() > 0) ? mAudioList.get(0) : null;
    }

    @Nullable
    public PowergearVideo getPowergearVideo() {
        return (mVideoList != null && mVideoList.size() > 0) ? mVideoList.get(0) : null;
    }

    @Nullable
    public YoutubeVideo getYoutubeVideo() {
        return (mYoutubeList != null && mYoutubeList.size() > 0) ? mYoutubeList.get(0) : null;
    }

    /**
     * Prefers the article's own video stream and falls back to the YouTube URL only when there is
     * no PowergearVideo. For example, with an empty video list and one YouTube entry it returns
     * that entry's URL; with both present it returns the stream and ignores YouTube; with neither
     * it returns null.
     */
    @Nullable
    public String getStreamUrl() {
        PowergearVideo powergearVideo = getPowergearVideo();
        if (powergearVideo == null) {
            YoutubeVideo youtubeVideo = getYoutubeVideo();
            if (youtubeVideo != null) {
                return youtubeVideo.getUrl();
            }
        } else {
            return powergearVideo.getStream();
        }
        return null;
    }

    @NonNull
    public String getImageUrl() {
        // Returns the first image's URL or an empty string; calling getImages here also replaces a
        // null image list with a stored empty one.
        return !getImages().isEmpty() ? getImages().get(0).getUrl() : "";
    }

    /**
     * Two articles are equal whenever their ids match, whatever their other content, which keeps
     * equals consistent with hashCode for use in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Powergear powergear = (Powergear) o;

        return mId.equals(powergear.mId);

    }

    @Override
    public int hashCode() {
        return mId.hashCode();
    }

    /**
     * Mirrors the Cursor constructor with the same keys. On an instance that already holds data, a
     * list whose key is missing or empty keeps its earlier value rather than being cleared, while
     * scalar fields and mDate are always overwritten.
     */
    public void initFromCursorBundle(Bundle values) {
        Gson gson = GsonUtils.getGson();
        mId = values.getString("power_gear_id");
        mCategoryKey = values.getString("category_id");
        mPublished = values.getString("published");
        mHeader = values.getString("header");
        mAuthor = values.getString("author");
        mBodyText = values.getString("body_text");
        mWebUrl = values.getString("url_web");
        String imagesJson = values.getString("images");
        if (!TextUtils.isEmpty(imagesJson)) {
            mImages = gson.fromJson(imagesJson, GsonUtils.IMAGE_TYPES);
        }
        String relatedNewsJson = values.getString("related_articles");
        if (!TextUtils.isEmpty(relatedNewsJson)) {
            mRelatedArticles = gson.fromJson(relatedNewsJson, GsonUtils.POWERGEAR_TYPES);
        }
        String facts = values.getString("facts");
        if (!TextUtils.isEmpty(facts)) {
            mFacts = gson.fromJson(facts, GsonUtils.FACT_TYPES);
        }
        String quotes = values.getString("quotes");
        if (!TextUtils.isEmpty(quotes)) {
            mQuotes = gson.fromJson(quotes, GsonUtils.QUOTE_TYPES);
        }
        mDate = null;
        mTeaser = values.getString("teaser");
        String audioJson = values.getString("audio");
        if (!TextUtils.isEmpty(audioJson)) {
            mAudioList = gson.fromJson(audioJson, GsonUtils.AUDIO_TYPES);
        }
        String videoJson = values.getString("video");
        if (!TextUtils.isEmpty(videoJson)) {
            mVideoList = gson.fromJson(videoJson, GsonUtils.POWERGEAR_VIDEO_TYPES);
        }
        String youtubeJson = values.getString("youtube_video");
        if (!TextUtils.isEmpty(youtubeJson)) {
            mYoutubeList = gson.fromJson(youtubeJson, GsonUtils.YOUTUBE_VIDEO_TYPES);
        }
    }

    /**
     * Builds a row for the same columns the Cursor constructor reads, plus result_type. Lists that
     * are null or empty are left out entirely, so their columns are not written at all; the Cursor
     * constructor then sees no JSON and the getters return empty lists. mDate is not stored
     * because getDate can rebuild it from published.
     */
    public ContentValues getContentValues(ResultType resultType) {
        ContentValues values = new ContentValues();
        values.put("power_gear_id", mId);
        values.put("category_id", mCategoryKey);
        values.put("published", mPublished);
        values.put("header", mHeader);
        values.put("author", mAuthor);
        values.put("body_text", mBodyText);
        values.put("url_web", mWebUrl);
        // Stored as the enum constant's name, so renaming a ResultType constant changes what this
        // column holds.
        values.put("result_type", resultType.name());
        values.put("teaser", mTeaser);
        Gson gson = GsonUtils.getGson();
        if (mImages != null && !mImages.isEmpty()) {
            String json = gson.toJson(mImages);
            values.put("images", json);
        }
        if (mRelatedArticles != null && !mRelatedArticles.isEmpty()) {
            String json = gson.toJson(mRelatedArticles);
            values.put("related_articles", json);
        }
        if (mFacts != null && !mFacts.isEmpty()) {
            String json = gson.toJson(mFacts);
            values.put("facts", json);
        }
        if (mQuotes != null && !mQuotes.isEmpty()) {
            String json = gson.toJson(mQuotes);
            values.put("quotes", json);
        }
        if (mAudioList != null && !mAudioList.isEmpty()) {
            String json = gson.toJson(mAudioList);
            values.put("audio", json);
        }
        if (mVideoList != null && !mVideoList.isEmpty()) {
            String json = gson.toJson(mVideoList);
            values.put("video", json);
        }
        if (mYoutubeList != null && !mYoutubeList.isEmpty()) {
            String json = gson.toJson(mYoutubeList);
            values.put("youtube_video", json);
        }
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the contract with the Parcel constructor; adding, removing or reordering
     * a write without the same change there misaligns every later read.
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
        dest.writeList(mImages);
        dest.writeList(mRelatedArticles);
        // -1 marks a date that has not been parsed yet, so an unparceled copy without one leaves
        // it to getDate to parse again.
        dest.writeLong(mDate != null ? mDate.getTime() : -1);
        dest.writeString(mTeaser);
        dest.writeList(mFacts);
        dest.writeList(mQuotes);
        dest.writeList(mAudioList);
        dest.writeList(mVideoList);
        dest.writeList(mYoutubeList);
    }

    @SuppressWarnings("unused")
    public static final Creator<Powergear> CREATOR = new Creator<Powergear>() {
        @Override
        public Powergear createFromParcel(Parcel in) {
            return new Powergear(in);
        }

        @Override
        public Powergear[] newArray(int size) {
            return new Powergear[size];
        }
    };

    /**
     * Provides a non-generic class whose elements are fixed to Powergear, usable wherever a plain
     * Class rather than a parameterised type is needed.
     */
    public static class List extends ArrayList<Powergear> {
    }
}
