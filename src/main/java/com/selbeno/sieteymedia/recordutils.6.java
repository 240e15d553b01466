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
 * Loads each leaderboard in turn, merges the server score with the pending local value, submits
 * the result and unlocks achievements. l* loaders request a one-row player-centred page. i*
 * loaders request the current player's own score and serve as the fallback when that row belongs
 * to someone else.
 */
public class recordutils extends Activity  {

    /**
     * Used by every player-centred load; current-player loads always use COLLECTION_PUBLIC. It
     * starts at 3 and is switched to public on a no_friends failure.
     */
    static int collection = 3;    // Colección de marcadores; pasa a pública si no hay amigos
    static String cplayer = ""; // Id del jugador actual

    /**
     * If reintentos starts at 0, a loader is tried three times before tim() is called.
     */
    public static int maxreint = 3; // Número máximo de reintentos de descarga

    static float pondAP;                // Valor de Victorias/Apuestas que se envía al marcador
    static float ppondAP;               // Valor pendiente de Victorias/Apuestas
    static long perdAP;                 // Valor de Partidas perdidas/Apuestas que se envía al marcador
    static long pperdAP;                // Valor pendiente de Partidas perdidas/Apuestas
    static long partPP;                 // Partidas jugadas (puntos)
    static long smjugP;                 // Valor de Jugador 7 y media que se envía al marcador
    static long psmjugP;                // Valor pendiente de Jugador 7 y media
    static long pparcpuAP;
    static long mejA;                   // Mejor partida (apuestas)
    static long perA;                   // Peor partida (apuestas)
    static long pmejA;                  // Valor pendiente de Mejor partida

    static long pperA;

    /**
     * Shared by every loader and handler in the chain; the code here only ever increments it.
     */
    int reintentos;
    /**
     * When true, result handlers keep retrying null pages past maxreint for as long as the player
     * is signed in.
     */
    boolean online = false;

    static int initcpu;     // Lleva la cuenta de la descarga de CPU
    /**
     * Stays -1 until the first board in the chain is read. It then holds the step (initcpu) at
     * which that happened. Once set, every later step starts from its pending value instead of the
     * value it held before.
     */
    static int leido = -1;  // Se determinará a lo largo de la descarga de CPU si los marcadores se pueden actualizar o no

    /**
     * Also serves as the "nothing pending" sentinel for pmejA and pperA.
     */
    static int defrec2 = -5000; // Valor por defecto para Mejor/Peor partida
    static int defrec;          // Valor por defecto para Partidas Jugadas

    /**
     * Success listener is tied to this Activity; the failure listener is not.
     */
    private void iPVA()  {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_victorias_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> scoreAnnotatedData) {
                        // A successful task with null data counts as a retry, just like a failure.
                        // Once reintentos reaches maxreint, tim() is called instead.
                        if (scoreAnnotatedData == null) {
                            reintentos++;
                            if( isSignedIn() && reintentos < maxreint) {
                                iPVA();
                            }else{
                                tim();
                            }
                        } else {
                            processResultPVA(null, scoreAnnotatedData, false, true);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        reintentos++;
                        if( isSignedIn() && reintentos < maxreint) {
                            iPVA();
                        }else{
                            tim();
                        }
                    }
                });
    }

    private void processResultPPA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                  AnnotatedData<LeaderboardScore> data2,
                                  boolean lb_exists, boolean is_player) {
        try {
            // initcpu is the step counter of the download chain. This handler acts only at step 2,
            // so a late callback meant for another step only releases its buffer here. On success
            // it bumps initcpu and starts the next loader, lPVA.
            if (initcpu == 2) {
                // A null page from a player-centred load is retried through lPPA, and a null from
                // a current-player load through iPPA. While online is true the retry limit is
                // ignored, and only sign-in stops the retries.
                if (data == null && lb_exists) {
                    if(is_player) {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            iPPA();
                        }else{
                            tim();
                        }
                    } else {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            lPPA();
                        }else{
                            tim();
                        }
                    }
                } else {
                    // Kept so the mismatch branch can undo the reset made just below.
                    long perdtemp = perdAP;

                    // Once any board has been read, reset to the pending local value so the server
                    // score below is added to it and not to an earlier total.
                    if(leido != -1) perdAP = pperdAP;

                    if (lb_exists) {
                        if (data.get().getScores().getCount() > 0) {
                            // Only one row was asked for. If it belongs to someone else, the
                            // previous total is restored and the player's own score is fetched
                            // through iPPA. The return skips the counter bump, so this same step
                            // runs again when iPPA answers.
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                perdAP = perdtemp;
                                if(isSignedIn()) iPPA();
                                return;
                            }
                            // Cumulative board: total = pending + server score. For example, 4
                            // pending plus 120 on the server gives 124 to submit.
                            perdAP = pperdAP + data.get().getScores().get(0).getRawScore();
                            if(leido==-1)  leido = initcpu;
                        }
                    } else if (is_player)  {
                        if (data2.get() != null) {
                            perdAP = pperdAP + data2.get().getRawScore();
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    if (pparcpuAP > 0) {
                        // Submit only when some board has been read, or when the server added
                        // nothing so the total equals the pending value. Submission is gated by
                        // pparcpuAP, not by pperdAP.
                        if ( ((leido != -1) || (perdAP==pperdAP)) && isSignedIn() ) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_perdidas_apuestas),
                                            perdAP);
                            // The pending value is cleared and saved only when it was positive, so
                            // a zero pending value causes no write.
                            if(pperdAP>0){
                                pperdAP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // Advances only after a matching row, a current-player answer or a board
                    // treated as absent. The next loader is started only while signed in.
                    initcpu++;
                    actualizacpu();
                    if(isSignedIn()) lPVA();
                }
            }
            // Only the player-centred LeaderboardScores buffer is released here.
            if(lb_exists && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    private void processResultPVA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                  AnnotatedData<LeaderboardScore> data2,
                                  boolean lb_exists, boolean is_player) {
        try {
            // Step 3 of the chain. After merging and submitting, it advances initcpu and starts
            // lMJA.
            if (initcpu == 3) {
                if (data == null && lb_exists) {
                    if(is_player) {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            iPVA();
                        }else{
                            tim();
                        }
                    } else {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            lPVA();
                        }else{
                            tim();
                        }
                    }
                } else {
                    float pondtemp = pondAP;

                    if(leido != -1) pondAP = ppondAP;

                    if (lb_exists) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                pondAP = pondtemp;
                                if(isSignedIn()) iPVA();
                                return;
                            }
                            // This board stores the value times ten as a long. Example: raw 20
                            // reads as 2.0; with 0.5 pending the total is 2.5, and 25 is submitted
                            // below.
                            pondAP = (float) (ppondAP + data.get().getScores().get(0).getRawScore() / 10.0);
                            if(leido==-1)  leido = initcpu;
                        }
                    } else if (is_player)  {
                        if (data2.get() != null) {
                            pondAP = (float) (ppondAP + data2.get().getRawScore() / 10.0);
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    if (pparcpuAP > 0) {
                        if ( ((leido != -1) || (pondAP==ppondAP)) && isSignedIn() ) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_victorias_apuestas),
                                            (long) (pondAP * 10));
                            if(ppondAP>0){
                                ppondAP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if(isSignedIn()) lMJA();
                }
            }
            if(lb_exists && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    /**
     * forceReload is true so the page comes from the server. One row is enough, because only the
     * top entry is compared with cplayer.
     */
    private void lPerA()  {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(
                        getString(R.string.leaderboard_peor_partida_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        collection,
                        1, true
                ).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPerA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A failure whose message starts with 26704 is logged as no_friends. It switches
                // the collection to COLLECTION_PUBLIC and retries without counting a retry.
                // Because collection is static, every later player-centred load also uses the
                // public collection.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:" + initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if(isSignedIn()) {
                        lPerA();
                    }
                } else {
                    reintentos++;
                    // On a message starting with 26504 at exactly the last retry, this runs only
                    // while perA still holds its default. The board is then treated as absent:
                    // with lb_exists and is_player both false nothing is read, but a pending value
                    // can still be submitted and the chain advances.
                    if( e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint ){
                        if(isSignedIn() && perA==defrec2){
                            processResultPerA(null, null, false, false);
                        }
                    }
                    else if( isSignedIn() && reintentos < maxreint ) {
                        lPerA();
                    } else {
                        tim();
                    }
                }
            }
        });
    }

    private void iPerA()  {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_peor_partida_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC
                ).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> scoreAnnotatedData) {
                        if (scoreAnnotatedData == null) {
                            reintentos++;
                            if( isSignedIn() && reintentos < maxreint) {
                                iPerA();
                            }else{
                                tim();
                            }
                        } else {
                            processResultPerA(null, scoreAnnotatedData, false, true);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if( isSignedIn() && reintentos < maxreint) {
                    iPerA();
                }else{
                    tim();
                }
            }
        });
    }

    private void processResultMejA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                   AnnotatedData<LeaderboardScore> data2,
                                   boolean lb_exists, boolean is_player) {
        try {
            // Step 16 of the chain. After merging and submitting, it advances initcpu and starts
            // lPerA.
            if (initcpu == 16) {
                if (data == null && lb_exists) {
                    if(is_player) {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            iMejA();
                        }else{
                            tim();
                        }
                    } else {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            lMejA();
                        }else{
                            tim();
                        }
                    }

                } else {
                    long besttemp = mejA;

                    if(leido != -1) mejA = pmejA;

                    if (lb_exists) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                mejA = besttemp;
                                if(isSignedIn()) iMejA();
                                return;
                            }else{
                                long new_save = data.get().getScores().get(0).getRawScore();
                                // Best board keeps the larger value: the server score replaces
                                // mejA only when it exceeds pmejA. Otherwise mejA keeps what it
                                // had after the reset above.
                                if(new_save > pmejA)  mejA = new_save;
                                if(leido==-1)  leido = initcpu;
                            }
                        }
                    } else if (is_player) {
                        if (data2.get() != null) {
                            long new_save = data2.get().getRawScore();
                            if(new_save > pmejA) mejA = new_save;
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    // defrec2 (-5000) marks "no pending best". Only a real pending value is
                    // submitted, and the value sent is pmejA, not the merged mejA.
                    if (pmejA != defrec2 ) {
                        if ( ((leido != -1) || (mejA==pmejA)) && isSignedIn() ) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_mejor_partida_apuestas),
                                            pmejA);
                            // Back to the sentinel and saved, so the same pending value is not
                            // submitted again.
                            pmejA = defrec2;
                            guardrecords(false);
                        }
                    }
                    initcpu++;
                    actualizacpu();

                    // Checked only after a board was read. The thresholds are independent, so a
                    // best of 250 or more unlocks all three.
                    if(isSignedIn() && leido != -1){
                        if (mejA >= 50) {
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_ganar_partida_50));
                        }
                        if (mejA >= 125) {
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_ganar_partida_125));
                        }
                        if (mejA >= 250) {
                            Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .unlockImmediate(getString(R.string.achievement_ganar_partida_250));
                        }
                    }

                    if(isSignedIn()) lPerA();
                }
            }
            if(lb_exists && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    private void lMejA()  {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_mejor_partida_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection,
                        1, true
                ).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultMejA(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:" + initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if(isSignedIn()) {
                        lMejA();
                    }
                } else {
                    reintentos++;
                    if( e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint ){
                        if(isSignedIn() && mejA==defrec2){
                            processResultMejA(null, null, false, false);
                        }
                    }
                    else if( isSignedIn() && reintentos < maxreint ) {
                        lMejA();
                    } else {
                        tim();
                    }
                }
            }
        });
    }

    private void iMejA()  {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_mejor_partida_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC
                ).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> scoreAnnotatedData) {
                        if (scoreAnnotatedData == null) {
                            reintentos++;
                            if( isSignedIn() && reintentos < maxreint) {
                                iMejA();
                            }else{
                                tim();
                            }
                        } else {
                            processResultMejA(null, scoreAnnotatedData, false, true);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if( isSignedIn() && reintentos < maxreint) {
                    iMejA();
                }else{
                    tim();
                }
            }
        });
    }

    /**
     * Worst-game board, merged like the best board: the server value replaces perA only when it
     * exceeds pperA.
     */
    private void processResultPerA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                   AnnotatedData<LeaderboardScore> data2,
                                   boolean lb_exists, boolean is_player) {
        try {
            // Step 17 of the chain. After merging and submitting, it advances initcpu and starts
            // lMejP.
            if (initcpu == 17) {
                if (data == null && lb_exists) {
                    if(is_player) {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            iPerA();
                        }else{
                            tim();
                        }
                    } else {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            lPerA();
                        }else{
                            tim();
                        }
                    }

                } else {
                    long pperatemp = perA;

                    if(leido != -1) perA = pperA;

                    if (lb_exists) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                perA = pperatemp;
                                if(isSignedIn()) iPerA();
                                return;
                            }else{
                                long new_save = data.get().getScores().get(0).getRawScore();
                                if(new_save > pperA)  perA = new_save;
                                if(leido==-1)  leido = initcpu;
                            }
                        }
                    } else if (is_player) {
                        if (data2.get() != null) {
                            long new_save = data2.get().getRawScore();
                            if(new_save > pperA) perA = new_save;
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    // Same sentinel rule as the best board: pperA is submitted only when it
                    // differs from -5000, then reset and saved.
                    if (pperA != defrec2 ) {
                        if (((leido != -1) || (perA==pperA)) && isSignedIn()) {
                            // Poniendo como contador avanzado el valor guardado en Partidas a Peor Jugada (juego de apuestas).
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_peor_partida_apuestas),
                                            pperA);
                            pperA = defrec2;
                            guardrecords(false);
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if(isSignedIn()) lMejP();
                }
            }
            if(lb_exists && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    private void lPJP()  {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_partidas_jugadas_puntos),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection,
                        1, true
                ).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPJP(leaderboardScoresAnnotatedData, null, true, false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:" + initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if(isSignedIn()) {
                        lPJP();
                    }
                } else {
                    reintentos++;
                    if( e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint ){
                        if(isSignedIn() && partPP==defrec){
                            processResultPJP(null, null, false, false);
                        }
                    }
                    else if( isSignedIn() && reintentos < maxreint ) {
                        lPJP();
                    } else {
                        tim();
                    }
                }
            }
        });
    }

    private void iPJP()  {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_jugadas_puntos),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC
                ).addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> scoreAnnotatedData) {
                        if (scoreAnnotatedData == null) {
                            reintentos++;
                            if( isSignedIn() && reintentos < maxreint) {
                                iPJP();
                            }else{
                                tim();
                            }
                        } else {
                            processResultPJP(null, scoreAnnotatedData, false, true);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if( isSignedIn() && reintentos < maxreint) {
                    iPJP();
                }else{
                    tim();
                }
            }
        });
    }

    private void processResultSMP(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                  AnnotatedData<LeaderboardScore> data2,
                                  boolean lb_exists, boolean is_player) {
        try {
            // Step 15 of the chain. After merging and submitting, it advances initcpu and starts
            // lMejA.
            if (initcpu == 15) {
                if (data == null && lb_exists) {
                    if(is_player) {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            iSMP();
                        }else{
                            tim();
                        }
                    } else {
                        reintentos++;
                        if( (reintentos < maxreint || online) && isSignedIn()) {
                            lSMP();
                        }else{
                            tim();
                        }
                    }
                } else {
                    long smjugPtemp = smjugP;

                    if(leido != -1) smjugP = psmjugP;

                    if (lb_exists) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                smjugP = smjugPtemp;
                                if(isSignedIn()) iSMP();
                                return;
                            }
                            smjugP = psmjugP + data.get().getScores().get(0).getRawScore();
                            if(leido==-1)  leido = initcpu;
                        }
                    } else if (is_player) {
                        if (data2.get() != null) {
                            smjugP = psmjugP + data2.get().getRawScore();
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    // psmjugP is cleared and saved after it has been submitted as part of the
                    // total.
                    if (psmjugP > 0) {
                        if (((leido != -1) || (smjugP==psmjugP)) && isSignedIn() ) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_sm_jugador_puntos),
                                            smjugP);
                            psmjugP = 0;
                            guardrecords(false);
                        }
                    }

                    // Needs a positive total and at least one board read in the chain.
                    if(isSignedIn() && smjugP>0 && leido != -1) {
                        // Comprobación de Jugador 7 y media
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
                    }

                    initcpu++;
                    actualizacpu();
                    if(isSignedIn()) lMejA();
                }
            }
            if(lb_exists && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

}
