/*
 * Fetches the detailed record of one machine by id and writes it over the cached machinery row
 * with the same id. It returns the machine, or null when the service sends back nothing.
 */
package dk.cydatix.mbo.network.requests;

import android.content.Context;
import android.support.annotation.Nullable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

public class MachineryByIdRequest extends RetrofitSpiceRequest<Machinery, Cydatix> {
    private final String mId;
    private final Context mAppContext;

    public MachineryByIdRequest(Context ctx, String id) {
        super(Machinery.class, Cydatix.class);
        mId = id;
        // Keeps the application context rather than the passed one, so the request holds no
        // reference to the caller's component.
        mAppContext = ctx.getApplicationContext();
    }

    @Nullable
    @Override
    public Machinery loadDataFromNetwork() throws Exception {
        Cydatix service = getService();
        Machinery[] result = service.loadMachineryById(mId, ResultType.details.name());

        Machinery machine;
        if (result != null && result.length > 0) {
            machine = result[0];
            // Set before getContentValues so that the detailed flag is part of the values written
            // to the row.
            machine.setDetailed(true);
            mAppContext.getContentResolver().update(DataContract.Machinery.CONTENT_URI, machine.getContentValues(),
                    "machinery_id = ? ", new String[]{mId});
        } else {
            machine = null;
        }

        return machine;
    }
}
