/*
 * Retrofit callback that hands a raw response to ParseHelper.responseParser and routes the outcome
 * to a ResponseListener. Transport failures go to errorResponse with the throwable's message.
 * Parsed responses go to errorResponse when the error string is non-empty and to successResponse
 * otherwise. When a CustomResponseObj is supplied, the decoded value is stored in it and the
 * listener receives that object instead.
 */
package com.tormevan.wedge.network;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tormevan.wedge.network.pojo.CustomResponseObj;
import com.tormevan.wedge.utils.Utility;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseHelper implements Callback<ResponseBody>{

    //Debug Tag
    private static final String TAG = ResponseHelper.class.getSimpleName();

    //Response Listener
    private ResponseListener responseListener;

    //Gson
    private Gson gson;

    //Response Class
    private Class<?> resTypeClass;

    /**
     * Optional holder that receives the decoded value and is passed to the listener in its place;
     * only the five-argument constructor sets it.
     */
    private CustomResponseObj responseWithInputRef;

    /**
     * Explicit Gson type for Content; when null the parser derives one from resTypeClass.
     */
    private Type responseType;

    public ResponseHelper(Class<?> resTypeClass, ResponseListener responseListener){
        this(resTypeClass, responseListener, null);
    }

    public ResponseHelper(Class<?> resTypeClass, ResponseListener responseListener, Gson gson){
        this.resTypeClass = resTypeClass;
        this.responseListener = responseListener;

        //GSON
        if(gson == null){
            // Without a supplied Gson, dates in Content are parsed with the pattern yyyy-MM-dd
            // HH:mm:ss.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
            gson = gsonBuilder.create();
        }

        this.gson = gson;

        responseWithInputRef = null;
    }

    public ResponseHelper(Class<?> resTypeClass, ResponseListener responseListener, Gson gson, CustomResponseObj responseWithInputRef, Type responseType){
        this(resTypeClass, responseListener, gson);

        this.responseWithInputRef = responseWithInputRef;

        this.responseType = responseType;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {

        if(responseListener != null){
            responseListener.errorResponse(t.getMessage());
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

        //Response Message and Object
        String errorMsg; Object resObj = null;

        try{
            Pair<String, Object> responsePair = ParseHelper.responseParser(response, gson, resTypeClass, responseType);

            errorMsg = responsePair.first;

            // With a holder, successResponse receives the holder even when the decoded value is
            // null.
            if(responseWithInputRef != null){
                responseWithInputRef.setResponseObj(responsePair.second);
                resObj = responseWithInputRef;
            }else
                resObj = responsePair.second;
        }catch (Exception e){
            e.printStackTrace();

            errorMsg = "Internal Error:"+e.getMessage();
        }

        if(responseListener != null){
            if(Utility.checkNonEmptyStringWithLength(errorMsg)){
                Utility.logMessage(1, TAG, errorMsg);
                responseListener.errorResponse(errorMsg);
            }else {
                responseListener.successResponse(resObj);
            }
        }
    }
}
