package dk.cydatix.mbo.jobs;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.ui.activity.MainActivity;
import dk.cydatix.mbo.ui.activity.jobs.JobsDetailsListActivity;
import dk.cydatix.mbo.ui.activity.jobs.JobsSearchResultActivity;
import dk.cydatix.mbo.ui.fragments.jobs.JobLatestListFragment;
import dk.cydatix.mbo.ui.fragments.jobs.JobPopularListFragment;
import dk.cydatix.mbo.ui.fragments.jobs.JobSearchFormFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J1-J5: the job lists, details, search form and results reached from the drawer's "Job" group. */
public class JobsTest extends JobsHost {

    /** J1, J3: latest jobs come newest first; a tap opens the details pager on that job. */
    @Test
    public void latestJobsOpenTheTappedJob() throws Exception {
        MainActivity main = start();
        Fragment page = open(main, JobLatestListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        row(list, "SENESTE JOB");
        assertEquals(1, list.getPositionForView(row(list, "Nordbyg A/S")));
        tap(list, "Jydsk Tømrer ApS");
        awaitPage(follow(main, JobsDetailsListActivity.class), "Murer søges til Aarhus C", "Jydsk Tømrer ApS");
    }

    /** J2: popular jobs list only the popular ones. */
    @Test
    public void popularJobsListOnlyPopularOnes() throws Exception {
        MainActivity main = start();
        Fragment page = open(main, JobPopularListFragment.class);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        row(list, "POPULÆRE JOB");
        row(list, "Ingeniør søges til Aalborg");
        assertEquals(1 + 6 + 1, list.getCount()); // the header, the six popular jobs, a banner
    }

    /** J4, J5: the form's choices find the matching jobs (a tap opens the right one); a search without hits shows the empty view. */
    @Test
    public void searchFindsMatchesOrShowsTheEmptyView() throws Exception {
        MainActivity main = start();
        final Fragment form = open(main, JobSearchFormFragment.class);
        awaitText(main, "Fagområde");
        LinearLayout fields = (LinearLayout) form.getView().findViewById(R.id.search_fields);
        assertEquals(4, fields.getChildCount());
        ((Spinner) fields.getChildAt(1).findViewById(R.id.selectField_value)).setSelection(4); // Ingeniør
        EditText words = (EditText) fields.getChildAt(0).findViewById(R.id.inputField_value);
        words.setText("Aalborg");
        click(form.getView().findViewById(R.id.search));
        JobsSearchResultActivity results = follow(main, JobsSearchResultActivity.class);
        ListView list = (ListView) results.findViewById(R.id.list);
        row(list, "Sjællands Beton");
        assertEquals(2 + 1, list.getCount()); // the two Ingeniør jobs in Aalborg, a banner
        tap(list, "Jydsk Tømrer ApS");
        awaitPage(follow(results, JobsDetailsListActivity.class), "Ingeniør søges til Aalborg", "Jydsk Tømrer ApS");

        words.setText("ingen sådan stilling");
        click(form.getView().findViewById(R.id.search));
        final JobsSearchResultActivity none = follow(main, JobsSearchResultActivity.class);
        awaitText(none, "Ingen job matcher din søgning.");
        click(none.findViewById(R.id.adjust_new_criteria));
        assertTrue(none.isFinishing());
    }
}
