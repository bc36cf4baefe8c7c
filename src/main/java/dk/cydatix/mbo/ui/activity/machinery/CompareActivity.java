/*
 * Shows a side-by-side comparison of several machines fetched by id. onCreate binds the views, and
 * loadMachinery runs a MachineryByIdsRequest through the spice manager. On success, setUpView
 * builds one MachineryViewModel per machine, each a column of styled title/value rows, and gives
 * them to CompareAdapter in a two-column grid. Only attributes whose values differ between
 * machines become rows, and DKK prices are formatted and placed last. A failure or a null result
 * shows the error state, where retry runs the request again and the offline action closes the
 * screen.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.ButterKnife;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.models.Machinery.MachineryList;
import dk.cydatix.mbo.network.requests.MachineryByIdsRequest;
import dk.cydatix.mbo.ui.activity.BaseProgressActivity;
import dk.cydatix.mbo.ui.adapters.CompareAdapter;
import dk.cydatix.mbo.ui.widget.ContentLayout;
import dk.cydatix.mbo.utils.Utils;
import dk.cydatix.mbo.utils.recycler_view.GridSpacingItemDecoration;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompareActivity extends BaseProgressActivity {
    private static final String EXTRA_MACHINERY_LIST = "extra_machinery_list";

    /**
     * loadMachinery reads the ids back from this extra each time it runs, so a retry requests the
     * same machines.
     */
    public static Intent openActivity(Context context, ArrayList<String> machineryIds) {
        Intent intent = new Intent(context, CompareActivity.class);
        intent.putExtra(EXTRA_MACHINERY_LIST, machineryIds);
        return intent;
    }

    /**
     * Gathers every data entry of every machine into one set and skips machines whose data list is
     * null. How duplicates collapse depends on DataInfo's equals and hashCode. setUpView later
     * prunes this set, so its size ends up counting the rows that are kept.
     */
    private static Set<DataInfo> getTableIds(ArrayList<Machinery> machineryList) {
        Set<DataInfo> ids = new HashSet<>();
        for (Machinery machinery : machineryList) {
            if (machinery.getData() != null) {
                for (DataInfo data : machinery.getData()) {
                    ids.add(data);
                }
            }
        }
        return ids;
    }

    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindDimen(R.dimen.view_margin)
    int spacingDimension;
    private ContentLayout mContentLayout;

    private NumberFormat mFormat;
    /**
     * Replaced on every successful load; the span lookup reads its item count, so it must be set
     * before the grid lays out.
     */
    CompareAdapter mAdapter;
    /**
     * Kept so that a new load can cancel the one still running.
     */
    private MachineryByIdsRequest mRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        ButterKnife.bind(this);

        mFormat = NumberFormat.getInstance(Utils.DANISH_LOCALE);

        loadMachinery();
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    /**
     * Each loop below walks machineryList in the same order, so index i in every per-key list, in
     * dkkPrices and in machineryViewModels refers to the same machine.
     */
    private void setUpView(MachineryList machineryList) {
        Set<DataInfo> tableIds = getTableIds(machineryList);
        Map<Machinery, Map<String, DataInfo>> dataMap = new HashMap<>();

        List<MachineryViewModel> machineryViewModels = new ArrayList<>();

        // Set heading
        for (Machinery machinery : machineryList) {
            ArrayList<Image> images = machinery.getImages();
            // A machine without images gets an empty URI rather than null, which matches the
            // @NonNull constructor parameter.
            String imageUri = images != null && !images.isEmpty() ? images.get(0).getUrl() : "";
            MachineryViewModel viewModel = new MachineryViewModel(machinery.getId(), imageUri);
            // Every column starts with a brand/model heading row. Rows below line up across
            // columns only because each machine then gets the same sequence of rows.
            viewModel.addRow(this, machinery.getBrand(), machinery.getModel());
            machineryViewModels.add(viewModel);
        }

        // Build data map
        for (Machinery machinery : machineryList) {
            // Per-machine lookup by data id; if one machine repeats an id, its last entry wins.
            Map<String, DataInfo> machineryTable = new HashMap<>();

            ArrayList<DataInfo> dataList = machinery.getData();
            if (dataList != null) {
                for (DataInfo dataInfo : dataList) {
                    machineryTable.put(dataInfo.getId(), dataInfo);
                }
            }

            dataMap.put(machinery, machineryTable);
        }

        // Add price to tables
        for (Machinery machinery : machineryList) {
            for (DataInfo dataInfo : machinery.getPriceList()) {
                if ("DKK".equals(dataInfo.getName())) {
                    // Only entries named "DKK" are used, and the value must be a plain integer
                    // string, or Long.parseLong throws NumberFormatException. The entry is
                    // rewritten in place with the grouped number, so "250000" gains the format's
                    // thousands separators.
                    long v = Long.parseLong(dataInfo.getValue());
                    dataInfo.setValue(mFormat.format(v));

                    // Adding the entry to tableIds and to this machine's map lets the loop below
                    // look up the price by id like any other entry.
                    tableIds.add(dataInfo);
                    dataMap.get(machinery).put(dataInfo.getId(), dataInfo);
                }
            }
        }

        // Map values
        int itemCount = machineryList.size();

        Map<String, List<DataInfo>> tableMap = new HashMap<>();

        List<DataInfo> dkkPrices = new ArrayList<>();

        // An explicit Iterator lets entries whose value is equal for all machines be removed from
        // tableIds while the set is being walked.
        Iterator<DataInfo> it = tableIds.iterator();
        while (it.hasNext()) {
            DataInfo dataInfo = it.next();
            String id = dataInfo.getId();

            // Price entries are collected apart from the attribute table so they become the last
            // rows; a machine lacking the price gets a single-space value.
            if ("currency_DKK".equalsIgnoreCase(id)) {
                for (int i = 0; i < itemCount; i++) {
                    Machinery machinery = machineryList.get(i);
                    Map<String, DataInfo> data = dataMap.get(machinery);
                    if (data.containsKey(id)) {
                        DataInfo di = data.get(id);
                        dkkPrices.add(di);
                    } else {
                        dkkPrices.add(new DataInfo(id, dataInfo.getName(), " "));
                    }
                }
            } else {
                // Collects each machine's value for this id, with "" for a missing one, to test
                // whether the row tells the machines apart.
                Set<String> tempSet = new HashSet<>();

                // Keyed by display name, then id, so rows sort by name and two ids sharing a name
                // keep separate rows.
                String key = dataInfo.getName() + '\0' + id;
                tableMap.put(key, new ArrayList<DataInfo>());
                for (int i = 0; i < itemCount; i++) {
                    Machinery machinery = machineryList.get(i);
                    Map<String, DataInfo> data = dataMap.get(machinery);
                    if (data.containsKey(id)) {
                        DataInfo di = data.get(id);
                        tableMap.get(key).add(di);
                        tempSet.add(di.getValue());
                    } else {
                        tableMap.get(key).add(null);
                        tempSet.add("");
                    }
                }

                // A single distinct value means the row would read the same in every column. For
                // example, "500" and "500" give {"500"} and the row is dropped, while "500" and a
                // missing value give {"500", ""} and the row stays. A missing value and an
                // explicit empty string count as equal.
                if (tempSet.size() == 1) {
                    tableMap.remove(key);
                    it.remove();
                }
            }
        }

        List<String> sortedKeys = new ArrayList<>(tableMap.keySet());
        // Keys sort in natural String order, and '\0' is lower than any other character. So
        // "Weight\0x" comes before "Weight kg\0y", and a name comes before any longer name it is a
        // prefix of.
        Collections.sort(sortedKeys);

        for (String titleKey : sortedKeys) {
            List<DataInfo> itemValues = tableMap.get(titleKey);

            for (int i = 0; i < itemCount; i++) {
                DataInfo dataInfo = itemValues.get(i);

                if (dataInfo != null) {
                    machineryViewModels.get(i).addRow(this, dataInfo.getName(), dataInfo.getValue());
                } else {
                    // A machine lacking this attribute still gets a row, so every column has the
                    // same rows in the same order. The title is the display name cut from the key
                    // before its last '\0', and the value is a single space.
                    machineryViewModels.get(i).addRow(this, titleKey.substring(0, titleKey.lastIndexOf('\0')), " ");
                }
            }
        }

        // dkkPrices holds one entry per machine, or none when no machine has a DKK price.
        for (int i = 0; i < dkkPrices.size(); i++) {
            DataInfo dataInfo = dkkPrices.get(i);

            String value = getString(
                    R.string.machinery_compare_price_value,
                    dataInfo.getName(),
                    dataInfo.getValue()
            );

            // Entry i goes to column i, which relies on dkkPrices having been filled in machine
            // order.
            machineryViewModels.get(i).addRow(this, getString(R.string.machinery_compare_price_label), value);
        }

        // tableIds.size() + 1 counts the kept attribute entries and the price entries that remain
        // after pruning, plus the heading row each column starts with.
        mAdapter = new CompareAdapter(machineryViewModels, tableIds.size() + 1);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Two columns; the last item at an odd position spans both
                boolean isLast = mAdapter.getItemCount() - 1 == position;
                boolean isOdd = (position + 1) % 2 != 0;

                return isOdd && isLast ? 2 : 1;
            }
        });
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(spacingDimension, true));
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onGoOfflineClick() {
        // Leaves the screen from the error state; no offline data is shown here.
        finish();
    }

    @Override
    public void onRetryClick() {
        loadMachinery();
    }

    private void loadMachinery() {
        // Cancelling the earlier request stops its response from also running setUpView after a
        // retry.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }

        ArrayList<String> id = getIntent().getStringArrayListExtra(EXTRA_MACHINERY_LIST);
        mRequest = new MachineryByIdsRequest(id);

        showProgress();
        getSpiceManager().execute(mRequest, new RequestListener<MachineryList>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                showError();
            }

            @Override
            public void onRequestSuccess(MachineryList machineries) {
                // A null list is handled like a failure. Otherwise the views are built before the
                // content replaces the progress state.
                if (machineries == null) {
                    showError();
                } else {
                    setUpView(machineries);
                    showContent();
                }
            }
        });
    }

    /**
     * One machine's column: its id, its first image URL, and the styled rows that setUpView adds
     * in order.
     */
    public static class MachineryViewModel {
        final String mId;
        final String mImageUri;
        final List<Spannable> mRows;

        MachineryViewModel(@NonNull String id, @NonNull String imageUri) {
            mId = id;
            mImageUri = imageUri;
            mRows = new ArrayList<>();
        }

        /**
         * Builds one two-line row: the trimmed title in Compare_Title, a newline, then the value
         * in Compare_Value. SPAN_EXCLUSIVE_EXCLUSIVE keeps the title span from growing over text
         * appended after it.
         */
        void addRow(@NonNull Context context, @NonNull String title, @NonNull String value) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(title.trim());
            builder.setSpan(
                    new TextAppearanceSpan(context, R.style.Compare_Title),
                    0,
                    builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            builder.append('\n');

            int start = builder.length();
            builder.append(value);
            builder.setSpan(
                    new TextAppearanceSpan(context, R.style.Compare_Value),
                    start,
                    builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            mRows.add(builder);
        }

        public String getId() {
            return mId;
        }

        public String getImageUri() {
            return mImageUri;
        }

        /**
         * Returns the live list, so rows added later show up through the same reference.
         */
        public List<Spannable> getRows() {
            return mRows;
        }
    }
}
