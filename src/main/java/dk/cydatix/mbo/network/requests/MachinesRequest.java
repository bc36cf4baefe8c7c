/*
 * Fetches the machine category list from the Cydatix service, passing the optional category
 * through unchanged, so a null category reaches the service as null.
 */
package dk.cydatix.mbo.network.requests;

import android.support.annotation.Nullable;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.MachinesCategories;
import dk.cydatix.mbo.network.Cydatix;

public class MachinesRequest extends RetrofitSpiceRequest<MachinesCategories[], Cydatix> {
    private String category;

    public MachinesRequest(@Nullable String category) {
        super(MachinesCategories[].class, Cydatix.class);
        this.category = category;
    }

    @Override
    public MachinesCategories[] loadDataFromNetwork() throws Exception {
        Cydatix service = getService();
        return service.loadMachinesCategories(category);
    }
}
