/*
 * Fetches one page of events from the Cydatix service and mirrors it into the Events
 * content-provider table in a single batch. Page one wipes the table before inserting, and later
 * pages append, so callers refresh with a new request and page further by calling incrementPage
 * before executing again. A null or empty result skips the batch, leaves the stored rows untouched
 * and is returned as is.
 */
package dk.cydatix.mbo.network.requests;

import android.content.ContentProviderOperation;
import android.content.Context;

import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.network.Cydatix;
import dk.cydatix.mbo.provider.DataContract;

import java.util.ArrayList;

public class EventsRequest extends RetrofitSpiceRequest<Event.EventList, Cydatix> {

    /**
     * Page size sent with every load.
     */
    public static final int DEFAULT_COUNT = 20;
    private static final int DEFAULT_PAGE = 1;

    /**
     * Starts at 1, and only incrementPage changes it.
     */
    private int mPage = DEFAULT_PAGE;

    private final Context mAppContext;

    public EventsRequest(final Context ctx) {
        super(Event.EventList.class, Cydatix.class);
        // The application context is kept rather than the caller's context, so the request does
        // not hold on to an activity.
        mAppContext = ctx.getApplicationContext();
    }

    public void incrementPage() {
        mPage += 1;
    }

    @Override
    public Event.EventList loadDataFromNetwork() throws Exception {
        final Cydatix service = getService();

        final Event.EventList events = service.loadEvents(mPage, DEFAULT_COUNT);

        if (events != null && !events.isEmpty()) {
            final ArrayList<ContentProviderOperation> operations = new ArrayList<>(events.size());

            if (mPage == DEFAULT_PAGE) {
                operations.add(ContentProviderOperation.newDelete(DataContract.Events.CONTENT_URI).build());
            }
            for (final Event event : events) {
                operations.add(ContentProviderOperation.newInsert(DataContract.Events.CONTENT_URI).withValues(event.getContentValues()).build());
            }

            mAppContext.getContentResolver().applyBatch(DataContract.AUTHORITY, operations);
        }

        return events;
    }

}
