package com.tormevan.wedge.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;

/**
 * APIs for information related to Wedge, such as subscription and user details.
 */
public interface WedgeService {

    /**
     * Paths are relative to the Retrofit base URL. The raw bodies are meant for ParseHelper.
     */
    @GET("external/mob/subscriptioninfo")
    Call<ResponseBody> getSubscriptionInfo();

    @GET("external/mob/getuserdetails")
    Call<ResponseBody> getUserInfo();
}
