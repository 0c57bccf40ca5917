package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/** Stand-in for Google Play games: achievements are logged; the achievements screen is an intent. */
public class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";

    public static class Achievements {
        /**
         * Only logs the id, where Play Games would record the unlock.
         */
        public static void unlock(GoogleApiClient client, String achievementId) {
            Log.i("Games", "unlock " + achievementId);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }
    }
}
