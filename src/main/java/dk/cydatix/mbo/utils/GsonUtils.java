/*
 * Central Gson setup for the app's JSON models. It holds reusable Type tokens for generic lists
 * and a shared GsonBuilder, with custom deserializers registered on it in a static block, plus a
 * shared Gson instance. Each custom deserializer first lets its own plain Gson fill the model by
 * reflection. It then reads the raw JsonObject again to patch fields whose JSON shape varies, such
 * as a price that may be a string, null or an array, or ids that may be strings or numbers. The
 * static block runs once at class load, before any accessor can return the builder.
 */
package dk.cydatix.mbo.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;

import dk.cydatix.mbo.models.Audio;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.Fact;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.Lectura;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.PredefinedValues;
import dk.cydatix.mbo.models.Quote;
import dk.cydatix.mbo.models.SearchField;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.models.licitations.LicitationsSearchForm;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;
import dk.cydatix.mbo.models.maskinstationer.GalleryImages;
import dk.cydatix.mbo.models.maskinstationer.Park;
import dk.cydatix.mbo.models.maskinstationer.Rent;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.models.powergear.PowergearVideo;
import dk.cydatix.mbo.models.powergear.YoutubeVideo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class GsonUtils {
    /**
     * Anonymous TypeToken subclasses keep the generic argument that erasure would otherwise drop,
     * so these constants can be passed to fromJson to get typed lists; each is built once at class
     * load.
     */
    public static final Type IMAGE_TYPES = new TypeToken<ArrayList<Image>>() {
    }.getType();
    public static final Type NEWS_TYPES = new TypeToken<ArrayList<News>>() {
    }.getType();
    public static final Type DATA_INFO_TYPES = new TypeToken<ArrayList<DataInfo>>() {
    }.getType();
    public static final Type ARRAY_DATA_INFO_TYPES = new TypeToken<ArrayList<ArrayList<DataInfo>>>() {
    }.getType();
    /**
     * Unlike its neighbours, this token describes a single Machinery object, not a list.
     */
    public static final Type MACHINERY_TYPES = new TypeToken<Machinery>() {
    }.getType();
    public static final Type PREDEFINED_VALUES_TYPES = new TypeToken<ArrayList<PredefinedValues>>() {
    }.getType();
    public static final Type POWERGEAR_TYPES = new TypeToken<ArrayList<Powergear>>() {
    }.getType();
    public static final Type FACT_TYPES = new TypeToken<ArrayList<Fact>>() {
    }.getType();
    public static final Type QUOTE_TYPES = new TypeToken<ArrayList<Quote>>() {
    }.getType();
    public static final Type AUDIO_TYPES = new TypeToken<ArrayList<Audio>>() {
    }.getType();
    public static final Type LECTURA_TYPES = new TypeToken<ArrayList<Lectura>>() {
    }.getType();
    public static final Type TYPE_TYPES = new TypeToken<ArrayList<String>>() {
    }.getType();
    /**
     * Fully qualified because a different News model is already imported and used by NEWS_TYPES.
     */
    public static final Type MASKINSTATION_NEWS_TYPES = new TypeToken<ArrayList<dk.cydatix.mbo.models.maskinstationer.News>>() {
    }.getType();
    public static final Type YOUTUBE_VIDEO_TYPES = new TypeToken<ArrayList<YoutubeVideo>>() {
    }.getType();
    public static final Type POWERGEAR_VIDEO_TYPES = new TypeToken<ArrayList<PowergearVideo>>() {
    }.getType();

    /**
     * Shared, mutable builder; the static block below registers the custom deserializers on it
     * before any caller can obtain it.
     */
    private static final GsonBuilder GSON_BUILDER = new GsonBuilder();
    private static final Gson GSON;

    static {
        GSON_BUILDER.registerTypeAdapter(Machinery.class, new MachineryDeserializer());
        GSON_BUILDER.registerTypeAdapter(SearchField.class, new SearchFieldDeserializer());
        GSON_BUILDER.registerTypeAdapter(PredefinedValues.class, new PredefinedValuesDeserializer());
        GSON_BUILDER.registerTypeAdapter(Estate.class, new EstateDeserializer());
        // The adapter for LicitationsSearchForm is a nested class of that model, not one of the
        // deserializers defined in this class.
        GSON_BUILDER.registerTypeAdapter(LicitationsSearchForm.class, new LicitationsSearchForm.LicitationsSearchFieldDeserializer());
        GSON_BUILDER.registerTypeAdapter(News.class, new NewsDeserializer());
        GSON_BUILDER.registerTypeAdapter(GalleryDetails.class, new GalleryDetailsDeserializer());
        GSON = new Gson();
    }

    private GsonUtils() {
    }

    /**
     * Returns the single shared builder, not a copy, so an adapter one caller registers on it is
     * visible to every later caller of this method.
     */
    public synchronized static GsonBuilder getGsonBuilder() {
        return GSON_BUILDER;
    }

    public synchronized static Gson getGson() {
        return GSON;
    }

    /**
     * Builds the type ArrayList<T> at runtime with no owner type; for example, getType(Fact.class)
     * describes the same type as FACT_TYPES. This helps when the element class is only known as a
     * Class value.
     */
    public synchronized static <T> Type getType(Class<T> type) {
        return $Gson$Types.newParameterizedTypeWithOwner(null, ArrayList.class, type);
    }

    /**
     * Fills GalleryDetails by reflection, then rebuilds the image map, the task titles and the
     * rent and park category names from the raw JSON.
     */
    private static class GalleryDetailsDeserializer implements JsonDeserializer<GalleryDetails> {

        /**
         * Plain Gson without this adapter, used for the reflective pass and for nested values, so
         * deserialization does not re-enter this class.
         */
        private Gson mGson;

        public GalleryDetailsDeserializer() {
            mGson = new Gson();
        }

        @Override
        public GalleryDetails deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The reflective pass runs first; the blocks below then overwrite images and tasks and
            // patch category names on the rents and parks it produced.
            GalleryDetails galleryDetails = mGson.fromJson(json, GalleryDetails.class);

            JsonObject jsonObject = json.getAsJsonObject();

            if (jsonObject.has("galleryCollection")) {
                JsonObject galleries = jsonObject.getAsJsonObject("galleryCollection");

                // The reversed comparator keeps gallery keys in descending numeric order, so keys
                // "3", "10" and "7" iterate as 10, 7, 3; the keys are parsed into Integer so they
                // sort by number, not as text.
                TreeMap<Integer, List<GalleryImages>> images = new TreeMap<>(new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return rhs.compareTo(lhs);
                    }
                });
                for (Map.Entry<String, JsonElement> entry : galleries.entrySet()) {
                    // Entries whose value is not an array are skipped and leave no key in the map.
                    if (entry.getValue().isJsonArray()) {
                        JsonArray imagesArray = entry.getValue().getAsJsonArray();
                        List<GalleryImages> array = new ArrayList<>(imagesArray.size());
                        for (int i = 0; i < imagesArray.size(); i++) {
                            array.add(mGson.fromJson(imagesArray.get(i), GalleryImages.class));
                        }
                        // A key that is not a decimal integer makes Integer.valueOf throw
                        // NumberFormatException, which aborts the whole call. Keys such as "01"
                        // and "1" both become 1, and the later one replaces the earlier list.
                        images.put(Integer.valueOf(entry.getKey()), array);
                    }
                }
                galleryDetails.setImages(images);
            }

            // Only task titles are kept: entries that are not objects, or objects without a title,
            // are dropped, so the list can be shorter than the JSON array.
            if (jsonObject.has("tasks")) {
                JsonArray tasks = jsonObject.getAsJsonArray("tasks");
                ArrayList<String> list = new ArrayList<>(tasks.size());
                for (int i = 0; i < tasks.size(); i++) {
                    JsonElement jsonElement = tasks.get(i);
                    if (jsonElement.isJsonObject()) {
                        JsonObject temp = jsonElement.getAsJsonObject();
                        if (temp.has("title")) {
                            list.add(temp.get("title").getAsString());
                        }
                    }
                }
                galleryDetails.setTasks(list);
            }

            //RentCat
            if (jsonObject.has("rentCat")) {
                // rentCat maps a category id to a display name. Only rents whose id is a key get a
                // name, others keep what reflection gave them, and a null or empty map changes
                // nothing.
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> rentCat = mGson.fromJson(jsonObject.get("rentCat"), type);
                if (rentCat != null && !rentCat.isEmpty()) {
                    for (Rent rent : galleryDetails.getRents()) {
                        if (rentCat.containsKey(rent.getCategoryId())) {
                            rent.setCategoryName(rentCat.get(rent.getCategoryId()));
                        }
                    }
                }
            }

            //ParkCat
            if (jsonObject.has("parkCat")) {
                // Same lookup as rentCat, applied to parks with the parkCat map.
                Type type = new TypeToken<Map<String, String>>() {
                }.getType();
                Map<String, String> parkCat = mGson.fromJson(jsonObject.get("parkCat"), type);
                if (parkCat != null && !parkCat.isEmpty()) {
                    for (Park park : galleryDetails.getParks()) {
                        if (parkCat.containsKey(park.getCategoryId())) {
                            park.setCategoryName(parkCat.get(park.getCategoryId()));
                        }
                    }
                }
            }

            return galleryDetails;
        }
    }

    /**
     * Normalises id and value to strings, whether the JSON gives them as strings or numbers.
     */
    private static class PredefinedValuesDeserializer implements JsonDeserializer<PredefinedValues> {
        private final Gson mGson = new Gson();

        @Override
        public PredefinedValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();

            PredefinedValues predefinedValues = mGson.fromJson(json, PredefinedValues.class);

            // A numeric id becomes its decimal string through getAsInt, so 42 becomes "42" and a
            // fractional 4.7 becomes "4"; string ids pass through unchanged.
            JsonPrimitive id = obj.get("id").getAsJsonPrimitive();
            if (id.isString()) {
                predefinedValues.setId(id.getAsString());
            } else {
                predefinedValues.setId(String.valueOf(id.getAsInt()));
            }

            // value takes priority, and name is used as the value only when value is absent; with
            // neither present, the value left by reflection stays.
            if (obj.has("value")) {
                JsonPrimitive value = obj.get("value").getAsJsonPrimitive();
                if (value.isString()) {
                    predefinedValues.setValue(value.getAsString());
                } else {
                    predefinedValues.setValue(String.valueOf(value.getAsInt()));
                }
            } else if (obj.has("name")) {
                JsonPrimitive name = obj.get("name").getAsJsonPrimitive();
                if (name.isString()) {
                    predefinedValues.setValue(name.getAsString());
                } else {
                    predefinedValues.setValue(String.valueOf(name.getAsInt()));
                }
            }

            return predefinedValues;
        }
    }

    /**
     * Handles a predefinedValues field that can arrive either as a list or as a single object.
     */
    private static class SearchFieldDeserializer implements JsonDeserializer<SearchField> {

        /**
         * Registers PredefinedValuesDeserializer, so both the reflective pass and the explicit
         * parses below get string-normalised ids and values.
         */
        private final Gson mGson = new GsonBuilder().registerTypeAdapter(PredefinedValues.class, new PredefinedValuesDeserializer())
                .create();

        @Override
        public SearchField deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            JsonObject obj = json.getAsJsonObject();

            SearchField field = mGson.fromJson(json, SearchField.class);

            JsonElement predefinedValues = obj.get("predefinedValues");

            // An array goes to the list setter; any other shape is parsed as one object. The
            // setter for the unused form is cleared to null, so callers can tell which form
            // arrived.
            if (predefinedValues.isJsonArray()) {
                field.setPredefinedValue(null);
                field.setPredefinedValues(mGson.<ArrayList<PredefinedValues>>fromJson(predefinedValues, PREDEFINED_VALUES_TYPES));
            } else {
                field.setPredefinedValue(mGson.fromJson(predefinedValues, PredefinedValues.class));
                field.setPredefinedValues(null);
            }

            return field;
        }
    }

    /**
     * Resolves the price field, whose JSON shape varies, after the reflective pass.
     */
    private static class EstateDeserializer implements JsonDeserializer<Estate> {

        private final Gson mGson = new Gson();

        @Override
        public Estate deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();

            Estate estate = mGson.fromJson(json, Estate.class);

            JsonElement price = obj.get("price");

            // Handles three price shapes: an array becomes a DataInfo list, JSON null becomes the
            // string "0", and anything else is read as a string, e.g. 1500 becomes "1500". The
            // field for the unused shape is always set to null.
            if (price.isJsonArray()) {
                estate.setPrice(null);
                estate.setPriceList(mGson.<ArrayList<DataInfo>>fromJson(price, DATA_INFO_TYPES));
            } else if (price.isJsonNull()) {
                estate.setPrice("0");
                estate.setPriceList(null);
            } else {
                estate.setPrice(price.getAsString());
                estate.setPriceList(null);
            }

            return estate;
        }
    }

    /**
     * Same price handling as EstateDeserializer, plus extraction of a tractor-test PDF link.
     */
    private static class MachineryDeserializer implements JsonDeserializer<Machinery> {

        private final Gson mGson = new Gson();

        @Override
        public Machinery deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();

            Machinery machinery = mGson.fromJson(json, Machinery.class);

            JsonElement price = obj.get("price");

            if (price.isJsonArray()) {
                machinery.setPrice(null);
                machinery.setPriceList(mGson.<ArrayList<DataInfo>>fromJson(price, DATA_INFO_TYPES));
            } else if (price.isJsonNull()) {
                machinery.setPrice("0");
                machinery.setPriceList(null);
            } else {
                machinery.setPrice(price.getAsString());
                machinery.setPriceList(null);
            }

            // Only pdfs.tractortest.url is read, with each level checked before descending; a
            // missing or JSON-null url leaves the value reflection set.
            if (obj.has("pdfs")) {
                JsonElement pdfs = obj.get("pdfs");
                if (pdfs.isJsonObject() && pdfs.getAsJsonObject().has("tractortest")) {
                    JsonObject tractortest = pdfs.getAsJsonObject().getAsJsonObject("tractortest");
                    if (tractortest.has("url")) {
                        JsonElement url = tractortest.get("url");
                        if (!url.isJsonNull()) {
                            machinery.setPdfUrl(url.getAsString());
                        }
                    }
                }
            }

            return machinery;
        }
    }

    /**
     * Copies the first YouTube entry's url and title into flat fields on News.
     */
    private static class NewsDeserializer implements JsonDeserializer<News> {

        private final Gson mGson = new Gson();

        @Override
        public News deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            JsonObject obj = json.getAsJsonObject();

            News news = mGson.fromJson(json, News.class);

            String youtubeUrl = null;
            String youtubeTitle = null;
            JsonElement youtube = obj.get("youtube");
            // Only the first element of the youtube array is used; its url and title are copied
            // when present.
            if (youtube != null && youtube.isJsonArray()) {
                JsonArray array = youtube.getAsJsonArray();
                if (array.size() > 0) {
                    JsonObject youTubeObj = array.get(0).getAsJsonObject();
                    JsonElement url = youTubeObj.get("url");
                    if (url != null) {
                        youtubeUrl = url.getAsString();
                    }
                    JsonElement title = youTubeObj.get("title");
                    if (title != null) {
                        youtubeTitle = title.getAsString();
                    }
                }
            }
            // Both fields are always written, so with no youtube array, or an empty one, they end
            // up null even if reflection had filled them.
            news.setYouTubeUrl(youtubeUrl);
            news.setYouTubeTitle(youtubeTitle);

            return news;
        }
    }

}
