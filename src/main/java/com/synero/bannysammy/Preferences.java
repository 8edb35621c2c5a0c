/*
 * Wraps a private SharedPreferences file named "MyPreferences" in a singleton created on first
 * use, holding one flag that records whether the Facebook-login push was sent. Also declares
 * static DataInfo holders for Facebook and Google player details, invitable friends and
 * installation state.
 */
package com.synero.bannysammy;

import android.content.Context;
import android.content.SharedPreferences;

import com.ee.library.DataInfo1;
import com.ee.library.DataInfo2;
import com.ee.library.DataInfo3;

public class Preferences {
	private SharedPreferences preferences;
	private static Preferences sharedInstance;
	
	/**
	 * Reads AppActivity.getInstance(), so the first getInstance call has to come after the
	 * activity exists.
	 */
	Preferences() {
		preferences = AppActivity.getInstance().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * Created on the first call and reused by every later call.
	 */
	public static Preferences getInstance() {
		if (sharedInstance == null) {
			sharedInstance = new Preferences();
		}
		return sharedInstance;
	}
	
	/**
	 * Returns false until setSendNotifiWhenLoginFacebook has stored a value.
	 */
	public boolean isSendNotifiWhenLoginFacebook() { return preferences.getBoolean("isSendNotifiWhenLoginFacebook", false); }
	public void setSendNotifiWhenLoginFacebook(boolean sent) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isSendNotifiWhenLoginFacebook", sent);
		// apply updates the in-memory value at once and writes to disk asynchronously.
		editor.apply();
	}
	
	
	// Facebook player info
	public static DataInfo1<Integer> FacebookPlayerCount;
	public static DataInfo2<String, Integer> FacebookPlayerId;
	public static DataInfo2<String, String> FacebookPlayerName;
	public static DataInfo2<String, String> FacebookPlayerImageUrl;
	public static DataInfo2<String, String> FacebookPlayerGoogleId;
	public static DataInfo2<Integer, String> FacebookPlayerLastLevel;
	public static DataInfo3<Integer, String, Integer> FacebookPlayerScore;
	
	// Google player info
	public static DataInfo1<Integer> GooglePlayerCount;
	public static DataInfo2<String, Integer> GooglePlayerId;
	public static DataInfo2<String, String> GooglePlayerName;
	public static DataInfo2<String, String> GooglePlayerImageUrl;
	public static DataInfo2<String, String> GooglePlayerFacebookId;
	public static DataInfo3<Integer, String, Integer> GooglePlayerScore;
	
	// Invitable friend
	public static DataInfo1<Integer> InvitableFriendCount;
	public static DataInfo2<String, Integer> InvitableFriendId;
	public static DataInfo2<String, Integer> InvitableFriendName;
	public static DataInfo2<String, Integer> InvitableFriendAvatarUrl;
	
	// Installation saved
	public static DataInfo1<Boolean> InstallationSaved;
}
