/*
 * Static JNI bridge into native game state: it reads level progress, per-level score and bonus,
 * and remaining life time, and passes Facebook, referral, gift-code and ask-for-life results back
 * to native code.
 */
package com.synero.bannysammy;

public class GetSetGameDataNative
{
	public static native int getLastLevel();

	public static native int getLevelScore(int level);

	public static native void setRequestHelpUnLockGate(int gate,String friendId);

	public static native void setNumAcceptHelpUnLockGate(int num);

	public static native void FacebookRequestCompleteCallbackNative(String s);

	public static native void setGiftCodeRefer(String code);

	public static native String getFriendsListPassLevel();

	public static native void checkRewardAfterReferCallback(int reward);

	public static native void setAskForLifeCount(String Id);

	public static native void increaseNumGaveLifeOfFriend(String FriendId);

	public static native int getLevelBonus(int level);

	public static native int getRemainLifeFullTime();

	/**
	 * Pushes one level's high score and bonus into native state.
	 */
	public static native void setLevelInfo(int level, int highScore, int bonus);
}
