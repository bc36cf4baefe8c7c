package dk.cydatix.mbo.network.requests;

import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

public class EstateByIdRequest extends RetrofitSpiceRequest<Estate, Cydatix>{
  private final Context mAppContext;
  private final String mEstateId;


  public EstateByIdRequest(Context context, String estateId) {
    super(Estate.class, Cydatix.class);
    mEstateId = estateId;
    mAppContext = context.getApplicationContext();
  }

  @Override public Estate loadDataFromNetwork() throws Exception {
    Cydatix service = getService();
    Estate[] estates = service.getEstateDetails(ResultType.details, mEstateId);
    Estate estate = null;
    // Only the first element is used; any further estates in the array are ignored.
    if (estates != null && estates.length > 0) {
      estate = estates[0];
      estate.setDetailed(true);

      // Only the row whose estate_id matches is updated, now marked detailed. If no row matches,
      // nothing is inserted.
      mAppContext.getContentResolver().update(DataContract.Estate.CONTENT_URI, estate.getContentValues(),
          "estate_id = ? ", new String[]{mEstateId});
    }
    return estate;
  }
}
