/*
 * Models one job listing and moves it between four forms. Gson fills the fields named in
 * @SerializedName from JSON, and initFromCursor and initFromBundle fill them from snake_case
 * database columns. getContentValues writes those same columns back, and the Parcel constructor
 * and writeToParcel carry the object between Android components. The database and bundle paths
 * share one key set, with job_id holding the id, so a row written by getContentValues reads back
 * through initFromCursor. fullContent travels only through the parcel, while the result type is
 * kept as its enum name in both storage and parcels.
 */
package dk.cydatix.mbo.models.jobs;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.utils.DatabaseUtils;

public class Job implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("companyName")
    private String companyName;

    @SerializedName("category")
    private String category;

    @SerializedName("region")
    private String region;

    @SerializedName("workingTime")
    private String workingTime;

    @SerializedName("created")
    private String created;

    @SerializedName("updated")
    private String updated;

    @SerializedName("url")
    private String url;

    @SerializedName("logoUrl")
    private String logoUrl;

    /**
     * Not among the database or bundle keys, so a Job rebuilt by initFromCursor or initFromBundle
     * has it null until setFullContent is called; the parcel does carry it.
     */
    private String fullContent;

    /**
     * Kept as the enum name outside memory and left null when no type is known, which the parcel
     * marks with a 0 flag byte and getContentValues marks by omitting result_type.
     */
    private ResultType mResultType;

    /**
     * Android calls this to rebuild Job objects and arrays from a parcel, going through the
     * private Parcel constructor.
     */
    public static Parcelable.Creator<Job> CREATOR = new Creator<Job>() {
        @Override
        public Job createFromParcel(Parcel source) {
            return new Job(source);
        }

        @Override
        public Job[] newArray(int size) {
            return new Job[size];
        }
    };

    public Job() {
    }

    public Job(Cursor cursor) {
        initFromCursor(cursor);
    }

    /**
     * Reads in exactly the order writeToParcel writes: eleven strings, a flag byte, the result
     * type name only when the flag is 1, then fullContent. A change to either side must be made on
     * the other too.
     */
    private Job(Parcel parcel) {
        id = parcel.readString();
        title = parcel.readString();
        content = parcel.readString();
        companyName = parcel.readString();
        category = parcel.readString();
        region = parcel.readString();
        workingTime = parcel.readString();
        created = parcel.readString();
        updated = parcel.readString();
        url = parcel.readString();
        logoUrl = parcel.readString();

        byte hasResultType = parcel.readByte();
        if (hasResultType == 1) {
            // valueOf throws IllegalArgumentException if the name matches no ResultType constant.
            mResultType = ResultType.valueOf(parcel.readString());
        }

        fullContent = parcel.readString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCategory() {
        return category;
    }

    public String getRegion() {
        return region;
    }

    public String getWorkingTime() {
        return workingTime;
    }

    public String getCreated() {
        return created;
    }

    public String getUpdated() {
        return updated;
    }

    public String getUrl() {
        return url;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getFullContent() {
        return fullContent;
    }

    public void setFullContent(String fullContent) {
        this.fullContent = fullContent;
    }

    public void setResultType(ResultType resultType) {
        mResultType = resultType;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    /**
     * Puts the id into JOB_URL_PATTERN at %s, so an id of 123 makes the URL end in /123; a null id
     * gives the text null there.
     */
    public String getJobUrl() {
        return String.format(JOB_URL_PATTERN, getId());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses the same keys as the database columns. Every plain field is overwritten, with null when
     * its key is absent, but a missing or empty result_type leaves mResultType as it was.
     */
    public void initFromBundle(Bundle values) {
        id = values.getString("job_id");
        title = values.getString("title");
        content = values.getString("content");
        companyName = values.getString("company_name");
        category = values.getString("category");
        region = values.getString("region");
        workingTime = values.getString("working_time");
        created = values.getString("created");
        updated = values.getString("updated");
        url = values.getString("url");
        logoUrl = values.getString("logo_url");

        String resultTypeStr = values.getString("result_type");
        if (!TextUtils.isEmpty(resultTypeStr)) {
            mResultType = ResultType.valueOf(resultTypeStr);
        }
    }

    /**
     * Each column is looked up by name through DatabaseUtils.getString. As with the bundle, an
     * empty or null result_type keeps the current mResultType, which is null for a new Job.
     */
    public void initFromCursor(Cursor cursor) {
        id = DatabaseUtils.getString("job_id", cursor);
        title = DatabaseUtils.getString("title", cursor);
        content = DatabaseUtils.getString("content", cursor);
        companyName = DatabaseUtils.getString("company_name", cursor);
        category = DatabaseUtils.getString("category", cursor);
        region = DatabaseUtils.getString("region", cursor);
        workingTime = DatabaseUtils.getString("working_time", cursor);
        created = DatabaseUtils.getString("created", cursor);
        updated = DatabaseUtils.getString("updated", cursor);
        url = DatabaseUtils.getString("url", cursor);
        logoUrl = DatabaseUtils.getString("logo_url", cursor);

        String resultTypeStr = DatabaseUtils.getString("result_type", cursor);
        if (!TextUtils.isEmpty(resultTypeStr)) {
            mResultType = ResultType.valueOf(resultTypeStr);
        }
    }

    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("job_id", id);
        values.put("title", title);
        values.put("content", content);
        values.put("company_name", companyName);
        values.put("category", category);
        values.put("region", region);
        values.put("working_time", workingTime);
        values.put("created", created);
        values.put("updated", updated);
        values.put("url", url);
        values.put("logo_url", logoUrl);

        // Leaving result_type out of the values means an insert or update writes nothing to that
        // column rather than null.
        if (mResultType != null) {
            values.put("result_type", mResultType.name());
        }

        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(companyName);
        dest.writeString(category);
        dest.writeString(region);
        dest.writeString(workingTime);
        dest.writeString(created);
        dest.writeString(updated);
        dest.writeString(url);
        dest.writeString(logoUrl);

        // The flag byte lets the reader tell an absent result type from a present one, because the
        // enum itself is sent only as its name string.
        if (mResultType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(mResultType.name());
        }

        dest.writeString(fullContent);
    }

    private static final String JOB_URL_PATTERN = "http://www.jobportal.example/job/ansoeg/%s";
}
