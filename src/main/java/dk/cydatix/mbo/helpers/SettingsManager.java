/*
 * Reads and writes app settings in one private SharedPreferences file: the image cache flag,
 * tutorial and vote state, push registration data and the list style. Getters read the stored
 * values at once. Setters other than setImageCacheCleared only stage their change in one shared
 * editor, and commitUpdates writes all staged changes synchronously. Until that call, getters
 * still return the old values.
 */
package dk.cydatix.mbo.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import dk.cydatix.mbo.BuildConfig;
import dk.cydatix.mbo.utils.VoteUtils;

public class SettingsManager {

    private static final String PREF_NAME = "cydatix";

    private static final String KEY_IMAGE_CACHE_CLEARED = "settings.image_cache_cleared";
    private static final String KEY_LAST_VOTE_DATE = "settings.last_vote_date";
    private static final String KEY_LAST_VOTE_APP_VERSION = "settings.last_vote_app_version";
    private static final String KEY_GCM_REG_ID = "settings.gcm_reg_id";
    private static final String KEY_GCM_APP_VERSION = "settings.gcm_app_version";
    private static final String KEY_GCM_ENABLED = "settings.gcm_enabled";
    private static final String KEY_NEW_TUTORIAL_SHOWN = "settings.new_tutorial_shown";
    private static final String KEY_SHOW_SMALL_LIST_VIEW = "settings.show_small_list_view";
    private static final String KEY_VOTE_STATE = "settings.vote_state";

    private final SharedPreferences preferences;
    /**
     * One editor for the whole object, so edits from different setters pile up until they are
     * committed or applied.
     */
    private final SharedPreferences.Editor editor;

    public SettingsManager(Context context) {
        // Uses the application context, so the object holds no reference to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean isImageCacheCleared() {
        return preferences.getBoolean(KEY_IMAGE_CACHE_CLEARED, false);
    }

    public void setImageCacheCleared(boolean isCleared) {
        editor.putBoolean(KEY_IMAGE_CACHE_CLEARED, isCleared);
        // apply() writes in the background and also saves any change that other setters had left
        // staged in the shared editor.
        editor.apply();
    }

    public void setTutorialShown() {
        // Stores the current version code instead of a flag, so a newer build can show the
        // tutorial again.
        editor.putInt(KEY_NEW_TUTORIAL_SHOWN, BuildConfig.VERSION_CODE);
    }

    public boolean isTutorialShown() {
        int previousVersionCode = preferences.getInt(KEY_NEW_TUTORIAL_SHOWN, 0);
        // A stored value of 0 means never shown; with VERSION_CODE 441, a stored 441 gives true
        // and a stored 440 gives false.
        return previousVersionCode != 0 && previousVersionCode >= BuildConfig.VERSION_CODE;
    }

    public long getLastVoteDate() {
        // -1 means no vote date has been stored.
        return preferences.getLong(KEY_LAST_VOTE_DATE, -1);
    }

    public void setLastVoteDate(long lastVoteDate) {
        editor.putLong(KEY_LAST_VOTE_DATE, lastVoteDate);
    }

    public int getLastVoteAppVersion() {
        return preferences.getInt(KEY_LAST_VOTE_APP_VERSION, -1);
    }

    public void setLastVoteAppVersion(int buildVersion) {
        editor.putInt(KEY_LAST_VOTE_APP_VERSION, buildVersion);
    }

    public VoteUtils.VoteState getVoteState() {
        // NONE is the default; a stored name that matches no VoteState constant makes valueOf
        // throw IllegalArgumentException.
        return VoteUtils.VoteState.valueOf(preferences.getString(KEY_VOTE_STATE, VoteUtils.VoteState.NONE.name()));
    }

    public void setVoteState(VoteUtils.VoteState state) {
        editor.putString(KEY_VOTE_STATE, state.name());
    }

    @Nullable
    public String getGcmRegId() {
        return preferences.getString(KEY_GCM_REG_ID, null);
    }

    public void setGcmRegId(@Nullable String regId) {
        editor.putString(KEY_GCM_REG_ID, regId);
    }

    public int getGcmAppVersion() {
        return preferences.getInt(KEY_GCM_APP_VERSION, -1);
    }

    public void setGcmAppVersion(int appVersion) {
        editor.putInt(KEY_GCM_APP_VERSION, appVersion);
    }

    public void resetGcmAppVersion() {
        // Stores -1, the same value getGcmAppVersion returns when nothing is stored, once the
        // change is committed.
        editor.putInt(KEY_GCM_APP_VERSION, -1);
    }

    public void setShowSmallListView(boolean showSmallListView) {
        editor.putBoolean(KEY_SHOW_SMALL_LIST_VIEW, showSmallListView);
    }

    public boolean isShowSmallListView() {
        return preferences.getBoolean(KEY_SHOW_SMALL_LIST_VIEW, false);
    }

    public boolean isGcmEnabled() {
        // Defaults to true, so push stays enabled until it is turned off and committed.
        return preferences.getBoolean(KEY_GCM_ENABLED, true);
    }

    public void setGcmEnabled(boolean isEnabled) {
        editor.putBoolean(KEY_GCM_ENABLED, isEnabled);
    }

    public void clear() {
        // Only stages the removal of all keys; the file is emptied when commitUpdates runs or when
        // setImageCacheCleared applies the editor.
        editor.clear();
    }

    public void commitUpdates() {
        // commit() writes on the calling thread, unlike the apply() in setImageCacheCleared.
        editor.commit();
    }
}
