/*
 * Feeds an ExpandableListView with a two-level menu: each MenuItem in the list is a group, and its
 * sub-menu list supplies the children. A group row uses one of two layouts, chosen by whether the
 * group's name equals the app_menu_tip_us string, and is bound through a GroupHolder kept in the
 * row's tag. Taps on a group's name or arrow are not handled here. The holder posts an event
 * carrying the group position on the shared bus, and subscribers decide what to do.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.BusProvider;
import dk.cydatix.mbo.models.MenuItem;
import dk.cydatix.mbo.otto.AppMenuArrowClick;
import dk.cydatix.mbo.otto.AppMenuGroupNameClick;

import java.util.ArrayList;

/**
 * Adapter for application menu
 */
public class AppMenuAdapter extends BaseExpandableListAdapter {

    private static final int GROUP_TYPE_COUNT = 2;

    private static final int TYPE_GROUP = 0;
    private static final int TYPE_LAST_GROUP = 1;

    private final ArrayList<MenuItem> mItems;
    private final Context mContext;
    /**
     * Resolved once in the constructor; getGroupType compares every group name against it.
     */
    private final String mLastGroupName;

    public AppMenuAdapter(Context context, ArrayList<MenuItem> items) {
        mItems = items;
        mContext = context;
        mLastGroupName = mContext.getString(R.string.app_menu_tip_us);
    }

    @Override
    public int getGroupCount() {
        return mItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null sub-menu list has no children, the same as one with an empty list.
        ArrayList<MenuItem> subMenuList = mItems.get(groupPosition).getSubMenuList();
        return subMenuList != null ? subMenuList.size() : 0;
    }

    @Override
    public MenuItem getGroup(int groupPosition) {
        return mItems.get(groupPosition);
    }

    @Nullable
    @Override
    public MenuItem getChild(int groupPosition, int childPosition) {
        ArrayList<MenuItem> subMenuList = mItems.get(groupPosition).getSubMenuList();
        // Returns null for a group whose sub-menu list is null.
        return subMenuList != null ? subMenuList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are built from positions: group g gets g*1024 and its child c gets g*1024+c, so
        // child 3 of group 2 is 2051. Child ids stay distinct while no group has more than 1024
        // children.
        return groupPosition * 1024;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition * 1024 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Because ids come from positions, an id belongs to a position rather than to a MenuItem
        // if mItems is reordered.
        return true;
    }

    @Override
    public int getGroupType(int groupPosition) {
        final MenuItem group = getGroup(groupPosition);
        // Matching by display name gives the tip-us group the last-group layout wherever it sits
        // in the list; the group's name must not be null here.
        return group.getName().equals(mLastGroupName) ? TYPE_LAST_GROUP : TYPE_GROUP;
    }

    @Override
    public int getGroupTypeCount() {
        // Must be at least 2, because the returned types are 0 and 1; the list keeps a separate
        // recycling pool per type, so a recycled group view always matches its layout.
        return GROUP_TYPE_COUNT;
    }

    @Nullable
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View groupView = null;
        switch (getGroupType(groupPosition)) {
            case TYPE_GROUP:
                groupView = getDefaultGroupView(false, groupPosition, isExpanded, convertView, parent);
                break;
            case TYPE_LAST_GROUP:
                groupView = getDefaultGroupView(true, groupPosition, isExpanded, convertView, parent);
                break;
        }
        // Both cases share getDefaultGroupView and differ only in the layout it inflates.
        return groupView;
    }

    private View getDefaultGroupView(boolean isLastGroup, int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder viewHolder;

        // convertView comes from the pool for this group type, so a reused view already has the
        // matching layout and a GroupHolder tag.
        if (convertView == null) {

            int layoutResId = isLastGroup ? R.layout.adapter_app_menu_last_group : R.layout.adapter_app_menu_group;

            convertView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);

            viewHolder = new GroupHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupHolder) convertView.getTag();
        }

        MenuItem menuItem = getGroup(groupPosition);
        String name = null;
        int groupIndicatorId = 0;
        if (menuItem != null) {
            name = menuItem.getName();
            // A null sub-menu list marks a leaf group, which shows the child marker; a group with
            // a list, even an empty one, shows the open or closed arrow according to isExpanded.
            if (menuItem.getSubMenuList() == null) {
                groupIndicatorId = R.drawable.expander_child;
            } else {
                if (isExpanded) {
                    groupIndicatorId = R.drawable.expander_open;
                } else {
                    groupIndicatorId = R.drawable.expander_close;
                }
            }
        }
        // The position is written on every bind, because recycled views move between groups; the
        // click handlers read it back as an Integer.
        viewHolder.groupName.setTag(groupPosition);
        viewHolder.arrow.setTag(groupPosition);
        viewHolder.groupName.setText(name);
        viewHolder.arrow.setImageResource(groupIndicatorId);
        return convertView;
    }

    static class GroupHolder {
        @Bind(R.id.tv_group_name)
        TextView groupName;

        @Bind(R.id.iv_arrow)
        ImageView arrow;

        @OnClick(R.id.tv_group_name)
        void groupClick(View v) {
            // The tag set in getDefaultGroupView must be an Integer, or this cast fails.
            BusProvider.getInstance().post(new AppMenuGroupNameClick((Integer) v.getTag()));
        }

        @OnClick(R.id.iv_arrow)
        void arrowClick(View v) {
            // Uses a separate event type from groupClick, so subscribers can tell a tap on the
            // arrow from a tap on the name.
            BusProvider.getInstance().post(new AppMenuArrowClick((Integer) v.getTag()));
        }

        GroupHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Nullable
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_app_menu_child, parent, false);
        }

        final TextView childView = (TextView) convertView;
        // Children reuse one plain layout whose root is a TextView; each child shows the
        // sub-item's name with the child marker drawn at its right end.
        ArrayList<MenuItem> groupMenuItem = getGroup(groupPosition).getSubMenuList();
        if (groupMenuItem != null) {
            childView.setText(groupMenuItem.get(childPosition).getName());
            childView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.expander_child, 0);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report clicks on child rows.
        return true;
    }

}
