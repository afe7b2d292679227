/*
 * Declares the Retrofit endpoints shared by the main API client and the GS1 client. Each method
 * returns an unexecuted Call, and callers must parse its raw ResponseBody themselves. Paths have
 * no leading slash, so each is appended to whichever base URL the creating Retrofit holds. Bodies
 * are serialized by that client's Gson converter.
 */
package com.tormevan.wedge.network;

import com.tormevan.wedge.account_details.model.RemoveAddOnsRequestModel;
import com.tormevan.wedge.network.pojo.UpdatePlaneRequestModel;
import com.tormevan.wedge.network.pojo.UpdateReaderScanCountRequestModel;
import com.tormevan.wedge.network.pojo.UserLoginRequest;
import com.tormevan.wedge.network.pojo.ValidatePurchaseTokeRequestModel;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.registration.model.ResendAccessCode;
import com.tormevan.wedge.registration.model.UpdateLogModel;
import com.tormevan.wedge.registration.model.UpdatePassword;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface GeneralWedgeService {

    @POST("external/registeruserforgotpwd")
    Call<ResponseBody> forgotPassword(@Body ResendAccessCode resendAccessCode);

    /**
     * An overload of forgotPassword that posts a plain string map to a different endpoint than the
     * ResendAccessCode version.
     */
    @POST("external/mob/forgotpassword")
    Call<ResponseBody> forgotPassword(@Body HashMap<String, String> map);

    @POST("external/registeruser/save")
    Call<ResponseBody> userRegister(
            @Body RegisterRequest registerRequest);

    @POST("external/reguser/update/plan")
    Call<ResponseBody> updatePlaneOnSuccessfulPurchase(
            @Body UpdatePlaneRequestModel updatePlaneRequestModel);

    @POST("external/reguser/reader/scancount")
    Call<ResponseBody> updateReaderScanCount(
            @Body UpdateReaderScanCountRequestModel updateReaderScanCountRequestModel);

    @POST("external/reguser/recreateaccesscode")
    Call<ResponseBody> resendAccessCode(@Body ResendAccessCode accessCode);

    /**
     * The caller supplies the full Authorization header value.
     */
    @POST("external/reguser/updatepassword")
    Call<ResponseBody> updatePassword(@Header("Authorization") String auth,
                                      @Body UpdatePassword updatePassword);

    @POST("external/reguser/updatelogs")
    Call<ResponseBody> updateLogs(@Body UpdateLogModel updateLogModel);

    /**
     * Same endpoint as the previous updateLogs; this overload also sends an Authorization header.
     */
    @POST("external/reguser/updatelogs")
    Call<ResponseBody> updateLogs(@Header("Authorization") String authorization,
                                  @Body UpdateLogModel updateLogModel);

    @POST("external/verifyregisteruser")
    Call<ResponseBody> verifyAccessCode(@Body AccessVerify accessVerify);

    @POST("get/token")
    Call<ResponseBody> getToken(@Body UserLoginRequest userLoginRequest);

    /**
     * Posts a string map, so the field names sent come from the caller's keys.
     */
    @POST("get/access/token")
    Call<ResponseBody> refreshToken(@Body HashMap<String, String> map);

    @GET("external/reguser/get/mappedaddons")
    Call<ResponseBody> mappedAddOns();

    @GET("external/reguser/get/connectedreaders")
    Call<ResponseBody> getConnectedReaders();

    @GET("external/mobileuser/getuserdetails")
    Call<ResponseBody> userDetails(@Header("Authorization") String auth);

    @POST("external/reguser/remove/addons")
    Call<ResponseBody> removeAddOns(@Body RemoveAddOnsRequestModel removeAddOnsRequestModel);

    /**
     * Hits the same path as getProductPriceDetails; here the platform id is an int and there a
     * String, and Retrofit writes either into the URL.
     */
    @GET("external/reguser/get/productpricedetails/{platFormId}")
    Call<ResponseBody> getProductId(@Path("platFormId") int platForm);

    @POST("external/reguser/validatereference")
    Call<ResponseBody> validatePurchaseToken(@Body ValidatePurchaseTokeRequestModel validatePurchaseTokeRequestModel);

    /**
     * A bare file name: it resolves under the GS1 document directory when called through
     * ApiServiceForGS1, and under the main API base otherwise.
     */
    @GET("mdid_list.json")
    Call<ResponseBody> getTIDChipManufacturersAndModels();

    @GET("external/reguser/get/productpricedetails/{platFormId}")
    Call<ResponseBody> getProductPriceDetails(@Path("platFormId") String platFormId);

    @GET("external/mobileuser/getsubproperties")
    Call<ResponseBody> getSubProperties();

    /**
     * Retrofit URL-encodes the product key into the path segment.
     */
    @GET("external/mobileuser/getexternallinks/{ProductKey}")
    Call<ResponseBody> getExternalLinks(@Path("ProductKey") String productKey);

}
