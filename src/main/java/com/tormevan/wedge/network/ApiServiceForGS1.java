/*
 * Keeps a separate single Retrofit client fixed to a GS1 document directory, with the same two
 * service interfaces, timeouts, HTTP/1.1 restriction and request interceptor as ApiService.
 * Construction order is the same: client first, then proxies.
 */
package com.tormevan.wedge.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tormevan.wedge.helpers.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.internal.Util;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceForGS1 {

//This is a Singleton class.

    private static volatile ApiServiceForGS1 singleInstance;

    private PreferenceHelper prefHelper;

    /**
     * Paths without a leading slash, such as mdid_list.json in GeneralWedgeService, resolve under
     * this directory because the URL ends in a slash.
     */
    private static final String DEFAULT_BASE_URL = "https://www.gs1.org/sites/default/files/docs/epc/";

    // Services
    private GeneralWedgeService generalWedgeService;
    private WedgeService wedgeService;

    // Retrofit
    private Retrofit retrofit;

    private ApiServiceForGS1(PreferenceHelper prefHelper) {

        this.prefHelper = prefHelper;

        getRetrofit();
        initializeServices();

    }

    /**
     * The first caller's prefHelper is the one built into the interceptor; later arguments have no
     * effect.
     */
    public static ApiServiceForGS1 getInstance(PreferenceHelper prefHelper) {

        ApiServiceForGS1 apiService = singleInstance;
        if (apiService == null) {
            synchronized (ApiServiceForGS1.class) {
                apiService = singleInstance;
                if (apiService == null) {
                    singleInstance = apiService = new ApiServiceForGS1(prefHelper);
                }
            }
        }

        return apiService;

    }

    /**
     * Unlike ApiService there is no null guard here, so each call builds a new client; the
     * constructor is the only caller.
     */
    private void getRetrofit() {

            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .protocols(Util.immutableList(Protocol.HTTP_1_1))
                    .addInterceptor(new RequestInterceptor(prefHelper));

            Gson gson = new GsonBuilder().create();

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(DEFAULT_BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClientBuilder.build());
            retrofit = builder.build();

    }

    private void initializeServices() {

        // Both interfaces are served from this base, so their endpoints resolve against the GS1
        // path rather than the main API.
        generalWedgeService = retrofit.create(GeneralWedgeService.class);
        wedgeService = retrofit.create(WedgeService.class);
    }

    public GeneralWedgeService getGeneralWedgeService() {

        return generalWedgeService;
    }

    public WedgeService getWedgeService() {

        return wedgeService;
    }

}
