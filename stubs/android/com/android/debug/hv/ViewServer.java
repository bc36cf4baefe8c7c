// Stand-in for ViewServer (com.android.debug.hv, the Hierarchy Viewer server for release builds; not
// served by a registry). Only reached when CydaTixApp.isViewServerEnabled(); it serves nothing.
package com.android.debug.hv;

import android.app.Activity;
import android.content.Context;

public class ViewServer {

    private static final ViewServer INSTANCE = new ViewServer();

    public static ViewServer get(Context context) {
        return INSTANCE;
    }

    public void addWindow(Activity activity) {
    }

    public void removeWindow(Activity activity) {
    }

    public void setFocusedWindow(Activity activity) {
    }
}
