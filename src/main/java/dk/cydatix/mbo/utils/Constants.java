/*
 * Shared constants: the list position after which a banner appears, an iframe pattern, and URL
 * strings, two of which are String.format templates.
 */
package dk.cydatix.mbo.utils;

import java.util.regex.Pattern;

public final class Constants {

    /**
     * Show banner after item position
     */
    public static final int SHOW_BANNER_AFTER_POSITION = 12;

    public static final Pattern IFRAME_LINK = Pattern.compile("^<iframe.*? src=\".*?\\??(.*?)\".*$");

    public static final String ADVERTISING_URL = "https://app.publisher.example/app/tekster/sponseret-indhold";
    public static final String BANNER_URL = "file:///android_asset/HtmlContentBanner.html";
    public static final String NEW_BANNER_URL = "file:///android_asset/HtmlContentBannerMachines.html";

    /**
     * Template with three positional arguments, the first two joined by a hyphen.
     */
    public static final String MASKINSTATIONER_FACEBOOK_URL = "http://www.magazine.example/maskinstationer/%1$s-%2$s/nyheder%3$s";
    /**
     * Takes one argument, the location id.
     */
    public static final String MASKINSTATIONER_GUID_LINK = "http://www.magazine.example/maskiner/search?location_id=%s";
}
