/*
 * Sells and restores one in-app product that removes the ads, using Google Play Billing. start
 * stores the context and the shared BillingClient, then connects and checks for an owned purchase.
 * buy opens a fresh connection, looks up the product and launches the purchase flow. The library
 * reports the outcome to onPurchasesUpdated. Both paths end in setPremium, which acknowledges the
 * purchase and removes the ads from every screen. start must run before buy, because buy relies on
 * the static fields start sets.
 */
package com.melvevan.Gooblet;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Premium through Google Play Billing: one in-app product (R.string.premium_sku) removes the ads.
 * Only a purchase of it sets U.PREMIUM.
 */
public class Premium implements PurchasesUpdatedListener {

    /**
     * Set only by start and shared by all the static methods; the product id string and the toast
     * both use this context.
     */
    private static Context context;
    private static BillingClient billingClient;

    /**
     * At the app's start: connects and asks for an owned purchase of the product.
     */
    public static void start(Context appContext) {
        // The application context is stored rather than an activity, so the Premium object
        // outlives every screen.
        context = appContext;
        billingClient = BillingClient.newBuilder(appContext).setListener(new Premium())
                .enablePendingPurchases().build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // Only a successful setup checks owned purchases. The query's own result code is
                // not checked; setPremium just scans whatever list it receives.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK)
                    billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                            setPremium(purchases);
                        }
                    });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The Remove ads button: finds the product and opens the billing flow for it.
     */
    public static void buy(final Activity activity) {
        // A new connection is started for each tap, and the lookup runs only inside its callback,
        // once setup has finished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    unavailable();
                    return;
                }
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(Collections.singletonList(context.getString(R.string.premium_sku)))
                        .setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> details) {
                        // A failed lookup, a null list or an empty list all show the toast.
                        // Otherwise the first SkuDetails is the one product asked for in the
                        // singleton list.
                        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || details == null || details.isEmpty())
                            unavailable();
                        else
                            billingClient.launchBillingFlow(activity, BillingFlowParams.newBuilder()
                                    .setSkuDetails(details.get(0)).build());
                    }
                });
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * The answer to a purchase: a purchased product removes the ads, any other answer keeps them.
     */
    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        // A non-OK code, such as the user cancelling, shows the toast without calling setPremium.
        // An OK code whose list holds no purchased copy of the product also shows it.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || !setPremium(purchases))
            unavailable();
    }

    /**
     * Returns true at the first purchase that is in the PURCHASED state and contains the product
     * id. Pending purchases and other products are skipped, and a null list returns false.
     */
    private static boolean setPremium(List<Purchase> purchases) {
        if (purchases == null)
            return false;
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && purchase.getSkus().contains(context.getString(R.string.premium_sku))) {
                // Acknowledging a purchase that is already acknowledged is skipped; the response
                // is ignored.
                if (!purchase.isAcknowledged())
                    billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult result) {
                        }
                    });
                // The flag is set before the three screens are told to drop their ads.
                U.PREMIUM = true;
                MainActivity.removeAds();
                About.removeads();
                Instructions.removeAds();
                return true;
            }
        return false;
    }

    private static void unavailable() {
        // U.L[23] is the "purchase is unavailable or was cancelled" text in the current language.
        Toast.makeText(context, U.L[23], Toast.LENGTH_SHORT).show();
    }
}
