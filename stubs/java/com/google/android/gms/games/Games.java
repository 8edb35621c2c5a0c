// Stand-in for Play Games' entry points: the leaderboard and achievement screens' intents, and the scores and
// unlocks that Play Games keeps for the player (in GoogleDevice).
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.GoogleDevice;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    public static final class Leaderboards {
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }

        public static Intent getLeaderboardIntent(GoogleApiClient client, String id) {
            return getAllLeaderboardsIntent(client).putExtra("leaderboardId", id);
        }

        public static void submitScore(GoogleApiClient client, String id, long score) {
            GoogleDevice.scores.merge(id, score, Math::max);
        }
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }

        public static void unlockImmediate(GoogleApiClient client, String id) {
            GoogleDevice.achievements.add(id);
        }
    }
}
