/*
 * Copies four string entries (message, page_type, page_id and url) from a push Bundle into
 * read-only fields; each field is null when its key is absent from the Bundle.
 */
package dk.cydatix.mbo.models;

import android.os.Bundle;

@SuppressWarnings("unused WeakerAccess")
public class PushMessage {
    private String mMessage;
    private String mPageType;
    private String mPageId;
    private String mUrl;

    public PushMessage(Bundle pushBundle) {
        mMessage = pushBundle.getString("message");
        mPageType = pushBundle.getString("page_type");
        mPageId = pushBundle.getString("page_id");
        mUrl = pushBundle.getString("url");
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPageType() {
        return mPageType;
    }

    public String getPageId() {
        return mPageId;
    }

    public String getUrl() {
        return mUrl;
    }
}
