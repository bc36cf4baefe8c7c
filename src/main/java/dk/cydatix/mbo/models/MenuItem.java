/*
 * Describes one navigation menu entry: a required display name, an optional Fragment class to
 * show, an optional click callback and nested sub-entries. The name and fragment class are fixed
 * at construction, while sub-entries and the listener can be added later.
 */
package dk.cydatix.mbo.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class MenuItem {
    @NonNull
    private final String mName;
    @Nullable
    private final Class<? extends Fragment> mFragment;

    @Nullable
    private ArrayList<MenuItem> mSubMenuList;

    @Nullable
    private OnMenuClickListener mOnMenuClickListener;

    public MenuItem(@NonNull String name, @Nullable Class<? extends Fragment> fragment) {
        mName = name;
        mFragment = fragment;
    }

    @NonNull
    public String getName() {
        return mName;
    }

    @Nullable
    public ArrayList<MenuItem> getSubMenuList() {
        return mSubMenuList;
    }

    /**
     * The sub-menu list is created when the first item is added, so getSubMenuList returns null
     * for an entry with no children.
     */
    public void addSubMenuItem(@NonNull MenuItem item) {
        if (mSubMenuList == null) {
            mSubMenuList = new ArrayList<>();
        }
        mSubMenuList.add(item);
    }

    @Nullable
    public OnMenuClickListener getOnMenuClickListener() {
        return mOnMenuClickListener;
    }

    public void setOnMenuClickListener(OnMenuClickListener onMenuClickListener) {
        mOnMenuClickListener = onMenuClickListener;
    }

    @Nullable
    public Class<? extends Fragment> getFragment() {
        return mFragment;
    }

    public interface OnMenuClickListener {
        void onClick();
    }
}
