// Stand-in for Play Games' games client (play-services-games is not served here): pop-ups are
// not shown, so these calls do nothing.
package com.google.android.gms.games;

import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesClient {
    GamesClient() {
    }

    public Task<Void> setViewForPopups(View view) {
        return Tasks.forResult(null);
    }

    public Task<Void> setGravityForPopups(int gravity) {
        return Tasks.forResult(null);
    }
}
