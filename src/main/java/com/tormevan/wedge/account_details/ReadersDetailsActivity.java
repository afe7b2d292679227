/*
 * Shows one RFID reader's details from the launching intent and, when the reader is unlicensed and
 * a price is known, sells a license through the Play Billing library. onCreate builds and connects
 * a billing client and fetches product codes from the server. A buy tap checks the network and
 * location permission, queries SKU details for those codes and launches the billing flow. A
 * completed purchase then runs a chain of steps, each started from the previous callback: token
 * validation, consuming the purchase, uploading a purchase log, updating the reader's plan, and
 * finally a success bottom sheet. Every request is stored in apiCall so that after a 401 token
 * refresh, mHandler can replay a clone of the last call with its matching handler.
 */
package com.tormevan.wedge.account_details;

import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.tormevan.wedge.R;
import com.tormevan.wedge.account_details.model.ProductPriceDetailsResponseModel;
import com.tormevan.wedge.account_details.model.RfidDevice;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.constants.APP_CONSTANTS;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.network.pojo.GetProductIdResponseModel;
import com.tormevan.wedge.network.pojo.UpdatePlaneRequestModel;
import com.tormevan.wedge.network.pojo.ValidatePurchaseTokeRequestModel;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.registration.model.UpdateLogModel;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Callback;
import retrofit2.Response;

public class ReadersDetailsActivity extends BaseActivity implements
        PurchaseSuccessBottomSheetFragment.ReaderPurchaseStatusInterface {
    private TextView tv_back;
    private TextView tv_device_name;
    private TextView tv_device_name_value;
    private TextView tv_serial_number;
    private TextView tv_serial_number_value;
    private TextView tv_last_used;
    private TextView tv_last_used_value;
    private TextView tv_firmware;
    private TextView tv_firmware_value;
    private TextView tv_licensed;
    private TextView tv_licensed_value;
    private TextView tv_title;
    private View divider1;
    private View divider2;
    private View divider3;
    private View divider4;
    private View divider5;
    Button btn_buy_reader;
    /**
     * Reader parcel from the "ReaderDetails" extra. When it is null, showValues fills nothing and
     * both server payloads send -1 as the device id.
     */
    private RfidDevice rfidDevice;
    private LocationPermissionHelper locationPermissionHelper;
    /**
     * Holds the most recently enqueued request. mHandler clones it to retry after a token refresh,
     * so each step assigns it before enqueueing and a retry repeats whichever call was started
     * last.
     */
    private retrofit2.Call<ResponseBody> apiCall;
    private BillingClient billingClient;
    /**
     * Product codes whose display name equals "Single License" exactly, filled by
     * getProductIdResponseHandler. It stays empty until that response arrives, and
     * showProductAvailableToBuy queries with whatever it holds at that moment.
     */
    List<String> skuList = new ArrayList<>();

    private final Callback<ResponseBody> getProductIdResponseHandler = new Callback<ResponseBody>() {

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            hideProgressBar();
            t.getMessage();
            Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                    R.string.no_internet_unable_to_communicate, 1);
        }

        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
            // On a 401 the refresh is handed to RefreshTokenAction with the tag "get_product_id",
            // which mHandler later matches to re-enqueue this request. The early return leaves the
            // progress bar showing for the retried call.
            boolean isErrorTobeDisplayed = true;
            String error_message = "";
            if (response.code() == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper != null ?
                                preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN,
                                        "")
                                : error_message, apiService, preferenceHelper, mHandler,
                        "get_product_id");
                return;
            }
            // ParseHelper fills the success value, error value or message of this result. The
            // success value is then cast to a list of GetProductIdResponseModel.
            ResultObj resultObj = new ResultObj<>(GetProductIdResponseModel.class, null);

            ParseHelper.responseParser(response, new GsonBuilder().create(), resultObj);
            if (resultObj.getSuccess_value() != null) {
                isErrorTobeDisplayed = false;
                ArrayList<GetProductIdResponseModel> responseModels = (ArrayList<GetProductIdResponseModel>) resultObj.getSuccess_value();
                // The list is replaced rather than appended to, so a retried response cannot
                // duplicate codes. For example, entries ("Single License", "A") and ("Other", "B")
                // leave skuList as ["A"].
                skuList = new ArrayList<>();
                for(GetProductIdResponseModel responseModel : responseModels){
                    if(responseModel.getDisplayName().equals("Single License")){
                        skuList.add(responseModel.getProductCode());
                    }
                }
            } else {
                // With no error value, a non-empty message is shown as the only dialog; if the
                // message is empty too, the flag stays true and the empty error_message is shown
                // below. With an error value, that text is shown instead.
                if (!Utils.isNotNullOrEmpty((String) resultObj.getError_value())) {
                    if (Utils.isNotNullOrEmpty(resultObj.getMessage())) {
                        isErrorTobeDisplayed = false;
                        Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                                resultObj.getMessage(), 1);
                    }
                } else {
                    isErrorTobeDisplayed = true;
                    error_message = (String) resultObj.getError_value();
                }
            }
            if (isErrorTobeDisplayed) {
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            }
            hideProgressBar();
        }
    };
    /**
     * Plan price from the "DevicePlanPriceDetails" extra. It supplies the plan id sent to the
     * server (-1 when null) and the price on the buy button.
     */
    private ProductPriceDetailsResponseModel devicePrice;
    /**
     * Billing listener registered in initializeBillingClient; it receives the outcome of
     * launchBillingFlow. An OK result with a list starts the server chain only when no chain is
     * already running. Each known failure code maps to its own string-resource dialog, and
     * cancellation shows nothing.
     */
    PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An OK result while isValidatePurchaseTokenCalled is true, or with a null list,
            // matches none of the later branches and ends in the generic unknown-error dialog.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                    && purchases != null && !isValidatePurchaseTokenCalled) {
                handlePurchases(purchases);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // The user cancelled the purchase flow; nothing is shown.
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                String error_message = getResources().getString(R.string.service_unavailable);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                String error_message = getResources().getString(R.string.billing_unavailable);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_UNAVAILABLE) {
                String error_message = getResources().getString(R.string.item_unavailable);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                String error_message = getResources().getString(R.string.developer_error_in_app_purchase);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ERROR) {
                String error_message = getResources().getString(R.string.in_app_unknown_errors);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                String error_message = getResources().getString(R.string.item_already_owned);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                String error_message = getResources().getString(R.string.item_not_owned);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                String error_message = getResources().getString(R.string.service_disconnected);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                String error_message = getResources().getString(R.string.feature_not_supported);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_TIMEOUT) {
                String error_message = getResources().getString(R.string.service_time_out);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            } else {
                String error_message = getResources().getString(R.string.in_app_unknown_errors);
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            }
        }
    };
    /**
     * Set true only when billing setup returns OK; nothing shown here sets it back to false.
     * checkoutProduct reads it to decide whether to reconnect.
     */
    private boolean isBillingClientReadyForPurchase = false;
    /**
     * Token of the purchase being processed, set in processPurchase. The validation response reads
     * it to build the consume request.
     */
    private String purchaseToken = "";
    /**
     * Guards the purchase chain. It is set in handlePurchases, cleared by the chain's server
     * failures and final success, and reset in checkoutProduct before a new purchase.
     */
    private boolean isValidatePurchaseTokenCalled = false;
    private final Callback<ResponseBody> validatePurchaseTokenResponseHandler = new Callback<ResponseBody>() {

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            hideProgressBar();
            t.getMessage();
            isValidatePurchaseTokenCalled = false;
            Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                    R.string.no_internet_unable_to_communicate, 1);
        }

        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
            boolean isErrorTobeDisplayed = true;
            String error_message = "";
            if (response.code() == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper != null ?
                                preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN,
                                        "")
                                : error_message, apiService, preferenceHelper, mHandler,
                        "validate_purchase_token");
                return;
            }
            ResultObj resultObj = new ResultObj<>(String.class, null);

            ParseHelper.responseParser(response, new GsonBuilder().create(), resultObj);
            // After the server accepts the token, the purchase is consumed so the same in-app
            // product can be bought again. consumeResponseListener continues the chain from there.
            if (resultObj.getMessage().equals("SUCCESS")) {
                isErrorTobeDisplayed = false;
                ConsumeParams.Builder consumeParams = ConsumeParams.newBuilder();
                consumeParams.setPurchaseToken(purchaseToken);
                ConsumeParams consumeParams2 = consumeParams.build();
                billingClient.consumeAsync(consumeParams2, consumeResponseListener);
            } else {
                // Without an error value, the message (possibly empty) is shown; otherwise the
                // error value is shown. Clearing the flag below lets a later purchase update start
                // the chain again.
                if (!Utils.isNotNullOrEmpty((String) resultObj.getError_value())) {
                    if (Utils.isNotNullOrEmpty(resultObj.getMessage())) {
                        error_message = resultObj.getMessage();
                    }
                } else {
                    isErrorTobeDisplayed = true;
                    error_message = (String) resultObj.getError_value();
                }
            }
            if (isErrorTobeDisplayed) {
                isValidatePurchaseTokenCalled = false;
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
            }
            hideProgressBar();
        }
    };
    /**
     * Third step of the chain. On a successful consume with a stored purchase, it uploads the
     * purchase log. On a failed consume, it only hides the progress bar and leaves
     * isValidatePurchaseTokenCalled unchanged.
     */
    ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                if (purchase != null) {
                    uploadPurchaseDetailstoServer();
                }
            } else {
                hideProgressBar();
            }
        }

        // Builds an UpdateLogModel from the activity's stored purchase, the current location and
        // device information, then sends it to updateLogs. It reads the purchase field, not the
        // token passed to the consume callback.
        private void uploadPurchaseDetailstoServer() {
            // The location may be null; latitude and longitude are then sent as empty strings.
            Location location = locationPermissionHelper.getCurrentLocation();
            // Plan and device ids fall back to -1 when their models are null, and Sku takes the
            // first entry of getSkus(). A JSONException is only printed, so the log is still sent
            // with whatever fields were added before it.
            JSONObject loggedDataJson = new JSONObject();
            try {
                loggedDataJson.put("DeveloperPayload", purchase.getDeveloperPayload());
                loggedDataJson.put("PlanId", devicePrice != null ? devicePrice.getPlanId() : -1);
                loggedDataJson.put("DeviceId", rfidDevice != null ? rfidDevice.getId() : -1);
                loggedDataJson.put("ReferenceId", purchase.getOrderId());
                loggedDataJson.put("OriginalJson", purchase.getOriginalJson());
                loggedDataJson.put("TransactionStatus", purchase.getPurchaseState());
                loggedDataJson.put("PurchaseTime", purchase.getPurchaseTime());
                loggedDataJson.put("PurchaseToken", purchase.getPurchaseToken());
                loggedDataJson.put("Signature", purchase.getSignature());
                loggedDataJson.put("Sku", purchase.getSkus().get(0));
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }

            UpdateLogModel updateLogModel = new UpdateLogModel();
            updateLogModel.setModuleId("12");
            updateLogModel.setProductKey("YOUR_PRODUCT_KEY");
            //Log data Json
            updateLogModel.setLoggedData(loggedDataJson.toString());
            updateLogModel.setCreatedBy(String.valueOf(user_id));
            updateLogModel.setCreatedDate(Utils.getUTCdatetimeAsString());
            updateLogModel.setIPAddress("");
            updateLogModel.setLatitude(location != null ? String.valueOf(location.getLatitude()) : "");
            updateLogModel.setLongitude(location != null ? String.valueOf(location.getLongitude()) : "");
            updateLogModel.setTimeZone("UTC");
            // On API 23 and later this sends BASE_OS; on older versions it sends the SDK number as
            // text, e.g. SDK 22 becomes "22".
            updateLogModel.setMobileVersion(Build.VERSION.SDK_INT >= 23 ? Build.VERSION.BASE_OS :
                    String.valueOf(Build.VERSION.SDK_INT));
            // This field carries the ANDROID_ID from Settings.Secure.
            updateLogModel.setMACAddress(Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            // Device name, manufacturer and model go into a separate JSON string with blank
            // LoggedDate and Notes. A failure here goes to Utils.commonException, and the log is
            // still sent.
            JSONObject json  = new JSONObject();
            try {
                json.put("DeviceName",  Utils.getMobileDeviceName());
                json.put("Manufacturer",  Build.MANUFACTURER);
                json.put("Model",  Build.MODEL);
                json.put("LoggedDate", "");
                json.put("Notes", "");

            } catch (org.json.JSONException e) {
                Utils.commonException(e);
            }
            updateLogModel.setProperties(json.toString());
            updateLogModel.setPlatForm("2");
            updateLogModel.setAppVersion(APP_CONSTANTS.APP_VERSION_NAME);
            // apiCall is reassigned so that a 401 on this request makes mHandler retry the log
            // upload.
            apiCall = apiService.getGeneralWedgeService().updateLogs(updateLogModel);
            apiCall.enqueue(updateLogsResponseHandler);
        }
    };

    /**
     * Last purchase passed to processPurchase. The consume listener uploads only when it is
     * non-null.
     */
    private Purchase purchase;
    /**
     * Fourth step. On "SUCCESS" it moves on to the plan update without touching the progress bar
     * or the flag, which the final step handles. On a 401 the refresh starts only when
     * preferenceHelper exists.
     */
    private final Callback<ResponseBody> updateLogsResponseHandler = new Callback<ResponseBody>() {

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            t.getMessage();
            isValidatePurchaseTokenCalled = false;
            hideProgressBar();
            Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                    R.string.no_internet_unable_to_communicate, 1);
        }

        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
            boolean isErrorTobeDisplayed = true;
            String error_message = "";
            if (response.code() == 401) {
                if (preferenceHelper != null) {
                    RefreshTokenAction.getInstance()
                            .callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN,
                                            "")
                                    , apiService, preferenceHelper, mHandler,
                                    "save_purchase_details");
                }
                return;
            }
            ResultObj resultObj = new ResultObj<>(String.class, null);

            ParseHelper.responseParser(response, new GsonBuilder().create(), resultObj);
            if (resultObj.getMessage().equals("SUCCESS")) {
                isErrorTobeDisplayed = false;
                updatePurchaseDetails();

            } else {
                if (!Utils.isNotNullOrEmpty((String) resultObj.getError_value())) {
                    if (Utils.isNotNullOrEmpty(resultObj.getMessage())) {
                        error_message = resultObj.getMessage();
                    }
                } else {
                    isErrorTobeDisplayed = true;
                    error_message = (String) resultObj.getError_value();
                }
            }
            if (isErrorTobeDisplayed) {
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
                isValidatePurchaseTokenCalled = false;
                hideProgressBar();
            }
        }

        // Sends the device and plan ids, each -1 when its model is null, to
        // updatePlaneOnSuccessfulPurchase. apiCall is reassigned first so a 401 replays this
        // request.
        private void updatePurchaseDetails() {
            UpdatePlaneRequestModel requestModel = new UpdatePlaneRequestModel();
            requestModel.setDeviceId(rfidDevice != null ? rfidDevice.getId() : -1);
            requestModel.setPlanId(devicePrice != null ? devicePrice.getPlanId() : -1);
            apiCall = apiService.getGeneralWedgeService().updatePlaneOnSuccessfulPurchase(requestModel);
            apiCall.enqueue(updateReaderPurchaseResponseHandler);
        }
    };
    /**
     * Final step. On "SUCCESS" it shows the non-cancelable success sheet, hides the progress bar
     * and clears the flag. Errors show a dialog and also clear the flag.
     */
    private final Callback<ResponseBody> updateReaderPurchaseResponseHandler = new Callback<ResponseBody>() {

        @Override
        public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
            hideProgressBar();
            t.getMessage();
            isValidatePurchaseTokenCalled = false;
            Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                    R.string.no_internet_unable_to_communicate, 1);
        }

        @Override
        public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
            boolean isErrorTobeDisplayed = true;
            String error_message = "";
            if (response.code() == 401) {
                if (preferenceHelper != null) {
                    RefreshTokenAction.getInstance().callRefreshToken(
                            preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "")
                            , apiService, preferenceHelper, mHandler,
                            "update_reader_purchase_details");
                }
                return;
            }
            ResultObj resultObj = new ResultObj<>(String.class, null);

            ParseHelper.responseParser(response, new GsonBuilder().create(), resultObj);
            if (resultObj.getMessage().equals("SUCCESS")) {
                isErrorTobeDisplayed = false;
                showPurchaseSuccessBottomSheetDialogFragment();
                hideProgressBar();
                isValidatePurchaseTokenCalled = false;
            } else {
                if (!Utils.isNotNullOrEmpty((String) resultObj.getError_value())) {
                    if (Utils.isNotNullOrEmpty(resultObj.getMessage())) {
                        error_message = resultObj.getMessage();
                    }
                } else {
                    isErrorTobeDisplayed = true;
                    error_message = (String) resultObj.getError_value();
                }
            }
            if (isErrorTobeDisplayed) {
                Utility.showInfoDialog(ReadersDetailsActivity.this, -1,
                        error_message, 1);
                isValidatePurchaseTokenCalled = false;
                hideProgressBar();
            }
        }
    };
    /**
     * Runs on the main looper and receives RefreshTokenAction's result under the Bundle key
     * "message". "logout" marks the user logged out and shows the logout dialog; each other known
     * tag re-enqueues a clone of apiCall with its handler; unknown tags are ignored.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            // A Retrofit Call can be executed only once, so a retry needs a clone. The clone is
            // taken before the switch, so apiCall must already be set even for "logout".
            retrofit2.Call<ResponseBody> callHandler = apiCall.clone();
            switch (data.getString("message")) {
                case "logout":
                    hideProgressBar();
                    preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
                    Utils.logoutAlertDialog(ReadersDetailsActivity.this, readerHelper,
                            preferenceHelper);
                    break;
                case "save_purchase_details":
                    callHandler.enqueue(updateLogsResponseHandler);
                    break;
                case "validate_purchase_token":
                    callHandler.enqueue(validatePurchaseTokenResponseHandler);
                    break;
                case "get_product_id":
                    callHandler.enqueue(getProductIdResponseHandler);
                    break;
                case "update_reader_purchase_details":
                    callHandler.enqueue(updateReaderPurchaseResponseHandler);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readers_details);
        currentContext = this;
        readerHelper = ReaderHelper.getInstance(this);
        // The helper gets the activity twice, as context and as the target for its callbacks. It
        // is used at buy time for the permission check and later for the location in the purchase
        // log.
        locationPermissionHelper = new LocationPermissionHelper(this, savedInstanceState, this);
        // Missing extras leave both models null, which showValues and the payload builders handle.
        if (getIntent() != null) {
            rfidDevice = getIntent().getParcelableExtra("ReaderDetails");
            devicePrice = getIntent().getParcelableExtra("DevicePlanPriceDetails");
        }
        init();
        showValues();
        // The billing client must be built before connecting, since
        // establishConnectionToGooglePlay reads billingClient. The product-code request runs
        // alongside, with the progress bar shown until its response.
        initializeBillingClient();
        establishConnectionToGooglePlay();
        showProgressBar();
        apiCall = apiService.getGeneralWedgeService().getProductId(2);
        apiCall.enqueue(getProductIdResponseHandler);
    }

    @Override
    protected void onPause() {
        // Location updates stop whenever the activity leaves the foreground.
        if (locationPermissionHelper != null) {
            locationPermissionHelper.stopLocationUpdates();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to the helper first. checkoutProduct then runs whatever the grant result was.
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        checkoutProduct();
    }

    @Override
    public Object activityAction(int action, Object value) {
        // Rationale-dialog actions that the helper handles return true; all others fall through to
        // BaseActivity.
        if (locationPermissionHelper.handleRationaleAction(action, value)) {
            return true;
        } else return super.activityAction(action, value);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds this activity as the success sheet's listener each time it resumes.
        PurchaseSuccessBottomSheetFragment.bindListener(this);
    }

    @Override
    public void isReaderPurchasedSuccessfully(boolean isReaderPurchasedSuccessfully) {
        if (isReaderPurchasedSuccessfully) {
            setResult(RESULT_OK);
            finish();
        } else {
            onBackPressed();
        }
    }

    /**
     * Binds the views that showValues and the two click handlers use.
     */
    private void init() {
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_device_name_value = findViewById(R.id.tv_device_name_value);
        tv_serial_number_value = findViewById(R.id.tv_serial_number_value);
        tv_last_used_value = findViewById(R.id.tv_last_used_value);
        tv_firmware_value = findViewById(R.id.tv_firmware_value);
        tv_licensed_value = findViewById(R.id.tv_licensed_value);
        divider4 = findViewById(R.id.v4);
        tv_firmware = findViewById(R.id.tv_firmware);
        btn_buy_reader = findViewById(R.id.btn_buy_reader);
        tv_back.setOnClickListener(this::onBackClicked);
        btn_buy_reader.setOnClickListener(this::onBuyClicked);
    }

    /**
     * Network is checked first, then location permission. When the helper's check returns true,
     * checkout starts at once; otherwise onRequestPermissionsResult is the path shown here that
     * reaches checkoutProduct.
     */
    private void onBuyClicked(View view) {
        if (Utility.checkNetworkConnection(this)) {
            if (locationPermissionHelper.checkPermissionForLocation(getString(
                    R.string.location_permission_rationale_msg))) {
                checkoutProduct();
            }
        } else {
            Utility.showInfoDialog(this, -1, R.string.no_internet_connection, 1);
        }

    }

    private void checkoutProduct() {
        // Cleared so that the coming purchase result can start the server chain.
        isValidatePurchaseTokenCalled = false;
        if (Utility.checkNetworkConnection(this)) {
            // Reconnects if setup never returned OK. The SKU query below is sent right away
            // without waiting for that connection.
            if (!isBillingClientReadyForPurchase) {
                establishConnectionToGooglePlay();
            }
            showProductAvailableToBuy();
        } else {
            Utility.showInfoDialog(this, -1, R.string.no_internet_connection, 1);
        }
    }

    /**
     * Purchase outcomes from this client go to purchasesUpdatedListener.
     */
    private void initializeBillingClient() {
        BillingClient.Builder builder = BillingClient.newBuilder(this);
        builder.setListener(purchasesUpdatedListener);
        builder.enablePendingPurchases();
        billingClient = builder.build();
    }

    /**
     * Connects only when the client is not ready. On OK it marks the client ready and passes any
     * in-app purchases already returned by queryPurchases, such as one left unconsumed, through
     * handlePurchases. On a disconnect it calls itself to reconnect.
     */
    private void establishConnectionToGooglePlay() {
        if (!billingClient.isReady()) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        isBillingClientReadyForPurchase = true;
                        Purchase.PurchasesResult queryPurchase = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
                        List<Purchase> queryPurchases = queryPurchase.getPurchasesList();

                        if (queryPurchases != null && queryPurchases.size() > 0) {
                            handlePurchases(queryPurchases);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    establishConnectionToGooglePlay();
                }
            });
        }
    }

    /**
     * Sets the flag and starts processPurchase for each purchase. With several purchases, each
     * call overwrites purchase, purchaseToken and apiCall, so those fields end up holding the last
     * purchase.
     */
    private void handlePurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            isValidatePurchaseTokenCalled = true;
            processPurchase(purchase);
        }
    }

    /**
     * Opens the Play purchase screen for the given SKU. The outcome arrives in
     * purchasesUpdatedListener, not in this return value.
     */
    private void launchPurchaseFlow(SkuDetails skuDetails) {
        BillingFlowParams.Builder flowParams = BillingFlowParams.newBuilder();
        flowParams.setSkuDetails(skuDetails);
        billingClient.launchBillingFlow(this, flowParams.build()).getResponseCode();
    }

    /**
     * Queries skuList as in-app products and launches the flow for the first SKU returned. A null
     * or empty result does nothing, so the tap has no visible effect.
     */
    private void showProductAvailableToBuy() {
        SkuDetailsParams.Builder purchase = SkuDetailsParams.newBuilder();
        purchase.setSkusList(skuList);
        purchase.setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(purchase.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (skuDetailsList != null && skuDetailsList.size() > 0) {
                    launchPurchaseFlow(skuDetailsList.get(0));
                }
            }
        });
    }

    /**
     * First step of the chain. It shows the progress bar, stores the purchase and its token, and
     * sends the token to the server for validation.
     */
    void processPurchase(Purchase purchase) {
        showProgressBar();
        this.purchase = purchase;
        purchaseToken = purchase.getPurchaseToken();
        ValidatePurchaseTokeRequestModel tokeRequestModel = new ValidatePurchaseTokeRequestModel();
        tokeRequestModel.setTokenNumber(purchaseToken);
        apiCall = apiService.getGeneralWedgeService().validatePurchaseToken(tokeRequestModel);
        apiCall.enqueue(validatePurchaseTokenResponseHandler);
    }

    /**
     * Fills the screen from rfidDevice, converting last-used time from the
     * "yyyy-MM-dd'T'HH:mm:ss.S" pattern to "MM/dd/yyyy h:mm a". Empty firmware hides its label,
     * value and divider. The buy button appears only for an unlicensed reader with a known price,
     * which is formatted into the button text.
     */
    private void showValues() {
        if (rfidDevice != null) {
            tv_title.setText(rfidDevice.getModelNo());
            tv_device_name_value.setText(rfidDevice.getModelNo());
            tv_serial_number_value.setText(rfidDevice.getSerialNo());
            tv_last_used_value.setText(Utils.getUTCDateTimeAsString(rfidDevice.getLastUsed(),
                    "yyyy-MM-dd'T'HH:mm:ss.S", "MM/dd/yyyy h:mm a"));
            if (Utils.isNotNullOrEmpty(rfidDevice.getFirmware())) {
                tv_firmware_value.setText(rfidDevice.getFirmware());
            } else {
                tv_firmware_value.setVisibility(View.GONE);
                tv_firmware.setVisibility(View.GONE);
                divider4.setVisibility(View.GONE);
            }
            if (rfidDevice.getLicensed()) {
                tv_licensed_value.setText(getResources().getString(R.string.license_activated));
                tv_licensed_value.setTextColor(getResources().getColor(R.color.dark_green));
            } else {
                tv_licensed_value.setText(getResources().getString(R.string.reader_not_purchased));
                tv_licensed_value.setTextColor(getResources().getColor(R.color.astrick_red));
                if (devicePrice != null) {
                    btn_buy_reader.setVisibility(View.VISIBLE);
                    btn_buy_reader.setText(getResources().getString(R.string.device_price,
                            String.valueOf(devicePrice.getPrice())));
                }
            }
        }

    }

    /**
     * Finishes without calling setResult, unlike onBackPressed.
     */
    private void onBackClicked(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The billing connection is ended only if it is ready.
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Shows the success sheet under the tag "dialog_success", with cancel disabled so it cannot be
     * dismissed by back or outside taps. This activity is bound as its listener in onResume and
     * implements isReaderPurchasedSuccessfully.
     */
    public void showPurchaseSuccessBottomSheetDialogFragment() {
        DialogFragment addPhotoBottomDialogFragment =
                new PurchaseSuccessBottomSheetFragment().newInstance();
        addPhotoBottomDialogFragment.setCancelable(false);
        addPhotoBottomDialogFragment.show(getSupportFragmentManager(),
                "dialog_success");
    }
}
