/*
 * Shows the first stored user's name, login id, phone and company, and lists that user's connected
 * RFID readers from the backend. On create, when the network is up, it enqueues two requests,
 * product price details and connected readers, and each callback parses its response through
 * ParseHelper into a ResultObj. A 401 response passes a tag to RefreshTokenAction together with
 * mHandler. mHandler re-issues the request whose tag it receives, or runs the logout flow on
 * "logout". Tapping a reader opens ReadersDetailsActivity with that reader and the "Device" price
 * plan, and an OK result from it reloads the reader list.
 */
package com.tormevan.wedge.account_details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.GsonBuilder;
import com.tormevan.wedge.R;
import com.tormevan.wedge.account_details.model.ProductPriceDetailsResponseModel;
import com.tormevan.wedge.account_details.model.RfidDevice;
import com.tormevan.wedge.base.BaseActivity;
import com.tormevan.wedge.db.helper.UserDBHelper;
import com.tormevan.wedge.db.model.User;
import com.tormevan.wedge.helpers.LocationPermissionHelper;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.listeners.AdapterListener;
import com.tormevan.wedge.network.ParseHelper;
import com.tormevan.wedge.network.RefreshTokenAction;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.reader.ReaderHelper;
import com.tormevan.wedge.utils.Utility;
import com.tormevan.wedge.utils.Utils;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountDetailsActivity extends BaseActivity implements View.OnClickListener,AdapterListener {

    /**
     * Holds the price entry whose plan name is exactly "Device". It stays null until the price
     * response arrives, so a reader tapped before then is passed on with null plan details.
     */
    private ProductPriceDetailsResponseModel devicePriceDetails;
    private LocationPermissionHelper locationPermissionHelper;
    /**
     * Request code for ReadersDetailsActivity; onActivityResult matches on it to decide whether to
     * reload readers.
     */
    private  int REQUEST_CODE_PURCHASE_READER=1;


    private TextView tv_title, tv_back;
    private RecyclerView rv;
    private ArrayList<RfidDevice> connectedDeviceList;
    private RfidDeviceAdapter rfidDeviceAdapter;
    private ArrayList<ProductPriceDetailsResponseModel> arrayListProductPriceDetails;
    /**
     * Both request methods assign this field, so it only ever refers to the most recently enqueued
     * call.
     */
    private Call<ResponseBody> apiCall;
    private TextView tv_name,tv_mobile,tv_company,tv_email;
    //Callbacks Region
    private final Callback<ResponseBody> getProductPriceDetailsResponseHandler = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            boolean error = false;
            String msg = "";
            int responseCode = response.code();
            // On 401 nothing is parsed and the progress bar is left as is. The tag
            // "GetProductPriceDetails" must match the case in mHandler for the retry to happen.
            if (responseCode == 401) {
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, ""),
                        apiService, preferenceHelper, mHandler, "GetProductPriceDetails");
            } else {
                // The model class tells ParseHelper what type to parse the success list into; the
                // result then holds a success value, an error value or a message.
                ResultObj result = new ResultObj(ProductPriceDetailsResponseModel.class, null);
                ParseHelper.responseParser(response, new GsonBuilder().create(), result);
                if (result.getSuccess_value() != null) {
                    arrayListProductPriceDetails = (ArrayList<ProductPriceDetailsResponseModel>) result.getSuccess_value();
                    if (arrayListProductPriceDetails != null && arrayListProductPriceDetails.size() > 0) {
                        for (ProductPriceDetailsResponseModel productPriceDetailsResponseModel : arrayListProductPriceDetails) {
                            // The match is case-sensitive and the loop keeps going after a hit, so
                            // the last matching entry wins. For example, plans [Basic, Device,
                            // Device] leave the third entry stored.
                            if (productPriceDetailsResponseModel != null && Utils.isNotNullOrEmpty(productPriceDetailsResponseModel.getPlanName()) && productPriceDetailsResponseModel.getPlanName().equals("Device")) {
                                devicePriceDetails = productPriceDetailsResponseModel;
                            }
                        }
                    }
                } else {
                    // Checked in order: error text gives a dialog with that text. A message alone
                    // gives one dialog with the message while error stays false. Neither sets
                    // error with an empty msg, which gives a dialog with empty text.
                    if (Utils.isNotNullOrEmpty((String) result.getError_value())) {
                        error = true;
                        msg = (String) result.getError_value();
                    } else if (Utils.isNotNullOrEmpty(result.getMessage())) {
                        Utility.showInfoDialog(AccountDetailsActivity.this, -1, result.getMessage(), 1);
                    } else {
                        error = true;
                    }
                }
                if (error) {
                    Utility.showInfoDialog(AccountDetailsActivity.this, -1, msg, 1);
                }
                hideProgressBar();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable error) {
            String errorMessage = error.getMessage();
            // A network failure here shows a short toast, while the reader-list failure shows a
            // dialog.
            Toast.makeText(AccountDetailsActivity.this, R.string.no_internet_unable_to_communicate, Toast.LENGTH_SHORT).show();
            hideProgressBar();
        }
    };
    private final Callback<ResponseBody> getMyConnectedReadersListHandler = new Callback<ResponseBody>() {
        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            boolean error = false;
            String msg = "";
            int responseCode = response.code();
            if (responseCode == 401) {
                // When preferenceHelper is null, an empty token string is passed to the refresh
                // instead.
                RefreshTokenAction.getInstance().callRefreshToken(preferenceHelper != null ? preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "") : "",
                        apiService, preferenceHelper, mHandler, "get_connected_reader_list");
            } else {
                ResultObj result = new ResultObj(RfidDevice.class, null);
                ParseHelper.responseParser(response, new GsonBuilder().create(), result);
                if (result.getSuccess_value() != null) {
                    // The parsed list replaces the current one, and showConnectedReaders then
                    // builds a new adapter for it.
                    connectedDeviceList = (ArrayList<RfidDevice>) result.getSuccess_value();
                    showConnectedReaders();
                } else {
                    if (Utils.isNotNullOrEmpty((String) result.getError_value())) {
                        error = true;
                        msg = (String) result.getError_value();
                    } else if (com.tormevan.wedge.utils.Utils.isNotNullOrEmpty(result.getMessage())) {
                        Utility.showInfoDialog(AccountDetailsActivity.this, -1, result.getMessage(), 1);
                    } else {
                        error = true;
                    }
                }
                if (error) {
                      Utility.showInfoDialog(AccountDetailsActivity.this, -1, msg, 1);
                }
                hideProgressBar();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable error) {
            String errorMessage = error.getMessage();
            Utility.showInfoDialog(AccountDetailsActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
            hideProgressBar();
        }
    };
    /**
     * Created on the main thread along with the activity, so handleMessage, and the retries and
     * dialogs it starts, run on the UI thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            final Bundle data = msg.getData();
            // Retrofit calls run only once, so each retry below creates a new call for its request.
            // Every message must carry a "message" string. A null value makes the switch throw a
            // NullPointerException.
            switch (data.getString("message")) {
                case "GetProductPriceDetails":
                    getProductDetails();
                    break;

                case "get_connected_reader_list":
                    callConnectedReaderApi();
                    break;

                case "logout":
                    hideProgressBar();
                    // IS_LOGIN is cleared before the logout dialog appears, so the stored state
                    // already reads as logged out whatever the user picks in the dialog.
                    preferenceHelper.setPreferenceValue(PreferenceHelper.IS_LOGIN, false);
                    Utils.logoutAlertDialog(AccountDetailsActivity.this, readerHelper, preferenceHelper);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_details);

        currentContext = this;

        readerHelper = ReaderHelper.getInstance(this);

        // Starts empty so showConnectedReaders can check its size before any response has arrived.
        connectedDeviceList = new ArrayList<>();
        locationPermissionHelper = new LocationPermissionHelper(this, savedInstanceState, this);

        // Requires at least one stored user, because init fills every field from the first record
        // returned by UserDBHelper.
        init();

        // When offline, neither request is made and no progress bar is shown; the screen keeps
        // only the local user details.
        if (Utility.checkNetworkConnection(this)) {
            showProgressBar();
            getProductDetails();
            callConnectedReaderApi();
        } else {
            Utility.showInfoDialog(AccountDetailsActivity.this, R.string.app_name, R.string.no_internet_unable_to_communicate, 1);
        }
    }


    private void init() {
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.account_details_label);
        tv_back = findViewById(R.id.tv_back);
        rv = findViewById(R.id.rv_rfid_device);
        tv_name=findViewById(R.id.tv_name);
        tv_mobile=findViewById(R.id.tv_mobile);
        tv_company=findViewById(R.id.tv_company);
        tv_email=findViewById(R.id.tv_email);
        ArrayList<User> userList = new ArrayList<>();
        userList= (ArrayList<User>) UserDBHelper.getUserDetails();
        // The full name is built as first name, a space, then last name.
        String name= userList.get(0).getFirst_name()+" "+userList.get(0).getLast_name();
        tv_name.setText(name);
        tv_email.setText(userList.get(0).getLoginId());
        tv_mobile.setText(userList.get(0).getPhone_no());
        tv_company.setText(userList.get(0).getCompanyName());
        tv_back.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for the purchase request code reloads readers; a cancelled or other
        // result keeps the current list.
        if(requestCode==REQUEST_CODE_PURCHASE_READER && resultCode==Activity.RESULT_OK){
            callConnectedReaderApi();
        }

    }

    private void showConnectedReaders() {
        // Visibility is only ever set to VISIBLE here. An empty list leaves the RecyclerView as
        // the layout defined it, although the adapter is still replaced.
        if (connectedDeviceList.size() > 0) {
            rv.setVisibility(View.VISIBLE);
        }
        rfidDeviceAdapter = new RfidDeviceAdapter(AccountDetailsActivity.this,connectedDeviceList,
                AccountDetailsActivity.this);
        rv.setAdapter(rfidDeviceAdapter);
        rfidDeviceAdapter.notifyDataSetChanged();
    }

    private void callConnectedReaderApi() {
        apiCall = apiService.getGeneralWedgeService().getConnectedReaders();
        apiCall.enqueue(getMyConnectedReadersListHandler);
    }

    //Webservice call region
    private void getProductDetails() {
        // The "2" argument is passed through to the service as it is.
        apiCall = apiService.getGeneralWedgeService().getProductPriceDetails("2");
        apiCall.enqueue(getProductPriceDetailsResponseHandler);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (locationPermissionHelper != null)
            locationPermissionHelper.stopLocationUpdates();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        locationPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Object activityAction(int requestType, Object obj) {
        // Returns true when the location helper handled the rationale action, and null for every
        // other request.
        if (locationPermissionHelper.handleRationaleAction(requestType, obj))
            return true;
        return null;
    }

    @Override
    public Object updateAction(int requestType, Object obj) {
        // Adapter clicks arrive with requestType 200 and a RfidDevice as obj. Both the reader and
        // the current devicePriceDetails go into the intent.
        if(requestType==200){
            Intent i=new Intent(this,ReadersDetailsActivity.class);
            i.putExtra("ReaderDetails",(RfidDevice)obj);
            i.putExtra("DevicePlanPriceDetails",devicePriceDetails);
            startActivityForResult(i,REQUEST_CODE_PURCHASE_READER);
        }
        return null;
    }

    /**
     * Finishes without any extra step; the on-screen back label routes here through onClick as
     * well.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
