/*
 * Maps, through Simple XML annotations, an XML document whose screens root holds inline screen
 * elements, each with a name and a url element whose id attribute and text are kept.
 * getScreenByDensity turns an Android display density into one of four fixed size names and
 * returns the first screen whose name matches, ignoring case.
 */
package dk.cydatix.mbo.models;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;

import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

@Root(name = "screens")
public class Screens {
    @ElementList(inline = true, name = "screen", required = true)
    @NonNull private List<Screen> mScreenList;

    /**
     * Example: DENSITY_XHIGH gives "640x960", while DENSITY_HIGH falls to the default and gives
     * "480x800". Returns null when no screen carries the chosen name; there is no fallback to
     * another size.
     */
    @Nullable
    public Screen getScreenByDensity(final int density) {
        String screenName;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM:
                screenName = "320x480";
                break;
            case DisplayMetrics.DENSITY_TV:
            case DisplayMetrics.DENSITY_XHIGH:
            case DisplayMetrics.DENSITY_XXHIGH:
                screenName = "640x960";
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                screenName = "1920x1080";
                break;
            default:
                screenName = "480x800";
                break;
        }
        Screen out = null;
        for (Screen screen : mScreenList) {
            if (screen.name.equalsIgnoreCase(screenName)) {
                out = screen;
                break;
            }
        }
        return out;
    }

    @Override
    public String toString() {
        return "Screens{" +
                "mScreenList=" + mScreenList +
                '}';
    }

    @Root
    public static class Screen {
        @Element(name = "name", required = true)@NonNull private String name;
        @Element(name = "url", required = true)@NonNull private Url url;

        @NonNull
        public String getName() {
            return name;
        }

        /**
         * Returns the text of the nested url element rather than the Url object, so the id
         * attribute is dropped.
         */
        @NonNull
        public String getUrl() {
            return url.getUrl();
        }

        @Override
        public String toString() {
            return "Screen{" +
                    "name='" + name + '\'' +
                    ", url=" + url +
                    '}';
        }
    }

    /**
     * Holds one url element: its required id attribute and its text content.
     */
    @Root
    public static class Url {
        @Attribute(name = "id", required = true)@NonNull private String id;
        @Text(required = true)@NonNull private String url;

        @NonNull
        public String getId() {
            return id;
        }

        @NonNull
        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "Url{" +
                    "id='" + id + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
