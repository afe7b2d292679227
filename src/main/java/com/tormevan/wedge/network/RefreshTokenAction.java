/*
 * Refreshes the stored access token through a process-wide singleton. callRefreshToken compares
 * the token a caller used with the stored one. If they match, it posts the stored refresh token on
 * a background AsyncTask, saves or clears tokens from the reply, and reports to the caller's
 * Handler; if they differ, the stored token is taken as already current. Callers learn the outcome
 * from a Handler message whose "message" key holds either their mFrom tag or "logout".
 */
package com.tormevan.wedge.network;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.utils.Utils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Refresh oldToken
 */

public class RefreshTokenAction {

    /**
     * Shared by every call on the singleton and written from the background task; reset to null at
     * the start of each refresh.
     */
    String new_token = null;

    private SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());

    private RefreshTokenAction(){}

    public static RefreshTokenAction getInstance(){
        return ActionInner.ref_token_obj;
    }

    /**
     * Holder class: the JVM creates the instance when this class is first initialised, on the
     * first getInstance call, and class initialisation runs only once.
     */
    private static class ActionInner {

        private static final RefreshTokenAction ref_token_obj = new RefreshTokenAction();
    }

    public String callRefreshToken(final String access_token, final ApiService apiService, final PreferenceHelper preferenceHelper, final Handler mHandler, final String mFrom) {

        String am = "";
        if (preferenceHelper != null) {
            am = preferenceHelper.getPreferenceValue(PreferenceHelper.ACCESS_TOKEN, null);
        }

        // Equal tokens mean the failing call used the token that is still stored, so a refresh is
        // needed; otherwise the stored token has already changed and is handed back.
        if (access_token != null && am != null && access_token.equals(am)) {
            final String refresh_key = preferenceHelper != null
                    ? preferenceHelper.getPreferenceValue(PreferenceHelper.REFRESH_TOKEN, null) : "";

            // Without a stored refresh token nothing is sent and no Handler message is posted.
            if (Utils.isNotNullOrEmpty(refresh_key)) {

                try {
                    new AsyncTask<Void, Void, Void>() {

                        @Override
                        protected Void doInBackground(Void... params) {


                            try {

                                HashMap<String, String> request = new HashMap<>();

                                request.put("RefreshToken", refresh_key);
                                new_token = null;

                                Response<ResponseBody> call = apiService.getGeneralWedgeService().refreshToken(request).execute();

                                // The new access token comes from the AccessToken response header,
                                // not the body, and only on status 200.
                                if (call.code() == 200 && call.headers() != null) {

                                    String atk = call.headers().get("AccessToken");
                                    if (Utils.isNotNullOrEmpty(atk)) {
                                        new_token = atk;
                                    }
                                }

                                // A missing token clears both stored tokens, while a received one
                                // replaces only the access token and keeps the refresh token.
                                if (new_token == null || Utils.isNullOrEmpty(new_token)) {

                                    preferenceHelper.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, null);
                                    preferenceHelper.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, null);
                                } else {

                                    preferenceHelper.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, new_token);
                                }

                                if (mHandler != null) {
                                    Message message = mHandler.obtainMessage();

                                    Bundle bundle = new Bundle();

                                    // The message follows the status code alone: 200 reports
                                    // mFrom, any other status reports "logout".
                                    if (call.code() == 200) {
                                        bundle.putString("message", mFrom);
                                    } else {
                                        bundle.putString("message", "logout");
                                    }

                                    message.setData(bundle);
                                    mHandler.sendMessage(message);
                                }

                            } catch (IOException ie) {
                                Utils.commonException(ie);
                                // A refresh that could not be sent ends as one that was refused.
                                if (mHandler != null) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("message", "logout");
                                    Message message = mHandler.obtainMessage();
                                    message.setData(bundle);
                                    mHandler.sendMessage(message);
                                }
                            }
                            return null;
                        }

                    }.execute();
                } catch (Exception e) {
                    Utils.commonException(e);
                }
            }

        } else {

            new_token = am;

            // A stored token that is absent or the literal string "null" means there is no
            // session, so the Handler is told to log out.
            if ((am == null || am.equals("null")) && mHandler != null) {
                Message message = mHandler.obtainMessage();

                Bundle bundle = new Bundle();
                bundle.putString("message", "logout");

                message.setData(bundle);
                mHandler.sendMessage(message);
            }
        }

        return new_token;
    }
}
