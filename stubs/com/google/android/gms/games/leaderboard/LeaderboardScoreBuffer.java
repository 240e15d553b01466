// Stand-in for Play Games' score buffer (play-services-games is not served here): the one
// player-centred row, if any.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScoreBuffer {
    private final LeaderboardScore score;

    /** score is the only row, or null for none. */
    public LeaderboardScoreBuffer(LeaderboardScore score) {
        this.score = score;
    }

    public int getCount() {
        return score == null ? 0 : 1;
    }

    public LeaderboardScore get(int position) {
        if (position != 0 || score == null) {
            throw new IndexOutOfBoundsException("position " + position);
        }
        return score;
    }
}
