/*
 * Runs network requests through a spice service and checks both what they return and the rows they
 * leave in the content provider. result hands back the parsed answer, while run exposes the error.
 * Cached rows are counted only for requests given the app context, either through setAppContext or
 * through their constructor. Most requests go through RetrofitSpiceService; the Powergear ones go
 * through PowerGearService.
 */
package dk.cydatix.mbo.network;

import android.util.DisplayMetrics;

import org.junit.Test;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.host.HostTest;
import dk.cydatix.mbo.models.News;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.Screens;
import dk.cydatix.mbo.models.powergear.Powergear;
import dk.cydatix.mbo.models.response.HomeResponse;
import dk.cydatix.mbo.network.requests.AdvertisingUrlRequest;
import dk.cydatix.mbo.network.requests.EventsRequest;
import dk.cydatix.mbo.network.requests.GetPowerGearById;
import dk.cydatix.mbo.network.requests.HomeRequest;
import dk.cydatix.mbo.network.requests.LoadNewsByIdRequest;
import dk.cydatix.mbo.network.requests.NewsRequest;
import dk.cydatix.mbo.network.requests.PowerGearRequest;
import dk.cydatix.mbo.network.requests.StaffRequest;
import dk.cydatix.mbo.provider.DataContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The article, staff, event, Powergear and banner requests against the stand-in server. */
public class ArticleRequestsTest extends HostTest {

    @Test
    public void homeRequestCachesBreakingPopularAndStaff() throws Exception {
        HomeRequest request = new HomeRequest();
        request.setAppContext(mApp);
        HomeResponse response = result(RetrofitSpiceService.class, request);
        // Breaking and popular news share one table and are told apart by result_type, which holds
        // the enum's name.
        assertEquals(18, count(DataContract.HomeNews.CONTENT_URI, "result_type = ?", ResultType.breaking.name()));
        assertEquals(10, count(DataContract.HomeNews.CONTENT_URI, "result_type = ?", ResultType.popular.name()));
        assertEquals(5, count(DataContract.HomeStaffs.CONTENT_URI, null));
        // The first breaking article's first image URL must contain 613x303.
        assertTrue(response.getBreakingNewsList().get(0).getImages().get(0).getUrl().contains("613x303"));
    }

    @Test
    public void serverErrorReachesOnRequestFailure() throws Exception {
        // With the articles path set to fail, the run ends with an error, and no home news rows
        // are written.
        server().setFailing("/articles");
        HomeRequest request = new HomeRequest();
        request.setAppContext(mApp);
        assertNotNull(run(RetrofitSpiceService.class, request).mError);
        assertEquals(0, count(DataContract.HomeNews.CONTENT_URI, null));
    }

    @Test
    public void newsRequestCachesOneCategoryUnderItsEnumName() throws Exception {
        NewsRequest request = new NewsRequest(ResultType.byggeri_arkitektur, null, -1, -1);
        request.setAppContext(mApp);
        News.NewsList list = result(RetrofitSpiceService.class, request);
        // The rows use the enum name with an underscore, while each article's category key uses a
        // hyphen.
        assertEquals(list.size(), count(DataContract.News.CONTENT_URI, "result_type = ?", "byggeri_arkitektur"));
        for (News news : list) {
            assertEquals("byggeri-arkitektur", news.getCategoryKey());
        }
        // page one of another type keeps this type's rows
        NewsRequest politik = new NewsRequest(ResultType.politik, null, -1, -1);
        politik.setAppContext(mApp);
        result(RetrofitSpiceService.class, politik);
        // After the politik request, the earlier category still has exactly as many rows as its
        // list returned.
        assertEquals(list.size(), count(DataContract.News.CONTENT_URI, "result_type = ?", "byggeri_arkitektur"));
    }

    @Test
    public void newsSearchFindsTheText() throws Exception {
        NewsRequest request = new NewsRequest(ResultType.search, "Vejle", -1, -1);
        request.setAppContext(mApp);
        News.NewsList list = result(RetrofitSpiceService.class, request);
        // The search hits are cached under result_type search: 3 rows for Vejle, with Vejle in the
        // first header.
        assertEquals(3, count(DataContract.News.CONTENT_URI, "result_type = ?", "search"));
        assertTrue(list.get(0).getHeader().contains("Vejle"));
    }

    @Test
    public void loadNewsByIdBringsRelatedArticlesAndVideo() throws Exception {
        // No app context is set, so only the returned article is checked: 2 related articles and a
        // first Powergear with id pg1.
        News news = result(RetrofitSpiceService.class, new LoadNewsByIdRequest("1001"));
        assertEquals(2, news.getRelatedArticles().size());
        assertEquals("pg1", news.getPowergears().get(0).getId());
    }

    @Test
    public void staffRequestCachesAPageOfTwenty() throws Exception {
        StaffRequest request = new StaffRequest();
        request.setAppContext(mApp);
        result(RetrofitSpiceService.class, request);
        // One staff request stores 20 rows.
        assertEquals(20, count(DataContract.Staffs.CONTENT_URI, null));
    }

    @Test
    public void eventsRequestCachesTheEvents() throws Exception {
        result(RetrofitSpiceService.class, new EventsRequest(mApp));
        // EventsRequest takes the context in its constructor, and it stores 7 events.
        assertEquals(7, count(DataContract.Events.CONTENT_URI, null));
    }

    @Test
    public void powerGearSearchCachesTheHits() throws Exception {
        PowerGearRequest request = new PowerGearRequest(ResultType.search, "minigraver");
        request.setAppContext(mApp);
        result(PowerGearService.class, request);
        // The Powergear search stores its hits under result_type search, and the first hit's
        // header is checked.
        assertEquals("Eldreven minigraver i byen", first(DataContract.PowerGear.CONTENT_URI, "header", "result_type = ?", "search"));
    }

    @Test
    public void getPowerGearByIdGivesTheStream() throws Exception {
        Powergear video = result(PowerGearService.class, new GetPowerGearById("pg3", 600, 300));
        // The video fetched by id must carry the stream URL for pg3.
        assertEquals("http://www.video.example/stream/pg3.mp4", video.getStreamUrl());
    }

    @Test
    public void advertisingUrlRequestReadsTheScreensXml() throws Exception {
        // The banner request takes the server URL from resources. The screens entry for high
        // density must point to an image ending in 480x800.png.
        Screens screens = result(RetrofitSpiceService.class, new AdvertisingUrlRequest(mApp.getString(R.string.server_url)));
        assertTrue(screens.getScreenByDensity(DisplayMetrics.DENSITY_HIGH).getUrl().endsWith("480x800.png"));
    }
}
