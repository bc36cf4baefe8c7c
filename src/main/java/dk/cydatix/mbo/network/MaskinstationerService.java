package dk.cydatix.mbo.network;

import dk.cydatix.mbo.R;

/**
 * Runs the machine station requests (news, stations, gallery) on
 * R.string.maskinstationer_server_url. Parses with the same Gson adapters as RetrofitSpiceService.
 */
public class MaskinstationerService extends RetrofitSpiceService {

    @Override
    protected String getServerUrl() {
        return getString(R.string.maskinstationer_server_url);
    }
}
