/*
 * Runs a sign-up screen that validates the form fields in a fixed order and posts a registration
 * request. On success it opens the access-verification screen, passing the email and the request.
 * The terms link fetches a list of external links and opens the Android terms entry in a web
 * screen. A 401 from either request asks RefreshTokenAction to refresh the token and report back
 * through mHandler. mHandler then clones the shared apiCall and enqueues it again, so the retry
 * always repeats whichever request was started last.
 */
package com.tormevan.wedge.registration;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.tormevan.wedge.LoginActivity;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.pojo.GetExternalLinksResponseModel;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.privacy_policy.PrivacyPolicyActivity;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    Button signupButton, loginHere;
    EditText firstName, lastName, email, mobile,et_company_name;
    CheckBox termsCheck;
    TextView firstNameText, lastNameText, emailIdText, mobileText, tv_company_name;
    TextView termsAndCondition;
    NestedScrollView scroll;
    /**
     * Kept after sending so the success callback can pass the same object to the next screen as
     * the "USER_DETAILS" extra.
     */
    private RegisterRequest registerRequest;
    /**
     * Holds the most recently started request. It is overwritten by both sign-up and the terms
     * link, and mHandler clones it to retry after a token refresh.
     */
    private Call<ResponseBody> apiCall;

    /**
     * Binds the views, sets the label texts through Utility.setMultiColorToTextView and registers
     * this activity as the click listener for sign-up, login and the terms link. It must run after
     * setContentView, because findViewById only finds views in an inflated layout.
     */
    private void init() {
        ((TextView) findViewById(R.id.versionText)).setText(getResources().getString(R.string.app_version_detail,APP_CONSTANTS.APP_VERSION_NAME));
        scroll = findViewById(R.id.nestScroll);
        scroll.setNestedScrollingEnabled(false);
        signupButton = findViewById(R.id.signupButton);
        loginHere = findViewById(R.id.loginHereButton);
        firstName = findViewById(R.id.firstNameEdittext);
        lastName = findViewById(R.id.lastNameEdittext);
        email = findViewById(R.id.emailIdEdittext);
        mobile = findViewById(R.id.mobileEdittext);
        termsCheck = findViewById(R.id.termsCheckbox);
        termsAndCondition = findViewById(R.id.termsAndCondition);
        et_company_name = findViewById(R.id.et_company_name);

        firstNameText = findViewById(R.id.firstNameText);
        lastNameText = findViewById(R.id.lastNameText);
        emailIdText = findViewById(R.id.emailIdText);
        mobileText = findViewById(R.id.mobileText);
        tv_company_name = findViewById(R.id.tv_company_name);
        Utility.setMultiColorToTextView(firstNameText, getResources().getString(R.string.first_name));
        Utility.setMultiColorToTextView(lastNameText, getResources().getString(R.string.last_name));
        Utility.setMultiColorToTextView(emailIdText, getResources().getString(R.string.email));
        Utility.setMultiColorToTextView(mobileText, getResources().getString(R.string.mobile));
        Utility.setMultiColorToTextView(tv_company_name, getResources().getString(R.string.company_name));

        signupButton.setOnClickListener(this);
        loginHere.setOnClickListener(this);
        termsAndCondition.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, or every findViewById in init returns null.
        setContentView(R.layout.activity_registration);
        init();
    }


    /**
     * Checks first name, last name, email presence, email pattern, mobile, company and the terms
     * box, in that order. It stops at the first failure, shows that field's warning dialog and
     * returns false. All text is trimmed first, so "   " counts as empty. For example, an empty
     * last name with a bad email shows only warning_last_name. Mobile is checked only for being
     * non-empty, never for format.
     */
    private boolean validate() {
        if (!firstName.getText().toString().trim().equals("")) {
            if (!lastName.getText().toString().trim().equals("")) {
                if (!email.getText().toString().trim().equals("")) {
                    if (Utility.EMAIL_ADDRESS_PATTERN.matcher(email.getText().toString().trim()).matches()) {
                        if (!mobile.getText().toString().trim().equals("")) {
                            if (!et_company_name.getText().toString().trim().isEmpty()) {
                                if (termsCheck.isChecked()) {
                                    return true;
                                } else {
                                    Utility.showInfoDialog(this, -1, R.string.warning_terms_conditions, 1);
                                    return false;
                                }
                            } else {
                                Utility.showInfoDialog(this, -1, R.string.warning_company, 1);
                                return false;
                            }
                        } else {
                            Utility.showInfoDialog(this, -1, R.string.warning_mobile, 1);
                            return false;
                        }
                    } else {
                        Utility.showInfoDialog(this, -1, R.string.valid_email, 1);
                        return false;
                    }
                } else {
                    Utility.showInfoDialog(this, -1, R.string.warning_email, 1);
                    return false;
                }
            } else {
                Utility.showInfoDialog(this, -1, R.string.warning_last_name, 1);
                return false;
            }
        } else {
            Utility.showInfoDialog(this, -1, R.string.warning_first_name, 1);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.signupButton:
                // validate has already shown the dialog for the failing field, so nothing more is
                // needed here.
                if (!validate()) {
                    return;
                }
                // The progress bar is shown before the network check, so the no-network branch
                // must hide it again.
                showProgressBar();
                if (!Utility.checkNetworkConnection(RegistrationActivity.this)) {
                    hideProgressBar();
                    Utility.showInfoDialog(RegistrationActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
                } else {
                    // A new request is built on each tap from the trimmed field values and is kept
                    // in registerRequest for the success path.
                    registerRequest = new RegisterRequest();
                    registerRequest.setEmailId(email.getText().toString().trim());
                    registerRequest.setFirstName(firstName.getText().toString().trim());
                    registerRequest.setLastName(lastName.getText().toString().trim());
                    registerRequest.setMobile(mobile.getText().toString().trim());
                    registerRequest.setProductKey("YOUR_PRODUCT_KEY");
                    registerRequest.setCompanyName(et_company_name.getText().toString().trim());
                    // Stored in apiCall so that mHandler can clone this exact call if the server
                    // answers 401.
                    apiCall = apiService.getGeneralWedgeService().userRegister(registerRequest);
                    apiCall.enqueue(registrationResponseHandler);
                }
                break;
            case R.id.loginHereButton:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.termsAndCondition:
                // Unlike sign-up, the network check runs before the progress bar is shown, and a
                // toast is used instead of a dialog.
                if (!Utility.checkNetworkConnection(FlowManager.getContext())) {
                    Toast.makeText(this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgressBar();
                // This replaces apiCall, so a later token-refresh retry repeats the links request.
                apiCall = apiService.getGeneralWedgeService().getExternalLinks("YOUR_PRODUCT_KEY");
                apiCall.enqueue(getExternalLinksResponseHandler);
                break;
        }
    }

    private final Callback<ResponseBody> registrationResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            String errorMsg = t.getMessage();
            Utility.showInfoDialog(RegistrationActivity.this, -1, R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            boolean isFailed = false;
            String strMessage = "";
            int statusCode = response.code();
            // A 401 leaves the progress bar visible and starts a refresh with the stored access
            // token, which defaults to "". The "register_user" tag makes mHandler re-enqueue a
            // clone with this same callback.
            if (statusCode == 401) {
                RefreshTokenAction action = RefreshTokenAction.getInstance();
                action.callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""),
                        apiService, preferenceHelper, mHandler, "register_user");
            } else {
                // ParseHelper.responseParser fills result from the response body. Its message,
                // error_value and success_value fields decide the branch below.
                ResultObj result = new ResultObj<>(RegisterRequest.class, null);
                ParseHelper.responseParser(response, new GsonBuilder().create(), result);
                // Only the exact message "SUCCESS" counts as success. The progress bar is not
                // hidden here because the activity finishes.
                if (result != null && result.getMessage() != null && result.getMessage().equals("SUCCESS")) {
                    try {
                        final Intent accessIntent = new Intent(RegistrationActivity.this, AccessVerifyActivity.class);
                        accessIntent.putExtra("EMAIL", email.getText().toString());
                        accessIntent.putExtra("USER_DETAILS", registerRequest);
                        startActivity(accessIntent);
                        // finish removes the registration screen, so going back from verification
                        // does not return to the filled form.
                        finish();
                    } catch (Exception e) {
                        Utils.commonException(e);
                    }
                } else
                    if(Utils.isNotNullOrEmpty((String) result.getError_value())){
                    strMessage = (String) result.getError_value();
                    hideProgressBar();
                    isFailed = true;
                } else if (Utils.isNotNullOrEmpty(result.getMessage())) {
                    hideProgressBar();
                    Utility.showInfoDialog(RegistrationActivity.this, -1, result.getMessage(), 1);
                } else {
                    hideProgressBar();
                    isFailed = true;
                }
                if (isFailed) {
                    // Only the "REGUSERALREADYEXISTS" code is swapped for a localized string;
                    // other error codes are shown raw.
                    if (strMessage.equals("REGUSERALREADYEXISTS")) {
                        strMessage = getResources().getString(R.string.email_already_exists);
                    }
                    Utility.showInfoDialog(RegistrationActivity.this, -1, strMessage, 1);
                }
            }
        }
    };

    /**
     * Runs on the main looper, so the UI calls inside are made on the UI thread. The "message"
     * string in the bundle chooses the action. A clone is enqueued because a Retrofit Call can be
     * executed only once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Call<ResponseBody> clone = apiCall.clone();
            String inputMsg = bundle.getString("message");
            switch (inputMsg) {
                case "register_user":
                    clone.enqueue(registrationResponseHandler);
                    break;
                case "get_external_links":
                    clone.enqueue(getExternalLinksResponseHandler);
                    break;
                // "logout" means the refresh did not renew the session. The user sees the
                // token-expired dialog and nothing is retried.
                case "logout":
                    Utility.showInfoDialog(RegistrationActivity.this, -1, R.string.token_expired, 1);
                    hideProgressBar();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the external-links response for the terms link. 401 handling works as in
     * registration, but with the "get_external_links" tag.
     */
    private final Callback<ResponseBody> getExternalLinksResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            String errorMsg = t.getMessage();
            // A failure shows a short toast rather than a dialog, matching the pre-check in
            // onClick.
            Toast.makeText(RegistrationActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            String strMessage = "";
            int statusCode = response.code();
            boolean isFailed = false;
            if (statusCode == 401) {
                RefreshTokenAction action = RefreshTokenAction.getInstance();
                action.callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""),
                        apiService, preferenceHelper, mHandler, "get_external_links");
            } else {
                ResultObj result = new ResultObj<>(GetExternalLinksResponseModel.class, null);
                ParseHelper.responseParser(response, new GsonBuilder().create(), result);
                // A non-null success_value is treated as a list of link models. The loop opens the
                // first entry whose linkName is exactly "TermsandConditions" and whose platform is
                // "Android", ignoring case. If no entry matches, nothing is opened.
                if (result.getSuccess_value() != null) {
                    ArrayList<GetExternalLinksResponseModel> linksResponseModels = (ArrayList<GetExternalLinksResponseModel>) result.getSuccess_value();
                    if (linksResponseModels != null) {
                        for (GetExternalLinksResponseModel responseModel : linksResponseModels) {
                            if (responseModel.getLinkName().equals("TermsandConditions") && responseModel.getPlatForm().equalsIgnoreCase("Android")) {
                                Intent intent = new Intent(RegistrationActivity.this, PrivacyPolicyActivity.class);
                                intent.putExtra("url", responseModel.getLink());
                                Utility.navigateAction(intent, RegistrationActivity.this, false, false);
                                break;
                            }
                        }
                    }
                } else
                if (Utils.isNotNullOrEmpty((String) result.getError_value())) {
                    strMessage = (String) result.getError_value();
                    isFailed = true;
                } else if (Utils.isNotNullOrEmpty(result.getMessage()))
                    Utility.showInfoDialog(RegistrationActivity.this, -1, result.getMessage(), 1);
                else
                    isFailed = true;
                // With neither an error nor a message, strMessage is still "", so an empty dialog
                // appears.
                if (isFailed)
                    Utility.showInfoDialog(RegistrationActivity.this, -1, strMessage, 1);
                // Every non-401 path ends here, so the progress bar is hidden even after
                // navigating to the terms screen.
                hideProgressBar();
            }
        }
    };

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {}

}
