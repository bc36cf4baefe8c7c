/*
 * Loads advertising screens as XML from a URL given at construction. setService discards the
 * service it is handed and builds its own Retrofit client for that URL with the XML converter.
 * loadDataFromNetwork then calls the advertising endpoint on that host.
 */
package dk.cydatix.mbo.network.requests;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Screens;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.network.converters.SimpleXMLConverter;

import retrofit.RestAdapter;

public class AdvertisingUrlRequest extends RetrofitSpiceRequest<Screens, Cydatix> {
  private final String mAdvertisingUrl;

  public AdvertisingUrlRequest(String advertisingUrl) {
    super(Screens.class, Cydatix.class);
    mAdvertisingUrl = advertisingUrl;
  }

  @Override public void setService(Cydatix service) {
    RestAdapter restAdapter = new RestAdapter.Builder()
        .setEndpoint(mAdvertisingUrl)
        .setConverter(new SimpleXMLConverter())
        .build();
    super.setService(restAdapter.create(Cydatix.class));
  }

  @Override public Screens loadDataFromNetwork() throws Exception {
    return getService().loadAdvertising();
  }
}
