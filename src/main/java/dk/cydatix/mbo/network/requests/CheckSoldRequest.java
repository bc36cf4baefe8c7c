/*
 * Looks up a machinery item by id with the details result type. If nothing comes back, the images
 * of the matching favorite machinery row are swapped for one placeholder image. The server's array
 * is returned unchanged, whether it is null, empty or filled.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentValues;
import android.content.Context;

import com.google.gson.Gson;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.utils.GsonUtils;

import java.util.ArrayList;

public class CheckSoldRequest extends RetrofitSpiceRequest<Machinery[], Cydatix> {
  private final Context mAppContext;
  private final String mId;

  public CheckSoldRequest(Context context, String machineryId) {
    super(Machinery[].class, Cydatix.class);
    mId = machineryId;
    mAppContext = context.getApplicationContext();
  }

  @Override public Machinery[] loadDataFromNetwork() throws Exception {
    final Cydatix service = getService();
    Machinery[] data = service.loadMachineryById(mId, ResultType.details.name());
    if (data == null ||data.length == 0) {
      ArrayList<Image> images = new ArrayList<Image>(1);
      images.add(new Image("", "drawable://" + R.drawable.no_image));
      final Gson gson = GsonUtils.getGson();
      ContentValues values = new ContentValues();
      values.put("images", gson.toJson(images));
      if (mAppContext != null) {
        mAppContext.getContentResolver().update(DataContract.FavoriteMachinery.CONTENT_URI, values,
            "machinery_id = ? ",
            new String[]{mId});
      }
    }
    return data;
  }
}
