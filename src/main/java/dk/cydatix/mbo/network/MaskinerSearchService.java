package dk.cydatix.mbo.network;

import dk.cydatix.mbo.R;

/**
 * Runs the machinery search form requests (/ajax-data) on R.string.maskiner_search_url, the base
 * MachinerySearchFormFragment uses for the same API. Parses with the same Gson adapters as
 * RetrofitSpiceService.
 */
public class MaskinerSearchService extends RetrofitSpiceService {

    @Override
    protected String getServerUrl() {
        return getString(R.string.maskiner_search_url);
    }
}
