// Stand-in for Play Games' achievements client (play-services-games is not served here):
// records in memory what was unlocked and the steps set.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AchievementsClient {
    /** Ids of the achievements unlocked. */
    public static final Set<String> unlocked = new HashSet<>();
    /** Steps last set, per achievement id. */
    public static final Map<String, Integer> steps = new HashMap<>();

    AchievementsClient() {
    }

    public Task<Void> unlockImmediate(String id) {
        unlocked.add(id);
        return Tasks.forResult(null);
    }

    public Task<Boolean> setStepsImmediate(String id, int numSteps) {
        steps.put(id, numSteps);
        return Tasks.forResult(Boolean.TRUE);
    }
}
