/*
 * Links Google+ sign-in, made through the GameHelper's GoogleApiClient, to a Parse user, and
 * caches data about visible Google+ friends. signIn sets shouldResolve and starts sign-in.
 * onConnectionFailed opens a single resolution screen, and onActivityResult reconnects after it.
 * onConnected then matches the person id against the Parse user, which leads to a login, a sign-up
 * or an account rewrite, and the result is reported through the static events. onResult turns the
 * visible-people list into Preferences entries by querying Parse users with matching googleIds.
 * initialize must run first, and the event fields must hold instances before any callback fires.
 */
package com.synero.bannysammy;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ee.library.EventInfo0;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.google.games.basegameutils.BaseGameActivity;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;
import com.parse.SignUpCallback;

import java.util.ArrayList;
import java.util.List;

public class GooglePlusManager implements GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks, ResultCallback<People.LoadPeopleResult>
{
	/**
	 * Argument-less events, dispatched on sign-out, on success, and on every failure path.
	 */
	public static EventInfo0 SignOut;
	public static EventInfo0 SignInSuccessful;
	public static EventInfo0 SignInFailed;

	private static final String Tag = "GooglePlusManager";

	/**
	 * Request code for the share dialog; onActivityResult ignores it.
	 */
	private static final int RC_SHARE_G_PLUS = 8891;

	/**
	 * onActivityResult reacts only to this request code, the one used for the sign-in resolution
	 * screen.
	 */
	private static final int RC_SIGN_IN_G_PLUS = 0;

	private static GooglePlusManager sharedInstance = null;

	public static BaseGameActivity shareActivity = null;

	/**
	 * True while a resolution screen is open, so a second failure does not launch another one.
	 */
	public static boolean isResolving = false;

	/**
	 * Set only when the user asks to sign in, and cleared on connect or when the resolution is
	 * cancelled, so failures of automatic connection attempts do not open dialogs.
	 */
	public static boolean shouldResolve = false;

	/**
	 * Replaces the activity on every call but creates the listener instance only once, so the
	 * callbacks registered with sharedInstance keep reaching the same object.
	 */
	public static void initialize(BaseGameActivity activity)
	{
		shareActivity = activity;
		if (sharedInstance == null)
		{
			Log.d(Tag, "initialize");
			sharedInstance = new GooglePlusManager();
		}
	}

	public static GooglePlusManager getInstance()
	{
		return sharedInstance;
	}

	public static void signIn()
	{
		// Does nothing before initialize or when the helper has no client.
		if (shareActivity != null && shareActivity.getGameHelper().getApiClient() != null)
		{
			if (!shareActivity.getGameHelper().getApiClient().isConnected())
			{
				shareActivity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Log.d(Tag, "signIn google: start signing in.");
						// Set before sign-in starts, so a failed connection is resolved rather
						// than reported straight away.
						shouldResolve = true;
						shareActivity.getGameHelper().beginUserInitiatedSignIn();
					}
				});
			}
			else
			{

				Log.d(Tag, "signIn google: already signed in.");
			}
		}
	}

	public static void signOut()
	{
		Log.d(Tag, "signOut");
		if (shareActivity != null && shareActivity.getGameHelper().getApiClient() != null)
		{
			if (shareActivity.getGameHelper().getApiClient().isConnected())
			{
				// Must run while still connected, so the account is cleared before the disconnect
				// and the next sign-in asks for an account again.
				Plus.AccountApi.clearDefaultAccount(shareActivity.getGameHelper().getApiClient());
				shareActivity.getGameHelper().getApiClient().disconnect();

				// Dispatched only if the client was connected.
				SignOut.dispatch();
			}

		}
	}

	public static String getCurrentUserId()
	{
		String id = "";
		if (isSignedIn())
		{
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(shareActivity
					.getGameHelper().getApiClient());
			if (currentPerson != null)
			{
				id = currentPerson.getId();
			}
		}
		return id;
	}

	public static boolean isSignedIn()
	{
		boolean ret = false;

		// Unlike signIn, this reads shareActivity without a null check, so it requires initialize
		// to have run.
		if (shareActivity.getGameHelper().getApiClient() != null)
		{
			ret = shareActivity.getGameHelper().getApiClient().isConnected();
		}

		Log.d(Tag, "isSignedIn=" + ret);
		return ret;
	}

	public static String getCurrentUsername()
	{
		if (isSignedIn())
		{
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(shareActivity
					.getGameHelper().getApiClient());

			if (currentPerson != null)
			{
				return currentPerson.getDisplayName();
			}
		}
		return "";
	}

	public static String getCurrentUserImageUrl()
	{
		if (isSignedIn())
		{
			Person currentPerson = Plus.PeopleApi.getCurrentPerson(shareActivity
					.getGameHelper().getApiClient());

			if (currentPerson != null)
			{
				return currentPerson.getImage().getUrl();
			}
		}
		return "";
	}

	/**
	 * Opens the Google+ share dialog with the message and a call-to-action link, or shows a toast
	 * when the client is not connected.
	 */
	public static void post(final String message)
	{
		Log.d(Tag, "post");

		AppActivity.getInstance().runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				if (!shareActivity.getGameHelper().getApiClient().isConnected())
				{
					Toast.makeText(AppActivity.getInstance(), "not sign in g+",
							Toast.LENGTH_LONG).show();
				}
				else
				{
					PlusShare.Builder builder = new PlusShare.Builder(
							AppActivity.getInstance());

					builder.addCallToAction(
							"Download",
							Uri.parse("https://itunes.apple.com/vn/app/roll-and-eat/id1069286812"),
							"id1069286812");

					builder.setContentUrl(Uri
							.parse("https://itunes.apple.com/vn/app/roll-and-eat/id1069286812"));

					builder.setContentDeepLinkId("id1069286812");
					builder.setText(message);

					AppActivity.getInstance().startActivityForResult(builder.getIntent(),
							RC_SHARE_G_PLUS);
				}
			}
		});
	}

	@Override
	public void onConnected(Bundle connectionHint)
	{
		

		Log.d(Tag, "onConnected");

		Person curPerson = Plus.PeopleApi.getCurrentPerson(shareActivity
				.getGameHelper().getApiClient());
		// Having no current person counts as a failure, and onSignInFailed also disconnects.
		if (curPerson == null)
		{
			onSignInFailed();
			return;
		}
		
		// The connection is up, so further failures stop resolving. The friend list is requested
		// now, whatever the Parse outcome turns out to be.
		shouldResolve = false;
		Plus.PeopleApi
				.loadVisible(shareActivity.getGameHelper().getApiClient(), null)
				.setResultCallback(sharedInstance);

		ParseUser currentUser = ParseUser.getCurrentUser();
		if (currentUser != null)
		{
			Log.d(Tag, "onConnected: current user username :" + currentUser.getUsername());
			Log.d(Tag, "onConnected: current person username :" + curPerson.getId());
			// A different Parse username means the logged-in Parse user is not yet tied to this
			// Google+ id.
			if (currentUser.getUsername().compareTo(curPerson.getId()) != 0)
			{	
				
				ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
				query.whereEqualTo("username", curPerson.getId());
				query.getFirstInBackground(new GetCallback<ParseObject>()
				{
					@Override
					public void done(final ParseObject object, ParseException e)
					{
						
						// Another Parse user already owns this Google+ id, so the choose-account
						// dialog is shown on the GL thread.
						if (object != null)
						{
							AppActivity.getInstance().runOnGLThread(new Runnable() {
								@Override
								public void run() {							
									ParseManager.showDialogChooseAccountEvent(false);
								}
							});
						}
						else if (e != null && e.getCode() == ParseException.OBJECT_NOT_FOUND)
						{
							// No user owns the id, so the current Parse user is renamed to it.
							modifyAccount(getCurrentUserId());
						}
						else
						{
							onSignInFailed();
						}
					}
				});
			}
			else
			{
					onSignInSuccessful();
			}
		}
		else
		{
			// With no Parse session, the user is found by Google+ id and then logged in or signed
			// up.
			PFUserLoginOrSignup(curPerson);
		}
	}

	/**
	 * Uses the Google+ id as both username and password. A found user is logged in and its game
	 * data synced. A missing user is signed up with googleId stored, and that path does not sync
	 * game data.
	 */
	static void PFUserLoginOrSignup(final Person currentPerson)
	{

		ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
		query.whereEqualTo("username", currentPerson.getId());
		query.getFirstInBackground(new GetCallback<ParseObject>()
		{
			@Override
			public void done(final ParseObject object, ParseException e)
			{

				// OBJECT_NOT_FOUND is how an empty result is reported, so only other errors count
				// as failure.
				if (e != null && e.getCode() != ParseException.OBJECT_NOT_FOUND)
				{
					onSignInFailed();

				}
				else if (object != null)
				{
					// Already have account, then login with this
					// account
					ParseUser.logInInBackground(currentPerson.getId(),
							currentPerson.getId(), new LogInCallback()
							{
								@Override
								public void done(ParseUser user, ParseException e)
								{
									if (user != null)
									{
										onSignInSuccessful();
										ParseManager.syncGameDataWithUser(user);
									}
									else
									{
										onSignInFailed();
									}
								}
							});
				}
				else
				{
					ParseUser user = new ParseUser();
					user.setUsername(currentPerson.getId());
					user.setPassword(currentPerson.getId());
					user.put("googleId", currentPerson.getId());
					user.signUpInBackground(new SignUpCallback()
					{

						@Override
						public void done(ParseException e)
						{

							if (e == null)
							{
								onSignInSuccessful();
							}
							else
							{
								onSignInFailed();
							}

						}
					});
				}

			}
		});
	}

	@Override
	public void onConnectionSuspended(int cause)
	{

		Log.d(Tag, String.format("onConnectionSuspended: cause = %d", cause));

		// A suspended connection is reported as a sign-in failure.
		SignInFailed.dispatch();

	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		Log.d(Tag, "onConnectionFailed");

		// Resolves only after a user request and only when no resolution is pending; every other
		// case is reported as a failure.
		if (!isResolving && shouldResolve)
		{
			if (connectionResult.hasResolution())
			{
				try
				{
					Log.d(Tag, "onConnectionFailed: startResolutionForResult");

					connectionResult.startResolutionForResult(AppActivity.getInstance(),
							RC_SIGN_IN_G_PLUS);

					// Set only after the screen has actually been launched.
					isResolving = true;
				}
				catch (IntentSender.SendIntentException e)
				{
					Log.d(Tag,
							String.format(
									"onConnectionFailed: startResolutionForResult error = %s",
									e.toString()));

					// The resolution intent could not be sent, so the flag is reset and a plain
					// reconnect is tried.
					isResolving = false;

					shareActivity.getGameHelper().getApiClient().connect();
				}
				catch (Exception e)
				{
					// Other exceptions are only logged: no event is dispatched and isResolving
					// stays false.
					Log.d(Tag,
							String.format(
									"onConnectionFailed: startResolutionForResult error = %s",
									e.toString()));
				}
			}
			else
			{
				SignInFailed.dispatch();
			}
		}
		else
		{
			SignInFailed.dispatch();
		}
	}

	/**
	 * Must be forwarded from the activity. A cancelled screen clears shouldResolve, so the
	 * reconnect that follows reports failure instead of reopening the dialog.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == RC_SIGN_IN_G_PLUS)
		{
			Log.d(Tag, String.format(
					"onActivityResult: requestCode = %d resultCode = %d", requestCode,
					resultCode));

			if (resultCode != Activity.RESULT_OK)
			{
				shouldResolve = false;
			}

			isResolving = false;

			shareActivity.getGameHelper().getApiClient().connect();
		}

	}

	@Override
	public void onResult(People.LoadPeopleResult peopleData)
	{
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS)
		{
			PersonBuffer personBuffer = peopleData.getPersonBuffer();
			try
			{
				ArrayList<String> listPeopleId = new ArrayList<String>();

				String peopleId;
				int numPeople = personBuffer.getCount();
				for (int i = 0; i < numPeople; i++)
				{
					peopleId = personBuffer.get(i).getId();
					Log.d(Tag, "peopleId = " + peopleId);
					// Name and image URL are stored under each person id, and every id is
					// collected for the Parse query.
					Preferences.GooglePlayerName.set(personBuffer.get(i).getDisplayName(), peopleId);
					String url = personBuffer.get(i).getImage().getUrl();
					Log.i("g+", "person url :" + personBuffer.get(i).getImage().getUrl());
					if (url != null)
					{
						Preferences.GooglePlayerImageUrl.set(url, peopleId);
					}

					listPeopleId.add(peopleId);
				}
				// Only friends who have a Parse user with a matching googleId get ids and scores
				// stored.
				ParseQuery<ParseObject> query = ParseQuery.getQuery("_User");
				query.whereContainedIn("googleId", listPeopleId);

				query.findInBackground(new FindCallback<ParseObject>()
				{
					@Override
					public void done(List<ParseObject> listObject, ParseException e)
					{
						if (listObject != null)
						{
							// Stores the count of matching Parse users, not of visible people, and
							// GooglePlayerId is indexed from 0 to count-1.
							Preferences.GooglePlayerCount.set(listObject.size());
							int index = 0;
							for (ParseObject pObject : listObject)
							{
								String googleId = pObject.getString("googleId");
								Preferences.GooglePlayerId.set(googleId, index);
								index++;

								Log.i("g+", "googleId :" + googleId);
								String facebookId = pObject.getString("facebookId");
								Log.i("g+", "facebookId g+ :" + facebookId);
								if (facebookId != null && !facebookId.isEmpty())
								{
									Preferences.GooglePlayerFacebookId.set(facebookId, googleId);
								}

								// A missing level list counts as zero levels.
								List<Integer> levels = pObject.containsKey("level") ? pObject.<Integer>getList("level") : new ArrayList<Integer>();
								int lastLevel = levels.size();
								Log.i("g+", "lastLevel g+ :" + lastLevel);
								for (int i = 0; i < lastLevel; ++i)
								{
									int score = levels.get(i);
									// Integer division: a stored 12345 becomes 123, and values
									// under 100 become 0, which is skipped. Level i is saved as
									// level i+1.
									score /= 100;
									if (score > 0)
									{
										Preferences.GooglePlayerScore.set(score, googleId, i + 1);

									}
								}
							}

						}
					}
				});

			}
			finally
			{
				// The buffer closes before the query callback runs; the callback uses only the
				// copied id strings.
				personBuffer.close();
			}
		}
		else
		{
			Log.e(Tag,
					"onResult: Error requesting people data: " + peopleData.getStatus());
		}
	}

	public static void onSignInSuccessful()
	{
		SignInSuccessful.dispatch();

		// Show list of people g+
		if (ParseUser.getCurrentUser() != null)
		{
			// Friends are reloaded only when a Parse session exists.
			Plus.PeopleApi
					.loadVisible(shareActivity.getGameHelper().getApiClient(), null)
					.setResultCallback(sharedInstance);
		}
	}

	public static void onSignInFailed()
	{
		Log.d(Tag, "onSignInFailed");

		// Disconnects a live client so that the Google+ state matches the failed result.
		if (isSignedIn())
		{
			signOut();
		}

		SignInFailed.dispatch();
	}

	/**
	 * Needs a current Parse user, which onConnected checks before calling this. It rewrites
	 * googleId, username and password to the Google+ id, saves, then logs in again with those
	 * values; a failure at either step calls onSignInFailed.
	 */
	static void modifyAccount(final String googleId)
	{
		ParseUser currentUser = ParseUser.getCurrentUser();
		currentUser.put("googleId", googleId);
		currentUser.setUsername(googleId);
		currentUser.setPassword(googleId);
		currentUser.saveInBackground(new SaveCallback()
		{

			@Override
			public void done(ParseException e)
			{
				if (e == null)
				{
					ParseUser.logInInBackground(googleId, googleId, new LogInCallback()
					{
						@Override
						public void done(ParseUser user, ParseException e)
						{
							if (user != null)
							{
								onSignInSuccessful();
								ParseManager.syncGameDataWithUser(user);
							}
							else
							{
								onSignInFailed();
							}
						}
					});
				}
				else
				{
					onSignInFailed();
				}
			}
		});
	}
}
