// Stand-in for Play Games' leaderboards client (play-services-games is not served here): keeps
// in memory one score per leaderboard id for the local player, the higher score standing. Loads
// succeed at once; a status code put in failCentred makes the next player-centred load fail
// with it.
package com.google.android.gms.games;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public class LeaderboardsClient {
    /** The local player's score per leaderboard id. */
    public static final Map<String, Long> scores = new HashMap<>();
    /** Status codes with which the next player-centred loads fail, one each. */
    public static final Deque<Integer> failCentred = new ArrayDeque<>();

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        Long old = scores.get(leaderboardId);
        if (old == null || score > old) {
            scores.put(leaderboardId, score);
        }
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(
            String leaderboardId, int span, int leaderboardCollection) {
        return Tasks.forResult(new AnnotatedData<>(score(leaderboardId)));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(
            String leaderboardId, int span, int leaderboardCollection, int maxResults, boolean forceReload) {
        Integer code = failCentred.poll();
        if (code != null) {
            return Tasks.forException(new ApiException(new Status(code)));
        }
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(score(leaderboardId)))));
    }

    private static LeaderboardScore score(String leaderboardId) {
        final Long raw = scores.get(leaderboardId);
        if (raw == null) {
            return null;
        }
        return new LeaderboardScore() {
            @Override
            public long getRawScore() {
                return raw;
            }

            @Override
            public Player getScoreHolder() {
                return PlayersClient.PLAYER;
            }
        };
    }

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;

        LeaderboardScores(LeaderboardScoreBuffer scores) {
            this.scores = scores;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
        }
    }
}
