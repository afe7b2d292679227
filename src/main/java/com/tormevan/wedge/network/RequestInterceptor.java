/*
 * OkHttp interceptor that adds the stored access token as the Authorization header to each
 * outgoing request while the user is marked logged in. Requests that carry a non-empty
 * RefreshToken header pass through unchanged.
 */
package com.tormevan.wedge.network;

import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.utils.Utility;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Request Interceptor for Headers
 */

class RequestInterceptor implements Interceptor {

    private static final String AUTHORIZATION_KEY = "Authorization";

    private PreferenceHelper prefHelper;

    RequestInterceptor(PreferenceHelper prefHelper){
        this.prefHelper = prefHelper;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        //Get request
        Request original = chain.request();

        //Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder();

        //RefreshToken
        String refreshToken = null;
        if(original.headers() != null ){
            refreshToken = original.header("RefreshToken");
        }

        boolean isRefreshToken = Utility.checkNonEmptyStringWithLength(refreshToken);

        if(!isRefreshToken){

            String access_token = prefHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, null);
            // The token is sent as the raw header value with no scheme prefix; addHeader appends,
            // so an Authorization header already on the request would be kept alongside it.
            if(prefHelper != null && prefHelper.getPreferenceValue(PreferenceHelper.IS_LOGIN, false) && Utility.checkNonEmptyStringWithLength(access_token)){
                requestBuilder.addHeader(AUTHORIZATION_KEY, access_token);
            }
        }

        Request request = requestBuilder.build();

        return chain.proceed(request);
    }
}
