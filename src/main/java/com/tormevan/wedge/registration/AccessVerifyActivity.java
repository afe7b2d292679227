/*
 * Collects a six-character access code typed one character per field, sends it with the email from
 * the launching intent to the verify-access-code endpoint, and on success logs the attempt through
 * UploadService before opening ForgotPasswordActivity. Confirm runs validate, then the location
 * permission check, then callAccessCodeApi. The resend link runs callResendAccessCodeApi and a
 * 30-second CountDownTimer that keeps the link unclickable. Both API methods store their Retrofit
 * call in apiCall; a 401 reply hands mHandler to RefreshTokenAction with a tag, so mHandler can
 * clone that call and enqueue it again to the matching callback.
 */
package com.tormevan.wedge.registration;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.tormevan.wedge.R;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.listeners.ActivityListener;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.registration.model.ResendAccessCode;
import com.tormevan.wedge.services.UploadService;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import java.io.IOException;
import java.util.Objects;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own click listener for the confirm button and the resend link, and passes itself to
 * LocationPermissionHelper so permission results and rationale actions come back here.
 */
public class AccessVerifyActivity extends BaseActivity implements View.OnClickListener {


    /**
     * One field per code character; watchers and key listeners set up in onCreate move focus
     * forward when a character arrives and back when a field is cleared.
     */
    private EditText code1, code2, code3, code4, code5, code6;
    TextView resendText, confirm, mailtext;
    NestedScrollView scroll;
    ActivityListener activityListener;
    /**
     * Holds the last request built by either API method, and mHandler clones it for a retry, so it
     * must be set before the refresh message arrives; a resend started after a confirm replaces
     * the confirm call here.
     */
    private Call<ResponseBody> apiCall;
    /**
     * userEmail comes from the EMAIL extra and gates both requests; aCode is written only by
     * validate, once all six fields pass.
     */
    private String userEmail, aCode;
    /**
     * Read from the USER_DETAILS extra and may be null; it decides which fields go into the logged
     * payload after a successful verify.
     */
    private RegisterRequest registerRequest;
    private LocationPermissionHelper locationPermissionHelper;
    /**
     * Kept so onDestroy can cancel the countdown before it touches views of a finished activity.
     */
    private CountDownTimer resendTimer;

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(final Message msg) {
            Bundle data = msg.getData();
            // A Retrofit Call can be executed only once, so a copy of the stored request is made;
            // it is enqueued only for the two retry tags.
            Call<ResponseBody> call = apiCall.clone();
            switch (data.getString("message")) {
                case "get_access_code":
                    call.enqueue(accessCodeResponseHandler);
                    break;
                case "resend_access_code":
                    call.enqueue(resendAccessCodeResponseHandler);
                    break;
                // Refresh failed: the token-expired dialog is shown and the stored login flag is
                // set to false.
                case "logout":
                    Utility.showInfoDialog(AccessVerifyActivity.this,
                            -1, R.string.token_expired, 1);
                    hideProgressBar();
                    preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Handles the reply to a resend request; success and the two known server messages each end in
     * a dialog.
     */
    private final Callback<ResponseBody> resendAccessCodeResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            hideProgressBar();
            Utility.showInfoDialog(AccessVerifyActivity.this, R.string.app_name,
                    R.string.no_internet_unable_to_communicate
                    , 1);
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call,
                               Response<ResponseBody> response) {
            // On 401 the current access token is passed for refresh with the "resend_access_code"
            // tag, so mHandler sends this same resend again; the progress bar stays up during
            // that.
            if (response.code() == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN,
                        ""), apiService, preferenceHelper, mHandler, "resend_access_code");
            } else {
                if (response.isSuccessful()) {
                    try {
                        // string() consumes the body stream, so the text is read once here and
                        // parsed from the local copy.
                        String body = Objects.requireNonNull(response.body()).string();
                        JSONObject response1 = new JSONObject(body);
                        // getBoolean throws JSONException when the key is missing, which lands in
                        // the catch below.
                        boolean status = response1.getBoolean("IsRequestSuccessful");
                        if (status) {
                            hideProgressBar();
                            Utility.showInfoDialog(AccessVerifyActivity.this, -1,
                                    R.string.access_code_sent, 1);
                        } else {
                            hideProgressBar();
                            String message = response1.getString("Message");
                            // Only these two Message values get a dialog; any other value just
                            // hides the progress bar.
                            if (message.equals("USERIDNOTEXISTS")) {
                                Utility.showInfoDialog(AccessVerifyActivity.this, -1, R.string.user_not_exist, 1);
                            } else if (message.equals("ALREADYUSERVERIFIED")) {
                                Utility.showInfoDialog(AccessVerifyActivity.this, -1, R.string.already_user_verified, 1);
                            }

                        }

                    } catch (IOException | JSONException e) {
                        Utils.commonException(e);
                    }
                } else {
                    // Any other non-2xx status is reported the same way as a network failure.
                    Utility.showInfoDialog(AccessVerifyActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate
                            , 1);
                    hideProgressBar();
                }
                hideProgressBar();

            }

        }
    };


    /**
     * Handles the reply to a verify request; on success it logs the attempt and moves on,
     * otherwise it maps the server Message to a dialog.
     */
    private final Callback<ResponseBody> accessCodeResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // The failure path toasts, clears all six fields so the code can be retyped, and hides
            // the progress bar.
            t.getMessage();
            Toast.makeText(AccessVerifyActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
            clearEditText();
            hideProgressBar();
        }

        @Override
        public void onResponse(Call<ResponseBody> call,
                               Response<ResponseBody> response) {
            String body;
            if (response.code() == 401) {
                // On 401 the access token is refreshed with the "get_access_code" tag, and
                // mHandler repeats the verify call with the same request.
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN,
                        ""), apiService, preferenceHelper, mHandler, "get_access_code");
            } else {
                if (response.isSuccessful()) {
                    if (response.headers() != null) {
                        Headers headers = response.headers();
                        // New tokens arrive as response headers; OkHttp returns null for an absent
                        // header, and that null is passed to the preference store as is.
                        String accessToken = headers.get("AccessToken");
                        String refreshToken = headers.get("RefreshToken");
                        preferenceHelper.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, accessToken);
                        preferenceHelper.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, refreshToken);
                    }
                    if (response.body() != null) {
                        try {
                            body = response.body().string();
                            JSONObject response1 = new JSONObject(body);
                            if (response1.getBoolean("IsRequestSuccessful")) {
                                JSONObject jObjRequest = new JSONObject();
                                // May be null, in which case empty latitude and longitude strings
                                // are sent with the log below.
                                Location location = locationPermissionHelper.getCurrentLocation();
                                try {
                                    // With registration details the log carries the full profile
                                    // plus the code; without them, only the email, an empty
                                    // company name and the code.
                                    if (registerRequest != null) {
                                        jObjRequest.put("EmailId", registerRequest.getEmailId());
                                        jObjRequest.put("FirstName", registerRequest.getFirstName());
                                        jObjRequest.put("LastName", registerRequest.getLastName());
                                        jObjRequest.put("MobileNo", registerRequest.getMobile());
                                        jObjRequest.put("CompanyName", registerRequest.getCompanyName());
                                        jObjRequest.put("AccessCode", aCode);
                                    } else {
                                        jObjRequest.put("EmailId", userEmail);
                                        jObjRequest.put("CompanyName", "");
                                        jObjRequest.put("AccessCode", aCode);
                                    }
                                } catch (JSONException e) {
                                    Utils.commonException(e);
                                }
                                // Queues the log entry with the JSON payload, the user id and the
                                // coordinates; this runs before the screen changes so the log is
                                // not tied to this activity's lifetime.
                                UploadService.startActionUpdateLogs(AccessVerifyActivity.this, "19",
                                        jObjRequest.toString(), String.valueOf(user_id),
                                        location != null ? String.valueOf(location.getLatitude()) : "",
                                        location != null ? String.valueOf(location.getLongitude()) : "", "");
                                hideProgressBar();
                                // The "ACCESS" marker and the email tell the next screen where the
                                // user came from; finish drops this screen so Back does not return
                                // to code entry.
                                Intent intent = new Intent(AccessVerifyActivity.this, ForgotPasswordActivity.class);
                                intent.putExtra("FROM_ACCESS_OR_LOGIN", "ACCESS");
                                intent.putExtra("EMAIL", userEmail);
                                startActivity(intent);
                                finish();
                            } else {
                                hideProgressBar();
                                String message = response1.getString("Message");
                                // USERIDNOTEXISTS and ACCESSCODENOTVALID both show the
                                // invalid-code warning and clear the fields; ACCESSCODEEXPIRED
                                // keeps the typed code on screen.
                                if (message.equals("USERIDNOTEXISTS")) {
                                    Utility.showInfoDialog(AccessVerifyActivity.this, -1, R.string.warning_invalid_access_code, 1);
                                    clearEditText();
                                } else if (message.equals("ACCESSCODEEXPIRED")) {
                                    Utility.showInfoDialog(AccessVerifyActivity.this, -1, R.string.warning_expired_access_code, 1);
                                } else if (message.equals("PRODUCTNOTACTIVE")) {
                                    // Shows a literal text rather than a string resource, unlike
                                    // the other branches.
                                    Utility.showInfoDialog(AccessVerifyActivity.this, -1, " PRODUCTNOTACTIVE", 1);
                                }
                                // A separate if rather than another else-if; since the Message
                                // values differ, at most one of these dialogs appears per reply.
                                if (message.equals("ACCESSCODENOTVALID")) {
                                    Utility.showInfoDialog(AccessVerifyActivity.this, -1, R.string.warning_invalid_access_code, 1);
                                    clearEditText();
                                }

                            }
                        } catch (IOException | JSONException e) {
                            Utils.commonException(e);
                        }
                    } else {
                        // A successful status with no body is treated like a network failure.
                        Toast.makeText(AccessVerifyActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();

                    }
                } else {
                    Toast.makeText(AccessVerifyActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();

                }

                // Runs on every non-401 path, including after the activity has started the next
                // screen.
                hideProgressBar();

            }

        }
    };

    /**
     * Builds and sends the verify request. When userEmail is null nothing is sent and nothing here
     * changes the screen.
     */
    private void callAccessCodeApi() {
        if (userEmail != null) {
            if (Utility.checkNetworkConnection(this)) {
                AccessVerify accessVerify = new AccessVerify();
                // The body carries a fixed product key, the email and the code that validate
                // stored in aCode.
                accessVerify.setProductKey("YOUR_PRODUCT_KEY");
                accessVerify.setEmailId(userEmail);
                accessVerify.setAccessCode(aCode);
                // Stored before enqueueing so a 401 retry through mHandler can clone this exact
                // request.
                apiCall = apiService.getGeneralWedgeService().verifyAccessCode(accessVerify);
                apiCall.enqueue(accessCodeResponseHandler);
            } else {
                Toast.makeText(this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
                hideProgressBar();
            }
        }


    }

    /**
     * Asks the server to send a new code to userEmail; unlike verify, the body has no access code.
     */
    private void callResendAccessCodeApi() {
        if (userEmail != null) {
            if (Utility.checkNetworkConnection(this)) {
                ResendAccessCode accessVerify = new ResendAccessCode();
                accessVerify.setProductKey("YOUR_PRODUCT_KEY");
                accessVerify.setEmail(userEmail);
                apiCall = apiService.getGeneralWedgeService().resendAccessCode(accessVerify);
                apiCall.enqueue(resendAccessCodeResponseHandler);
            } else {
                // With no connection this path shows a dialog, while the verify path shows a
                // toast.
                Utility.showInfoDialog(AccessVerifyActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate,
                        1);
                hideProgressBar();
            }
        }
    }


    /**
     * Fields two to six are cleared first; their watchers only react to length 1, so clearing them
     * moves no focus. Focus then goes to the first field before it is emptied, leaving the cursor
     * ready for a fresh code.
     */
    private void clearEditText() {
        code2.setText("");
        code3.setText("");
        code4.setText("");
        code5.setText("");
        code6.setText("");
        code1.requestFocus();
        code1.setText("");
    }

    private void countDown() {
        // Runs 30000 ms in total with a tick every 1000 ms; each call replaces resendTimer with a
        // new started timer.
        resendTimer = new CountDownTimer(30000, 1000) { // 30 seconds as 30000 milliseconds

            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 29980 ms left shows as 29, and 999 ms shows
                // as 0.
                String v = String.valueOf(millisUntilFinished / 1000);
                resendText.setText(getResources().getString(R.string.label_resend_code_timer, v));

            }

            // When time runs out, the link becomes clickable again and gets back its button
            // background and label.
            public void onFinish() {
                resendText.setClickable(true);
                resendText.setBackgroundResource(R.drawable.login_btn_shape);
                resendText.setText(R.string.label_resend_code);
            }

        }.start();
    }

    /**
     * Binds views and reads the intent extras; it must run after setContentView, and the EMAIL
     * extra it reads gates both API calls.
     */
    private void init() {
        code1 = findViewById(R.id.code1Edit);
        code1.requestFocus();
        code2 = findViewById(R.id.code2Edit);
        code3 = findViewById(R.id.code3Edit);
        code4 = findViewById(R.id.code4Edit);
        code5 = findViewById(R.id.code5Edit);
        code6 = findViewById(R.id.code6Edit);
        resendText = findViewById(R.id.resendText);
        mailtext = findViewById(R.id.mailtext);
        scroll = findViewById(R.id.nestScroll);
        // Turned off so the scroll view does not take part in nested scrolling with the
        // keyboard-driven field focus changes.
        scroll.setNestedScrollingEnabled(false);
        userEmail = getIntent().getStringExtra("EMAIL");
        registerRequest = getIntent().getParcelableExtra("USER_DETAILS");
        if (userEmail != null) {
            mailtext.setText(userEmail);
        }
        confirm = findViewById(R.id.confirmTextButton);
        confirm.setOnClickListener(this);
        // setOnClickListener makes the view clickable, which is why onCreate disables the link
        // again after init.
        resendText.setOnClickListener(this);
        activityListener = this;
    }

    /**
     * Joins the trimmed text of the six fields into one code. All fields empty gives the
     * enter-code warning; some empty, for example "1","2","","4","5","6", gives the invalid-code
     * warning.
     */
    private boolean validate() {
        String codeOne = code1.getText().toString().trim();
        String codeTwo = code2.getText().toString().trim();
        String codeThree = code3.getText().toString().trim();
        String codeFour = code4.getText().toString().trim();
        String codeFive = code5.getText().toString().trim();
        String codeSix = code6.getText().toString().trim();
        String codeFinal = codeOne + codeTwo + codeThree + codeFour + codeFive + codeSix;

        if ((codeOne.length() == 0) && (codeTwo.length() == 0)
                && (codeThree.length() == 0) && (codeFour.length() == 0)
                && (codeFive.length() == 0) && (codeSix.length() == 0)) {
            Utility.showInfoDialog(this, -1, R.string.warning_enter_access_code, 1);
            return false;
        } else if ((codeOne.length() == 0) || (codeTwo.length() == 0)
                || (codeThree.length() == 0) || (codeFour.length() == 0)
                || (codeFive.length() == 0) || (codeSix.length() == 0)) {
            Utility.showInfoDialog(this, -1, R.string.warning_invalid_access_code, 1);
            return false;
        } else if (codeFinal.length() != 6) {
            return false;
        } else {
            // Only a six-character code is stored for callAccessCodeApi to send.
            aCode = codeFinal;
            return true;
        }

    }

    /**
     * The location helper gets first refusal on every action; only actions it does not handle go
     * to BaseActivity.
     */
    @Override
    public Object activityAction(int action, Object object) {
        if (locationPermissionHelper.handleRationaleAction(action, object)) {
            return true;
        }
        return super.activityAction(action, object);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmTextButton:
                if (validate()) {
                    // The request goes out here only when the permission check returns true;
                    // otherwise onRequestPermissionsResult sends it once the permission dialog is
                    // answered.
                    if (locationPermissionHelper.checkPermissionForLocation(getString(R.string.location_permission_rationale_msg))) {
                        showProgressBar();
                        callAccessCodeApi();
                    }

                }
                break;
            case R.id.resendText:
                // The link is disabled and given the closed background before the new 30-second
                // countdown starts, so it cannot be tapped again until onFinish.
                resendText.setClickable(false);
                resendText.setBackgroundResource(R.drawable.close_background_shape);
                countDown();

                showProgressBar();
                callResendAccessCodeApi();
                break;
            default:
                break;
        }

    }

    /**
     * Order matters: the layout must be set before init binds views, and the helper is built after
     * init, before any click can reach it.
     */
    @SuppressLint({"ClickableViewAccessibility", "SourceLockedOrientationActivity"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_verify);
        init();
        // Gets the saved state and this activity as its listener, so rationale actions come back
        // through activityAction.
        locationPermissionHelper = new LocationPermissionHelper(this, savedInstanceState,this);

        // When the first field holds one character, the cursor moves to the end of the next field
        // and focus follows; each of the first five fields does the same for the one after it.
        code1.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                if (code1.getText().toString().length() == 1) {
                    code2.setSelection(code2.getText().length());
                    code2.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });


        code2.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (code2.getText().toString().length() == 1) {

                    code3.setSelection(code3.getText().length());
                    code3.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        code3.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (code3.getText().toString().length() == 1) {
                    code4.setSelection(code4.getText().length());
                    code4.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        code4.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (code4.getText().toString().length() == 1) {
                    code5.setSelection(code5.getText().length());
                    code5.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // The sixth field has no watcher because there is no field after it.
        code5.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

                if (code5.getText().toString().length() == 1) {
                    code6.setSelection(code6.getText().length());
                    code6.requestFocus();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        // On key-down with key code 67 or 28, the current field is emptied and focus moves to the
        // end of the previous field. Returning false lets the system handle the key as well. The
        // first field has no such listener.
        code2.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == 67 || keyCode == 28)) {
                    code2.setText("");
                    code1.setSelection(code1.getText().length());
                    code1.requestFocus();
                }
                return false;

            }
        });

        code3.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == 67 || keyCode == 28)) {
                    code3.setText("");
                    code2.setSelection(code2.getText().length());
                    code2.requestFocus();
                }
                return false;

            }
        });

        code4.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == 67 || keyCode == 28)) {
                    code4.setText("");
                    code3.setSelection(code3.getText().length());
                    code3.requestFocus();
                }
                return false;

            }
        });

        code5.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == 67 || keyCode == 28)) {
                    code5.setText("");
                    code4.setSelection(code4.getText().length());
                    code4.requestFocus();
                }
                return false;

            }
        });

        code6.setOnKeyListener(new View.OnKeyListener() {

            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == 67 || keyCode == 28)) {
                    code6.setText("");
                    code5.setSelection(code5.getText().length());
                    code5.requestFocus();
                }
                return false;

            }
        });
        // Keeps the resend link disabled until the first countdown ends; the setOnClickListener
        // call in init had made it clickable.
        resendText.setClickable(false);
        countDown();

    }

    @Override
    protected void onPause() {
        // Stops location updates while the screen is not in the foreground.
        if (locationPermissionHelper != null) {
            locationPermissionHelper.stopLocationUpdates();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onTick and onFinish from updating resendText after the activity is
        // destroyed.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is passed to the location helper, then the progress bar is shown and the
        // verify request is sent; grantResults is not read here, so the request goes out whatever
        // the user chose.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        showProgressBar();
        callAccessCodeApi();
    }
}
