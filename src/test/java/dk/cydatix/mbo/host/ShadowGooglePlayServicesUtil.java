// Stand-in for the device's Google Play services: a phone with them is the app's host, and Robolectric
// has none. This Robolectric shadow of GooglePlayServicesUtil answers that they are there and up to date.
package dk.cydatix.mbo.host;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GooglePlayServicesUtil.class)
public class ShadowGooglePlayServicesUtil {

    @Implementation
    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
