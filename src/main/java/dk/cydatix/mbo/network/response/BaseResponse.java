package dk.cydatix.mbo.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The answer of a POST to the server: its status, "ok" on success, else a message.
 */
public class BaseResponse {

    @SerializedName("status")
    private String mStatus;

    public String getStatus() {
        return mStatus;
    }
}
