package com.example.android.trivialdrivesample.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Google Play billing: setup succeeds, the inventory is empty, and a purchase flow
 * ends unpaid (a failure result). Only a test's own call to payForTest makes purchases paid.
 */
public class IabHelper {
    static final String TAG = "IabHelper";
    private static boolean paid = false;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public static void payForTest(boolean paidPurchases) {
        paid = paidPurchases;
    }

    public IabHelper(Context context, String base64PublicKey) {
        Log.d(TAG, "created for " + context.getPackageName());
    }

    public void enableDebugLogging(boolean enable) {
        Log.d(TAG, "debug logging " + enable);
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory());
    }

    /**
     * Unlike Google's sample IabHelper, which opens Play's purchase screen and reports through
     * handleActivityResult, this stub answers at once: success only after payForTest(true),
     * otherwise -1005 with no purchase.
     */
    public void launchPurchaseFlow(Context context, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        Log.d(TAG, "purchase " + sku + " for request " + requestCode);
        if (paid) {
            listener.onIabPurchaseFinished(new IabResult(0, "Success"), new Purchase(sku));
        } else {
            listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        Log.d(TAG, "consumed " + purchase);
        listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of " + purchase));
    }

    /**
     * Always false here, where the sample returns true for its own purchase request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // purchase flows end at once here, so no result is awaited
        return false;
    }

    public void dispose() {
        Log.d(TAG, "disposed");
    }
}
