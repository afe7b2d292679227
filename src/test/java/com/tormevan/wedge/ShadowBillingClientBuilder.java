package com.tormevan.wedge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Stand-in for Google Play's billing service, a host this machine lacks: the billing library's
 * BillingClient.Builder builds a client that answers here in its place (its own client,
 * BillingClientImpl, cannot be instrumented). The connection is set up (OK) and owns no
 * purchases; asked for SKU details it answers each product id asked for, of the type asked for;
 * consuming answers ITEM_NOT_OWNED. The purchase flow always answers unpaid: no purchase, and
 * BILLING_UNAVAILABLE to the app's purchase listener. Nothing here licenses a reader; only a test
 * may set the next purchase flow to answer a purchase.
 */
@Implements(className = "com.android.billingclient.api.BillingClient$Builder", isInAndroidSdk = false)
public class ShadowBillingClientBuilder {

    private static Purchase nextPurchase;
    @RealObject
    private BillingClient.Builder builder;
    private PurchasesUpdatedListener listener;

    /** For a test alone: the next purchase flow answers this purchase (once) instead of unpaid. */
    public static void answerNextPurchase(Purchase purchase) {
        nextPurchase = purchase;
    }

    @Implementation
    protected BillingClient.Builder setListener(PurchasesUpdatedListener listener) {
        this.listener = listener;
        return builder;
    }

    @Implementation
    protected BillingClient build() {
        return new Client(listener);
    }

    /** The client Play's billing service would answer through; members the app does not call refuse. */
    private static class Client extends BillingClient {

        private final PurchasesUpdatedListener listener;
        private boolean ready;

        Client(PurchasesUpdatedListener listener) {
            this.listener = listener;
        }

        @Override
        public void startConnection(BillingClientStateListener stateListener) {
            ready = true;
            post(() -> stateListener.onBillingSetupFinished(result(BillingResponseCode.OK)));
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void endConnection() {
            ready = false;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            return new Purchase.PurchasesResult(result(BillingResponseCode.OK), Collections.emptyList());
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener detailsListener) {
            List<SkuDetails> details = new ArrayList<>();
            try {
                for (String sku : params.getSkusList()) {
                    details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.getSkuType()).toString()));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK), details));
        }

        @Override
        public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
            Purchase purchase = nextPurchase;
            nextPurchase = null;
            BillingResult answer = result(purchase != null ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE);
            post(() -> listener.onPurchasesUpdated(answer, purchase != null ? Collections.singletonList(purchase) : null));
            return answer;
        }

        @Override
        public void consumeAsync(ConsumeParams params, ConsumeResponseListener consumeListener) {
            post(() -> consumeListener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED), params.getPurchaseToken()));
        }

        @Override
        public int getConnectionState() {
            throw new UnsupportedOperationException();
        }

        @Override
        public BillingResult isFeatureSupported(String feature) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
            throw new UnsupportedOperationException();
        }

        private static BillingResult result(int responseCode) {
            return BillingResult.newBuilder().setResponseCode(responseCode).build();
        }

        private static void post(Runnable answer) {
            new Handler(Looper.getMainLooper()).post(answer);
        }
    }
}
