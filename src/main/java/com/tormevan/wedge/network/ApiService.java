/*
 * Holds one process-wide Retrofit client for the main API and the two service proxies built from
 * it. The constructor builds the client first and then the proxies, since initializeServices reads
 * the retrofit field. Callers reach both proxies through getInstance.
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

//This is a Singleton class.

public class ApiService {

    /**
     * volatile so a thread that sees a non-null instance in the unsynchronized check also sees its
     * fully built fields.
     */
    private static volatile ApiService singleInstance;

    private PreferenceHelper prefHelper;

    private static final String DEFAULT_BASE_URL = "https://api.example/TMAPI/api/";

    // Services
    private GeneralWedgeService generalWedgeService;
    private WedgeService wedgeService;

    // Retrofit
    private Retrofit retrofit;

    private ApiService(PreferenceHelper prefHelper) {

        this.prefHelper = prefHelper;

        getRetrofit();
        initializeServices();

    }

    /**
     * Double-checked locking: only the first call constructs, so the prefHelper passed on any
     * later call is ignored.
     */
    public static ApiService getInstance(PreferenceHelper prefHelper) {

        ApiService apiService = singleInstance;
        if (apiService == null) {
            synchronized (ApiService.class) {
                apiService = singleInstance;
                if (apiService == null) {
                    singleInstance = apiService = new ApiService(prefHelper);
                }
            }
        }

        return apiService;

    }

    private void getRetrofit() {

        if (retrofit == null) {

            // Both timeouts are 60 seconds and the client speaks only HTTP/1.1.
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .protocols(Util.immutableList(Protocol.HTTP_1_1))
                    .addInterceptor(new RequestInterceptor(prefHelper));

            Gson gson = new GsonBuilder().create();

            // The base URL can be replaced by the wedge.server.url system property, which is read
            // once when the client is built.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(System.getProperty("wedge.server.url", DEFAULT_BASE_URL))
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClientBuilder.build());
            retrofit = builder.build();

        }

    }

    private void initializeServices() {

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
