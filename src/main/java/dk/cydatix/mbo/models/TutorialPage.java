/*
 * Immutable holder for one tutorial page's title, body text and an int image resource id, all set
 * at construction.
 */
package dk.cydatix.mbo.models;

/**
 * Class for the tutorial pages
 *
 */
public final class TutorialPage {
    private String mTitle;
    private String mBody;
    /**
     * Passed through unchanged; the constructor does not check it.
     */
    private int mBodyImageRes;

    public TutorialPage(String title, String body, int bodyImageRes) {
        this.mTitle = title;
        this.mBody = body;
        mBodyImageRes = bodyImageRes;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public int getBodyImageRes() {
        return mBodyImageRes;
    }
}
