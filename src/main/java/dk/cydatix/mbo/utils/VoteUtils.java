package dk.cydatix.mbo.utils;

import android.content.Context;

import dk.cydatix.mbo.BuildConfig;
import dk.cydatix.mbo.helpers.SettingsManager;

import java.util.Calendar;

public class VoteUtils {

    public static enum VoteState {
        RATE,
        LATER,
        NOT_WANT,
        NONE
    }
    

    public static final int NEXT_VOTE_DAY_PERIOD = 5;

    /**
     * Check if need show vote dialog.
     * @param context Context from which we check vote dialog.
     * @return True, if need to show vote dialog. Otherwise false.
     */
    public static boolean isShowVoteDialog(Context context) {
        SettingsManager sm = new SettingsManager(context);
        long mLastVoteDate = sm.getLastVoteDate();
        int mLastAppVersion = sm.getLastVoteAppVersion();
        VoteState mVoteState = sm.getVoteState();

        // RATE and LATER wait five days after the stored date. RATE also needs a stored version
        // below the current one. NOT_WANT reappears whenever the stored version differs from it.
        switch (mVoteState) {
            case RATE:
                return nextVoteDayExpire(mLastVoteDate) && mLastAppVersion < BuildConfig.VERSION_CODE;
            case LATER:
                return nextVoteDayExpire(mLastVoteDate);
            case NOT_WANT:
                return mLastAppVersion != BuildConfig.VERSION_CODE;
            default:
                // set vote state to first install
                sm.setLastVoteAppVersion(BuildConfig.VERSION_CODE);
                sm.setLastVoteDate(System.currentTimeMillis());
                sm.setVoteState(VoteState.LATER);
                sm.commitUpdates();
                return false;
        }
    }

    /**
     * Updates vote state.
     * @param newVoteState The new state to store.
     */
    public static void updateVoteState(Context context, VoteState newVoteState) {
        SettingsManager sm = new SettingsManager(context);
        // Every state change stamps the current version code and the current time.
        sm.setLastVoteAppVersion(BuildConfig.VERSION_CODE);
        sm.setLastVoteDate(System.currentTimeMillis());
        sm.setVoteState(newVoteState);
        sm.commitUpdates();
    }

    /**
     * Check if its time to show vote dialog next time.
     *
     * @param lastVoteDate Last time when vote dialog was shown
     * @return True, if its time. Otherwise - false.
     */
    public static boolean nextVoteDayExpire(long lastVoteDate) {
        Calendar currTime = Calendar.getInstance();
        Calendar nextVoteDate = Calendar.getInstance();
        nextVoteDate.setTimeInMillis(lastVoteDate);
        // DAY_OF_YEAR addition rolls over into the next year. A date of 0 lands five days after
        // the epoch, so the result is true.
        nextVoteDate.add(Calendar.DAY_OF_YEAR, NEXT_VOTE_DAY_PERIOD);

        // Strictly after: a vote at 10:00 on day 1 matches only after 10:00 on day 6.
        return currTime.after(nextVoteDate);
    }
}
