/*
 * Defines the "/powergear" video endpoint, where one path serves paged listing, text search and
 * lookup by id, told apart by the parameters sent.
 */
package dk.cydatix.mbo.network;

import dk.cydatix.mbo.models.powergear.Powergear;

import retrofit.http.GET;
import retrofit.http.Query;

public interface PowergearAPI {

    @GET("/powergear")
    Powergear.List loadPowergearVideo(@Query("related_type") String type,
                                      @Query("result_type") String resultType,
                                      @Query("count") int count,
                                      @Query("page") int page);

    /**
     * Adds search_type and the q text to the listing parameters and sends result_type first;
     * paging still uses count and page.
     */
    @GET("/powergear")
    Powergear.List searchPowergearVideo(@Query("result_type") String resultType,
                                        @Query("related_type") String type,
                                        @Query("search_type") String resultTypeSearch,
                                        @Query("q") String query,
                                        @Query("count") int count,
                                        @Query("page") int page);

    /**
     * Decodes a single Powergear object rather than the list type of the other two calls.
     */
    @GET("/powergear")
    Powergear getPowergearById(@Query("id") String id,
                               @Query("related_type") String related_type);
}
