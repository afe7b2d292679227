package com.tormevan.wedge.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.Looper;

import com.tormevan.wedge.helpers.PreferenceHelper;
import com.tormevan.wedge.registration.model.AccessVerify;
import com.tormevan.wedge.registration.model.RegisterRequest;
import com.tormevan.wedge.registration.model.UpdateLogModel;
import com.tormevan.wedge.registration.model.UpdatePassword;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * Accounts made on the server stand-in through the app's own requests, for screen tests that
 * start after the sign-up jobs; a wait that lets the main looper run until a screen answers; and
 * the next screen the app opened.
 */
public final class TestAccounts {

    private TestAccounts() {
    }

    private static GeneralWedgeService service() {
        return ApiService.getInstance(PreferenceHelper.getInstance(RuntimeEnvironment.getApplication())).getGeneralWedgeService();
    }

    /** Registers the e-mail; the server logs its access code. */
    public static void register(String email) throws Exception {
        RegisterRequest request = new RegisterRequest();
        request.setEmailId(email);
        request.setFirstName("Ann");
        request.setLastName("Tester");
        request.setMobile("5550100");
        request.setProductKey("YOUR_PRODUCT_KEY");
        request.setCompanyName("Example");
        service().userRegister(request).execute();
    }

    /** Registers and verifies the e-mail; returns the access token the server gave. */
    public static String verified(String email) throws Exception {
        register(email);
        AccessVerify verify = new AccessVerify();
        verify.setProductKey("YOUR_PRODUCT_KEY");
        verify.setEmailId(email);
        verify.setAccessCode(TestServer.accessCode(email));
        return service().verifyAccessCode(verify).execute().headers().get("AccessToken");
    }

    /** A verified user with the password set; returns the access token. */
    public static String withPassword(String email, String password) throws Exception {
        String token = verified(email);
        UpdatePassword update = new UpdatePassword();
        update.setProductKey("YOUR_PRODUCT_KEY");
        update.setEmail(email);
        update.setPassword(password);
        update.setUserId(0L);
        service().updatePassword(token, update).execute();
        return token;
    }

    /** Reports a reader connected (log ModuleId 5), as the reader list does; the server keeps it unlicensed. */
    public static void connectReader(String token, String serial, String model) throws Exception {
        JSONObject data = new JSONObject();
        data.put("Provider", "Zebra");
        data.put("SerialNo", serial);
        data.put("ModelNo", model);
        data.put("Firmware", "1.0");
        UpdateLogModel log = new UpdateLogModel();
        log.setModuleId("5");
        log.setLoggedData(data.toString());
        log.setCreatedDate("2026-03-04T15:06:07.0");
        service().updateLogs(token, log).execute();
    }

    /**
     * Lets Google Play services' handler thread of this sandbox finish what a screen queued on it
     * (a location client's registration), while this test's package manager still answers it; left
     * to a later test, the thread dies on the stale context and takes later location clients down.
     */
    public static void idleGoogleApiHandler() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && "GoogleApiHandler".equals(thread.getName())) {
                shadowOf(((HandlerThread) thread).getLooper()).idle();
            }
        }
    }

    /** Runs the main looper until the condition holds, or about five seconds pass. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The next screen the app started, or null. With Bluetooth off (Robolectric's default) the app's
     * start asks Android to turn it on; that request opens Android's screen, not the app's, and is
     * passed over.
     */
    public static Intent nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(next.getAction()) ? shadowOf(activity).getNextStartedActivity() : next;
    }
}
