package dk.cydatix.mbo.network;

import android.support.annotation.Nullable;

import dk.cydatix.mbo.models.response.MachinesResponse;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

/**
 * Featured and latest listings, plus query suggestions. The featured and latest calls share a
 * path, differ only in the fixed flag, and block the calling thread. suggestion returns an
 * Observable instead.
 */
public interface MaskinerSearchSuggestionAPI {

    /**
     *
     * @param p page number
     * @param rows number of items
     */
    @GET("/search?result_type=search&featured=1")
    MachinesResponse searchFeaturedMachines(@Query("p") int p,
                                            @Query("rows") int rows);

    /**
     *
     * @param p page number
     * @param rows number of items
     */
    @GET("/search?result_type=search&latest=1")
    MachinesResponse searchLatestMachines(@Query("p") int p,
                                            @Query("rows") int rows);

    /**
     * Load Machine Search suggestion by given query
     * @param query search query
     * @return  suggestion
     */
    @GET("/suggest")
    Observable<List<String>> suggestion(@Query("q") @Nullable String query);
}
