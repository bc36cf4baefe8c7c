/*
 * Fetches detailed records for a list of machine ids, making one service call per id in list order
 * and keeping the first entry of each reply.
 */
package dk.cydatix.mbo.network.requests;

import android.support.annotation.Nullable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.Cydatix;

import java.util.List;

public class MachineryByIdsRequest extends RetrofitSpiceRequest<Machinery.MachineryList, Cydatix> {
    private final List<String> mIds;

    public MachineryByIdsRequest(List<String> ids) {
        super(Machinery.MachineryList.class, Cydatix.class);
        mIds = ids;
    }

    @Nullable
    @Override
    public Machinery.MachineryList loadDataFromNetwork() throws Exception {
        Machinery.MachineryList list = new Machinery.MachineryList();

        // A null or empty id list returns an empty list without calling the service.
        if (mIds != null && !mIds.isEmpty()) {
            Cydatix service = getService();

            for (String id : mIds) {
                Machinery[] arr = service.loadMachineryById(id, ResultType.details.name());

                if (arr == null || arr.length == 0) {
                    // A single id with no result makes the whole answer null and stops the loop,
                    // so callers get either every machine or none.
                    list = null;
                    break;
                } else {
                    list.add(arr[0]);
                }
            }
        }

        return list;
    }
}
