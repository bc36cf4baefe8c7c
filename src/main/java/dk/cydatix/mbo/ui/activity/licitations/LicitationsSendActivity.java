/*
 * Collects name, email, phone and company in a form and sends them together with the IDs of
 * locally saved licitations. Tapping send runs annotation-based validation. On success the field
 * values become a form map and a request runs through the spice manager; on failure each broken
 * rule's message is shown as a toast. A response with status ok clears all saved licitations
 * locally, while any other non-empty status is shown as is, and a request failure is logged and
 * shown.
 */
package dk.cydatix.mbo.ui.activity.licitations;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import dk.cydatix.mbo.R;
import dk.cydatix.mbo.network.requests.SendSavedLicitation;
import dk.cydatix.mbo.network.response.BaseResponse;
import dk.cydatix.mbo.provider.LicitationsDbHelper;
import dk.cydatix.mbo.ui.activity.BaseActivity;
import dk.cydatix.mbo.utils.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LicitationsSendActivity extends BaseActivity implements Validator.ValidationListener {
    private static final String TAG = "LicitationsSendActivity";

    @NotEmpty(messageResId = R.string.licitations_send_form_error_fill_fields)
    @Order(1)
    @Bind(R.id.name)
    EditText mNameView;

    /**
     * An empty email fails the first rule with its default message; a non-empty but malformed
     * address gets the email error string.
     */
    @NotEmpty
    @Email(messageResId = R.string.licitations_send_form_email_error)
    @Bind(R.id.email)
    EditText mEmailView;

    @NotEmpty(messageResId = R.string.licitations_send_form_error_fill_fields)
    @Order(2)
    @Bind(R.id.telephone)
    EditText mTelephoneView;

    @NotEmpty(messageResId = R.string.licitations_send_form_error_fill_fields)
    @Order(3)
    @Bind(R.id.companyName)
    EditText mCompanyName;

    /**
     * Created in onCreate and used for every send tap, reporting results back through this
     * activity's listener methods.
     */
    private Validator mValidator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_licitations);
        ButterKnife.bind(this);

        // The validator is built after the views are bound, so the annotated fields it checks are
        // already set.
        mValidator = new Validator(this);
        mValidator.setValidationListener(this);
    }

    @OnClick(R.id.send)
    void sendLicitations() {
        // Passing true runs validation asynchronously; the outcome arrives in
        // onValidationSucceeded or onValidationFailed.
        mValidator.validate(true);
    }

    private void sendRequest(Map<String, String> userForm, List<String> licitations) {
        getSpiceManager().execute(new SendSavedLicitation(userForm, licitations), new RequestListener<BaseResponse>() {
            @Override
            public void onRequestFailure(SpiceException spiceException) {
                // A failure is logged and its message is shown to the user.
                L.e(TAG, "Send request failure.", spiceException);
                // The empty-string prefix turns a null localized message into the text "null"
                // instead of throwing.
                Toast.makeText(LicitationsSendActivity.this,
                        "" + spiceException.getLocalizedMessage(),
                        Toast.LENGTH_LONG
                ).show();
            }

            @Override
            public void onRequestSuccess(BaseResponse baseResponse) {
                L.e(TAG, "Send request response." + baseResponse.getStatus());

                String status = baseResponse.getStatus();
                // A null or empty status shows nothing, and only a case-insensitive "ok" counts as
                // success.
                if (!TextUtils.isEmpty(status)) {
                    if (status.equalsIgnoreCase("ok")) {
                        Toast.makeText(LicitationsSendActivity.this,
                                R.string.licitations_send_form_successful,
                                Toast.LENGTH_LONG
                        ).show();

                        // Saved licitations are removed only after the server confirms, so a
                        // failed or rejected send keeps them for another try.
                        LicitationsDbHelper.removeAllSavedLicitations(LicitationsSendActivity.this);
                    } else {
                        Toast.makeText(LicitationsSendActivity.this,
                                "" + baseResponse.getStatus(),
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        });
    }

    @Override
    protected boolean enableSpiceManager() {
        // Returns true; sendRequest depends on getSpiceManager to execute the send.
        return true;
    }

    @Override
    public void onValidationSucceeded() {
        Map<String, String> form = new HashMap<>();
        // Values are taken exactly as typed, without trimming, under the post[...] keys.
        form.put("post[name]", mNameView.getText().toString());
        form.put("post[email]", mEmailView.getText().toString());
        form.put("post[phone]", mTelephoneView.getText().toString());
        form.put("post[company]", mCompanyName.getText().toString());

        // The saved IDs are read at the moment of sending and go out with the form in one request.
        List<String> licitations = LicitationsDbHelper.getSavedLicitationsSagId(this);

        sendRequest(form, licitations);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each failed rule produces its own toast, so a form with several errors shows several
        // toasts in turn.
        for (ValidationError error : errors) {
            List<Rule> failedRules = error.getFailedRules();
            for (Rule rule : failedRules) {
                Toast.makeText(this, rule.getMessage(this),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
