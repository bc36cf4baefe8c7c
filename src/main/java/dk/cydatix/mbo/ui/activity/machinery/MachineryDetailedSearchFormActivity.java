/*
 * Detailed search form for machinery ads, in which every change to a criterion reloads the form
 * from the server. Pickers hand a copy of an id-to-label map to MachinerySearchItemsListActivity,
 * and the chosen id and label come back through onActivityResult. That method stores the id and
 * calls loadSearchForm. loadSearchForm cancels the previous request, sends every current criterion
 * through the SpiceManager, and on success rebuilds the option lists, the selector texts and the
 * ad count. The category tree is walked one level per reply: mTreenodeId holds the deepest chosen
 * node, and the four choice flags decide which level the reply fills. searchClick sends the same
 * criteria to the result list.
 */
package dk.cydatix.mbo.ui.activity.machinery;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.DialogManager;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.machinery.CreatedDate;
import dk.cydatix.mbo.models.machinery.MachinerySearchFormResponse;
import dk.cydatix.mbo.network.MaskinerSearchService;
import dk.cydatix.mbo.network.requests.LoadSearchFormRequest;
import dk.cydatix.mbo.network.requests.SendSearchFormRequest;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.ui.activity.SearchMachineryListActivity;
import dk.cydatix.mbo.ui.dialogs.RangeSelectDialog;
import dk.cydatix.mbo.ui.fragments.machinery.MachinerySearchItemsListActivity;
import dk.cydatix.mbo.ui.widget.InstantAutoComplete;
import dk.cydatix.mbo.utils.AnalyticsUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MachineryDetailedSearchFormActivity extends BaseActivity {

    /**
     * Each picker is started with its own code, and onActivityResult switches on that code to
     * decide which criterion the returned id belongs to.
     */
    private static final int CATEGORY_REQUEST_CODE = 10000;
    private static final int CATEGORY_TYPE_REQUEST_CODE = 10001;
    private static final int SUBCATEGORY_REQUEST_CODE = 10002;
    private static final int BRAND_REQUEST_CODE = 10003;
    private static final int COUNTRIES_REQUEST_CODE = 10004;
    private static final int DEALERS_REQUEST_CODE = 10005;
    private static final int SALE_TYPES_REQUEST_CODE = 10006;
    private static final int MEDIA_TYPES_REQUEST_CODE = 10007;
    private static final int ADDITIONAL_SUBCATEGORY_REQUEST_CODE = 10008;

    /**
     * getSpiceManager hands this manager to BaseActivity, and every form request runs through it.
     */
    private final SpiceManager mSpiceManager = new SpiceManager(MaskinerSearchService.class);
    /**
     * The last form request sent is kept here so that the next loadSearchForm can cancel it before
     * starting a new one.
     */
    private LoadSearchFormRequest mRequest;

    /**
     * These views are filled by ButterKnife.bind in onCreate and set back to null by unbind in
     * onDestroy, so they must not be used after onDestroy.
     */
    @Bind(R.id.category_spinner) TextView mCategorySpinner;
    @Bind(R.id.category_type_spinner) TextView mCategoryTypeSpinner;
    @Bind(R.id.subcategory_spinner) TextView mSubcategorySpinner;
    @Bind(R.id.brand_spinner) TextView mBrandSpinner;
    @Bind(R.id.tv_model) InstantAutoComplete mModelView;
    @Bind(R.id.land_spinner) TextView mLandSpinner;
    @Bind(R.id.dealer_spinner) TextView mDealerSpinner;
    @Bind(R.id.tv_year) TextView mYearView;
    @Bind(R.id.min_price) EditText mMinPriceView;
    @Bind(R.id.max_price) EditText mMaxPriceView;
    @Bind(R.id.search_for_spinner) TextView mSearchForView;
    @Bind(R.id.media_spinner) TextView mMediaView;
    @Bind(R.id.created_in_spinner) Spinner mCreatedInView;
    @Bind(R.id.btn_search) Button searchView;
    @Bind(R.id.tv_search_count) TextView mSearchCountView;
    @Bind(R.id.additional_subcategory_divider) View mAdditionalSubcategoryDividerView;
    @Bind(R.id.additional_subcategory_label) View mAdditionalSubcategoryLabelView;
    @Bind(R.id.additional_subcategory_spinner) TextView mAdditionalSubcategoryView;

    /**
     * One dialog is reused for every load; it is shown before each request and hidden when the
     * reply or the failure arrives.
     */
    private ProgressDialog mProgressDialog;

    /**
     * This is the deepest chosen category node, sent as the tree node of both requests. It stays
     * null while no category is chosen, or after the top level's default entry is picked.
     */
    @Nullable private String mTreenodeId;
    /**
     * The node chosen on each of the upper three levels. Choosing a level's default entry ("...")
     * goes back to the node of the level above.
     */
    @Nullable private String mCategoryId;
    @Nullable private String mCategoryTypeId;
    @Nullable private String mSubCategoryId;
    @Nullable private String mDealerId;
    @Nullable private String mCountryId;
    /**
     * The year bounds are set only by the range dialog and stay null until a range is picked.
     */
    @Nullable private String mStartYear;
    @Nullable private String mEndYear;
    @Nullable private String mModelId;
    @Nullable private String mBrandId;
    @Nullable private String mSearchForId;
    @Nullable private String mMediaId;

    /**
     * ALL is sent to the server as null, and any other value is sent as its API value.
     */
    @NonNull private CreatedDate mCreatedIn = CreatedDate.ALL;

    /**
     * The ready flag turns true on the first successful reply, so the top category list and the
     * created-in spinner are built only once. The other three flags record which lower levels the
     * user has fixed.
     */
    private boolean mCategoryChoosenReady = false;
    private boolean mCategoryTypeChoosen = false;
    private boolean mSubCategoryChoosen = false;
    private boolean mAdditionalSubcategoryChoosen = false;

    /**
     * Each map goes from id to label and starts empty. It is replaced with a copy on every init
     * call and copied again when it is handed to a picker, so the picker cannot change it.
     */
    private Map<String, String> mCategories = Collections.emptyMap();
    private Map<String, String> mCategoriesType = Collections.emptyMap();
    private Map<String, String> mSubCategories = Collections.emptyMap();
    private Map<String, String> mAdditionalSubcategories = Collections.emptyMap();
    private Map<String, String> mBrands = Collections.emptyMap();
    private Map<String, String> mCountries = Collections.emptyMap();
    private Map<String, String> mDealers = Collections.emptyMap();
    private Map<String, String> mSaleTypes = Collections.emptyMap();
    private Map<String, String> mMediaTypes = Collections.emptyMap();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_machinery_search_form);
        ButterKnife.bind(this);

        // Back can cancel a running load, but a touch outside cannot. A cancel finishes the whole
        // activity.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });

        // Typing in the model field reloads the form on every text change, and the typed text is
        // sent as the model id.
        mModelView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A null id counts as "". Example: with mModelId null, initModels calls
                // setText(null), s is "", the values match, and no second load starts.
                final String oldModelId = mModelId == null ? "" : mModelId;
                if (TextUtils.equals(oldModelId, s)) return;

                mModelId = String.valueOf(s);
                loadSearchForm();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Both lower levels stay disabled until a reply fills their lists; initCategoryType and
        // initSubcategory enable them.
        mSubcategorySpinner.setEnabled(false);
        mCategoryTypeSpinner.setEnabled(false);
        // The first load has every criterion null or empty; its reply fills the top category list
        // and the created-in spinner.
        loadSearchForm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // The dialog is dismissed here so it does not stay attached to the window of an activity
        // that is gone.
        mProgressDialog.dismiss();
    }

    @Override
    protected boolean enableSpiceManager() {
        return true;
    }

    @NonNull
    @Override
    protected SpiceManager getSpiceManager() {
        return mSpiceManager;
    }

    /**
     * When the result is RESULT_OK, data is used without a null check, so the picker must always
     * return an Intent with "value" ("id" is missing for the default entry).
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a picker is cancelled, no criterion changes and no load starts.
        if (resultCode == RESULT_OK) {
            String id = data.getStringExtra("id");
            String value = data.getStringExtra("value");
            switch (requestCode) {
                // A new top category makes every lower level unchosen and empties its list. With
                // an id, the reply then fills the category type list under it. With the default
                // entry the id is null, so mTreenodeId is null and the reply leaves the lower
                // levels empty.
                case CATEGORY_REQUEST_CODE:
                    mTreenodeId = id;
                    mCategoryId = id;
                    mCategorySpinner.setText(value);
                    mCategoryTypeChoosen = false;
                    mSubCategoryChoosen = false;
                    mAdditionalSubcategoryChoosen = false;

                    initCategoryType(Collections.<String, String>emptyMap());
                    initSubcategory(Collections.<String, String>emptyMap());
                    initAdditionalSubcategory(Collections.<String, String>emptyMap());

                    loadSearchForm();
                    break;
                // The flags for this level and the levels above are set true, and the levels below
                // are reset. The reply then fills the first level still false. The default entry
                // has no id: its flag stays false and the reply refills it from the node above.
                case CATEGORY_TYPE_REQUEST_CODE:
                    mTreenodeId = id != null ? id : mCategoryId;
                    mCategoryTypeId = id;
                    mCategoryTypeSpinner.setText(value);
                    mCategoryTypeChoosen = id != null;
                    mSubCategoryChoosen = false;
                    mAdditionalSubcategoryChoosen = false;

                    initSubcategory(Collections.<String, String>emptyMap());
                    initAdditionalSubcategory(Collections.<String, String>emptyMap());

                    loadSearchForm();
                    break;
                case SUBCATEGORY_REQUEST_CODE:
                    // Example: picking the default entry while mCategoryTypeId is "7" sends node
                    // "7", so the reply refills the subcategory list under that category type.
                    mTreenodeId = id != null ? id : mCategoryTypeId;
                    mSubCategoryId = id;
                    mSubcategorySpinner.setText(value);
                    mCategoryTypeChoosen = true;
                    mSubCategoryChoosen = id != null;
                    mAdditionalSubcategoryChoosen = false;

                    initAdditionalSubcategory(Collections.<String, String>emptyMap());

                    loadSearchForm();
                    break;
                case ADDITIONAL_SUBCATEGORY_REQUEST_CODE:
                    // This level has no id field of its own; only mTreenodeId records the choice,
                    // and the default entry falls back to the subcategory node.
                    mTreenodeId = id != null ? id : mSubCategoryId;
                    mAdditionalSubcategoryView.setText(value);
                    mCategoryTypeChoosen = true;
                    mSubCategoryChoosen = true;
                    mAdditionalSubcategoryChoosen = id != null;

                    loadSearchForm();
                    break;
                // Models belong to a brand. Emptying the list also drops the typed model, because
                // initModels clears the text once the model id is null.
                case BRAND_REQUEST_CODE:
                    mBrandSpinner.setText(value);
                    mBrandId = id;
                    mModelId = null;

                    initModels(Collections.<String>emptyList());
                    loadSearchForm();
                    break;
                // Dealers depend on the country, so the dealer choice is dropped. The model is
                // dropped too: with mModelId null, initModels clears the field.
                case COUNTRIES_REQUEST_CODE:
                    mLandSpinner.setText(value);
                    mCountryId = id;
                    mDealerId = null;
                    mModelId = null;

                    initModels(Collections.<String>emptyList());
                    loadSearchForm();
                    break;
                // A dealer choice keeps every other criterion; only the dealer id and its label
                // change.
                case DEALERS_REQUEST_CODE:
                    mDealerSpinner.setText(value);
                    mDealerId = id;
                    loadSearchForm();
                    break;
                case SALE_TYPES_REQUEST_CODE:
                    mSearchForView.setText(value);
                    mSearchForId = id;
                    loadSearchForm();
                    break;
                case MEDIA_TYPES_REQUEST_CODE:
                    mMediaView.setText(value);
                    mMediaId = id;
                    loadSearchForm();
                    break;
            }
        }
    }

    @OnClick(R.id.tv_year)
    void yearWrapperClick() {
        // A picked range is only stored and shown here; it is not sent until the next
        // loadSearchForm or the search itself.
        DialogManager.showYearDialog(this, getSupportFragmentManager(),
                new RangeSelectDialog.RangeSelectionListener() {
                    @Override
                    public void rangeSelected(String startYear, String endYear) {
                        mYearView.setText(getString(R.string.search_form_year_value, startYear, endYear));
                        mStartYear = startYear;
                        mEndYear = endYear;
                    }
                });
    }

    @OnClick(R.id.btn_search)
    void searchClick() {
        // The price fields are read as trimmed text at the moment of the search, so a value typed
        // after the last reload is still included; an empty field is sent as "".
        final String startPrice = mMinPriceView.getText().toString().trim();
        final String endPrice = mMaxPriceView.getText().toString().trim();
        final String createdInValue = mCreatedIn == CreatedDate.ALL ? null : mCreatedIn.getApiValue();

        // The arguments follow the same order as LoadSearchFormRequest, so the list shows what the
        // last count was computed for, together with any price typed since.
        final SendSearchFormRequest request = new SendSearchFormRequest(mTreenodeId,
                mDealerId, mCountryId, mStartYear, mEndYear, mModelId, mBrandId,
                startPrice, endPrice, mSearchForId, createdInValue, mMediaId);

        AnalyticsUtils.searchMachines(this, request);
        AnalyticsUtils.openMachinesSearchResultPage(this);

        final Intent intent = new Intent(this, SearchMachineryListActivity.class);
        // The request travels as an extra to SearchMachineryListActivity, marked as a search
        // result with an empty top category name.
        intent.putExtra("extra_request", request);
        intent.putExtra("extra_result_type", ResultType.search.name());
        intent.putExtra("extra_screen_type", AnalyticsUtils.ScreenType.Search.name());
        intent.putExtra("extra_top_category_name", "");
        startActivity(intent);
    }

    private void loadSearchForm() {
        // The earlier request is cancelled first, so fast changes such as typing a model do not
        // pile up requests in the SpiceManager.
        if (mRequest != null) {
            getSpiceManager().cancel(mRequest);
        }
        // Prices are read here and not watched, so a price change only reaches the server when
        // another change triggers a load.
        final String startPrice = mMinPriceView.getText().toString().trim();
        final String endPrice = mMaxPriceView.getText().toString().trim();
        final String createdInValue = mCreatedIn == CreatedDate.ALL ? null : mCreatedIn.getApiValue();

        mRequest = new LoadSearchFormRequest(mTreenodeId, mDealerId, mCountryId, mStartYear,
                mEndYear, mModelId, mBrandId, startPrice, endPrice, mSearchForId, createdInValue, mMediaId);

        mProgressDialog.show();
        getSpiceManager().execute(mRequest, new RequestListener<MachinerySearchFormResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // On failure only the dialog is hidden; the form keeps the options and the count
                // from the previous reply.
                mProgressDialog.hide();
            }

            @Override
            public void onRequestSuccess(MachinerySearchFormResponse searchFormResponse) {

                // The returned tree fills the first category level that has not been chosen yet
                if (!mCategoryChoosenReady) {
                    // The flag is set before any lists are filled, so every later reply skips this
                    // branch. Example: a user picks category "5", then the type "9"; the two
                    // replies fill the type list, then the subcategory list.
                    mCategoryChoosenReady = true;
                    initCategory(searchFormResponse.getTreenode());
                    initCreatedIn();
                } else if (mTreenodeId == null) {
                    // No category chosen: the lower levels stay empty.
                } else if (!mCategoryTypeChoosen) {
                    initCategoryType(searchFormResponse.getTreenode());
                } else if (!mSubCategoryChoosen) {
                    initSubcategory(searchFormResponse.getTreenode());
                } else if (!mAdditionalSubcategoryChoosen) {
                    initAdditionalSubcategory(searchFormResponse.getTreenode());
                }

                // The non-tree selectors are rebuilt from every reply; each one shows the label of
                // its stored id again when the new map still has that id.
                initBrands(searchFormResponse.getBrandId());
                initModels(searchFormResponse.getModels());
                initCountries(searchFormResponse.getCountryId());
                initDealers(searchFormResponse.getLocationId());
                initSearchFor(searchFormResponse.getSaleType());
                initMedia(searchFormResponse.getMediaType());
                // The count from the reply goes into both the button and the count label.
                updateSearchButton(searchFormResponse.getCount());
                mProgressDialog.hide();
            }
        });
    }

    @OnClick(R.id.category_spinner)
    void chooseCategory() {
        // The picker gets a copy of the top level map and the "all categories" label as its
        // default entry; picking that entry returns no id.
        Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mCategories), getString(R.string.search_form_all_categories));

        startActivityForResult(intent, CATEGORY_REQUEST_CODE);
    }

    private void initCategory(Map<String, String> categories) {
        // The map is copied because the reply's map is not owned by this activity; the field is
        // what the next picker call reads.
        mCategories = new HashMap<>(categories);

        // An empty map disables the selector but keeps its old text; a map with entries resets the
        // text to "all categories".
        if (!categories.isEmpty()) {
            mCategorySpinner.setText(getString(R.string.search_form_all_categories));
            mCategorySpinner.setEnabled(true);
        } else {
            mCategorySpinner.setEnabled(false);
        }
    }

    @OnClick(R.id.category_type_spinner)
    void chooseCategoryType() {
        // "..." is the default entry of every lower tree level, and picking it returns no id.
        Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mCategoriesType), "...");

        startActivityForResult(intent, CATEGORY_TYPE_REQUEST_CODE);
    }

    private void initCategoryType(Map<String, String> categories) {
        mCategoriesType = new HashMap<>(categories);

        if (!categories.isEmpty()) {
            // The text is reset to "..." on each fill, so a new list never shows a label from the
            // list it replaced.
            mCategoryTypeSpinner.setText("...");
            mCategoryTypeSpinner.setEnabled(true);
        } else {
            mCategoryTypeSpinner.setEnabled(false);
        }
    }

    @OnClick(R.id.subcategory_spinner)
    void chooseSubCategoryType() {
        Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mSubCategories), "...");

        startActivityForResult(intent, SUBCATEGORY_REQUEST_CODE);
    }

    private void initSubcategory(Map<String, String> categories) {
        mSubCategories = new HashMap<>(categories);

        if (!categories.isEmpty()) {
            mSubcategorySpinner.setText("...");
            mSubcategorySpinner.setEnabled(true);
        } else {
            mSubcategorySpinner.setEnabled(false);
        }
    }

    @OnClick(R.id.brand_spinner)
    void chooseBrand() {
        Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mBrands), getString(R.string.search_form_all_brands));

        startActivityForResult(intent, BRAND_REQUEST_CODE);
    }

    private void initBrands(Map<String, String> brands) {
        // The text is first set to the "all brands" default and then replaced when the stored id
        // is still a key of the new map. If the id is not a key, the default stays, but mBrandId
        // is kept and is still sent.
        mBrands = new HashMap<>(brands);
        mBrandSpinner.setText(R.string.search_form_all_brands);
        // This sorted list with the default label on top is used only for the contains check
        // before the label is shown.
        final ArrayList<String> allBrands = new ArrayList<>(brands.values());

        if (!brands.isEmpty()) {
            Collections.sort(allBrands);
            allBrands.add(0, getString(R.string.search_form_all_brands));
            if(!TextUtils.isEmpty(mBrandId)) {
                String value = brands.get(mBrandId);
                if(allBrands.contains(value)) {
                    mBrandSpinner.setText(value);
                }
            }
            mBrandSpinner.setEnabled(true);
        } else {
            mBrandSpinner.setEnabled(false);
        }
    }

    private void initModels(List<String> models) {
        // The list passed in is sorted in place, so suggestions appear in alphabetical order and
        // indexOf below works on the sorted order.
        Collections.sort(models);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, models);
        mModelView.setAdapter(adapter);
        // A tap opens the drop-down at once instead of waiting for typed text; the listener is set
        // again on each reply.
        mModelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mModelView.getAdapter() != null) {
                    mModelView.showDropDown();
                }
            }
        });
        // When the stored model is in the new list, it is selected. Typed text not in the list is
        // kept; the field is cleared only when there is no model. mModelId is null before
        // setText(null), so the text watcher sees "" against "" and does not reload.
        if (mModelId != null && models.contains(mModelId)) {
            int position = models.indexOf(mModelId);
            mModelView.setListSelection(position);
        } else if (mModelId == null) {
            mModelView.setText(null);
        }
    }

    @OnClick(R.id.land_spinner)
    void chooseCountry() {
        Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mCountries), getString(R.string.search_form_all_countries));

        startActivityForResult(intent, COUNTRIES_REQUEST_CODE);
    }

    private void initCountries(Map<String, String> countries) {
        mCountries = new HashMap<>(countries);
        mLandSpinner.setText(R.string.search_form_all_countries);

        final ArrayList<String> allCountries = new ArrayList<>(countries.values());
        if (!countries.isEmpty()) {
            Collections.sort(allCountries);
            allCountries.add(0, getString(R.string.search_form_all_countries));
            if(!TextUtils.isEmpty(mCountryId)) {
                String value = countries.get(mCountryId);
                if(allCountries.contains(value)) {
                    mLandSpinner.setText(value);
                }
            }
            mLandSpinner.setEnabled(true);
        } else {
            mLandSpinner.setEnabled(false);
        }
    }

    @OnClick(R.id.dealer_spinner)
    void chooseDealers() {
        Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mDealers), getString(R.string.search_form_all_dealer));

        startActivityForResult(intent, DEALERS_REQUEST_CODE);
    }

    private void initDealers(Map<String, String> dealers) {
        mDealers = new HashMap<>(dealers);
        // The dealer text follows the same restore rule as brands, but the selector is enabled
        // only when the reply has at least one dealer for the current country.
        mDealerSpinner.setText(R.string.search_form_all_dealer);

        final ArrayList<String> allDealers = new ArrayList<>(dealers.values());
        Collections.sort(allDealers);
        if(!TextUtils.isEmpty(mDealerId)) {
            String value = dealers.get(mDealerId);
            if(allDealers.contains(value)) {
                mDealerSpinner.setText(value);
            }
        }
        mDealerSpinner.setEnabled(!dealers.isEmpty());

    }

    @OnClick(R.id.search_for_spinner)
    void chooseSaleType() {
        final Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mSaleTypes), getString(R.string.search_form_all_search_for));

        startActivityForResult(intent, SALE_TYPES_REQUEST_CODE);
    }

    private void initSearchFor(Map<String, String> saleType) {
        mSaleTypes = new HashMap<>(saleType);
        // The sale type text is reset to "all" on each reply and then restored when the stored id
        // is still offered.
        mSearchForView.setText(R.string.search_form_all_search_for);

        final ArrayList<String> allSaleTypes = new ArrayList<>(saleType.values());
        if (!saleType.isEmpty()) {
            Collections.sort(allSaleTypes);
            allSaleTypes.add(0, getString(R.string.search_form_all_search_for));
            if(!TextUtils.isEmpty(mSearchForId)) {
                String value = saleType.get(mSearchForId);
                if(allSaleTypes.contains(value)) {
                    mSearchForView.setText(value);
                }
            }
            mSearchForView.setEnabled(true);
        } else {
            mSearchForView.setEnabled(false);
        }
    }

    @OnClick(R.id.media_spinner)
    void chooseMedia() {
        final Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mMediaTypes), getString(R.string.search_form_all_media));

        startActivityForResult(intent, MEDIA_TYPES_REQUEST_CODE);
    }

    private void initMedia(Map<String, String> media) {
        mMediaTypes = new HashMap<>(media);
        // The media text follows the same rule: the default label first, then the stored choice's
        // label when its id is still a key.
        mMediaView.setText(R.string.search_form_all_media);

        final ArrayList<String> allMedia = new ArrayList<>(media.values());
        if (!media.isEmpty()) {
            Collections.sort(allMedia);
            allMedia.add(0, getString(R.string.search_form_all_media));
            if(!TextUtils.isEmpty(mMediaId)) {
                String value = media.get(mMediaId);
                if(allMedia.contains(value)) {
                    mMediaView.setText(value);
                }
            }
            mMediaView.setEnabled(true);
        } else {
            mMediaView.setEnabled(false);
        }
    }

    private void initCreatedIn() {
        final ArrayList<String> allCreatedInLabels = new ArrayList<>();
        int selectedPosition = 0;
        // Labels are added in enum order, so position i in the spinner is CreatedDate.values()[i],
        // which the listener below relies on.
        for (int i = 0, length = CreatedDate.values().length; i < length; i++) {
            final CreatedDate createdDate = CreatedDate.values()[i];
            allCreatedInLabels.add(getString(createdDate.getTitle()));
            if (createdDate == mCreatedIn) {
                selectedPosition = i;
            }
        }

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item, allCreatedInLabels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The listener is removed while the adapter and selection are set, so these steps do not
        // reach it and start an extra load; it is added again afterwards.
        mCreatedInView.setOnItemSelectedListener(null);
        mCreatedInView.setAdapter(adapter);
        // The stored value is selected without animation, so the spinner shows it when it appears.
        mCreatedInView.setSelection(selectedPosition, false);
        mCreatedInView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each new selection is stored and reloads the form, so the count follows the
                // chosen age of the ads.
                mCreatedIn = CreatedDate.values()[position];
                loadSearchForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void updateSearchButton(String count) {
        // The count string from the server is inserted into the button's format string as it is,
        // with no parsing.
        searchView.setText(getString(R.string.search_form_btn_search, count));
        mSearchCountView.setText(count + " annoncer");
    }

    private void hideAdditionalSubcategory() {
        // The divider, label and selector are always hidden or shown together, so the row never
        // appears in part.
        mAdditionalSubcategoryDividerView.setVisibility(View.GONE);
        mAdditionalSubcategoryLabelView.setVisibility(View.GONE);
        mAdditionalSubcategoryView.setVisibility(View.GONE);
    }

    private void showAdditionalSubcategory() {
        mAdditionalSubcategoryDividerView.setVisibility(View.VISIBLE);
        mAdditionalSubcategoryLabelView.setVisibility(View.VISIBLE);
        mAdditionalSubcategoryView.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.additional_subcategory_spinner)
    void chooseAdditionalSubCategoryType() {
        Intent intent = MachinerySearchItemsListActivity.openActivity(this,
                new HashMap<>(mAdditionalSubcategories), "...");

        startActivityForResult(intent, ADDITIONAL_SUBCATEGORY_REQUEST_CODE);
    }

    private void initAdditionalSubcategory(Map<String, String> categories) {
        mAdditionalSubcategories = new HashMap<>(categories);

        // Unlike the other tree levels, an empty list hides this whole row instead of disabling
        // it. A non-empty list shows the row with "..." as its text.
        if(categories.isEmpty()) {
            hideAdditionalSubcategory();
        } else {
            mAdditionalSubcategoryView.setText("...");
            showAdditionalSubcategory();
        }
    }
}
