package dk.cydatix.mbo.otto;

/**
 * Event carrying one group position; the constructor always replaces the -1 default.
 */
public class AppMenuArrowClick {

    private int mGroupPosition = -1;

    public AppMenuArrowClick(int groupPosition) {
        this.mGroupPosition = groupPosition;
    }

    public int getGroupPosition() {
        return mGroupPosition;
    }
}
