package dk.cydatix.mbo.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.Dealer;
import dk.cydatix.mbo.models.Event;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.Staff;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.network.requests.SendSearchFormRequest;

/**
 * Analytics utils for working with GoogleAnalytics service
 */
public final class AnalyticsUtils {

    private AnalyticsUtils() {

    }

    /**
     * These constant names are put verbatim into the screen names built by openMachineDetails.
     * Renaming a constant changes the reported screen name.
     */
    public enum ScreenType {
        Featured,
        Latest,
        Search,
        Dealers,
        Favorites,
        Home;
    }

    /**
     * One tracker is shared by the whole process. It is created lazily by getTracker and never
     * reset.
     */
    private static Tracker sAppTracker;

    /**
     * Get or create google-analytics tracker. Creating new tracker and set analytics key params
     * from {@link R.string}
     *
     * @param ctx - context representation
     * @return google-analytics tracker
     */
    public static synchronized Tracker getTracker(Context ctx) {
        // The method is synchronized so two threads cannot both see null and create separate
        // trackers.
        if (sAppTracker == null) {
            // The context is used only on the first call, to build the tracker from the tracking
            // id string resource.
            sAppTracker = GoogleAnalytics.getInstance(ctx).newTracker(ctx.getString(R.string.ga_trackingId));
        }
        return sAppTracker;
    }

    /**
     * Build google-analytics event from incoming params and send to Google
     *
     * @param ctx      - context representation
     * @param category - Analytics category
     * @param action   - Analytics action
     * @param label    - Analytics label
     */
    public static void trackEvent(@NonNull Context ctx, @NonNull String category, @NonNull String action, @Nullable String label) {
        Tracker tracker = getTracker(ctx);

        // The label is set exactly as given, so a null label is passed straight to the builder.
        HitBuilders.EventBuilder eb = new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label);
        tracker.send(eb.build());
    }

    /**
     * Method, which send information about screens to Google Analytics.
     * Example: Search screen, Map screen, News screen..
     */
    public static void trackScreen(@NonNull Context ctx, @NonNull String screenName) {
        Tracker tracker = getTracker(ctx);

        // The screen name is set on the shared tracker before the hit is built, so the screen view
        // carries it. It then stays on the tracker for later hits until the next trackScreen call.
        tracker.setScreenName(screenName);
        // Send a screen view.
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /*
        Category: News
        User Action: Read news
        Label: article link
    */
    public static void readNews(@Nullable Context ctx, @Nullable News news) {
        // A null context or news item drops the event without any report.
        if (ctx != null && news != null) {
            String category = "Category News",
                    news_link;
            // The Facebook URL is preferred whenever it is non-empty. Otherwise the web URL is
            // used as the label, even if it is empty too.
            if (!TextUtils.isEmpty(news.getFacebookUrl())) {
                news_link = news.getFacebookUrl();
            } else {
                news_link = news.getWebUrl();
            }
            trackEvent(ctx, category, "Read news", news_link);
        }
    }

    /*
           Category: Push notification
           User Action: Read news
           Label: article link
    */
    public static void readNewsFromPush(@Nullable Context ctx, @Nullable News news) {
        if (ctx != null && news != null) {
            // This category is shared with watchVideoFromPush; the action text tells news and
            // video pushes apart.
            String category = "Push notification",
                    news_link;
            if (!TextUtils.isEmpty(news.getFacebookUrl())) {
                news_link = news.getFacebookUrl();
            } else {
                news_link = news.getWebUrl();
            }
            trackEvent(ctx, category, "Read news", news_link);
        }
    }

    /*
        Category: Video
        User Action: Watch video
        Label: video link
    */
    public static void watchVideo(@Nullable Context ctx, @Nullable Powergear video) {
        if (ctx != null && video != null) {
            // The label is the video's web URL.
            String category = "Category Video",
                    link = video.getWebUrl();
            trackEvent(ctx, category, "Watch video", link);
        }
    }

    /*
          Category: Push notification
          User Action: Watch video
          Label: video link
    */
    public static void watchVideoFromPush(@Nullable Context ctx, @Nullable Powergear video) {
        if (ctx != null && video != null) {
            String category = "Push notification",
                    link = video.getWebUrl();
            trackEvent(ctx, category, "Watch video", link);
        }
    }

    /*
       Category: Events
       User Action: Read Event
       Label: event link
    */
    public static void readEvent(@Nullable Context ctx, @Nullable Event event) {
        if (ctx != null && event != null) {
            String category = "Category Events",
                    link = event.getWebUrl();
            trackEvent(ctx, category, "Read Event", link);
        }
    }

    /*
       Category: Staff News
       User Action: Read Staff News
       Label: article link
    */
    public static void readStaff(@Nullable Context ctx, @Nullable Staff staff) {
        if (ctx != null && staff != null) {
            String category = "Category Staff News",
                    link = staff.getWebUrl();
            trackEvent(ctx, category, "Read Staff News", link);
        }
    }

    /*
       Category: Dealers
       User Action: Read dealer detail information
       Label: id
    */
    public static void showDealer(@Nullable Context ctx, @Nullable Dealer dealer) {
        if (ctx != null && dealer != null) {
            String category = "Category Dealers",
                    dealer_id = dealer.getId();
            trackEvent(ctx, category, "Read dealer detail information", dealer_id);
        }
    }

    /*
       Category: Dealers
       User Action: Read dealer machines list
       Label: id
    */
    public static void showDealerMachineList(@Nullable Context ctx, @Nullable String dealer_id) {
        // Unlike the other events, an empty id also skips tracking, not just a null one.
        if (ctx != null && !TextUtils.isEmpty(dealer_id)) {
            String category = "Category Dealers",
                    action = "Read dealer machines list";
            trackEvent(ctx, category, action, dealer_id);
        }
    }

    /*
       Category: Machines
       User Action: Read machines detail information
       Label: web url link
    */
    public static void showMachineDetailPage(@Nullable Context ctx, @Nullable Machinery machine) {
        if (ctx != null && machine != null) {
            String category = "Category Machines",
                    action = "Read machines detail information",
                    link = machine.getWebUrl();
            trackEvent(ctx, category, action, link);
        }
    }

    /*
      Category: Machines
      User Action: Search machines
      Label: search url
    */
    public static void searchMachines(@Nullable Context ctx, @Nullable SendSearchFormRequest searchRequest) {
        if (ctx != null && searchRequest != null) {
            String category = "Category Machines",
                    action = "Search machines",
                    link = searchRequest.getUrl(ctx);
            trackEvent(ctx, category, action, link);
        }
    }


    //OPEN SCREEN METHODS

    /*
      Open Home Fragment - start home screen
    */
    public static void openHomeFragment(@Nullable Context ctx) {

        // Each open* method ignores a null context. Its string is the exact screen name reported,
        // so editing the text starts a separate screen entry in the reports.
        if (ctx != null) {
            String screen_name = "Start screen";
            trackScreen(ctx, screen_name);
        }
    }

    /*
   Open Machines Fragment - machines start screen
 */
    public static void openUsedMachinery(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Machines start page";
            trackScreen(ctx, screen_name);
        }
    }


    /*
       Open AboutUs Fragment - About Us screen
    */
    public static void openAboutUs(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "About Magazine screen";
            trackScreen(ctx, screen_name);
        }
    }

    /*
     Open All Dealers Map screen
    */
    public static void openDealersMap(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "All dealers on Map";
            trackScreen(ctx, screen_name);
        }
    }


    public static void openDealerDetails(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Dealer detailed screen";
            trackScreen(ctx, screen_name);
        }
    }

    /*
          Open Dealers Machines List screen
       */
    public static void openDealersMachineList(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Dealers machines list";
            trackScreen(ctx, screen_name);
        }
    }

    /*
       Open Dealers start page
    */
    public static void openDealersList(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Dealers start page";
            trackScreen(ctx, screen_name);
        }
    }


    /*
        Open Events List
    */
    public static void openEventList(@Nullable Context ctx) {
        if (ctx != null) {
            String screen_name = "Events list";
            trackScreen(ctx, screen_name);
        }
    }


    /*
       Open Macines Details in the landscape position
    */
    public static void openMachinesDetailsLandscape(@Nullable Context ctx) {
        if (ctx != null) {
            String screen_name = "Machines detail information landscape";
            trackScreen(ctx, screen_name);
        }
    }


    /*
        Open Machines Search - search screen for searching machines parameters
    */
    public static void openMachinesSearchPage(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Machines search page";
            trackScreen(ctx, screen_name);
        }
    }


    /*
      Open Machines Search Results - screen, which show items after searching.
      This screen has search results for the search parameters
   */
    public static void openMachinesSearchResultPage(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Machines search results page";
            trackScreen(ctx, screen_name);
        }

    }

    /*
      Open News Details Screen - default news screen
   */
    public static void openNewsDetailsScreen(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "News detail screen";
            trackScreen(ctx, screen_name);
        }

    }

    /*
     Open News Details Screen Landscape - same screen but in the landscape position
     */
    public static void openNewsDetailsScreenLandscape(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "News detail page landscape";
            trackScreen(ctx, screen_name);
        }

    }

    /*
       Open All News List
    */
    public static void openAllNewsList(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "News list";
            trackScreen(ctx, screen_name);
        }

    }


    /*
       Open Most Read News List
    */
    public static void openMostReadNewsList(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Popular news list";
            trackScreen(ctx, screen_name);
        }

    }


    /*
     Open SplashScreen
    */
    public static void openSplashScreen(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Splash screen";
            trackScreen(ctx, screen_name);
        }

    }


    /*
      Open Staff News List
      */
    public static void openStaffNewsList(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Staff News List";
            trackScreen(ctx, screen_name);
        }

    }

    /*
      Open WebView screen
      */
    public static void openLocalBrowser(@Nullable Context ctx) {

        if (ctx != null) {
            String screen_name = "Webview screen";
            trackScreen(ctx, screen_name);
        }

    }

    /*
      Example: Featured detailed screen, latest detailed screen
     */
    public static void openMachineDetails(@Nullable Context ctx, @Nullable ScreenType screenType) {
        if (ctx != null && screenType != null) {
            // For example, ScreenType.Featured gives "Featured machine detailed information
            // screen".
            String screen_name = String.format("%s machine detailed information screen",
                    screenType.name());
            trackScreen(ctx, screen_name);
        }
    }
}
