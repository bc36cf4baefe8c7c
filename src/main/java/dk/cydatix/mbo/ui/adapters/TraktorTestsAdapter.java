/*
 * Feeds an expandable list of TraktorTest items grouped under named headers and mixes banner rows
 * in among each group's tests. getChildrenCount, getChildType and getChildView share one position
 * scheme. A group's list slots include banner slots, getChildType decides which slot is a banner,
 * and getChildView subtracts the banners above a slot to reach the index into the group's test
 * list. Two child view types keep test rows and banner rows apart, so a recycled convertView only
 * comes back to the method that created it.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.traktortests.TraktorTest;
import dk.cydatix.mbo.utils.DateUtils;

import java.util.ArrayList;

public class TraktorTestsAdapter extends BaseExpandableListAdapter {
	private static final String NAME_PATTERN = "%s %s";
	private final static int CHILD_TYPE_DEFAULT = 0;
	private final static int CHILD_TYPE_BANNER = 1;
	private final static int CHILD_TYPE_COUNT = 2;
	// a banner row is inserted after every block of this many positions
	private final static int ITEMS_COUNT_PER_BANNER = 12;

	/**
	 * Groups in display order, held as the very list passed to the constructor.
	 */
	private ArrayList<MenuItem> mItems;
	private LayoutInflater mInflater;

	/**
	 * One group: its header name and the tests listed under it.
	 */
	public static class MenuItem {
		private String mName;
		private ArrayList<TraktorTest> mItems;

		public MenuItem(String name, ArrayList<TraktorTest> items) {
			this.mName = name;
			this.mItems = items;
		}
	}

	public TraktorTestsAdapter(Context ctx, ArrayList<MenuItem> items) {
		this.mItems = items;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getGroupCount() {
		return mItems.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = mItems.get(groupPosition).mItems.size();

		// Adds banner slots to the real test count. A group of 1 to 12 tests gets one banner, so 5
		// tests give 6 slots and 12 give 13. Larger groups get one banner per full block of 12, so
		// 13 give 14 and 24 give 26. An empty group stays at 0.
		if (count > 0 && count <= ITEMS_COUNT_PER_BANNER) {
			count += 1;
		} else {
			int bannersCount = count / ITEMS_COUNT_PER_BANNER;
			count += bannersCount;
		}

		return count;
	}

	@Override
	public String getGroup(int groupPosition) {
		return mItems.get(groupPosition).mName;
	}

	@Override
	public TraktorTest getChild(int groupPosition, int childPosition) {
		MenuItem item = mItems.get(groupPosition);

		// Slots at or past the test count, such as a trailing banner slot, return null instead of
		// throwing.
		if (item.mItems.size() <= childPosition) {
			return null;
		}

		return item.mItems.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Adds both positions to 1024; for example group 2, child 3 gives 1029.
		return childPosition + 1024 + groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		int iconResId;
		GroupHolder holder;

		// A fresh row is inflated once and stores its holder as the tag, so recycled rows reuse
		// the holder without new lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_traktor_tests_group, parent, false);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		final String headerName = getGroup(groupPosition);
		final int childrenCount = getChildrenCount(groupPosition);
		// Only an empty group reaches 0 children and shows the leaf icon; other groups show the
		// open or closed arrow to match isExpanded.
		if (childrenCount > 0) {
			if (isExpanded) {
				iconResId = R.drawable.expander_open;
			} else {
				iconResId = R.drawable.expander_close;
			}
		} else {
			iconResId = R.drawable.expander_child;
		}

		holder.groupName.setText(headerName.toUpperCase());
		holder.arrow.setImageResource(iconResId);

		return convertView;
	}

	@Override
	public int getChildTypeCount() {
		return CHILD_TYPE_COUNT;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		int type;
		int count = mItems.get(groupPosition).mItems.size();

		// A slot is a banner when it is a nonzero multiple of 12, or when the group has fewer than
		// 12 tests and the slot comes right after the last test. With 5 tests, slot 5 is the
		// banner; with 24 tests, slots 12 and 24 are.
		if (childPosition > 0
				&& childPosition % ITEMS_COUNT_PER_BANNER == 0
				|| count < ITEMS_COUNT_PER_BANNER
				&& childPosition == count) {
			type = CHILD_TYPE_BANNER;
		} else {
			type = CHILD_TYPE_DEFAULT;
		}

		return type;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		final View childView;
		final int type = getChildType(groupPosition, childPosition);
		switch (type) {
			case CHILD_TYPE_BANNER:
				childView = createBannerItem(convertView, parent);
				break;
			case CHILD_TYPE_DEFAULT:
				int realPosition = childPosition;
				// Removes the banners above the slot to get a test index. In a group of 13, slot
				// 13 drops one banner and reads test 12. Slots up to 12 need no shift, because
				// slot 12 itself is a banner.
				if (childPosition > ITEMS_COUNT_PER_BANNER) {
					int addBannerCount = childPosition / ITEMS_COUNT_PER_BANNER;
					realPosition = realPosition - addBannerCount;
				}

				childView = createDefaultView(groupPosition, realPosition, convertView, parent);
				break;
			default:
				// Unreachable while getChildType returns only the two known types.
				throw new IllegalStateException("");
		}
		return childView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * childPosition here is already a test index, not a list slot.
	 */
	private View createDefaultView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
		ChildHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_traktor_tests_child, parent, false);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		} else {
			// A recycled view of this type carries the ChildHolder set when it was inflated,
			// because banner rows are recycled as a separate type.
			holder = (ChildHolder) convertView.getTag();
		}

		final TraktorTest traktor = getChild(groupPosition, childPosition);
		holder.mNameView.setText(String.format(NAME_PATTERN, traktor.getBrand(), traktor.getModel()));
		holder.mDateView.setText(DateUtils.formatDateWithoutTime(traktor.getDate()));

		return convertView;
	}

	private View createBannerItem(View convertView, ViewGroup parent) {
		View view;

		// The WebView itself becomes the tag, so recycled banners skip the lookup; JavaScript is
		// enabled once, at inflation.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.view_banner_with_label, parent, false);
			WebView bannerView = (WebView) view.findViewById(R.id.wv_advertising);
			bannerView.getSettings().setJavaScriptEnabled(true);
			view.setTag(bannerView);
		} else {
			view = convertView;
		}
		final WebView bannerWebView = (WebView) view.getTag();
		// Reloads the bundled HTML asset each time the row is bound, recycled views included.
		bannerWebView.loadUrl("file:///android_asset/HtmlContentBannerMachines.html");

		return view;
	}

	/**
	 * Header views that ButterKnife fills in when the holder is constructed.
	 */
	static class GroupHolder {
		@Bind(R.id.tv_group_name)
		TextView groupName;
		@Bind(R.id.iv_arrow)
		ImageView arrow;

		GroupHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	/**
	 * Row views for one test, filled by ButterKnife so createDefaultView can set them without
	 * repeated lookups.
	 */
	static class ChildHolder {
		@Bind(R.id.tv_name)
		TextView mNameView;
		@Bind(R.id.tv_date)
		TextView mDateView;

		ChildHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
