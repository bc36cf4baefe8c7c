/*
 * Renders a TasksList as a vertical stack of collapsible groups, each a header row with the group
 * name and an arrow above a container of checkable items. setTasksList replaces the list, empties
 * the selection and rebuilds every group through init and createGroup. Clicking an item flips its
 * check mark and adds or removes the item's key in the shared set that getSelectedItems hands out.
 * Each child container is hidden, measured and given its slide animator inside the runnable passed
 * to SchedulingUtils.doPreDraw, and only there is its header wired to expand or collapse it.
 */
package dk.cydatix.mbo.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.ValueAnimator;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.TasksList;
import dk.cydatix.mbo.utils.AnimationUtils;
import dk.cydatix.mbo.utils.SchedulingUtils;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TasksView extends LinearLayoutCompat {

    private TasksList mTasksList;
    /**
     * Keys (item tags) of the items toggled on; items in different groups that share a key share
     * one entry here.
     */
    private Set<String> mSelectedItems = new HashSet<>();

    public TasksView(Context context) {
        super(context);
    }

    public TasksView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TasksView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTasksList(TasksList tasksList) {
        mTasksList = tasksList;
        mSelectedItems.clear();
        init();
    }

    public Set<String> getSelectedItems() {
        // Returns the live set, not a copy, so later item clicks and the next setTasksList change
        // what the caller holds.
        return mSelectedItems;
    }

    private void init() {
        // Drops the previous groups so repeated setTasksList calls don't stack old ones; with a
        // null list the view is left empty.
        removeAllViews();

        if(mTasksList != null) {
            for (int i = 0, groupSize = mTasksList.getGroupSize(); i < groupSize; i++) {
                addView(createGroup(mTasksList.getGroupName(i), mTasksList.getChildItems(i)));
            }
        }
    }

    /**
     * values maps each item key to its display text; items are added in the map's iteration order.
     */
    private View createGroup(String groupLabel, Map<String, String> values) {
        LinearLayoutCompat groupParent = new LinearLayoutCompat(getContext());
        groupParent.setOrientation(LinearLayoutCompat.VERTICAL);
        groupParent.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater inflater = LayoutInflater.from(getContext());
        final ViewGroup groupLabelView = (ViewGroup)inflater.inflate(R.layout.adapter_tasks_group_view, groupParent, false);
        groupLabelView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        groupParent.addView(groupLabelView);

        ((TextView)groupLabelView.findViewById(R.id.tv_group_name)).setText(groupLabel);
        final ImageView groupLabelArrowView = (ImageView)groupLabelView.findViewById(R.id.iv_arrow);
        groupLabelArrowView.setImageResource(R.drawable.expander_close);

        final LinearLayoutCompat groupChildParent = new LinearLayoutCompat(getContext());
        groupChildParent.setLayoutParams(new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        groupChildParent.setOrientation(LinearLayoutCompat.VERTICAL);
        groupChildParent.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE | LinearLayoutCompat.SHOW_DIVIDER_END);
        groupChildParent.setDividerDrawable(ContextCompat.getDrawable(getContext(), R.drawable.black_vertical_divider));
        groupParent.addView(groupChildParent);

        for(Map.Entry<String, String> entry : values.entrySet()) {
            CheckedTextView groupItemView = (CheckedTextView)inflater.inflate(R.layout.adapter_tasks_child_view, groupChildParent, false);
            groupItemView.setText(entry.getValue());
            // The key rides on the view's tag so the click listener can tell which entry to
            // toggle.
            groupItemView.setTag(entry.getKey());
            groupItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((CheckedTextView) v).toggle();
                    String key = (String) v.getTag();
                    // Membership is flipped rather than read from isChecked; e.g. key "7" absent,
                    // so the first click adds it and the second removes it.
                    if (mSelectedItems.contains(key)) {
                        mSelectedItems.remove(key);
                    } else {
                        mSelectedItems.add(key);
                    }
                }
            });
            groupChildParent.addView(groupItemView);
        }

        SchedulingUtils.doPreDraw(groupChildParent, new Runnable() {
            @Override
            public void run() {
                // Hidden before measuring so the group starts collapsed; calling measure directly
                // still works on a GONE view.
                groupChildParent.setVisibility(GONE);
                // UNSPECIFIED specs with size 0 let the container report the full height its items
                // want, with no limit from the parent.
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                groupChildParent.measure(widthSpec, heightSpec);

                // Built once from that measured height and reused by expand each time the header
                // opens.
                final ValueAnimator groupChildAnimator = AnimationUtils.slideAnimator(groupChildParent, 0, groupChildParent.getMeasuredHeight());

                // Wired only inside this runnable, so header clicks do nothing until it has run.
                groupLabelView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility is the open/closed state: GONE means closed, so the click
                        // expands and shows the open arrow; any other visibility collapses and
                        // shows the closed arrow.
                        if(groupChildParent.getVisibility() == GONE) {
                            AnimationUtils.expand(groupChildParent, groupChildAnimator);
                            groupLabelArrowView.setImageResource(R.drawable.expander_open);
                        }
                        else {
                            AnimationUtils.collapse(groupChildParent);
                            groupLabelArrowView.setImageResource(R.drawable.expander_close);
                        }
                    }
                });
            }
        });

        return groupParent;
    }

}
