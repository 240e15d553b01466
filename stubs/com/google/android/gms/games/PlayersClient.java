// Stand-in for Play Games' players client (play-services-games is not served here):
// getCurrentPlayer() gives the one local player at once.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    public static final String PLAYER_ID = "local_player";
    public static final String DISPLAY_NAME = "Jugador";

    static final Player PLAYER = new Player() {
        @Override
        public String getPlayerId() {
            return PLAYER_ID;
        }

        @Override
        public String getDisplayName() {
            return DISPLAY_NAME;
        }
    };

    PlayersClient() {
    }

    public Task<Player> getCurrentPlayer() {
        return Tasks.forResult(PLAYER);
    }
}
