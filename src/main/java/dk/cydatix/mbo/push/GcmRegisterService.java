/*
 * Keeps the device's GCM registration in step with the push setting and the app build, on the
 * IntentService worker thread. When push is enabled and Google Play services report success, it
 * registers with GCM if the stored id is missing or was saved by another build, retrying with
 * growing delays. It then reports the id to the push server through a Retrofit PushServer. The
 * registration id and build version are stored together in SettingsManager. They are cleared
 * together when push is turned off or the server call fails, so the next run registers again.
 */
package dk.cydatix.mbo.push;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import dk.cydatix.mbo.BuildConfig;
import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.SettingsManager;
import dk.cydatix.mbo.network.PushServer;
import dk.cydatix.mbo.utils.L;

import java.io.IOException;

import retrofit.RestAdapter;

public class GcmRegisterService extends IntentService {

    private static final String TAG = "GcmRegisterService";
    private static final String DEVICE_TYPE = "android";

    /**
     * Caps the number of registration attempts. DEFAULT_RETRY_DELAY is in milliseconds and is
     * doubled before each wait.
     */
    private static final int RETRY_MAX_COUNT = 10;
    private static final int DEFAULT_RETRY_DELAY = 1000;

    private SettingsManager mSettingsManager;

    public GcmRegisterService() {
        super("GcmRegisterService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSettingsManager = new SettingsManager(this);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // With push disabled, GCM is unregistered and the stored id and version are cleared.
        if (mSettingsManager.isGcmEnabled()) {
            if (checkPlayServices()) {
                // check for GCM registration ID
                if (isGcmRegIdInvalid()) {
                    int retryCount = 0;
                    int retryDelay = DEFAULT_RETRY_DELAY;
                    // Waits after failures are 2000 ms, then 4000, 8000 and so on. A wait also
                    // follows the tenth failure, and that one is 1000 × 2^10 = 1,024,000 ms. An
                    // interrupt only cuts the current wait short; the loop keeps going.
                    while (retryCount < RETRY_MAX_COUNT) {
                        if (retrieveGCMRegId()) {
                            break;
                        }
                        retryCount++;
                        retryDelay *= 2;
                        try {
                            Thread.sleep(retryDelay);
                        } catch (InterruptedException e) {
                            L.e(TAG, "", e);
                        }
                    }
                }

                // send information to our server
                if (!isGcmRegIdInvalid()) {
                    sendRegIdToBackend();
                }
            }
        } else {
            unregisterGCM();
            mSettingsManager.setGcmRegId(null);
            mSettingsManager.setGcmAppVersion(-1);
            mSettingsManager.commitUpdates();
        }
    }


    /**
     * Returns true only when GCM hands back a non-empty id. That id is saved with the current
     * VERSION_CODE, so isGcmRegIdInvalid passes afterwards. Any exception is reported and counts
     * as a failed attempt.
     */
    private boolean retrieveGCMRegId() {
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String regId = gcm.register(getString(R.string.config_sender_id));

            if (!TextUtils.isEmpty(regId)) {
                mSettingsManager.setGcmRegId(regId);
                mSettingsManager.setGcmAppVersion(BuildConfig.VERSION_CODE);
                mSettingsManager.commitUpdates();
                return true;
            }
        } catch (IOException ex) {
            L.e(TAG, "Can't register to GCM", ex);
            L.sendToCrashlytics(TAG, "retrieveGCMRegId(); " + ex);
        } catch (Throwable e) {
            L.sendToCrashlytics(TAG, "retrieveGCMRegId(); " + e);
        }
        return false;
    }

    private void unregisterGCM() {
        try {
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            gcm.unregister();
        } catch (IOException ex) {
            L.e(TAG, "Can't unregister GCM", ex);
            L.sendToCrashlytics(TAG, "Can't unregister GCM;" + ex);
        }
    }

    /**
     * Builds a new RestAdapter on each call against the configured push server URL, and makes the
     * call synchronously on this worker thread. On any failure it clears the stored id and version
     * so the next start registers from scratch.
     */
    private void sendRegIdToBackend() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getString(R.string.push_server_url))
                .build();

        PushServer pushServer = restAdapter.create(PushServer.class);
        try {
            pushServer.registerDevice(getString(R.string.push_application_code), mSettingsManager.getGcmRegId(), DEVICE_TYPE);
            L.i(TAG, "Application successful registered on GCM.");
        } catch (Throwable thr) {
            L.e(TAG, "Can't register device on out server.", thr);
            mSettingsManager.setGcmRegId(null);
            mSettingsManager.setGcmAppVersion(-1);
            mSettingsManager.commitUpdates();
        }
    }

    /**
     * True when no id is stored or the id was saved by a different build. An app update changes
     * VERSION_CODE and so forces a new registration.
     */
    private boolean isGcmRegIdInvalid() {
        return TextUtils.isEmpty(mSettingsManager.getGcmRegId()) || mSettingsManager.getGcmAppVersion() != BuildConfig.VERSION_CODE;
    }

    /**
     * Only a SUCCESS result counts. Any other status skips registration without prompting the
     * user.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

}
