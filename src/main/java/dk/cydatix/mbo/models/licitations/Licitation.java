/*
 * Models one licitation: a sag_id, an identnr and a list of DataInfo entries, plus a result type
 * kept only locally. From JSON, Gson fills the three annotated fields. For storage the list
 * becomes a single JSON text column through GsonUtils, and the Cursor constructor and
 * initFromCursorBundle parse it back with GsonUtils.DATA_INFO_TYPES. getContentValues and
 * getSavedContentValues build database rows, the second without result_type, and the Parcel
 * constructor mirrors writeToParcel.
 */
package dk.cydatix.mbo.models.licitations;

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

import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.utils.DatabaseUtils;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;

public class Licitation implements Parcelable {

    @SerializedName("sag_id")
    private String mSagId;

    @SerializedName("identnr")
    private String mIdentnr;

    @SerializedName("data")
    private ArrayList<DataInfo> mData;

    private ResultType mResultType;

    @Nullable
    public String getSagId() {
        return mSagId;
    }

    @Nullable
    public String getIdentnr() {
        return mIdentnr;
    }

    /**
     * Never returns null: a missing list is replaced by a new empty one kept in mData, so a later
     * getContentValues writes data as [].
     */
    @NonNull
    public ArrayList<DataInfo> getData() {
        if (mData == null) {
            mData = new ArrayList<>();
        }

        return mData;
    }

    public ResultType getResultType() {
        return mResultType;
    }

    public void setResultType(ResultType resultType) {
        mResultType = resultType;
    }

    public Licitation() {
    }

    public Licitation(Cursor cursor) {
        mSagId = DatabaseUtils.getString("sag_id", cursor);
        mIdentnr = DatabaseUtils.getString("identnr", cursor);

        String data = DatabaseUtils.getString("data", cursor);
        if (!TextUtils.isEmpty(data)) {
            Gson gson = GsonUtils.getGson();
            mData = gson.fromJson(data, GsonUtils.DATA_INFO_TYPES);
        }

        // result_type is read only when the cursor has that column, so this constructor also
        // accepts cursors that lack it; an empty value leaves mResultType null.
        if (cursor.getColumnIndex("result_type") != -1) {
            String resultType = DatabaseUtils.getString("result_type", cursor);
            if (!TextUtils.isEmpty(resultType)) {
                mResultType = ResultType.valueOf(resultType);
            }
        }
    }

    /**
     * Reads the same keys as the Cursor constructor but from a Bundle; a missing or empty data or
     * result_type value leaves that field unchanged.
     */
    public void initFromCursorBundle(Bundle values) {
        mSagId = values.getString("sag_id");
        mIdentnr = values.getString("identnr");

        String data = values.getString("data");

        if (!TextUtils.isEmpty(data)) {
            Gson gson = GsonUtils.getGson();
            mData = gson.fromJson(data, GsonUtils.DATA_INFO_TYPES);
        }

        String resultType = values.getString("result_type");
        if (!TextUtils.isEmpty(resultType)) {
            mResultType = ResultType.valueOf(resultType);
        }
    }

    public ContentValues getContentValues() {
        Gson gson = GsonUtils.getGson();

        ContentValues values = new ContentValues();
        values.put("sag_id", mSagId);
        values.put("identnr", mIdentnr);

        if (mData != null) {
            values.put("data", gson.toJson(mData));
        }

        if (mResultType != null) {
            values.put("result_type", mResultType.name());
        }

        return values;
    }

    /**
     * Same row as getContentValues but without result_type, so writing it never touches that
     * column.
     */
    public ContentValues getSavedContentValues() {
        Gson gson = GsonUtils.getGson();

        ContentValues values = new ContentValues();
        values.put("sag_id", mSagId);
        values.put("identnr", mIdentnr);

        if (mData != null) {
            values.put("data", gson.toJson(mData));
        }

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSagId);
        dest.writeString(this.mIdentnr);
        // writeList writes a null list as a length of -1, which readList turns into no entries, so
        // null data comes back from a parcel as an empty list.
        dest.writeList(this.mData);

        if (mResultType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeString(mResultType.name());
        }
    }

    /**
     * Must read in the order writeToParcel writes: sag_id, identnr, the data list, the flag byte
     * and, when the flag is 1, the result type name. The DataInfo class loader lets readList
     * rebuild the list entries.
     */
    protected Licitation(Parcel in) {
        this.mSagId = in.readString();
        this.mIdentnr = in.readString();
        this.mData = new ArrayList<>();
        in.readList(this.mData, DataInfo.class.getClassLoader());

        byte hasResultType = in.readByte();
        if (hasResultType == 1) {
            mResultType = ResultType.valueOf(in.readString());
        }
    }

    public static final Creator<Licitation> CREATOR = new Creator<Licitation>() {
        @Override
        public Licitation createFromParcel(Parcel source) {
            return new Licitation(source);
        }

        @Override
        public Licitation[] newArray(int size) {
            return new Licitation[size];
        }
    };
}
