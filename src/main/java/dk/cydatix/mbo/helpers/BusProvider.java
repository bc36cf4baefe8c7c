package dk.cydatix.mbo.helpers;

import com.squareup.otto.Bus;

/**
 * The one Otto event bus of the app. Events are posted and received on the main thread.
 */
public final class BusProvider {

    private static final Bus BUS = new Bus();

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
