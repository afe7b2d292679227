/*
 * Keeps a single Retrofit client for XML export that converts bodies with Simple XML and takes its
 * base URL from the public static DEFAULT_BASE_URLS when the singleton is first built. Its one
 * WedgeExportService proxy uses the same service interface as the JSON export client but not its
 * converter, so the same calls produce XML here. Setting DEFAULT_BASE_URLS after the first
 * getInstance call has no effect on this client.
 */
package com.tormevan.wedge.network;

import com.tormevan.wedge.helpers.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import org.simpleframework.xml.core.Persister;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

//This is a Singleton class.

public class ApiServiceForXMLExport {

    private static volatile ApiServiceForXMLExport singleInstance;

    private PreferenceHelper prefHelper;

    public static String DEFAULT_BASE_URLS = "";

    // Services
    private WedgeExportService wedgeExportService;

    // Retrofit
    private Retrofit retrofit;

    private ApiServiceForXMLExport(PreferenceHelper prefHelper) {

        this.prefHelper = prefHelper;

        getRetrofit();
        initializeServices();

    }

    public static ApiServiceForXMLExport getInstance(PreferenceHelper prefHelper) {

        // As in the other clients, only the first call constructs.
        ApiServiceForXMLExport apiService = singleInstance;
        if (apiService == null) {
            synchronized (ApiServiceForXMLExport.class) {
                apiService = singleInstance;
                if (apiService == null) {
                    singleInstance = apiService = new ApiServiceForXMLExport(prefHelper);
                }
            }
        }

        return apiService;

    }

    private void getRetrofit() {

        // Log interceptor
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // NONE level keeps the headers and bodies of requests and responses sent through this
        // client out of the device log.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        if (retrofit == null) {

            // AnnotationStrategy lets Simple XML honour @Convert annotations on model classes when
            // serializing and parsing.
            Persister persister = new Persister(new org.simpleframework.xml.convert.AnnotationStrategy());
            SimpleXmlConverterFactory converterFactory = SimpleXmlConverterFactory.create(persister);

            // This client carries only the logging interceptor, so its requests skip the
            // RequestInterceptor the other clients add, and it keeps OkHttp's default protocols.
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor);

            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(DEFAULT_BASE_URLS)
                    .addConverterFactory(converterFactory)
                    .client(httpClientBuilder.build());
            retrofit = builder.build();

        }

    }

    private void initializeServices() {

        wedgeExportService = retrofit.create(WedgeExportService.class);

    }

    public WedgeExportService getWedgeExportService() {

        return wedgeExportService;
    }

}
