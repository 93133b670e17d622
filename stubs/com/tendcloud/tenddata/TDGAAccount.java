/*
 * Each setAccount call makes a new object, and every call only logs.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Stand-in for TalkingData's player account: logs each call with its values.
 */
public class TDGAAccount {
	public enum AccountType { ANONYMOUS }

	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		Log.d(TalkingDataGA.TAG, "setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setAccountType(AccountType type) {
		Log.d(TalkingDataGA.TAG, "setAccountType " + accountId + " " + type);
	}

	public void setLevel(int level) {
		Log.d(TalkingDataGA.TAG, "setLevel " + accountId + " " + level);
	}
}
