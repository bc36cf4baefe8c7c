/*
 * Supplies a pager with one NewsImageGalleryFragment per Image in the list, so the page count is
 * always the list size. Each fragment receives its image, the total image count and the
 * title-hiding flag. The video-banner flag is passed as true only for the first page, and only
 * when the adapter was built with hasVideoBanner.
 */
package dk.cydatix.mbo.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.ui.fragments.NewsImageGalleryFragment;

import java.util.ArrayList;

public class NewsImageGalleryAdapter extends FragmentPagerAdapter {
	private final boolean mHasVideoBanner;
	@NonNull private final ArrayList<Image> mList;
	private final boolean mHideTitle;

	public NewsImageGalleryAdapter(FragmentManager fm, @NonNull ArrayList<Image> list, boolean hasVideoBanner) {
		// This shorter constructor keeps titles visible by passing false for hideTitle.
		this(fm, list, hasVideoBanner, false);
	}

	public NewsImageGalleryAdapter(FragmentManager fm, @NonNull ArrayList<Image> list, boolean hasVideoBanner, boolean hideTitle) {
		super(fm);
		mList = list;
		mHasVideoBanner = hasVideoBanner;
		mHideTitle = hideTitle;
	}

	@Override
	public Fragment getItem(int position) {
		return mHasVideoBanner && position == 0
			? NewsImageGalleryFragment.newInstance(mList.get(position), mList.size(), true, mHideTitle)
			: NewsImageGalleryFragment.newInstance(mList.get(position), mList.size(), false, mHideTitle);
	}

	@Override
	public int getCount() {
		return mList.size();
	}
}
