/*
 * Wraps the Play Store billing service for in-app items: startSetup binds to it and stores the
 * interface in service when the connection arrives, and queryInventoryAsync, consumeAsync and
 * launchPurchaseFlow all call through that field, so they need a finished setup and a connection
 * that has not dropped. Inventory and consume work is posted to mainHandler and reported through
 * listeners. A purchase spans two calls: launchPurchaseFlow stores the request code and listener,
 * and handleActivityResult, fed the activity's result, reads them back once. verify checks each
 * purchase before it is reported, and dispose unbinds.
 */
package com.raltenex.android.poodle2.util;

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

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the Play Store's in-app billing service (API version 3), which it binds to. Purchases
 * whose signature does not verify against the public key are refused. Every listener is called on
 * the main thread.
 */
public class IabHelper {
	/**
	 * The only code IabResult.isSuccess accepts; every other response, the helper's own codes
	 * included, counts as failure.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * The billing service's USER_CANCELED response; a purchase screen that comes back
	 * RESULT_CANCELED reports it too.
	 */
	public static final int IABHELPER_USER_CANCELLED = 1;
	/**
	 * Reported by unavailable() when binding fails or the binder yields no billing interface.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * Used when a service call throws RemoteException, or when the buy intent cannot be sent.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	/**
	 * Used for purchase data that is not valid JSON, and for a purchase result that is neither
	 * RESULT_OK with data nor RESULT_CANCELED.
	 */
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	/**
	 * Used when verify returns false for any purchase, owned or just bought.
	 */
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;

	private static final String TAG = "IabHelper";
	/**
	 * Passed as the API version to every call on the service.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";
	/**
	 * Keys of the service's reply bundles and of the purchase result intent; the two list keys
	 * must stay paired by index.
	 */
	private static final String RESPONSE_CODE = "RESPONSE_CODE";
	private static final String BUY_INTENT = "BUY_INTENT";
	private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";
	private static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	private static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	private final Context context;
	private final String publicKey;
	/**
	 * Bound to the main looper, so posted work runs on the main thread after the calling method
	 * has returned.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean debugLogging;
	/**
	 * Set in onServiceConnected, cleared on disconnect and by dispose; every service call goes
	 * through it.
	 */
	private IInAppBillingService service;
	/**
	 * Kept so dispose can unbind; null when binding failed or after dispose, which makes a second
	 * dispose do nothing.
	 */
	private ServiceConnection connection;
	/**
	 * The pending purchase; handleActivityResult compares its request code and clears the listener
	 * so each result is reported once.
	 */
	private int purchaseRequestCode;
	private OnIabPurchaseFinishedListener purchaseListener;

	public IabHelper(Context context, String publicKey) {
		// The application context keeps the helper and its binding from holding on to a caller's
		// Activity.
		this.context = context.getApplicationContext();
		this.publicKey = publicKey;
	}

	public void enableDebugLogging(boolean enable) {
		debugLogging = enable;
	}

	private void logDebug(String message) {
		if (debugLogging) {
			Log.d(TAG, message);
		}
	}

	/**
	 * Binds to the billing service and checks that it supports in-app items.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// The setup result is only delivered from here, once the system connects the service.
		connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = IInAppBillingService.Stub.asInterface(binder);
				// A null interface is reported as billing unavailable and leaves service null.
				if (service == null) {
					listener.onIabSetupFinished(unavailable());
					return;
				}
				IabResult result;
				try {
					// The support check's response becomes the result code, so setup succeeds only
					// when it equals BILLING_RESPONSE_RESULT_OK.
					result = new IabResult(service.isBillingSupported(API_VERSION, context.getPackageName(),
							ITEM_TYPE_INAPP), "Checking for in-app billing support");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception: " + e);
				}
				logDebug("Setup: " + result);
				listener.onIabSetupFinished(result);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, later calls find no service until setup runs again.
				service = null;
			}
		};
		Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		intent.setPackage("com.android.vending");
		// When binding is refused the connection is dropped so dispose will not unbind it, and the
		// listener is posted rather than called, so it still runs after startSetup returns, as on
		// the connected path.
		if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
			connection = null;
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onIabSetupFinished(unavailable());
				}
			});
		}
	}

	private static IabResult unavailable() {
		return new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable");
	}

	/**
	 * Lists the owned in-app purchases; one that fails verification fails the whole query.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		// Runs queryPurchases on the main thread; the service call blocks that thread while it
		// runs.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener gets this inventory even on failure; it may hold purchases added
				// before the failing one.
				Inventory inventory = new Inventory();
				IabResult result;
				try {
					result = queryPurchases(inventory);
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception: " + e);
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data: " + e);
				}
				logDebug("Inventory: " + result);
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	private IabResult queryPurchases(Inventory inventory) throws RemoteException, JSONException {
		// A single call with a null continuation token, so only the first reply's lists are read.
		Bundle owned = service.getPurchases(API_VERSION, context.getPackageName(), ITEM_TYPE_INAPP, null);
		int response = owned.getInt(RESPONSE_CODE);
		// A service error passes through unchanged as the result code.
		if (response != BILLING_RESPONSE_RESULT_OK) {
			return new IabResult(response, "Error refreshing inventory");
		}
		ArrayList<String> data = owned.getStringArrayList(INAPP_PURCHASE_DATA_LIST);
		ArrayList<String> signatures = owned.getStringArrayList(INAPP_DATA_SIGNATURE_LIST);
		// The two lists are read by the same index: signatures.get(i) must belong to data.get(i).
		for (int i = 0; i < data.size(); i++) {
			// The first bad signature ends the query; with data [a, b] where only b fails, a is
			// already in the inventory and the result is IABHELPER_VERIFICATION_FAILED.
			if (!verify(data.get(i), signatures.get(i))) {
				return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
			}
			// A parse failure throws JSONException, which queryInventoryAsync turns into
			// IABHELPER_BAD_RESPONSE.
			inventory.addPurchase(new Purchase(data.get(i)));
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful");
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					// The purchase is consumed by its token; the service's response becomes the
					// result code.
					result = new IabResult(service.consumePurchase(API_VERSION, context.getPackageName(),
							purchase.getToken()), "Consuming " + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception: " + e);
				}
				logDebug("Consume: " + result);
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/**
	 * Asks for a buy intent and launches it for a result, which handleActivityResult reads.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String payload) {
		IabResult result;
		try {
			// The payload goes to the service along with the sku.
			Bundle buy = service.getBuyIntent(API_VERSION, context.getPackageName(), sku, ITEM_TYPE_INAPP, payload);
			int response = buy.getInt(RESPONSE_CODE);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent buyIntent = buy.getParcelable(BUY_INTENT);
				// Stored before the launch so that handleActivityResult can match the result
				// coming back.
				purchaseRequestCode = requestCode;
				purchaseListener = listener;
				// A blank fill-in intent and zero flag values leave the buy intent as the service
				// built it.
				activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			// A refused buy intent is reported at once with a null purchase, and no request code
			// or listener is stored.
			result = new IabResult(response, "Unable to buy item");
		} catch (RemoteException | IntentSender.SendIntentException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to launch the purchase: " + e);
		}
		logDebug("Purchase: " + result);
		listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Reads the purchase from the buy intent's result. Returns false for another request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false both for other request codes and when no purchase is pending, so the
		// caller can handle the result itself.
		if (requestCode != purchaseRequestCode || purchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = purchaseListener;
		// Cleared before reporting, so a second result with the same request code returns false.
		purchaseListener = null;
		Purchase purchase = null;
		IabResult result;
		// A closed purchase screen is reported as IABHELPER_USER_CANCELLED.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User cancelled");
		} else if (resultCode != Activity.RESULT_OK || data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Unknown purchase result " + resultCode);
		} else if (!verify(data.getStringExtra(INAPP_PURCHASE_DATA), data.getStringExtra(INAPP_DATA_SIGNATURE))) {
			result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed");
		} else {
			try {
				// Parsed only after the signature checks out, so an unverified purchase never
				// reaches the listener.
				purchase = new Purchase(data.getStringExtra(INAPP_PURCHASE_DATA));
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase successful");
			} catch (JSONException e) {
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Bad purchase data: " + e);
			}
		}
		logDebug("Purchase: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	/**
	 * True when the signature is an RSA signature of the purchase data by the public key's owner.
	 */
	private boolean verify(String purchaseData, String signature) {
		// A missing value is refused without trying the key.
		if (purchaseData == null || signature == null) {
			return false;
		}
		try {
			Signature verifier = Signature.getInstance("SHA1withRSA");
			// The public key is a base64 X.509 encoding, decoded again on each call.
			verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))));
			// The UTF-8 bytes of the data string are what was signed.
			verifier.update(purchaseData.getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			return false;
		}
	}

	/**
	 * May be called more than once; only a live binding is unbound.
	 */
	public void dispose() {
		if (connection != null) {
			context.unbindService(connection);
			connection = null;
		}
		service = null;
	}
}
