/*
 * Defines the station and news endpoints under "/api": region and task lists, a filtered and paged
 * station search, station galleries with single-station details, and news lists and articles. All
 * calls are synchronous and block the calling thread.
 */
package dk.cydatix.mbo.network;

import android.support.annotation.Nullable;

import dk.cydatix.mbo.models.maskinstationer.Gallery;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.models.maskinstationer.Regions;
import dk.cydatix.mbo.models.maskinstationer.TasksList;
import dk.cydatix.mbo.models.response.MaskinstationNewsListResponse;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface MaskinstationerAPI {

    @GET("/api/controls/regions")
    Regions loadNewsRegions();

    @GET("/api/controls/tasks")
    TasksList loadTasksList();

    /**
     * Each entry of tasks becomes its own tasks[] parameter. searchQuery, zipFrom and zipTo are
     * nullable and dropped from the URL when null, so a zip range can be given with one bound
     * alone.
     */
    @GET("/api/stations")
    MaskinstationNewsListResponse loadNewsFilters(@Query("region_id") String region,
                                                  @Query("tasks[]") List<String> tasks,
                                                  @Nullable @Query("search_query") String searchQuery,
                                                  @Nullable @Query("zip_from") Integer zipFrom,
                                                  @Nullable @Query("zip_to") Integer zipTo,
                                                  @Query("limit") int limit,
                                                  @Query("page") int page);

    @GET("/api/stations/pics")
    Gallery.GalleryList loadGallery(@Query("limit") int limit);

    /**
     * The id fills the {id} path segment, URL-encoded by Retrofit, instead of a query parameter.
     */
    @GET("/api/stations/{id}")
    GalleryDetails loadGalleryDetails(@Path("id") String queryId);

    /**
     * The fixed related_type=extended is sent on every call, and limit sets the page size.
     */
    @GET("/api/news?related_type=extended")
    News.NewsList loadNews(@Query("page") int page,
                           @Query("limit") int amount);

    /**
     * Same paging and related_type as loadNews, on the "mostread" sub-path.
     */
    @GET("/api/news/mostread?related_type=extended")
    News.NewsList loadMostReadNews(@Query("page") int page,
                                   @Query("limit") int amount);

    /**
     * Sends the zip text as search_query, with results always sorted by name through the fixed
     * sort parameter.
     */
    @GET("/api/stations?sort=name")
    MaskinstationNewsListResponse loadNewsByZipCode(@Query("search_query") String zip,
                                                    @Query("limit") int amount,
                                                    @Query("page") int page);

    @GET("/api/news/{id}")
    News loadNewsDetails(@Path("id") String queryId);

}
