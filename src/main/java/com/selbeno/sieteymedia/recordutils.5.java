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
 * Reads the player's totals from several leaderboards one after another and submits each back with
 * any pending local amount added. The static initcpu picks the step: each processResult method
 * acts only while initcpu holds its own value (0, 1, 5 or 6), then increments it and starts the
 * next load.
 */
public class recordutils extends Activity{

    /**
     * With reintentos starting at 0, a load is tried three times before tim() is called.
     */
    public static int maxreint =3;  //Número de reintentos con la Api de Servicios de juegos
    boolean online = false;
    /**
     * Compared with a record field after the last 26504 failure. The step is processed without
     * online data only if the field still equals defrec.
     */
    static int defrec;

    static int initcpu;
    static String cplayer="";
    static long ganAP;
    static long perdAP;

    static long pganAP;
    static long ppartAP;
    static long pparcpuAP;

    static long partAP;
    static long apartAP;
    /**
     * One counter shared by every load and every step, so failures in one step count toward the
     * limit of the steps after it.
     */
    int reintentos; //variable para reintentar la lectura de los records
    /**
     * Holds -1 until the first step that gets an online value, then that step's initcpu. Once set,
     * later steps rebuild their totals from the pending amounts.
     */
    static int leido=-1;
    //Resto
    static long perdAM;
    static long ganAM;
    static long smjugA;
    static long pganAM;
    static long pperdAM;
    static long pparcpuAM;
    /**
     * Collection passed to loadPlayerCenteredScores. It is set to 0 after a 26703 failure, and
     * because it is static, every later load uses 0 as well.
     */
    static int collection =3;

    static float pondAP;
//-----------------------------------------------------------------------------------
//---------------------  LEER ONLINE LOS DISTINTOS RECORDS
//---------------------------------------------------------------------------------
    private void lMPA() {
        // Asks for a single player-centred score with forceReload true, so a cached value is not
        // returned. The success listener is tied to this Activity, while the failure listener is
        // not.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_rondas_perdidas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMPA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure whose message begins with 26703 switches collection to 0 and reloads.
                // It does not count toward reintentos, so it repeats for as long as that failure
                // repeats.
                if  (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:"+initcpu,false);
                    collection =0;  //busco los records con todos los jugadores
                    if (isSignedIn()) lMPA();
                }else{
                    reintentos++;
                    // On the attempt that brings reintentos to maxreint with a 26504 failure, the
                    // step is processed with no data, but only if perdAM still equals defrec.
                    // Otherwise neither tim() nor the next load is started.
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                        if (isSignedIn()) {
                            if (perdAM==defrec) processResultMPA(null,null,false,false);
                        }
                    } else if (isSignedIn() && reintentos < maxreint)
                        lMPA();
                    else tim();
                }
            }
        });
    }
    /**
     * Reads only the current player's own score. A null result or a failure retries while signed
     * in and under maxreint, then falls back to tim().
     */
    private void iMPA() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_perdidas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null) {
                            processResultMPA(null, leaderboardScoreAnnotatedData, false, true);
                        } else {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iMPA();
                            else tim();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) iMPA();
                else tim();
            }
        });
    }
    /**
     * Step 5. testing means a player-centred list was passed, and ownreq means the player's own
     * score was passed. When both are false, the step runs on local amounts only.
     */
    private void processResultMGA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean testing, boolean ownreq) {
        long savedRounds=0;
        LeaderboardScore leaderboardScore;
        try {
            // A callback arriving for any other step skips straight to releasing its buffer.
            if (initcpu==5) {
                // The list result is missing. If online is true, only a sign-out stops these
                // retries. If online is false, they stop once reintentos reaches maxreint.
                if (leaderboardScoresAnnotatedData==null&&testing) { if (ownreq) {
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else iMGA();
                } else {
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else lMGA();
                }
                } else {
                    savedRounds = ganAM;
                    // After any step has read online data, the total is rebuilt from the pending
                    // amount alone. Without that, the pending amount would be added on top of a
                    // total that already contains it.
                    if (leido != -1) ganAM = pganAM;
                    if (testing) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            // With one result requested, the entry may belong to a neighbour
                            // rather than the player. In that case the old value is restored and
                            // the player's own score is read instead.
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer))
                            {
                                // Example: pganAM 2 plus an online raw score of 10 gives ganAM 12.
                                ganAM = pganAM + leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            } else {
                                ganAM = savedRounds; //restauro los valores
                                if (isSignedIn()) iMGA();
                                // Returning here leaves initcpu unchanged, so the iMGA callback
                                // passes the initcpu==5 guard again.
                                return;
                            }
                        }
                    } else if (ownreq) {
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        if (item != null)  ganAM = pganAM+item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

                    // Submits only when pparcpuAM is above 0 and either some step has already read
                    // an online value or the total is nothing but the pending amount. Otherwise
                    // the step still advances without submitting.
                    if (pparcpuAM > 0 && (leido!=-1||ganAM==pganAM)) {
                            if (isSignedIn()) {
                                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .submitScore(getString(R.string.leaderboard_rondas_ganadas_apuestas), ganAM);
                                // The pending amount is cleared and saved only after a submit, so
                                // a step that does not submit keeps it for a later run.
                                if (pganAM > 0) {
                                    pganAM = 0;
                                    guardrecords(false);
                                }
                            }
                    }
                    // The step advances even when nothing was submitted, and the next leaderboard
                    // is loaded.
                    initcpu++;
                        actualizacpu();
                    if (isSignedIn()) lMPA();
                }
            }
            // Only the list result holds a score buffer, which must be released.
            if (testing) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }
//-------------------------------------------------------------------------
    private void lSMA() {
        // Same pattern as lMPA for the sm_jugador_apuesta leaderboard. Success is handed to
        // processResultSMA.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_sm_jugador_apuesta),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoreAnnotatedData) {
                        processResultSMA(leaderboardScoreAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if  (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:"+initcpu,false);
                    collection =0;  //busco los records con todos los jugadores
                    if (isSignedIn()) lSMA();
                } else {
                    ++reintentos;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        if (isSignedIn()) {
                            // Runs the step with no data only if smjugA still equals defrec.
                            if (smjugA==defrec) processResultSMA(null, null, false, false);
                        }
                    } else if (isSignedIn() && reintentos < maxreint) lSMA();
                    else tim();
                }
            }
        });
    }

    /**
     * Own-score read for the same leaderboard, with the same retry limit as iMPA.
     */
    private void iSMA() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_sm_jugador_apuesta),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultSMA(null, leaderboardScoreAnnotatedData, false, true);
                        else  {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iSMA();
                            else tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ++reintentos;
                if (isSignedIn() && reintentos < maxreint) iSMA();
                else tim();
            }
        });
    }

    /**
     * Step 6. This follows the same rules as processResultMGA but for perdAM and pperdAM, and it
     * chains on to lSMA.
     */
    private void processResultMPA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean testing, boolean ownreq) {
        long savedRounds=0;
        LeaderboardScore leaderboardScore;
        try {
            if (initcpu==6) {
                if (leaderboardScoresAnnotatedData==null&&testing) { if (ownreq) {
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else iMPA();
                } else {
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else lMPA();
                }
                } else {
                    savedRounds = perdAM;
                    if (leido != -1) perdAM = pperdAM;
                    if (testing) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer))
                            {
                                perdAM = pperdAM + leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            } else {
                                // The entry belongs to another player, so the earlier value is
                                // restored and the player's own score is read. initcpu stays at 6.
                                perdAM = savedRounds; //restauro los valores
                                if (isSignedIn()) iMPA();
                                return;
                            }
                        }
                    } else if (ownreq) {
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        if (item != null)  perdAM = pperdAM+item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

                    // The gate uses pparcpuAM, the same field that step 5 checks.
                    if (pparcpuAM > 0 && (leido!=-1||perdAM==pperdAM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_perdidas_apuestas), perdAM);
                            if (pperdAM > 0) {
                                pperdAM = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    {
                        actualizacpu();
                    }
                    if (isSignedIn()) lSMA();
                }
            }
            if (testing) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    //---------------------------------------------------------------------------------------
    private void lPGA() {
        // Same pattern as lMPA for the partidas_ganadas_apuestas leaderboard. Success is handed to
        // processResultPGA.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_ganadas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPGA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if  (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:"+initcpu,false);
                    collection =0;  //busco los records con todos los jugadores
                    if (isSignedIn()) lPGA();
                } else {
                    ++reintentos;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        if (isSignedIn()) {
                            // Runs step 1 with no data only if ganAP still equals defrec.
                            if (ganAP==defrec) processResultPGA(null, null, false, false);
                        }
                    } else if (isSignedIn() && reintentos < maxreint) lPGA();
                    else tim();
                }
            }
        });
    }
//------------------------------------------------------------------------
    private void iPGA() {
        // Own-score read feeding processResultPGA, with the usual retry limit.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultPGA(null, leaderboardScoreAnnotatedData, false, true);
                        else  {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iPGA();
                            else tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ++reintentos;
                if (isSignedIn() && reintentos < maxreint) iPGA();
                else tim();
            }
        });
    }

    /**
     * Step 0. Unlike the other steps, it does not restore a previous value: apartAP is reset to 0
     * and holds only the online count.
     */
    private void processResultPJA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean testing, boolean ownreq) {
        LeaderboardScore leaderboardScore;
        try {
            if (initcpu == 0) {
                if (leaderboardScoresAnnotatedData == null && testing) {
                    if (ownreq) {
                        if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                        else iPJA();
                    } else {
                        if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                        else lPJA();
                    }
                } else {
                    // If no entry comes back, the online part stays 0 and partAP equals ppartAP.
                    apartAP = 0;
                    if (testing) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer))
                            {
                                apartAP = leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            } else { if (isSignedIn()) iPJA(); return;
                            }
                        }
                    } else if (ownreq) {
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        if (item != null) apartAP = item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

                    // Example: 40 read online plus 3 pending gives partAP 43.
                    partAP = apartAP + ppartAP;
                    // This gate uses pparcpuAP rather than pparcpuAM.
                    if (pparcpuAP>0 && (leido!=-1||partAP==ppartAP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_apuestas), partAP);
                            // Raises the online copy to the submitted total, so apartAP matches
                            // what was sent.
                            if (partAP > apartAP) apartAP = partAP;
                            if (ppartAP > 0) {
                                ppartAP = 0;
                                guardrecords(false);
                           }
                        }
                    }
                    initcpu++;
                        actualizacpu();
                    // Step 0 hands over to the lPGA load, which is read by step 1.
                    if (isSignedIn()) lPGA();
                }
            }
            if (testing) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    //-----------------------------------------------------------------------------------------------------
    private void lPPA() {
        // Same pattern as lMPA for the partidas_perdidas_apuestas leaderboard. Success is handed
        // to processResultPPA.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_perdidas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPPA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if  (e.getMessage().startsWith(Integer.toString(26703))) {
                            Depuracion("no_friends:"+initcpu,false);
                            collection =0;  //busco los records con todos los jugadores
                            if (isSignedIn()) lPPA();
                        } else {
                            ++reintentos;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn()) {
                                    // Runs the step with no data only if perdAP still equals
                                    // defrec.
                                    if (perdAP==defrec) processResultPPA(null, null, false, false);
                                }
                            } else if (isSignedIn() && reintentos < maxreint) lPPA();
                            else tim();
                        }
                    }
                });
    }
    //--------------------------------------------------------------------
    private void iPPA() {
        // Own-score read feeding processResultPPA, with the usual retry limit.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultPPA(null, leaderboardScoreAnnotatedData, false, true);
                        else  {
                            reintentos++;
                            if (isSignedIn() && reintentos < maxreint) iPPA();
                            else tim();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                ++reintentos;
                if (isSignedIn() && reintentos < maxreint) iPPA();
                else tim();
            }
        });
    }

    /**
     * Step 1. This follows the same rules as processResultMGA but for ganAP and pganAP, and it
     * chains on to lPPA.
     */
    private void processResultPGA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean testing, boolean ownreq) {
        long savedWon;
        LeaderboardScore leaderboardScore;
        try {
            if (initcpu == 1) {
                if (leaderboardScoresAnnotatedData == null && testing) {
                    if (ownreq) {
                        if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                        else iPGA();
                    }
                    else {
                        if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                        else lPGA();
                    }
                } else {
                    savedWon = ganAP;
                    if (leido != -1) ganAP = pganAP;
                    if (testing) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganAP = pganAP+leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            }
                            else { //restauro los valores y leo la puntuación propia
                                ganAP = savedWon;
                                if (isSignedIn()) iPGA();
                                return;
                            }
                        }
                    } else if (ownreq) {
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        // If the own-score result holds no score, ganAP keeps the value it had
                        // before, which after a first read is pganAP.
                        if (item != null) ganAP = pganAP+item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

                    // Without braces, this if governs only the signed-in block, and initcpu
                    // advances in every case.
                    if (pparcpuAP > 0 && (leido!=-1||ganAP==pganAP))
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_ganadas_apuestas), ganAP);
                            if (pganAP > 0) {
                                pganAP = 0;
                                guardrecords(false);
                            }
                        }
                    initcpu++;
                        actualizacpu();
                    if (isSignedIn()) lPPA();
                }
            }
            if (testing) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }
    //-------------------------------------------------------------------------------------
    private void lPVA() {
        // Same pattern as lMPA for the partidas_victorias_apuestas leaderboard. Success is handed
        // to processResultPVA.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_victorias_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPVA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if  (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:"+initcpu,false);
                    collection =0;  //busco los records con todos los jugadores
                    if (isSignedIn()) lPVA();
                } else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        if (isSignedIn()) {
                            // pondAP is a float, so defrec is widened to float for this
                            // comparison.
                            if (pondAP==defrec) processResultPVA(null, null, false, false);
                        }
                    }  else if (isSignedIn() && reintentos < maxreint) lPVA();
                    else tim();
                }
        }
        });
    }
}
