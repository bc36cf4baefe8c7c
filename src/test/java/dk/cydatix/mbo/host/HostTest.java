package dk.cydatix.mbo.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.SpiceRequest;
import com.octo.android.robospice.request.listener.RequestListener;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import dk.cydatix.mbo.standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device's part for tests and the start under Robolectric: the stand-in server behind the JVM's http proxy
 * setting (so the app's .example hosts reach it), the manifest's permissions granted, every SpiceService of the
 * manifest bound for real, Google Play services present, and a bounded wait that idles the main looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGooglePlayServicesUtil.class)
public abstract class HostTest {

    private static final long TIMEOUT_MS = 20000;
    private static StandInServer sServer;
    private static final List<Service> sServices = new ArrayList<>();

    protected Application mApp;

    /** The one stand-in server of this JVM, started on a free loopback port. */
    public static synchronized StandInServer server() throws Exception {
        if (sServer == null) {
            sServer = StandInServer.start(0, new File("stubs/server/data"));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(sServer.getPort()));
        }
        return sServer;
    }

    @Before
    public void setUpHost() throws Exception {
        server().setFailing(null);
        mApp = RuntimeEnvironment.getApplication();
        host(mApp);
    }

    /** Grants the requested permissions and lets bindService reach a real instance of each spice service. */
    @SuppressWarnings("unchecked")
    public static void host(Application app) throws Exception {
        server();
        // The services of the previous test (and application) end here.
        for (Service service : sServices) {
            service.onDestroy();
        }
        sServices.clear();
        ShadowApplication shadow = shadowOf(app);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS | PackageManager.GET_SERVICES);
        if (info.requestedPermissions != null) {
            shadow.grantPermissions(info.requestedPermissions);
        }
        for (ServiceInfo serviceInfo : info.services) {
            Class<?> cls;
            try {
                cls = Class.forName(serviceInfo.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (SpiceService.class.isAssignableFrom(cls)) {
                Service service = Robolectric.setupService((Class<? extends Service>) cls);
                sServices.add(service);
                Intent intent = new Intent(app, cls);
                shadow.setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls),
                        service.onBind(intent));
            }
        }
    }

    /** Idles the main looper until the condition holds; fails after the time bound. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs the request through a SpiceManager of the given service, as the screens do, and waits for its answer. */
    protected <T> Outcome<T> run(Class<? extends SpiceService> service, SpiceRequest<T> request) throws Exception {
        final Outcome<T> outcome = new Outcome<>();
        SpiceManager manager = new SpiceManager(service);
        manager.start(mApp);
        manager.execute(request, new RequestListener<T>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                outcome.mError = e;
                outcome.mDone = true;
            }

            @Override
            public void onRequestSuccess(T result) {
                outcome.mResult = result;
                outcome.mDone = true;
            }
        });
        await(request.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return outcome.mDone;
            }
        });
        manager.shouldStop();
        return outcome;
    }

    /** Like run, and fails on a request failure. */
    protected <T> T result(Class<? extends SpiceService> service, SpiceRequest<T> request) throws Exception {
        Outcome<T> outcome = run(service, request);
        if (outcome.mError != null) {
            throw new AssertionError("Request failed", outcome.mError);
        }
        return outcome.mResult;
    }

    /** The number of provider rows that match. */
    protected int count(Uri uri, String selection, String... args) {
        Cursor c = mApp.getContentResolver().query(uri, null, selection, args.length == 0 ? null : args, null);
        try {
            return c.getCount();
        } finally {
            c.close();
        }
    }

    /** The column of the first matching provider row, or null. */
    protected String first(Uri uri, String column, String selection, String... args) {
        Cursor c = mApp.getContentResolver().query(uri, null, selection, args.length == 0 ? null : args, null);
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndexOrThrow(column)) : null;
        } finally {
            c.close();
        }
    }

    /** A request's answer or failure. */
    public static class Outcome<T> {
        public volatile T mResult;
        public volatile SpiceException mError;
        volatile boolean mDone;
    }
}
