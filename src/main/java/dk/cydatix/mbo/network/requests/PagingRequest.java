/*
 * Contract for requests that page through results, can be parcelled and copied, and take an app
 * context for caching.
 */
package dk.cydatix.mbo.network.requests;

import android.content.Context;
import android.os.Parcelable;

public interface PagingRequest extends Parcelable, Cloneable {
    void nextPage();

    void previousPage();

    void resetPage();

    void setAppContext(Context ctx);

    PagingRequest clone();

    String getUrl(Context ctx);
}
