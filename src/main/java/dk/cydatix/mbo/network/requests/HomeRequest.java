/*
 * Builds the home screen data. It loads breaking news, popular news and a page of staff entries
 * from the Cydatix service, and when all three come back non-empty it replaces the HomeNews,
 * HomeEvents and HomeStaffs tables in one batch. The featured machinery table is cleared in its
 * own batch before that check. Events and featured machinery are returned as null. setAppContext
 * must be called before execution, since both batches use the stored context; counts and image
 * size can be tuned beforehand with the setters.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.models.response.HomeResponse;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomeRequest extends RetrofitSpiceRequest<HomeResponse, Cydatix> {

    /**
     * Upper bound on the breaking news rows stored, applied even when setBreakingNewsCount
     * requested more.
     */
    private static final int DEFAULT_BREAKING_NEWS_COUNT = 18;
    private static final int DEFAULT_POPULAR_NEWS_COUNT = 10;
    private static final int DEFAULT_ADVERTISING_NEWS_COUNT = 10;
    private static final int DEFAULT_STAFF_NEWS_COUNT = 5;
    private static final int DEFAULT_FEATURED_MACHINERY_COUNT = 5;
    private static final String ZONE_ID_1 = "1";
    private static final String ZONE_ID_2 = "2";
    private static final String ZONE_ID_3 = "3";
    private static final String DEFAULT_IMAGE_SIZE = "613x303";
    private static final String RELATED_TYPE = "extended";
    private static final int DEFAULT_EVENT_COUNT = 5;
    private static final int DEFAULT_PAGE = 1;

    /**
     * Size string passed to loadNews and loadStaffs, in the form width x height.
     */
    private String mNewsImageSize = DEFAULT_IMAGE_SIZE;
    private Context mAppContext;

    private int mBreakingNewsCount = DEFAULT_BREAKING_NEWS_COUNT;
    private int mPopularNewsCount = DEFAULT_POPULAR_NEWS_COUNT;

    public HomeRequest() {
        super(HomeResponse.class, Cydatix.class);
    }

    /**
     * Example: 613 and 303 give the default "613x303".
     */
    public void setNewsImageSize(final int width, final int height) {
        mNewsImageSize = width + "x" + height;
    }

    public void setAppContext(final Context ctx) {
        mAppContext = ctx.getApplicationContext();
    }

    public void setBreakingNewsCount(final int breakingNewsCount) {
        mBreakingNewsCount = breakingNewsCount;
    }

    public void setPopularNewsCount(final int popularNewsCount) {
        mPopularNewsCount = popularNewsCount;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public HomeResponse loadDataFromNetwork() throws Exception {
        final Cydatix service = getService();

        // Both news lists use page 1 and the extended related type; they differ only in result
        // type and count.
        final News.NewsList breaking = service.loadNews(ResultType.breaking.name(), RELATED_TYPE, mBreakingNewsCount, DEFAULT_PAGE, mNewsImageSize);
        final News.NewsList popular = service.loadNews(ResultType.popular.name(), RELATED_TYPE, mPopularNewsCount, DEFAULT_PAGE, mNewsImageSize);

        // Events are not loaded here; the home events table is only cleared
        final boolean updateEvents = false;
        final Event.EventList events = null;

        // Staff uses its fixed count of 5, which no setter changes.
        final Staff.StaffList staffs = service.loadStaffs(DEFAULT_PAGE, DEFAULT_STAFF_NEWS_COUNT, mNewsImageSize);

        final MachinesResponse featuredMachinery = null;
        // Runs before the empty check below, so the featured machinery table is emptied on every
        // load, even when no news is stored.
        updateFeaturedMachinery(featuredMachinery);

        // If any list is null or empty, nothing is written to the news, events or staff tables and
        // their previous rows stay; the lists are still returned as loaded.
        if (breaking == null || breaking.isEmpty() || popular == null || popular.isEmpty() || staffs == null || staffs.isEmpty()) {

            return new HomeResponse(breaking, popular, events, staffs, featuredMachinery);

        } else {

            final ArrayList<ContentProviderOperation> operations = new ArrayList<>(breaking.size());

            // The deletes come before the inserts, so the tables hold only this load.
            operations.add(ContentProviderOperation.newDelete(DataContract.HomeNews.CONTENT_URI).build());
            operations.add(ContentProviderOperation.newDelete(DataContract.HomeEvents.CONTENT_URI).build());
            operations.add(ContentProviderOperation.newDelete(DataContract.HomeStaffs.CONTENT_URI).build());

            // Breaking news is capped. With setBreakingNewsCount(25) and 25 results, only the
            // first 18 are stored, yet all 25 are returned in the response. Popular news has no
            // such cap.
            for (News news : breaking.subList(0, Math.min(breaking.size(), DEFAULT_BREAKING_NEWS_COUNT))) {
                operations.add(ContentProviderOperation.newInsert(DataContract.HomeNews.CONTENT_URI)
                        .withValues(news.getContentValues(ResultType.breaking.name())).build());
            }

            for (News news : popular) {
                operations.add(ContentProviderOperation.newInsert(DataContract.HomeNews.CONTENT_URI)
                        .withValues(news.getContentValues(ResultType.popular.name())).build());
            }

            if (updateEvents) {
                for (Event event : events) {
                    operations.add(ContentProviderOperation.newInsert(DataContract.HomeEvents.CONTENT_URI)
                            .withValues(event.getContentValues()).build());
                }
            }

            for (Staff staff : staffs) {
                operations.add(ContentProviderOperation.newInsert(DataContract.HomeStaffs.CONTENT_URI)
                        .withValues(staff.getContentValues()).build());
            }

            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);

            return new HomeResponse(breaking, popular, events, staffs, featuredMachinery);
        }
    }

    /**
     * Replaces the HomeFeaturedMachinery table with a delete followed by one insert per machine,
     * each tagged as featured. With a null or zero-count response, only the delete runs.
     */
    private void updateFeaturedMachinery(@Nullable final MachinesResponse machinesResponse) throws RemoteException, OperationApplicationException {
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        operations.add(ContentProviderOperation.newDelete(DataContract.HomeFeaturedMachinery.CONTENT_URI).build());

        if (machinesResponse != null && machinesResponse.getCount() > 0) {
            for (final Machinery machinery : machinesResponse.getData()) {
                machinery.setResultType(ResultType.featured);
                operations.add(ContentProviderOperation.newInsert(DataContract.HomeFeaturedMachinery.CONTENT_URI)
                        .withValues(machinery.getContentValues())
                        .build());
            }
        }

        mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);
    }

    @Nullable
    private static News findNewsWithZoneId(@Nullable final List<News> news, @NonNull final String zoneId) {
        if (news != null && !news.isEmpty()) {
            final Iterator<News> iterator = news.iterator();
            while (iterator.hasNext()) {
                final News newsElement = iterator.next();
                if (TextUtils.equals(newsElement.getAdvertisingZone(), zoneId)) {
                    return newsElement;
                }
            }
        }

        return null;
    }

}
