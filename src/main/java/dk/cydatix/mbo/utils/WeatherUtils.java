/*
 * Turns a Weather model into display values: an icon drawable chosen from its icon code string,
 * and a description that is a built-in Danish text keyed by the numeric id when the default
 * locale's language matches Utils.DANISH_LOCALE, otherwise the model's own description. Both are
 * stateless lookups with no caching. getDrawable accepts a null Weather and returns null, while
 * getWeatherDescription reads from its argument on every path.
 */
package dk.cydatix.mbo.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.weather.Weather;

import java.util.Locale;

/**
 * Weather utils.
 */
public final class WeatherUtils {

    private WeatherUtils(){}

    /**
     * Returns null for a null Weather or an icon code missing from the table below.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context ctx, @Nullable Weather weather){
        // 0 marks "no match"; generated drawable ids are positive, which the check after the
        // switch relies on.
        int icon = 0;
        if (weather != null) {
            Drawable weatherDrawable = null;
            // Switching on a String compares with equals; a null icon code makes the switch throw
            // NullPointerException.
            switch (weather.getIcon()) {
                case "01d":
                    icon = R.drawable.ic_weather_clear;
                    break;
                // 02d and 03d share one drawable, as do their night counterparts 02n and 03n.
                case "02d":
                    icon = R.drawable.ic_weather_few;
                    break;
                case "03d":
                    icon = R.drawable.ic_weather_few;
                    break;
                // 04d and 04n share the same drawable; broken has no night variant.
                case "04d":
                    icon = R.drawable.ic_weather_broken;
                    break;
                case "09d":
                    icon = R.drawable.ic_weather_shower;
                    break;
                case "10d":
                    icon = R.drawable.ic_weather_rain;
                    break;
                case "11d":
                    icon = R.drawable.ic_weather_tstorm;
                    break;
                case "13d":
                    icon = R.drawable.ic_weather_snow;
                    break;
                case "50d":
                    icon = R.drawable.ic_weather_mist;
                    break;
                // Only 01n, 02n, 03n and 10n have night-specific drawables; 04n, 09n, 11n, 13n and
                // 50n reuse the day images.
                case "01n":
                    icon = R.drawable.ic_weather_moon;
                    break;
                case "02n":
                    icon = R.drawable.ic_weather_few_night;
                    break;
                case "03n":
                    icon = R.drawable.ic_weather_few_night;
                    break;
                case "04n":
                    icon = R.drawable.ic_weather_broken;
                    break;
                case "09n":
                    icon = R.drawable.ic_weather_shower;
                    break;
                // 10n differs from 10d, while 09n keeps the same shower drawable as 09d.
                case "10n":
                    icon = R.drawable.ic_weather_rain_night;
                    break;
                case "11n":
                    icon = R.drawable.ic_weather_tstorm;
                    break;
                case "13n":
                    icon = R.drawable.ic_weather_snow;
                    break;
                case "50n":
                    icon = R.drawable.ic_weather_mist;
                    break;
            }
            if (icon > 0) {
                // The drawable is resolved against the context's current resources, so
                // configuration qualifiers apply.
                weatherDrawable = ctx.getResources().getDrawable(icon);
            }
            return weatherDrawable;
        }
        return null;
    }

    /**
     * The Danish table is used only when the language matches; any other locale gets the model's
     * text unchanged.
     */
    public static String getWeatherDescription(Weather weather) {
        String description = "";
        Locale defLocale = Locale.getDefault();
        //Changes are made according to Danish locale. Other locales uses default server's values
        if (defLocale.getLanguage().equals(Utils.DANISH_LOCALE.getLanguage())) {
            // Ids are grouped in blocks of hundreds whose texts share a theme: thunder (2xx),
            // drizzle (3xx), rain (5xx), snow (6xx), fog and haze (7xx), sky cover (800 to 804),
            // extreme events (90x) and wind strength (95x to 96x).
            switch (weather.getId()) {
                case 200:
                    description = "tordenvejr med let regn";
                    break;
                case 201:
                    description = "tordenvejr med regn";
                    break;
                case 202:
                    description = "tordenvejr med kraftig regn";
                    break;
                case 210:
                    description = "let tordenvejr";
                    break;
                case 211:
                    description = "tordenvejr";
                    break;
                case 212:
                    description = "tung tordenvejr";
                    break;
                case 221:
                    description = "spredt tordenvejr";
                    break;
                case 230:
                    description = "tordenvejr med let støvregn";
                    break;
                case 231:
                    description = "tordenvejr med støvregn";
                    break;
                case 232:
                    description = "tordenvejr med kraftig støvregn";
                    break;
                case 300:
                    description = "let støvregn";
                    break;
                case 301:
                    description = "støvregn";
                    break;
                case 302:
                    description = "tung støvregn";
                    break;
                // 310 to 312 repeat the texts of 300 to 302, so distinct ids can show identical
                // Danish text.
                case 310:
                    description = "let støvregn";
                    break;
                case 311:
                    description = "støvregn";
                    break;
                case 312:
                    description = "tung støvregn";
                    break;
                case 321:
                    description = "middel støvregn";
                    break;
                case 500:
                    description = "let regn";
                    break;
                case 501:
                    description = "moderat regn";
                    break;
                case 502:
                    description = "kraftig regn";
                    break;
                case 503:
                    description = "meget kraftig regn";
                    break;
                case 504:
                    description = "ekstrem regn";
                    break;
                case 511:
                    description = "isslag";
                    break;
                // The 52x ids produce shower texts, separate from the steady rain texts of 500 to
                // 504.
                case 520:
                    description = "let bruseregn";
                    break;
                case 521:
                    description = "bruseregn";
                    break;
                case 522:
                    description = "kraftig bruseregn";
                    break;
                case 600:
                    description = "let sne";
                    break;
                case 601:
                    description = "sne";
                    break;
                case 602:
                    description = "meget sne";
                    break;
                case 611:
                    description = "slud";
                    break;
                case 621:
                    description = "middel sne";
                    break;
                case 701:
                    description = "tåge";
                    break;
                case 711:
                    description = "røg";
                    break;
                case 721:
                    description = "smog";
                    break;
                case 731:
                    description = "sand/støv hvirvler";
                    break;
                case 741:
                    description = "tåge";
                    break;
                // 741 repeats the text of 701, so the two cannot be told apart in Danish.
                case 800:
                    description = "klar himmel";
                    break;
                case 801:
                    description = "få skyer";
                    break;
                case 802:
                    description = "spredte skyer";
                    break;
                case 803:
                    description = "brudte skyer";
                    break;
                case 804:
                    description = "overskyet";
                    break;
                // Texts from this block onward are storm and wind descriptions; 902 and 962 read
                // alike, differing only in capitalisation.
                case 900:
                    description = "tornado";
                    break;
                case 901:
                    description = "tropisk storm";
                    break;
                case 902:
                    description = "orkan";
                    break;
                case 903:
                    description = "koldt";
                    break;
                case 904:
                    description = "varmt";
                    break;
                case 905:
                    description = "blæsende";
                    break;
                case 906:
                    description = "hagl";
                    break;
                case 950:
                    description = "Setting";
                    break;
                case 951:
                    description = "Rolig";
                    break;
                case 952:
                    description = "Svag vind";
                    break;
                case 953:
                    description = "Let brise";
                    break;
                case 954:
                    description = "Jævn vind";
                    break;
                case 955:
                    description = "Frisk vind";
                    break;
                case 956:
                    description = "Hård vind";
                    break;
                case 957:
                    description = "Hård vind, nær storm";
                    break;
                // 958 repeats the text of 956 while 957 sits between them with a stronger wording.
                case 958:
                    description = "Hård vind";
                    break;
                case 959:
                    description = "Meget hård vind";
                    break;
                case 960:
                    description = "Storm";
                    break;
                case 961:
                    description = "Stærk storm";
                    break;
                case 962:
                    description = "Orkan";
                    break;
                // Danish users get an empty string for any id outside this table, for example 622,
                // instead of the model's own text.
                default:
                    description = "";
                    break;
            }

        } else {
            // Outside Danish, whatever the model holds is returned as is, including null.
            description = weather.getDescription();
        }
        return description;
    }
}
