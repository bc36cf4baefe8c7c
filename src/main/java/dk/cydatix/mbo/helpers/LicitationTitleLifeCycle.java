/*
 * Keeps a fragment's toolbar title and its send menu action in step with the number of saved
 * licitations. The host fragment must forward its lifecycle and menu callbacks to this object.
 * onViewCreated starts watching the saved-licitations content URI, and onDestroyView stops
 * watching. Each change re-queries the row count, rebuilds the title and shows the send action
 * only while the count is above zero. Choosing that action posts a ShowSavedLicitationsEvent on
 * the shared bus.
 */
package dk.cydatix.mbo.helpers;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.otto.ShowSavedLicitationsEvent;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.fragments.BaseFragment;

public class LicitationTitleLifeCycle {

    private BaseFragment mFragment;
    private MenuItem mSendAction;

    /**
     * Created once in the constructor, so the same instance that was registered can later be
     * unregistered.
     */
    private ContentObserver mObserver;

    public LicitationTitleLifeCycle(BaseFragment fragment) {
        mFragment = fragment;
        // Without this the fragment's menu callbacks never fire, so no send action would appear.
        mFragment.setHasOptionsMenu(true);

        mObserver = getObserver();
    }

    public void onViewCreated() {
        // The true flag also reports changes to URIs below CONTENT_URI, such as a single saved
        // row.
        mFragment.getActivity().getContentResolver().registerContentObserver(DataContract.SavedLicitations.CONTENT_URI, true, mObserver);
        // The observer only reports later changes; the title shows the current count from the start.
        updateToolbar();
    }

    public void onDestroyView() {
        mFragment.getActivity().getContentResolver().unregisterContentObserver(mObserver);
        // Clears the references to the menu item and the fragment, so neither is held after the
        // view is gone.
        mSendAction = null;
        mFragment = null;
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.licitation, menu);
        // Kept so that later count changes can show or hide the item without going through the
        // menu callbacks.
        mSendAction = menu.findItem(R.id.action_send_licitation);

        updateMenuActions();
    }

    public void onPrepareOptionsMenu(Menu menu) {
        updateMenuActions();
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled;

        // Returns false for any other item, so the activity or other fragments can still handle
        // it.
        switch (item.getItemId()) {
            case R.id.action_send_licitation:
                BusProvider.getInstance().post(new ShowSavedLicitationsEvent());
                handled = true;
                break;
            default:
                handled = false;
                break;
        }

        return handled;
    }

    private ContentObserver getObserver() {

        // Bound to the main looper, so onChange runs on the UI thread where the toolbar and menu
        // can be changed.
        return new ContentObserver(new android.os.Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                updateToolbar();
                updateMenuActions();
            }
        };
    }

    private void updateMenuActions() {
        // Null until the menu has been inflated and again after onDestroyView; count changes
        // before then only update the title.
        if (mSendAction != null) {
            mSendAction.setVisible(getSavedCount() > 0);
        }
    }

    private void updateToolbar() {
        int savedCount = getSavedCount();

        Toolbar toolbar = ((BaseActivity) mFragment.getActivity()).getToolbar();

        SpannableStringBuilder sp = new SpannableStringBuilder();

        if (savedCount > 0) {
            // The two spaces give the icon span a character to replace and leave a gap before the
            // text.
            sp.append("  ");
            ImageSpan chosenIcon = new ImageSpan(mFragment.getActivity(), R.drawable.ic_chosen_icon, ImageSpan.ALIGN_BASELINE);
            sp.setSpan(chosenIcon, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            String countStr = mFragment.getActivity().getString(R.string.licitations_header, savedCount);
            TextAppearanceSpan countSpan = new TextAppearanceSpan(mFragment.getActivity(), R.style.TextAppearance_Small_PrimaryText);
            // The style span covers only the appended text; for example, with count 3 and two
            // leading spaces it starts at index 2 and ends at sp.length().
            sp.append(countStr).setSpan(countSpan, sp.length() - countStr.length(), sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            // In this branch the count is 0 and the span covers the whole title.
            String countStr = mFragment.getActivity().getString(R.string.licitations_header_empty, savedCount);
            TextAppearanceSpan countSpan = new TextAppearanceSpan(mFragment.getActivity(), R.style.TextAppearance_Small_PrimaryText);
            sp.append(countStr).setSpan(countSpan, 0, sp.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        toolbar.setTitle(sp);
    }

    private int getSavedCount() {
        Cursor cursor = null;

        try {
            // Fetches every saved row only to count it; with no rows or a null cursor the count is
            // 0.
            cursor = mFragment.getActivity().getContentResolver().query(
                    DataContract.SavedLicitations.CONTENT_URI,
                    DataContract.SavedLicitations.PROJECTION_ALL,
                    null, null,
                    null);

            return cursor != null ? cursor.getCount() : 0;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
