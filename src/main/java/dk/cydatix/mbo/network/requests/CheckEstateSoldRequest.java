/*
 * Fetches an estate's details by id and, when the server returns none, replaces the images stored
 * for the matching favorite estate with a single placeholder image. The fetched array is returned
 * either way, so the caller still sees null or empty when nothing came back.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;

public class CheckEstateSoldRequest extends RetrofitSpiceRequest<Estate[], Cydatix>{
  private final Context mAppContext;

  private final String mId;

  public CheckEstateSoldRequest(Context context, String estateId) {
    super(Estate[].class, Cydatix.class);
    mId = estateId;
    mAppContext = context.getApplicationContext();
  }

  @Override public Estate[] loadDataFromNetwork() throws Exception {
    final Cydatix service = getService();
    Estate[] data = service.getEstateDetails(ResultType.details, mId);
    if (data == null || data.length == 0) {
      ArrayList<Image> images = new ArrayList<Image>(1);
      images.add(new Image("", "drawable://" + R.drawable.no_image));
      final Gson gson = GsonUtils.getGson();
      ContentValues values = new ContentValues();
      values.put("images", gson.toJson(images));
      // The provider update is skipped when no application context was captured.
      if (mAppContext != null) {
        mAppContext.getContentResolver().update(DataContract.FavoriteEstate.CONTENT_URI, values,
            "estate_id = ? ",
            new String[]{mId});
      }
    }
    return data;
  }
}
