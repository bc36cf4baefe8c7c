/*
 * Pages through a list of images, creating one ImageGalleryFragment per position. Each fragment
 * gets its image, the hide-title flag and a third flag. That third flag is true only for position
 * 0, and only when the adapter was built with hasVideo.
 */
package dk.cydatix.mbo.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.ui.fragments.ImageGalleryFragment;

import java.util.ArrayList;

public class ImageGalleryAdapter extends FragmentPagerAdapter {

    @NonNull
    private final ArrayList<Image> mList;
    /**
     * Passed unchanged to every page's fragment.
     */
    private final boolean mHideTitle;
    private final boolean mHasVideo;

    /**
     * Shorthand with hasVideo false, so every page gets false as the third argument.
     */
    public ImageGalleryAdapter(FragmentManager fm,
                               @NonNull ArrayList<Image> list,
                               boolean hideTitle) {
        this(fm, list, hideTitle, false);
    }

    public ImageGalleryAdapter(FragmentManager fm,
                               @NonNull ArrayList<Image> list,
                               boolean hideTitle,
                               boolean hasVideo) {
        super(fm);
        // The caller's list is stored by reference, so getItem and getCount always see its current
        // contents.
        mList = list;
        mHideTitle = hideTitle;
        mHasVideo = hasVideo;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with hasVideo true, page 0 gets true and pages 1, 2 and on get false; with
        // hasVideo false, every page gets false.
        return mHasVideo
                ? ImageGalleryFragment.newInstance(mList.get(position), mHideTitle, position == 0)
                : ImageGalleryFragment.newInstance(mList.get(position), mHideTitle, false);

    }

    @Override
    public int getCount() {
        return mList.size();
    }

}
