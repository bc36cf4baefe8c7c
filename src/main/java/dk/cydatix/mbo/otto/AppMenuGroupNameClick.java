package dk.cydatix.mbo.otto;

/**
 * Broadcasts when user clicks on a group name in the nav drawer.
 */
public class AppMenuGroupNameClick {

    /**
     * The constructor always overwrites this -1 default.
     */
    private int mGroupPosition = -1;

    public AppMenuGroupNameClick(int groupPosition) {
        this.mGroupPosition = groupPosition;
    }

    public int getGroupPosition() {
        return mGroupPosition;
    }
}
