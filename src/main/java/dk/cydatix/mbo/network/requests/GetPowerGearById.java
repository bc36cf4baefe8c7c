/*
 * Fetches one Powergear item by id from the Powergear API and returns it without local storage. It
 * always asks for the extended related data, named through the RelatedType enum.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.RelatedType;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.network.PowergearAPI;

public class GetPowerGearById extends RetrofitSpiceRequest<Powergear, PowergearAPI> {

    private static final String RELATED_TYPE = "extended";
    private static final String DEVICE_TYPE = "android";
    private final String mPowerGearId;
    private final String mImageSize;

    public GetPowerGearById(final String id, final int cropWidth, final int cropHeight) {
        super(Powergear.class, PowergearAPI.class);
        mPowerGearId = id;
        // Formatted as width x height; for example, 300 and 200 give "300x200".
        mImageSize = cropWidth + "x" + cropHeight;
    }

    @Override
    public Powergear loadDataFromNetwork() throws Exception {
        final PowergearAPI service = getService();

        return service.getPowergearById(mPowerGearId, RelatedType.extended.name());
    }

}
