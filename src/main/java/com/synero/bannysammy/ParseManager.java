/*
 * Keeps the player's game progress in step with the current ParseUser record, and handles gift and
 * referral codes stored as rows of the "GiftCode" class. Upload methods gather item counts, eight
 * gem-box flags and per-level results from native code and write them on the user. Retrieve and
 * sync read those fields back, and sync uploads again whenever the local side is ahead. Game-data
 * results go out through the static ResetGameData, SubmitGameData and RetrieveGameData events,
 * while gift-code results are posted to the GL thread. Save and fetch errors with code 251 lead to
 * a fresh login through handleInvalidSessionToken.
 */
package com.synero.bannysammy;

import android.util.Log;

import com.ee.library.EventInfo0;
import com.ee.library.EventInfo1;
import com.parse.DeleteCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SendCallback;

import java.util.ArrayList;
import java.util.List;

public class ParseManager {
	private static final String Tag = "ParseManager";
	
	/**
	 * Only stages the item's local count under the key; the caller's save is what sends it.
	 */
	private static void __submit_game_data_for_item(ParseUser parseUser, Item item, String key) {
		int value = item.get();
		Log.d(Tag, String.format("submitGameData: %s = %d", key, value));
		parseUser.put(key, value);
	}
	/**
	 * Stages linked account ids, the device id, item counts, gem boxes and level results on the
	 * current user, then saves in the background and reports through SubmitGameData. With no
	 * logged-in user nothing is saved and nothing is dispatched.
	 */
	public static void submitGameData() {
		Log.d(Tag, "submitGameData");
		ParseUser parseUser = ParseUser.getCurrentUser();
		if (parseUser != null) {
			String facebookId = FacebookManager.getCurrentUserId();
			Log.d(Tag, String.format("submitGameData: facebookId = %s", facebookId));
			// An empty id is skipped, so an unlinked account leaves whatever id the user record
			// already holds.
			if (!facebookId.isEmpty()) {
				parseUser.put("facebookId", facebookId);
			}
			String googleId = GooglePlusManager.getCurrentUserId();
			Log.d(Tag, String.format("submitGameData: googleId = %s", googleId));
			if (!googleId.isEmpty()) {
				parseUser.put("googleId", googleId);
			}
			String uniqueDeviceId = AppActivity.getUniqueIdDevice();
			parseUser.put("uniqueDeviceId", uniqueDeviceId);
			__submit_game_data_for_item(parseUser, Item.Life, "life");
			__submit_game_data_for_item(parseUser, Item.Gem, "gem");
			__submit_game_data_for_item(parseUser, Item.Bird, "bird");
			__submit_game_data_for_item(parseUser, Item.Hammer, "hammer");
			// Eight flags stored as 1 for available and 0 otherwise; retrieve and sync read back
			// the same eight indices.
			List<Integer> gemBoxes = new ArrayList<Integer>();
			for (int i = 0; i < 8; i++) {
				gemBoxes.add(ParseManager.isGemBoxAvailable(i) ? 1 : 0);
			}
			parseUser.put("gemBoxes", gemBoxes);
			int lastLevel = GetSetGameDataNative.getLastLevel();
			Log.d(Tag, String.format("submitGameData: lastLevel = %d", lastLevel));
			// Index i holds level i+1, so the list size equals lastLevel; sync reads that size as
			// the cloud's last level.
			List<Integer> levels = new ArrayList<Integer>();
			for (int level = 1; level <= lastLevel; level++) {
				int score = GetSetGameDataNative.getLevelScore(level);
				int bonus = GetSetGameDataNative.getLevelBonus(level);
				Log.d(Tag, String.format("submitGameData: level = %d score = %d bonus = %d", level, score, bonus));
				// Packs score and bonus into one integer: score 37 with bonus 5 becomes 3705.
				// Decoding with /100 and %100 only recovers the bonus when it lies between 0 and
				// 99.
				levels.add(score * 100 + bonus);
			}
			parseUser.put("level", levels);
			parseUser.saveInBackground(new SaveCallback() {
				@Override
				public void done(ParseException error) {
					if (error != null) {
						Log.e(Tag, String.format("submitGameData: error = %s", error.toString()));
						// Code 251 starts a fresh login, and the failure is still dispatched
						// afterwards.
						if (error.getCode() == 251) {
							handleInvalidSessionToken();
						}
						SubmitGameData.dispatch(false);
					}
					else {
						Log.d(Tag, "submitGameData: succeed");
						SubmitGameData.dispatch(true);
					}
				}
			});
		}
	}

	/**
	 * Writes the same ids and item counts as submitGameData, but with an empty level list, and
	 * leaves gemBoxes untouched. With no logged-in user it reports success at once without any
	 * network call.
	 */
	public static void resetGameData() {
		Log.d(Tag, "resetGameData");
		ParseUser parseUser = ParseUser.getCurrentUser();
		if (parseUser != null) {
			String facebookId = FacebookManager.getCurrentUserId();
			Log.d(Tag, String.format("resetGameData: facebookId = %s", facebookId));
			if (!facebookId.isEmpty()) {
				parseUser.put("facebookId", facebookId);
			}
			String googleId = GooglePlusManager.getCurrentUserId();
			Log.d(Tag, String.format("resetGameData: googleId = %s", googleId));
			if (!googleId.isEmpty()) {
				parseUser.put("googleId", googleId);
			}
			String uniqueDeviceId = AppActivity.getUniqueIdDevice();
			parseUser.put("uniqueDeviceId", uniqueDeviceId);
			__submit_game_data_for_item(parseUser, Item.Life, "life");
			__submit_game_data_for_item(parseUser, Item.Gem, "gem");
			__submit_game_data_for_item(parseUser, Item.Bird, "bird");
			__submit_game_data_for_item(parseUser, Item.Hammer, "hammer");
			List<Integer> levels = new ArrayList<Integer>();
			parseUser.put("level", levels);
			parseUser.saveInBackground(new SaveCallback() {
				@Override
				public void done(ParseException error) {
					if (error != null) {
						Log.e(Tag, String.format("resetGameData: error = %s", error.toString()));
						if (error.getCode() == 251) {
							handleInvalidSessionToken();
						}
						ResetGameData.dispatch(false);
					}
					else {
						Log.d(Tag, "resetGameData: succeed");
						ResetGameData.dispatch(true);
					}
				}
			});
		}
		else {
			ResetGameData.dispatch(true);
		}
	}
	
	/**
	 * Overwrites the local item count with the int stored under the key on the fetched object.
	 */
	private static void __retrieve_game_data_for_item(ParseObject parseObject, Item item, String key) {
		int value = parseObject.getInt(key);
		Log.d(Tag, String.format("retrieveGameData: %s = %d", key, value));
		item.set(value);
	}
	/**
	 * Fetches the user from the server and replaces the local items, gem boxes and level results
	 * with the cloud copy. Reports false when no user is logged in or the fetch fails.
	 */
	public static void retrieveGameData() {
		ParseUser parseUser = ParseUser.getCurrentUser();
		if (parseUser != null) {
			parseUser.fetchInBackground(new GetCallback<ParseObject>() {
				@Override
				public void done(ParseObject parseObject, ParseException error) {
					if (error != null) {
						Log.e(Tag, String.format("retrieveGameData: error = %s", error.toString()));
						if (error.getCode() == 251) {
							handleInvalidSessionToken();
						}
						RetrieveGameData.dispatch(false);
					}
					else {
						__retrieve_game_data_for_item(parseObject, Item.Life, "life");
						__retrieve_game_data_for_item(parseObject, Item.Gem, "gem");
						__retrieve_game_data_for_item(parseObject, Item.Bird, "bird");
						__retrieve_game_data_for_item(parseObject, Item.Hammer, "hammer");
						// A field is applied only when present, so a record that never stored gem
						// boxes or levels leaves the local ones as they are.
						if (parseObject.containsKey("gemBoxes")) {
							List<Integer> gemBoxes = parseObject.getList("gemBoxes");
							for (int i = 0; i < 8; i++) {
								ParseManager.setGemBoxAvailability(i, gemBoxes.get(i) == 1);
							}
						}
						if (parseObject.containsKey("level")) {
							List<Integer> levels = parseObject.getList("level");
							for (int i = 0; i < levels.size(); i++) {
								int value = levels.get(i);
								int level = i + 1;
								// Reverses the packing in submitGameData: 3705 gives score 37 and
								// bonus 5.
								int score = value / 100;
								int bonus = value % 100;
								Log.d(Tag, String.format("retrieveGameData: level = %d score = %d bonus = %d", i + 1, score, bonus));
								GetSetGameDataNative.setLevelInfo(level, score, bonus);
							}
						}
						RetrieveGameData.dispatch(true);
					}
				}
			});
		}
		else {
			RetrieveGameData.dispatch(false);
		}
	}
	
	/**
	 * Returns true when the local count exceeds the cloud count, so the caller will upload.
	 * Otherwise the local count takes the cloud value: local 2 with cloud 4 sets local to 4 and
	 * returns false, while local 5 with cloud 3 returns true.
	 */
	private static boolean __sync_game_data_for_item(ParseObject parseObject, Item item, String key) {
		boolean updateNeeded = false;
		int localValue = item.get();
		int cloudValue = parseObject.getInt(key);
		Log.d(Tag, String.format("syncGameData: %s local = %d cloud = %d", key, localValue, cloudValue));
		if (localValue > cloudValue) {
			updateNeeded = true;
		}
		else {
			item.set(cloudValue);
		}
		return updateNeeded;
	}
	/**
	 * Refreshes the current user and then merges. A failed fetch is only logged and dispatches no
	 * event, and with no logged-in user nothing happens.
	 */
	public static void syncGameData() {
		final ParseUser currentUser = ParseUser.getCurrentUser();
		if (currentUser != null) {
			currentUser.fetchInBackground(new GetCallback<ParseObject>() {
				@Override
				public void done(ParseObject parseObject, ParseException e) {
					if (parseObject != null) {
						syncGameDataWithUser(currentUser);
					}
					else {
						Log.e(Tag, String.format("syncGameData: error = %s", e.toString()));
					}
				}
			});
		}
	}
	
	/**
	 * Merges the cloud fields held in currentUser into local state, then calls submitGameData once
	 * if any local value was ahead. A new user has nothing in the cloud yet, so all local data is
	 * uploaded.
	 */
	public static void syncGameDataWithUser(ParseUser currentUser) {
		boolean updateNeeded = false;
		if (currentUser.isNew()) {
			updateNeeded = true;
		}
		else {
			boolean rv = false;

			rv = __sync_game_data_for_item(currentUser, Item.Life, "life");
			// The flag accumulates across items, so a single item that is ahead locally is enough
			// to cause an upload.
			updateNeeded = updateNeeded | rv;

			rv = __sync_game_data_for_item(currentUser, Item.Gem, "gem");
			updateNeeded = updateNeeded | rv;

			rv = __sync_game_data_for_item(currentUser, Item.Bird, "bird");
			updateNeeded = updateNeeded | rv;

			rv = __sync_game_data_for_item(currentUser, Item.Hammer, "hammer");
			updateNeeded = updateNeeded | rv;

			if (currentUser.containsKey("gemBoxes")) {
				List<Integer> gemBoxes = currentUser.getList("gemBoxes");
				for (int i = 0; i < 8; i++) {
					boolean lAvailability = isGemBoxAvailable(i);
					boolean cAvailability = gemBoxes.get(i) == 1;
					// Unavailable wins on both sides. A box available only in the cloud triggers
					// an upload of the local 0, and a box available only locally is switched off
					// locally.
					if (!lAvailability && cAvailability) {
						updateNeeded = true;
					}
					else if (lAvailability && !cAvailability) {
						setGemBoxAvailability(i, false);
					}
				}
			}

			if (currentUser.containsKey("level")) {
				List<Integer> levels = currentUser.getList("level");

				// The cloud list's length is the cloud's last level; more levels on the device
				// means local progress is further and must be uploaded.
				int cloudLastLevel = levels.size();
				int localLastLevel = GetSetGameDataNative.getLastLevel();
				if (cloudLastLevel < localLastLevel) {
					updateNeeded = true;
				}

				for (int i = 0; i < levels.size(); i++) {
					int level = i + 1;
					int localScore = GetSetGameDataNative.getLevelScore(level);
					int localBonus = GetSetGameDataNative.getLevelBonus(level);
					int value = levels.get(i);
					int cloudScore = value / 100;
					int cloudBonus = value % 100;
					// Score and bonus are compared separately. Local 40/2 against cloud 37/5 sets
					// the upload flag because 40 > 37, and stores 40/5 locally because 5 > 2.
					if (localScore > cloudScore || localBonus > cloudBonus) {
						updateNeeded = true;
					}
					if (cloudScore > localScore || cloudBonus > localBonus) {
						GetSetGameDataNative.setLevelInfo(level, Math.max(localScore, cloudScore), Math.max(localBonus, cloudBonus));
					}
				}
			}
		}
		if (updateNeeded) {
			submitGameData();
		}
	}

	/**
	 * Deletes the current user record, logs out of Parse and starts a Facebook login with the same
	 * isUseCurrentData choice. A failed delete is reported through FacebookManager.onLinkFailed.
	 */
	public static void handleLoginFacebookLaterAtNewDevice(final boolean isUseCurrentData) {
		// Delete user current on new device
		final ParseUser currentUser = ParseUser.getCurrentUser();
		currentUser.deleteInBackground(new DeleteCallback() {
			@Override
			public void done(ParseException e) {
				if (e == null) {
					ParseUser.logOut();
					FacebookManager.logIn(isUseCurrentData);
				} else {
					FacebookManager.onLinkFailed();
				}
			}
		});
	}
	/**
	 * Deletes the current Parse user, then logs in with the Google id as both username and
	 * password. On success it links Facebook, then uploads local data or downloads cloud data
	 * according to isUseCurrentData. On failure it starts a Facebook login and signs out of
	 * Google, and nothing happens without a current user.
	 */
	public static void handleLoginGoogleLaterAtNewDevice(final boolean isUseCurrentData) {
		final ParseUser currentUser = ParseUser.getCurrentUser();
		if (currentUser != null) {
			currentUser.deleteInBackground(new DeleteCallback() {
				@Override
				public void done(ParseException error) {
					if (error == null) {
						ParseUser.logOut();
						// The id comes from GooglePlusManager, not from the Parse user that was
						// just deleted.
						final String googleId = GooglePlusManager.getCurrentUserId();
						Log.d(Tag, String.format("handleLoginGoogle: delete current user succeed googleId = %s", googleId));
						ParseUser.logInInBackground(googleId, googleId, new LogInCallback() {
							@Override
							public void done(ParseUser parseUser, ParseException error) {
								if (parseUser != null) {
									Log.d(Tag, "HandleLoginGoogle: parse user login succeed");
									FacebookManager.linkFacebookUserWithCurrentUser();
									if (isUseCurrentData) {
										ParseManager.submitGameData();
									}
									else {
										ParseManager.retrieveGameData();
									}
								} else {
									FacebookManager.logIn();
									GooglePlusManager.SignInFailed.dispatch();
									GooglePlusManager.signOut();
								}
							}
						});
					}
					else {
						GooglePlusManager.SignInFailed.dispatch();
						GooglePlusManager.signOut();
					}
				}
			});
		}
	}

	/**
	 * Logs in again with the cached user's username as both username and password, ignoring the
	 * result. With no cached user it signs out of Facebook and Google instead.
	 */
	public static void handleInvalidSessionToken() {
		ParseUser currentUser = ParseUser.getCurrentUser();
		if (currentUser != null) {
			ParseUser.logInInBackground(currentUser.getUsername(), currentUser.getUsername(), new LogInCallback() {
				@Override
				public void done(ParseUser parseUser, ParseException e) {
				}
			});
		}
		else {
			FacebookManager.logOut();
			GooglePlusManager.signOut();
		}
	}

	/**
	 * Native gem-box flags, indexed 0 to 7 by the loops above.
	 */
	private static native boolean isGemBoxAvailable(int boxIndex);
	private static native void setGemBoxAvailability(int boxIndex, boolean available);
	public static native void showDialogChooseAccountEvent(boolean isFacebook);

	/**
	 * Each event receives true or false when its operation ends; reset and retrieve can also
	 * dispatch at once when no user is logged in.
	 */
	public static EventInfo1<Boolean> ResetGameData;
	public static EventInfo1<Boolean> SubmitGameData;
	public static EventInfo1<Boolean> RetrieveGameData;

	/**
	 * Success carries "code/reward/type/expDate", or an empty string for an unknown code; failure
	 * covers every other query error.
	 */
	public static EventInfo1<String> GetGiftCodeSuccess;
	public static EventInfo0 GetGiftCodeFailed;
	/**
	 * Looks up the first GiftCode row whose Code matches and hands the result to the GL thread.
	 */
	public static void findGiftcode(final String code) {
		Log.d(Tag, String.format("findGiftCode: %s", code));

		ParseQuery<ParseObject> query = ParseQuery.getQuery("GiftCode");
		query.whereEqualTo("Code", code);
		query.getFirstInBackground( new GetCallback<ParseObject>() {
			@Override
			public void done(final ParseObject object, ParseException error) {
				if ( error == null ) {
					Log.d(Tag, String.format("findGiftCode: obj = %s", object.getString("Code")));
					// Missing fields fall back to defaults, so a row holding only Type 2 yields
					// "null/G/2/1-1-1"; an empty ExpDate also falls back.
					String ret = "";
					if (object != null) {
						String reward = "G";
						String giftCode = "null";
						String expiredDay = "1-1-1";
						if (object.getString("Reward") != null) {
							reward = object.getString("Reward");
						}
						int type = object.getInt("Type");
						if (object.getString("Code") != null) {
							giftCode = object.getString("Code");
						}
						if (object.getString("ExpDate") != null
								&& object.getString("ExpDate").compareTo("") != 0) {
							expiredDay = object.getString("ExpDate");
						}
						ret = giftCode + "/" + reward + "/" + type + "/" + expiredDay;
					}
					final String strGiftCode = ret;
					// Dispatch is posted to the GL thread rather than run inside the Parse
					// callback.
					AppActivity.getInstance().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							GetGiftCodeSuccess.dispatch(strGiftCode);
						}
					});
				}
				else {
					Log.e(Tag, String.format("findGiftCode: failed error = %s", error.toString()));
					// Not-found is reported as success with an empty string, so callers can tell
					// an unknown code from a failed query.
					if (error.getCode() == ParseException.OBJECT_NOT_FOUND) {
						AppActivity.getInstance().runOnGLThread(new Runnable() {
							@Override
							public void run() {
								GetGiftCodeSuccess.dispatch("");
							}
						});
					}
					else {
						AppActivity.getInstance().runOnGLThread(new Runnable() {
							@Override
							public void run() {
								GetGiftCodeFailed.dispatch();
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Creates a GiftCode row with NumUserAccept 0 only when the query reports that none exists. An
	 * existing row or any other error leaves the cloud untouched, and a successful save stores the
	 * code through setGiftCodeRefer.
	 */
	public static void saveGiftCode(final String code, final String reward, final String expDate, final int type) {
		Log.d(Tag, "saveGiftCode");

		ParseQuery<ParseObject> query = ParseQuery.getQuery("GiftCode");
		query.whereEqualTo("Code", code);
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(final ParseObject object, ParseException error) {
				if (error != null) {
					if (error.getCode() == ParseException.OBJECT_NOT_FOUND) {
						final ParseObject newObject = new ParseObject("GiftCode");
						newObject.put("Code", code);
						newObject.put("Reward", reward);
						newObject.put("ExpDate", expDate);
						newObject.put("Type", type);
						newObject.put("NumUserAccept", 0);
						// saveEventually queues the save, so this callback may run much later if
						// the device is offline.
						newObject.saveEventually(new SaveCallback() {
							@Override
							public void done(ParseException e) {
								if (e == null) {
									GetSetGameDataNative.setGiftCodeRefer(code);
								}
								else {
									Log.e(Tag, String.format("saveGiftCode: error = %s", e.toString()));
								}
							}
						});
					}
				}
			}
		});
	}

	/**
	 * Reads NumUserAccept from the matching row and writes back that value plus one; a missing row
	 * is only logged.
	 */
	public static void increaseNumUserAcceptReferCode(String code) {
		Log.d(Tag, String.format("increaseNumUserAcceptReferCode: code = %s", code));
		ParseQuery<ParseObject> query = ParseQuery.getQuery("GiftCode");
		query.whereEqualTo("Code", code);
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(final ParseObject object, ParseException error) {
				if (object != null) {
					int oldVar = object.getInt("NumUserAccept");
					Log.d(Tag, String.format("increaseNumUserAcceptReferCode: oldVar = %d", oldVar));

					object.put("NumUserAccept", oldVar + 1);
					object.saveEventually(new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e == null) {
								Log.d(Tag, "increaseNumUserAcceptReferCode: succeed");
							}
							else {
								Log.d(Tag, String.format("increaseNumUserAcceptReferCode: failed error = %s", e.toString()));
							}
						}
					});
				}
				else {
					Log.d(Tag, String.format("increaseNumUserAcceptReferCode: failed error = %s", error));
				}
			}
		});
	}

	/**
	 * Sets NumUserAccept on the matching row back to 0; nothing is created when no row matches.
	 */
	public static void resetAcceptReferCode(String code) {
		Log.d(Tag, String.format("resetAcceptReferCode: code = %s", code));
		ParseQuery<ParseObject> query = ParseQuery.getQuery("GiftCode");
		query.whereEqualTo("Code", code);
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(final ParseObject object, ParseException error) {
				if (object != null) {
					object.put("NumUserAccept", 0);
					object.saveEventually(new SaveCallback() {
						@Override
						public void done(ParseException e) {
							if (e == null) {
								Log.d(Tag, "resetAcceptReferCode: succeed");
							}
							else {
								Log.e(Tag, String.format("resetAcceptReferCode: failed error = %s", e.toString()));
							}
						}
					});
				}
				else {
					if (error != null) {
						Log.e(Tag, String.format("resetAcceptReferCode: failed error = %s", error.toString()));
					}
				}
			}
		});
	}

	/**
	 * Reports the row's NumUserAccept to native code on the GL thread and clears it to 0 in the
	 * cloud when it is positive. A later check then only sees accepts added afterwards, and a
	 * missing row or failed query reports 0.
	 */
	public static void checkAcceptReferCode(String code) {
		Log.d(Tag, String.format("checkAcceptReferCode: code = %s", code));
		ParseQuery<ParseObject> query = ParseQuery.getQuery("GiftCode");
		query.whereEqualTo("Code", code);
		query.getFirstInBackground(new GetCallback<ParseObject>() {
			@Override
			public void done(final ParseObject object, ParseException error) {
				if (object != null) {
					final int numUserAccept = object.getInt("NumUserAccept");
					if (numUserAccept > 0) {
						object.put("NumUserAccept", 0);
						object.saveEventually();
					}
					AppActivity.getInstance().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							GetSetGameDataNative.checkRewardAfterReferCallback(numUserAccept);
						}
					});
				}
				else {
					AppActivity.getInstance().runOnGLThread(new Runnable() {
						@Override
						public void run() {
							GetSetGameDataNative.checkRewardAfterReferCallback(0);
						}
					});
				}
			}
		});
	}

	/**
	 * Pushes a message to each installation whose uniqueDeviceId is in recipients, and an empty
	 * list only logs. On success it records in Preferences that the notification was sent.
	 */
	public static void sendNotification(ArrayList<String> recipients) {
		if (recipients.isEmpty()) {
			Log.d(Tag, "sendNotification: recipients is empty");
		}
		else {
			ParseQuery<ParseInstallation> pushQuery = ParseInstallation.getQuery();
			pushQuery.whereContainedIn("uniqueDeviceId", recipients);
			ParsePush push = new ParsePush();
			push.setQuery(pushQuery);
			push.setMessage(FacebookManager.getCurrentUserName() + " loggedin facebook on Banny Sammy.");
			push.sendInBackground(new SendCallback() {
				@Override
				public void done(ParseException e) {
					if (e == null) {
						Preferences.getInstance().setSendNotifiWhenLoginFacebook(true);
						Log.d(Tag, "sendNotification: succeed");
					} else {
						Log.e(Tag, String.format("sendNotification: error = %s", e.toString()));
					}
				}
			});
		}
	}
}
