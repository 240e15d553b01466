package com.selbeno.sieteymedia;

import android.app.Activity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Syncs game statistics with leaderboards, one board per step. For each board it reads the
 * player's server score, adds the locally pending count, submits the total and moves to the next
 * board. initcpu selects the current step, and reintentos counts failed attempts against maxreint.
 */
public class recordutils extends Activity {
    static String cplayer = "";
    int reintentos;
    /**
     * Attempt limit shared by all loads. In this class reintentos is only ever incremented, so
     * failures in earlier steps use up attempts for later ones.
     */
    public static int maxreint = 3;
    static long apartPP;
    static long partPP;
    static float pondPP;
    static long perdPP;
    static long pganPP;
    static long pparcpuPP;
    static long ppartPP;

    static long perdPM;
    static long pganPM;
    static long pparcpuPM;
    static long pperdPM;
    /**
     * Collection passed to every player-centred load. It drops to 0 after a 26703 error and is not
     * restored in this class.
     */
    static int collection=3;
    static long ganPM;
    static long ganPP;
    static long smjugP;

    static int defrec;
    static int initcpu;
    /**
     * -1 until a server score has been read. After that it holds the initcpu step at which the
     * first read happened.
     */
    static int leido=-1;
    boolean online=false;

    /**
     * Fallback that reads the player's own leaderboard_rondas_perdidas_puntos score, used when the
     * player-centred entry belongs to someone else.
     */
    private void iMPP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_perdidas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> result) {
                            // A null result counts as a failed attempt, the same as onFailure
                            // below.
                            if (result != null) processResultMPP(null, result, false, true);
                            else {
                                reintentos ++;
                                if (!isSignedIn() || reintentos >= maxreint) tim();
                                else iMPP();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            reintentos ++;
                            if (!isSignedIn() || reintentos >= maxreint) tim();
                            else iMPP();
                        }
                    });
    }

    private void processResultMGP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean web, boolean ima) {
        try {
            // Step 13. On success it chains to lMPP for step 14. With any other initcpu value,
            // only the buffer release below runs.
            if (initcpu == 13) {
                if (scores == null && web) {
                    if (ima) {
                        reintentos ++;
                        // && binds tighter than ||. The chain stops through tim() when the player
                        // is signed out, or after maxreint attempts only while online is false.
                        // While online is true and the player is signed in, it keeps reloading.
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else iMGP();
                    }
                    else {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else lMGP();
                    }
                } else {
                    // Kept so ganPM can be restored when the entry returned belongs to another
                    // player and the step is redone through iMGP.
                    long ganPM2 = ganPM;
                    // Once any board has been read, ganPM is rebuilt from the pending count, so
                    // the server score below is added to pending rather than to an earlier total.
                    if (leido != -1) ganPM = pganPM;
                    if (web) {
                        if (scores.get().getScores().getCount() > 0) {
                            // The player-centred load asks for one entry. If that entry is not
                            // cplayer, the step falls back to iMGP, which reads the player's own
                            // score, and returns without advancing initcpu.
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganPM = pganPM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                ganPM = ganPM2;
                                if (isSignedIn()) iMGP();
                                return;
                            }
                        }
                    } else if (ima) {
                        if (result.get() != null)
                            ganPM = pganPM + result.get().getRawScore();
                        if (leido == -1) leido = initcpu;
                    }
                    // Submits only when this mode has pending rounds, and either a server value
                    // has been read in this run or ganPM still equals the pending count. The
                    // submitted value is server plus pending, e.g. server 40 + pending 3 = 43.
                    if (pparcpuPM > 0 && (leido != -1 || ganPM == pganPM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_ganadas_puntos), ganPM);
                            // The pending count is cleared only after a submit, so it cannot be
                            // added twice on a later pass. guardrecords(false) stores the cleared
                            // value.
                            if (pganPM > 0) {
                                pganPM = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // initcpu must be advanced before the next load starts, because each
                    // processResult method does nothing unless initcpu equals its own step.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lMPP();
                }
            }
            // Releases the buffer returned by loadPlayerCenteredScores once the step is done with
            // it.
            if (web) scores.get().release();
        } catch (SecurityException ignored) {
            // A SecurityException from any Games call here stops the chain and hands over to
            // desconectabotones.
            desconectabotones();
        }
    }

    /**
     * Loads one entry centred on the player with forceReload set, so the stored score is fetched
     * from the server.
     */
    private void lSMP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadPlayerCenteredScores(getString(R.string.leaderboard_sm_jugador_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoreAnnotatedData) {
                            processResultSMP(leaderboardScoreAnnotatedData, null, true, false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            // An error whose message starts with 26703 is logged as no_friends.
                            // collection is set to 0, which stays in effect for every later
                            // player-centred load because the field is static, and the load is
                            // repeated without counting a retry.
                            if(e.getMessage().startsWith(Integer.toString(26703))) {
                                Depuracion("no_friends:"+initcpu,false);
                                collection=0;
                                if (isSignedIn()) lSMP();
                            }
                            else {
                                reintentos ++;
                                // A message starting with 26504 on exactly the last attempt runs
                                // the step with neither web nor ima set, so it works from local
                                // values alone. This happens only while the record still equals
                                // defrec. Any other error gives up through tim() once signed out
                                // or out of attempts.
                                if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                    if (isSignedIn() && smjugP == defrec)
                                        processResultSMP(null, null, false, false);
                                }
                                else if ((!isSignedIn() || reintentos >= maxreint)) tim();
                                else lSMP();
                            }
                        }
                    });
    }

    /**
     * Fallback that reads the player's own leaderboard_sm_jugador_puntos score directly.
     */
    private void iSMP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_sm_jugador_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> result) {
                            if (result != null) processResultSMP(null, result, false, true);
                            else {
                                reintentos ++;
                                if (!isSignedIn() || reintentos >= maxreint) tim();
                                else iSMP();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            reintentos ++;
                            if (!isSignedIn() || reintentos >= maxreint) tim();
                            else iSMP();
                        }
                    });
    }

    private void processResultMPP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean web, boolean ima) {
        try {
            // Step 14. On success it chains to lSMP.
            if (initcpu == 14) {
                if (scores == null && web) {
                    if (ima) {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else iMPP();
                    }
                    else {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else lMPP();
                    }
                } else {
                    // Kept so perdPM can be restored when the entry returned belongs to another
                    // player.
                    long perdPM2 = perdPM;
                    if (leido != -1) perdPM = pperdPM;
                    if (web) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                perdPM = pperdPM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                perdPM = perdPM2;
                                if (isSignedIn()) iMPP();
                                return;
                            }
                        }
                    } else if (ima) {
                        if (result.get() != null)
                            perdPM = pperdPM + result.get().getRawScore();
                        if (leido == -1) leido = initcpu;
                    }
                    // Same submit rule as the wins board, using perdPM and pperdPM, e.g. server 7
                    // + pending 2 = 9.
                    if (pparcpuPM > 0 && (leido != -1 || perdPM == pperdPM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_perdidas_puntos), perdPM);
                            if (pperdPM > 0) {
                                pperdPM = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // Advanced before lSMP so that step's guard matches.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lSMP();
                }
            }
            if (web) scores.get().release();
        } catch (SecurityException ignored) {
            desconectabotones();
        }
    }

    /**
     * Player-centred load for the games-won board, feeding step 9.
     */
    private void lPGP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoreAnnotatedData) {
                            processResultPGP(leaderboardScoreAnnotatedData, null, true, false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if(e.getMessage().startsWith(Integer.toString(26703))) {
                                Depuracion("no_friends:"+initcpu,false);
                                collection=0;
                                if (isSignedIn()) lPGP();
                            }
                            else {
                                reintentos ++;
                                if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                    if (isSignedIn() && ganPP == defrec)
                                        processResultPGP(null, null, false, false);
                                }
                                else if ((!isSignedIn() || reintentos >= maxreint)) tim();
                                else lPGP();
                            }
                        }
                    });
    }

    /**
     * Fallback that reads the player's own leaderboard_partidas_ganadas_puntos score.
     */
    private void iPGP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> result) {
                            if (result != null) processResultPGP(null, result, false, true);
                            else {
                                reintentos ++;
                                if (!isSignedIn() || reintentos >= maxreint) tim();
                                else iPGP();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            reintentos ++;
                            if (!isSignedIn() || reintentos >= maxreint) tim();
                            else iPGP();
                        }
                    });
    }

    private void processResultPJP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean web, boolean ima) {
        try {
            // Step 8. On success it chains to lPGP for step 9.
            if (initcpu == 8) {
                if (scores == null && web) {
                    if (ima) {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else iPJP();
                    }
                    else {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else lPJP();
                    }
                } else {
                    // apartPP holds the server count. It is reset so that an empty board or a null
                    // result leaves only the pending games.
                    apartPP = 0;
                    if (web) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                apartPP = scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                // No reset of partPP is needed here, since it is assigned only
                                // after this branch.
                                if (isSignedIn()) iPJP();
                                return;
                            }
                        }
                    } else if (ima) {
                        if (result.get() != null) {
                            apartPP = result.get().getRawScore();
                        }
                        if (leido == -1) leido = initcpu;
                    }
                    // Total games is server count plus pending, e.g. 120 + 5 = 125.
                    partPP = apartPP + ppartPP;
                    // Uses pparcpuPP, the same gate as the wins board in step 9.
                    if (pparcpuPP > 0 && (leido != -1 || partPP == ppartPP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_puntos), partPP);
                            // After the submit, apartPP matches the submitted total, 125 in the
                            // example above.
                            if (partPP > apartPP) apartPP = partPP;
                            if (ppartPP > 0) {
                                ppartPP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // Advanced before lPGP so step 9's guard matches.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPGP();
                }
            }
            if (web) scores.get().release();
        } catch (SecurityException ignored) {
            desconectabotones();
        }
    }

    /**
     * Player-centred load for the games-lost board. Its result is handled by processResultPPP.
     */
    private void lPPP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoreAnnotatedData) {
                            processResultPPP(leaderboardScoreAnnotatedData, null, true, false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if(e.getMessage().startsWith(Integer.toString(26703))) {
                                Depuracion("no_friends:"+initcpu,false);
                                collection=0;
                                if (isSignedIn()) lPPP();
                            }
                            else {
                                reintentos ++;
                                if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                    // The 26504 local-only path runs only while perdPP still
                                    // equals defrec.
                                    if (isSignedIn() && perdPP == defrec)
                                        processResultPPP(null, null, false, false);
                                }
                                else if ((!isSignedIn() || reintentos >= maxreint)) tim();
                                else lPPP();
                            }
                        }
                    });
    }

    /**
     * Fallback that reads the player's own leaderboard_partidas_perdidas_puntos score.
     */
    private void iPPP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> result) {
                            if (result != null) processResultPPP(null, result, false, true);
                            else {
                                reintentos ++;
                                if (!isSignedIn() || reintentos >= maxreint) tim();
                                else iPPP();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            reintentos ++;
                            if (!isSignedIn() || reintentos >= maxreint) tim();
                            else iPPP();
                        }
                    });
    }

    private void processResultPGP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean web, boolean ima) {
        try {
            // Step 9. On success it chains to lPPP.
            if (initcpu == 9) {
                if (scores == null && web) {
                    if (ima) {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else iPGP();
                    }
                    else {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else lPGP();
                    }
                } else {
                    // Kept so ganPP can be restored when the entry returned belongs to another
                    // player.
                    long ganPP2 = ganPP;
                    if (leido != -1) ganPP = pganPP;
                    if (web) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganPP = pganPP + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                ganPP = ganPP2;
                                if (isSignedIn()) iPGP();
                                return;
                            }
                        }
                    } else if (ima) {
                        if (result.get() != null)
                            ganPP = pganPP + result.get().getRawScore();
                        if (leido == -1) leido = initcpu;
                    }
                    if (pparcpuPP > 0 && (leido != -1 || ganPP == pganPP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadas_puntos), ganPP);
                            if (pganPP > 0) {
                                pganPP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // The achievement is unlocked only after a server value has been read in this
                    // run and the wins total is above zero.
                    if (isSignedIn() && ganPP > 0 && leido != -1)
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_partida_puntos));
                    // Advanced before lPPP so the next step's guard matches.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPPP();
                }
            }
            if (web) scores.get().release();
        } catch (SecurityException ignored) {
            desconectabotones();
        }
    }

    /**
     * Player-centred load for the victories board. Its result is handled by processResultPVP.
     */
    private void lPVP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_victorias_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoreAnnotatedData) {
                            processResultPVP(leaderboardScoreAnnotatedData, null, true, false);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            if(e.getMessage().startsWith(Integer.toString(26703))) {
                                Depuracion("no_friends:"+initcpu,false);
                                collection=0;
                                if (isSignedIn()) lPVP();
                            }
                            else {
                                reintentos ++;
                                if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                    // pondPP is a float, so this comparison against the int defrec
                                    // is done in float.
                                    if (isSignedIn() && pondPP == defrec)
                                        processResultPVP(null, null, false, false);
                                }
                                else if ((!isSignedIn() || reintentos >= maxreint)) tim();
                                else lPVP();
                            }
                        }
                    });
    }

    /**
     * Fallback that reads the player's own leaderboard_partidas_victorias_puntos score.
     */
    private void iPVP(){
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_victorias_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> result) {
                            if (result != null) processResultPVP(null, result, false, true);
                            else {
                                reintentos ++;
                                if (!isSignedIn() || reintentos >= maxreint) tim();
                                else iPVP();
                            }
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            reintentos ++;
                            if (!isSignedIn() || reintentos >= maxreint) tim();
                            else iPVP();
                        }
                    });
    }
}
