// Stand-in for Play Games' leaderboard score (play-services-games is not served here).
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.games.Player;

public interface LeaderboardScore {
    long getRawScore();

    Player getScoreHolder();
}
