package com.raltenex.android.poodle2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.raltenex.android.poodle2.util.IabHelper;
import com.raltenex.android.poodle2.util.IabResult;
import com.raltenex.android.poodle2.util.Inventory;
import com.raltenex.android.poodle2.util.Purchase;

public class IABActivity extends Activity {
	public static final int RESULT_IAB_ERROR = 2;

    // (arbitrary) request code for the purchase flow
    private static final int REQ_CODE_IAB = 2000;

    // product to activate IAB
    private String sku;

    private String publicKey;

    // The helper object
    private IabHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // Start to setup the IAB activity.
        sku = getIntent().getStringExtra(PoodleNativeActivity.NAME_SKU);
        publicKey = getIntent().getStringExtra(PoodleNativeActivity.NAME_IAB_PUBLIC_KEY);

        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(this, publicKey);

        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(false);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {

                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                // Have we been disposed of in the meantime? If so, quit.
                if (mHelper == null) {
                    complain("Helper disposed after setup");
                    return;
                }

                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
	}

    // Called when the inventory query is finished
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) {
                complain("Helper disposed after query");
                return;
            }

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Purchase existingPurchase = inventory.getPurchase(sku);
            // Is there an unconsumed purchase of this product?
            if (existingPurchase != null) {

                if (true == verifyDeveloperPayload(existingPurchase)) {
                    mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
                }
                else {
                    complain("Error before consume. Authenticity verification failed.");
                    return;
                }

            } else {
                startIAB();
            }
        }
    };

    public void startIAB() {

        String payload = "";

        mHelper.launchPurchaseFlow(this, sku, REQ_CODE_IAB, mPurchaseFinishedListener, payload);

    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) {
                complain("Helper disposed after comsume");
                return;
            }

            if (result.isSuccess()) {
                finishIAB(Activity.RESULT_OK);
            }
            else {
                complain("Error while consuming: " + result);
            }

        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) {
                complain("Helper disposed after purchase");
                return;
            }

            if (result.isFailure()) {
                if (result.getResponse() == IabHelper.IABHELPER_USER_CANCELLED) {
                    finishIAB(Activity.RESULT_CANCELED);
                } else {
                    complain("Error purchasing: " + result);
                }

                return;
            }

            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }


            // IAB process should consume the purchase before buying next.
            mHelper.consumeAsync(purchase, mConsumeFinishedListener);

        }
    };

    private void finishIAB(int result) {
        // switch back to PoodleNativeActivity
        setResult(result);
        finish();
        overridePendingTransition(0, 0);
    }

    // Show the error; the activity finishes once it is dismissed.
    private void complain(String message) {
        alert("Error: " + message);

    }

    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // alert and finish activity .
                finishIAB(RESULT_IAB_ERROR);
            }
        });
        bld.create().show();
    }

    /** Verifies the developer payload of a purchase. */
    boolean verifyDeveloperPayload(Purchase p) {
        /*
         * TODO: verify that the developer payload of the purchase is correct.
         * It will be the same one that you sent when initiating the
         * purchase.
         *
         * WARNING: Locally generating a random string when starting a
         * purchase and verifying it here might seem like a good
         * approach,
         * but this will fail in the case where the user purchases an
         * item
         * on one device and then uses your app on a different
         * device,
         * because on the other device you will not have access to the
         * random string you originally generated.
         *
         * So a good developer payload has these characteristics:
         *
         * 1. If two different users purchase an item, the
         * payload is different between them,
         * so that one user's purchase can't be
         * replayed to another user.
         *
         * 2. The payload must be such that you can verify it
         * even when
         * the app wasn't the one who initiated the purchase flow
         * (so
         * that items purchased by the user on one device work on
         * other
         * devices owned by the user).
         *
         * Using your own server to store and verify developer
         * payloads
         * across app installations is recommended.
         */

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // very important:
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Escape from screen animation.
        overridePendingTransition(0, 0);
    }
}
