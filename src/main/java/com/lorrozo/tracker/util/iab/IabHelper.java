/*
 * A helper starts with construction, which keeps the application context and the key. Then
 * startSetup binds the service and sets mSetupDone from isBillingSupported, and after that
 * launchPurchaseFlow, queryInventoryAsync and consumeAsync call mService. Only one of these
 * operations may be open at a time: flagStartAsync throws while mAsyncInProgress is set. An open
 * purchase stays open until handleActivityResult takes its answer. Inventory queries and consumes
 * run on new threads and post their callbacks to the main looper through mHandler. dispose unbinds
 * the service and resets the setup state.
 */
package com.lorrozo.tracker.util.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * In-app billing through the store's billing service (API version 3). It binds the service,
 * queries what is owned and what the catalogue offers, launches purchases and takes their result
 * back through handleActivityResult. Every purchase's signature is checked with the public key it
 * was given. Failures (no service, a refused purchase, a bad signature) reach the listener as an
 * IabResult; nothing is thrown for them.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Response codes as the billing service returns them; IabResult.isSuccess counts only 0 as
     * success.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Codes for the helper's own failures, kept negative so they stay apart from the service's
     * codes; getResponseDesc turns them into text.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    /**
     * Item type sent on every service call in this class and stored in every Purchase built here.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    /**
     * Billing API version sent on every service call; setup succeeds only if the service supports
     * it for in-app items.
     */
    private static final int API_VERSION = 3;

    /**
     * The application context, so the helper holds no activity; it also supplies the package name
     * sent on each call.
     */
    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper, so callbacks posted from the worker threads run on the main
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until onServiceConnected sets it, and null again after onServiceDisconnected or
     * dispose.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * True only after the service answered OK to isBillingSupported; launchPurchaseFlow and
     * queryInventoryAsync report billing unavailable while it is false.
     */
    private boolean mSetupDone;
    /**
     * Read and written only through the synchronized flagStartAsync and flagEndAsync, so at most
     * one purchase, query or consume is in flight.
     */
    private boolean mAsyncInProgress;
    /**
     * The request code of the open purchase; handleActivityResult ignores results carrying any
     * other code.
     */
    private int mRequestCode;
    /**
     * Non-null only while a purchase is open; handleActivityResult clears it, so each purchase
     * result is delivered once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    /**
     * inventory is null whenever the result is a failure.
     */
    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    /**
     * info is non-null only together with a success result.
     */
    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Thrown when a second asynchronous call starts before the first has finished.
     */
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    /**
     * Binds the store's billing service and checks that it supports in-app items.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        // The connection is kept in a field so dispose can unbind this same object.
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                IabResult result;
                // asInterface gives null for a null binder, and that case is reported as billing
                // unavailable.
                if (mService == null) {
                    result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device.");
                } else {
                    try {
                        int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
                        result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                                ? "Setup successful." : "Error checking for billing v3 support.");
                        // Any code other than OK leaves setup undone, so later purchases and
                        // queries fail with "Billing is not set up."
                        mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
                    }
                }
                // Called directly on the connection callback, not posted through mHandler.
                if (listener != null) {
                    listener.onIabSetupFinished(result);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };

        // An explicit intent to the store's package. A false return or a SecurityException from
        // bindService both report billing unavailable at once.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound;
        try {
            bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (!bound) {
            // Clearing the connection keeps dispose from unbinding a connection that was never
            // bound.
            mServiceConn = null;
            if (listener != null) {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                        "Billing service unavailable on device."));
            }
        }
    }

    /**
     * Unbinds the service. The helper can't be used afterwards.
     */
    public void dispose() {
        // With no bound connection, only the fields are reset, so dispose may follow a failed
        // setup.
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
        mSetupDone = false;
        mPurchaseListener = null;
    }

    /**
     * Asks the store for a buy intent and starts it; the result comes back through
     * handleActivityResult with the same request code.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        IabResult result;
        // Without setup, the listener gets the failure synchronously and no async flag is taken.
        if (!mSetupDone) {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up.");
        } else {
            // Taken before the service call, so a second launch throws while this one is open. The
            // failure paths below release the flag; the success path leaves it for
            // handleActivityResult.
            flagStartAsync("launchPurchaseFlow");
            try {
                Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
                int response = getResponseCodeFromBundle(buyIntentBundle);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    result = new IabResult(response, "Unable to buy item");
                } else {
                    // The buy intent arrives in the BUY_INTENT extra. The request code and
                    // listener are stored before the intent starts, so handleActivityResult can
                    // match the answer.
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    mRequestCode = requestCode;
                    mPurchaseListener = listener;
                    act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    // Returns without calling the listener; the outcome arrives later through
                    // handleActivityResult.
                    return;
                }
            } catch (IntentSender.SendIntentException e) {
                result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
            } catch (RemoteException e) {
                result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
            }
            flagEndAsync();
        }
        // Reached only on failure, so the listener gets the result with no purchase.
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Takes the result of a purchase started by launchPurchaseFlow. Returns false when the request
     * code is not the purchase's, so the activity handles the result itself.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A code that doesn't match, or no open purchase, returns false and leaves the async flag
        // alone. For example, requestCode 42 while a purchase waits on 10001 gives false.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // The listener is taken and cleared, and the flag released, before any parsing. So even a
        // malformed result closes the purchase, and a repeated delivery of the same code returns
        // false.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            int responseCode = getResponseCodeFromBundle(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            // Both the activity result and the bundle's code must be OK. For example, RESULT_OK
            // with code 7 goes to the second branch and reports 7.
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                if (purchaseData == null || dataSignature == null) {
                    result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                } else {
                    try {
                        purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                        // The Purchase is parsed before the signature check so the failure message
                        // can name its SKU.
                        result = verifyPurchase(purchaseData, dataSignature)
                                ? new IabResult(BILLING_RESPONSE_RESULT_OK, "Success")
                                : new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
                    } catch (JSONException e) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(responseCode, "Problem purchasing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        // The purchase is passed on only with a success result; every failure sends null.
        listener.onIabPurchaseFinished(result, result.isSuccess() ? purchase : null);
        return true;
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        // Queries owned purchases only, with no catalogue details.
        queryInventoryAsync(false, null, null, listener);
    }

    /**
     * Finds the verified purchases and, when asked, the catalogue items of the given SKUs, on a
     * background thread; the listener is called on the main thread.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        // The not-set-up failure is posted as well, so the listener is called on the main thread
        // on both paths.
        if (!mSetupDone) {
            deliver(new Runnable() {
                @Override
                public void run() {
                    listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing is not set up."), null);
                }
            });
            return;
        }
        // Taken on the calling thread, so a second operation throws at once in its caller, not
        // later in the worker.
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inventory = new Inventory();
                IabResult result = queryPurchases(inventory);
                // Catalogue details are fetched only after the owned purchases were read
                // successfully, and they go into the same Inventory.
                if (result.isSuccess() && querySkuDetails) {
                    result = querySkuDetails(inventory, moreItemSkus);
                }
                final IabResult finalResult = result;
                // Released on the worker before posting, so the listener may start another
                // operation from its callback.
                flagEndAsync();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // A failed query passes no inventory, even if some purchases had already
                        // been added to it.
                        listener.onQueryInventoryFinished(finalResult, finalResult.isSuccess() ? inventory : null);
                    }
                });
            }
        }).start();
    }

    /**
     * Consumes an owned item on a background thread, so it can be bought again; the listener is
     * called on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        // Shares the one async flag with purchases and queries, so consuming while either is open
        // throws.
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
                            ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                } catch (RemoteException | NullPointerException e) {
                    // Also covers a null mService, for example after dispose, which throws
                    // NullPointerException at the call above.
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                }
                final IabResult finalResult = result;
                flagEndAsync();
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        // The listener gets the purchase back with the result, whether the consume
                        // succeeded or not.
                        listener.onConsumeFinished(purchase, finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Fills the inventory page by page. The first request sends a null token, and each page's
     * INAPP_CONTINUATION_TOKEN is sent with the next request until the token comes back null or
     * empty.
     */
    private IabResult queryPurchases(Inventory inventory) {
        String continueToken = null;
        try {
            do {
                Bundle ownedItems = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = getResponseCodeFromBundle(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    return new IabResult(response, "Error refreshing inventory (querying owned items).");
                }
                ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Purchase data and signatures are paired by index, so both lists must be present
                // and the same length.
                if (purchaseDataList == null || signatureList == null || purchaseDataList.size() != signatureList.size()) {
                    return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                }
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    // One purchase that fails verification fails the whole refresh. Purchases
                    // already added stay in the inventory, but the caller drops the inventory on
                    // failure.
                    if (!verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
                        return new IabResult(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (verifying purchases).");
                    }
                    Purchase purchase = new Purchase(ITEM_TYPE_INAPP, purchaseDataList.get(i), signatureList.get(i));
                    // Keyed by SKU, so a later purchase of the same SKU replaces an earlier one.
                    inventory.mPurchaseMap.put(purchase.getSku(), purchase);
                }
                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            } while (continueToken != null && !continueToken.isEmpty());
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * Fetches the catalogue entries for the given SKUs in one getSkuDetails call; with no SKUs, it
     * succeeds without calling the service.
     */
    private IabResult querySkuDetails(Inventory inventory, List<String> skus) {
        if (skus == null || skus.isEmpty()) {
            return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
        }
        try {
            Bundle querySkus = new Bundle();
            // Copied into an ArrayList, the type that putStringArrayList takes.
            querySkus.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
            Bundle skuDetails = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
            int response = getResponseCodeFromBundle(skuDetails);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                return new IabResult(response, "Error refreshing inventory (querying prices of items).");
            }
            ArrayList<String> details = skuDetails.getStringArrayList("DETAILS_LIST");
            if (details == null) {
                return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getSkuDetails() doesn't contain a details list.");
            }
            for (String json : details) {
                SkuDetails d = new SkuDetails(json);
                // Keyed by the SKU the store returns, so SKUs the store leaves out are simply
                // missing from the map.
                inventory.mSkuMap.put(d.getSku(), d);
            }
        } catch (RemoteException e) {
            return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
        return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
    }

    /**
     * True only when the signature is the store's RSA/SHA1 signature of the data under the public
     * key given to this helper; a key that can't be read verifies nothing.
     */
    boolean verifyPurchase(String signedData, String signature) {
        try {
            // The key is decoded and parsed again on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The signature is checked against the bytes of the JSON string exactly as the store
            // sent it.
            sig.update(signedData.getBytes());
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // Any exception, such as a signature that isn't Base64, is logged and counts as
            // unverified.
            Log.e(TAG, "Purchase signature could not be verified: " + e);
            return false;
        }
    }

    /**
     * Every callback of the background operations reaches the main thread through here.
     */
    private void deliver(Runnable runnable) {
        mHandler.post(runnable);
    }

    /**
     * Synchronized together with flagEndAsync, so two threads can't both pass the check before
     * either sets the flag.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation
                    + ") because another async operation is in progress.");
        }
        mAsyncInProgress = true;
    }

    private synchronized void flagEndAsync() {
        mAsyncInProgress = false;
    }

    /**
     * The response code in a bundle; a missing one means OK, as the store sends it.
     */
    static int getResponseCodeFromBundle(Bundle b) {
        // A null bundle counts the same as a bundle with no code.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        } else if (o instanceof Integer) {
            return (Integer) o;
        } else if (o instanceof Long) {
            // A code sent as a Long is narrowed to int.
            return (int) ((Long) o).longValue();
        }
        // Any other type, such as a String, gives the helper's bad-response code -1002.
        return IABHELPER_BAD_RESPONSE;
    }

    /**
     * IabResult adds these names to its messages. A code not listed here falls to the default:
     * IABHELPER_UNKNOWN_ERROR, for example, gives "Unknown response code -1008".
     */
    static String getResponseDesc(int code) {
        switch (code) {
            case BILLING_RESPONSE_RESULT_OK: return "OK";
            case BILLING_RESPONSE_RESULT_USER_CANCELED: return "User Canceled";
            case BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: return "Billing Unavailable";
            case BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE: return "Item unavailable";
            case BILLING_RESPONSE_RESULT_ERROR: return "Error";
            case BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED: return "Item Already Owned";
            case BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED: return "Item not owned";
            case IABHELPER_REMOTE_EXCEPTION: return "Remote exception during initialization";
            case IABHELPER_BAD_RESPONSE: return "Bad response received";
            case IABHELPER_VERIFICATION_FAILED: return "Purchase signature verification failed";
            case IABHELPER_SEND_INTENT_FAILED: return "Send intent failed";
            case IABHELPER_USER_CANCELLED: return "User cancelled";
            case IABHELPER_UNKNOWN_PURCHASE_RESPONSE: return "Unknown purchase response";
            default: return "Unknown response code " + code;
        }
    }
}
