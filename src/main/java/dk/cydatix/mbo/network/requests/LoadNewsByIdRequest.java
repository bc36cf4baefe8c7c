/*
 * Fetches one news article by id from the Cydatix service, asking for "extended" related content
 * at a given image size. The id and size travel through a Parcel so the request can be saved and
 * rebuilt, and writeToParcel and the Parcel constructor must keep the same field order: id first,
 * then size.
 */
package dk.cydatix.mbo.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.network.Cydatix;

public class LoadNewsByIdRequest extends RetrofitSpiceRequest<News, Cydatix> implements Parcelable {
    private static final String DEFAULT_IMAGE_SIZE = "613x303";
    private static final String RELATED_TYPE = "extended";
    private final String mNewsId;
    /**
     * Starts as "613x303" and changes only through setImageSize or the value read from a Parcel.
     */
    private String mImageSize = DEFAULT_IMAGE_SIZE;

    public LoadNewsByIdRequest(String newsId) {
        super(News.class, Cydatix.class);
        mNewsId = newsId;
    }

    protected LoadNewsByIdRequest(Parcel in) {
        super(News.class, Cydatix.class);
        mNewsId = in.readString();
        mImageSize = in.readString();
    }

    /**
     * Builds the "WIDTHxHEIGHT" form the service takes; for example, 320 and 158 give "320x158".
     */
    public void setImageSize(int width, int height) {
        mImageSize = width + "x" + height;
    }

    @Override
    public News loadDataFromNetwork() throws Exception {
        Cydatix service = getService();
        return service.loadNewsById(mNewsId, RELATED_TYPE, mImageSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //Ensure you are writing in the same type

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNewsId);
        dest.writeString(mImageSize);
    }


    public static final Creator<LoadNewsByIdRequest> CREATOR = new Creator<LoadNewsByIdRequest>() {
        @Override
        public LoadNewsByIdRequest createFromParcel(Parcel in) {
            return new LoadNewsByIdRequest(in);
        }

        @Override
        public LoadNewsByIdRequest[] newArray(int size) {
            return new LoadNewsByIdRequest[size];
        }
    };
}
