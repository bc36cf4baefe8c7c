/*
 * Bundles the data for a home screen: breaking and popular news lists, an optional event list, a
 * staff list and an optional machines reply, all fixed at construction. Unlike the Gson models
 * beside it, the caller builds it from separately fetched parts, and it is only parcelled.
 * writeToParcel stores the four lists and then the machines reply, and the Parcel constructor
 * reads them back in that same order.
 */
package dk.cydatix.mbo.models.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.Staff;

public class HomeResponse implements Parcelable {

    private final News.NewsList mBreakingNewsList;
    private final News.NewsList mPopularNewsList;
    private final @Nullable
    Event.EventList mEventList;
    private final Staff.StaffList mStaffList;
    private final @Nullable
    MachinesResponse mMachinesResponse;

    public HomeResponse(News.NewsList breakingNewsList, News.NewsList popularNewsList, @Nullable Event.EventList eventList, Staff.StaffList staffList, @Nullable MachinesResponse machinesResponse) {
        mBreakingNewsList = breakingNewsList;
        mPopularNewsList = popularNewsList;
        mEventList = eventList;
        mStaffList = staffList;
        mMachinesResponse = machinesResponse;
    }

    public News.NewsList getBreakingNewsList() {
        return mBreakingNewsList;
    }

    public @Nullable
    Event.EventList getEventList() {
        return mEventList;
    }

    public Staff.StaffList getStaffList() {
        return mStaffList;
    }

    public News.NewsList getPopularNewsList() {
        return mPopularNewsList;
    }

    public @Nullable
    MachinesResponse getMachinesResponse() {
        return mMachinesResponse;
    }

    /**
     * Creates a new list object for each of the four lists and lets readList fill it, so these
     * fields are non-null after unparcelling even where the original event list was null. The
     * machines reply is read last and may come back null.
     */
    protected HomeResponse(Parcel p) {
        mBreakingNewsList = new News.NewsList();
        p.readList(mBreakingNewsList, News.class.getClassLoader());
        mPopularNewsList = new News.NewsList();
        p.readList(mPopularNewsList, News.class.getClassLoader());
        mEventList = new Event.EventList();
        p.readList(mEventList, Event.class.getClassLoader());
        mStaffList = new Staff.StaffList();
        p.readList(mStaffList, Staff.class.getClassLoader());
        mMachinesResponse = p.readParcelable(MachinesResponse.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mBreakingNewsList);
        dest.writeList(mPopularNewsList);
        dest.writeList(mEventList);
        dest.writeList(mStaffList);
        // Passes the caller's flags on to the nested reply.
        dest.writeParcelable(mMachinesResponse, flags);
    }

    public static final Creator<HomeResponse> CREATOR = new Creator<HomeResponse>() {
        @Override
        public HomeResponse createFromParcel(Parcel in) {
            return new HomeResponse(in);
        }

        @Override
        public HomeResponse[] newArray(int size) {
            return new HomeResponse[size];
        }
    };
}
