/*
 * Parses inline JSON with the Gson built from GsonUtils.getGsonBuilder() and checks what the model
 * getters return. The cases cover news videos and images, machinery prices and PDFs, search field
 * preset values, and gallery details. The JSON varies in shape: lists or single objects, numbers
 * or text, and keyed maps. The tests pin down how each shape is turned into the models' fields.
 */
package dk.cydatix.mbo.utils;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.SearchField;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The Gson the spice services parse with (GsonUtils.getGsonBuilder()), on answers as the servers send them. */
@RunWith(RobolectricTestRunner.class)
public class GsonUtilsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own Gson built from the
     * builder.
     */
    private final Gson mGson = GsonUtils.getGsonBuilder().create();

    @Test
    public void newsTakesTheFirstYoutubeVideo() {
        // Two youtube entries are sent. The URL and title must come from the first, so the second
        // one, which has no title, is ignored.
        News news = mGson.fromJson("{\"id\":\"1\",\"header\":\"Nyt byggeri\",\"images\":[{\"url\":\"http://img.example/1.jpg\"}],"
                + "\"youtube\":[{\"url\":\"http://www.youtube.com/watch?v=abcdefgh\",\"title\":\"Film\"},{\"url\":\"x\"}]}", News.class);
        assertEquals("http://www.youtube.com/watch?v=abcdefgh", news.getYouTubeUrl());
        assertEquals("Film", news.getYouTubeTitle());
        assertEquals("http://img.example/1.jpg", news.getImages().get(0).getUrl());
    }

    @Test
    public void machineryPriceIsAListAScalarOrNull() {
        // A price sent as a list leaves getPrice null and fills getPriceList. The nested
        // pdfs.tractortest.url is what getPdfUrl returns.
        Machinery details = mGson.fromJson("{\"id\":\"7\",\"price\":[{\"id\":\"currency_DKK\",\"name\":\"DKK\",\"value\":\"450000\"}],"
                + "\"pdfs\":{\"tractortest\":{\"url\":\"http://pdf.example/t.pdf\"}}}", Machinery.class);
        assertNull(details.getPrice());
        assertEquals("450000", details.getPriceList().get(0).getValue());
        assertEquals("http://pdf.example/t.pdf", details.getPdfUrl());
        // A numeric price comes back as the text "450000", and an explicit null comes back as "0".
        assertEquals("450000", mGson.fromJson("{\"price\":450000}", Machinery.class).getPrice());
        assertEquals("0", mGson.fromJson("{\"price\":null}", Machinery.class).getPrice());
    }

    @Test
    public void searchFieldValuesComeAsListOrObjectWithNumbersAsText() {
        // A list of predefinedValues leaves the single value null. Its numeric id 3 reads as "3",
        // and its name is what getValue returns.
        SearchField list = mGson.fromJson("{\"id\":\"region\",\"predefinedValues\":[{\"id\":3,\"name\":\"Fyn\",\"default\":true}]}", SearchField.class);
        assertNull(list.getPredefinedValue());
        assertEquals("3", list.getPredefinedValues().get(0).getId());
        assertEquals("Fyn", list.getPredefinedValues().get(0).getValue());
        // An object instead of a list fills only getPredefinedValue, with the number 12 turned
        // into "12".
        SearchField single = mGson.fromJson("{\"id\":\"q\",\"predefinedValues\":{\"id\":\"a\",\"value\":12}}", SearchField.class);
        assertNull(single.getPredefinedValues());
        assertEquals("12", single.getPredefinedValue().getValue());
    }

    @Test
    public void galleryDetailsGroupsImagesByYearNewestFirstAndNamesCategories() {
        // The year keys arrive as strings and are read back as Integer keys with 2017 first,
        // although 2015 comes first in the JSON. Of the two tasks only the object is kept, so the
        // bare string "x" is dropped. A rent's category_id of 9 is looked up in rentCat to give
        // its name.
        GalleryDetails details = mGson.fromJson("{\"galleryCollection\":{\"2015\":[{\"url\":\"a\"}],\"2017\":[{\"url\":\"b\"},{\"url\":\"c\"}]},"
                + "\"tasks\":[{\"title\":\"Gylle\"},\"x\"],\"rent\":[{\"id\":\"1\",\"category_id\":\"9\"}],\"rentCat\":{\"9\":\"Traktorer\"}}",
                GalleryDetails.class);
        assertEquals(Integer.valueOf(2017), details.getImages().keySet().iterator().next());
        assertEquals(2, details.getImages().get(2017).size());
        assertEquals(1, details.getTasks().size());
        assertEquals("Traktorer", details.getRents().get(0).getCategoryName());
    }
}
