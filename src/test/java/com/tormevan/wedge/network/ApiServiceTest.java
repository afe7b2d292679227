/*
 * Runs the app's registration and log-in calls through ApiService against TestServer, building
 * each request body as the app's screens do and reading each reply with ParseHelper. Before each
 * test, setUp starts the server, calls logoutAction on the shared PreferenceHelper and then
 * fetches the ApiService instance. The helpers register and verify build the bodies the tests
 * share. The access token that a verify reply carries in its AccessToken header authorizes the
 * later calls. The last test stores a stale token, sees the 401, lets RefreshTokenAction renew the
 * token and then replays the same call.
 */
package com.tormevan.wedge.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.pojo.ResultObj;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.registration.model.UpdatePassword;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiServiceTest {

    private final Gson gson = new Gson();
    private PreferenceHelper prefs;
    private ApiService apiService;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.logoutAction();
        apiService = ApiService.getInstance(prefs);
    }

    /** Register, verify the mailed code, set a password, log in with it and read the user's details. */
    @Test
    public void registerVerifySetPasswordAndReadDetails() throws Exception {
        String email = register("Ann");
        // TestServer.accessCode gives the code the server holds for this address, so this verify
        // is expected to succeed.
        Response<ResponseBody> verified = verify(email, TestServer.accessCode(email), null);
        assertTrue(new JSONObject(verified.body().string()).getBoolean("IsRequestSuccessful"));

        ResultObj<Object, String> updated = new ResultObj<>(Object.class, null);
        // The new password is sent with the access token from the verify reply's AccessToken
        // header, and the test expects ParseHelper to leave an empty error value.
        ParseHelper.responseParser(apiService.getGeneralWedgeService().updatePassword(verified.headers().get("AccessToken"),
                updatePassword(email, "Secret-1")).execute(), gson, updated);
        assertEquals("", updated.getError_value());

        // The log-in of ForgotPasswordActivity: access code "0" with the password.
        Response<ResponseBody> login = verify(email, "0", "Secret-1");
        assertNotNull(login.headers().get("RefreshToken"));
        JSONObject details = new JSONObject(apiService.getGeneralWedgeService()
                .userDetails(login.headers().get("AccessToken")).execute().body().string()).getJSONObject("Content");
        assertEquals(email, details.getString("Email"));
        assertEquals("Ann", details.getString("FirstName"));
    }

    /** A wrong access code is refused with the message AccessVerifyActivity handles, and no token. */
    @Test
    public void wrongAccessCodeIsRefused() throws Exception {
        String email = register("Cy");
        // Picks a code that cannot equal the real one. If the server issued 123456, the test sends
        // 654321, otherwise it sends 123456, so the refusal never rests on a chance match.
        String wrong = "123456".equals(TestServer.accessCode(email)) ? "654321" : "123456";

        Response<ResponseBody> response = verify(email, wrong, null);
        assertNull(response.headers().get("AccessToken"));
        ResultObj<Object, String> result = new ResultObj<>(Object.class, null);
        ParseHelper.responseParser(response, gson, result);
        assertEquals("ACCESSCODENOTVALID", result.getError_value());
    }

    /** A 401 on a stale token: RefreshTokenAction renews it from the refresh token and the call then passes. */
    @Test
    public void unauthorizedCallRefreshesToken() throws Exception {
        String email = register("Bo");
        Response<ResponseBody> verified = verify(email, TestServer.accessCode(email), null);
        // Marks the session as logged in with a stale access token but the real refresh token from
        // the verify reply; these are the values RefreshTokenAction is handed through prefs.
        prefs.setPreferenceValue(PreferenceHelper.IS_LOGIN, true);
        prefs.setPreferenceValue(PreferenceHelper.ACCESS_TOKEN, "stale");
        prefs.setPreferenceValue(PreferenceHelper.REFRESH_TOKEN, verified.headers().get("RefreshToken"));

        Call<ResponseBody> call = apiService.getGeneralWedgeService().getConnectedReaders();
        assertEquals(401, call.execute().code());

        final List<String> messages = new ArrayList<>();
        // The callback records the message string that each delivered message carries. The last
        // argument to callRefreshToken names the call to retry and is expected to come back as
        // that message.
        Handler handler = new Handler(Looper.getMainLooper(), message -> messages.add(message.getData().getString("message")));
        RefreshTokenAction.getInstance().callRefreshToken("stale", apiService, prefs, handler, "connected_readers");
        // Waits at most 5 s, as 500 rounds of 10 ms, and idles the main looper each round so a
        // posted message is delivered.
        for (int i = 0; i < 500 && messages.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("connected_readers", messages.get(0));

        ResultObj<Object, String> readers = new ResultObj<>(Object.class, null);
        // A Retrofit Call runs only once, so the retry executes a clone of the call that got the
        // 401, now sent with the renewed token.
        ParseHelper.responseParser(call.clone().execute(), gson, readers);
        assertEquals("SUCCESS", readers.getMessage());
    }

    private String register(String name) throws Exception {
        // The address is built from the name, so each test works on its own account.
        String email = name.toLowerCase() + "@example.com";
        RegisterRequest request = new RegisterRequest();
        request.setEmailId(email);
        request.setFirstName(name);
        request.setLastName("Tester");
        request.setMobile("5550100");
        request.setProductKey("YOUR_PRODUCT_KEY");
        request.setCompanyName("Example");
        ResultObj<RegisterRequest, String> result = new ResultObj<>(RegisterRequest.class, null);
        ParseHelper.responseParser(apiService.getGeneralWedgeService().userRegister(request).execute(), gson, result);
        assertEquals("SUCCESS", result.getMessage());
        return email;
    }

    private Response<ResponseBody> verify(String email, String code, String password) throws Exception {
        AccessVerify accessVerify = new AccessVerify();
        accessVerify.setProductKey("YOUR_PRODUCT_KEY");
        accessVerify.setEmailId(email);
        accessVerify.setAccessCode(code);
        // A real code with a null password is the registration check, while code "0" with a
        // password is the log-in, as the first test uses it.
        accessVerify.setPassword(password);
        return apiService.getGeneralWedgeService().verifyAccessCode(accessVerify).execute();
    }

    private static UpdatePassword updatePassword(String email, String password) {
        UpdatePassword update = new UpdatePassword();
        update.setProductKey("YOUR_PRODUCT_KEY");
        update.setEmail(email);
        update.setPassword(password);
        update.setUserId(0L);
        return update;
    }
}
