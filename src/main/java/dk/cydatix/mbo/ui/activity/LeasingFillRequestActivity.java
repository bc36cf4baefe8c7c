/*
 * Collects a customer's contact details and sends a financing request by email. onCreate reads the
 * same Machinery and LeasingInfo extras as the offer screen and derives the DKK price and a
 * whole-number formatter. send checks the required fields, then builds an ACTION_SEND intent for
 * the LeasingInfo recipients. The intent's body comes from emailBody, which fills an HTML asset
 * template by replacing placeholder tokens with machine, dealer, leasing, buying and form values.
 */
package dk.cydatix.mbo.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.helpers.DialogManager;
import dk.cydatix.mbo.models.DataInfo;
import dk.cydatix.mbo.models.LeasingInfo;
import dk.cydatix.mbo.models.Machinery;
import dk.cydatix.mbo.utils.IntentUtils;
import dk.cydatix.mbo.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LeasingFillRequestActivity extends BaseActivity {

    private static final String EXTRA_MACHINERY = "extra_machinery";
    private static final String EXTRA_LEASING_INFO = "extra_leasing_info";
    /**
     * Pattern.LITERAL makes the brackets and plus signs match as plain text instead of as a
     * character class.
     */
    private static final Pattern MASKINE_PATTERN = Pattern.compile("[+maskine+]", Pattern.LITERAL);
    private static final Pattern DEALER_NAME_PATTERN = Pattern.compile("[+dealername+]", Pattern.LITERAL);
    private Machinery mMachinery;
    private LeasingInfo mLeasingInfo;
    private long mPrice;
    private NumberFormat mFormat;

    @Bind(R.id.name)
    EditText mNameView;
    @Bind(R.id.address)
    EditText mAddressView;
    @Bind(R.id.post_code)
    EditText mPostCodeView;
    @Bind(R.id.phone_number)
    EditText mPhoneNumberView;
    @Bind(R.id.cvr)
    EditText mCvrView;
    @Bind(R.id.email)
    EditText mEmailView;
    @Bind(R.id.comment)
    EditText mCommentView;

    public static Intent openActivity(Context context, Machinery machinery, LeasingInfo leasingInfo) {
        Intent intent = new Intent(context, LeasingFillRequestActivity.class);
        intent.putExtra(EXTRA_MACHINERY, machinery);
        intent.putExtra(EXTRA_LEASING_INFO, leasingInfo);
        return intent;
    }

    /**
     * Uses the same lookup as LeasingActivity: the first currency_DKK price parsed as a long, or 0
     * when none is found.
     */
    private static long getPrice(Machinery machinery) {
        for (DataInfo dataInfo : machinery.getPriceList()) {
            if ("currency_DKK".equals(dataInfo.getId())) {
                return Long.parseLong(dataInfo.getValue());
            }
        }
        return 0;
    }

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
        setContentView(R.layout.activity_leasing_fill_request);
        ButterKnife.bind(this);

        mMachinery = getIntent().getParcelableExtra(EXTRA_MACHINERY);
        mLeasingInfo = getIntent().getParcelableExtra(EXTRA_LEASING_INFO);
        mPrice = getPrice(mMachinery);
        mFormat = NumberFormat.getInstance(Utils.DANISH_LOCALE);
        mFormat.setGroupingUsed(true);
        mFormat.setMaximumFractionDigits(0);
        mFormat.setMinimumFractionDigits(0);
    }

    @OnClick(R.id.send)
    void send() {
        // Name, phone, CVR and email are required, while address, post code and comment may be
        // empty. If any required field is empty, an error dialog is shown and nothing is sent.
        if (TextUtils.isEmpty(mNameView.getText().toString()) ||
                TextUtils.isEmpty(mPhoneNumberView.getText().toString()) ||
                TextUtils.isEmpty(mCvrView.getText().toString()) ||
                TextUtils.isEmpty(mEmailView.getText().toString())) {

            DialogManager.createErrorDialog(this, "", "Fejl. Udfyld venligst alle felter").show();
            return;
        }

        String primaryEmail = mLeasingInfo.getPrimaryEmail();
        String ccEmails = mLeasingInfo.getCcEmails();
        String bccEmails = mLeasingInfo.getBccEmails();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/html");
        // Each recipient list is added only when non-empty, and as a single-element array, so a
        // string holding several addresses is passed as one entry.
        if (!TextUtils.isEmpty(primaryEmail)) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{primaryEmail});
        }
        if (!TextUtils.isEmpty(ccEmails)) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{ccEmails});
        }
        if (!TextUtils.isEmpty(bccEmails)) {
            intent.putExtra(Intent.EXTRA_BCC, new String[]{bccEmails});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, "Request of financing");
        intent.putExtra(Intent.EXTRA_TEXT, emailBody());
        // When no app can handle the intent, send does nothing and shows no message.
        if (IntentUtils.isIntentAvailable(this, intent)) {
            startActivity(intent);
        }
    }

    private String emailBody() {
        try {
            // The template is read from assets again on every send.
            InputStream inputStream = getAssets().open("leasing_email.html");
            String body = Utils.readFromStream(inputStream);

            String machine = mMachinery.getBrand() + " " + mMachinery.getModel();
            Matcher m = MASKINE_PATTERN.matcher(body);
            // quoteReplacement makes any $ or backslash in the brand or model go in literally
            // instead of being read as a group reference.
            body = m.replaceAll(Matcher.quoteReplacement(machine));

            String dealerName = getDealerName(mMachinery);
            Matcher m2 = DEALER_NAME_PATTERN.matcher(body);
            body = m2.replaceAll(Matcher.quoteReplacement(dealerName));

            // String.replace swaps every occurrence literally. The leasing figures here match the
            // ones LeasingActivity shows in leasing mode.
            body = body.replace("[+down_payment_percent+]", mLeasingInfo.getDownPaymentLeasing());
            body = body.replace("[+down_payment+]", mFormat.format(mLeasingInfo.leasingExtraOffer(mPrice)) + ",-");
            body = body.replace("[+financing+]", mFormat.format(mLeasingInfo.leasingFinancingAmount(mPrice)) + ",-");
            // Months are converted to whole years as on the offer screen, so 36 becomes 3.
            body = body.replace("[+duration_value+]", String.valueOf(mLeasingInfo.getDuration() / 12));
            body = body.replace("[+duration_name+]", getString(R.string.leasing_years));
            body = body.replace("[+rest+]", mLeasingInfo.getResidualValue());
            body = body.replace("[+rest_krone+]", mFormat.format(mLeasingInfo.leasingResidual(mPrice)) + ",-");

            String feeLeasing = mFormat.format(Double.parseDouble(mLeasingInfo.getFeeLeasing()));
            body = body.replace("[+fee+]", feeLeasing + ",-");

            body = body.replace("[+down_payment_percent_buying+]", mLeasingInfo.getDownPaymentBuying());
            body = body.replace("[+down_payment_buying+]", mFormat.format(mLeasingInfo.buyPayout(mPrice)) + ",-");
            body = body.replace("[+financing_buying+]", mFormat.format(mLeasingInfo.buyFinancingAmount(mPrice)) + ",-");

            // The buying duration is inserted exactly as stored, with no division.
            body = body.replace("[+duration_value_buying+]", mLeasingInfo.getDurationBuying());
            body = body.replace("[+duration_name_buying+]", getString(R.string.leasing_years));

            String feeBuying = mFormat.format(Double.parseDouble(mLeasingInfo.getFeeBuying()));
            body = body.replace("[+fee_buying+]", feeBuying + ",-");

            // Form text is inserted exactly as typed; empty optional fields replace their tokens
            // with nothing.
            body = body.replace("[+deName+]", mNameView.getText().toString());
            body = body.replace("[+deAddress+]", mAddressView.getText().toString());
            body = body.replace("[+dePost+]", mPostCodeView.getText().toString());
            body = body.replace("[+dePhone+]", mPhoneNumberView.getText().toString());
            body = body.replace("[+deCVR+]", mCvrView.getText().toString());
            body = body.replace("[+deEmail+]", mEmailView.getText().toString());
            body = body.replace("[+deMessage+]", mCommentView.getText().toString());

            return body;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
