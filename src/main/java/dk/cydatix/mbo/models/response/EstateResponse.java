/*
 * Holds one page of estate search results parsed by Gson: a status, the total hit count, this
 * page's count and offset, and the estates under data. As a Parcelable it writes the three numbers
 * after the status, then a presence byte before the list. The private constructor reads them back
 * in that order.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.estate.Estate;

import java.util.ArrayList;

public class EstateResponse implements Parcelable {
    @SerializedName("status")
    private String mStatus;

    @SerializedName("total_count")
    private int mTotalCount;

    @SerializedName("count")
    private int mCount;

    @SerializedName("offset")
    private int mOffset;

    @SerializedName("data")
    private ArrayList<Estate> mData;

    public EstateResponse() {
    }

    public String getStatus() {
        return mStatus;
    }

    public int getTotalCount() {
        return mTotalCount;
    }

    public int getCount() {
        return mCount;
    }

    public int getOffset() {
        return mOffset;
    }

    /**
     * May return null when the JSON had no data key or the parcel carried the absent marker.
     */
    public ArrayList<Estate> getData() {
        return mData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mStatus);
        dest.writeInt(this.mTotalCount);
        dest.writeInt(this.mCount);
        dest.writeInt(this.mOffset);
        // A 0 byte marks a null list and a 1 byte marks a present one, so the reader restores null
        // rather than an empty list.
        if (this.mData == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(this.mData);
        }
    }

    private EstateResponse(Parcel in) {
        this.mStatus = in.readString();
        this.mTotalCount = in.readInt();
        this.mCount = in.readInt();
        this.mOffset = in.readInt();
        // Only byte 0x01 creates a list. Any other value leaves data null, mirroring the writer.
        if (in.readByte() == 0x01) {
            this.mData = new ArrayList<>();
            in.readList(this.mData, Machinery.class.getClassLoader());
        } else {
            this.mData = null;
        }
    }

    public static Parcelable.Creator<EstateResponse> CREATOR = new Parcelable.Creator<EstateResponse>() {
        @Override
        public EstateResponse createFromParcel(Parcel source) {
            return new EstateResponse(source);
        }

        @Override
        public EstateResponse[] newArray(int size) {
            return new EstateResponse[size];
        }
    };
}
