/*
 * Holds the choice lists of a licitation search form, decoded from a JSON object by
 * LicitationsSearchFieldDeserializer. The hovedgruppe array fills one list, and each array under
 * undergruppe goes into mUndergruppe by its key. Any other top-level array goes into mOtherField
 * under its own key, and every list the deserializer builds starts with a blank Item. The three
 * collections are final and created empty, so they are filled in place and are written to and read
 * from a Parcel in the same order.
 */
package dk.cydatix.mbo.models.licitations;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class LicitationsSearchForm implements Parcelable {

    /**
     * One choice as an id and a display name; the blank entry the deserializer adds has both set
     * to empty strings.
     */
    public static class Item implements Parcelable {

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        public Item() {
        }

        public Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        protected Item(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

    /**
     * A named subclass, so mGson.fromJson with ItemList.class knows the element type is Item and
     * returns an ItemList rather than a raw list.
     */
    @SuppressWarnings("unused")
    public static class ItemList extends ArrayList<Item> {
    }

    @NonNull
    private final ItemList mHovedgruppe = new ItemList();

    @NonNull
    private final Map<String, ItemList> mUndergruppe = new HashMap<>();

    @NonNull
    private final Map<String, ItemList> mOtherField = new HashMap<>();

    /**
     * Returns the live list, not a copy, so callers that change it change this form.
     */
    @NonNull
    public ItemList getHovedgruppe() {
        return mHovedgruppe;
    }

    @NonNull
    public Map<String, ItemList> getUndergruppe() {
        return mUndergruppe;
    }

    @NonNull
    public Map<String, ItemList> getOtherField() {
        return mOtherField;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these three back in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(mHovedgruppe);
        dest.writeMap(mUndergruppe);
        dest.writeMap(mOtherField);
    }

    public LicitationsSearchForm() {
    }

    /**
     * Fills the final collections in place; mHovedgruppe can take its entries directly because
     * readList adds into the list it is given.
     */
    protected LicitationsSearchForm(Parcel in) {
        in.readList(this.mHovedgruppe, Item.class.getClassLoader());
        readItemLists(in, this.mUndergruppe);
        readItemLists(in, this.mOtherField);
    }

    /**
     * writeMap writes each ItemList as a plain list, so the lists are read back into ItemLists.
     */
    private static void readItemLists(Parcel in, Map<String, ItemList> target) {
        Map<String, ArrayList<Item>> lists = new HashMap<>();
        in.readMap(lists, Item.class.getClassLoader());
        for (Map.Entry<String, ArrayList<Item>> entry : lists.entrySet()) {
            ItemList items = new ItemList();
            items.addAll(entry.getValue());
            target.put(entry.getKey(), items);
        }
    }

    public static final Parcelable.Creator<LicitationsSearchForm> CREATOR = new Parcelable.Creator<LicitationsSearchForm>() {
        @Override
        public LicitationsSearchForm createFromParcel(Parcel source) {
            return new LicitationsSearchForm(source);
        }

        @Override
        public LicitationsSearchForm[] newArray(int size) {
            return new LicitationsSearchForm[size];
        }
    };

    public static class LicitationsSearchFieldDeserializer implements
            JsonDeserializer<LicitationsSearchForm> {

        /**
         * A separate plain Gson decodes the item arrays instead of the context, so adapters
         * registered with the caller's Gson are not applied to Item.
         */
        private final Gson mGson = new Gson();

        @Override
        public LicitationsSearchForm deserialize(JsonElement json, Type typeOfT,
                JsonDeserializationContext context)
                throws JsonParseException {

            LicitationsSearchForm searchForm = new LicitationsSearchForm();

            JsonObject obj = json.getAsJsonObject();
            Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
            // Null values are skipped. The keys hovedgruppe and undergruppe match in any letter
            // case, any other key is stored as written, and non-array values under other keys are
            // ignored.
            for (Map.Entry<String, JsonElement> entry : entries) {
                JsonElement value = entry.getValue();
                if (value.isJsonNull()) {
                    continue;
                }

                if (entry.getKey().equalsIgnoreCase("hovedgruppe")
                        && value.isJsonArray()) {
                    // The blank Item goes in first and the parsed items follow, e.g.
                    // [{id:1,name:A}] gives a blank item then 1/A. A hovedgruppe value that is not
                    // an array falls through every branch and is ignored.
                    searchForm.mHovedgruppe.add(0, new Item("", ""));
                    searchForm.mHovedgruppe.addAll(mGson.fromJson(value, ItemList.class));
                } else if (entry.getKey().equalsIgnoreCase("undergruppe")) {
                    // getAsJsonObject throws IllegalStateException when undergruppe is not a JSON
                    // object; inside it, only array values are kept.
                    JsonObject undergruppe = value.getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> undergruppeSet = undergruppe
                            .entrySet();
                    for (Map.Entry<String, JsonElement> element : undergruppeSet) {
                        JsonElement field = element.getValue();
                        if (!field.isJsonNull() && field.isJsonArray()) {
                            String key = element.getKey();
                            ItemList fields = mGson.fromJson(field,
                                    ItemList.class);
                            // The blank choice is inserted at index 0 after parsing, so the parsed
                            // items keep their order behind it.
                            fields.add(0, new Item("", ""));
                            searchForm.mUndergruppe.put(key, fields);
                        }
                    }
                } else if (value.isJsonArray()) {
                    String key = entry.getKey();
                    ItemList fields = mGson.fromJson(value, ItemList.class);
                    fields.add(0, new Item("", ""));
                    searchForm.mOtherField.put(key, fields);
                }
            }

            return searchForm;
        }
    }
}
