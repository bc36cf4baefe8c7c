/*
 * Fetches the task list from MaskinstationerAPI and returns it unchanged, with no paging, no
 * parcelling and no local storage.
 */
package dk.cydatix.mbo.network.requests.maskinstationer;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.maskinstationer.TasksList;
import dk.cydatix.mbo.network.MaskinstationerAPI;

public class TasksListRequest extends RetrofitSpiceRequest<TasksList, MaskinstationerAPI> {

    public TasksListRequest() {
        super(TasksList.class, MaskinstationerAPI.class);
    }

    @Override
    public TasksList loadDataFromNetwork() throws Exception {
        MaskinstationerAPI api = getService();
        return api.loadTasksList();
    }
}
