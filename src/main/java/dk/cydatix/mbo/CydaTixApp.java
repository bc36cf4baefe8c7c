/*
 * Sets up process-wide services when the application starts and exposes the application context
 * and a shared SettingsManager through static getters. onCreate hands off to init, which starts
 * crash reporting, sets the default font and configures the global ImageLoader. It then creates
 * the SettingsManager, which later steps read from. Both static getters return null until onCreate
 * has run.
 */
package dk.cydatix.mbo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import dk.cydatix.mbo.helpers.SettingsManager;
import dk.cydatix.mbo.push.GcmRegisterService;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public final class CydaTixApp extends MultiDexApplication {

    /**
     * A compile-time constant, so isViewServerEnabled always returns false.
     */
    private static final boolean IS_VIEW_SERVER_ENABLED = false;

    private static SettingsManager sSettingsManager;
    private static Context sAppContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Done after super.onCreate() so the multidex setup in the base class has already run.
        init();
    }

    public static boolean isViewServerEnabled() {
        return IS_VIEW_SERVER_ENABLED;
    }

    public static SettingsManager getSettingsManager() {
        return sSettingsManager;
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    private void init() {
        // Crash reporting starts first, so a crash in any of the steps below is reported.
        Fabric.with(this, new Crashlytics());

        // Set before anything else can call getAppContext; getAppContext returns null until this
        // line runs.
        sAppContext = this;

        // Setup Calligraphy - custom fonts
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Default options for every display request: images are cached on disk and in memory, and
        // are decoded at a size reduced by a power of two (1/2, 1/4, ...) to fit the target view.
        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();

        // denyCacheImageMultipleSizesInMemory keeps a single decoded size of each image URI in the
        // memory cache.
        ImageLoaderConfiguration imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayImageOptions)
                .threadPriority(1)
                .denyCacheImageMultipleSizesInMemory()
                .build();

        // The singleton must be initialised before the cache-clearing calls below, which run on
        // the same instance.
        ImageLoader.getInstance().init(imageLoaderConfiguration);

        sSettingsManager = new SettingsManager(this);

        // The stored flag defaults to true, so a fresh install starts the registration service.
        if (sSettingsManager.isGcmEnabled()) {
            startService(new Intent(this, GcmRegisterService.class));
        }

        // Clear the image caches once
        if (!sSettingsManager.isImageCacheCleared()) {
            ImageLoader.getInstance().clearDiskCache();
            ImageLoader.getInstance().clearMemoryCache();

            // Saved with apply(), so the clearing above runs once per install, not at every start.
            sSettingsManager.setImageCacheCleared(true);
        }
    }
}
