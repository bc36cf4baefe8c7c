package dk.cydatix.mbo.network.requests;

import android.net.Uri;
import android.net.UrlQuerySanitizer;

/**
 * Reads the query of a URL that Uri.Builder wrote, every value as it was given: UTF-8 escapes are
 * decoded and no character is replaced, so spaces and æ, ø, å come back. A repeated key keeps its
 * last value, as in UrlQuerySanitizer.
 */
class Utf8QuerySanitizer extends UrlQuerySanitizer {

    Utf8QuerySanitizer(String url) {
        setAllowUnregisteredParamaters(true);
        setUnregisteredParameterValueSanitizer(getAllButNulLegal());
        parseUrl(url);
    }

    @Override
    public String unescape(String string) {
        return Uri.decode(string.replace('+', ' '));
    }
}
