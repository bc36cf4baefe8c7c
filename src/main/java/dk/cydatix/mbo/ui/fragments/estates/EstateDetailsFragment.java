/*
 * Shows one estate on a details page: the estate is built from the fragment arguments, shown
 * straight away when it is already detailed, and otherwise fetched by id first, with the fetched
 * estate replacing it. showEstate fills the fixed views and rebuilds the name/value rows from the
 * price list and the data list. The favorite label is read from the favorites provider each time
 * it is drawn, and a tap deletes or inserts the row by estate id and then redraws the label. The
 * client link opens an estate list filtered by this estate's client.
 */
package dk.cydatix.mbo.ui.fragments.estates;

import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.ResultType;
import dk.cydatix.mbo.models.estate.Estate;
import dk.cydatix.mbo.network.requests.EstateByClientIdRequest;
import dk.cydatix.mbo.network.requests.EstateByIdRequest;
import dk.cydatix.mbo.provider.DataContract;
import dk.cydatix.mbo.ui.activity.estates.EstateSearchListActivity;
import dk.cydatix.mbo.ui.fragments.BaseProgressFragment;
import dk.cydatix.mbo.utils.Utils;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * One page of the estate details pager. The arguments hold the stored row; a row that is not
 * detailed yet is completed from the server first. The estate can be saved as a favorite, and the
 * other estates of the same client can be listed.
 */
public class EstateDetailsFragment extends BaseProgressFragment {

    /**
     * Starts as the estate from the arguments and is swapped for the server's estate once a load
     * succeeds.
     */
    private Estate mEstate;
    private TextView mFavoriteView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return wrapViewWithContentLayout(R.layout.fragment_estate_details);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each new view starts again from the arguments, so a recreated view shows the stored row
        // until it is loaded again.
        mEstate = new Estate();
        mEstate.initFromBundle(getArguments());
        mFavoriteView = ButterKnife.findById(view, R.id.tv_favorite);
        mFavoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFavorite();
            }
        });
        ButterKnife.findById(view, R.id.tv_client_estates).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the client when tapped, so after a load the fetched estate's client is
                // used.
                EstateSearchListActivity.openActivity(getActivity(), new EstateByClientIdRequest(mEstate.getClient()),
                        ResultType.clientId);
            }
        });
        if (mEstate.isDetailed()) {
            showEstate();
        } else {
            loadDetails();
        }
    }

    @Override
    public void onRetryClick() {
        loadDetails();
    }

    @Override
    public void onGoOfflineClick() {
        // Offline shows whatever the arguments held, even if that is not the full estate.
        showEstate();
    }

    private void loadDetails() {
        showProgress();
        // Fetches by the id from the arguments; the listener only touches the fragment while it is
        // still added.
        getSpiceManager().execute(new EstateByIdRequest(getActivity(), mEstate.getId()), new RequestListener<Estate>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                if (isAdded()) {
                    showError();
                }
            }

            @Override
            public void onRequestSuccess(Estate estate) {
                if (isAdded()) {
                    // A null answer keeps the current estate and shows it as it is.
                    if (estate != null) {
                        // The server does not know which list the row belongs to.
                        estate.setResultType(mEstate.getResultType());
                        mEstate = estate;
                    }
                    showEstate();
                }
            }
        });
    }

    private void showEstate() {
        View view = getContent();
        ((TextView) ButterKnife.findById(view, R.id.tv_type)).setText(mEstate.getType());
        ((TextView) ButterKnife.findById(view, R.id.tv_address)).setText(mEstate.getAddress());
        ((TextView) ButterKnife.findById(view, R.id.tv_price)).setText(formatPrice(mEstate.getPrice()));

        ImageView imageView = ButterKnife.findById(view, R.id.iv_image);
        // Only the first image is shown; with a null or empty image list the image view is hidden.
        if (mEstate.getImages() != null && !mEstate.getImages().isEmpty()) {
            ImageLoader.getInstance().displayImage(mEstate.getImages().get(0).getUrl(), imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        LinearLayout dataContainer = ButterKnife.findById(view, R.id.ll_data);
        // Cleared first, so calling showEstate again, e.g. offline and then after a retry, does
        // not repeat the rows.
        dataContainer.removeAllViews();
        // Price rows are listed before the other data rows.
        ArrayList<DataInfo> rows = new ArrayList<>();
        if (mEstate.getPriceList() != null) {
            rows.addAll(mEstate.getPriceList());
        }
        if (mEstate.getData() != null) {
            rows.addAll(mEstate.getData());
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (DataInfo info : rows) {
            // Rows with an empty name or value are left out.
            if (TextUtils.isEmpty(info.getName()) || TextUtils.isEmpty(info.getValue())) {
                continue;
            }
            View row = inflater.inflate(R.layout.list_item_estate_data_row, dataContainer, false);
            ((TextView) ButterKnife.findById(row, R.id.tv_name)).setText(info.getName());
            ((TextView) ButterKnife.findById(row, R.id.tv_value)).setText(info.getValue());
            dataContainer.addView(row);
        }

        // The client link only shows when the estate has a client.
        ButterKnife.findById(view, R.id.tv_client_estates).setVisibility(
                TextUtils.isEmpty(mEstate.getClient()) ? View.GONE : View.VISIBLE);
        updateFavoriteView();
        showContent();
    }

    private String formatPrice(String price) {
        // Empty or non-numeric prices come back unchanged; a digits-only price is grouped by the
        // locale in Utils.DANISH_LOCALE and put into the price label string.
        if (TextUtils.isEmpty(price) || !TextUtils.isDigitsOnly(price)) {
            return price;
        }
        return getString(R.string.machinery_label_price,
                NumberFormat.getInstance(Utils.DANISH_LOCALE).format(Long.parseLong(price)));
    }

    /**
     * Asks the provider for a favorite row with this estate's id; a null cursor counts as not a
     * favorite, and the cursor is closed in every other case.
     */
    private boolean isFavorite() {
        Cursor cursor = getActivity().getContentResolver().query(DataContract.FavoriteEstate.CONTENT_URI,
                DataContract.FavoriteEstate.PROJECTION_ALL, DataContract.FavoriteEstate.SELECTION_BY_ESTATE_ID,
                new String[]{mEstate.getId()}, null);
        if (cursor == null) {
            return false;
        }
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    private void toggleFavorite() {
        // Reads the stored state at tap time, so the toggle follows the provider rather than the
        // current label.
        if (isFavorite()) {
            getActivity().getContentResolver().delete(DataContract.FavoriteEstate.CONTENT_URI,
                    DataContract.FavoriteEstate.SELECTION_BY_ESTATE_ID, new String[]{mEstate.getId()});
        } else {
            // Stores the estate's own content values as the favorite row.
            getActivity().getContentResolver().insert(DataContract.FavoriteEstate.CONTENT_URI, mEstate.getContentValues());
        }
        updateFavoriteView();
    }

    private void updateFavoriteView() {
        // The label always reflects what the provider holds after any toggle.
        mFavoriteView.setText(isFavorite() ? R.string.estate_remove_favorite : R.string.estate_add_favorite);
    }
}
