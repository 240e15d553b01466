package com.selbeno.sieteymedia;

import android.app.Activity;
import androidx.annotation.NonNull;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Runs a chain of leaderboard steps, indexed by initcpu. Each step reads the player's score,
 * merges it with the locally pending p-prefixed value, submits the result and starts the next
 * step. All this state is static, so it is shared by every instance and outlives a single
 * Activity.
 */
public class recordutils extends Activity {
    /**
     * Failed attempts counted across the loads of the chain, bounded by maxreint.
     */
    int reintentos;
    boolean online = false;
    static int defrec;
    /**
     * Value meaning nothing is pending in pmejP and pperP. It is also the value lMejP and lPerP
     * check in mejP and perP before falling back.
     */
    static int defrec2 = -5000;
    static long mejP;
    static long pmejP;
    static long perP;
    static long pperP;
    /**
     * Starts at 3, the friends collection of LeaderboardVariant, and drops to 0 after the first
     * 26703 failure.
     */
    static int collection = 3;
    static String cplayer = "";
    static int initcpu;
    /**
     * -1 until a step reads a server score, then that step's number.
     */
    static int leido = -1;

    static long apartAM = 0;
    static long partAM;
    static long ppartAM;
    static long ganAM;
    static long perdPP = 0;
    static long pperdPP;
    static float pondPP = 0;
    static float ppondPP;
    static long pparcpuPP = 0;
    static long pparcpuAM = 0;
    public static int maxreint = 3;

    /**
     * Loads the single best-game entry centred on the player, forcing a reload past the cache,
     * from the current collection.
     */
    private void lMejP() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(this.getString(R.string.leaderboard_mejor_partida_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMejP(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    // no access to friends: retry on the public collection
                    Depuracion("no_friends:" + initcpu, false);
                    // collection is static, so every later centred load in this class also uses 0.
                    // This retry does not increase reintentos.
                    collection = 0;
                    if (isSignedIn()) {
                        lMejP();
                    }
                } else {
                    reintentos++;
                    // Failures other than 26504 are retried until reintentos reaches maxreint and
                    // then go to tim(). A 26504 failure is handled the same way except on the
                    // attempt where reintentos equals maxreint exactly. With maxreint at 3, the
                    // third such failure takes the branch below. There, processing runs only if
                    // the player is signed in and mejP still equals defrec2; otherwise no retry
                    // and no tim() is started.
                    if (!e.getMessage().startsWith(Integer.toString(26504)) || reintentos != maxreint) {
                        if (isSignedIn() && reintentos < maxreint) {
                            lMejP();
                        } else {
                            tim();
                        }
                    } else if (isSignedIn() && mejP == defrec2) {
                        // last retry of this error: go on with the stored value
                        processResultMejP(null, null, false, false);
                    }
                }
            }
        });
    }

    /**
     * Reads only the player's own score in the public collection. A null result counts as a failed
     * attempt, just as a failure does.
     */
    private void iMejP() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(this.getString(R.string.leaderboard_mejor_partida_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null) {
                            processResultMejP(null, leaderboardScoreAnnotatedData, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iMejP();
                            } else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) {
                    iMejP();
                } else {
                    tim();
                }
            }
        });
    }

    /**
     * Same load and retry rules as lMejP, for the worst-game board, with perP as the fallback
     * check.
     */
    private void lPerP() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(this.getString(R.string.leaderboard_peor_partida_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPerP(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    // no access to friends: retry on the public collection
                    Depuracion("no_friends:" + initcpu, false);
                    collection = 0;
                    if (isSignedIn()) {
                        lPerP();
                    }
                } else {
                    reintentos++;
                    if (!e.getMessage().startsWith(Integer.toString(26504)) || reintentos != maxreint) {
                        if (isSignedIn() && reintentos < maxreint) {
                            lPerP();
                        } else {
                            tim();
                        }
                    } else if (isSignedIn() && perP == defrec2) {
                        // last retry of this error: go on with the stored value
                        processResultPerP(null, null, false, false);
                    }
                }
            }
        });
    }

    /**
     * Own-score read for the worst-game board. Null results and failures both count toward
     * maxreint.
     */
    private void iPerP() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(this.getString(R.string.leaderboard_peor_partida_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null) {
                            processResultPerP(null, leaderboardScoreAnnotatedData, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iPerP();
                            } else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) {
                    iPerP();
                } else {
                    tim();
                }
            }
        });
    }

    /**
     * Same load and retry rules as lMejP, for rounds played, with partAM == defrec as the fallback
     * check.
     */
    private void lMJA() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(this.getString(R.string.leaderboard_rondas_jugadas_apuestas), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMJA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    // no access to friends: retry on the public collection
                    Depuracion("no_friends:" + initcpu, false);
                    collection = 0;
                    if (isSignedIn()) {
                        lMJA();
                    }
                } else {
                    reintentos++;
                    if (!e.getMessage().startsWith(Integer.toString(26504)) || reintentos != maxreint) {
                        if (isSignedIn() && reintentos < maxreint) {
                            lMJA();
                        } else {
                            tim();
                        }
                    } else if (isSignedIn() && partAM == defrec) {
                        // last retry of this error: go on with the stored value
                        processResultMJA(null, null, false, false);
                    }
                }
            }
        });
    }

    /**
     * Own-score read for rounds played. Null results and failures both count toward maxreint.
     */
    private void iMJA() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(this.getString(R.string.leaderboard_rondas_jugadas_apuestas), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null) {
                            processResultMJA(null, leaderboardScoreAnnotatedData, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iMJA();
                            } else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) {
                    iMJA();
                } else {
                    tim();
                }
            }
        });
    }

    /**
     * Same load and retry rules as lMejP, for rounds won, with ganAM == defrec as the fallback
     * check.
     */
    private void lMGA() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadPlayerCenteredScores(this.getString(R.string.leaderboard_rondas_ganadas_apuestas), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMGA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    // no access to friends: retry on the public collection
                    Depuracion("no_friends:" + initcpu, false);
                    collection = 0;
                    if (isSignedIn()) {
                        lMGA();
                    }
                } else {
                    reintentos++;
                    if (!e.getMessage().startsWith(Integer.toString(26504)) || reintentos != maxreint) {
                        if (isSignedIn() && reintentos < maxreint) {
                            lMGA();
                        } else {
                            tim();
                        }
                    } else if (isSignedIn() && ganAM == defrec) {
                        // last retry of this error: go on with the stored value
                        processResultMGA(null, null, false, false);
                    }
                }
            }
        });
    }

    /**
     * Own-score read for rounds won. Null results and failures both count toward maxreint.
     */
    private void iMGA() {
        Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                .loadCurrentPlayerLeaderboardScore(this.getString(R.string.leaderboard_rondas_ganadas_apuestas), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(recordutils.this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(@NonNull AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null) {
                            processResultMGA(null, leaderboardScoreAnnotatedData, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) {
                                iMGA();
                            } else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) {
                    iMGA();
                } else {
                    tim();
                }
            }
        });
    }

    private void processResultPVP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean checkecorre, boolean checkparcial) {
        try {
            // Each step acts only while initcpu holds its own number: 10, 11, 4, 18 and 19 in this
            // file. A result that arrives at any other step is ignored, apart from the release
            // below.
            if (initcpu == 11) {
                if (scoreData == null && checkecorre) {
                    if (checkparcial) {
                        reintentos++;
                        // Operator precedence makes this (!online && reintentos >= maxreint) ||
                        // !isSignedIn(). While online is true, retries go on with no limit as long
                        // as the player stays signed in.
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            iPVP();
                        }

                    } else {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            lPVP();
                        }
                    }

                } else {
                    float pondPPt = pondPP;
                    // Once some step has read a server score (leido != -1), pondPP restarts from
                    // the pending ppondPP. The server value is then added to the pending value
                    // rather than to whatever pondPP already held.
                    if (leido != -1) {
                        pondPP = ppondPP;
                    }
                    if (checkecorre) {
                        // With an empty list nothing is read and leido is left unchanged, but the
                        // submit check and the step advance still run.
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                // Raw scores on this board carry one decimal place. For example,
                                // raw 25 reads as 2.5; added to a pending 1.5 it gives 4.0, which
                                // the submit below sends back as 40.
                                pondPP = (float) (ppondPP + scoreData.get().getScores().get(0).getRawScore() / 10.0);
                                if (leido == -1) {
                                    // leido keeps the number of the first step that got a server
                                    // score and stays -1 until one does.
                                    leido = initcpu;
                                }

                            } else {
                                // the centered list is not the current player's: read the own score instead
                                pondPP = pondPPt;
                                if (isSignedIn()) {
                                    iPVP();
                                }

                                // Returning here skips the submit and the step advance. The
                                // own-score read re-enters this method with checkparcial set and
                                // initcpu unchanged.
                                return;

                            }
                        }
                    } else if (checkparcial) {
                        // If the own-score result holds no score, nothing is added. leido is still
                        // set below, so the step counts as read.
                        if (scoreLData.get() != null) {
                            pondPP = (float) (ppondPP + scoreLData.get().getRawScore() / 10.0);

                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }

                    }

                    // Submits only when pparcpuPP is positive and either a server score was read
                    // at some step or pondPP still equals the pending value.
                    if (pparcpuPP > 0 && (leido != -1 || pondPP == ppondPP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_partidas_victorias_puntos), (long) (pondPP * 10));
                            // The pending amount is cleared and saved only after a submit. When
                            // the player is not signed in, it stays pending.
                            if (ppondPP > 0) {
                                ppondPP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // initcpu moves on before the next load starts, so any further result for this
                    // step is ignored by the guard above.
                    initcpu = initcpu + 1;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMJP();
                    }
                }
            }

            // Buffers are released only when this call received a centred list.
            if (checkecorre && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    private void processResultPPP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean checkecorre, boolean checkparcial) {
        try {
            if (initcpu == 10) {
                if (scoreData == null && checkecorre) {
                    if (checkparcial) {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            iPPP();
                        }

                    } else {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            lPPP();
                        }
                    }

                } else {

                    long perdPPt = perdPP;
                    if (leido != -1) {
                        perdPP = pperdPP;
                    }
                    if (checkecorre) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                // Unlike pondPP, this total is not scaled. The raw score and
                                // pperdPP add as whole counts.
                                perdPP = pperdPP + scoreData.get().getScores().get(0).getRawScore();
                                if (leido == -1) {
                                    leido = initcpu;
                                }

                            } else {
                                // the centered list is not the current player's: read the own score instead
                                perdPP = perdPPt;
                                if (isSignedIn()) {
                                    iPPP();
                                }

                                return;

                            }
                        }
                    } else if (checkparcial) {
                        if (scoreLData.get() != null) {
                            perdPP = pperdPP + scoreLData.get().getRawScore();

                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }

                    }

                    // Gated on pparcpuPP, the same counter the pondPP step uses.
                    if (pparcpuPP > 0 && (leido != -1 || perdPP == pperdPP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_partidas_perdidas_puntos), perdPP);
                            if (pperdPP > 0) {
                                pperdPP = 0;
                                guardrecords(false);
                            }
                        }
                    }

                    initcpu = initcpu + 1;
                    actualizacpu();

                    // After step 10 the chain continues with step 11.
                    if (isSignedIn()) {
                        lPVP();
                    }
                }
            }

            if (checkecorre && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    private void processResultMJA(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean checkecorre, boolean checkparcial) {
        try {
            if (initcpu == 4) {
                if (scoreData == null && checkecorre) {
                    if (checkparcial) {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            iMJA();
                        }

                    } else {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            lMJA();
                        }
                    }

                } else {
                    // apartAM is reset on every pass, so an empty list leaves it at 0 and partAM
                    // equals the pending ppartAM.
                    apartAM = 0;

                    if (checkecorre) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                apartAM = scoreData.get().getScores().get(0).getRawScore();
                                if (leido == -1) {
                                    leido = initcpu;
                                }

                            } else {
                                // the centered list is not the current player's: read the own score instead
                                if (isSignedIn()) {
                                    iMJA();
                                }

                                return;

                            }
                        }
                    } else if (checkparcial) {
                        if (scoreLData.get() != null) {

                            apartAM = scoreLData.get().getRawScore();
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // Example: server 120 plus pending 5 gives 125. After the submit, apartAM
                    // becomes 125 and ppartAM is cleared and saved.
                    partAM = apartAM + ppartAM;
                    if (pparcpuAM > 0 && (leido != -1 || partAM == ppartAM)) {

                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_rondas_jugadas_apuestas), partAM);
                            if (partAM > apartAM) {
                                apartAM = partAM;
                            }
                            if (ppartAM > 0) {
                                ppartAM = 0;
                                guardrecords(false);
                            }
                        }

                    }

                    initcpu = initcpu + 1;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMGA();
                    }
                }
            }
            if (checkecorre && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    private void processResultMejP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean checkecorre, boolean checkparcial) {
        try {
            if (initcpu == 18) {
                if (scoreData == null && checkecorre) {
                    if (checkparcial) {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            iMejP();
                        }

                    } else {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            lMejP();
                        }
                    }

                } else {
                    // cif2 keeps mejP so it can be restored when the centred list belongs to
                    // someone else.
                    long cif2 = mejP;
                    if (leido != -1) {
                        mejP = pmejP;
                    }
                    if (checkecorre) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                long cif1 = scoreData.get().getScores().get(0).getRawScore();
                                // mejP takes the server value only when it beats the pending best
                                // pmejP. Otherwise it keeps pmejP after an earlier read, or its
                                // previous value. Example: pmejP 80 and server 95 gives mejP 95;
                                // server 70 leaves mejP at 80 once leido is set.
                                if (cif1 > pmejP) {
                                    mejP = cif1;
                                }
                                if (leido == -1) {
                                    leido = initcpu;
                                }

                            } else {
                                // the centered list is not the current player's: read the own score instead
                                mejP = cif2;
                                if (isSignedIn()) {
                                    iMejP();
                                }

                                return;

                            }
                        }
                    } else if (checkparcial) {
                        if (scoreLData.get() != null) {
                            long cif1 = scoreLData.get().getRawScore();
                            if (cif1 > pmejP) {
                                mejP = cif1;
                            }
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }

                    }

                    // defrec2 marks that no local best is waiting. The pending pmejP itself is
                    // submitted, not the merged mejP, and it is then reset to defrec2 and saved.
                    if (pmejP != defrec2 && (leido != -1 || mejP == pmejP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_mejor_partida_puntos), pmejP);
                            pmejP = defrec2;
                            guardrecords(false);
                        }
                    }

                    initcpu = initcpu + 1;
                    actualizacpu();
                    // After step 18 the chain continues with step 19.
                    if (isSignedIn()) {
                        lPerP();
                    }
                }
            }

            if (checkecorre && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    private void processResultPerP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean checkecorre, boolean checkparcial) {
        try {
            if (initcpu == 19) {
                if (scoreData == null && checkecorre) {
                    if (checkparcial) {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            iPerP();
                        }

                    } else {
                        reintentos++;
                        if (!online && reintentos >= maxreint || !isSignedIn()) {
                            tim();
                        } else {
                            lPerP();
                        }
                    }

                } else {
                    long cif2 = perP;
                    if (leido != -1) {
                        perP = pperP;
                    }
                    if (checkecorre) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                long cif1 = scoreData.get().getScores().get(0).getRawScore();

                                if (cif1 > pperP) {

                                    perP = cif1;
                                }
                                if (leido == -1) {
                                    leido = initcpu;
                                }

                            } else {
                                // the centered list is not the current player's: read the own score instead
                                perP = cif2;
                                if (isSignedIn()) {
                                    iPerP();
                                }

                                return;

                            }
                        }
                    } else if (checkparcial) {
                        if (scoreLData.get() != null) {
                            long cif1 = scoreLData.get().getRawScore();
                            if (cif1 > pperP) {
                                perP = cif1;
                            }
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }

                    }

                    // Same rule as for the best game: pperP is sent as it is, then reset to
                    // defrec2 and saved.
                    if (pperP != defrec2 && (leido != -1 || perP == pperP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_peor_partida_puntos), pperP);
                            pperP = defrec2;
                            guardrecords(false);
                        }
                    }

                    // Step 19 is the last one in this file. initcpu moves on, but no further load
                    // is started from here.
                    initcpu = initcpu + 1;
                    actualizacpu();
                }
            }

            if (checkecorre && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

}
