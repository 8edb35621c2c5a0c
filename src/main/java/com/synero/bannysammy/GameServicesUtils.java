/*
 * Wraps Google Play Games sign-in, leaderboards and achievements around the GameHelper of one
 * AppActivity, kept in a lazily created singleton. setActivity must be called before any other
 * instance method, because each one reads the activity field. Every method except isLoggedIn posts
 * its work to the UI thread. The screen-opening methods start a user-initiated sign-in when the
 * player is not signed in, while score submission and achievement unlocks are dropped in that
 * case.
 */
package com.synero.bannysammy;

import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.games.basegameutils.GameHelper;

public class GameServicesUtils
{
	private static GameServicesUtils sharedInstance = null;

	private AppActivity activity = null;

	private GameServicesUtils()
	{
		// Calls native setInstance once, when the single instance is first built.
		setInstance();
	}

	public static GameServicesUtils getInstance()
	{
		// Created on the first call; every later call returns the same object.
		if (sharedInstance == null)
		{
			sharedInstance = new GameServicesUtils();
		}

		return sharedInstance;
	}

	public void setActivity(AppActivity activity)
	{
		this.activity = activity;
	}

	public void login()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				GameHelper helper = activity.getGameHelper();
				helper.beginUserInitiatedSignIn();
			}
		});
	}

	public boolean isLoggedIn()
	{
		// Runs on the calling thread rather than being posted, because the caller needs the answer
		// back at once.
		GameHelper helper = activity.getGameHelper();
		return helper.isSignedIn();
	}

	public void showAllLeaderboards()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				GameHelper helper = activity.getGameHelper();
				// When signed out, this starts sign-in instead of opening the screen, so the
				// caller has to ask again after signing in.
				if (helper.isSignedIn())
				{
					Intent intent = Games.Leaderboards.getAllLeaderboardsIntent(helper.getApiClient());
					activity.startActivityForResult(intent, 0);
				}
				else
				{
					helper.beginUserInitiatedSignIn();
				}
			}
		});
	}

	public void showAchievements()
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				GameHelper helper = activity.getGameHelper();
				if (helper.isSignedIn())
				{
					Intent intent = Games.Achievements.getAchievementsIntent(helper.getApiClient());
					activity.startActivityForResult(intent, 0);
				}
				else
				{
					helper.beginUserInitiatedSignIn();
				}
			}
		});
	}

	public void showLeaderBoard(final String leaderboardId)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				GameHelper helper = activity.getGameHelper();
				if (helper.isSignedIn())
				{
					Intent intent = Games.Leaderboards.getLeaderboardIntent(helper.getApiClient(), leaderboardId);
					activity.startActivityForResult(intent, 0);
				}
				else
				{
					helper.beginUserInitiatedSignIn();
				}
			}
		});
	}

	public void submitScore(final int score, final String leaderboardId)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				GameHelper helper = activity.getGameHelper();
				// A score sent while signed out is dropped, and no sign-in prompt is shown.
				if (helper.isSignedIn())
				{
					Games.Leaderboards.submitScore(helper.getApiClient(), leaderboardId, score);
				}
			}
		});
	}

	public void unlockAchievement(final String achievementId)
	{
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				GameHelper helper = activity.getGameHelper();
				if (helper.isSignedIn())
				{
					// unlockImmediate sends the unlock to the server right away instead of
					// batching it.
					Games.Achievements.unlockImmediate(helper.getApiClient(), achievementId);
				}
			}
		});
	}

	private native void setInstance();
}
