/*
 * Turns Retrofit responses into values by unwrapping a JSON envelope with IsRequestSuccessful,
 * Message and Content fields. loginTokenParser reads the access and refresh tokens out of Content
 * into a TokenResultObj. The two responseParser forms decode Content into a primitive or a Gson
 * type and report an error string: one returns a Pair, the other fills a ResultObj. Each parser
 * reads the body as a string once, parses it into a JsonObject, and looks at Content only when the
 * request flag is true, or in one form when the caller forces it. The error-reporting parsers use
 * an empty error string to mean success.
 */
package com.tormevan.wedge.network;

import androidx.core.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.tormevan.wedge.network.pojo.TokenResultObj;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.utils.Utility;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import retrofit2.Response;

public class ParseHelper {

    /**
     * Copies the outgoing request body into an okio Buffer and decodes it as UTF-8 so it can be
     * logged; a null body or a failed write yields the empty string instead.
     */
    private static String getRequestInputObj(RequestBody request) {
        String inputObj = "";
        if (request != null) {
            try {
                Buffer buffer = new Buffer();
                request.writeTo(buffer);

                inputObj = buffer.readUtf8();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return inputObj;
    }

    public static TokenResultObj loginTokenParser(Gson gson, Response<ResponseBody> objResp){

        String errorMsg = "";

        String access_token = null;
        String ref_token = null;

        JsonObject uObj;
        JsonElement uObjEle;
        ResponseBody resp;

        try {
            //Response Body
            resp = objResp.body();
            // No success body means the server answered with an error status, so the error body
            // text becomes the message and both tokens stay null.
            if(resp == null){
                ResponseBody err_resp = objResp.errorBody();
                if(err_resp != null){
                    try {
                        errorMsg = err_resp.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return new TokenResultObj(false, access_token, ref_token, errorMsg);
            }

            //Response Body
            String resp_str;

            try {
                resp_str = resp.string();

                if(Utility.checkNonEmptyStringWithLength(resp_str)){
                    // Malformed JSON makes fromJson throw JsonSyntaxException, caught at the end,
                    // so the result is a failure with the message still empty.
                    uObj = gson.fromJson(resp_str, JsonObject.class);
                    if(uObj != null){

                        boolean is_success_request = false;

                        if(uObj.has("IsRequestSuccessful")){
                            is_success_request = uObj.get("IsRequestSuccessful").getAsBoolean();
                        }

                        //Message
                        errorMsg = null;

                        // The message was reset to null just before this, so a parsed envelope
                        // without a usable Message yields a null message, not the empty one.
                        if(uObj.has("Message") && !uObj.get("Message").isJsonNull()){
                            errorMsg = uObj.get("Message").getAsString();
                        }

                        //Content
                        JsonElement content_ele = null;
                        boolean isContentAvail = false;
                        if(uObj.has("Content")){
                            content_ele = uObj.get("Content");
                            isContentAvail = true;
                        }

                        // Tokens are read only when the flag is true and Content is present;
                        // Content must then be a JSON object, since getAsJsonObject throws
                        // otherwise and that exception is not one of the two caught here.
                        if(is_success_request){

                            if(isContentAvail){

                                if(content_ele != null){
                                    JsonObject childObj = content_ele.getAsJsonObject();

                                    if(childObj != null){
                                        //AccessToken
                                        if(childObj.has("AccessToken")){
                                            uObjEle = childObj.get("AccessToken");
                                            access_token = uObjEle.getAsString();
                                        }

                                        //RefreshToken
                                        if(childObj.has("RefreshToken")){
                                            uObjEle = childObj.get("RefreshToken");
                                            ref_token = uObjEle.getAsString();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }catch (JsonSyntaxException e){
            e.printStackTrace();

        }

        // Success needs both tokens non-empty; for example Content {"AccessToken":"a"} with no
        // RefreshToken returns a failed result that still carries access token "a" and a null
        // refresh token.
        if(Utility.checkNonEmptyStringWithLength(access_token) && Utility.checkNonEmptyStringWithLength(ref_token)){
            return new TokenResultObj(true, access_token, ref_token, errorMsg);
        }else{
            return new TokenResultObj(false, access_token, ref_token, errorMsg);
        }
    }

    /**
     * Returns (error, value), with an empty error on success. When resType is null it is derived
     * from resTypeClass by the shape of Content: with resTypeClass User, Content [{...},{...}]
     * decodes as List<User> and Content {...} as one User. A resType the caller gives is used
     * unchanged.
     */
    public static Pair<String, Object> responseParser(Response<ResponseBody> objResp, Gson gson, Class<?> resTypeClass, Type resType) {

        //Error Message and Value
        String errorMsg = "";
        Object resObj = null;

        //Response
        ResponseBody resp;

        try {
            //Params
            if(objResp != null && gson != null){

                if(objResp.isSuccessful()){
                    //Response Body
                    resp = objResp.body();
                    if(resp != null){
                        //Response Body
                        String resp_str;

                        //Request input
                        String inputObjStr;
                        boolean isContentAvail;

                        //API info related json object
                        JsonObject uObj;

                        //Content
                        JsonElement content_ele = null;

                        // string() consumes the body, so it is read once here and the text is
                        // reused for both logging and parsing.
                        resp_str = resp.string();

                        List<String> url_path = objResp.raw().request().url().pathSegments();

                        // The last path segment becomes the log tag; okhttp gives an empty last
                        // segment for a URL ending in a slash, so such requests log under an empty
                        // tag.
                        String fragName = url_path.get(url_path.size() - 1);

                        Utility.logMessage(2, fragName, objResp.raw().request().url().toString());

                        Utility.logMessage(2, fragName, resp_str);

                        inputObjStr = getRequestInputObj(objResp.raw().request().body());
                        Utility.logMessage(2, fragName, inputObjStr);

                        uObj = gson.fromJson(resp_str, JsonObject.class);

                        boolean is_success_request = false;

                        if(uObj.has("IsRequestSuccessful")){
                            is_success_request = uObj.get("IsRequestSuccessful").getAsBoolean();
                        }

                        //Message
                        String msg = null;

                        if(uObj.has("Message") && !uObj.get("Message").isJsonNull()){
                            msg = uObj.get("Message").getAsString();
                        }

                        isContentAvail = false;
                        if(uObj.has("Content")){
                            content_ele = uObj.get("Content");
                            isContentAvail = true;
                        }

                        // When the flag is false or missing, the envelope's Message becomes the
                        // error, and it is null if the field is absent or JSON null.
                        if(is_success_request){

                            if(isContentAvail){

                                if(content_ele != null){
                                    // Primitive Content skips type resolution and comes back as
                                    // Boolean, Number or String, whatever type the caller asked
                                    // for.
                                    if(content_ele.isJsonPrimitive()){
                                        JsonPrimitive primitive = content_ele.getAsJsonPrimitive();
                                        if(primitive.isBoolean()){
                                            resObj = primitive.getAsBoolean();
                                        }else if(primitive.isNumber()){
                                            resObj = primitive.getAsNumber();
                                        }else if(primitive.isString()){
                                            resObj = primitive.getAsString();
                                        }
                                    }else{

                                        if(resType == null){
                                            if(resTypeClass != null){
                                                //Check Content is array or not
                                                try {
                                                    TypeToken<?> mToken = null;

                                                    if(content_ele.isJsonArray()){
                                                        mToken = TypeToken.getParameterized(List.class, resTypeClass);
                                                        resType = mToken.getType();
                                                    }else if(content_ele.isJsonObject()){
                                                        mToken = TypeToken.get(resTypeClass);
                                                        resType = mToken.getType();
                                                    }
                                                }catch (Exception e){
                                                    e.printStackTrace();
                                                }
                                            }
                                        }

                                        // Content that is JSON null is neither array nor object,
                                        // so with no given type resType stays null and the value
                                        // remains null.
                                        if(resType != null){
                                            resObj = gson.fromJson(content_ele, resType);
                                        }
                                    }
                                }
                            }

                        }else {
                            //api is unsuccessful due to wrong inputs
                            errorMsg = msg;
                        }
                    }
                }else{
                    //Error in request
                    errorMsg = "Error In Request";

                    // For a non-2xx status the error body text replaces the generic message
                    // whenever an error body exists.
                    ResponseBody err_resp = objResp.errorBody();
                    if(err_resp != null){
                        String err_msg = err_resp.string();

                        errorMsg = err_msg;
                    }
                }
            }else{
                //Error in parsing request params and response params
                errorMsg = "Error In Parsing Response";
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any exception, including one from a body that is not valid JSON, ends as an error
            // string instead of reaching the caller.
            errorMsg = "Internal Error:"+ e.getMessage();
        }

        return Pair.create(errorMsg, resObj);
    }

    /**
     * Same as the four-argument form, with Content decoded only when the envelope flag is true.
     */
    public static <T, E> void responseParser(Response<ResponseBody> objResp, Gson gson, ResultObj<T, E> resultObj){
        responseParser(objResp, gson, resultObj, false);
    }

    /**
     * Fills resultObj instead of returning. Message is stored first whatever the outcome, the
     * success value is set only on the decode path, and the error value is set last.
     * isAlwaysCallSuccess decodes Content and clears the error even when IsRequestSuccessful is
     * false or absent. The casts to T and E are unchecked, so a mismatched type shows up only
     * where the caller reads the value.
     */
    @SuppressWarnings("unchecked")
    public static <T, E> void responseParser(Response<ResponseBody> objResp, Gson gson, ResultObj<T, E> resultObj, boolean isAlwaysCallSuccess) {

        // A null holder leaves nowhere to put results, so nothing is read or logged.
        if(resultObj == null)
            return;

        //Error Message and Value
        String errorMsg = ""; T resObj = null;

        //Response
        ResponseBody resp;

        try {
            //Params
            if(objResp != null && gson != null){

                if(objResp.isSuccessful()){
                    //Response Body
                    resp = objResp.body();
                    if(resp != null){
                        //Response Body
                        String resp_str;

                        //Request input
                        String inputObjStr;

                        //API info related json object
                        JsonObject uObj;

                        //Content
                        JsonElement content_ele = null;

                        resp_str = resp.string();

                        List<String> url_path = objResp.raw().request().url().pathSegments();

                        String fragName = url_path.get(url_path.size() - 1);

                        Utility.logMessage(2, fragName, objResp.raw().request().url().toString());

                        Utility.logMessage(2, fragName, resp_str);

                        inputObjStr = getRequestInputObj(objResp.raw().request().body());
                        Utility.logMessage(2, fragName, inputObjStr);

                        uObj = gson.fromJson(resp_str, JsonObject.class);

                        boolean is_success_request = false;

                        if(uObj.has("IsRequestSuccessful")){
                            is_success_request = uObj.get("IsRequestSuccessful").getAsBoolean();
                        }

                        // Null before reading Message, so a missing or JSON-null Message is stored
                        // as null and, on a failed request, also becomes the error value.
                        errorMsg = null;
                        if(uObj.has("Message") && !uObj.get("Message").isJsonNull()){
                            errorMsg = uObj.get("Message").getAsString();
                        }

                        //Set Message to ResultObj
                        resultObj.setMessage(errorMsg);

                        boolean isContentAvail = false;
                        if(uObj.has("Content")){
                            content_ele = uObj.get("Content");
                            isContentAvail = true;
                        }

                        //When the api is unsuccessful the message stays as error
                        if(is_success_request || isAlwaysCallSuccess){

                            if(isContentAvail){

                                if(content_ele != null){
                                    if(content_ele.isJsonPrimitive()){
                                        JsonPrimitive primitive = content_ele.getAsJsonPrimitive();
                                        if(primitive.isBoolean()){
                                            resObj = (T) (Boolean) primitive.getAsBoolean();
                                        }else if(primitive.isNumber()){
                                            resObj = (T) primitive.getAsNumber();
                                        }else if(primitive.isString()){
                                            resObj = (T) primitive.getAsString();
                                        }
                                    }else{
                                        // A token type set on the holder takes precedence; the
                                        // response class is used only when it is absent, to build
                                        // List<class> or class from the shape of Content.
                                        Type resType = resultObj.getTokenType();
                                        if(resType == null){
                                            try {
                                                Class<?> resTypeClass = resultObj.getResponseType();

                                                if(resTypeClass != null){
                                                    //Check Content is array or not
                                                    TypeToken<?> mToken = null;

                                                    if(content_ele.isJsonArray()){
                                                        mToken = TypeToken.getParameterized(List.class, resTypeClass);
                                                        resType = mToken.getType();
                                                    }else if(content_ele.isJsonObject()){
                                                        mToken = TypeToken.get(resTypeClass);
                                                        resType = mToken.getType();
                                                    }
                                                }
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        if(resType != null){
                                            resObj = gson.fromJson(content_ele, resType);
                                        }
                                    }
                                }
                            }

                            // Reached only on the decode path, and the error is cleared so callers
                            // see an empty error next to the value, which may still be null. On
                            // the other path this setter is never called and the holder keeps its
                            // earlier value.
                            resultObj.setSuccess_value(resObj);
                            errorMsg = "";
                        }
                    }
                }else{
                    //Error in request
                    errorMsg = "Error In Request";

                    ResponseBody err_resp = objResp.errorBody();
                    if(err_resp != null){
                        String err_msg = err_resp.string();

                        errorMsg = err_msg;
                    }
                }
            }else{
                //Error in parsing request params and response params
                errorMsg = "Error In Parsing Params";
            }
        }catch (Exception e){
            e.printStackTrace();
            errorMsg = "Internal Error:"+ e.getMessage();
        }

        // Runs after every outcome, exceptions included, so each call that passes the null check
        // leaves an error value on the holder.
        resultObj.setError_value((E) errorMsg);
    }
}
