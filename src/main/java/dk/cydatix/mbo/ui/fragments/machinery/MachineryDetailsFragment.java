/*
 * Shows one machine on a details page. It starts from the machine rebuilt from the argument bundle
 * and, when that copy is not detailed, replaces it with the one fetched by id through the spice
 * manager. initUI fills every view from mMachinery and runs again after the fetch, so it clears
 * and rebuilds everything it fills. initMenu likewise rebuilds the share intent, and it runs from
 * both the menu callback and the fetch. A leasing lookup follows once the machine is detailed,
 * using the dealer's location id and the DKK price, and its answer decides whether the leasing
 * button appears. The favourite state is read from the content provider each time it is shown.
 */
package dk.cydatix.mbo.ui.fragments.machinery;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ShareActionProvider;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.Image;
import dk.cydatix.mbo.models.LeasingInfo;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.network.LeasingService;
import dk.cydatix.mbo.network.requests.MachineryByIdRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.LeasingActivity;
import dk.cydatix.mbo.ui.activity.LocalWebBrowserActivity;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.AnalyticsUtils;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.RxUtils;
import dk.cydatix.mbo.utils.UIUtils;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One machine of the details pager, built from the cursor row in the arguments. A row that is not
 * detailed yet is completed from the API. Shows the gallery, price, data, dealer and sellers, and
 * offers favourite, web page, share and, when the dealer has a leasing offer for this price, the
 * leasing screen.
 */
public class MachineryDetailsFragment extends BaseProgressFragment {

    /**
     * The machine that every view, button and the share intent read; it is replaced as a whole
     * when the detailed copy arrives.
     */
    private Machinery mMachinery;
    /**
     * Null until an offer passes the price check; it is set at the same moment the leasing button
     * is made visible, and that button hands it to the leasing screen.
     */
    private LeasingInfo mLeasingInfo;
    /**
     * Kept so that a repeated lookup, or the destruction of the view, can unsubscribe it before
     * its callbacks touch the leasing button.
     */
    private Subscription mLeasingSubscription;
    /**
     * Null until onCreateOptionsMenu runs; initMenu does nothing while it is null.
     */
    private MenuItem mShareMenuItem;
    /**
     * Groups whole-number prices using the locale in Utils.DANISH_LOCALE.
     */
    private NumberFormat mFormat;

    private ViewPager mGalleryPager;
    private TextView mGalleryCountView;
    private TextView mTitleView;
    private TextView mPriceView;
    private TextView mInfoView;
    private TableLayout mDataTable;
    private TableLayout mDealerTable;
    private TextView mFavoriteView;
    private TextView mLeasingView;
    private TextView mWebUrlView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mMachinery = new Machinery();
        // The arguments hold the cursor row the pager was built from; this copy may lack images,
        // data and dealer rows until loadDetails replaces it.
        mMachinery.initFromCursorBundle(getArguments());
        mFormat = NumberFormat.getInstance(Utils.DANISH_LOCALE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_machinery_details);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mGalleryPager = (ViewPager) view.findViewById(R.id.gallery_pager);
        mGalleryCountView = (TextView) view.findViewById(R.id.tv_gallery_count);
        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        mPriceView = (TextView) view.findViewById(R.id.tv_price);
        mInfoView = (TextView) view.findViewById(R.id.tv_info);
        mDataTable = (TableLayout) view.findViewById(R.id.data_table);
        mDealerTable = (TableLayout) view.findViewById(R.id.dealer_table);
        mFavoriteView = (TextView) view.findViewById(R.id.btn_favorite);
        mLeasingView = (TextView) view.findViewById(R.id.btn_leasing);
        mWebUrlView = (TextView) view.findViewById(R.id.tv_web_url);

        // Width and height come from UIUtils for the given margin, so the gallery has a fixed size
        // before any image loads.
        Pair<Integer, Integer> size = UIUtils.calculateImageSize(getActivity(), R.dimen.activity_horizontal_margin);
        mGalleryPager.setLayoutParams(new LinearLayout.LayoutParams(size.first, size.second));
        mGalleryPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based: position 2 of 5 images reads 3/5.
                updateGalleryCount(position);
            }
        });
        mFavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        mLeasingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LeasingActivity.openActivity(getActivity(), mMachinery, mLeasingInfo));
            }
        });
        mWebUrlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalWebBrowserActivity.openActivity(getActivity(), mMachinery.getWebUrl());
            }
        });

        // The page is filled from the argument row first; loadDetails then switches to the
        // progress view until the fetched machine replaces it.
        initUI();
        showContent(false);
        // A detailed row already carries the dealer and price data the leasing lookup needs;
        // otherwise the lookup waits until loadDetails succeeds.
        if (mMachinery.isDetailed()) {
            loadLeasingOffer();
        } else {
            loadDetails();
        }
    }

    @Override
    public void onDestroyView() {
        // The leasing subscriber writes to mLeasingView, so it is cut off together with the views.
        RxUtils.unsubscribe(mLeasingSubscription);
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this for neighbouring pages as well; the page event is sent only for a
        // hint of true on a fragment that is currently visible.
        if (isVisibleToUser && isVisible()) {
            AnalyticsUtils.showMachineDetailPage(getActivity(), mMachinery);
        }
    }

    @Override
    public void onGoOfflineClick() {
        // Going offline closes the hosting activity instead of staying on the cached row.
        getActivity().finish();
    }

    @Override
    public void onRetryClick() {
        // Retry fetches by id again, whichever way the page started.
        loadDetails();
    }

    /**
     * The request also refreshes the cached row in the machinery table. The page keeps the
     * returned machine itself, because rows of other tables (favourites, home) are not updated.
     */
    private void loadDetails() {
        showProgress();
        getSpiceManager().execute(new MachineryByIdRequest(getActivity(), mMachinery.getId()),
                new RequestListener<Machinery>() {
                    @Override
                    public void onRequestFailure(SpiceException e) {
                        // The answer may arrive after the fragment was removed, so views are
                        // touched only while it is added.
                        if (isAdded()) {
                            showError(false);
                        }
                    }

                    @Override
                    public void onRequestSuccess(Machinery machinery) {
                        if (!isAdded()) {
                            return;
                        }
                        // An empty answer means the machine is gone; the cached row is shown.
                        if (machinery != null) {
                            // The result type came with the argument row and is copied onto the
                            // fetched machine so that the machine keeps it.
                            machinery.setResultType(mMachinery.getResultType());
                            mMachinery = machinery;
                            // initUI comes before initMenu and the leasing lookup, all of which
                            // read the new mMachinery; the lookup also needs its dealer and price
                            // data.
                            initUI();
                            initMenu();
                            loadLeasingOffer();
                        }
                        // Reached for both a null and a real answer, so after any success the
                        // progress view gives way to content.
                        showContent(false);
                    }
                });
    }

    /**
     * Asks for the leasing offer of the machine's dealer. The button shows only when an offer
     * exists and the DKK price reaches the offer's minimum leasing price.
     */
    private void loadLeasingOffer() {
        // Example: a dealer row with id location_id and a price entry currency_DKK of 250000 give
        // a dealer id and a price of 250000. Without either, the lookup is skipped and the
        // button's visibility is not changed.
        final String dealerId = getDealerInfo("location_id");
        final long price = getDkkPrice();
        if (TextUtils.isEmpty(dealerId) || price <= 0) {
            return;
        }
        // Cancels an earlier lookup so that only the latest answer can change the button.
        RxUtils.unsubscribe(mLeasingSubscription);
        // The request runs on the io scheduler and its answer is delivered on the main thread,
        // where the button can be changed.
        mLeasingSubscription = LeasingService.getInstance().getLeasingApi().getLeasingInfo(dealerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LeasingInfo.LeasingInfoList>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed lookup hides the button.
                        mLeasingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNext(LeasingInfo.LeasingInfoList leasingInfos) {
                        if (leasingInfos == null || leasingInfos.isEmpty()) {
                            return;
                        }
                        // Only the first offer in the list is checked.
                        LeasingInfo info = leasingInfos.get(0);
                        String minPrice = info.getMinPriceLeasing();
                        // An offer without a minimum always qualifies. With a price of 250000, a
                        // minimum of 200000 shows the button, while 300000 leaves it as it was.
                        if (TextUtils.isEmpty(minPrice) || price >= Double.parseDouble(minPrice)) {
                            mLeasingInfo = info;
                            mLeasingView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initUI() {
        // A machine without images gets an empty adapter, which hides the counter.
        final ArrayList<Image> images = mMachinery.getImages() == null ? new ArrayList<Image>() : mMachinery.getImages();
        mGalleryPager.setAdapter(new GalleryAdapter(images));
        // A new adapter starts at page 0, so the counter is reset along with it.
        updateGalleryCount(0);

        mTitleView.setText(mMachinery.getBrand() + " " + mMachinery.getModel());
        mInfoView.setText(mMachinery.getInfo());

        StringBuilder price = new StringBuilder();
        // Each price entry becomes one line of name and value, so two currencies give two lines;
        // getPriceList is used here and in getDkkPrice without a null check.
        for (DataInfo dataInfo : mMachinery.getPriceList()) {
            if (price.length() > 0) {
                price.append('\n');
            }
            price.append(getString(R.string.machinery_compare_price_value, dataInfo.getName(), formatNumber(dataInfo.getValue())));
        }
        // The single price value fills the text only when the list gave no line at all.
        if (price.length() == 0) {
            price.append(getString(R.string.machinery_label_price, formatNumber(mMachinery.getPrice())));
        }
        mPriceView.setText(price);

        // initUI runs again after the fetch, so both tables are emptied before rows are added.
        mDataTable.removeAllViews();
        addRows(mDataTable, mMachinery.getData());
        mDealerTable.removeAllViews();
        addRows(mDealerTable, mMachinery.getDealerInfos());
        if (mMachinery.getSellers() != null) {
            // Each seller's rows follow the dealer rows in the same table.
            for (ArrayList<DataInfo> seller : mMachinery.getSellers()) {
                addRows(mDealerTable, seller);
            }
        }

        // Both the link row and the share text depend on a non-empty web URL.
        mWebUrlView.setVisibility(TextUtils.isEmpty(mMachinery.getWebUrl()) ? View.GONE : View.VISIBLE);
        updateFavoriteView();
    }

    /**
     * Adds one inflated label-and-value row per entry and skips entries whose value is null or
     * empty; a null list adds nothing.
     */
    private void addRows(TableLayout table, ArrayList<DataInfo> rows) {
        if (rows == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (DataInfo dataInfo : rows) {
            if (TextUtils.isEmpty(dataInfo.getValue())) {
                continue;
            }
            // Inflated against the table to get its layout parameters but not attached, since
            // addView follows.
            TableRow row = (TableRow) inflater.inflate(R.layout.list_item_machinery_details_row, table, false);
            ((TextView) row.findViewById(R.id.tv_label)).setText(dataInfo.getName());
            ((TextView) row.findViewById(R.id.tv_value)).setText(dataInfo.getValue());
            table.addView(row);
        }
    }

    /** Whole numbers get Danish grouping; any other text is shown as it is. */
    private String formatNumber(String value) {
        // Only all-digit strings are grouped: 125000 gets the grouping separator of mFormat's
        // locale, while 12,5, 1 200 or null pass through unchanged.
        if (value != null && value.matches("\\d+")) {
            return mFormat.format(Long.parseLong(value));
        }
        return value;
    }

    private void updateGalleryCount(int position) {
        int count = mGalleryPager.getAdapter().getCount();
        // With zero or one image there is nothing to count, so the counter is hidden.
        mGalleryCountView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
        mGalleryCountView.setText((position + 1) + "/" + count);
    }

    /**
     * Returns the first currency_DKK entry whose value is all digits, such as 250000. A missing
     * entry, or a value like 250.000, gives 0, which makes loadLeasingOffer skip the lookup.
     */
    private long getDkkPrice() {
        for (DataInfo dataInfo : mMachinery.getPriceList()) {
            if ("currency_DKK".equals(dataInfo.getId()) && dataInfo.getValue() != null
                    && dataInfo.getValue().matches("\\d+")) {
                return Long.parseLong(dataInfo.getValue());
            }
        }
        return 0;
    }

    /**
     * Returns the value of the first dealer row with the given id, or null when the machine has no
     * dealer rows or none matches.
     */
    private String getDealerInfo(String id) {
        if (mMachinery.getDealerInfos() != null) {
            for (DataInfo dataInfo : mMachinery.getDealerInfos()) {
                if (id.equals(dataInfo.getId())) {
                    return dataInfo.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Queries the provider on every call for rows with this machine's id. A null cursor counts as
     * not a favourite, and the cursor is closed in every case.
     */
    private boolean isFavorite() {
        Cursor cursor = getActivity().getContentResolver().query(DataContract.FavoriteMachinery.CONTENT_URI,
                new String[]{"machinery_id"}, "machinery_id = ?", new String[]{mMachinery.getId()}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * The favourites table has no unique key, so the row is inserted only when none exists.
     */
    private void toggleFavorite() {
        // The delete removes every row with this id; the insert stores the machine's content
        // values.
        if (isFavorite()) {
            getActivity().getContentResolver().delete(DataContract.FavoriteMachinery.CONTENT_URI,
                    "machinery_id = ?", new String[]{mMachinery.getId()});
        } else {
            getActivity().getContentResolver().insert(DataContract.FavoriteMachinery.CONTENT_URI,
                    mMachinery.getContentValues());
        }
        // Reads the provider again so that the label shows the stored state rather than an assumed
        // one.
        updateFavoriteView();
    }

    private void updateFavoriteView() {
        mFavoriteView.setText(isFavorite() ? R.string.machinery_details_remove_favorite
                : R.string.machinery_details_add_favorite);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
        // The menu can be created before or after the details arrive, so both paths call initMenu.
        mShareMenuItem = menu.findItem(R.id.action_share);
        initMenu();
    }

    private void initMenu() {
        if (mShareMenuItem != null) {
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(mShareMenuItem);
            // The share text is the web URL followed by the extra sharing text, or that text alone
            // when there is no URL.
            String text = TextUtils.isEmpty(mMachinery.getWebUrl()) ? getString(R.string.additional_sharing_content)
                    : mMachinery.getWebUrl() + getString(R.string.additional_sharing_content);
            // The URL of the first image, or null when there are no images.
            String image = mMachinery.getImages() == null || mMachinery.getImages().isEmpty() ? null
                    : mMachinery.getImages().get(0).getUrl();
            shareActionProvider.setShareIntent(IntentUtils.createDefaultShareIntent(
                    mMachinery.getBrand() + " " + mMachinery.getModel(), text, image));
        }
    }

    /**
     * One image per page.
     */
    private static class GalleryAdapter extends PagerAdapter {
        /**
         * The list given by initUI, which is never null there; its size is the page count.
         */
        private final ArrayList<Image> mImages;

        GalleryAdapter(ArrayList<Image> images) {
            mImages = images;
        }

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new ImageView, added to the container before the loader fills it
            // asynchronously.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView);
            ImageLoader.getInstance().displayImage(mImages.get(position).getUrl(), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page object is the view itself, so removing it undoes instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matching by identity works because instantiateItem returns the view it added.
            return view == object;
        }
    }
}
