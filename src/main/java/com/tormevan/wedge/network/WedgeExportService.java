/*
 * Retrofit endpoints that post exported samples to a full URL given on each call: one sends a JSON
 * array of ExportSampleObj, the other a prebuilt XML body.
 */
package com.tormevan.wedge.network;

import com.tormevan.wedge.settings.model.ExportSampleObj;

import java.util.ArrayList;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface WedgeExportService {

    @POST("")
    Call<ResponseBody> saveSampleJSONData(@Url String url, @Body ArrayList<ExportSampleObj> mSampleArrayList);

    /**
     * Fixed headers declare the body as XML in UTF-8; the body itself is sent as given.
     */
    @Headers({"Content-Type: text/xml", "Accept-Charset: utf-8"})
    @POST("")
    Call<ResponseBody> saveSampleXMLData(@Url String url, @Body RequestBody body);
}
