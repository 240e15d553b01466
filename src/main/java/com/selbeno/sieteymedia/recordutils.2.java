package com.selbeno.sieteymedia;

import android.app.Activity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

/**
 * Record values are static fields, so every instance of this Activity shares and changes them.
 * reintentos, initonl, online and sqldat belong to each instance.
 */
public class recordutils extends Activity {
    static long apartAM = 0;
    static long apartAP = 0;
    static long apartPM;
    static long apartPP;
    static long ppartPM;
    static long ppartAM;
    static long ppartAP;
    static long ppartPP;
    static long pparcpuPM;
    static long partAM = 0;
    static long partAP = 0;
    static long partPM;
    static long partPP;
    static long perdAM = 0;
    static long perdAP = 0;
    static long perdPM;
    static long perdPP;
    static long ganAM = 0;
    static long ganAP = 0;
    static long ganPM;
    static long ganPP;

    static long sppartAM = 0;
    static long sppartAP = 0;
    static long sppartPM = 0;
    static long sppartPP = 0;
    static long spperdAM = 0;
    static long spperdAP = 0;
    static long spperdPM = 0;
    static long spperdPP = 0;

    static long spganAM = 0;
    static long spganAP = 0;
    static long spganPM = 0;
    static long spganPP = 0;
    static long perA = 0;
    static long perP;
    static long pperA;
    static long pperP;
    static long pperdAM;
    static long pperdAP;
    static long pperdPM;
    static long pperdPP;
    static long pganAM;
    static long pganAP;
    static long pganPM;
    static long pganPP;
    static float sppondAP = 0;
    static float sppondPP = 0;
    static long spperA = 0;
    static long spperP = 0;

    static long spsmjugA = 0;
    static long spsmjugP = 0;
    static long psmjugA;
    static long psmjugP;

    static long pmejA;
    static long pmejP;
    static float pondAP;
    static float ppondAP;
    static float ppondPP;
    static long spmejA = 0;
    static long spmejP = 0;
    static float pondPP;
    static long mejA = 0;
    /**
     * defrec2 marks a best or worst value with nothing pending. defrec is what ganPM and perdPM
     * are compared with before a final failed load is processed.
     */
    static int defrec2 = -5000;
    static int defrec = 0;
    static int minrec1 = 8;
    static int minrec2 = 16;
    static int collection = 3;
    static long smjugA;
    static long smjugP = 0;
    static int initcpu = 0;
    int initonl = 0;
    static String cplayer = "";
    static long mejP = 0;
    boolean online = false;
    boolean sqldat = false;
    /**
     * -1 means no leaderboard read yet, and 0 means the cycle has restarted after a read. A
     * positive value is the initcpu step at which a read succeeded.
     */
    static int leido = -1;

    /**
     * Attempts per leaderboard load before giving up with tim().
     */
    public static int maxreint = 3;
    int reintentos;
    /**
     * The initcpu value at which actualizacpu ends the read cycle.
     */
    static int numrec = 20;

    public void actualizacpu() {
        reintentos = 0;
        // Step machine driven by initcpu. Step numrec (20) ends the read cycle, unless sqldat is
        // set. Steps minrec1 (8) and minrec2 (16) recompute the betting and points values once
        // leido is 0.
        if (((recordutils.initcpu) == (recordutils.numrec)) && (!sqldat))  {

            Depuracion("init10:"+Integer.toString(recordutils.leido), false);

            // A positive leido means a read succeeded during this cycle, so the counters restart
            // and reading begins again with lMJP. A SecurityException there signs the player out.
            if (recordutils.leido > 0) {
                recordutils.initcpu = 0;
                initonl = 0;
                reintentos = 0;
                recordutils.leido = 0;

                try {
                    lMJP();
                } catch (SecurityException e) {
                    desconectabotones();
                }
            }
            else {
                // With leido 0, all pending leaderboard values are sent and the records saved with
                // true. With leido -1, nothing was read and the stored preferences are loaded
                // instead.
                if (recordutils.leido == 0) {
                    actpend1();
                    actpend2();
                    guardrecords(true);

                }
                else {
                    if (recordutils.leido == -1) {
                        cargarecords(getSharedPreferences("SieteyMedia", MODE_PRIVATE), cplayer, false);
                    }
                }
            }
        }
        else if ((recordutils.initcpu) == (recordutils.minrec1) && (recordutils.leido == 0)){
                // The pending amount is the local total minus what the leaderboard showed. For
                // example, ganAP 30 + perdAP 12 - apartAP 40 leaves 2 games to submit. partAP is
                // overwritten, but partAM is only ever raised here.
                recordutils.ppartAP = recordutils.ganAP + recordutils.perdAP - recordutils.apartAP;
                recordutils.partAP = recordutils.ganAP + recordutils.perdAP;
                if (recordutils.partAM < (recordutils.ganAM + recordutils.perdAM)) {
                    recordutils.ppartAM = (recordutils.ganAM + recordutils.perdAM) - recordutils.apartAM;
                    recordutils.partAM = (recordutils.ganAM + recordutils.perdAM);
                }
                if (isSignedIn()) {
                    // partAP / 2 is integer division: partAP 101 gives 50, so pondAP must exceed
                    // 50. The 0.75 check is done in floating point, so 101 gives 75.75. Both
                    // checks need at least 100 games.
                    if ((recordutils.partAP >= 100) && (pondAP > recordutils.partAP / 2)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_apuestas));
                    }
                    if ((recordutils.partAP >= 100) && (pondAP > recordutils.partAP * 0.75)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_75_partidas_apuestas));
                    }
                }
                actpend1();
                guardrecords(false);
            }
            else if ((recordutils.initcpu) == (recordutils.minrec2) && (recordutils.leido == 0)){
                recordutils.ppartPP = recordutils.ganPP + recordutils.perdPP - recordutils.apartPP;
                recordutils.partPP = recordutils.ganPP + recordutils.perdPP;
                if (recordutils.partPM < (recordutils.ganPM + recordutils.perdPM)) {
                    recordutils.ppartPM = (recordutils.ganPM + recordutils.perdPM)-recordutils.apartPM;
                    recordutils.partPM = (recordutils.ganPM + recordutils.perdPM);
                }

                if (isSignedIn()) {
                    if ((recordutils.ganAM + recordutils.ganPM) > 0) {
                        // The step count is the betting and points rounds won combined, cast to
                        // int. The update is skipped while that sum is 0.
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .setStepsImmediate(getString(R.string.achievement_ganar_1000_rondas), (int)(recordutils.ganAM + recordutils.ganPM));
                    }

                    if ((recordutils.partPP >= 100) && (pondPP > recordutils.partPP / 2)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_puntos));
                    }

                    if ((recordutils.partPP >= 100) && (pondPP > recordutils.partPP * 0.75)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_75_partidas_puntos));
                    }
                }
                actpend2();
                guardrecords(false);
            }
        }//actualizacpu

    /**
     * Sends each betting-mode value that has a pending marker, then clears the marker. The full
     * total is sent, not the pending difference. A marker is cleared once the request is issued,
     * not when it completes. While signed out nothing is sent or cleared, so pending values wait
     * for a later call.
     */
    protected void actpend1() {
        if (isSignedIn()) {

            if (recordutils.ppartAP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_jugadas_apuestas), recordutils.partAP);
                recordutils.ppartAP = 0;
            }
            if (recordutils.pganAP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_ganadas_apuestas), recordutils.ganAP);
                recordutils.pganAP = 0;
            }
            if (recordutils.pperdAP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_perdidas_apuestas), recordutils.perdAP);
                recordutils.pperdAP = 0;
            }
            // The float is sent in tenths, truncated, so 12.37 becomes 123.
            if (recordutils.ppondAP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_victorias_apuestas), ((long) (recordutils.pondAP * 10)));
                recordutils.ppondAP = 0;
            }

            if (recordutils.ppartAM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_jugadas_apuestas), recordutils.partAM);
                recordutils.ppartAM = 0;
            }
            if (recordutils.pganAM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_ganadas_apuestas), recordutils.ganAM);
                recordutils.pganAM = 0;
            }
            if (recordutils.pperdAM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_perdidas_apuestas), recordutils.perdAM);
                recordutils.pperdAM = 0;
            }

            if (recordutils.psmjugA > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_sm_jugador_apuesta), recordutils.smjugA);
                recordutils.psmjugA = 0;
            }
            // For best and worst game, defrec2 (-5000) marks nothing pending instead of 0, so any
            // other value, including 0 or a negative one, is sent.
            if (recordutils.pmejA != recordutils.defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_mejor_partida_apuestas), recordutils.pmejA);
                recordutils.pmejA = recordutils.defrec2;
            }
            if (recordutils.pperA != recordutils.defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_peor_partida_apuestas), recordutils.pperA);
                recordutils.pperA = recordutils.defrec2;
            }
        }
    }
    /**
     * Same scheme as actpend1, for the points-mode fields.
     */
    protected void actpend2() {
        if (isSignedIn()) {
            if (recordutils.ppartPP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_jugadas_puntos), recordutils.partPP);
                recordutils.ppartPP = 0;
            }
            if (recordutils.pganPP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_ganadas_puntos), recordutils.ganPP);
                recordutils.pganPP = 0;
            }
            if (recordutils.pperdPP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_perdidas_puntos), recordutils.perdPP);
                recordutils.pperdPP = 0;
            }
            if (recordutils.ppondPP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_partidas_victorias_puntos), ((long) (recordutils.pondPP * 10)));
                recordutils.ppondPP = 0;
            }

            if (recordutils.ppartPM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_jugadas_puntos), recordutils.partPM);
                recordutils.ppartPM = 0;
            }
            if (recordutils.pganPM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_ganadas_puntos), recordutils.ganPM);
                recordutils.pganPM = 0;
            }
            if (recordutils.pperdPM > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_rondas_perdidas_puntos), recordutils.perdPM);
                recordutils.pperdPM = 0;
            }

            if (recordutils.psmjugP > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_sm_jugador_puntos), recordutils.smjugP);
                recordutils.psmjugP = 0;
            }
            if (recordutils.pmejP != recordutils.defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_mejor_partida_puntos), recordutils.pmejP);
                recordutils.pmejP = recordutils.defrec2;
            }
            if (recordutils.pperP != recordutils.defrec2) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_peor_partida_puntos), recordutils.pperP);
                recordutils.pperP = recordutils.defrec2;
            }
        }
    }
    /**
     * Folds the sp values into the totals. Counters are added only when positive. Best and worst
     * replace the stored value only when they are not defrec2 and are larger. The SQL task runs
     * with cplayer only if something changed.
     */
    protected void actpendSQL() {
        boolean sondat = false;

        if (recordutils.sppartAP > 0) {
            recordutils.partAP = recordutils.partAP + recordutils.sppartAP;
            sondat = true;
        }
        if (recordutils.spganAP > 0) {
            recordutils.ganAP = recordutils.ganAP + recordutils.spganAP;
            sondat = true;
        }
        if (recordutils.spperdAP > 0) {
            recordutils.perdAP = recordutils.perdAP + recordutils.spperdAP;
            sondat = true;
        }
        if (recordutils.sppondAP > 0) {
            recordutils.pondAP = recordutils.pondAP + recordutils.sppondAP;
            sondat = true;
        }

        if (recordutils.sppartAM > 0) {
            recordutils.partAM = recordutils.partAM + recordutils.sppartAM;
            sondat = true;
        }
        if (recordutils.spganAM > 0) {
            recordutils.ganAM = recordutils.ganAM + recordutils.spganAM;
            sondat = true;
        }
        if (recordutils.spperdAM > 0) {
            recordutils.perdAM = recordutils.perdAM + recordutils.spperdAM;
            sondat = true;
        }
        if (recordutils.spsmjugA > 0) {
            recordutils.smjugA = recordutils.smjugA + recordutils.spsmjugA;
            sondat = true;
        }

        if (recordutils.sppartPP > 0) {
            recordutils.partPP = recordutils.partPP + recordutils.sppartPP;
            sondat = true;
        }
        if (recordutils.spganPP > 0) {
            recordutils.ganPP = recordutils.ganPP + recordutils.spganPP;
            sondat = true;
        }
        if (recordutils.spperdPP > 0) {
            recordutils.perdPP = recordutils.perdPP + recordutils.spperdPP;
            sondat = true;
        }
        if (recordutils.sppondPP > 0) {
            recordutils.pondPP = recordutils.pondPP + recordutils.sppondPP;
            sondat = true;
        }

        if (recordutils.sppartPM > 0) {
            recordutils.partPM = recordutils.partPM + recordutils.sppartPM;
            sondat = true;
        }
        if (recordutils.spganPM > 0) {
            recordutils.ganPM = recordutils.ganPM + recordutils.spganPM;
            sondat = true;
        }
        if (recordutils.spperdPM > 0) {
            recordutils.perdPM = recordutils.perdPM + recordutils.spperdPM;
            sondat = true;
        }
        if (recordutils.spsmjugP > 0) {
            recordutils.smjugP = recordutils.smjugP + recordutils.spsmjugP;
            sondat = true;
        }
        if (recordutils.spmejA != recordutils.defrec2) {
            if (recordutils.spmejA > recordutils.mejA) {
                recordutils.mejA = recordutils.spmejA;
                sondat = true;
            }
        }

        if (recordutils.spperA != recordutils.defrec2) {
            if (recordutils.spperA > recordutils.perA) {
                recordutils.perA = recordutils.spperA;
                sondat = true;
            }
        }
        if (recordutils.spmejP != recordutils.defrec2) {
            if (recordutils.spmejP > recordutils.mejP) {
                recordutils.mejP = recordutils.spmejP;
                sondat = true;
            }
        }
        if (recordutils.spperP != recordutils.defrec2) {
            if (recordutils.spperP > recordutils.perP) {
                recordutils.perP = recordutils.spperP;
                sondat = true;
            }
        }
        if (sondat) new actSQL().execute(recordutils.cplayer);

    }//actpendSQL


    /**
     * Called when a leaderboard call throws SecurityException. It signs out only if the player is
     * signed in.
     */
    protected void desconectabotones() {
        if (isSignedIn()) {
            signOut();
        }
    }
    /**
     * The sign-out result is not checked; the completion listener does nothing.
     */
    protected void signOut() {
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }});
    }

    private void lMGP() {
        // Span 2 is the all-time span. A single player-centred entry is requested, with a forced
        // reload.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_rondas_ganadas_puntos),
                        2, recordutils.collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                    processResultMGP(leaderboardScoresAnnotatedData, null, true, false);
                }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Failures are told apart by the leading digits of the exception message. The
                // no-friends case does not use up a retry. Because collection is static, the
                // switch to 0 also holds for every later load in this process.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    recordutils.this.Depuracion("no_friends:" + Integer.toString(recordutils.initcpu), false);
                    // Sin amigos: se reintenta con la colección 0
                    recordutils.collection = 0;
                    if (isSignedIn()) {
                        lMGP();
                    }
                }
                else {
                    // Every other failure uses up one attempt. With maxreint 3, failures 1 and 2
                    // retry and the third goes to tim(), unless it is 26504.
                    recordutils.this.reintentos = recordutils.this.reintentos+1;
                    // Code 26504 on the last allowed attempt is neither retried nor sent to tim().
                    // If ganPM still equals defrec it is processed as a result with no data;
                    // otherwise nothing further happens.
                    if (e.getMessage().startsWith(Integer.toString(26504)) &&
                            (recordutils.this.reintentos==recordutils.maxreint)) {
                        if ((isSignedIn())&&(ganPM==defrec)) processResultMGP(null, null, false, false);
                    }
                    else {
                        if ((isSignedIn())&&(recordutils.this.reintentos<recordutils.maxreint)) {
                            lMGP();
                        } else {
                            tim();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the current player's own all-time score in collection 0. A null result counts as a
     * failed attempt and shares the retry count with failures.
     */
    private void iMGP() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_ganadas_puntos),
                        2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData != null)
                            processResultMGP(null, leaderboardScoreAnnotatedData, false, true);
                        else {
                            recordutils.this.reintentos = recordutils.this.reintentos+1;

                            if ((isSignedIn())&&(recordutils.this.reintentos<recordutils.maxreint)) {
                                iMGP();
                            } else {
                                tim();
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                recordutils.this.reintentos = recordutils.this.reintentos+1;

                if ((isSignedIn())&&(recordutils.this.reintentos<recordutils.maxreint)) {
                    iMGP();
                } else {
                    tim();
                }

            }
        });
    }

    private void processResultMJP(final AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                   AnnotatedData<LeaderboardScore> score, boolean getScores, boolean getScore) {
            try {
            // Only step 12 of the initcpu sequence is handled. A result arriving at any other step
            // is ignored apart from the release below.
            if ((recordutils.initcpu) == 12) {
                // A null list is treated as a failed read. The same kind of read is retried
                // without limit while online is true, otherwise until maxreint attempts.
                if ((annotatedData == null) && (getScores)) {

                    if ((getScore)) {
                        recordutils.this.reintentos = recordutils.this.reintentos + 1;
                        if (((recordutils.this.reintentos < recordutils.maxreint) || online) && isSignedIn()) {
                            iMJP();
                        }
                        else {
                            tim();
                        }
                    }
                    else {
                        recordutils.this.reintentos = recordutils.this.reintentos + 1;
                        if (((recordutils.this.reintentos < recordutils.maxreint) || online) && isSignedIn()) {
                            lMJP();
                        }
                        else {
                            tim();
                        }
                    }
                }
                else {
                    // Cleared first, so a read with no entries leaves the leaderboard value at 0.
                    recordutils.apartPM = 0;
                    if (getScores) {
                        if (annotatedData.get().getScores().getCount() > 0) {
// Are we the player in the center?
                            if (!annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(recordutils.cplayer)) {
                                // When the first entry is another player, this falls back to
                                // reading the current player's own score. The return skips the
                                // step advance.
                                if (isSignedIn()) {
                                    iMJP();
                                }
                                return;
                            }
                        recordutils.apartPM = annotatedData.get().getScores().get(0).getRawScore();
                        // The first successful read records the step at which it happened, so
                        // leido becomes 12 here. At step numrec a positive leido restarts the
                        // cycle with lMJP.
                        if (recordutils.leido == -1) recordutils.leido = recordutils.initcpu;
                        }
                    }
                    else {
                        if (getScore) {
                            // A null score leaves apartPM at 0, but the read still counts as done.
                            if (score.get() != null) {
                                recordutils.apartPM = score.get().getRawScore();
                            }
                            if (recordutils.leido == -1) recordutils.leido = recordutils.initcpu;
                        }
                    }
                    // The total is the leaderboard value plus local pending rounds. For example,
                    // apartPM 40 and ppartPM 5 give 45, which is submitted. apartPM then becomes
                    // 45 and ppartPM drops to 0 and is saved, so the same 5 are not added twice.
                    recordutils.partPM = recordutils.apartPM + recordutils.ppartPM;
                    // Submits only when something is pending and either a read has succeeded or
                    // nothing was read (partPM equals ppartPM, so apartPM is 0). A call with no
                    // data and both flags false ends here with apartPM 0, as if there were no
                    // earlier score.
                    if ((recordutils.pparcpuPM > 0) && ((recordutils.leido != -1) || (recordutils.partPM == recordutils.ppartPM))){
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_jugadas_puntos), recordutils.partPM);
                            if (recordutils.partPM>recordutils.apartPM) {
                                recordutils.apartPM = recordutils.partPM;
                            }
                            if (recordutils.ppartPM > 0) {
                                recordutils.ppartPM = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // The step counter advances before re-entering actualizacpu, which resets
                    // reintentos, so the following lMGP starts with a fresh retry budget.
                    recordutils.initcpu = (recordutils.initcpu)+1;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMGP();
                    }

                }
            }//initcpu
            // Only the getScores path holds a score buffer, so only it is released. The release
            // also runs when the step no longer matches.
            if (getScores) annotatedData.get().release(); // Need to release the data holder
        } catch (SecurityException e) {
            desconectabotones();
        } // try
    }//processResultMJP


    /**
     * Same loading and retry rules as lMGP, for rounds lost in points mode. The last 26504 attempt
     * is processed only while perdPM equals defrec.
     */
    private void lMPP() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_rondas_perdidas_puntos),
                        2, collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                    processResultMPP(leaderboardScoresAnnotatedData, null, true, false);
                }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    recordutils.this.Depuracion("no_friends:" + Integer.toString(recordutils.initcpu), false);
                    // Sin amigos: se reintenta con la colección 0
                    recordutils.collection = 0;
                    if (isSignedIn()) {
                        lMPP();
                    }
                }
                else {
                    recordutils.this.reintentos = recordutils.this.reintentos+1;
                    if (e.getMessage().startsWith(Integer.toString(26504)) &&
                            (recordutils.this.reintentos==recordutils.maxreint)) {
                        if ((isSignedIn())&&(perdPM==defrec)) processResultMPP(null, null, false, false);
                    }
                    else {
                        if ((isSignedIn())&&(recordutils.this.reintentos<recordutils.maxreint)) {
                            lMPP();
                        } else {
                            tim();
                        }
                    }
                }
            }
        });
    }




}//record
