/*
 * Each test launches the game screen, makes a fresh RSA key pair, and calls startIAB with the
 * base64 public key; the test builds the IABActivity from the intent the game started for a result
 * and checks both the code that activity finishes with and the value that reaches native code
 * through ShadowIABGlue.lastResult. PaidBilling replaces the billing service's replies, passed in
 * with registerBilling before startIAB.
 */
package com.raltenex.android.poodle2;

import static com.raltenex.android.poodle2.PoodleStart.launch;
import static com.raltenex.android.poodle2.PoodleStart.registerBilling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.BillingServiceStandIn;

import org.cocos2dx.cpp.ShadowIABGlue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

/**
 * In-app purchases started by the game, against the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	/**
	 * Parses to sku gem and token token-1; the whole string is what gets signed.
	 */
	private static final String PURCHASE = "{\"productId\":\"gem\",\"purchaseToken\":\"token-1\"}";
	/**
	 * Its public half goes to startIAB, so only signatures made with its private half verify.
	 */
	private final KeyPair key = keyPair();
	/**
	 * A field initializer, so the game is launched anew for each test, as JUnit makes one instance
	 * per test.
	 */
	private final PoodleNativeActivity game = launch().get();
	private Intent iabIntent;

	private static KeyPair keyPair() {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			return generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			// Turns a missing RSA provider into a test failure.
			throw new AssertionError(e);
		}
	}

	/**
	 * Same algorithm as IabHelper.verify; PURCHASE is plain ASCII, so the default charset gives
	 * the same bytes as verify's UTF-8.
	 */
	private static String sign(KeyPair signer, String data) throws GeneralSecurityException {
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(signer.getPrivate());
		signature.update(data.getBytes());
		return Base64.getEncoder().encodeToString(signature.sign());
	}

	/**
	 * The billing stand-in set to paid: it owns one purchase of gem, or sells one, with the given
	 * signature.
	 */
	private static class PaidBilling extends BillingServiceStandIn {
		/**
		 * owned lists PURCHASE in getPurchases; consumed holds the token passed to
		 * consumePurchase, null if nothing was consumed.
		 */
		final boolean owned;
		final String signature;
		String consumed;

		PaidBilling(boolean owned, String signature) {
			this.owned = owned;
			this.signature = signature;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			// Adds to the lists of the base reply instead of building new ones.
			Bundle answer = super.getPurchases(apiVersion, packageName, type, continuationToken);
			if (owned) {
				answer.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(PURCHASE);
				answer.getStringArrayList("INAPP_DATA_SIGNATURE_LIST").add(signature);
			}
			return answer;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle answer = new Bundle();
			// launchPurchaseFlow launches the buy intent only when this code equals
			// BILLING_RESPONSE_RESULT_OK.
			answer.putInt("RESPONSE_CODE", RESULT_OK);
			// The launch of this pending intent is recorded as an intent sender request, read back
			// with getLastIntentSenderRequest.
			answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("com.android.vending.billing.PURCHASE"), 0));
			return answer;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed = purchaseToken;
			return RESULT_OK;
		}
	}

	private IABActivity startIAB() {
		// Cleared so a value left by an earlier call cannot pass the check.
		ShadowIABGlue.lastResult = null;
		game.startIAB("gem", Base64.getEncoder().encodeToString(key.getPublic().getEncoded()));
		// Kept so assertGameGets can hand the activity's result back to the game.
		iabIntent = shadowOf(game).getNextStartedActivityForResult().intent;
		IABActivity iab = Robolectric.buildActivity(IABActivity.class, iabIntent).setup().get();
		// Runs the billing work IabHelper posted to the main looper.
		ShadowLooper.idleMainLooper();
		return iab;
	}

	private void assertGameGets(IABActivity iab, int resultCode, boolean result) {
		assertTrue(iab.isFinishing());
		assertEquals(resultCode, shadowOf(iab).getResultCode());
		// Feeding the result to the game must pass the expected boolean to native code.
		shadowOf(game).receiveResult(iabIntent, resultCode, null);
		assertEquals(result, ShadowIABGlue.lastResult);
	}

	private void assertErrorDialogFinishes(IABActivity iab) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// The activity stays open until the dialog's neutral button is pressed.
		assertFalse(iab.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		ShadowLooper.idleMainLooper();
		assertGameGets(iab, IABActivity.RESULT_IAB_ERROR, false);
	}

	@Test
	public void unpaidPurchaseComesBackCancelled() {
		// No purchases are owned and no buy intent is given.
		registerBilling(new BillingServiceStandIn());
		assertGameGets(startIAB(), Activity.RESULT_CANCELED, false);
	}

	@Test
	public void withoutBillingServiceTheErrorDialogFinishesWithError() {
		// No billing service is registered here.
		assertErrorDialogFinishes(startIAB());
	}

	@Test
	public void ownedSignedPurchaseIsConsumed() throws GeneralSecurityException {
		// Signed with the test key, so the owned purchase verifies and its token must be consumed.
		PaidBilling billing = new PaidBilling(true, sign(key, PURCHASE));
		registerBilling(billing);
		assertGameGets(startIAB(), Activity.RESULT_OK, true);
		assertEquals("token-1", billing.consumed);
	}

	@Test
	public void purchasesWithWrongSignaturesAreRefused() throws GeneralSecurityException {
		// Signed by a second key pair, so verify fails against the test key.
		String forged = sign(keyPair(), PURCHASE);
		PaidBilling owner = new PaidBilling(true, forged);
		registerBilling(owner);
		// The owned purchase fails the inventory query.
		assertErrorDialogFinishes(startIAB());

		// Nothing is owned here, so the flow reaches the buy intent and the forged purchase comes
		// back as the screen's result.
		PaidBilling seller = new PaidBilling(false, forged);
		registerBilling(seller);
		IABActivity iab = startIAB();
		// The request code IABActivity launched with, so handleActivityResult matches it.
		int requestCode = shadowOf(iab).getLastIntentSenderRequest().requestCode;
		shadowOf(iab).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent()
				.putExtra("INAPP_PURCHASE_DATA", PURCHASE).putExtra("INAPP_DATA_SIGNATURE", forged));
		assertErrorDialogFinishes(iab);
		// Neither refused purchase was consumed.
		assertNull(owner.consumed);
		assertNull(seller.consumed);
	}
}
