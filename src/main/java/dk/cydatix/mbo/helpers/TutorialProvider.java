/*
 * Loads every tutorial page once, in the constructor, from a resource array whose entries each
 * point to a per-page array. Each page array holds the title at index 0, the body at index 1 and
 * an optional image resource at index 2. Pages are then read by index, and getPagesCount gives the
 * valid range.
 */
package dk.cydatix.mbo.helpers;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.TutorialPage;

import java.util.ArrayList;

public final class TutorialProvider {

    private final Context mContext;
    private final ArrayList<TutorialPage> mTutorialPages;

    public TutorialProvider(Context context) {
        // Keeps the application context, so the provider may outlive the activity that created it.
        mContext = context.getApplicationContext();
        mTutorialPages = new ArrayList<>();

        init();
    }

    private void init() {
        final Resources resources = mContext.getResources();
        TypedArray typedArray = resources.obtainTypedArray(R.array.tutorial_pages);

        try {
            int pagesCount = typedArray.length();

            if (pagesCount > 0) {

                int resourceId;
                TypedArray pageArray;

                for (int i = 0; i < pagesCount; i++) {
                    // Each entry of the outer array holds only the ID of another typed array,
                    // which is loaded next.
                    resourceId = typedArray.getResourceId(i, -1);

                    pageArray = resources.obtainTypedArray(resourceId);

                    try {
                        String title = pageArray.getString(0);
                        String body = pageArray.getString(1);
                        // 0 means the page has no image.
                        int bodyImageRes = pageArray.getResourceId(2, 0);

                        mTutorialPages.add(new TutorialPage(title, body, bodyImageRes));
                    } finally {
                        // Each page array is recycled in finally, so an exception while reading
                        // one page still releases it.
                        pageArray.recycle();
                    }
                }
            }
        } finally {
            typedArray.recycle();
        }
    }

    public TutorialPage getPage(int index) {
        // Valid indexes run from 0 to getPagesCount() - 1; any other index throws
        // IndexOutOfBoundsException.
        return mTutorialPages.get(index);
    }

    public int getPagesCount() {
        return mTutorialPages.size();
    }
}
