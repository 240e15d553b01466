// Stand-in for Play Games' player (play-services-games is not served here).
package com.google.android.gms.games;

public interface Player {
    String getPlayerId();

    String getDisplayName();
}
