/*
 * Drives the drawer jobs of the app from a real start: each test starts SplashActivity, waits
 * until it opens MainActivity, and keeps that MainActivity in mMain. start() closes any earlier
 * one first, so at most one is alive at a time, and close() also runs after each test. The rate
 * test moves the stored last vote date back through startDaysLater and checks whether the
 * InviteVoteDialog fragment is shown. The other tests tap drawer groups and tip-us children
 * through clickGroup and clickChild and check the intents the activity starts. handles makes an
 * intent resolvable, and result feeds an activity result back. MediaStoreStandIn answers the media
 * store calls of the photo path.
 */
package dk.cydatix.mbo.start;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.SettingsManager;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.SplashActivity;
import dk.cydatix.mbo.ui.dialogs.InviteVoteDialog;
import dk.cydatix.mbo.utils.VoteUtils.VoteState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3 rate dialog, S6 about, S7 latest newspaper, S8 tip us: from the start, through the drawer. */
public class ShellJobsTest extends StartHost {

    /**
     * Group positions in the drawer's ExpandableListView, packed by getPackedPositionForGroup;
     * clickChild also packs TIP_US with a child index.
     */
    private static final int ABOUT = 7, NEWSPAPER = 5, TIP_US = 8;

    /**
     * The MainActivity that start() opened, or null before the first start and after close().
     */
    private ActivityController<MainActivity> mMain;

    /** Starts the app from SplashActivity, the previous MainActivity closed first. */
    private MainActivity start() throws Exception {
        // Ends the earlier MainActivity's lifecycle before a new one is built, so the rate checks
        // always read the dialog of the latest start.
        close();
        // awaitStarted runs the splash with the looper clock moving until it starts MainActivity,
        // and builds MainActivity from that same intent, so any extras the splash put in reach it.
        Intent main = awaitStarted(Robolectric.buildActivity(SplashActivity.class).setup().get());
        mMain = Robolectric.buildActivity(MainActivity.class, main).setup();
        // Runs the work the new activity posted, such as showing the vote dialog, before the tests
        // look for it.
        shadowOf(Looper.getMainLooper()).idle();
        // After this, getNextStartedActivity in a test returns only intents started after start()
        // returned.
        shadowOf(mMain.get()).clearNextStartedActivities(); // the tutorial (S2)
        return mMain.get();
    }

    /**
     * The null check lets start() call this freely: a second call does nothing.
     */
    @After
    public void close() {
        if (mMain != null) {
            mMain.pause().stop().destroy();
            mMain = null;
        }
    }

    /**
     * The days add up across calls: after the later answer, 4 days back gives no dialog, and 2
     * more make 6 days, past the five-day limit, so the dialog shows again.
     */
    @Test
    public void rateDialogComesFiveDaysAfterTheLastAnswer() throws Exception {
        // A first start shows no dialog but already stores LATER, which starts the five-day count.
        assertNull(voteDialog(start()));
        assertEquals(VoteState.LATER, new SettingsManager(mApp).getVoteState());

        // later: asked again five days on, not before
        InviteVoteDialog dialog = voteDialog(startDaysLater(6));
        click(dialog.getDialog().findViewById(R.id.rate_later));
        assertFalse(dialog.isAdded());
        assertEquals(VoteState.LATER, new SettingsManager(mApp).getVoteState());
        // The later answer restarted the count, so a start with the date unmoved asks nothing.
        assertNull(voteDialog(start()));
        assertNull(voteDialog(startDaysLater(4)));

        // rate, with no Play store app: the store's web page; never asked again
        handles(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mApp.getPackageName())));
        MainActivity main = startDaysLater(2);
        click(voteDialog(main).getDialog().findViewById(R.id.rate_five));
        assertEquals("https://play.google.com/store/apps/details?id=" + mApp.getPackageName(),
                shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals(VoteState.RATE, new SettingsManager(mApp).getVoteState());
        // Once the state is RATE, even 30 days on no dialog shows.
        assertNull(voteDialog(startDaysLater(30)));

        // no, from a user who had answered later: never asked again
        SettingsManager settings = new SettingsManager(mApp);
        // Puts the state back to LATER, written with commitUpdates before the next start reads it;
        // the no answer is then tested on the dialog that six more days bring.
        settings.setVoteState(VoteState.LATER);
        settings.commitUpdates();
        click(voteDialog(startDaysLater(6)).getDialog().findViewById(R.id.rate_no_want));
        assertEquals(VoteState.NOT_WANT, new SettingsManager(mApp).getVoteState());
        assertNull(voteDialog(startDaysLater(30)));
    }

    /**
     * awaitText keeps the clock moving until each about_us_items string is in a shown TextView, so
     * texts loaded late still count.
     */
    @Test
    public void aboutShowsItsTexts() throws Exception {
        MainActivity main = start();
        clickGroup(ABOUT);
        for (String text : mApp.getResources().getStringArray(R.array.about_us_items)) {
            awaitText(main, text);
        }
    }

    @Test
    public void newspaperReplacesThePagerUntilAnotherEntry() throws Exception {
        MainActivity main = start();
        ViewPager pager = (ViewPager) main.findViewById(R.id.content_view_pager);
        for (int i = 0; i < 2; i++) { // a second tap keeps it shown
            clickGroup(NEWSPAPER);
            // The newspaper hides the pager instead of covering it.
            assertEquals(View.GONE, pager.getVisibility());
            WebView web = (WebView) main.findViewById(R.id.webView);
            assertTrue(web.isShown());
            assertEquals(mApp.getString(R.string.latest_newspaper_url), shadowOf(web).getLastLoadedUrl());
        }
        WebView web = (WebView) main.findViewById(R.id.webView);
        // Calls the page's WebViewClient directly with another URL; a link that leaves the
        // newspaper opens LocalWebBrowserActivity.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://epaper.publisher.example/side/2");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(LocalWebBrowserActivity.class.getName(), browser.getComponent().getClassName());

        // Any other entry brings the pager back and leaves no fragment in fragment_container.
        clickGroup(ABOUT);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        awaitText(main, mApp.getResources().getStringArray(R.array.about_us_items)[0]);
    }

    @Test
    public void tipUsMailsAPhotoAPickedImageOrNothing() throws Exception {
        MainActivity main = start();
        // Opens the tip-us group; its children are 0 camera, 1 gallery, 2 plain mail.
        clickGroup(TIP_US);
        Intent mail = new Intent(Intent.ACTION_SEND).setType("message/rfc822");

        // plain e-mail: none without a mail app, then one to the editors
        clickChild(2);
        // No app resolves message/rfc822 yet, so the tap starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        handles(mail);
        clickChild(2);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(mApp.getString(R.string.redaktion_email), sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(mApp.getString(R.string.support_email_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // A plain mail has no attachment.
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // camera: none on the device, then the photo it took (the media store scans its file)
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        clickChild(0);
        // Without FEATURE_CAMERA the app shows this toast and starts no camera.
        assertEquals("You don't have camera on your device.", ShadowToast.getTextOfLatestToast());
        shadowOf(mApp.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        handles(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        clickChild(0);
        Intent camera = shadowOf(main).getNextStartedActivity();
        // The photo file exists before the camera answers.
        assertTrue(new File(media.mPath).exists());
        // The camera answers with no data: the attachment is the file prepared before the camera
        // started.
        result(main, camera, Activity.RESULT_OK, null);
        assertEquals(Uri.fromFile(new File(media.mPath)), shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

        // gallery: a cancelled pick sends nothing, a picked image is attached
        media.mPath = File.createTempFile("picked", ".jpg").getPath();
        handles(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        clickChild(1);
        // A cancelled pick starts no mail.
        result(main, shadowOf(main).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(main).getNextStartedActivity());
        clickChild(1);
        result(main, shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        assertEquals(Uri.fromFile(new File(media.mPath)), shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** The stored vote date moved the days back, then the app started again. */
    private MainActivity startDaysLater(int days) throws Exception {
        SettingsManager settings = new SettingsManager(mApp);
        settings.setLastVoteDate(settings.getLastVoteDate() - TimeUnit.DAYS.toMillis(days));
        settings.commitUpdates();
        return start();
    }

    /**
     * Looks the dialog up by its fragment tag; when present it must be showing, so null means no
     * dialog.
     */
    private static InviteVoteDialog voteDialog(MainActivity main) {
        InviteVoteDialog dialog = (InviteVoteDialog) main.getSupportFragmentManager().findFragmentByTag("InviteVoteDialog");
        assertTrue(dialog == null || dialog.getDialog().isShowing());
        return dialog;
    }

    /** Another app that handles the intent. */
    private void handles(Intent intent) {
        // The resolve info stays registered for the rest of the test, so later taps find this app
        // too.
        shadowOf(mApp.getPackageManager()).addResolveInfoForIntent(intent,
                ShadowResolveInfo.newResolveInfo("other", "other.app", "other.app.Main"));
    }

    private static void result(Activity activity, Intent request, int code, Intent data) {
        // The result reaches the activity's onActivityResult, and idle runs what it posts, such as
        // starting the mail.
        shadowOf(activity).receiveResult(request, code, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the drawer group's name. */
    private void clickGroup(int group) {
        // The same menu is read again on each tap, so it always comes from the MainActivity
        // currently in mMain.
        ExpandableListView menu = (ExpandableListView) mMain.get().findViewById(R.id.app_menu);
        int flat = menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
        // setSelection scrolls the group into view, and the 100 ms of clock let the list lay it
        // out.
        menu.setSelection(flat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // getChildAt counts only visible rows, so the index is the flat position minus the first
        // visible one; for example, flat 7 with first visible 3 is child 3.
        click(menu.getChildAt(flat - menu.getFirstVisiblePosition()).findViewById(R.id.tv_group_name));
        // Applies fragment changes, such as the newspaper, before the test checks them.
        mMain.get().getSupportFragmentManager().executePendingTransactions();
    }

    /** Taps a child of the tip us group. */
    private void clickChild(int child) {
        ExpandableListView menu = (ExpandableListView) mMain.get().findViewById(R.id.app_menu);
        // Clicks the child at its flat position; the group must already be expanded for this
        // position to point at the child.
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(TIP_US, child)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store: scans a file (as a camera intent's file output asks) and answers its path. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * The file path query answers; call sets it, and so does the test for the gallery case.
         */
        String mPath;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            mPath = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A one-column cursor with just the DATA column, the one the app reads for a file
            // path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{mPath});
            return c;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
