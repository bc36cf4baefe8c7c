/*
 * Runs each job, licitation and estate request through the Spice service that hosts it, then
 * checks either the model it returns or the rows it leaves in the content provider. Requests that
 * cache get the app context through setAppContext before they run. Their assertions count rows for
 * one result_type, so each test reads back only the category its own request wrote. The detail
 * test and the sold test first insert a bare row themselves, so the request has a cached row to
 * update. Expected counts and texts are those of the answers that server() serves.
 */
package dk.cydatix.mbo.network;

import android.content.ContentValues;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import dk.cydatix.mbo.host.HostTest;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.SearchField;
import dk.cydatix.mbo.models.jobs.Job;
import dk.cydatix.mbo.models.licitations.LicitationsSearchForm;
import dk.cydatix.mbo.models.response.EstateSearchFormResponse;
import dk.cydatix.mbo.network.requests.CheckEstateSoldRequest;
import dk.cydatix.mbo.network.requests.EstateByClientIdRequest;
import dk.cydatix.mbo.network.requests.EstateByIdRequest;
import dk.cydatix.mbo.network.requests.EstateRequest;
import dk.cydatix.mbo.network.requests.EstateSearchFormRequest;
import dk.cydatix.mbo.network.requests.EstateSearchRequest;
import dk.cydatix.mbo.network.requests.GetJobById;
import dk.cydatix.mbo.network.requests.GetJobSearchForm;
import dk.cydatix.mbo.network.requests.GetJobsFromSearchForm;
import dk.cydatix.mbo.network.requests.JobRequest;
import dk.cydatix.mbo.network.requests.LicitationsSearchFormRequest;
import dk.cydatix.mbo.network.requests.SearchLicitationsRequest;
import dk.cydatix.mbo.network.requests.SendSavedLicitation;
import dk.cydatix.mbo.network.response.BaseResponse;
import dk.cydatix.mbo.provider.DataContract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The job, licitation and estate requests against the stand-in server. */
public class JobsLicitationsEstatesRequestsTest extends HostTest {

    @Test
    public void jobRequestCachesThePopularJobs() throws Exception {
        JobRequest request = new JobRequest(ResultType.jobs_popular);
        // The request needs the app context to write its rows. The count below reads those rows
        // back.
        request.setAppContext(mApp);
        result(JobService.class, request);
        // Six is the number of popular jobs in the server's answer. The selection keeps rows of
        // other result types out of the count.
        assertEquals(6, count(DataContract.Jobs.CONTENT_URI, "result_type = ?", "jobs_popular"));
    }

    @Test
    public void getJobsFromSearchFormCachesTheMatches() throws Exception {
        // Unlike the licitation search, this constructor takes the form map first and the result
        // type second. One field narrows the search, and the three matches are cached under
        // jobs_search.
        GetJobsFromSearchForm request = new GetJobsFromSearchForm(Collections.singletonMap("category", "Murer"), ResultType.jobs_search);
        request.setAppContext(mApp);
        result(JobService.class, request);
        assertEquals(3, count(DataContract.Jobs.CONTENT_URI, "result_type = ?", "jobs_search"));
    }

    @Test
    public void getJobByIdGivesTheWholeAd() throws Exception {
        // No app context is set, so only the returned model is checked and the provider is not
        // read.
        Job job = result(JobService.class, new GetJobById("j4003"));
        assertEquals("Elektriker søges til Odense C", job.getTitle());
        // The ad's content keeps its HTML markup instead of being reduced to plain text.
        assertTrue(job.getContent().contains("<p>"));
    }

    @Test
    public void getJobSearchFormKeepsThePredefinedValues() throws Exception {
        // Indexes are positions in the form. Field 1 is the second field, and value 1 is its
        // second predefined value.
        SearchField[] fields = result(JobService.class, new GetJobSearchForm());
        assertEquals("Fagområde", fields[1].getLabel());
        assertEquals("Tømrer", fields[1].getPredefinedValues().get(1).getValue());
    }

    @Test
    public void searchLicitationsRequestCachesTheMatches() throws Exception {
        // Here the result type comes first and the form map second, the reverse of
        // GetJobsFromSearchForm.
        SearchLicitationsRequest request = new SearchLicitationsRequest(ResultType.search, Collections.singletonMap("hovedgruppe", "2"));
        request.setAppContext(mApp);
        result(RetrofitSpiceService.class, request);
        assertEquals(7, count(DataContract.Licitations.CONTENT_URI, "result_type = ?", "search"));
    }

    @Test
    public void licitationsSearchFormRequestReadsEveryList() throws Exception {
        // Each list is read in its own shape: main groups by position, subgroups in a map keyed by
        // the main group's id, and other fields in a map keyed by field name.
        LicitationsSearchForm form = result(RetrofitSpiceService.class, new LicitationsSearchFormRequest());
        assertEquals("Renovering", form.getHovedgruppe().get(2).name);
        assertEquals(4, form.getUndergruppe().get("3").size());
        assertEquals(6, form.getOtherField().get("region").size());
    }

    @Test
    public void sendSavedLicitationIsStoredAndAnsweredOk() throws Exception {
        Map<String, String> form = new HashMap<>();
        form.put("post[name]", "Ib Holm");
        form.put("post[email]", "ib@byg.example");
        // The form map carries the sender's fields, and the list holds the ids of the saved
        // licitations to send.
        BaseResponse response = result(RetrofitSpiceService.class, new SendSavedLicitation(form, Arrays.asList("6001", "6002")));
        assertEquals("ok", response.getStatus());
        // The server records what it received. The stored line must hold the form's email and the
        // ids in the order they were given.
        assertTrue(server().getStored().contains("licitations email ib@byg.example [6001, 6002]"));
    }

    @Test
    public void estateRequestCachesTheLatestEstates() throws Exception {
        EstateRequest request = new EstateRequest(ResultType.search);
        request.setAppContext(mApp);
        result(RetrofitSpiceService.class, request);
        // Eight rows are cached under the result type passed to the constructor.
        assertEquals(8, count(DataContract.Estate.CONTENT_URI, "result_type = ?", "search"));
    }

    @Test
    public void estateSearchRequestCachesTheMatches() throws Exception {
        EstateSearchRequest request = new EstateSearchRequest(Collections.singletonMap("estate_by", "Vejle"));
        request.setAppContext(mApp);
        result(RetrofitSpiceService.class, request);
        // This request takes no result type, and its rows are counted under estate_search.
        assertEquals(1, count(DataContract.Estate.CONTENT_URI, "result_type = ?", "estate_search"));
    }

    @Test
    public void estateByClientIdRequestCachesTheClientsEstates() throws Exception {
        EstateByClientIdRequest request = new EstateByClientIdRequest("c1");
        request.setAppContext(mApp);
        result(RetrofitSpiceService.class, request);
        // The client's estates are cached under the clientId result type.
        assertEquals(3, count(DataContract.Estate.CONTENT_URI, "result_type = ?", "clientId"));
    }

    @Test
    public void estateByIdRequestMarksTheCachedEstateDetailed() throws Exception {
        // A bare cached row is inserted first, so the detail request has a row to update rather
        // than a new one to create.
        ContentValues values = new ContentValues();
        values.put("estate_id", "e2");
        values.put("result_type", "search");
        mApp.getContentResolver().insert(DataContract.Estate.CONTENT_URI, values);
        result(RetrofitSpiceService.class, new EstateByIdRequest(mApp, "e2"));
        // first reads is_detailed back as text, so the flag is compared as the string "1".
        assertEquals("1", first(DataContract.Estate.CONTENT_URI, "is_detailed", "estate_id = ?", "e2"));
    }

    @Test
    public void estateSearchFormRequestReadsTheFields() throws Exception {
        EstateSearchFormResponse form = result(RetrofitSpiceService.class, new EstateSearchFormRequest());
        // Five predefined values are expected for the first search field.
        assertEquals(5, form.getSearchFields().get(0).getPredefinedValues().size());
    }

    @Test
    public void checkEstateSoldRequestMarksASoldFavourite() throws Exception {
        // The favourite starts with an empty JSON image list, so any drawable URI found afterwards
        // was written by the request.
        ContentValues values = new ContentValues();
        values.put("estate_id", "e99");
        values.put("images", "[]");
        mApp.getContentResolver().insert(DataContract.FavoriteEstate.CONTENT_URI, values);
        result(RetrofitSpiceService.class, new CheckEstateSoldRequest(mApp, "e99"));
        assertTrue(first(DataContract.FavoriteEstate.CONTENT_URI, "images", "estate_id = ?", "e99").contains("drawable://"));
    }
}
