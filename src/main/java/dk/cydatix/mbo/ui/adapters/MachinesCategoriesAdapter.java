/*
 * Shows a category tree as an expandable list whose groups are the path of selected categories
 * followed by the current level's categories. The first selectedGroupSize() group positions map to
 * mSelectedMachines, and later ones map to mItems after subtracting that count; for example, with
 * 2 selected and 5 items there are 7 groups, and position 3 is item 1. Selected groups have no
 * children and always show an up arrow, while ordinary groups expand into their own children. The
 * setters and add/remove methods send no change notification, so callers must refresh the list
 * after changing items or selection.
 */
package dk.cydatix.mbo.ui.adapters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.MachinesCategories;

import java.util.ArrayList;
import java.util.List;

public class MachinesCategoriesAdapter extends BaseExpandableListAdapter {
    public static final int TYPE_SELECTED_GROUP = 0;
    public static final int TYPE_DEFAULT_GROUP = 1;
    private static final int GROUP_TYPE_COUNT = 2;
    private final LayoutInflater mInflater;
    private List<MachinesCategories> mItems;
    /**
     * Ordered path of selected categories; getSelectedGroups hands out this same list, so changes
     * through it change the adapter.
     */
    private List<MachinesCategories> mSelectedMachines;

    public MachinesCategoriesAdapter(Context context, List<MachinesCategories> items) {
        mItems = items;
        mSelectedMachines = new ArrayList<>();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference; the list is shown as is.
     */
    public void setItems(List<MachinesCategories> items) {
        mItems = items;
    }

    public List<MachinesCategories> getSelectedGroups() {
        return mSelectedMachines;
    }

    public void setSelectedMachines(List<MachinesCategories> items) {
        mSelectedMachines = items;
    }

    /**
     * Appends to the end of the path; no duplicate check.
     */
    public void addSelectedGroup(MachinesCategories categories) {
        mSelectedMachines.add(categories);
    }

    public void removeSelectedGroup(MachinesCategories categories) {
        // Removes the category and everything after it in the path. With [A, B, C], removing B
        // leaves [A]; removing A empties it; an absent category changes nothing.
        int index = mSelectedMachines.indexOf(categories);
        if (index != -1) {
            if (index == 0) {
                mSelectedMachines.clear();
            } else {
                mSelectedMachines.subList(index, mSelectedMachines.size()).clear();
            }
        }
    }

    public int selectedGroupSize() {
        return mSelectedMachines.size();
    }

    private int getNormalChildGroupPosition(int groupPosition) {
        // Turns a group position into an index into mItems by skipping the selected groups; with
        // none selected, the position is used as is.
        return !mSelectedMachines.isEmpty() ? groupPosition - mSelectedMachines.size() : groupPosition;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Positions below the selection count are selected groups; all others are default groups.
        return !mSelectedMachines.isEmpty() && groupPosition < mSelectedMachines.size() ?
                TYPE_SELECTED_GROUP : TYPE_DEFAULT_GROUP;
    }

    @Override
    public int getGroupTypeCount() {
        return GROUP_TYPE_COUNT;
    }

    @Override
    public int getGroupCount() {
        return mItems.size() + mSelectedMachines.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int count;
        switch (getGroupType(groupPosition)) {
            case TYPE_DEFAULT_GROUP:
                // A null children list counts as zero children.
                ArrayList<MachinesCategories> subMenuList = mItems.get(getNormalChildGroupPosition(groupPosition)).getChildren();
                count = subMenuList != null ? subMenuList.size() : 0;
                break;
            case TYPE_SELECTED_GROUP:
            default:
                count = 0;
        }
        return count;
    }

    @Nullable
    @Override
    public MachinesCategories getChild(int groupPosition, int childPosition) {
        MachinesCategories categories;
        switch (getGroupType(groupPosition)) {
            case TYPE_DEFAULT_GROUP:
                ArrayList<MachinesCategories> subMenuList = mItems.get(getNormalChildGroupPosition(groupPosition)).getChildren();
                // Only reached for positions counted by getChildrenCount, so the list is non-null
                // here.
                categories = subMenuList.get(childPosition);
                break;
            case TYPE_SELECTED_GROUP:
            default:
                categories = null;
        }
        return categories;
    }

    @Nullable
    @Override
    public MachinesCategories getGroup(int groupPosition) {
        MachinesCategories group;
        switch (getGroupType(groupPosition)) {
            case TYPE_DEFAULT_GROUP:
                group = mItems.get(getNormalChildGroupPosition(groupPosition));
                break;
            case TYPE_SELECTED_GROUP:
            default:
                // Selected positions index mSelectedMachines directly, because they come first.
                group = mSelectedMachines.get(groupPosition);
        }
        return group;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // A group's id follows its category, not its position: after the items change, the list
        // looks expanded groups up by id, so their state does not pass to another category.
        return getGroup(groupPosition).hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are groupPosition * 1024 + childPosition, so they stay unique only while a
        // group has fewer than 1024 children. Group 2, child 5 gives 2053.
        return groupPosition * 1024 + childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Nullable
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_machines_categories, parent, false);
        }
        TextView groupView = (TextView) convertView;
        MachinesCategories item = getGroup(groupPosition);
        int rightDraw;
        // Default groups show an up or down arrow by expanded state only when they have children,
        // and none otherwise. Selected groups always show the up arrow.
        if (getGroupType(groupPosition) == TYPE_DEFAULT_GROUP) {
            if (item.getChildren() != null && !item.getChildren().isEmpty()) {
                rightDraw = isExpanded ? R.drawable.arrow_up : R.drawable.arrow_bottom;
            } else {
                rightDraw = 0;
            }
        } else {
            rightDraw = R.drawable.arrow_up;
        }
        groupView.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, rightDraw, 0);
        groupView.setText(item.getName());

        return convertView;
    }

    @Nullable
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_machines_categories, parent, false);
        }
        MachinesCategories item = getChild(groupPosition, childPosition);
        TextView groupView = (TextView) convertView;
        groupView.setText(item.getName());
        // A child gets a down arrow when it has children of its own.
        groupView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                item.getChildren() != null && !item.getChildren().isEmpty() ? R.drawable.arrow_bottom : 0, 0);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
