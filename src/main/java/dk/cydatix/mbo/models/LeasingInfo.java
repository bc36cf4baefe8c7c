/*
 * Holds a dealer's financing terms as strings from JSON and turns them into payment figures for a
 * given machine price. The leasing figures use the leasing rates, the down-payment and residual
 * percentages, and a term in months taken from the duration options map. The buying figures use
 * the buying rates, the down-payment percentage and a term in years from mDurationBuying. Every
 * calculation parses its rates and percentages on each call, so it needs those fields present and
 * numeric. The Parcelable code writes the strings, then the duration map as a count followed by
 * key/value pairs, then the bcc string, and the reading constructor must keep that order.
 */
package dk.cydatix.mbo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import dk.cydatix.mbo.LeasingDuration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LeasingInfo implements Parcelable {
    @SerializedName("dealer_name") private String mDealerName;

    // Leasing prices...
    @SerializedName("interval_leasing") private String mIntervalLeasing;
    @SerializedName("cibor_rate_leasing") private String mCiborRateLeasing;
    @SerializedName("reference_rate_leasing") private String mReferenceRateLeasing;
    @SerializedName("display_rate_leasing") private String mDisplayRateLeasing;
    @SerializedName("residual_value") private String mResidualValue;
    @SerializedName("min_price_leasing") private String mMinPriceLeasing;
    @SerializedName("down_payment_leasing") private String mDownPaymentLeasing;
    @SerializedName("fee_leasing") private String mFeeLeasing;

    // Buying prices...
    @SerializedName("cibor_rate_buying") private String mCiborRateBuying;
    @SerializedName("reference_rate_buying") private String mReferenceRateBuying;
    @SerializedName("display_rate_buying") private String mDisplayRateBuying;
    @SerializedName("min_price_buying") private String mMinPriceBuying;
    @SerializedName("interval_buying") private String mIntervalBuying;
    @SerializedName("duration_buying") private String mDurationBuying;
    @SerializedName("down_payment_buying") private String mDownPaymentBuying;
    @SerializedName("fee_buying") private String mFeeBuying;

    // Company
    @SerializedName("company_name") private String mCompanyName;
    @SerializedName("company_logo") private String mCompanyLogo;

    // Email...
    @SerializedName("primary_email") private String mPrimaryEmail;
    @SerializedName("cc_emails") private String mCcEmails;

    /**
     * Keyed options whose values supply the leasing term in months. The map may be null or empty
     * when the JSON lacks them.
     */
    @SerializedName("duration_options") private Map<String, LeasingDuration> mDurationOptions;

    @SerializedName("bcc_emails") private String mBccEmails;

    public LeasingInfo() {}

    public String getDealerName() {
        return mDealerName;
    }

    public String getIntervalLeasing() {
        return mIntervalLeasing;
    }

    public String getCiborRateLeasing() {
        return mCiborRateLeasing;
    }

    public String getReferenceRateLeasing() {
        return mReferenceRateLeasing;
    }

    public String getDisplayRateLeasing() {
        return mDisplayRateLeasing;
    }

    public String getResidualValue() {
        return mResidualValue;
    }

    public String getMinPriceLeasing() {
        return mMinPriceLeasing;
    }

    public String getDownPaymentLeasing() {
        return mDownPaymentLeasing;
    }

    public String getFeeLeasing() {
        return mFeeLeasing;
    }

    public String getCiborRateBuying() {
        return mCiborRateBuying;
    }

    public String getReferenceRateBuying() {
        return mReferenceRateBuying;
    }

    public String getDisplayRateBuying() {
        return mDisplayRateBuying;
    }

    public String getMinPriceBuying() {
        return mMinPriceBuying;
    }

    public String getIntervalBuying() {
        return mIntervalBuying;
    }

    public String getDurationBuying() {
        return mDurationBuying;
    }

    public String getDownPaymentBuying() {
        return mDownPaymentBuying;
    }

    public String getFeeBuying() {
        return mFeeBuying;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public String getCompanyLogo() {
        return mCompanyLogo;
    }

    public String getPrimaryEmail() {
        return mPrimaryEmail;
    }

    public String getCcEmails() {
        return mCcEmails;
    }

    public String getBccEmails() {
        return mBccEmails;
    }

    /**
     * Returns the month count of whichever option the map's iterator yields first, so with several
     * options the result depends on the map's iteration order.
     */
    public int getDuration() {
        // If we don't have any duration options, we assume duration 0.
        int duration = 0;

        if (mDurationOptions != null && !mDurationOptions.isEmpty()) {
            // Use the first duration option:
            LeasingDuration durationObj = mDurationOptions.values().iterator().next();
            duration = durationObj.getMonth();
        }

        return duration;
    }

    // ----------------------------------------------------------------------------------------
    // LEASING CALCULATIONS...
    // ----------------------------------------------------------------------------------------

    private double leasingMonthlyInterest() {
        // Double.parseDouble throws NullPointerException for a null field and
        // NumberFormatException for non-numeric text, and callers receive these exceptions
        // unchanged.
        double ciborRate = Double.parseDouble(mCiborRateLeasing);
        double referenceRate = Double.parseDouble(mReferenceRateLeasing);

        // Turns two annual percentages into a monthly fraction. For example, 1.5 + 4.5 = 6%, which
        // gives 6 / 100 / 12 = 0.005.
        return (ciborRate + referenceRate) / 100.0 / 12.0;
    }

    /**
     * Computes the financed amount after the down payment, discounted by one month, minus the
     * residual value discounted over duration + 1 months.
     */
    private double leasingTop(long machinePrice) {
        double monthlyInterest = leasingMonthlyInterest();
        double downPaymentLeasing = Double.parseDouble(mDownPaymentLeasing);
        double residualValue = Double.parseDouble(mResidualValue);
        int durationLeasing = getDuration();

        // Take a price of 100000, 10% down, 20% residual, 36 months and a monthly rate of 0.005.
        // Then 90000 / 1.005 ≈ 89552, minus 20000 / 1.005^37 ≈ 16630, gives about 72922.
        return ((machinePrice - ((machinePrice / 100.0) * downPaymentLeasing)) * Math.pow(1.0 + monthlyInterest, -1.0)) - ((machinePrice / 100.0 * residualValue) / Math.pow(1.0 + monthlyInterest, durationLeasing + 1));
    }

    private double leasingBottom() {
        double monthlyInterest = leasingMonthlyInterest();
        int durationLeasing = getDuration();

        // Computes the annuity factor for the term. With 0.005 over 36 months, (1 − 1/1.19668) /
        // 0.005 ≈ 32.87. A zero duration gives 0, and a zero rate gives 0/0 = NaN.
        return (1.0 - (1.0 / Math.pow(1.0 + monthlyInterest, durationLeasing))) / monthlyInterest;
    }

    public long leasingMonthlyRate(long machinePrice) {
        double top = leasingTop(machinePrice);
        double bottom = leasingBottom();

        // Divides the discounted amount by the annuity factor and truncates the result, so 72922 /
        // 32.87 gives about 2218. The bottom > 0 test returns 0 for a zero term or a zero rate,
        // since both 0 and NaN fail it.
        return bottom > 0 ? (long)(top / bottom) : 0L;
    }

    /**
     * Returns the down-payment share of the price. At 10%, a price of 100000 gives 10000.
     */
    public double leasingExtraOffer(long machinePrice) {
        double downPaymentLeasing = Double.parseDouble(mDownPaymentLeasing);

        return machinePrice * downPaymentLeasing / 100.0;
    }

    /**
     * Returns the price less the down payment. At 10%, a price of 100000 gives 90000, the same
     * amount that leasingTop discounts.
     */
    public double leasingFinancingAmount(long machinePrice) {
        double downPaymentLeasing = Double.parseDouble(mDownPaymentLeasing);

        return machinePrice - ((machinePrice / 100.0) * downPaymentLeasing);
    }

    /**
     * Returns the residual value as a share of the price. At 20%, a price of 100000 gives 20000.
     */
    public double leasingResidual(long machinePrice) {
        double residualValue = Double.parseDouble(mResidualValue);

        return machinePrice / 100.0 * residualValue;
    }

    // ----------------------------------------------------------------------------------------
    // BUYING CALCULATIONS...
    // ----------------------------------------------------------------------------------------

    public double buyPayout(long machinePrice) {
        double downPaymentBuying = Double.parseDouble(mDownPaymentBuying);

        return machinePrice * downPaymentBuying / 100.0;
    }

    public double buyFinancingAmount(long machinePrice) {
        double downPaymentBuying = Double.parseDouble(mDownPaymentBuying);

        return machinePrice - ((machinePrice / 100.0) * downPaymentBuying);
    }

    /**
     * Returns the annual rate in percent without dividing it down. For example, 1.5 and 4.5 give
     * 6.0, while buyMonthlyInterest turns the same inputs into 0.005.
     */
    public double buyFloatingRate() {
        double ciborRateBuying = Double.parseDouble(mCiborRateBuying);
        double referenceRateBuying = Double.parseDouble(mReferenceRateBuying);

        return ciborRateBuying + referenceRateBuying;
    }

    private double buyMonthlyInterest() {
        double ciborRateBuying = Double.parseDouble(mCiborRateBuying);
        double referenceRateBuying = Double.parseDouble(mReferenceRateBuying);

        return (ciborRateBuying + referenceRateBuying) / 100.0 / 12.0;
    }

    /**
     * mDurationBuying counts years and is multiplied by 12 here. Integer.parseInt rejects decimal
     * text such as "2.5" with NumberFormatException. The result is (1 + i)^n − 1, so 5 years at
     * 0.005 gives 1.005^60 − 1 ≈ 0.3489.
     */
    private double buyBottom() {
        double monthlyInterest = buyMonthlyInterest();
        int durationBuying = Integer.parseInt(mDurationBuying) * 12;

        return Math.pow(1 + monthlyInterest, durationBuying) - 1;
    }

    /**
     * Computes the annuity payment as financed × i × (1 + 1/((1+i)^n − 1)). For example, 90000 ×
     * 0.005 × (1 + 1/0.3489) gives about 1739, truncated to a long. A zero rate makes bottom 0, so
     * the method returns 0 instead of dividing by zero.
     */
    public long buyMonthlyRate(long machinePrice) {
        double bottom = buyBottom();
        double downPaymentBuying = Double.parseDouble(mDownPaymentBuying);
        double monthlyInterest = buyMonthlyInterest();

        return bottom > 0 ? (long)((machinePrice - ((machinePrice / 100.0) * downPaymentBuying)) * monthlyInterest * (1 + (1 / bottom))) : 0L;
    }

    // Parcelable implementation...

    protected LeasingInfo(Parcel in) {
        mDealerName = in.readString();
        mIntervalLeasing = in.readString();
        mCiborRateLeasing = in.readString();
        mReferenceRateLeasing = in.readString();
        mDisplayRateLeasing = in.readString();
        mResidualValue = in.readString();
        mMinPriceLeasing = in.readString();
        mDownPaymentLeasing = in.readString();
        mFeeLeasing = in.readString();
        mCiborRateBuying = in.readString();
        mReferenceRateBuying = in.readString();
        mDisplayRateBuying = in.readString();
        mMinPriceBuying = in.readString();
        mIntervalBuying = in.readString();
        mDurationBuying = in.readString();
        mDownPaymentBuying = in.readString();
        mFeeBuying = in.readString();
        mCompanyName = in.readString();
        mCompanyLogo = in.readString();
        mPrimaryEmail = in.readString();
        mCcEmails = in.readString();

        // The count comes first so the loop knows how many key/value pairs follow. A null map was
        // written as 0, so it comes back as an empty map rather than null.
        final int mDurationOptionsSize = in.readInt();
        mDurationOptions = new HashMap<>(mDurationOptionsSize);
        for (int i = 0; i < mDurationOptionsSize; i++) {
            final String key = in.readString();
            // Reads each value with LeasingDuration's class loader so the parcelable can be
            // recreated.
            final LeasingDuration value = in.readParcelable(LeasingDuration.class.getClassLoader());
            mDurationOptions.put(key, value);
        }

        // Read last because writeToParcel writes it after the map.
        mBccEmails = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDealerName);
        dest.writeString(mIntervalLeasing);
        dest.writeString(mCiborRateLeasing);
        dest.writeString(mReferenceRateLeasing);
        dest.writeString(mDisplayRateLeasing);
        dest.writeString(mResidualValue);
        dest.writeString(mMinPriceLeasing);
        dest.writeString(mDownPaymentLeasing);
        dest.writeString(mFeeLeasing);
        dest.writeString(mCiborRateBuying);
        dest.writeString(mReferenceRateBuying);
        dest.writeString(mDisplayRateBuying);
        dest.writeString(mMinPriceBuying);
        dest.writeString(mIntervalBuying);
        dest.writeString(mDurationBuying);
        dest.writeString(mDownPaymentBuying);
        dest.writeString(mFeeBuying);
        dest.writeString(mCompanyName);
        dest.writeString(mCompanyLogo);
        dest.writeString(mPrimaryEmail);
        dest.writeString(mCcEmails);

        // Missing duration options are written as an empty map
        if (mDurationOptions == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(mDurationOptions.size());
            for (Map.Entry<String, LeasingDuration> entry : mDurationOptions.entrySet()) {
                dest.writeString(entry.getKey());
                dest.writeParcelable(entry.getValue(), flags);
            }
        }

        dest.writeString(mBccEmails);
    }

    public static final Parcelable.Creator<LeasingInfo> CREATOR = new Parcelable.Creator<LeasingInfo>() {
        @Override
        public LeasingInfo createFromParcel(Parcel source) {
            return new LeasingInfo(source);
        }

        @Override
        public LeasingInfo[] newArray(int size) {
            return new LeasingInfo[size];
        }
    };

    /**
     * Gives a concrete list type that Gson can fill from a JSON array of leasing entries without a
     * TypeToken.
     */
    public static class LeasingInfoList extends ArrayList<LeasingInfo> {}
}
