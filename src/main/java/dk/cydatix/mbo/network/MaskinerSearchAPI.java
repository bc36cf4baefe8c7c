/*
 * Defines the "/ajax-data" endpoint for machinery search forms. loadSearchForm is synchronous and
 * sends every filter, leaving out the null ones; search returns an Observable that sends only the
 * free-text query.
 */
package dk.cydatix.mbo.network;

import android.support.annotation.Nullable;

import dk.cydatix.mbo.models.machinery.MachinerySearchFormResponse;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface MaskinerSearchAPI {

    /**
     * The parameter keys match those of newMachinesSearch in the main service, so one set of
     * filter values can fetch both the form data and the results.
     */
    @GET("/ajax-data")
    MachinerySearchFormResponse loadSearchForm(@Query("treenode_id") @Nullable String treenodeId,
                                               @Query("location_id") @Nullable String locationId,
                                               @Query("country_id") @Nullable String countryId,
                                               @Query("year") @Nullable String year,
                                               @Query("query") @Nullable String query,
                                               @Query("brand_id") @Nullable String brandId,
                                               @Query("price") @Nullable String price,
                                               @Query("sale_type") @Nullable String saleType,
                                               @Query("created_date") @Nullable String createdDate,
                                               @Query("media_type") @Nullable String mediaType);

    /**
     * Runs the request only when the Observable is subscribed; a null query leaves the parameter
     * out.
     */
    @GET("/ajax-data")
    Observable<MachinerySearchFormResponse> search(@Query("query") @Nullable String query);

}
