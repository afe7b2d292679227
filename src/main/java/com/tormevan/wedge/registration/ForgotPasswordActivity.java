/*
 * Drives the forgot-password and change-password screen. It runs in one of three modes chosen by
 * the FROM_ACCESS_OR_LOGIN extra. "LOGIN" asks the server to send an access code by email and
 * moves on to AccessVerifyActivity. "ACCESS" and "PROFILE" update the password, log in again with
 * it, store the encrypted password and user details in preferences and the local database, cache
 * the connected readers and expand a success bottom sheet. Every network step is an asynchronous
 * Retrofit callback that starts the next one, and any 401 reply goes through RefreshTokenAction,
 * which reports back through mHandler so the step can be retried from the shared apiCall field.
 */
package com.tormevan.wedge.registration;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import bolts.Task;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.db.model.ConnectedDevicesModel;
import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.db.model.UserRole;
import com.tormevan.wedge.helpers.CryptLib;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.inventory.InventoryActivity;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.registration.model.ResendAccessCode;
import com.tormevan.wedge.registration.model.UpdatePassword;
import com.tormevan.wedge.services.UploadService;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the three buttons and its own ActivityListener. That listener
 * answers no actions, because activityAction always returns null.
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener, ActivityListener {
    TextView sentTotext, passwordText, createdText, confirmpasswordText, tv_current_password;
    Button sendAccessButton, passwordDoneButton, btn_close;
    /**
     * userEmail comes from the EMAIL extra in updatePasswordApi and is reused by the login and
     * error-message steps. enPass holds the encrypted new password from encryptPassword, which
     * updateUserDetails later writes to preferences and the database.
     */
    String userEmail, enPass;
    /**
     * Written by validatePasswordMessages on every call and shown by validate when a password
     * field fails.
     */
    String errorMsg = "";
    /**
     * Controls the bOtSheetSuccess panel; connectedReadersListHandler expands it once the whole
     * password-update chain has succeeded.
     */
    BottomSheetBehavior behavior;
    EditText emailEdit, newPasswordEdit, confirmPasswordEdit, ed_current_password;
    /**
     * Filled by validate from the password fields each time the user submits.
     */
    private String newPass, rePass, currentPass = "";
    /**
     * Locally stored users, loaded in onCreate; only the first entry is ever consulted, for
     * prefilling the email, building the registration request and choosing a login error message.
     */
    ArrayList<User> userList = new ArrayList<>();
    private ConstraintLayout emailLay, passLay;
    private LocationPermissionHelper locationPermissionHelper;
    /**
     * Screen mode: "LOGIN", "ACCESS" or "PROFILE". It must be present, because propChanges and
     * validate call equals on it directly.
     */
    private String from;
    ActivityListener activityListener;

    private String a_token;
    /**
     * The most recently enqueued request whose retry goes through mHandler; each step that can get
     * a 401 stores its call here before enqueueing it, so a retry clones the right request.
     */
    private Call<ResponseBody> apiCall;
    /**
     * Receives the result of RefreshTokenAction. The "message" string in the bundle names the step
     * that got the 401 and selects how to resume it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // A Retrofit Call can run only once, so a retry needs a clone of the stored request.
            // The clone is made before the switch, which means apiCall must already be set for
            // every message type.
            Call<ResponseBody> retryCall = apiCall.clone();
            switch (data.getString("message")) {
                case "update_password":
                    // The password update is rebuilt rather than cloned so that the request picks
                    // up the access token just refreshed into preferences.
                    updatePasswordApi();
                    break;
                case "login_user":
                    retryCall.enqueue(loginResponseHandler);
                    break;
                case "get_connected_reader_list":
                    retryCall.enqueue(connectedReadersListHandler);
                    break;
                case "logout":
                    // On the "logout" reply the chain stops and the stored login flag is cleared,
                    // so the user is no longer treated as logged in.
                    hideProgressBar();
                    preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
                    break;
            }

        }
    };

    /**
     * Runs on a background thread from passEncrypt. It writes its result to enPass instead of
     * returning it; the Boolean return type only satisfies the Task API, and the value is always
     * null.
     */
    private Boolean encryptPassword(String args) throws Exception {
        try {
            CryptLib _crypt = new CryptLib();
            enPass = _crypt.encrypt(args, "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV");
        } catch (Exception e) {
            // If encryption throws, the exception is handed to Utils.commonException and enPass
            // keeps its previous value.
            Utils.commonException(e);
        }
        return null;
    }

    /**
     * Continuation body for passEncrypt, run on the UI thread once encryption has finished. It
     * catches every exception so that a failure in starting the user-details request cannot fault
     * the task.
     */
    private Void updateUserDetailsAsync(String access_token, String refresh_token, Task task) throws Exception {
        try {
            updateUserDetails(access_token, refresh_token);
        } catch (Exception e) {
            Utils.commonException(e);
        }
        return null;
    }

    /**
     * LOGIN-mode step: posts the entered email with the product key to the forgot-password
     * endpoint. Every failure path hides the progress bar and shows either a toast or a dialog, so
     * the spinner shown by processOnSubmit never stays up.
     */
    private void forgotPasswordApi() {
        if (Utility.checkNetworkConnection(ForgotPasswordActivity.this)) {
            String emailId = emailEdit.getText().toString().trim();
            a_token = preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, null);
            ResendAccessCode accessCode = new ResendAccessCode();
            accessCode.setProductKey("YOUR_PRODUCT_KEY");
            accessCode.setEmail(emailId);
            Call<ResponseBody> tokenCall = apiService.getGeneralWedgeService().forgotPassword(accessCode);

            tokenCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                    hideProgressBar();
                }

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        ResponseBody jsonResponse = response.body();
                        if (jsonResponse != null) {
                            try {
                                String json = jsonResponse.string();
                                JSONObject o = new JSONObject(json);
                                // getBoolean throws JSONException when the field is missing, which
                                // ends in the catch below with the generic toast.
                                boolean isRequestSuccessful = o.getBoolean("IsRequestSuccessful");
                                if (isRequestSuccessful) {
                                    RegisterRequest request = new RegisterRequest();
                                    // The request is filled from the first stored user only when
                                    // one exists; otherwise AccessVerifyActivity receives an empty
                                    // RegisterRequest.
                                    if (userList.size() > 0) {
                                        request.setEmailId(userList.get(0).getLoginId());
                                        request.setFirstName(userList.get(0).getFirst_name());
                                        request.setLastName(userList.get(0).getLast_name());
                                        request.setMobile(userList.get(0).getPhone_no());
                                        request.setProductKey("YOUR_PRODUCT_KEY");
                                    }
                                    logApiCall("20");
                                    hideProgressBar();
                                    // Passes the email and user details on to the access-code
                                    // screen and finishes, so Back does not return to this form.
                                    Intent intent = new Intent(ForgotPasswordActivity.this, AccessVerifyActivity.class);
                                    intent.putExtra("EMAIL", emailEdit.getText().toString().trim());
                                    intent.putExtra("USER_DETAILS", request);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    hideProgressBar();
                                    String errorObj = o.getString("Message");
                                    // Only INVALIDUSEREMAILID gets a dialog; any other failure
                                    // message just hides the progress bar without telling the user
                                    // anything.
                                    if (errorObj.equals("INVALIDUSEREMAILID")) {
                                        Utility.showInfoDialog(ForgotPasswordActivity.this, -1, R.string.valid_email, 1);
                                    }
                                }
                            } catch (IOException | JSONException ex) {
                                Utils.commonException(ex);
                                hideProgressBar();
                                Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                            hideProgressBar();
                        }
                    } else {
                        Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                        hideProgressBar();
                    }
                }
            });
        } else {
            hideProgressBar();
            Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Binds views and listeners, then sets up the layout for the mode. from is read first because
     * propChanges depends on it.
     */
    private void init() {
        from = getIntent().getStringExtra("FROM_ACCESS_OR_LOGIN");
        emailLay = findViewById(R.id.emailLay);
        passLay = findViewById(R.id.passLay);
        sentTotext = findViewById(R.id.sentTotext);
        sendAccessButton = findViewById(R.id.sendAccessButton);
        passwordDoneButton = findViewById(R.id.passwordDoneButton);
        emailEdit = findViewById(R.id.emailIdEdittext);
        newPasswordEdit = findViewById(R.id.passEdittext);
        confirmPasswordEdit = findViewById(R.id.confirmpassEdittext);
        ConstraintLayout bSheetSuccess = findViewById(R.id.bSheetSuccess);
        btn_close = findViewById(R.id.btn_close);
        passwordText = findViewById(R.id.passwordText);
        confirmpasswordText = findViewById(R.id.confirmpasswordText);
        tv_current_password = findViewById(R.id.tv_current_password);
        createdText = findViewById(R.id.createdText);
        ed_current_password = findViewById(R.id.ed_current_password);
        // The bottom sheet starts in whatever state the layout gives it and is only expanded after
        // a full successful update.
        behavior = BottomSheetBehavior.from(bSheetSuccess);
        sendAccessButton.setOnClickListener(this);
        passwordDoneButton.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        Utility.setMultiColorToTextView(passwordText, getResources().getString(R.string.password));
        Utility.setMultiColorToTextView(tv_current_password, getResources().getString(R.string.current_password));
        Utility.setMultiColorToTextView(confirmpasswordText, getResources().getString(R.string.confirm_password));
        propChanges();
        Utility.hideKeyboard(this);
        activityListener = ForgotPasswordActivity.this;
        // At this point userList is still the empty list from the field initializer, because
        // onCreate loads it from the database only after init returns; the prefill that takes
        // effect is the one in onCreate.
        if(userList.size() > 0) {
            emailEdit.setText(userList.get(0).getEmail());
            emailEdit.setEnabled(false);
        }
    }

    /**
     * Sends a log entry to UploadService with the entered email as a JSON body, the user id, and
     * the current latitude and longitude. When no location is known, both coordinates are sent as
     * empty strings.
     */
    private void logApiCall(String apiName) {
        Location location = locationPermissionHelper.getCurrentLocation();
        JSONObject request = new JSONObject();
        try {
            request.put("EmailId", emailEdit.getText().toString().trim());
        } catch (JSONException e) {
            Utils.commonException(e);
        }
        UploadService.startActionUpdateLogs(ForgotPasswordActivity.this, apiName, request.toString(),
                String.valueOf(user_id), location != null ? String.valueOf(location.getLatitude()) : "",
                location != null ? String.valueOf(location.getLongitude()) : "", "");
    }

    /**
     * Encryption runs off the main thread; only after it succeeds does the UI-thread continuation
     * start the user-details request. This order matters because that request's handler stores
     * enPass, so starting it earlier would save a stale or null password.
     */
    private void passEncrypt(String args, final String access_token, final String refresh_token) {
        Task.callInBackground(() -> encryptPassword(args))
                .onSuccess(task -> updateUserDetailsAsync(access_token, refresh_token, task), Task.UI_THREAD_EXECUTOR);
    }

    //Process on submit button click
    private void processOnSubmit() {
        // When offline, only a toast is shown and neither validation nor the progress bar runs.
        if (Utility.checkNetworkConnection(FlowManager.getContext())) {
            if (validate()) {
                showProgressBar();
                // validate already returns false for any mode other than these three, so the
                // progress bar is never left showing for an unknown mode.
                if (from.equals("ACCESS") || from.equals("PROFILE")) {
                    updatePasswordApi();
                } else if (from.equals("LOGIN")) {
                    forgotPasswordApi();
                }
            }
        } else {
            Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Required by ActivityListener; this screen handles no actions and returns null for all of
     * them.
     */
    @Override
    public Object activityAction(int action, Object data) {
        return null;
    }

    /**
     * Switches the single layout between its modes. LOGIN shows only the email section. ACCESS
     * shows the new and confirm password fields with a save button. PROFILE also reveals the
     * current-password field and restyles the button. createdText is set here because it is the
     * message the success bottom sheet shows later.
     */
    private void propChanges() {
        if (from.equals("LOGIN")) {
            emailLay.setVisibility(View.VISIBLE);
            sentTotext.setVisibility(View.VISIBLE);
            passLay.setVisibility(View.GONE);
            sendAccessButton.setText(getString(R.string.send_access_code));
            sentTotext.setText(getResources().getString(R.string.enter_email_reset_password));
            if (emailEdit.getText().toString().length() == 0)
                emailEdit.requestFocus();
        } else if (from.equals("ACCESS")) {
            // In ACCESS mode, ed_current_password is not made visible here, so whether it shows
            // depends on the layout's default visibility.
            emailLay.setVisibility(View.GONE);
            sentTotext.setText(getResources().getString(R.string.text_create_password));
            passLay.setVisibility(View.VISIBLE);
            ed_current_password.requestFocus();
            sendAccessButton.setText(getString(R.string.save_label));
            createdText.setText(R.string.password_reset_successfully);
        } else if (from.equals("PROFILE")) {
            emailLay.setVisibility(View.GONE);
            sentTotext.setText(getResources().getString(R.string.text_create_password));
            passLay.setVisibility(View.VISIBLE);
            tv_current_password.setVisibility(View.VISIBLE);
            ed_current_password.setVisibility(View.VISIBLE);
            ed_current_password.requestFocus();
            createdText.setText(R.string.password_changed_successfully);
            sendAccessButton.setText(getString(R.string.title_change_password));
            sendAccessButton.setBackgroundResource(R.drawable.confirm_btn_shape);
        }
    }

    /**
     * ACCESS and PROFILE step: sends the email from the EMAIL extra and the new password with the
     * stored access token. If the network check fails, nothing is sent and nothing is shown.
     */
    private void updatePasswordApi() {
        if (Utility.checkNetworkConnection(ForgotPasswordActivity.this)) {
            userEmail = getIntent().getStringExtra("EMAIL");
            a_token = preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, null);
            String createdPassword = newPasswordEdit.getText().toString().trim();
            UpdatePassword accessCode = new UpdatePassword();
            accessCode.setProductKey("YOUR_PRODUCT_KEY");
            accessCode.setEmail(userEmail);
            accessCode.setPassword(createdPassword);
            accessCode.setUserId(0L);
            // Kept in apiCall so the chain has a stored request, although a retry after a 401
            // rebuilds this call instead of cloning it.
            apiCall = apiService.getGeneralWedgeService().updatePassword(a_token, accessCode);
            apiCall.enqueue(updatePasswordResponseHandler);
        }
    }

    /**
     * Fetches the profile for the freshly issued token. It then saves the login state in
     * preferences, syncs the local user table and starts the connected-readers request, which is
     * the last network step of the chain.
     */
    private void updateUserDetails(String accessToken, String refreshToken) {

        apiService.getGeneralWedgeService().userDetails(accessToken).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                hideProgressBar();
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody jsonResponse = response.body();
                    if (jsonResponse != null) {
                        try {
                            final String json = jsonResponse.string();
                            JSONObject o = new JSONObject(json);
                            // Only an explicit success flag proceeds. When it is false, the
                            // server's Message text is shown as is.
                            boolean isRequestSuccessful = o.getBoolean("IsRequestSuccessful");
                            //Get user details Object
                            if (isRequestSuccessful) {
                                JSONObject userDetailsObj = o.optJSONObject("Content");
                                if (userDetailsObj != null) {
                                    User user = new User();
                                    user.setLoginId(userDetailsObj.getString("Email"));
                                    // A missing UserId becomes 0. A non-numeric value throws,
                                    // which the catch below turns into the generic toast.
                                    user_id = Long.parseLong(userDetailsObj.optString("UserId", "0"));
                                    if (preferenceHelper != null) {
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.USER_ID, user_id);
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.USER_EMAIL, user.getLoginId());
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.USERNAME, userDetailsObj.optString("Email", ""));
                                        // Stores the encrypted form that passEncrypt prepared,
                                        // never the plain text typed in the field.
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.PASSWORD, enPass);
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, accessToken);
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, refreshToken);
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.USER_KEEP_LOGGEDIN, false);
                                    }
                                    // The same UserId is parsed again as an int for the User
                                    // model, while the preference above holds it as a long.
                                    user.setUser_id(Integer.parseInt(userDetailsObj.optString("UserId", "0")));
                                    user.setLast_name(userDetailsObj.getString("LastName"));
                                    user.setFirst_name(userDetailsObj.getString("FirstName"));
                                    user.setPhone_no(userDetailsObj.getString("Phone"));
                                    // Company name and id are stored only when the reply includes
                                    // CompanyDetails; otherwise they are left untouched.
                                    JSONObject companyDetailsObj = userDetailsObj.optJSONObject("CompanyDetails");
                                    if (companyDetailsObj != null) {
                                        user.setCompanyName(companyDetailsObj.getString("CompanyName"));
                                        preferenceHelper.setPreferenceValue(PreferenceHelper.COMPANY_ID, companyDetailsObj.optInt("CompanyId", 0));
                                    }

                                    //Check app details table for add or update the email and password into table
                                    ArrayList<User> userDetailsList = (ArrayList<User>) UserDBHelper.getUserDetails();
                                    // With an empty user table, this device gets its first user
                                    // and an "Admin" role row. Otherwise the stored password is
                                    // replaced only when it differs from the new encrypted one,
                                    // and the profile fields are refreshed.
                                    if (userDetailsList.size() == 0) {
                                        UserDBHelper.addNewUser(user.getLoginId(), enPass, user.getFirst_name(),
                                                user.getLast_name(), 1, user.getPhone_no(), 1, 0, user.getCompanyName());
                                        UserRole userRole = new UserRole();
                                        userRole.setRoleName("Admin");
                                        userRole.save();
                                    } else {
                                        String psw_check = UserDBHelper.getPasswordByEmail(userDetailsObj.optString("Email", ""));
                                        if (!psw_check.equals(enPass)) {
                                            UserDBHelper.updatePassword(userDetailsObj.optString("Email", ""), enPass);
                                        }
                                        UserDBHelper.updateUserDetails(user.getFirst_name(), user.getLast_name(), user.getLoginId(), user.getPhone_no(), user.getCompanyName());
                                    }
                                    // Stored in apiCall so that a 401 on this request can be
                                    // retried by cloning it in mHandler.
                                    apiCall = apiService.getGeneralWedgeService().getConnectedReaders();
                                    apiCall.enqueue(connectedReadersListHandler);
                                }
                            } else {
                                hideProgressBar();
                                Utility.showInfoDialog(ForgotPasswordActivity.this, -1, o.optString("Message"), 1);
                            }
                        } catch (Exception en) {
                            Utils.commonException(en);
                            hideProgressBar();
                            Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    hideProgressBar();
                    Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Handles the password-update reply. On success it logs in straight away with the new
     * password. On 401 it hands over to the token refresh with the "update_password" tag and
     * returns without hiding the progress bar.
     */
    private final retrofit2.Callback<ResponseBody> updatePasswordResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            Utility.showInfoDialog(ForgotPasswordActivity.this, -1, R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            if (response.code() == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""), apiService, preferenceHelper, mHandler, "update_password");
                return;
            }

            if (response.isSuccessful()) {
                ResponseBody jsonResponse = response.body();
                if (jsonResponse != null) {
                    try {
                        String json = jsonResponse.string();
                        JSONObject o = new JSONObject(json);
                        boolean isRequestSuccessful = o.getBoolean("IsRequestSuccessful");

                        if (isRequestSuccessful) {
                            // The login request reuses the verify-access-code endpoint, sending
                            // access code "0" together with the email and the new password.
                            AccessVerify accessCode = new AccessVerify();
                            accessCode.setProductKey("YOUR_PRODUCT_KEY");
                            accessCode.setEmailId(userEmail);
                            accessCode.setPassword(newPasswordEdit.getText().toString().trim());
                            accessCode.setAccessCode("0");
                            apiCall = apiService.getGeneralWedgeService().verifyAccessCode(accessCode);
                            apiCall.enqueue(loginResponseHandler);
                            // Returns before the final hideProgressBar, so the spinner stays up
                            // while the login and detail steps run.
                            return;
                        } else {
                            hideProgressBar();
                            // The raw server message is always shown first;
                            // SAMEPASSWORDALREADYUSED then opens a second, localised warning on
                            // top of it.
                            Utility.showInfoDialog(ForgotPasswordActivity.this, -1, o.getString("Message"), 1);
                            if (o.getString("Message").equals("SAMEPASSWORDALREADYUSED")) {
                                Utility.showInfoDialog(ForgotPasswordActivity.this, -1, R.string.warning_same_password, 1);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        Utils.commonException(e);
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
            }
            // Reached on every path that did not return early, so the spinner is hidden after
            // errors and parse failures.
            hideProgressBar();
        }
    };

    /**
     * Handles the login that follows a password update; a 401 triggers a refresh tagged
     * "login_user", which retries by cloning apiCall.
     */
    private final Callback<ResponseBody> loginResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            Utility.showInfoDialog(ForgotPasswordActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            if (response.code() == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""), apiService, preferenceHelper, mHandler, "login_user");
                return;
            }

            if (response.isSuccessful()) {
                // New tokens may arrive in the response headers. Each is stored only when it is
                // non-empty, so an absent header keeps the previous token.
                Headers headers = response.headers();
                if (Utils.isNotNullOrEmpty(headers.get("AccessToken"))) {
                    preferenceHelper.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, headers.get("AccessToken"));
                }
                if (Utils.isNotNullOrEmpty(headers.get("RefreshToken"))) {
                    preferenceHelper.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, headers.get("RefreshToken"));
                }
                ResponseBody jsonResponse = response.body();
                if (jsonResponse != null) {
                    try {
                        String json = jsonResponse.string();
                        JSONObject o = new JSONObject(json);
                        boolean isRequestSuccessful = o.getBoolean("IsRequestSuccessful");
                        if (isRequestSuccessful) {

                            // A successful online login resets both stored offline-login
                            // restriction values.
                            preferenceHelper.setPreferenceValue("offline_login_restriction_limit_count", 0);
                            preferenceHelper.setPreferenceValue("is_entered_offline_restriction", false);

                            preferenceHelper.setPreferenceValue(PreferenceHelper.USERNAME, userEmail);
                            logApiCall("21");
                            // The token arguments are read back from preferences after the header
                            // updates above, so they hold the newest tokens.
                            passEncrypt(newPasswordEdit.getText().toString().trim(),
                                    preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""),
                                    preferenceHelper.getPreferenceValue(PreferenceHelper.REFRESH_TOKEN, ""));
                        } else {
                            hideProgressBar();
                            // Picks the error text by comparing against the first stored user. A
                            // different login id points at the email; the same id points at the
                            // password; no stored user gives a combined message.
                            if (userList.size() > 0) {
                                if (!userList.get(0).getLoginId().equals(userEmail)) {
                                    Utility.showInfoDialog(ForgotPasswordActivity.this, -1, R.string.valid_email, 1);
                                } else {
                                    Utility.showInfoDialog(ForgotPasswordActivity.this, -1, R.string.valid_password, 1);
                                }
                            } else {
                                Utility.showInfoDialog(ForgotPasswordActivity.this, -1, R.string.valid_email_password, 1);
                            }
                        }
                    } catch (IOException | JSONException e) {
                        hideProgressBar();
                        Utils.commonException(e);
                    }
                } else {
                    Toast.makeText(ForgotPasswordActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                    hideProgressBar();
                }
            } else {
                hideProgressBar();
                Utility.showInfoDialog(ForgotPasswordActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
            }
        }
    };

    /**
     * Final step of the chain: saves each reported connected device to the local database and, on
     * success, expands the success bottom sheet, whose Done button leads on to the inventory.
     */
    private final Callback<ResponseBody> connectedReadersListHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            Utility.showInfoDialog(ForgotPasswordActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

            // The access token is read only when preferenceHelper exists; otherwise the refresh is
            // asked for with an empty token.
            if (response.code() == 401) {
                String access_token = "";
                if (preferenceHelper != null) {
                    access_token = preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "");
                }

                RefreshTokenAction.getInstance().callRefreshToken(access_token,
                        apiService, preferenceHelper, mHandler, "get_connected_reader_list");
                return;
            }

            // ParseHelper fills rp with either a list of ConnectedDevicesModel in success_value or
            // an error value or message, so the branches below are checked in that order.
            ResultObj rp = new ResultObj<>(ConnectedDevicesModel.class, null);
            ParseHelper.responseParser(response, new GsonBuilder().create(), rp);

            boolean showMsg = false;
            if (rp.getSuccess_value() != null) {
                for (ConnectedDevicesModel connectedDevice : (ArrayList<ConnectedDevicesModel>) rp.getSuccess_value()) {
                    connectedDevice.save();
                }

                // The sheet opens even when the list is empty, because only a null success value
                // skips this branch.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else if (Utils.isNotNullOrEmpty((String) rp.getError_value())) {
                String errorMessage = (String) rp.getError_value();
                Utility.showInfoDialog(ForgotPasswordActivity.this, -1, errorMessage, 1);
            } else if (Utils.isNotNullOrEmpty(rp.getMessage())) {
                Utility.showInfoDialog(ForgotPasswordActivity.this, -1, rp.getMessage(), 1);
            } else {
                // Reached when there is no success value, no error value and no message; the
                // dialog below is then shown with rp.getMessage() as it stands.
                showMsg = true;
            }

            if (showMsg) {
                Utility.showInfoDialog(ForgotPasswordActivity.this, -1, rp.getMessage(), 1);
            }

            // Runs after every non-401 reply, success or not.
            hideProgressBar();
        }
    };

    /**
     * Checks only the fields the current mode shows. LOGIN needs a non-empty email that matches
     * Utility.EMAIL_ADDRESS_PATTERN. ACCESS needs new and confirm passwords that pass
     * validatePasswordMessages and are equal. PROFILE also checks the current password first. Each
     * failure shows one dialog and returns false.
     */
    private boolean validate() {

        String emailId = emailEdit.getText().toString().trim();
        newPass = newPasswordEdit.getText().toString().trim();
        rePass = confirmPasswordEdit.getText().toString().trim();
        currentPass = ed_current_password.getText().toString().trim();
        if (from.equals("LOGIN")) {
            if (TextUtils.isEmpty(emailId)) {
                Utility.showInfoDialog(this, -1, R.string.warning_email, 1);
                return false;
            } else if (!Utility.EMAIL_ADDRESS_PATTERN.matcher(emailId).matches()) {
                Utility.showInfoDialog(this, -1, R.string.valid_email, 1);
                return false;
            }
            return true;
        } else if (from.equals("ACCESS")) {
            // The || chain stops at the first failing field, so errorMsg holds that field's
            // message and later fields are not checked.
            if (!validatePasswordMessages(newPass, getString(R.string.new_pass)) || !validatePasswordMessages(rePass, getString(R.string.confirm_pass))) {
                Utility.showInfoDialog(this, -1, errorMsg, 1);
                return false;
            } else if (!newPass.equals(rePass)) {
                Utility.showInfoDialog(this, -1, R.string.warning_password_not_matched, 1);
                return false;
            }
            return true;
        } else if (from.equals("PROFILE")) {
            if (!validatePasswordMessages(currentPass, getString(R.string.current_pass)) ||
                    !validatePasswordMessages(newPass, getString(R.string.new_pass)) ||
                    !validatePasswordMessages(rePass, getString(R.string.confirm_pass)))
            {
                Utility.showInfoDialog(this, -1, errorMsg, 1);
                return false;
            } else if (!newPass.equals(rePass)) {
                Utility.showInfoDialog(this, -1, R.string.warning_password_not_matched, 1);
                return false;
            }
            return true;
        }
        // Any mode other than the three known ones never validates, so such a screen can never
        // submit.
        return false;
    }

    /**
     * The send button goes through the location-permission check before submitting. The Done
     * button on the success sheet opens InventoryActivity and finishes this screen. The close
     * button behaves like Back.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendAccessButton:

                // When permission is not yet available the check returns false and submission
                // waits until onRequestPermissionsResult runs processOnSubmit.
                if (locationPermissionHelper.checkPermissionForLocation(getString(R.string.location_permission_rationale_msg))) {
                    processOnSubmit();
                }
                break;
            case R.id.passwordDoneButton:
                showProgressBar();
                startActivity(new Intent(ForgotPasswordActivity.this, InventoryActivity.class));
                finish();
                break;
            case R.id.btn_close:
                onBackPressed();
                break;
        }

    }

    /**
     * Checks run in a fixed order: non-empty, then an upper-case letter, then a digit, then more
     * than five characters, and only the first failure sets errorMsg. For example, "abc123" fails
     * on the upper-case check, "Abcdef" fails on the digit check, "Abc12" fails on length because
     * five is not more than five, and "Abc123" passes.
     */
    private boolean validatePasswordMessages(String value, String expected) {
        errorMsg = "";
        if (Utility.checkNonEmptyStringWithLength(value)) {
            if (Utility.testContainUpperCase(value)) {
                if (!Utility.testContainNumber(value)) {
                    errorMsg = getResources().getString(R.string.warning_password_numeric, expected);
                } else if (value.length() > 5) {
                    return true;
                } else {
                    errorMsg = getResources().getString(R.string.warning_password_length, expected);
                }
            } else {
                errorMsg = getResources().getString(R.string.warning_password_letter, expected);
            }
        } else {
            errorMsg = getResources().getString(R.string.warning_password, expected);
        }
        return false;
    }

    /**
     * Order matters: init reads views and the mode, the location helper is created next, and only
     * then is the stored user list loaded. The email prefill here is therefore the one that takes
     * effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        init();
        locationPermissionHelper = new LocationPermissionHelper(this, savedInstanceState, this);
        // With a stored user, the email field is locked to that user's login id; otherwise it gets
        // focus for typing.
        userList = (ArrayList<User>) UserDBHelper.getUserDetails();
        if (userList.size() > 0) {
            emailEdit.setText(userList.get(0).getLoginId());
            emailEdit.setEnabled(false);
        } else {
            emailEdit.requestFocus();
        }
    }


    /**
     * Stops location updates whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        if (locationPermissionHelper != null) {
            locationPermissionHelper.stopLocationUpdates();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Submission resumes after any permission result, granted or not, so the form continues
        // once the permission dialog has been answered.
        processOnSubmit();

    }

}
