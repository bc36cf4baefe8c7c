/*
 * Shows one station's image gallery: a title, a year filter spinner and a three-column grid that
 * has a header row for each year. Each onStart fetches the gallery details for the station id from
 * the intent through the activity's RoboSpice manager, and on success keeps the result in
 * mResponse and builds the screen from it. Choosing a filter rebuilds the grid from mResponse and
 * sets mFilterOffset. A grid tap adds that offset to the image's place in the grid to find its
 * index in the full list that GalleryImageActivity pages through. mLoading keeps a second request
 * from starting while one is still pending.
 */
package dk.cydatix.mbo.ui.activity.maskinstationer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemSelected;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.maskinstationer.GalleryDetails;
import dk.cydatix.mbo.models.maskinstationer.GalleryImages;
import dk.cydatix.mbo.network.MaskinstationerService;
import dk.cydatix.mbo.network.requests.GalleryDetailsRequest;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.adapters.GalleryImageAdapter;
import dk.cydatix.mbo.ui.widget.recyclerview.ItemClickSupport;
import dk.cydatix.mbo.ui.widget.recyclerview.SectionedGridRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class GalleryDetailsActivity extends BaseActivity {

    private static final String EXTRA_STATION_ID = "extra_station_id";

    /**
     * Callers must start the screen this way, because onCreate reads the station id back from the
     * intent extras.
     */
    public static void openActivity(Context context, String stationId) {
        Intent intent = new Intent(context, GalleryDetailsActivity.class);
        intent.putExtra(EXTRA_STATION_ID, stationId);
        context.startActivity(intent);
    }

    @Bind(R.id.title) TextView mTitleView;
    @Bind(R.id.filter_by_date) Spinner mFilterSpinner;
    @Bind(R.id.content) View mContentView;
    @Bind(R.id.progress) ProgressBar mProgressBar;
    @Bind(R.id.gallery) RecyclerView mRecyclerView;
    /**
     * Where the shown images start in the list of all images that GalleryImageActivity pages through.
     */
    private int mFilterOffset;

    @NonNull private final SpiceManager mMaskinstationerSpiceManager = new SpiceManager(MaskinstationerService.class);
    private final AtomicBoolean mLoading = new AtomicBoolean();

    private String mStationId;
    private GalleryDetails mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_details);
        ButterKnife.bind(this);

        // getExtras() is used without a check, so an intent with no extras fails here.
        mStationId = getIntent().getExtras().getString(EXTRA_STATION_ID);

        // The content stays hidden until initUI shows it after a successful load.
        mContentView.setVisibility(View.GONE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so coming back to the screen fetches again and rebuilds the
        // spinner and grid.
        loadDetails();
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mMaskinstationerSpiceManager;
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    @OnItemSelected(value = R.id.filter_by_date, callback = OnItemSelected.Callback.ITEM_SELECTED)
    public void filterChanged(int position) {
        String item = (String) mFilterSpinner.getItemAtPosition(position);
        if (mResponse != null) {
            if (position == 0) {
                mFilterOffset = 0;
                initGalleryList(mResponse.getImages());
            } else {
                // The text parses because every item after position 0 was made from an Integer
                // key.
                Integer i = Integer.valueOf(item);
                final List<GalleryImages> images = mResponse.getImages().get(i);
                if (images != null) {
                    // The image pager shows every year, so the years before this one are counted.
                    mFilterOffset = 0;
                    // The offset only lines up if this map iterates in the same order as the one
                    // GalleryImageActivity flattens.
                    for (Map.Entry<Integer, List<GalleryImages>> entry : mResponse.getImages().entrySet()) {
                        if (entry.getKey().equals(i)) {
                            break;
                        }
                        mFilterOffset += entry.getValue().size();
                    }
                    // A one-entry map gives a grid with a single section header for the chosen
                    // year.
                    final HashMap<Integer, List<GalleryImages>> hashMap = new HashMap<>();
                    hashMap.put(i, images);
                    initGalleryList(hashMap);
                }
            }
        }
    }

    /**
     * The spinner entries follow the map's key order, so spinner position n (from 1 up) is the nth
     * key that filterChanged looks up.
     */
    private void initUI(GalleryDetails galleryDetails) {
        mTitleView.setText(galleryDetails.getStation().getTitle());

        List<String> mFilters = new ArrayList<>();
        mFilters.add(getString(R.string.gallery_all));
        for (Integer i : galleryDetails.getImages().keySet()) {
            mFilters.add(i.toString());
        }
        ArrayAdapter<String> filterAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, mFilters);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mFilterSpinner.setAdapter(filterAdapter);

        mRecyclerView.setHasFixedSize(false);
        // The grid has three columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        ItemClickSupport.addTo(mRecyclerView)
                .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // Header rows take up adapter positions too. sectionedPositionToPosition drops
                // them to give the index in the grid's flat image list, and taps on headers are
                // ignored.
                final SectionedGridRecyclerViewAdapter adapter = (SectionedGridRecyclerViewAdapter) recyclerView.getAdapter();
                if (!adapter.isSectionHeaderPosition(position)) {
                    GalleryImageActivity.openActivity(GalleryDetailsActivity.this, mResponse, mFilterOffset + adapter.sectionedPositionToPosition(position));
                }
            }
        });

        initGalleryList(galleryDetails.getImages());

        mProgressBar.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    /**
     * Puts every list into one flat image list in map order and starts a section at the index
     * where each key's images begin. For example, {2014: 5 images, 2015: 3} gives sections at 0
     * "2014" and 5 "2015" over 8 images. An empty list puts two headers at the same index.
     */
    private void initGalleryList(Map<Integer, List<GalleryImages>> galleryDetails) {
        List<SectionedGridRecyclerViewAdapter.Section> sections =
                new ArrayList<>();

        int i = 0;
        ArrayList<GalleryImages> images = new ArrayList<>();
        for (Map.Entry<Integer, List<GalleryImages>> entry : galleryDetails.entrySet()) {
            sections.add(new SectionedGridRecyclerViewAdapter.Section(i, entry.getKey().toString()));
            images.addAll(entry.getValue());
            i = images.size();
        }
        final GalleryImageAdapter adapter = new GalleryImageAdapter(this, images);

        // The array is sized to the section count so toArray fills it in place.
        final SectionedGridRecyclerViewAdapter.Section[] dummy = new SectionedGridRecyclerViewAdapter.Section[sections.size()];
        final SectionedGridRecyclerViewAdapter mSectionedAdapter = new
                SectionedGridRecyclerViewAdapter(this, R.layout.adapter_section, R.id.title, mRecyclerView, adapter);
        mSectionedAdapter.setSections(sections.toArray(dummy));
        mRecyclerView.setAdapter(mSectionedAdapter);
    }

    private void loadDetails() {
        // Returns at once while a request is pending, so repeated starts do not stack requests.
        if (mLoading.get()) return;
        mLoading.set(true);

        mProgressBar.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);

        mMaskinstationerSpiceManager.execute(new GalleryDetailsRequest(mStationId),
                new RequestListener<GalleryDetails>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        // On failure the flag is cleared, the progress bar is hidden and the error
                        // is shown. Earlier content comes back if there is any, and the next
                        // onStart asks again.
                        mLoading.set(false);
                        mProgressBar.setVisibility(View.GONE);
                        if (mResponse != null) {
                            mContentView.setVisibility(View.VISIBLE);
                        }
                        String message = spiceException.getLocalizedMessage();
                        Toast.makeText(GalleryDetailsActivity.this,
                                message != null ? message : spiceException.toString(),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onRequestSuccess(GalleryDetails galleryDetails) {
                        // The response is stored before initUI so that the filter and the tap
                        // listener can read it.
                        mResponse = galleryDetails;
                        initUI(galleryDetails);
                        // The flag is cleared only after the UI is built.
                        mLoading.set(false);
                    }
                });
    }
}
