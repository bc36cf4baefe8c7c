/*
 * Represents a node in a tree of machine categories, with an id, a name, the ad count as text and
 * child categories of the same type. It is filled by Gson and passed between Android components as
 * a Parcel. Children are written recursively through writeList, and a presence byte keeps a null
 * child list distinct from an empty one. The name also selects a drawable for the category icon.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.R;

import java.util.ArrayList;

public class MachinesCategories implements Parcelable, Cloneable {
    @SerializedName("id")
    private String mId;
    @SerializedName("name")
    private String mName;
    @SerializedName("adCount")
    private String mAdCount;
    @SerializedName("children")
    private ArrayList<MachinesCategories> mChildren;

    public MachinesCategories() {

    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getAdCount() {
        return mAdCount;
    }

    public ArrayList<MachinesCategories> getChildren() {
        return mChildren;
    }

    public int getIconResId() {
        return getIconResId(getName());
    }

    /**
     * Compares the name, ignoring case, against six fixed category names and returns the matching
     * drawable id, or 0 when none matches. name must be non-null because equalsIgnoreCase is
     * called on it.
     */
    public static int getIconResId(String name) {
        int res = 0;
        if (name.equalsIgnoreCase("Entreprenørmaskiner")) {
            res = R.drawable.ic_search_entrepre;
        } else if (name.equalsIgnoreCase("Have/park-maskiner")) {
            res = R.drawable.ic_search_havepark;
        } else if (name.equalsIgnoreCase("Industri")) {
            res = R.drawable.ic_search_industri;
        } else if (name.equalsIgnoreCase("Landbrugsmaskiner")) {
            res = R.drawable.ic_search_landbrugs;
        } else if (name.equalsIgnoreCase("Skovbrugsmaskiner")) {
            res = R.drawable.ic_search_skovbrug;
        } else if (name.equalsIgnoreCase("Transport")) {
            res = R.drawable.ic_search_transport;
        }

        return res;
    }

    /**
     * Makes a shallow copy. The child list is shared, so adding or removing children through the
     * copy also changes the original.
     */
    @Override
    public Object clone() {
        MachinesCategories obj = new MachinesCategories();
        obj.mId = mId;
        obj.mName = mName;
        obj.mAdCount = mAdCount;
        obj.mChildren = mChildren;
        return obj;
    }

    /**
     * Reads in the order writeToParcel writes. The byte 0x01 means a child list follows; any other
     * value leaves mChildren null.
     */
    protected MachinesCategories(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mAdCount = in.readString();
        if (in.readByte() == 0x01) {
            mChildren = new ArrayList<>();
            in.readList(mChildren, MachinesCategories.class.getClassLoader());
        } else {
            mChildren = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mAdCount);
        if (mChildren == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mChildren);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MachinesCategories> CREATOR = new Parcelable.Creator<MachinesCategories>() {
        @Override
        public MachinesCategories createFromParcel(Parcel in) {
            return new MachinesCategories(in);
        }

        @Override
        public MachinesCategories[] newArray(int size) {
            return new MachinesCategories[size];
        }
    };
}
