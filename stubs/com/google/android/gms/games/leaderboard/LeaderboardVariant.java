// Stand-in for Play Games' leaderboard variant constants (play-services-games is not served
// here).
package com.google.android.gms.games.leaderboard;

public interface LeaderboardVariant {
    int TIME_SPAN_ALL_TIME = 2;
    int COLLECTION_PUBLIC = 0;
    int COLLECTION_FRIENDS = 3;
}
