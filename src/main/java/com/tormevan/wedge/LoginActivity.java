/*
 * Drives the log-in screen from a button click to the inventory screen. onClick validates the
 * fields, encrypts the trimmed password into enPass, and then picks a path. Without a network,
 * offlineLogin compares enPass with the stored password. With a network, three asynchronous
 * callbacks run in a chain: the token, then the user details, then the subscription. Each callback
 * starts the next request only when its own step succeeds, and every failure ends in
 * showLoginError. The callbacks share enPass, user_id and the preference store, so they rely on
 * this order.
 */
package com.tormevan.wedge;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.google.gson.GsonBuilder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.API_CONSTANTS;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.constants.DATE_FORMATS;
import com.tormevan.wedge.db.helper.SubscriptionDBHelper;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.db.model.UserRole;
import com.tormevan.wedge.db.model.UserSubscriptionModel;
import com.tormevan.wedge.helpers.CryptLib;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.UTCDateTypeAdapter;
import com.tormevan.wedge.network.pojo.TokenResultObj;
import com.tormevan.wedge.network.pojo.UserLoginRequest;
import com.tormevan.wedge.registration.ForgotPasswordActivity;
import com.tormevan.wedge.registration.RegistrationActivity;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Log-in screen. Online it gets the tokens (get/token), then the user's details and subscription,
 * and opens the inventory screen. Offline it checks the password stored for the user on this
 * device, a limited number of times in a row.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Offline log-ins allowed in a row; an online log-in starts the count again.
     */
    private static final int OFFLINE_LOGIN_LIMIT = 5;

    /**
     * These are bound in init and stay null until it has run.
     */
    Button loginButton, registerHere;
    EditText email, password;
    CheckBox keepLoggedIn;
    TextView emailIdText, passwordText, forgotPassword;
    /**
     * Set on every login click, before the network check, so both the offline comparison and the
     * stored copy written by userDetailsHandler use the same encrypted text.
     */
    private String enPass;

    /**
     * Looks up views in activity_login, so it has to run after setContentView. This activity is
     * the click listener for three views, and onClick tells them apart by id.
     */
    private void init() {
        ((TextView) findViewById(R.id.versionText)).setText(getResources().getString(R.string.app_version_detail, APP_CONSTANTS.APP_VERSION_NAME));
        loginButton = findViewById(R.id.loginButton);
        registerHere = findViewById(R.id.registerHereButton);
        email = findViewById(R.id.emailIdEdittext);
        password = findViewById(R.id.passEdittext);
        keepLoggedIn = findViewById(R.id.keepLoggedInCheckbox);
        forgotPassword = findViewById(R.id.forgotPasswordText);
        emailIdText = findViewById(R.id.emailIdText);
        passwordText = findViewById(R.id.passwordText);
        Utility.setMultiColorToTextView(emailIdText, getResources().getString(R.string.email));
        Utility.setMultiColorToTextView(passwordText, getResources().getString(R.string.password));

        loginButton.setOnClickListener(this);
        registerHere.setOnClickListener(this);
        forgotPassword.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById in init only finds these views once this layout is set.
        setContentView(R.layout.activity_login);
        init();
    }

    /**
     * Checks the fields in on-screen order and shows a dialog only for the first one that fails.
     */
    private boolean validate() {
        // The text is trimmed first, so an entry of only spaces counts as empty and shows the
        // warning_email dialog.
        String emailId = email.getText().toString().trim();
        if (emailId.equals("")) {
            Utility.showInfoDialog(this, -1, R.string.warning_email, 1);
            return false;
        } else if (!Utility.EMAIL_ADDRESS_PATTERN.matcher(emailId).matches()) {
            Utility.showInfoDialog(this, -1, R.string.valid_email, 1);
            return false;
        } else if (password.getText().toString().trim().equals("")) {
            Utility.showInfoDialog(this, -1, getResources().getString(R.string.warning_password, getString(R.string.password)), 1);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginButton:
                if (!validate()) {
                    return;
                }
                try {
                    // If encryption throws, the exception is passed to Utils.commonException and
                    // the click ends with no dialog and no request.
                    enPass = new CryptLib().encrypt(password.getText().toString().trim(), "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV");
                } catch (Exception e) {
                    Utils.commonException(e);
                    return;
                }
                // Offline is decided only by this connectivity check; a server that cannot be
                // reached while the device is connected goes down the online path.
                if (!Utility.checkNetworkConnection(FlowManager.getContext())) {
                    offlineLogin();
                    return;
                }
                // Shown only on the online path. showLoginError hides it on every failure, and
                // subscriptionHandler hides it on success.
                showProgressBar();
                UserLoginRequest loginRequest = new UserLoginRequest();
                loginRequest.setEmailId(email.getText().toString().trim());
                // The request carries the plain trimmed password, not enPass.
                loginRequest.setPassword(password.getText().toString().trim());
                loginRequest.setProductKey("YOUR_PRODUCT_KEY");
                // The call runs asynchronously, and its result arrives in loginResponseHandler.
                apiService.getGeneralWedgeService().getToken(loginRequest).enqueue(loginResponseHandler);
                break;
            case R.id.forgotPasswordText:
                Intent forgotIntent = new Intent(this, ForgotPasswordActivity.class);
                // Tells the forgot-password screen that it was opened from log-in.
                forgotIntent.putExtra("FROM_ACCESS_OR_LOGIN", "LOGIN");
                startActivity(forgotIntent);
                break;
            case R.id.registerHereButton:
                startActivity(new Intent(this, RegistrationActivity.class));
                break;
        }
    }

    /**
     * Without a network the stored user logs in with the password stored for it, while the offline
     * count is below OFFLINE_LOGIN_LIMIT and the user's subscription is stored for the check on the
     * inventory screen.
     */
    private void offlineLogin() {
        String emailId = email.getText().toString().trim();
        String storedPass = UserDBHelper.getPasswordByEmail(emailId);
        // A missing stored password and a wrong one give the same dialog.
        if (!Utils.isNotNullOrEmpty(storedPass) || !storedPass.equals(enPass)) {
            Utility.showInfoDialog(this, -1, R.string.valid_email_password, 1);
            return;
        }
        // The count lives in the preferences, so it survives restarts. With a limit of 5, a count
        // of 0 allows five offline log-ins (0 to 4). The sixth is refused until an online log-in
        // sets the count back to 0.
        int offlineCount = preferenceHelper.getPreferenceValue("offline_login_restriction_limit_count", 0);
        long userId = preferenceHelper.getPreferenceValue(PreferenceHelper.USER_ID, 0L);
        // The user id is the one stored by the last online log-in. If no subscription is stored
        // for it, the log-in is refused with the same limit message.
        if (offlineCount >= OFFLINE_LOGIN_LIMIT || SubscriptionDBHelper.getSubscriptionDetail(userId) == null) {
            Utility.showInfoDialog(this, -1, R.string.offline_login_limit_reached, 1);
            return;
        }
        // The count only goes up after both checks have passed.
        preferenceHelper.setPreferenceValue("offline_login_restriction_limit_count", offlineCount + 1);
        preferenceHelper.setPreferenceValue("is_entered_offline_restriction", true);
        preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        preferenceHelper.setPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, keepLoggedIn.isChecked());
        Utility.navigateToInventoryHomePage(this);
    }

    /**
     * Shows a server error code: the codes of API_CONSTANTS.ERROR_CONSTANTS as their readable
     * message, any other message as the server gave it.
     */
    private void showLoginError(String errCode) {
        hideProgressBar();
        // Clearing IS_LOGIN on every error undoes the true set by loginResponseHandler when a
        // later step in the chain fails.
        preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
        // Callers pass null after a transport failure or an exception, which gives this connection
        // dialog.
        if (!Utils.isNotNullOrEmpty(errCode)) {
            Utility.showInfoDialog(this, -1, R.string.no_internet_unable_to_communicate, 1);
            return;
        }
        String message = errCode;
        // Codes outside the listed cases keep message equal to errCode, so the server's text is
        // shown as it is.
        switch (errCode) {
            case API_CONSTANTS.ERROR_CONSTANTS.USER_NOT_EXISTS:
            case API_CONSTANTS.ERROR_CONSTANTS.USER_ID_NOT_EXISTS:
            case API_CONSTANTS.ERROR_CONSTANTS.PRODUCT_NOT_EXISTS:
            case API_CONSTANTS.ERROR_CONSTANTS.SUBSCRIPTION_ERROR:
            case API_CONSTANTS.ERROR_CONSTANTS.PRODUCT_NOT_SUBSCRIBED:
            case API_CONSTANTS.ERROR_CONSTANTS.PRODUCT_INACTIVE_ERROR:
                message = Utility.getUserReadableMessageForError(this, errCode);
                break;
        }
        Utility.showInfoDialog(this, -1, message, 1);
    }

    private final Callback<ResponseBody> loginResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            showLoginError(null);
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // When the parsed result reports failure, its error message goes to showLoginError.
            TokenResultObj tokenResult = ParseHelper.loginTokenParser(new GsonBuilder().create(), response);
            if (!tokenResult.isStatus()) {
                showLoginError(tokenResult.getErr_msg());
                return;
            }
            // IS_LOGIN lets RequestInterceptor send the new token with the calls that follow.
            preferenceHelper.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, tokenResult.getAccess_token());
            preferenceHelper.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, tokenResult.getRefresh_token());
            preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
            preferenceHelper.setPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, keepLoggedIn.isChecked());
            preferenceHelper.setPreferenceValue(PreferenceHelper.LOGOUT_PURPOSE_TEMPORARY_ACCESS_TOKEN, "");
            // A successful online log-in resets the offline count and clears the offline flag that
            // offlineLogin set.
            preferenceHelper.setPreferenceValue("offline_login_restriction_limit_count", 0);
            preferenceHelper.setPreferenceValue("is_entered_offline_restriction", false);
            apiService.getWedgeService().getUserInfo().enqueue(userDetailsHandler);
        }
    };

    /**
     * Stores the user's details in the preferences and the User table (as ForgotPasswordActivity
     * does), then asks for the subscription.
     */
    private final Callback<ResponseBody> userDetailsHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            showLoginError(null);
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            try {
                ResponseBody body = response.body();
                // A missing body is parsed as an empty object. optBoolean then gives false,
                // userDetailsObj is null, and showLoginError receives an empty message.
                JSONObject o = new JSONObject(body != null ? body.string() : "{}");
                JSONObject userDetailsObj = o.optBoolean("IsRequestSuccessful") ? o.optJSONObject("Content") : null;
                if (userDetailsObj == null) {
                    showLoginError(o.optString("Message", ""));
                    return;
                }
                User user = new User();
                // getString throws JSONException when Email, LastName, FirstName or Phone is
                // missing. The catch below turns that into the generic error. UserId is optional
                // and defaults to 0.
                user.setLoginId(userDetailsObj.getString("Email"));
                // Long.parseLong throws on text that is not a number, which is also caught below.
                // user_id is set here and later read by subscriptionHandler, so the subscription
                // request must come after this point.
                user_id = Long.parseLong(userDetailsObj.optString("UserId", "0"));
                preferenceHelper.setPreferenceValue(PreferenceHelper.USER_ID, user_id);
                preferenceHelper.setPreferenceValue(PreferenceHelper.USER_EMAIL, user.getLoginId());
                preferenceHelper.setPreferenceValue(PreferenceHelper.USERNAME, user.getLoginId());
                preferenceHelper.setPreferenceValue(PreferenceHelper.PASSWORD, enPass);
                user.setLast_name(userDetailsObj.getString("LastName"));
                user.setFirst_name(userDetailsObj.getString("FirstName"));
                user.setPhone_no(userDetailsObj.getString("Phone"));
                // CompanyDetails is optional. When it is absent, COMPANY_ID keeps its earlier
                // value and the company name is left unset.
                JSONObject companyDetailsObj = userDetailsObj.optJSONObject("CompanyDetails");
                if (companyDetailsObj != null) {
                    user.setCompanyName(companyDetailsObj.getString("CompanyName"));
                    preferenceHelper.setPreferenceValue(PreferenceHelper.COMPANY_ID, companyDetailsObj.optInt("CompanyId", 0));
                }
                ArrayList<User> userDetailsList = (ArrayList<User>) UserDBHelper.getUserDetails();
                // Only an empty User table gets a new row and an Admin role. Otherwise the
                // password and details of the existing row with this login id are updated.
                if (userDetailsList.size() == 0) {
                    UserDBHelper.addNewUser(user.getLoginId(), enPass, user.getFirst_name(),
                            user.getLast_name(), 1, user.getPhone_no(), 1, 0, user.getCompanyName());
                    UserRole userRole = new UserRole();
                    userRole.setRoleName("Admin");
                    userRole.save();
                } else {
                    UserDBHelper.updatePassword(user.getLoginId(), enPass);
                    UserDBHelper.updateUserDetails(user.getFirst_name(), user.getLast_name(), user.getLoginId(), user.getPhone_no(), user.getCompanyName());
                }
                apiService.getWedgeService().getSubscriptionInfo().enqueue(subscriptionHandler);
            } catch (Exception e) {
                Utils.commonException(e);
                showLoginError(null);
            }
        }
    };

    /**
     * Stores the subscription (dates in UTC) under the user's id, where InventoryActivity checks it,
     * and opens the inventory screen.
     */
    private final Callback<ResponseBody> subscriptionHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            showLoginError(null);
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Dates are read as UTC in DATE_FORMAT_6. When second is null, first holds the error
            // text shown to the user.
            Pair<String, Object> result = ParseHelper.responseParser(response, new GsonBuilder()
                    .registerTypeAdapter(Date.class, new UTCDateTypeAdapter(DATE_FORMATS.DATE_FORMAT_6)).create(),
                    null, UserSubscriptionModel.class);
            if (result.second == null) {
                showLoginError(result.first);
                return;
            }
            UserSubscriptionModel subscriptionModel = (UserSubscriptionModel) result.second;
            // Stored under the same user_id written to the USER_ID preference, which is the key
            // offlineLogin looks the subscription up by.
            subscriptionModel.setUser_id(user_id);
            subscriptionModel.save();
            // The progress bar is hidden on success only here, at the end of the chain.
            hideProgressBar();
            Utility.navigateToInventoryHomePage(LoginActivity.this);
        }
    };

}
