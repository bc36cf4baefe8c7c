/*
 * Holds five groups of String-to-String entries, each filled by Gson from one Danish JSON key, and
 * offers them to a grouped list by position. getGroupSize reports five groups. getChildItems and
 * getGroupName map positions 0 to 4 to the same groups in the same order, and both throw
 * IllegalArgumentException for any other position. A group missing from the JSON is replaced by an
 * empty map on first access.
 */
package dk.cydatix.mbo.models.maskinstationer;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class TasksList {
    @SerializedName("Landbrug")
    private Map<String, String> mAgriculture;
    /**
     * The JSON key includes a trailing space and must match the incoming key exactly, space
     * included, or this group stays empty.
     */
    @SerializedName("Anlægningsarbejde ")
    private Map<String, String> mConstructionWorks;
    @SerializedName("Entreprenør")
    private Map<String, String> mContractor;
    @SerializedName("Skov")
    private Map<String, String> mForest;
    @SerializedName("Transport")
    private Map<String, String> mTransport;

    public TasksList() {
    }

    /**
     * This getter and the four like it create an empty map when Gson left the field null, so
     * getChildItems never returns null.
     */
    private Map<String, String> getConstructionWorks() {
        if (mConstructionWorks == null) {
            mConstructionWorks = new HashMap<>();
        }
        return mConstructionWorks;
    }

    private Map<String, String> getAgriculture() {
        if (mAgriculture == null) {
            mAgriculture = new HashMap<>();
        }
        return mAgriculture;
    }

    private Map<String, String> getContractor() {
        if (mContractor == null) {
            mContractor = new HashMap<>();
        }
        return mContractor;
    }

    private Map<String, String> getTransport() {
        if (mTransport == null) {
            mTransport = new HashMap<>();
        }
        return mTransport;
    }

    private Map<String, String> getForest() {
        if (mForest == null) {
            mForest = new HashMap<>();
        }
        return mForest;
    }

    /**
     * Must equal the number of cases handled in getChildItems and getGroupName, which is 0 to 4.
     */
    public int getGroupSize() {
        // Magic number!
        // 5 categories of things
        return 5;
    }

    /**
     * Position order differs from field order: for example, 1 returns the "Landbrug" map and 4 the
     * "Skov" map.
     */
    public Map<String, String> getChildItems (int groupPosition) {
        Map<String, String> selectedGroup;
        switch (groupPosition) {
            case 0:
                selectedGroup = getConstructionWorks();
                break;
            case 1:
                selectedGroup = getAgriculture();
                break;
            case 2:
                selectedGroup = getTransport();
                break;
            case 3:
                selectedGroup = getContractor();
                break;
            case 4:
                selectedGroup = getForest();
                break;
            default:
                throw new IllegalArgumentException("Wrong group index. Index: " + groupPosition);
        }
        return selectedGroup;
    }

    /**
     * Names follow getChildItems index for index; the name for 0 has no trailing space, unlike its
     * JSON key.
     */
    public String getGroupName(int groupPosition) {
        String selectedGroupName;
        switch (groupPosition) {
            case 0:
                selectedGroupName = "Anlægningsarbejde";
                break;
            case 1:
                selectedGroupName = "Landbrug";
                break;
            case 2:
                selectedGroupName = "Transport";
                break;
            case 3:
                selectedGroupName = "Entreprenør";
                break;
            case 4:
                selectedGroupName = "Skov";
                break;
            default:
                throw new IllegalArgumentException("Wrong group index. Index: " + groupPosition);
        }
        return selectedGroupName;
    }
}
