package com.selbeno.sieteymedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.Timer;
import java.util.TimerTask;

/**
 * All record counters are static, so every instance of this activity reads and writes the same
 * values.
 */
public class recordutils extends Activity {

    /**
     * One-shot retry task. It resets the shared retry counter before recact so the new round gets
     * the full budget.
     */
    class MyTimerTask3 extends TimerTask {

        @Override
        public void run() {
            // A timer already cleared elsewhere makes this run do nothing. Nulling it after cancel
            // keeps a second run from repeating recact.
            if (timer3 != null) {
                reintentos=0;
                recact();
                timer3.cancel();
                timer3 = null;
            }
        }
    }

    static float aopondAP;
    static float aopondPP;
    static long apartAM;
    static long apartAP;
    static long apartPM;
    static long apartPP;
    static int collection = 3;
    static String cplayer = "";
    static String cplayern = "";
    static int defrec;
    static int defrec2 = -5000;
    static long ganAM;
    static long ganAP;
    static long ganPM;
    static long ganPP;
    static int initcpu;
    static InterstitialAd interstitial;
    static InterstitialAd interstitial4;
    static boolean isloading;
    static boolean isloading4;
    static int leido = -1;
    static int maxr = 3;
    public static int maxreint = 3;
    static long mejA;
    static long mejP;
    static int minrec1 = 8;
    static int minrec2 = 16;
    static String msgad = "";
    static int numrec = 20;
    static int onumrec = 20;
    static float opondAP;
    static float opondPP;
    static long partAM;
    static long partAP;
    static long partPM;
    static long partPP;
    static long perA;
    static long perP;
    static long perdAM;
    static long perdAP;
    static long perdPM;
    static long perdPP;
    static long pganAM;
    static long pganAP;
    static long pganPM;
    static long pganPP;
    static long pmejA;
    static long pmejP;
    static float pondAP;
    static float pondPP;
    static long pparcpuAM;
    static long pparcpuAP;
    static long pparcpuPM;
    static long pparcpuPP;
    static long ppartAM;
    static long ppartAP;
    static long ppartPM;
    static long ppartPP;
    static long pperA;
    static long pperP;
    static long pperdAM;
    static long pperdAP;
    static long pperdPM;
    static long pperdPP;
    static float ppondAP;
    static float ppondPP;
    static long psmjugA;
    static long psmjugP;
    static long psmordA;
    static long psmordP;
    static long smjugA;
    static long smjugP;
    static long smordA;
    static long smordP;
    static long spganAM;
    static long spganAP;
    static long spganPM;
    static long spganPP;
    static long spmejA;
    static long spmejP;
    static long sppartAM;
    static long sppartAP;
    static long sppartPM;
    static long sppartPP;
    static long spperA;
    static long spperP;
    static long spperdAM;
    static long spperdAP;
    static long spperdPM;
    static long spperdPP;
    static float sppondAP;
    static float sppondPP;
    static long spsmjugA;
    static long spsmjugP;
    static Timer timer3;
    private GoogleSignInClient mGoogleSignInClient;
    MyTimerTask3 myTimerTask3;
    int reintentos;
    GoogleSignInOptions signInOptions;
    int initonl = 0;
    boolean online = false;
    boolean conectado = false;
    boolean sqldat = false;
    int delay = 10000;
    int antinit = -1;

    @SuppressLint("CommitPrefEdits")
    public void guardrecords(boolean sqo) {
        // The unprefixed copy is always written. A player-prefixed copy follows only when a player
        // id is known.
        cguardrecords("");
        if (!cplayer.equals("")) {
            cguardrecords(cplayer);
            // Remote sync needs initcpu to have reached numrec, the caller's flag, and a signed-in
            // account.
            if (initcpu==numrec && sqo && isSignedIn())
            {
                // When sqldat is set, actSQL runs and guardSQL does not. The two never run for the
                // same call.
                if (sqldat) {new actSQL().execute(cplayer); return;}
                new guardSQL().execute(cplayer);
            }
        }
    }

    //Guardar Records
    @SuppressLint("CommitPrefEdits")
    public void cguardrecords(String s) {
        SharedPreferences preferencias = getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencias.edit();

        editor.putLong(s + "Records_PartidasPP", partPP);
        editor.putLong(s + "Records_GanadasPP", ganPP);
        editor.putLong(s + "Records_PerdidasPP", perdPP);
        editor.putFloat(s + "Records_PonderadasPP", pondPP);

        editor.putLong(s + "Records_PartidasPM", partPM);
        editor.putLong(s + "Records_GanadasPM", ganPM);
        editor.putLong(s + "Records_PerdidasPM", perdPM);
        editor.putLong(s + "Records_MejorP", mejP);
        editor.putLong(s + "Records_PeorP", perP);

        editor.putLong(s + "Records_PartidasAP", partAP);
        editor.putLong(s + "Records_GanadasAP", ganAP);
        editor.putLong(s + "Records_PerdidasAP", perdAP);
        editor.putFloat(s + "Records_PonderadasAP", pondAP);

        editor.putLong(s + "Records_PartidasAM", partAM);
        editor.putLong(s + "Records_GanadasAM", ganAM);
        editor.putLong(s + "Records_PerdidasAM", perdAM);
        editor.putLong(s + "Records_MejorA", mejA);
        editor.putLong(s + "Records_PeorA", perA);

        editor.putLong(s + "Records_SmA", smjugA);
        editor.putLong(s + "Records_SmP", smjugP);
        editor.putLong(s + "Records_SmOrdA", smordA);
        editor.putLong(s + "Records_SmOrdP", smordP);

        editor.putLong(s + "RecordsP_PartidasPP", ppartPP);
        editor.putLong(s + "RecordsP_GanadasPP", pganPP);
        editor.putLong(s + "RecordsP_PerdidasPP", pperdPP);
        editor.putFloat(s + "RecordsP_PonderadasPP", ppondPP);

        editor.putLong(s + "RecordsP_PartidasPM", ppartPM);
        editor.putLong(s + "RecordsP_GanadasPM", pganPM);
        editor.putLong(s + "RecordsP_PerdidasPM", pperdPM);
        editor.putLong(s + "RecordsP_MejorP", pmejP);
        editor.putLong(s + "RecordsP_PeorP", pperP);

        editor.putLong(s + "RecordsP_PartidasAP", ppartAP);
        editor.putLong(s + "RecordsP_GanadasAP", pganAP);
        editor.putLong(s + "RecordsP_PerdidasAP", pperdAP);
        editor.putFloat(s + "RecordsP_PonderadasAP", ppondAP);

        editor.putLong(s + "RecordsP_PartidasAM", ppartAM);
        editor.putLong(s + "RecordsP_GanadasAM", pganAM);
        editor.putLong(s + "RecordsP_PerdidasAM", pperdAM);
        editor.putLong(s + "RecordsP_MejorA", pmejA);
        editor.putLong(s + "RecordsP_PeorA", pperA);

        editor.putLong(s + "RecordsP_SmA", psmjugA);
        editor.putLong(s + "RecordsP_SmP", psmjugP);
        editor.putLong(s + "RecordsP_SmOrdA", psmordA);
        editor.putLong(s + "RecordsP_SmOrdP", psmordP);

        editor.putLong(s+"RecordsS_PartidasPP",sppartPP);
        editor.putLong(s+"RecordsS_GanadasPP",spganPP);
        editor.putLong(s+"RecordsS_PerdidasPP",spperdPP);
        editor.putFloat(s+"RecordsS_PonderadasPP",sppondPP);

        editor.putLong(s+"RecordsS_PartidasPM",sppartPM);
        editor.putLong(s+"RecordsS_GanadasPM",spganPM);
        editor.putLong(s+"RecordsS_PerdidasPM",spperdPM);
        editor.putLong(s+"RecordsS_MejorP",spmejP);
        editor.putLong(s+"RecordsS_PeorP",spperP);

        editor.putLong(s+"RecordsS_PartidasAP",sppartAP);
        editor.putLong(s+"RecordsS_GanadasAP",spganAP);
        editor.putLong(s+"RecordsS_PerdidasAP",spperdAP);
        editor.putFloat(s+"RecordsS_PonderadasAP",sppondAP);

        editor.putLong(s+"RecordsS_PartidasAM",sppartAM);
        editor.putLong(s+"RecordsS_GanadasAM",spganAM);
        editor.putLong(s+"RecordsS_PerdidasAM",spperdAM);
        editor.putLong(s+"RecordsS_MejorA",spmejA);
        editor.putLong(s+"RecordsS_PeorA",spperA);

        editor.putLong(s+"RecordsS_SmA",spsmjugA);
        editor.putLong(s+"RecordsS_SmP",spsmjugP);

        // commit() blocks until the write finishes, so the values are on disk before any remote
        // sync that guardrecords starts afterwards.
        editor.commit();
    }

    //Cargar Records del jugador con el prefijo s
    public void cargarecords(SharedPreferences preferences, String s, boolean actualizar) {
        partPP = preferences.getLong(s + "Records_PartidasPP", defrec);
        ganPP = preferences.getLong(s + "Records_GanadasPP", defrec);
        perdPP = preferences.getLong(s + "Records_PerdidasPP", defrec);
        pondPP = preferences.getFloat(s + "Records_PonderadasPP", defrec);

        partPM = preferences.getLong(s + "Records_PartidasPM", defrec);
        ganPM = preferences.getLong(s + "Records_GanadasPM", defrec);
        perdPM = preferences.getLong(s + "Records_PerdidasPM", defrec);
        // Best and worst use defrec2 so that a missing value is distinct from the count default.
        mejP = preferences.getLong(s + "Records_MejorP", defrec2);
        perP = preferences.getLong(s + "Records_PeorP", defrec2);

        partAP = preferences.getLong(s + "Records_PartidasAP", defrec);
        ganAP = preferences.getLong(s + "Records_GanadasAP", defrec);
        perdAP = preferences.getLong(s + "Records_PerdidasAP", defrec);
        pondAP = preferences.getFloat(s + "Records_PonderadasAP", defrec);

        partAM = preferences.getLong(s + "Records_PartidasAM", defrec);
        ganAM = preferences.getLong(s + "Records_GanadasAM", defrec);
        perdAM = preferences.getLong(s + "Records_PerdidasAM", defrec);
        mejA = preferences.getLong(s + "Records_MejorA", defrec2);
        perA = preferences.getLong(s + "Records_PeorA", defrec2);

        smjugA = preferences.getLong(s + "Records_SmA", defrec);
        smjugP = preferences.getLong(s + "Records_SmP", defrec);
        smordA = preferences.getLong(s + "Records_SmOrdA", defrec);
        smordP = preferences.getLong(s + "Records_SmOrdP", defrec);

        // This must read the previously saved player id. Connected writes the new id only after
        // calling this method, so swapping that order would make the comparison below always see
        // the current player.
        String string = preferences.getString("cplayer", "");
        // Records previos y de servidor: solo sin jugador o si cambia el jugador guardado
        if (s.equals("") || !s.equals(string) && !string.equals("")) {
            // Missing previous-snapshot keys default to the current records just loaded above, so
            // a player with no snapshot starts with previous equal to current.
            ppartPP = preferences.getLong(s + "RecordsP_PartidasPP", partPP);
            pganPP = preferences.getLong(s + "RecordsP_GanadasPP", ganPP);
            pperdPP = preferences.getLong(s + "RecordsP_PerdidasPP", perdPP);
            ppondPP = preferences.getFloat(s + "RecordsP_PonderadasPP", pondPP);

            ppartPM = preferences.getLong(s + "RecordsP_PartidasPM", partPM);
            pganPM = preferences.getLong(s + "RecordsP_GanadasPM", ganPM);
            pperdPM = preferences.getLong(s + "RecordsP_PerdidasPM", perdPM);
            pmejP = preferences.getLong(s + "RecordsP_MejorP", mejP);
            pperP = preferences.getLong(s + "RecordsP_PeorP", perP);

            ppartAP = preferences.getLong(s + "RecordsP_PartidasAP", partAP);
            pganAP = preferences.getLong(s + "RecordsP_GanadasAP", ganAP);
            pperdAP = preferences.getLong(s + "RecordsP_PerdidasAP", perdAP);
            ppondAP = preferences.getFloat(s + "RecordsP_PonderadasAP", pondAP);

            ppartAM = preferences.getLong(s + "RecordsP_PartidasAM", partAM);
            pganAM = preferences.getLong(s + "RecordsP_GanadasAM", ganAM);
            pperdAM = preferences.getLong(s + "RecordsP_PerdidasAM", perdAM);
            pmejA = preferences.getLong(s + "RecordsP_MejorA", mejA);
            pperA = preferences.getLong(s + "RecordsP_PeorA", perA);

            psmjugA = preferences.getLong(s + "RecordsP_SmA", smjugA);
            psmjugP = preferences.getLong(s + "RecordsP_SmP", smjugP);
            psmordA = preferences.getLong(s + "RecordsP_SmOrdA", smordA);
            psmordP = preferences.getLong(s + "RecordsP_SmOrdP", smordP);

            // Missing server-set keys default to defrec, and best and worst to defrec2. The S set
            // stores no SmOrd values.
            sppartPP = preferences.getLong(s + "RecordsS_PartidasPP", defrec);
            spganPP = preferences.getLong(s + "RecordsS_GanadasPP", defrec);
            spperdPP = preferences.getLong(s + "RecordsS_PerdidasPP", defrec);
            sppondPP = preferences.getFloat(s + "RecordsS_PonderadasPP", defrec);

            sppartPM = preferences.getLong(s + "RecordsS_PartidasPM", defrec);
            spganPM = preferences.getLong(s + "RecordsS_GanadasPM", defrec);
            spperdPM = preferences.getLong(s + "RecordsS_PerdidasPM", defrec);
            spmejP = preferences.getLong(s + "RecordsS_MejorP", defrec2);
            spperP = preferences.getLong(s + "RecordsS_PeorP", defrec2);

            sppartAP = preferences.getLong(s + "RecordsS_PartidasAP", defrec);
            spganAP = preferences.getLong(s + "RecordsS_GanadasAP", defrec);
            spperdAP = preferences.getLong(s + "RecordsS_PerdidasAP", defrec);
            sppondAP = preferences.getFloat(s + "RecordsS_PonderadasAP", defrec);

            sppartAM = preferences.getLong(s + "RecordsS_PartidasAM", defrec);
            spganAM = preferences.getLong(s + "RecordsS_GanadasAM", defrec);
            spperdAM = preferences.getLong(s + "RecordsS_PerdidasAM", defrec);
            spmejA = preferences.getLong(s + "RecordsS_MejorA", defrec2);
            spperA = preferences.getLong(s + "RecordsS_PeorA", defrec2);

            spsmjugA = preferences.getLong(s + "RecordsS_SmA", defrec);
            spsmjugP = preferences.getLong(s + "RecordsS_SmP", defrec);
        }
        // The CPU update runs only for a named player who differs from the stored one, while
        // initcpu is not numrec and the caller asked for it.
        if (!s.equals("") && !s.equals(string) && initcpu != numrec && actualizar) {
            actualizacpu();
        }
    }

    protected boolean isSignedIn() {
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Anonymous records are loaded only on a first start (initcpu 0), before the player lookup
     * replaces them.
     */
    public void Connected() {
        final SharedPreferences settings = getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE);
        if (initcpu == 0) {
            cargarecords(settings, "", true);
        }
        conectado = true;
        GamesClient gamesClient = Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this));
        gamesClient.setViewForPopups(findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(49);
        // The player id is cleared before the asynchronous lookup. Until onSuccess sets it,
        // guardrecords writes only the unprefixed records and does no remote sync.
        cplayer = "";
        cplayern = "";
        sqldat = false;
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (GoogleSignIn.hasPermissions(lastSignedInAccount, signInOptions.getScopeArray())) {
            Games.getPlayersClient(this, lastSignedInAccount);
            Games.getPlayersClient(this, lastSignedInAccount).getCurrentPlayer()
                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    cplayer = player.getPlayerId();
                    cplayern = player.getDisplayName();
                    // Results that arrive while initcpu is between 0 and numrec are dropped after
                    // the id and name are recorded.
                    if (initcpu != 0 && initcpu != numrec) {
                        return;
                    }
                    // Records are loaded before the new id is committed as "cplayer", so
                    // cargarecords can detect a player change.
                    cargarecords(settings, cplayer, true);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("cplayer", cplayer);
                    editor.commit();
                    new getSQL(recordutils.this).execute(cplayer);
                }
            });
        }
        if (initcpu == 0) {
            initcpu = 0;
            initonl = 0;
            leido = -1;
            // The cast binds before the multiplication, so the pondered value is truncated first.
            // For example, ppartPP 5, pganPP 3, pperdPP 2 and ppondPP 2.7 give 5+3+2+2*10 = 30. A
            // partidas count of zero or less is left out of the sum.
            if (ppartPP>0) {pparcpuPP=ppartPP+pganPP+pperdPP+(long)ppondPP*10;} else {pparcpuPP=pganPP+pperdPP+(long)ppondPP*10;}
            if (ppartAP>0) {pparcpuAP=ppartAP+pganAP+pperdAP+(long)ppondAP*10;} else {pparcpuAP=pganAP+pperdAP+(long)ppondAP*10;}
            if (ppartPM>0) {pparcpuPM=ppartPM+pganPM+pperdPM;} else {pparcpuPM=pganPM+pperdPM;}
            if (ppartAM>0) {pparcpuAM=ppartAM+pganAM+pperdAM;} else {pparcpuAM=pganAM+pperdAM;}
            reintentos = 0;
            // On a first start, recactl is skipped; the retry counter and the read state are reset
            // instead.
            return;
        }
        recactl();
    }

    // Carga las puntuaciones centradas en el jugador, con reintentos
    private void lMJP() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_rondas_jugadas_puntos), 2, collection, 1, true)
                .addOnSuccessListener(this,
                new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
                processResultMJP(data, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A 26703-prefixed failure switches collection to 0 and retries without counting
                // toward reintentos. The retry happens only while signed in, so it can repeat as
                // long as that error keeps coming.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:" + initcpu, false);
                    collection = 0;
                    if (isSignedIn()) {
                        lMJP();
                    }
                } else {
                    reintentos++;
                    // Only a 26504-prefixed failure that lands exactly on the maxreint-th attempt
                    // reaches the code below. Any other failure retries while signed in and under
                    // the budget, then falls back to tim().
                    if (!e.getMessage().startsWith(Integer.toString(26504)) || reintentos != maxreint) {
                        if (isSignedIn() && reintentos < maxreint) {
                            lMJP();
                            return;
                        }
                        tim();
                        return;
                    }
                    // With maxreint 3, this is the third failure. Null results are processed only
                    // while partPM still holds the defrec default, and tim() is not called on this
                    // path.
                    if (isSignedIn() && partPM == defrec) {
                        processResultMJP(null, null, false, false);
                    }
                }
            }
        });
    }

    // Carga la puntuación del jugador actual, con reintentos
    private void iMJP() {
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_jugadas_puntos), 2, 0)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                if (data != null) {
                    processResultMJP(null, data, false, true);
                    return;
                }
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) {
                    iMJP();
                    return;
                }
                // Once the budget is spent, tim() takes over the retrying.
                tim();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) {
                    iMJP();
                    return;
                }
                tim();
            }
        });
    }

    /**
     * Only resets the shared retry counter so the next leaderboard load starts a fresh round.
     */
    public void actualizaonl() {
        reintentos=0;
    }
}
