package dk.cydatix.mbo.otto;

/**
 * Broadcasts when user clicks on image in News article
 */
public class NewsGalleryImageClick {
    private boolean isVideoBanner;

    public NewsGalleryImageClick(boolean isVideoBanner) {
        this.isVideoBanner = isVideoBanner;
    }

    /**
     * Defaults to a click that is not on a video banner.
     */
    public NewsGalleryImageClick() {
        this.isVideoBanner = false;
    }

    public boolean isVideoBanner() {
        return isVideoBanner;
    }
}
