/*
 * Downloads up to 100 gallery entries from the Maskinstationer API and replaces the
 * MaskinstationerGallery table with them in one batch: a delete of every row, then one insert per
 * entry. A null or empty response skips the batch, so the previous rows survive an empty load. The
 * list is returned whether or not it was stored.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.maskinstationer.Gallery;
import dk.cydatix.mbo.network.MaskinstationerAPI;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class GalleryRequest extends RetrofitSpiceRequest<Gallery.GalleryList, MaskinstationerAPI> {

    /**
     * Item limit passed to loadGallery; this request has no paging.
     */
    public static final int DEFAULT_COUNT = 100;

    private Context mAppContext;

    public GalleryRequest(final Context ctx) {
        super(Gallery.GalleryList.class, MaskinstationerAPI.class);
        mAppContext = ctx.getApplicationContext();
    }

    @Override
    public Gallery.GalleryList loadDataFromNetwork() throws Exception {
        final MaskinstationerAPI service = getService();

        final Gallery.GalleryList gallery = service.loadGallery(DEFAULT_COUNT);

        if (gallery != null && !gallery.isEmpty()) {

            final ArrayList<ContentProviderOperation> operations = new ArrayList<>(gallery.size());

            // The delete comes first in the batch, so the inserts that follow form the complete
            // new table.
            operations.add(ContentProviderOperation.newDelete(DataContract.MaskinstationerGallery.CONTENT_URI).build());

            for (final Gallery galleryItem : gallery) {
                operations.add(ContentProviderOperation.newInsert(DataContract.MaskinstationerGallery.CONTENT_URI).withValues(galleryItem.getContentValues()).build());
            }

            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);
        }

        return gallery;
    }
}
