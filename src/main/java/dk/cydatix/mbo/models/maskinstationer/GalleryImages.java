/*
 * Models one gallery image as a URL and a caption, which Gson fills from JSON. It is Parcelable so
 * GalleryDetails can write and restore its lists of these images.
 */
package dk.cydatix.mbo.models.maskinstationer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class GalleryImages
        implements Parcelable  {
    @SerializedName("url")
    private String mUrl;
    @SerializedName("caption")
    private String mCaption;

    public GalleryImages() { }

    /**
     * Reads the url before the caption, mirroring writeToParcel. Changing that order in only one
     * place would swap the two values.
     */
    protected GalleryImages(Parcel in) {
        this.mUrl = in.readString();
        this.mCaption = in.readString();
    }

    public String getUrl() {
        return mUrl;
    }

    public String getCaption() {
        return mCaption;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mUrl);
        dest.writeString(this.mCaption);
    }

    /**
     * GalleryDetails passes this creator to createTypedArrayList to rebuild each image list from a
     * parcel.
     */
    public static final Creator<GalleryImages> CREATOR = new Creator<GalleryImages>() {
        @Override
        public GalleryImages createFromParcel(Parcel source) {
            return new GalleryImages(source);
        }

        @Override
        public GalleryImages[] newArray(int size) {
            return new GalleryImages[size];
        }
    };

}
