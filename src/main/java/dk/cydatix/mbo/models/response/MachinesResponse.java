/*
 * Holds one page of machinery results parsed by Gson: status, total hit count, this page's count
 * and offset, and the machines under data. It is parcelled as the status, the three numbers, then
 * a presence byte and the list, and the protected constructor reads these in the same order. It is
 * also nested inside the home screen bundle.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.models.Machinery;

import java.util.ArrayList;

public class MachinesResponse implements Parcelable {
    @SerializedName("status")
    private String mStatus;

    @SerializedName("total_count")
    private int mTotalCount;

    @SerializedName("count")
    private int mCount;

    @SerializedName("offset")
    private int mOffset;

    @SerializedName("data")
    private ArrayList<Machinery> mData;

    public MachinesResponse() {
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
     * May be null when data was missing from the JSON or marked absent in the parcel.
     */
    public ArrayList<Machinery> getData() {
        return mData;
    }

    protected MachinesResponse(Parcel in) {
        mStatus = in.readString();
        mTotalCount = in.readInt();
        mCount = in.readInt();
        mOffset = in.readInt();
        if (in.readByte() == 0x01) {
            mData = new ArrayList<>();
            in.readList(mData, Machinery.class.getClassLoader());
        } else {
            mData = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mStatus);
        dest.writeInt(mTotalCount);
        dest.writeInt(mCount);
        dest.writeInt(mOffset);
        // Byte 0 stands for a null list and byte 1 for a list that follows, which lets the reader
        // tell null from empty.
        if (mData == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mData);
        }
    }

    public static final Parcelable.Creator<MachinesResponse> CREATOR = new Parcelable.Creator<MachinesResponse>() {
        @Override
        public MachinesResponse createFromParcel(Parcel in) {
            return new MachinesResponse(in);
        }

        @Override
        public MachinesResponse[] newArray(int size) {
            return new MachinesResponse[size];
        }
    };
}
