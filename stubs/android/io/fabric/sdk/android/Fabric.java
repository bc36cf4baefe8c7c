// Stand-in for Fabric (io.fabric.sdk.android, not served by a registry): starts the given kits; the
// stand-in Crashlytics kit has nothing to start.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
