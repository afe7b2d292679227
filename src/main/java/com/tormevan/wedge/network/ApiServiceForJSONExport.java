/*
 * Keeps a single Retrofit client for JSON export, exposing one WedgeExportService proxy, with a
 * base URL taken from the public static DEFAULT_BASE_URLS field. The field is read only while the
 * singleton is first built, so it must hold the target URL before the first getInstance call.
 * Later assignments do not reach the existing client.
 */
package com.tormevan.wedge.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tormevan.wedge.helpers.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

//This is a Singleton class.

public class ApiServiceForJSONExport {

    private static volatile ApiServiceForJSONExport singleInstance;

    private PreferenceHelper prefHelper;

    public static String DEFAULT_BASE_URLS = "";

    // Services
    private WedgeExportService wedgeExportService;

    // Retrofit
    private Retrofit retrofit;

    private ApiServiceForJSONExport(PreferenceHelper prefHelper) {

        this.prefHelper = prefHelper;

        getRetrofit();
        initializeServices();

    }

    /**
     * Only the first call constructs; its prefHelper is kept and later ones are ignored.
     */
    public static ApiServiceForJSONExport getInstance(PreferenceHelper prefHelper) {

        ApiServiceForJSONExport apiService = singleInstance;
        if (apiService == null) {
            synchronized (ApiServiceForJSONExport.class) {
                apiService = singleInstance;
                if (apiService == null) {
                    singleInstance = apiService = new ApiServiceForJSONExport(prefHelper);
                }
            }
        }

        return apiService;

    }

    private void getRetrofit() {

        if (retrofit == null) {

            // Same 60-second timeouts and interceptor as ApiService, but no protocol restriction,
            // so OkHttp may negotiate HTTP/2.
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(new RequestInterceptor(prefHelper));

            Gson gson = new GsonBuilder().create();

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(DEFAULT_BASE_URLS)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClientBuilder.build());
            retrofit = builder.build();

        }

    }

    private void initializeServices() {

        // The proxy is bound to the client built in getRetrofit, so this must run after it.
        wedgeExportService = retrofit.create(WedgeExportService.class);

    }

    public WedgeExportService getWedgeExportService() {

        return wedgeExportService;
    }

}
