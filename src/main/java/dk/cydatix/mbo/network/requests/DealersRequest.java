/*
 * Downloads the dealer list and mirrors it into the local dealer table. Storage happens only after
 * setAppContext has been called; otherwise the dealers are just returned.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Dealer;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class DealersRequest extends RetrofitSpiceRequest<Dealer[], Cydatix> {
  private Context mAppContext;

  public DealersRequest() {
    super (Dealer[].class, Cydatix.class);
  }

  public void setAppContext(Context appContext) {
    mAppContext = appContext.getApplicationContext();
  }

  @Override public Dealer[] loadDataFromNetwork() throws Exception {
    final Cydatix service = getService();
    final Dealer[] dealers = service.loadDealers();
    if (mAppContext != null && dealers != null) {
      ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>(dealers.length);
      // The delete has no selection, so it clears every dealer row first. applyBatch runs
      // operations in list order, so the table ends up holding exactly this response: an empty
      // array leaves it empty, and a null response leaves it untouched.
      operations.add(ContentProviderOperation.newDelete(DataContract.Dealer.CONTENT_URI).build());
      for (Dealer d : dealers) {
        operations.add(ContentProviderOperation.newInsert(DataContract.Dealer.CONTENT_URI)
            .withValues(d.getContentValues()).build());
      }
      mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);
    }
    return dealers;
  }
}
