/*
 * Runs the machine station news, gallery and weather requests through MaskinstationerService or
 * WeatherSpiceService. Caching requests are checked by counting provider rows, filtered by
 * news_type where the table holds several kinds. The others are checked on the returned model. The
 * weather request takes its app id from the app's string resources, not from a literal.
 */
package dk.cydatix.mbo.network;

import org.junit.Test;

import java.util.Collections;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.host.HostTest;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;
import dk.cydatix.mbo.models.maskinstationer.News;
import dk.cydatix.mbo.models.maskinstationer.Regions;
import dk.cydatix.mbo.models.maskinstationer.TasksList;
import dk.cydatix.mbo.models.response.MaskinstationNewsListResponse;
import dk.cydatix.mbo.models.response.WeatherResponse;
import dk.cydatix.mbo.network.requests.GalleryDetailsRequest;
import dk.cydatix.mbo.network.requests.GalleryRequest;
import dk.cydatix.mbo.network.requests.WeatherRequest;
import dk.cydatix.mbo.network.requests.maskinstationer.FindNewsRequest;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsByIdRequest;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsListRequest;
import dk.cydatix.mbo.network.requests.maskinstationer.NewsRegionsRequest;
import dk.cydatix.mbo.network.requests.maskinstationer.TasksListRequest;
import dk.cydatix.mbo.provider.DataContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The machine station and weather requests against the stand-in server. */
public class StationsWeatherRequestsTest extends HostTest {

    @Test
    public void findNewsRequestCachesTheStationsOfARegion() throws Exception {
        // Region "2" and a single task "t2" narrow the search, and the other three criteria are
        // null.
        FindNewsRequest request = new FindNewsRequest("2", Collections.singletonList("t2"), null, null, null);
        request.setAppContext(mApp);
        MaskinstationNewsListResponse response = result(MaskinstationerService.class, request);
        assertEquals(1, count(DataContract.MaskinstationerNews.CONTENT_URI, "news_type = ?", "FIND"));
        // Page and total pages are equal, so the single match fits on one page and no further page
        // is reported.
        assertEquals(response.getTotalPages(), response.getPage());
    }

    @Test
    public void newsListRequestCachesTheFirstPage() throws Exception {
        NewsListRequest request = new NewsListRequest(News.Type.MOST_READ_NEWS);
        request.setAppContext(mApp);
        result(MaskinstationerService.class, request);
        // The first page holds fifteen most-read items, cached under their own news_type.
        assertEquals(15, count(DataContract.MaskinstationerNews.CONTENT_URI, "news_type = ?", "MOST_READ_NEWS"));
    }

    @Test
    public void newsByIdRequestBringsRelatedNews() throws Exception {
        // No app context is set, so only the returned article and its related items are checked.
        News news = result(MaskinstationerService.class, new NewsByIdRequest("8003"));
        assertTrue(news.getTitle().startsWith("Gylle kørt ud"));
        assertEquals(2, news.getRelatedNews().size());
    }

    @Test
    public void newsRegionsRequestGivesTheRegions() throws Exception {
        Regions regions = result(MaskinstationerService.class, new NewsRegionsRequest());
        assertEquals("Midtjylland", regions.get("2"));
    }

    @Test
    public void tasksListRequestGivesTheTaskGroups() throws Exception {
        TasksList tasks = result(MaskinstationerService.class, new TasksListRequest());
        assertEquals(5, tasks.getGroupSize());
    }

    @Test
    public void galleryRequestCachesThePictures() throws Exception {
        // GalleryRequest takes the context in its constructor rather than through setAppContext.
        result(MaskinstationerService.class, new GalleryRequest(mApp));
        // With a null selection every gallery row is counted.
        assertEquals(28, count(DataContract.MaskinstationerGallery.CONTENT_URI, null));
    }

    @Test
    public void galleryDetailsRequestGroupsImagesByYear() throws Exception {
        GalleryDetails details = result(MaskinstationerService.class, new GalleryDetailsRequest("702"));
        assertEquals("Lunds Maskinstation", details.getStation().getTitle());
        // The image map is keyed by year. The cast unboxes the first key so that the numeric
        // assertEquals is chosen over the ambiguous Object overload.
        assertEquals(2016, (int) details.getImages().keySet().iterator().next());
        assertEquals("Gravemaskiner", details.getRents().get(0).getCategoryName());
    }

    @Test
    public void weatherRequestAnswersForTheNearestPlace() throws Exception {
        // Latitude and longitude come first, then the app id read from resources.
        WeatherResponse weather = result(WeatherSpiceService.class,
                new WeatherRequest(55.10, 14.70, mApp.getString(R.string.config_openweather_app_id)));
        assertEquals("Bornholm", weather.getCurrent().getName());
        // The hourly and daily answers each hold eight entries.
        assertEquals(8, weather.getHourly().getList().size());
        assertEquals(8, weather.getDaily().getList().size());
    }
}
