/*
 * Declares the Retrofit service for the app's main content backend. Each method maps to a GET on a
 * path relative to the adapter's endpoint, turns its arguments into query parameters and decodes
 * the JSON reply into the declared return type. Every method except getTraktorTests is synchronous
 * and blocks the calling thread, so callers must run them off the Android main thread. The shared
 * paths "/articles", "/machines" and "/estates" serve different operations depending on
 * result_type and the other parameters sent. Paging mostly uses page and count, while jobs use
 * offset and limit and the search endpoint uses p and rows.
 */
package dk.cydatix.mbo.network;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dk.cydatix.mbo.models.Dealer;
import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.MachinesCategories;
import dk.cydatix.mbo.models.Models;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.Screens;
import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.models.jobs.Job;
import dk.cydatix.mbo.models.SearchField;
import dk.cydatix.mbo.models.licitations.LicitationsResponse;
import dk.cydatix.mbo.models.licitations.LicitationsSearchForm;
import dk.cydatix.mbo.models.response.EstateResponse;
import dk.cydatix.mbo.models.response.EstateSearchFormResponse;
import dk.cydatix.mbo.models.response.LoadSearchFormResponse;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.models.traktortests.TraktorTest;
import dk.cydatix.mbo.network.response.BaseResponse;

import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime from these annotations, so the parameter names in
 * each annotation are the exact keys sent.
 */
public interface Cydatix {

    // -------------------------- OTHER METHODS --------------------------

    /**
     * Load the advertising banner
     * @return Screens
     */
    @GET("/")
    Screens loadAdvertising();

    /**
     * Load the levererendeforhandler data
     *
     * @return response from the server
     */
    @GET("/dealers")
    Dealer[] loadDealers();

    /**
     * Load events from the server
     *
     * @param page   offset pagination, page number
     * @param amount number of rows
     * @return response from the server
     */
    @GET("/events")
    Event.EventList loadEvents(@Query("page") int page,
                               @Query("count") int amount);

    /**
     * Load detailed news information from the server
     *
     * @param id          - cydatix news ID
     * @param relatedType - related type of article to news
     * @param imageSize   - size of related news images
     * @return Detailed information about the news
     */
    @GET("/articles")
    News loadNewsById(@Query("id") String id,
                      @Query("related_type") String relatedType,
                      @Query("imagesize") String imageSize);

    /**
     * Fetches a page of article summaries from the same path as loadNewsById, selected by
     * result_type instead of an id.
     */
    @GET("/articles")
    News.NewsList loadNews(@Query("result_type") String resultType,
                           @Query("related_type") String relatedType,
                           @Query("count") int amount,
                           @Query("page") int page,
                           @Query("imagesize") String imageSize);

    /**
     * Requests a page of staff entries from "/names", with the image size passed as imagesize, as
     * for articles.
     */
    @GET("/names")
    Staff.StaffList loadStaffs(@Query("page") int page,
                               @Query("count") int amount,
                               @Query("imagesize") String imageSize);

    /**
     * Sends the same parameters as loadNews plus the search text as q; Retrofit leaves out a null
     * q, which makes the call identical to loadNews.
     */
    @GET("/articles")
    News.NewsList searchArticles(@Query("result_type") String resultType,
                                 @Query("related_type") String relatedType,
                                 @Query("count") int amount,
                                 @Query("page") int page,
                                 @Query("imagesize") String imageSize,
                                 @Query("q") String query);

    /***********************************************************************************************
     * M A C H I N E R Y
     **********************************************************************************************/

    @GET("/machines")
    Models[] loadModels(@Query("result_type") String resultType,
                        @Query("category") String brandCat,
                        @Query("brand") String id);

    /**
     * Looks up one machine ad by its id sent as "ad", but the reply is decoded as an array, so
     * callers take the entry from the array.
     */
    @GET("/machines")
    Machinery[] loadMachineryById(@Query("ad") String id,
                                  @Query("result_type") String resultType);

    /**
     * The ResultType enum is written into the query in its string form, while the other estate
     * calls take result_type as a plain String.
     */
    @GET("/estates")
    Estate[] getEstateDetails(@Query("result_type") ResultType resultType,
                              @Query("realestate") String id);

    /**
     * On the shared "/estates" path, the result_type value alone decides that this reply is the
     * search form's options.
     */
    @GET("/estates")
    EstateSearchFormResponse getEstateSearchParams(@Query("result_type") String resultType);

    /**
     * Pages the estates of one client, whose identifier goes into the bracketed key
     * search[clientGUID].
     */
    @GET("/estates")
    EstateResponse getEstateByClient(@Query("result_type") String resultType,
                                     @Query("page") int page,
                                     @Query("count") int count,
                                     @Query("search[clientGUID]") String name);

    /**
     * Same paging as getEstateByClient but with no filter beyond result_type.
     */
    @GET("/estates")
    EstateResponse getLatestEstate(@Query("result_type") String resultType,
                                   @Query("page") int page,
                                   @Query("count") int count);

    /**
     * Each map entry becomes one more query parameter after page and count, so keys must already
     * be in the server's form, such as a bracketed search[...] key.
     */
    @GET("/estates")
    EstateResponse searchEstates(@Query("result_type") String resultType,
                                 @Query("page") int page,
                                 @Query("count") int count,
                                 @QueryMap Map<String, String> options);

    /**
     * The fixed search[onlyImages]=true in the path is sent on every call together with page,
     * count and result_type.
     */
    @GET("/machines?search[onlyImages]=true")
    MachinesResponse loadLatestMachines(@Query("page") int page,
                                        @Query("count") int count,
                                        @Query("result_type") String resultType);

    /**
     * @param category   - brand, brandModel
     * @return all machine types
     */
    @GET("/machines")
    MachinesCategories[] loadMachinesCategories(@Query("category") String category);

    /**
     * Each argument fills one search[...] key, several of them server field identifiers with _min,
     * _max or _like suffixes. A null filter is left out of the URL, while onlyImages and page are
     * primitives and always sent.
     */
    @GET("/machines")
    MachinesResponse sendSearchForm(@Query("result_type") String resultType,
                                    @Query("category") String resultTypeMachine,
                                    @Query("search[searchBrand]") String brandGuid,
                                    @Query("search[search_2d66d67d-7186-4235-8ddd-a4e1202987c4_like]") String equipmentGuid,
                                    @Query("search[search_5011aada-34c0-4c06-ab86-cbc67e111038_min]") String minPower,
                                    @Query("search[search_5011aada-34c0-4c06-ab86-cbc67e111038_max]") String maxPower,
                                    @Query("search[search_c65a82d7-f6ab-4d9a-9636-0e7280e3b11e_min]") String minTimeConsumption,
                                    @Query("search[search_c65a82d7-f6ab-4d9a-9636-0e7280e3b11e_max]") String maxTimeConsumption,
                                    @Query("search[currencyGUID]") String currency,
                                    @Query("search[search_47ea4dde-0c1b-4942-926d-4305f08fea42_like]") String hasGPS,
                                    @Query("search[searchType]") String searchType,
                                    @Query("search[dateLimit]") String dateLimit,
                                    @Query("search[countryGUID]") String country,
                                    @Query("search[onlyImages]") boolean onlyImages,
                                    @Query("page") int page);

    /**
     * Response to get extra parameters when search form is loaded
     *
     * @param resultType       - type of response (result_form, result_search)
     * @param resultTypeMachine - type of search (search, search_form)
     * @return collection of extra parameters
     */
    @GET("/machines")
    LoadSearchFormResponse loadSearchForm(@Query("result_type") String resultType,
                                          @Query("category") String resultTypeMachine);

    /**
     * Pages the machines of one dealer, whose id is sent as the location parameter.
     */
    @GET("/machines")
    MachinesResponse loadMachineryByDealer(@Query("result_type") String resultType,
                                           @Query("location") String id,
                                           @Query("page") int page,
                                           @Query("count") int count);

    // -------------------------- JOB MARKET METHODS --------------------------

    /**
     * Load Jobs
     *
     * @param offset pagination offset
     * @param limit  set numbers of object
     * @return Array of Jobs
     */
    @GET("/jobs")
    Job[] getJobs(@Query("offset") int offset,
                  @Query("limit") int limit,
                  @QueryMap Map<String, String> options);

    /**
     * Fetches a single job decoded as one object, unlike the array from getJobs.
     */
    @GET("/jobs")
    Job getJobById(@Query("id") String id);

    /**
     * Uses the same offset, limit and options as getJobs but adds the fixed
     * yform_top-search-form=1 parameter to every request.
     */
    @GET("/jobs?yform_top-search-form=1")
    Job[] sendJobSearchForm(@Query("offset") int offset,
                            @Query("limit") int limit,
                            @QueryMap Map<String, String> options);

    /**
     * Loads the job search form definition as an array of SearchField from "/filters", a path
     * outside "/jobs".
     */
    @GET("/filters")
    SearchField[] getJobSearchForm();

    // -------------------------- LICITATIONS METHODS --------------------------

    @GET("/licitations?result_type=filters")
    LicitationsSearchForm getLicitationsSearchForm();

    /**
     * Each element of selectedLicitations becomes its own repeated post[lics][] parameter, and
     * every entry of selectionMap is added as a further query parameter next to the fixed ones in
     * the path.
     */
    @GET("/licitations?result_type=email&post[key]=YOUR_LICITATIONS_KEY")
    BaseResponse sendLicitations(@QueryMap Map<String, String> selectionMap,
                                 @Query("post[lics][]") List selectedLicitations);

    /**
     * Pages licitations; params adds filters as extra query keys.
     */
    @GET("/licitations")
    LicitationsResponse getLicitationsList(@Query("page") int page,
                                           @Query("count") int count,
                                           @QueryMap Map<String, String> params);


    /**
     * Returns at once, and Retrofit later calls success or failure on the Callback with the parsed
     * list, on the Android main thread by default.
     */
    @GET("/traktortests")
    void getTraktorTests(Callback<List<TraktorTest>> result);

    // -----------------------------  NEW SEARCH -------------------------------------

    @GET("/solr/search")
    MachinesResponse newMachinesSearch(@Query("result_type") @NonNull String resultType,
                                       @Query("treenode_id") @Nullable String treenodeId,
                                       @Query("location_id") @Nullable String locationId,
                                       @Query("country_id") @Nullable String countryId,
                                       @Query("year") @Nullable String year,
                                       @Query("query") @Nullable String query,
                                       @Query("brand_id") @Nullable String brandId,
                                       @Query("price") @Nullable String price,
                                       @Query("sale_type") @Nullable String saleType,
                                       @Query("created_date") @Nullable String createdDate,
                                       @Query("media_type") @Nullable String mediaType,
                                       @Query("rows") int rows,
                                       @Query("p") int page,
                                       @Query("sort") @Nullable String sortValue);
}
