/*
 * Describes one search input: its id, type and label, optional minimum and maximum bounds, the
 * chosen predefined value and the list of options. The annotated fields are filled from JSON and
 * the rest through setters. It travels through a Parcel, where the option list is preceded by a
 * presence byte so that null comes back as null.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SearchField implements Parcelable {
    @SerializedName("id")
    private String mId;
    @SerializedName("type")
    private String mType;
    @SerializedName("label")
    private String mLabel;
    @SerializedName("valueMin")
    private String mValueMin;
    @SerializedName("valueMax")
    private String mValueMax;
    private PredefinedValues mPredefinedValue;
    private ArrayList<PredefinedValues> mPredefinedValues;

    public SearchField() {}

    public String getId( ) {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getLabel() {
        return mLabel;
    }

    public String getValueMin() {
        return mValueMin;
    }

    public String getValueMax() {
        return mValueMax;
    }

    public void setValueMin(String valueMin) {
        mValueMin = valueMin;
    }

    public void setValueMax( final String valueMax ) {
        mValueMax = valueMax;
    }

    public PredefinedValues getPredefinedValue() {
        return mPredefinedValue;
    }

    public ArrayList<PredefinedValues> getPredefinedValues() {
        return mPredefinedValues;
    }

    public void setPredefinedValue(PredefinedValues predefinedValue) {
        mPredefinedValue = predefinedValue;
    }

    public void setPredefinedValues(ArrayList<PredefinedValues> predefinedValues) {
        mPredefinedValues = predefinedValues;
    }

    /**
     * Reads fields in the order writeToParcel writes them. readValue returns the PredefinedValues
     * that writeValue stored, or null when null was written. A 0x01 byte means a list follows; any
     * other byte restores null.
     */
    protected SearchField(Parcel in) {
        mId = in.readString();
        mType = in.readString();
        mLabel = in.readString();
        mValueMin = in.readString();
        mValueMax = in.readString();
        mPredefinedValue = (PredefinedValues) in.readValue(PredefinedValues.class.getClassLoader());
        if (in.readByte() == 0x01) {
            mPredefinedValues = new ArrayList<>();
            in.readList(mPredefinedValues, PredefinedValues.class.getClassLoader());
        } else {
            mPredefinedValues = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mType);
        dest.writeString(mLabel);
        dest.writeString(mValueMin);
        dest.writeString(mValueMax);
        dest.writeValue(mPredefinedValue);
        // The marker byte records whether a list follows, so the reader can tell a null list from
        // an empty one.
        if (mPredefinedValues == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(mPredefinedValues);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SearchField> CREATOR = new Parcelable.Creator<SearchField>() {
        @Override
        public SearchField createFromParcel(Parcel in) {
            return new SearchField(in);
        }

        @Override
        public SearchField[] newArray(int size) {
            return new SearchField[size];
        }
    };
}
