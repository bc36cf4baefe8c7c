/*
 * Shows a machine's financing offer in two modes, leasing and buying, both computed by LeasingInfo
 * from the machine's DKK price. onCreate reads the Machinery and LeasingInfo from the launching
 * Intent, derives the price and a whole-number formatter, then initUI fills the header views and
 * the leasing figures. A radio group switches modes, and each mode rewrites the same five detail
 * views (extra offer, financing amount, duration, residual value, establishment) with its own
 * values. The buy option is hidden when the offer does not qualify. openFillRequest passes both
 * objects on to the request form.
 */
package dk.cydatix.mbo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.LeasingInfo;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.utils.Utils;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class LeasingActivity extends BaseActivity {

    /**
     * These keys match the ones LeasingFillRequestActivity uses, so both screens read extras with
     * the same strings.
     */
    private static final String EXTRA_MACHINERY = "extra_machinery";
    private static final String EXTRA_LEASING_INFO = "extra_leasing_info";
    @Bind(R.id.group)
    RadioGroup mRadioGroupView;
    private Machinery mMachinery;
    private LeasingInfo mLeasingInfo;
    /**
     * DKK price taken from the machine's price list, or 0 when none is listed; every amount shown
     * is computed from it.
     */
    private long mPrice;
    /**
     * Configured in onCreate to show whole numbers with grouping in Utils.DANISH_LOCALE; any
     * fraction is rounded away.
     */
    private NumberFormat mFormat;

    /**
     * Machinery and LeasingInfo travel as Parcelable extras, and onCreate reads them back with
     * getParcelableExtra.
     */
    public static Intent openActivity(Context context, Machinery machinery, LeasingInfo leasingInfo) {
        Intent intent = new Intent(context, LeasingActivity.class);
        intent.putExtra(EXTRA_MACHINERY, machinery);
        intent.putExtra(EXTRA_LEASING_INFO, leasingInfo);
        return intent;
    }

    /**
     * Returns the first entry whose id is currency_DKK, parsed as a whole number, so "250000"
     * gives 250000. A value with a decimal part throws NumberFormatException, and a list with no
     * such entry gives 0.
     */
    private static long getPrice(Machinery machinery) {
        for (DataInfo dataInfo : machinery.getPriceList()) {
            if ("currency_DKK".equals(dataInfo.getId())) {
                return Long.parseLong(dataInfo.getValue());
            }
        }
        return 0;
    }

    /**
     * Returns the first location_name1 value, or an empty string when the dealer info has none.
     */
    private static String getDealerName(Machinery machinery) {
        for (DataInfo dataInfo : machinery.getDealerInfos()) {
            if ("location_name1".equals(dataInfo.getId())) {
                return dataInfo.getValue();
            }
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leasing);
        // Binding must follow setContentView because it looks the views up in the inflated layout;
        // it fails if the radio group is missing.
        ButterKnife.bind(this);

        mMachinery = getIntent().getParcelableExtra(EXTRA_MACHINERY);
        mLeasingInfo = getIntent().getParcelableExtra(EXTRA_LEASING_INFO);
        // The price has to be set before initUI, since every rate and amount there is computed
        // from mPrice.
        mPrice = getPrice(mMachinery);
        mFormat = NumberFormat.getNumberInstance(Utils.DANISH_LOCALE);
        mFormat.setGroupingUsed(true);
        // With both fraction limits at zero, a value such as 1234567.6 is shown as 1234568 with
        // grouping separators.
        mFormat.setMaximumFractionDigits(0);
        mFormat.setMinimumFractionDigits(0);

        // initUI runs before the listener is attached, so the first fill shows leasing values
        // without going through the listener.
        initUI();

        mRadioGroupView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both modes write into the same view ids, so switching fully replaces the shown
                // figures. Any other checked id leaves the views unchanged.
                switch (checkedId) {
                    case R.id.leasing_group:
                        setExtraOffer();
                        setLeasingFinancingAmount();
                        setLeasingDuration();
                        setResidualValue();
                        setEstablishment();
                        break;
                    case R.id.buy_group:
                        setPayout();
                        setBuyFinancingAmount();
                        setBuyDuration();
                        setFloatingRate();
                        setBuyEstablishment();
                        break;
                }
            }
        });
    }

    @OnClick(R.id.fill_request)
    void openFillRequest() {
        Intent intent = LeasingFillRequestActivity.openActivity(this, mMachinery, mLeasingInfo);
        startActivity(intent);
    }

    private void initUI() {
        // Both monthly rates are computed up front. The buy rate is needed again below to decide
        // whether the buy option is shown.
        String leasingMonthlyRate = mFormat.format(mLeasingInfo.leasingMonthlyRate(mPrice));
        String buyMonthlyRate = mFormat.format(mLeasingInfo.buyMonthlyRate(mPrice));
        ImageView companyLogoView = ButterKnife.findById(this, R.id.leasing_company_logo);
        // The logo is loaded by ImageLoader from the address returned by getCompanyLogo.
        ImageLoader.getInstance().displayImage(mLeasingInfo.getCompanyLogo(), companyLogoView);

        TextView leasingView = ButterKnife.findById(this, R.id.leasing);
        leasingView.setText(Html.fromHtml(getString(R.string.leasing_details_leasing, leasingMonthlyRate)));

        String machine = mMachinery.getBrand() + " " + mMachinery.getModel();
        TextView machineModel = ButterKnife.findById(this, R.id.machine_model);
        machineModel.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_machine), machine)));

        TextView dealerModel = ButterKnife.findById(this, R.id.dealer_model);
        dealerModel.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_dealer), getDealerName(mMachinery))));

        setExtraOffer();

        setLeasingFinancingAmount();

        setLeasingDuration();

        setResidualValue();

        setEstablishment();

        // A null or empty minimum means there is no lower price limit for buying. The value is
        // parsed as a BigDecimal so that decimal strings are accepted.
        BigDecimal minPriceBuying = null;
        if (!TextUtils.isEmpty(mLeasingInfo.getMinPriceBuying())) {
            minPriceBuying = new BigDecimal(mLeasingInfo.getMinPriceBuying());
        }

        // Buying is offered only when the price exceeds the minimum (longValue drops any fraction)
        // and the buy monthly rate is positive. For example, with a minimum of 100000, a price of
        // 100000 hides the radio group, while 150000 with a positive rate shows the buy text. When
        // the group is hidden, the screen stays on the leasing values.
        if (!(minPriceBuying != null && mPrice <= minPriceBuying.longValue())
                && !(mLeasingInfo.buyMonthlyRate(mPrice) <= 0)) {

            TextView buyView = ButterKnife.findById(this, R.id.buy);
            buyView.setText(Html.fromHtml(getString(R.string.leasing_details_buy, buyMonthlyRate)));
        } else {
            mRadioGroupView.setVisibility(View.GONE);
        }
    }

    private void setExtraOffer() {
        // Builds "<percent>% / kr. <amount>,-", with the percent shown as stored and the amount
        // formatted as a whole number.
        String extraOffer = mLeasingInfo.getDownPaymentLeasing() + "% / kr. " + mFormat.format(mLeasingInfo.leasingExtraOffer(mPrice)) + ",-";
        TextView extraOfferView = ButterKnife.findById(this, R.id.extra_offer);
        extraOfferView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_extra_offer), extraOffer)));
    }

    private void setLeasingFinancingAmount() {
        String financing = "kr. " + mFormat.format(mLeasingInfo.leasingFinancingAmount(mPrice)) + ",-";
        TextView financingAmount = ButterKnife.findById(this, R.id.financing_amount);
        financingAmount.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_financing), financing)));
    }

    private void setLeasingDuration() {
        // Duration is stored in months and shown in whole years by integer division, so 36 shows
        // as 3 and 30 shows as 2.
        String duration = mLeasingInfo.getDuration() / 12 + " " + getString(R.string.leasing_years);
        TextView durationView = ButterKnife.findById(this, R.id.duration);
        durationView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_duration), duration)));
    }

    private void setResidualValue() {
        String residualValue = mLeasingInfo.getResidualValue() + "% / kr. " + mFormat.format(mLeasingInfo.leasingResidual(mPrice)) + ",-";
        TextView residualValueView = ButterKnife.findById(this, R.id.residual_value);
        residualValueView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_residual_value), residualValue)));
    }

    private void setEstablishment() {
        String feeLeasing = mLeasingInfo.getFeeLeasing();
        // The fee string is parsed as a double only to format it; a null or non-numeric fee throws
        // here.
        feeLeasing = mFormat.format(Double.parseDouble(feeLeasing));
        String establishment = "kr. " + feeLeasing + ",-";
        TextView establishmentView = ButterKnife.findById(this, R.id.establishment);
        establishmentView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_establishment), establishment)));
    }

    private void setPayout() {
        // Buy mode reuses the extra_offer view and its label for the buying down payment and
        // payout.
        String extraOffer = mLeasingInfo.getDownPaymentBuying() + "% / kr. " + mFormat.format(mLeasingInfo.buyPayout(mPrice)) + ",-";
        TextView extraOfferView = ButterKnife.findById(this, R.id.extra_offer);
        extraOfferView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_extra_offer), extraOffer)));
    }

    private void setBuyFinancingAmount() {
        String financing = "kr. " + mFormat.format(mLeasingInfo.buyFinancingAmount(mPrice)) + ",-";
        TextView financingAmount = ButterKnife.findById(this, R.id.financing_amount);
        financingAmount.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_financing), financing)));
    }

    private void setBuyDuration() {
        // Unlike leasing, the buying duration is shown exactly as stored, with no month-to-year
        // division.
        String duration = mLeasingInfo.getDurationBuying() + " " + getString(R.string.leasing_years);
        TextView durationView = ButterKnife.findById(this, R.id.duration);
        durationView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_duration), duration)));
    }

    private void setFloatingRate() {
        // The floating rate goes into the residual_value view, under the residual-value label.
        String floatingRate = mLeasingInfo.buyFloatingRate() + "%";
        TextView residualValueView = ButterKnife.findById(this, R.id.residual_value);
        residualValueView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_residual_value), floatingRate)));
    }

    private void setBuyEstablishment() {
        String feeBuying = mLeasingInfo.getFeeBuying();
        // The buying fee is handled like the leasing fee: it is parsed as a double, then formatted
        // as a whole number.
        feeBuying = mFormat.format(Double.parseDouble(feeBuying));
        String establishment = "kr. " + feeBuying + ",-";
        TextView establishmentView = ButterKnife.findById(this, R.id.establishment);
        establishmentView.setText(Html.fromHtml(getString(R.string.leasing_format,
                getString(R.string.leasing_establishment), establishment)));
    }
}
