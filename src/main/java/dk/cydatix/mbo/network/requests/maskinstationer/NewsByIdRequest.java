/*
 * Fetches the details of one news item by its id and returns them without storing anything
 * locally. The request is Parcelable and carries only that id.
 */
package dk.cydatix.mbo.network.requests.maskinstationer;

import android.os.Parcel;
import android.os.Parcelable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.network.MaskinstationerAPI;

public class NewsByIdRequest extends RetrofitSpiceRequest<News, MaskinstationerAPI> implements Parcelable {

    private final String mNewsId;

    public NewsByIdRequest(String newsId) {
        super(News.class, MaskinstationerAPI.class);
        mNewsId = newsId;
    }

    /**
     * Reads back the single id that writeToParcel writes.
     */
    protected NewsByIdRequest(Parcel parcel) {
        super(News.class, MaskinstationerAPI.class);
        mNewsId = parcel.readString();
    }

    @Override
    public News loadDataFromNetwork() throws Exception {
        MaskinstationerAPI service = getService();
        // Returns the API result as is; unlike the list requests, nothing goes into the content
        // provider.
        return service.loadNewsDetails(mNewsId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mNewsId);
    }

    public static final Creator<NewsByIdRequest> CREATOR = new Creator<NewsByIdRequest>() {
        @Override
        public NewsByIdRequest createFromParcel(Parcel in) {
            return new NewsByIdRequest(in);
        }

        @Override
        public NewsByIdRequest[] newArray(int size) {
            return new NewsByIdRequest[size];
        }
    };
}
