package dk.cydatix.mbo.network;

import dk.cydatix.mbo.R;

/**
 * Runs the Powergear video requests on the main API, R.string.server_url (where PowerGearRequest
 * also builds its addresses). Parses with the same Gson adapters as RetrofitSpiceService.
 */
public class PowerGearService extends RetrofitSpiceService {

    @Override
    protected String getServerUrl() {
        return getString(R.string.server_url);
    }
}
