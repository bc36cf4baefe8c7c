package dk.cydatix.mbo.network;

import dk.cydatix.mbo.R;

/**
 * Runs the job requests (/jobs, /filters) of the Cydatix interface on the job portal,
 * R.string.jobs_server_url. Parses with the same Gson adapters as RetrofitSpiceService.
 */
public class JobService extends RetrofitSpiceService {

    @Override
    protected String getServerUrl() {
        return getString(R.string.jobs_server_url);
    }
}
