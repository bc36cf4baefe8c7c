/*
 * Runs each used machinery and dealer request through its service. The search form request runs on
 * MaskinerSearchService, and all the others run on RetrofitSpiceService. List requests are checked
 * by counting the provider rows they cache under one result type. Detail and sold requests are
 * checked against a row the test inserts beforehand. The rest are checked on the model they
 * return. Filter arguments are positional strings, mostly null, and "4" and "b7" recur as the same
 * pair across the search form and models tests.
 */
package dk.cydatix.mbo.network;

import android.content.ContentValues;

import org.junit.Test;

import java.util.Arrays;

import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.MachinesCategories;
import dk.cydatix.mbo.models.Models;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.machinery.MachinerySearchFormResponse;
import dk.cydatix.mbo.models.machinery.MachinerySort;
import dk.cydatix.mbo.models.response.MachinesResponse;
import dk.cydatix.mbo.network.requests.CheckSoldRequest;
import dk.cydatix.mbo.network.requests.DealersRequest;
import dk.cydatix.mbo.network.requests.LoadModelsRequest;
import dk.cydatix.mbo.network.requests.LoadSearchFormRequest;
import dk.cydatix.mbo.network.requests.MachineryByDealerRequest;
import dk.cydatix.mbo.network.requests.MachineryByIdRequest;
import dk.cydatix.mbo.network.requests.MachineryByIdsRequest;
import dk.cydatix.mbo.network.requests.MachineryRequest;
import dk.cydatix.mbo.network.requests.MachinesRequest;
import dk.cydatix.mbo.network.requests.SendSearchFormRequest;
import dk.cydatix.mbo.host.HostTest;
import dk.cydatix.mbo.provider.DataContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The used machinery and dealer requests against the stand-in server. */
public class MachineryRequestsTest extends HostTest {

    @Test
    public void machineryRequestCachesTheLatestPage() throws Exception {
        // MachineryRequest takes the context and the target URI in its constructor and still gets
        // setAppContext before it runs.
        MachineryRequest request = new MachineryRequest(mApp, ResultType.latest, DataContract.Machinery.CONTENT_URI);
        request.setAppContext(mApp);
        MachinesResponse response = result(RetrofitSpiceService.class, request);
        // The response reports 48 machines in all, while only the 15 rows of the fetched page are
        // cached.
        assertEquals(48, response.getTotalCount());
        assertEquals(15, count(DataContract.Machinery.CONTENT_URI, "result_type = ?", "latest"));
    }

    @Test
    public void sendSearchFormRequestFiltersSortsAndCaches() throws Exception {
        // Only the first of the twelve filter arguments is given, and the other eleven are null.
        SendSearchFormRequest request = new SendSearchFormRequest("4", null, null, null, null, null, null, null, null, null, null, null);
        request.setMachinerySort(MachinerySort.PRCE_ASC);
        request.setAppContext(mApp);
        MachinesResponse response = result(RetrofitSpiceService.class, request);
        assertEquals(11, count(DataContract.Machinery.CONTENT_URI, "result_type = ?", "search"));
        // Prices must parse as longs, or parseLong throws and the test fails. Starting at 0 also
        // makes any negative price fail. For example, 1000, 1500, 1500 passes, but 1500 followed
        // by 1000 fails.
        long previous = 0;
        for (Machinery machinery : response.getData()) {
            assertTrue(Long.parseLong(machinery.getPrice()) >= previous);
            previous = Long.parseLong(machinery.getPrice());
        }
    }

    @Test
    public void loadSearchFormRequestCountsAndOffersSubcategories() throws Exception {
        // The same first argument as the search above, plus "b7" in the seventh slot.
        MachinerySearchFormResponse form = result(MaskinerSearchService.class,
                new LoadSearchFormRequest("4", null, null, null, null, null, "b7", null, null, null, null, null));
        // The match count comes back as a string.
        assertEquals("1", form.getCount());
        // The tree node map goes from an id to the name of that subcategory.
        assertEquals("Traktorer", form.getTreenode().get("41"));
    }

    @Test
    public void checkSoldRequestMarksASoldFavourite() throws Exception {
        // As with estates, the favourite starts with an empty image list, so a drawable URI
        // afterwards shows the request marked it as sold.
        ContentValues values = new ContentValues();
        values.put("machinery_id", "m1");
        values.put("images", "[]");
        mApp.getContentResolver().insert(DataContract.FavoriteMachinery.CONTENT_URI, values);
        result(RetrofitSpiceService.class, new CheckSoldRequest(mApp, "m1"));
        assertTrue(first(DataContract.FavoriteMachinery.CONTENT_URI, "images", "machinery_id = ?", "m1").contains("drawable://"));
    }

    @Test
    public void machineryByIdsRequestBringsDkkPrices() throws Exception {
        // Two ids in give two machines back, and the second one's first price entry is in DKK.
        Machinery.MachineryList list = result(RetrofitSpiceService.class, new MachineryByIdsRequest(Arrays.asList("m5001", "m5002")));
        assertEquals(2, list.size());
        assertEquals("currency_DKK", list.get(1).getPriceList().get(0).getId());
        assertEquals("DKK", list.get(1).getPriceList().get(0).getName());
    }

    @Test
    public void machineryByIdRequestUpdatesTheCachedMachine() throws Exception {
        // The cached row is inserted with only an id and a result type, so both is_detailed and
        // price_list must come from the detail request.
        ContentValues values = new ContentValues();
        values.put("machinery_id", "m5003");
        values.put("result_type", "latest");
        mApp.getContentResolver().insert(DataContract.Machinery.CONTENT_URI, values);
        result(RetrofitSpiceService.class, new MachineryByIdRequest(mApp, "m5003"));
        assertEquals("1", first(DataContract.Machinery.CONTENT_URI, "is_detailed", "machinery_id = ?", "m5003"));
        assertTrue(first(DataContract.Machinery.CONTENT_URI, "price_list", "machinery_id = ?", "m5003").contains("DKK"));
    }

    @Test
    public void machineryByDealerRequestCachesTheDealersMachines() throws Exception {
        MachineryByDealerRequest request = new MachineryByDealerRequest("d2");
        request.setAppContext(mApp);
        result(RetrofitSpiceService.class, request);
        // Six machines are cached under the dealer result type.
        assertEquals(6, count(DataContract.Machinery.CONTENT_URI, "result_type = ?", "dealer"));
    }

    @Test
    public void dealersRequestCachesTheDealers() throws Exception {
        DealersRequest request = new DealersRequest();
        request.setAppContext(mApp);
        result(RetrofitSpiceService.class, request);
        // The null selection counts every row in the dealer table, not just one result type.
        assertEquals(9, count(DataContract.Dealer.CONTENT_URI, null));
    }

    @Test
    public void machinesRequestGivesTheCategoryTree() throws Exception {
        // With a null argument the request returns the whole top level: six categories, each with
        // its ad count as a string.
        MachinesCategories[] categories = result(RetrofitSpiceService.class, new MachinesRequest(null));
        assertEquals(6, categories.length);
        assertEquals("Landbrugsmaskiner", categories[3].getName());
        assertEquals("11", categories[3].getAdCount());
    }

    @Test
    public void loadModelsRequestGivesTheBrandsModels() throws Exception {
        // The models for the same "4" and "b7" pair that the search form test uses.
        Models[] models = result(RetrofitSpiceService.class, new LoadModelsRequest("4", "b7"));
        assertEquals("6155R", models[0].getName());
    }
}
