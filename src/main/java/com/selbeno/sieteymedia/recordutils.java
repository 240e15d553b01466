/*
 * Keeps the game's record counters in static fields, saves them to SharedPreferences, and
 * reconciles them with Play Games leaderboards and a remote record server. Totals, amounts still
 * to submit to the boards (p prefix) and amounts still to send to the server (sp prefix) are kept
 * apart for the AP, AM, PP and PM groups, plus best and worst values. After sign-in, Connected
 * looks up the player, reloads that player's saved records and runs getSQL; if the server returns
 * no totals, a 20-step chain starts at lPJA. Each step loads one leaderboard (player-centred list
 * first, own score as fallback), adds the pending amount, submits the total, advances initcpu,
 * calls actualizacpu and starts the next step's load. Failed loads retry up to maxreint times,
 * then tim schedules a timer that resumes the current step. Because initcpu is shared and every
 * result handler checks it, a result that arrives for a step already passed is not processed.
 */
package com.selbeno.sieteymedia;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.NonNull;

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
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Nearly every counter and flag is static, so every instance of this activity reads and writes the
 * same records; the activity itself supplies the Context for SharedPreferences, string resources
 * and the signed-in account. The instance fields only track retry and connection state for the
 * running chain.
 */
public class recordutils extends Activity {

    /**
     * Timer task for the retry that tim() schedules. It runs on the Timer's own thread, resumes
     * the step in progress through recact with a fresh retry count, then cancels and clears
     * timer3, so although tim() schedules it with a period it does its work once. If timer3 is
     * already null when it fires, it does nothing.
     */
    class MyTimerTask3 extends TimerTask {

        @Override
        public void run() {
            if (timer3 != null) {
                // A fresh count gives the resumed own-score load its full maxreint attempts.
                reintentos=0;
                recact();
                // Clearing timer3 lets the next tim() create a new timer; while it is non-null
                // tim() only logs timer3_nonull and schedules nothing.
                timer3.cancel();
                timer3 = null;
            }
        }
    }

    static float aopondAP;
    static float aopondPP;
    /**
     * The apart fields hold the raw value last read from the played-count boards: apartAP at step
     * 0, apartAM at step 4, apartPP at step 8 and apartPM at step 12. The checkpoints in
     * actualizacpu subtract them from wins plus losses to work out how many games still need
     * submitting.
     */
    static long apartAM = 0;
    static long apartAP = 0;
    static long apartPM;
    static long apartPP;
    /**
     * Starts as the friends collection. The first load failure whose message starts with 26703
     * switches it to the public collection, and since the field is static every later
     * player-centred load in any step uses that too; nothing in this class sets it back.
     */
    static int collection = LeaderboardVariant.COLLECTION_FRIENDS;
    /**
     * Player id of the signed-in player, empty until the lookup in Connected answers. It is the
     * SharedPreferences key prefix for per-player records and the id each step compares with the
     * top entry of a player-centred list; actSQL and guardSQL return an error string instead of
     * sending while it is empty.
     */
    static String cplayer = "";
    /**
     * Display name sent as playername with every server request.
     */
    static String cplayern = "";
    /**
     * Default for counts and weighted values when a key is missing, and the value the sp counts
     * return to after a successful upload.
     */
    static int defrec = 0;
    /**
     * Default for best and worst values. A pending best or worst equal to it means nothing is
     * waiting, which is why those are tested with != defrec2 instead of > 0.
     */
    static int defrec2 = -5000;
    /**
     * Totals, one per counter and group. The suffix picks the group: AP is read in steps 0 to 3,
     * AM in 4 to 7, PP in 8 to 11 and PM in 12 to 15; actpend1 submits the AP and AM ones,
     * actpend2 the PP and PM ones.
     */
    static long ganAM = 0;
    static long ganAP = 0;
    static long ganPM;
    static long ganPP;
    /**
     * Step in progress of the leaderboard chain, 0 to 19; numrec means finished. Each
     * processResult method acts only while it equals its own step number, recact and recactl pick
     * the load to resume from it, and getSQL sets it straight to numrec once server totals are
     * parsed. Connected and getSQL treat 0 as a chain not yet started.
     */
    static int initcpu = 0;
    static InterstitialAd interstitial;
    static InterstitialAd interstitial4;
    static boolean isloading;
    static boolean isloading4;
    /**
     * -1 until a read succeeds in the current cycle, then the step number at which the first
     * success happened, so 0 means step 0 read. actualizacpu runs the checkpoints at minrec1 and
     * minrec2 only when it is 0, and at numrec restarts for a positive value. Once set, the won,
     * lost, weighted, sm, best and worst steps start from the pending amount before adding the
     * board value.
     */
    static int leido = -1;
    static int maxr = 3;

    /**
     * Attempt limit shared by every load. Loads and handlers compare reintentos with it after
     * incrementing; a failure whose message starts with 26504 only falls back to local values when
     * reintentos equals it exactly.
     */
    public static int maxreint = 3;
    static long mejA = 0;
    static long mejP = 0;
    /**
     * initcpu values at which actualizacpu settles a group: 8, reached after the AP and AM steps 0
     * to 7, and 16, reached after the PP and PM steps 8 to 15.
     */
    static int minrec1 = 8;
    static int minrec2 = 16;
    static String msgad = "";
    /**
     * Number of steps in the chain; initcpu reaches it after step 19 advances.
     */
    static int numrec = 20;
    static int onumrec = 20;
    static float opondAP;
    static float opondPP;
    static long partAM = 0;
    static long partAP = 0;
    static long partPM;
    static long partPP;
    static long perA = 0;
    static long perP;
    static long perdAM = 0;
    static long perdAP = 0;
    static long perdPM;
    static long perdPP = 0;
    /**
     * The p fields hold amounts not yet submitted to the leaderboards, saved under RecordsP_ keys.
     * A step adds its pending amount to the board value before submitting, and a submit through a
     * step, actpend1 or actpend2 then sets the pending amount to 0, or to defrec2 for best and
     * worst.
     */
    static long pganAM;
    static long pganAP;
    static long pganPM;
    static long pganPP;
    static long pmejA;
    static long pmejP;
    static float pondAP;
    static float pondPP = 0;
    /**
     * Per-group sums of pending amounts, computed in Connected when initcpu is 0. The played, won,
     * lost and weighted steps of a group submit only while its sum is above 0, so a group with
     * nothing pending at connect time submits nothing from those steps during the chain.
     */
    static long pparcpuAM = 0;
    static long pparcpuAP;
    static long pparcpuPM;
    static long pparcpuPP = 0;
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
    static long smjugP = 0;
    static long smordA;
    static long smordP;
    /**
     * The sp fields hold amounts waiting for the record server, saved under RecordsS_ keys.
     * actpendSQL folds them into the totals, and a reply of 1 from actSQL or guardSQL resets them
     * to defrec or defrec2.
     */
    static long spganAM = 0;
    static long spganAP = 0;
    static long spganPM = 0;
    static long spganPP = 0;
    static long spmejA = 0;
    static long spmejP = 0;
    static long sppartAM = 0;
    static long sppartAP = 0;
    static long sppartPM = 0;
    static long sppartPP = 0;
    static long spperA = 0;
    static long spperP = 0;
    static long spperdAM = 0;
    static long spperdAP = 0;
    static long spperdPM = 0;
    static long spperdPP = 0;
    static float sppondAP = 0;
    static float sppondPP = 0;
    static long spsmjugA = 0;
    static long spsmjugP = 0;
    /**
     * Shared retry timer; non-null means a retry is already scheduled, so tim() keeps at most one
     * pending. onPause cancels and clears it.
     */
    static Timer timer3;
    private GoogleSignInClient mGoogleSignInClient;
    MyTimerTask3 myTimerTask3;
    /**
     * Attempt count for the load in progress. Every failed or empty load adds one; it returns to 0
     * in actualizacpu, in Connected when starting fresh, at the restart of a cycle and when the
     * timer task resumes a step. The friends-to-public switch retries without counting.
     */
    int reintentos;
    GoogleSignInOptions signInOptions;
    /**
     * Added to initcpu in tim() so the timer can tell whether any step has been passed since the
     * previous call; it is set to 0 with each fresh cycle.
     */
    int initonl = 0;
    /**
     * When true, the retry tests in the processResult methods ignore maxreint, so a null list is
     * retried for as long as the player is signed in. The load methods' own failure retries still
     * stop at maxreint.
     */
    boolean online = false;
    /**
     * Set at the start of Connected and cleared in onPause; onResume and signInSilently call
     * Connected only while it is false.
     */
    boolean conectado = false;
    /**
     * True once getSQL has parsed server totals in this connection. guardrecords then uploads with
     * actSQL instead of guardSQL, the numrec branch of actualizacpu is skipped, and getSQL neither
     * parses again nor starts the chain. Connected and a getSQL exception reset it.
     */
    boolean sqldat = false;
    /**
     * Timer delay in milliseconds picked by tim(): 10000 normally, 61000 when no step has been
     * passed since the previous call.
     */
    int delay = 10000;
    /**
     * initonl plus initcpu at the previous tim() call; -1 before the first, so the first call
     * always uses the short delay.
     */
    int antinit = -1;

    @SuppressLint("CommitPrefEdits")
    public void guardrecords(boolean sqo) {
        cguardrecords("");
        if (!cplayer.equals("")) {
            cguardrecords(cplayer);
            if (initcpu==numrec && sqo && isSignedIn())
            {
                // The return keeps guardSQL from running as well, so a single upload goes out per
                // call.
                if (sqldat) {new actSQL().execute(cplayer); return;}
                new guardSQL().execute(cplayer);
            }
        }
    }

    //Guardar Records
    @SuppressLint("CommitPrefEdits")
    public void cguardrecords(String s) {
        // Writes the Records_ totals, the RecordsP_ pending group and the RecordsS_ server group
        // under prefix s; with s empty the keys are the bare names. All keys go into one editor
        // and are written by the single commit at the end, which is synchronous, so the values are
        // stored when the method returns.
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

        // The S group below has no smord entries, so these two counters are never waiting for the
        // server.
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

        editor.commit();
    }

    //Cargar Records del jugador con el prefijo s
    public void cargarecords(SharedPreferences preferences, String s, boolean actualizar) {
        // Fills the totals for prefix s; missing keys give defrec for counts and weighted values
        // and defrec2 for best and worst. Example: a player with nothing stored gets partPP 0 and
        // mejP -5000. The pending and server groups below are replaced only under the condition
        // that follows, so loading the same player again keeps the pending amounts already in
        // memory.
        partPP = preferences.getLong(s + "Records_PartidasPP", defrec);
        ganPP = preferences.getLong(s + "Records_GanadasPP", defrec);
        perdPP = preferences.getLong(s + "Records_PerdidasPP", defrec);
        pondPP = preferences.getFloat(s + "Records_PonderadasPP", defrec);

        partPM = preferences.getLong(s + "Records_PartidasPM", defrec);
        ganPM = preferences.getLong(s + "Records_GanadasPM", defrec);
        perdPM = preferences.getLong(s + "Records_PerdidasPM", defrec);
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

        // The player whose per-player copy was last loaded by Connected; empty before the first
        // lookup.
        String savedPlayer = preferences.getString("cplayer", "");
        // Records previos y de servidor: solo sin jugador o si cambia el jugador guardado
        if (s.equals("") || !s.equals(savedPlayer) && !savedPlayer.equals("")) {
            // Each pending value defaults to the total just read, so the Records_ reads must stay
            // above. Example: Records_GanadasPP stored as 7 with no RecordsP_GanadasPP key gives
            // pganPP 7, and the whole total counts as not yet submitted.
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

            // Server-pending values default to defrec and defrec2 rather than to the totals, so a
            // missing key means nothing waits for the server.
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
        // Only a real player change triggers actualizacpu, and only before the chain has finished.
        // actualizacpu itself calls this method with actualizar false, which stops the two from
        // calling each other.
        if (!s.equals("") && !s.equals(savedPlayer) && initcpu != numrec && actualizar) {
            actualizacpu();
        }
    }

    protected boolean isSignedIn() {
        // Any last signed-in account counts, regardless of its scopes; the scope check is done
        // separately in Connected and signInSilently.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    /**
     * Sets up a signed-in session. It clears the player id and sqldat, shows Play Games popups at
     * the top of the content view and, when the account has the game scopes, looks up the player
     * asynchronously. If no chain has started it then computes the pending sums and returns,
     * leaving the chain to getSQL.onPostExecute; otherwise it resumes the current step with
     * recactl.
     */
    public void Connected() {
        final SharedPreferences settings = getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE);
        // Loads the unprefixed copy first, so the totals and pending sums below are filled even
        // before the player id is known.
        if (initcpu == 0) {
            cargarecords(settings, "", true);
        }
        // Set before anything asynchronous starts, so an onResume or silent sign-in arriving
        // meanwhile does not call Connected again.
        conectado = true;
        GamesClient gamesClient = Games.getGamesClient(this, GoogleSignIn.getLastSignedInAccount(this));
        gamesClient.setViewForPopups(findViewById(android.R.id.content));
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Cleared so per-player saves, uploads and list checks use no id until getCurrentPlayer
        // answers for this account.
        cplayer = "";
        cplayern = "";
        sqldat = false;
        GoogleSignInAccount lastSignedInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // Without the default game scopes no player is looked up, so cplayer stays empty and
        // guardrecords skips both the per-player copy and the upload.
        if (GoogleSignIn.hasPermissions(lastSignedInAccount, signInOptions.getScopeArray())) {
            Games.getPlayersClient(this, lastSignedInAccount).getCurrentPlayer()
                    .addOnSuccessListener(new OnSuccessListener<Player>() {
                @Override
                public void onSuccess(Player player) {
                    // Runs later on the main thread, after the rest of Connected has returned. It
                    // acts only when no chain is under way (initcpu 0) or the chain has finished:
                    // it loads the per-player copy, records this player under the cplayer key and
                    // asks the server for stored totals.
                    cplayer = player.getPlayerId();
                    cplayern = player.getDisplayName();
                    if (initcpu != 0 && initcpu != numrec) {
                        return;
                    }
                    cargarecords(settings, cplayer, true);
                    // Saved after cargarecords so that load still compares against the previous
                    // player and can notice a change.
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("cplayer", cplayer);
                    editor.commit();
                    // getSQL either loads the server totals and marks the chain finished, or
                    // starts the chain at step 0 when it gets none.
                    new getSQL(recordutils.this).execute(cplayer);
                }
            });
        }
        // A fresh cycle: step counters reset and leido back to -1, as no read has succeeded yet.
        if (initcpu == 0) {
            initcpu = 0;
            initonl = 0;
            leido = -1;
            // (long)ppondPP*10 casts before multiplying, so the fraction is dropped first.
            // Example: ppartPP 0, pganPP 3, pperdPP 1, ppondPP 2.5 gives 3 + 1 + 2*10 = 24.
            // ppartPP is added only when positive.
            if (ppartPP>0) {pparcpuPP=ppartPP+pganPP+pperdPP+(long)ppondPP*10;} else {pparcpuPP=pganPP+pperdPP+(long)ppondPP*10;}
            if (ppartAP>0) {pparcpuAP=ppartAP+pganAP+pperdAP+(long)ppondAP*10;} else {pparcpuAP=pganAP+pperdAP+(long)ppondAP*10;}
            // The PM and AM sums have no weighted term, and the best, worst and sm values are not
            // part of any sum.
            if (ppartPM>0) {pparcpuPM=ppartPM+pganPM+pperdPM;} else {pparcpuPM=pganPM+pperdPM;}
            if (ppartAM>0) {pparcpuAM=ppartAM+pganAM+pperdAM;} else {pparcpuAM=pganAM+pperdAM;}
            reintentos = 0;
            // Returning leaves the chain for getSQL.onPostExecute to start once the server has
            // answered.
            return;
        }
        // Resumes the player-centred load of the step in progress; for example initcpu 5 reloads
        // through lMGA.
        recactl();
    }

    // Carga las puntuaciones centradas en el jugador, con reintentos
    private void lMJP() {
        // Step 12 loader for the rounds-played points board. It asks for a single entry around the
        // player with a forced reload, from whichever collection is current; processResultMJP then
        // checks that the entry is this player.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_rondas_jugadas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
                .addOnSuccessListener(this,
                new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> data) {
                processResultMJP(data, null, true, false);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // A message starting with 26703 is logged as no_friends and switches to the public
                // collection; this retry is not counted in reintentos.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:" + initcpu, false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMJP();
                    }
                } else {
                    reintentos++;
                    // Every other failure counts an attempt. Only a message starting with 26504 on
                    // exactly the maxreint-th attempt skips both retry and timer; then, if partPM
                    // still equals defrec, the step runs on local values with both flags false.
                    // Example: maxreint 3 and a third such failure with partPM 0 calls
                    // processResultMJP(null, null, false, false).
                    if (!e.getMessage().startsWith(Integer.toString(26504)) || reintentos != maxreint) {
                        if (isSignedIn() && reintentos < maxreint) {
                            lMJP();
                            return;
                        }
                        // Out of attempts or signed out: the timer resumes this step later through
                        // iMJP.
                        tim();
                        return;
                    }
                    if (isSignedIn() && partPM == defrec) {
                        processResultMJP(null, null, false, false);
                    }
                }
            }
        });
    }

    // Carga la puntuación del jugador actual, con reintentos
    private void iMJP() {
        // Reads only the player's own score, always from the public collection. Used when the
        // centred list is headed by someone else and when the timer resumes step 12.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_jugadas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
            @Override
            public void onSuccess(AnnotatedData<LeaderboardScore> data) {
                // A null result is treated like a failure: one more attempt while signed in and
                // under maxreint, otherwise the timer.
                if (data != null) {
                    processResultMJP(null, data, false, true);
                    return;
                }
                reintentos++;
                if (isSignedIn() && reintentos < maxreint) {
                    iMJP();
                    return;
                }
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
     * Resets only the retry count; no other state changes.
     */
    public void actualizaonl() {
        reintentos=0;
    }

    /**
     * Checks the chain position after each step, after getSQL and after a player change. At numrec
     * it restarts, flushes or reloads depending on leido; at minrec1 (8) it rebuilds the AP and AM
     * played counts and flushes that group, at minrec2 (16) the PP and PM ones. Both checkpoints
     * need leido 0, meaning a read succeeded at step 0 in this cycle; at any other step it only
     * resets reintentos.
     */
    public void actualizacpu() {
        reintentos = 0;
        // Skipped once server data has been loaded, since getSQL sets initcpu to numrec itself and
        // actpendSQL has already merged the server amounts.
        if (((recordutils.initcpu) == (recordutils.numrec)) && (!sqldat))  {

            Depuracion("init10:"+Integer.toString(recordutils.leido), false);

            // A positive leido means a read succeeded during this cycle, so the counters restart
            // and reading begins again with lPJA. A SecurityException there signs the player out.
            if (recordutils.leido > 0) {
                recordutils.initcpu = 0;
                initonl = 0;
                reintentos = 0;
                // With leido 0 the rerun is handled as a cycle that read from step 0: the
                // checkpoints at 8 and 16 run and the end of the rerun flushes. Example: a first
                // pass whose first read came at step 3 ends with leido 3, restarts, and the second
                // pass ends in the leido 0 branch.
                recordutils.leido = 0;

                try {
                    lPJA();
                } catch (SecurityException e) {
                    desconectabotones();
                }
            }
            else {
                if (recordutils.leido == 0) {
                    // leido 0: the cycle is complete, so any pending amounts left are submitted
                    // and the records saved with upload allowed.
                    actpend1();
                    actpend2();
                    guardrecords(true);

                }
                else {
                    if (recordutils.leido == -1) {
                        // leido -1: nothing was read this cycle, so the player's saved records are
                        // reloaded; actualizar false keeps cargarecords from calling back here.
                        cargarecords(getSharedPreferences("SieteyMedia", MODE_PRIVATE), cplayer, false);
                    }
                }
            }
        }
        else if ((recordutils.initcpu) == (recordutils.minrec1) && (recordutils.leido == 0)){
                // Rebuilds the played count from wins plus losses and keeps as pending what the
                // board is short of. Example: ganAP 12, perdAP 5, apartAP 15 give ppartAP 2 and
                // partAP 17.
                recordutils.ppartAP = recordutils.ganAP + recordutils.perdAP - recordutils.apartAP;
                recordutils.partAP = recordutils.ganAP + recordutils.perdAP;
                // The AM count is only rebuilt when it is below wins plus losses, so this branch
                // never lowers it.
                if (recordutils.partAM < (recordutils.ganAM + recordutils.perdAM)) {
                    recordutils.ppartAM = (recordutils.ganAM + recordutils.perdAM) - recordutils.apartAM;
                    recordutils.partAM = (recordutils.ganAM + recordutils.perdAM);
                }
                if (isSignedIn()) {
                    // partAP / 2 is long division: partAP 101 gives 50, so pondAP must exceed 50.
                    // Both unlocks need at least 100 games.
                    if ((recordutils.partAP >= 100) && (pondAP > recordutils.partAP / 2)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_apuestas));
                    }
                    // Here the product is a double: partAP 100 needs pondAP above 75.
                    if ((recordutils.partAP >= 100) && (pondAP > recordutils.partAP * 0.75)) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_75_partidas_apuestas));
                    }
                }
                // Submits the AP and AM pending amounts, including the ppartAP just computed, then
                // saves without upload.
                actpend1();
                guardrecords(false);
            }
            else if ((recordutils.initcpu) == (recordutils.minrec2) && (recordutils.leido == 0)){
                // Same rebuild for the PP group. Example: ganPP 30, perdPP 10, apartPP 38 give
                // ppartPP 2 and partPP 40.
                recordutils.ppartPP = recordutils.ganPP + recordutils.perdPP - recordutils.apartPP;
                recordutils.partPP = recordutils.ganPP + recordutils.perdPP;
                if (recordutils.partPM < (recordutils.ganPM + recordutils.perdPM)) {
                    recordutils.ppartPM = (recordutils.ganPM + recordutils.perdPM)-recordutils.apartPM;
                    recordutils.partPM = (recordutils.ganPM + recordutils.perdPM);
                }

                if (isSignedIn()) {
                    // Sets the step count of the rounds achievement to all AM and PM wins, cast to
                    // int.
                    if ((recordutils.ganAM + recordutils.ganPM) > 0) {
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
                // Submits the PP and PM pending amounts, including the ppartPP just computed, then
                // saves without upload.
                actpend2();
                guardrecords(false);
            }
        }//actualizacpu

    /**
     * Submits the AP and AM totals whose pending amount is positive and zeroes each such pending
     * amount; the boards receive the total, not the pending difference. Weighted values go in
     * tenths, truncated: pondAP 12.47 is sent as 124. Best and worst use defrec2 as the empty
     * marker and send the pending value itself. Signed out, nothing is submitted and the pending
     * amounts stay. It does not save; its callers save afterwards.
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

            // The sm count has a pending counterpart but no group sum, so it is submitted whenever
            // its pending amount is positive.
            if (recordutils.psmjugA > 0) {
                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                        .submitScore(getString(R.string.leaderboard_sm_jugador_apuesta), recordutils.smjugA);
                recordutils.psmjugA = 0;
            }
            // The pending best pmejA is sent, not mejA, and the marker goes back to defrec2.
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
     * Same as actpend1 for the PP and PM totals and the points best and worst; it also leaves
     * pending amounts untouched while signed out.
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
            // Example: pondPP 14.0 is sent as 140.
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
     * Folds the server-pending amounts into the totals after getSQL has loaded them. Counts and
     * weighted values are added when positive; best and worst are replaced only by a larger value
     * other than defrec2. If anything changed the new totals are uploaded with actSQL, whose reply
     * of 1 then clears the sp values. Example: partAP 40 and sppartAP 3 give 43.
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
        // Example: mejA 80 with spmejA 95 becomes 95; spmejA 60 leaves 80. The worst values below
        // use the same larger-wins rule.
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
        // Nothing is uploaded when no server-pending amount was waiting.
        if (sondat) new actSQL().execute(recordutils.cplayer);

    }//actpendSQL


    /**
     * Every SecurityException in the leaderboard code lands here; sign-out only happens if an
     * account is present.
     */
    protected void desconectabotones() {
        if (isSignedIn()) {
            signOut();
        }
    }
    protected void signOut() {
        // Uses its own client with the default games options; the empty completion listener means
        // nothing else runs once sign-out finishes.
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);
        signInClient.signOut().addOnCompleteListener(this,
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                    }});
    }

    private void lMGP() {
        // Step 13 loader for the rounds-won points board; failures follow the same rules as lMJP,
        // with ganPM tested against defrec for the local fallback.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_rondas_ganadas_puntos),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, recordutils.collection, 1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                    processResultMGP(leaderboardScoresAnnotatedData, null, true, false);
                }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    recordutils.this.Depuracion("no_friends:" + Integer.toString(recordutils.initcpu), false);
                    // Sin amigos: se reintenta con la colección 0
                    recordutils.collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMGP();
                    }
                }
                else {
                    recordutils.this.reintentos = recordutils.this.reintentos+1;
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

    private void iMGP() {
        // Own-score fallback for step 13, retried up to maxreint times like iMJP and handed to the
        // timer after that.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_ganadas_puntos),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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

    /**
     * Step 12 handler. A null centred list is retried through lMJP, or iMJP when own is set, until
     * maxreint or without limit while online. Otherwise the raw board value goes to apartPM and
     * partPM becomes apartPM plus ppartPM; it submits when pparcpuPM is positive and a read
     * succeeded or nothing was read, advances to 13, calls actualizacpu and starts lMGP.
     */
    private void processResultMJP(final AnnotatedData<LeaderboardsClient.LeaderboardScores> annotatedData,
                                   AnnotatedData<LeaderboardScore> score, boolean centred, boolean own) {
            try {
            // A result arriving after initcpu has moved on is not processed; only the release at
            // the end runs.
            if ((recordutils.initcpu) == 12) {
                if ((annotatedData == null) && (centred)) {

                    if ((own)) {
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
                    // Reset first, so an empty list or the local run leaves partPM equal to the
                    // pending amount alone.
                    recordutils.apartPM = 0;
                    if (centred) {
                        if (annotatedData.get().getScores().getCount() > 0) {
// Are we the player in the center?
                            if (!annotatedData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(recordutils.cplayer)) {
                                if (isSignedIn()) {
                                    iMJP();
                                }
                                // The common release below is skipped by this return, so the
                                // buffer is released here.
                                annotatedData.get().release();
                                return;
                            }
                        recordutils.apartPM = annotatedData.get().getScores().get(0).getRawScore();
                        // The first successful read records the step at which it happened, so
                        // leido becomes 12 here. At step numrec a positive leido restarts the
                        // cycle with lPJA.
                        if (recordutils.leido == -1) recordutils.leido = recordutils.initcpu;
                        }
                    }
                    else {
                        if (own) {
                            // A null score leaves apartPM 0, yet leido is still marked since the
                            // read itself succeeded.
                            if (score.get() != null) {
                                recordutils.apartPM = score.get().getRawScore();
                            }
                            if (recordutils.leido == -1) recordutils.leido = recordutils.initcpu;
                        }
                    }
                    // Example: apartPM 120 and ppartPM 4 give partPM 124.
                    recordutils.partPM = recordutils.apartPM + recordutils.ppartPM;
                    // Submits only when the group had pending amounts at connect time and either a
                    // read succeeded this cycle or apartPM is 0, as after an empty list or the
                    // local run.
                    if ((recordutils.pparcpuPM > 0) && ((recordutils.leido != -1) || (recordutils.partPM == recordutils.ppartPM))){
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_jugadas_puntos), recordutils.partPM);
                            // Raising apartPM to the submitted total keeps the checkpoint at 16
                            // from counting these games again, since it computes ppartPM as wins
                            // plus losses minus apartPM.
                            if (recordutils.partPM>recordutils.apartPM) {
                                recordutils.apartPM = recordutils.partPM;
                            }
                            // Clearing and saving happen together so the saved pending amount
                            // matches what was submitted.
                            if (recordutils.ppartPM > 0) {
                                recordutils.ppartPM = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    // Advance before actualizacpu, so it sees 13, then load the next board.
                    recordutils.initcpu = (recordutils.initcpu)+1;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMGP();
                    }

                }
            }//initcpu
            // Only the centred path holds a score buffer, so only it is released. The release
            // also runs when the step no longer matches.
            if (centred && annotatedData != null) annotatedData.get().release(); // Need to release the data holder
        } catch (SecurityException e) {
            desconectabotones();
        } // try
    }//processResultMJP


    private void lMPP() {
        // Step 14 loader for the rounds-lost points board; the local fallback needs perdPM still
        // at defrec.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(getString(R.string.leaderboard_rondas_perdidas_puntos),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, collection, 1, true)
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
                    recordutils.collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    private void iMPP(){
            // Own-score fallback for step 14; a null result or a failure counts an attempt, and
            // the timer takes over when signed out or out of attempts.
            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                    .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_perdidas_puntos), LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                    .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                        @Override
                        public void onSuccess(AnnotatedData<LeaderboardScore> result) {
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

    /**
     * Step 13 handler for ganPM, shaped like processResultMJP but without a raw-score field: the
     * total is pganPM plus the board value under the pparcpuPM gate, and the next load is lMPP.
     */
    private void processResultMGP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean centred, boolean own) {
        try {
            if (initcpu == 13) {
                if (scores == null && centred) {
                    if (own) {
                        reintentos ++;
                        // && binds tighter than ||: give up when signed out, or when out of
                        // attempts while not online; otherwise reload the same way.
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else iMGP();
                    }
                    else {
                        reintentos ++;
                        if (reintentos >= maxreint && !online || !isSignedIn()) tim();
                        else lMGP();
                    }
                } else {
                    // Kept so the old total can be restored if the list is headed by someone else.
                    long ganPM2 = ganPM;
                    // After a read has succeeded this cycle the total starts from the pending
                    // amount, so an empty list leaves ganPM at pganPM; before any read it keeps
                    // its old value. Example: pganPM 2 with a board value of 40 gives 42.
                    if (leido != -1) ganPM = pganPM;
                    if (centred) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganPM = pganPM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                ganPM = ganPM2;
                                if (isSignedIn()) iMGP();
                                scores.get().release();
                                return;
                            }
                        }
                    } else if (own) {
                        if (result.get() != null)
                            ganPM = pganPM + result.get().getRawScore();
                        if (leido == -1) leido = initcpu;
                    }
                    // ganPM == pganPM covers the case where nothing was added, such as an empty
                    // list after an earlier read.
                    if (pparcpuPM > 0 && (leido != -1 || ganPM == pganPM)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_rondas_ganadas_puntos), ganPM);
                            // Only a positive pending amount needs clearing and saving.
                            if (pganPM > 0) {
                                pganPM = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lMPP();
                }
            }
            // Releases the centred buffer on every path that did not return early, including a
            // result for another step.
            if (centred && scores != null) scores.get().release();
        } catch (SecurityException ignored) {
            desconectabotones();
        }
    }

    private void lSMP(){
            // Step 15 loader for the points sm board; the local fallback needs smjugP still at
            // defrec.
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
                            if(e.getMessage().startsWith(Integer.toString(26703))) {
                                Depuracion("no_friends:"+initcpu,false);
                                collection = LeaderboardVariant.COLLECTION_PUBLIC;
                                if (isSignedIn()) lSMP();
                            }
                            else {
                                reintentos ++;
                                // A message starting with 26504 on exactly the last attempt runs
                                // the step with neither centred nor own set, so it works from local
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

    private void iSMP(){
            // Own-score fallback for step 15, retried like the other own-score loads.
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

    /**
     * Step 14 handler for perdPM: the total is pperdPM plus the board value under the pparcpuPM
     * gate, and the next load is lSMP.
     */
    private void processResultMPP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean centred, boolean own) {
        try {
            if (initcpu == 14) {
                if (scores == null && centred) {
                    if (own) {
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
                    // Kept for restoring if another player heads the list.
                    long perdPM2 = perdPM;
                    if (leido != -1) perdPM = pperdPM;
                    if (centred) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                perdPM = pperdPM + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                perdPM = perdPM2;
                                if (isSignedIn()) iMPP();
                                scores.get().release();
                                return;
                            }
                        }
                    } else if (own) {
                        // A null own score leaves perdPM at the pending amount or its old total,
                        // but leido is still marked.
                        if (result.get() != null)
                            perdPM = pperdPM + result.get().getRawScore();
                        if (leido == -1) leido = initcpu;
                    }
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
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lSMP();
                }
            }
            if (centred && scores != null) scores.get().release();
        } catch (SecurityException ignored) {
            desconectabotones();
        }
    }

    private void lPGP(){
            // Step 9 loader for the games-won points board; the local fallback needs ganPP still
            // at defrec.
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
                                collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    private void iPGP(){
            // Own-score fallback for step 9.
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

    /**
     * Step 8 handler, first of the PP group. Like processResultMJP it keeps the raw board value in
     * apartPP and sets partPP to apartPP plus ppartPP, gated by pparcpuPP; the checkpoint at 16
     * later uses apartPP. The next load is lPGP.
     */
    private void processResultPJP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean centred, boolean own) {
        try {
            if (initcpu == 8) {
                if (scores == null && centred) {
                    if (own) {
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
                    // Reset so an empty list leaves partPP at the pending amount alone.
                    apartPP = 0;
                    if (centred) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                apartPP = scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                if (isSignedIn()) iPJP();
                                scores.get().release();
                                return;
                            }
                        }
                    } else if (own) {
                        if (result.get() != null) {
                            apartPP = result.get().getRawScore();
                        }
                        if (leido == -1) leido = initcpu;
                    }
                    // Example: apartPP 38 and ppartPP 2 give partPP 40.
                    partPP = apartPP + ppartPP;
                    if (pparcpuPP > 0 && (leido != -1 || partPP == ppartPP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_puntos), partPP);
                            // Keeps the checkpoint at 16 from recounting the games just submitted.
                            if (partPP > apartPP) apartPP = partPP;
                            if (ppartPP > 0) {
                                ppartPP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPGP();
                }
            }
            if (centred && scores != null) scores.get().release();
        } catch (SecurityException ignored) {
            desconectabotones();
        }
    }

    private void lPPP(){
            // Step 10 loader for the games-lost points board; the local fallback needs perdPP
            // still at defrec.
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
                                collection = LeaderboardVariant.COLLECTION_PUBLIC;
                                if (isSignedIn()) lPPP();
                            }
                            else {
                                reintentos ++;
                                if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                    if (isSignedIn() && perdPP == defrec)
                                        processResultPPP(null, null, false, false);
                                }
                                else if ((!isSignedIn() || reintentos >= maxreint)) tim();
                                else lPPP();
                            }
                        }
                    });
    }

    private void iPPP(){
            // Own-score fallback for step 10.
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

    /**
     * Step 9 handler for ganPP, then lPPP. It also unlocks the points-game achievement once a read
     * has succeeded and ganPP is positive.
     */
    private void processResultPGP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scores, AnnotatedData<LeaderboardScore> result, boolean centred, boolean own) {
        try {
            if (initcpu == 9) {
                if (scores == null && centred) {
                    if (own) {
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
                    long ganPP2 = ganPP;
                    if (leido != -1) ganPP = pganPP;
                    if (centred) {
                        if (scores.get().getScores().getCount() > 0) {
                            if (scores.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganPP = pganPP + scores.get().getScores().get(0).getRawScore();
                                if (leido == -1) leido = initcpu;
                            } else {
                                ganPP = ganPP2;
                                if (isSignedIn()) iPGP();
                                scores.get().release();
                                return;
                            }
                        }
                    } else if (own) {
                        // A null own score leaves ganPP as it stood after the reset above.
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
                    // The unlock needs leido set, which the local run does not do itself.
                    if (isSignedIn() && ganPP > 0 && leido != -1)
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_ganar_partida_puntos));
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) lPPP();
                }
            }
            if (centred && scores != null) scores.get().release();
        } catch (SecurityException ignored) {
            desconectabotones();
        }
    }

    private void lPVP(){
            // Step 11 loader for the weighted points board; the local fallback compares the float
            // pondPP with defrec.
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
                                collection = LeaderboardVariant.COLLECTION_PUBLIC;
                                if (isSignedIn()) lPVP();
                            }
                            else {
                                reintentos ++;
                                if(e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint) {
                                    if (isSignedIn() && pondPP == defrec)
                                        processResultPVP(null, null, false, false);
                                }
                                else if ((!isSignedIn() || reintentos >= maxreint)) tim();
                                else lPVP();
                            }
                        }
                    });
    }

    private void iPVP(){
            // Own-score fallback for step 11.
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

    private void lMejP() {
        // Step 18 loader for the points best board; the local fallback needs mejP still at
        // defrec2.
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lMejP();
                    }
                } else {
                    reintentos++;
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

    private void iMejP() {
        // Own-score fallback for step 18.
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

    private void lPerP() {
        // Step 19 loader, the last of the chain, for the points worst board; the local fallback
        // needs perP still at defrec2.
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    private void iPerP() {
        // Own-score fallback for step 19.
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

    private void lMJA() {
        // Step 4 loader, first of the AM group, for the rounds-played bets board; the local
        // fallback needs partAM still at defrec.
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    private void iMJA() {
        // Own-score fallback for step 4.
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

    private void lMGA() {
        // Step 5 loader for the rounds-won bets board; the local fallback needs ganAM still at
        // defrec.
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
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

    private void iMGA() {
        // Own-score fallback for step 5.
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

    /**
     * Step 11 handler for pondPP. Board values are kept in tenths, so pondPP is ppondPP plus the
     * raw value divided by 10; it is submitted times ten under the pparcpuPP gate, and the next
     * load is lMJP.
     */
    private void processResultPVP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean centred, boolean own) {
        try {
            // Acts only while initcpu is 11. A result that arrives at any other step is ignored,
            // apart from the release below.
            if (initcpu == 11) {
                if (scoreData == null && centred) {
                    if (own) {
                        reintentos++;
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
                    // Kept for restoring if another player heads the list.
                    float pondPPt = pondPP;
                    if (leido != -1) {
                        pondPP = ppondPP;
                    }
                    if (centred) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                // Example: raw 125 gives 12.5, plus ppondPP 1.5 gives 14.0, later
                                // submitted as 140.
                                pondPP = (float) (ppondPP + scoreData.get().getScores().get(0).getRawScore() / 10.0);
                                if (leido == -1) {
                                    leido = initcpu;
                                }

                            } else {
                                // the centered list is not the current player's: read the own score instead
                                pondPP = pondPPt;
                                if (isSignedIn()) {
                                    iPVP();
                                }

                                // Returning here skips the submit and the step advance. The
                                // own-score read re-enters this method with own set and
                                // initcpu unchanged.
                                scoreData.get().release();
                                return;

                            }
                        }
                    } else if (own) {
                        if (scoreLData.get() != null) {
                            pondPP = (float) (ppondPP + scoreLData.get().getRawScore() / 10.0);

                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }

                    }

                    // pondPP == ppondPP is an exact float comparison; it holds when nothing was
                    // added to the pending amount.
                    if (pparcpuPP > 0 && (leido != -1 || pondPP == ppondPP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_partidas_victorias_puntos), (long) (pondPP * 10));
                            if (ppondPP > 0) {
                                ppondPP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu = initcpu + 1;
                    actualizacpu();
                    if (isSignedIn()) {
                        lMJP();
                    }
                }
            }

            if (centred && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    /**
     * Step 10 handler for perdPP: the total is pperdPP plus the board value under the pparcpuPP
     * gate, and the next load is lPVP.
     */
    private void processResultPPP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean centred, boolean own) {
        try {
            if (initcpu == 10) {
                if (scoreData == null && centred) {
                    if (own) {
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

                    // Kept for restoring if another player heads the list.
                    long perdPPt = perdPP;
                    if (leido != -1) {
                        perdPP = pperdPP;
                    }
                    if (centred) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                // Example: pperdPP 1 and a board value of 9 give perdPP 10.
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

                                scoreData.get().release();
                                return;

                            }
                        }
                    } else if (own) {
                        if (scoreLData.get() != null) {
                            perdPP = pperdPP + scoreLData.get().getRawScore();

                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }

                    }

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

                    if (isSignedIn()) {
                        lPVP();
                    }
                }
            }

            if (centred && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    /**
     * Step 4 handler, first of the AM group: raw board value in apartAM, partAM = apartAM +
     * ppartAM, gated by pparcpuAM; next load lMGA. apartAM is used again by the checkpoint at 8.
     */
    private void processResultMJA(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean centred, boolean own) {
        try {
            if (initcpu == 4) {
                if (scoreData == null && centred) {
                    if (own) {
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
                    // Reset so an empty list leaves partAM at the pending amount alone.
                    apartAM = 0;

                    if (centred) {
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

                                scoreData.get().release();
                                return;

                            }
                        }
                    } else if (own) {
                        if (scoreLData.get() != null) {

                            apartAM = scoreLData.get().getRawScore();
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // Example: apartAM 200 and ppartAM 5 give partAM 205.
                    partAM = apartAM + ppartAM;
                    if (pparcpuAM > 0 && (leido != -1 || partAM == ppartAM)) {

                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_rondas_jugadas_apuestas), partAM);
                            // Keeps the checkpoint at 8 from recounting the games just submitted.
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
            if (centred && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    /**
     * Step 18 handler for the points best. mejP takes the board value only when it beats pmejP;
     * the pending best pmejP itself is submitted when it holds a value, then reset to defrec2 and
     * saved. The next load is lPerP.
     */
    private void processResultMejP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean centred, boolean own) {
        try {
            if (initcpu == 18) {
                if (scoreData == null && centred) {
                    if (own) {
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
                    // Kept so mejP can be restored if the list is headed by someone else.
                    long cif2 = mejP;
                    if (leido != -1) {
                        mejP = pmejP;
                    }
                    if (centred) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                long cif1 = scoreData.get().getScores().get(0).getRawScore();
                                // Example: pmejP 70 and board 85 give mejP 85; board 60 leaves
                                // mejP at 70 after a read, or at its old value before one.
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

                                scoreData.get().release();
                                return;

                            }
                        }
                    } else if (own) {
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

                    // The gate is pmejP holding a value rather than a group sum.
                    if (pmejP != defrec2 && (leido != -1 || mejP == pmejP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_mejor_partida_puntos), pmejP);
                            // Reset and save follow every submit here, with no positive check.
                            pmejP = defrec2;
                            guardrecords(false);
                        }
                    }

                    initcpu = initcpu + 1;
                    actualizacpu();
                    if (isSignedIn()) {
                        lPerP();
                    }
                }
            }

            if (centred && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }

    /**
     * Step 19 handler for the points worst, shaped like processResultMejP: perP takes the board
     * value only when above pperP, and pperP is submitted when it holds a value.
     */
    private void processResultPerP(AnnotatedData<LeaderboardsClient.LeaderboardScores> scoreData, AnnotatedData<LeaderboardScore> scoreLData, boolean centred, boolean own) {
        try {
            if (initcpu == 19) {
                if (scoreData == null && centred) {
                    if (own) {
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
                    if (centred) {
                        if (scoreData.get().getScores().getCount() > 0) {
                            if (scoreData.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {

                                long cif1 = scoreData.get().getScores().get(0).getRawScore();

                                // Example: pperP at defrec2 (-5000) and board 30 give perP 30, and
                                // nothing is submitted since nothing was pending.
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

                                scoreData.get().release();
                                return;

                            }
                        }
                    } else if (own) {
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

                    if (pperP != defrec2 && (leido != -1 || perP == pperP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(recordutils.this, GoogleSignIn.getLastSignedInAccount(recordutils.this))
                                    .submitScore(this.getString(R.string.leaderboard_peor_partida_puntos), pperP);
                            pperP = defrec2;
                            guardrecords(false);
                        }
                    }

                    // Step 19 is the last step. initcpu moves on, but no further load
                    // is started from here.
                    initcpu = initcpu + 1;
                    // At numrec actualizacpu ends, restarts or reloads the cycle depending on
                    // leido.
                    actualizacpu();
                }
            }

            if (centred && scoreData != null) {
                scoreData.get().release();
            }


        } catch (SecurityException e) {
            desconectabotones();

        }
    }
//-----------------------------------------------------------------------------------
//---------------------  LEER ONLINE LOS DISTINTOS RECORDS
//---------------------------------------------------------------------------------
    private void lMPA() {
        // Step 6 loader for the rounds-lost bets board; the local fallback needs perdAM still at
        // defrec.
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
                if  (e.getMessage().startsWith(Integer.toString(26703))) {
                    Depuracion("no_friends:"+initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;  //busco los records con todos los jugadores
                    if (isSignedIn()) lMPA();
                }else{
                    reintentos++;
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
    private void iMPA() {
        // Own-score fallback for step 6.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rondas_perdidas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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
     * Step 5. centred means a player-centred list was passed, and own means the player's own
     * score was passed. When both are false, the step runs on local amounts only.
     */
    private void processResultMGA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean centred, boolean own) {
        // Holds ganAM so it can be restored if another player heads the list.
        long savedRounds=0;
        LeaderboardScore leaderboardScore;
        try {
            if (initcpu==5) {
                if (leaderboardScoresAnnotatedData==null&&centred) { if (own) {
                    // ++reintentos counts before the test, so the give-up check sees the count
                    // including this attempt.
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else iMGA();
                } else {
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else lMGA();
                }
                } else {
                    savedRounds = ganAM;
                    // After a read this cycle the total restarts from pganAM, so an empty list
                    // leaves ganAM at pganAM.
                    if (leido != -1) ganAM = pganAM;
                    if (centred) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer))
                            {
                                // Example: pganAM 3 and a board value of 50 give ganAM 53.
                                ganAM = pganAM + leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            } else {
                                ganAM = savedRounds; //restauro los valores
                                if (isSignedIn()) iMGA();
                                leaderboardScoresAnnotatedData.get().release();
                                return;
                            }
                        }
                    } else if (own) {
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        if (item != null)  ganAM = pganAM+item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

                    if (pparcpuAM > 0 && (leido!=-1||ganAM==pganAM)) {
                            if (isSignedIn()) {
                                Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                        .submitScore(getString(R.string.leaderboard_rondas_ganadas_apuestas), ganAM);
                                if (pganAM > 0) {
                                    pganAM = 0;
                                    guardrecords(false);
                                }
                            }
                    }
                    // Advance to 6, let actualizacpu check the position, then load lMPA.
                    initcpu++;
                        actualizacpu();
                    if (isSignedIn()) lMPA();
                }
            }
            if (centred && leaderboardScoresAnnotatedData != null) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }
//-------------------------------------------------------------------------
    private void lSMA() {
        // Step 7 loader for the bets sm board; the local fallback needs smjugA still at defrec.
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;  //busco los records con todos los jugadores
                    if (isSignedIn()) lSMA();
                } else {
                    ++reintentos;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        if (isSignedIn()) {
                            if (smjugA==defrec) processResultSMA(null, null, false, false);
                        }
                    } else if (isSignedIn() && reintentos < maxreint) lSMA();
                    else tim();
                }
            }
        });
    }

    private void iSMA() {
        // Own-score fallback for step 7.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_sm_jugador_apuesta),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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
     * Step 6 handler for perdAM under the pparcpuAM gate; the next load is lSMA, the last of the
     * AM group.
     */
    private void processResultMPA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean centred, boolean own) {
        long savedRounds=0;
        LeaderboardScore leaderboardScore;
        try {
            if (initcpu==6) {
                if (leaderboardScoresAnnotatedData==null&&centred) { if (own) {
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else iMPA();
                } else {
                    if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                    else lMPA();
                }
                } else {
                    savedRounds = perdAM;
                    if (leido != -1) perdAM = pperdAM;
                    if (centred) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer))
                            {
                                // Example: pperdAM 0 and a board value of 17 give perdAM 17.
                                perdAM = pperdAM + leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            } else {
                                perdAM = savedRounds; //restauro los valores
                                if (isSignedIn()) iMPA();
                                leaderboardScoresAnnotatedData.get().release();
                                return;
                            }
                        }
                    } else if (own) {
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        if (item != null)  perdAM = pperdAM+item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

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
                    actualizacpu();
                    if (isSignedIn()) lSMA();
                }
            }
            if (centred && leaderboardScoresAnnotatedData != null) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    //---------------------------------------------------------------------------------------
    private void lPGA() {
        // Step 1 loader for the games-won bets board; the local fallback needs ganAP still at
        // defrec.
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;  //busco los records con todos los jugadores
                    if (isSignedIn()) lPGA();
                } else {
                    ++reintentos;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        if (isSignedIn()) {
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
        // Own-score fallback for step 1.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_ganadas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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
     * Step 0 handler, first of the chain, reached after lPJA from getSQL.onPostExecute or a
     * restart in actualizacpu. The raw board value goes to apartAP and partAP = apartAP + ppartAP
     * under the pparcpuAP gate; next load lPGA. A success here sets leido to 0, which enables the
     * checkpoints at 8 and 16.
     */
    private void processResultPJA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean centred, boolean own) {
        LeaderboardScore leaderboardScore;
        try {
            if (initcpu == 0) {
                if (leaderboardScoresAnnotatedData == null && centred) {
                    if (own) {
                        if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                        else iPJA();
                    } else {
                        if ((++reintentos >= maxreint && !online)|| !isSignedIn()) tim();
                        else lPJA();
                    }
                } else {
                    // Reset so an empty list leaves partAP at the pending amount alone.
                    apartAP = 0;
                    if (centred) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer))
                            {
                                apartAP = leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            } else { if (isSignedIn()) iPJA(); leaderboardScoresAnnotatedData.get().release(); return;
                            }
                        }
                    } else if (own) {
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        if (item != null) apartAP = item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

                    // Example: apartAP 15 and ppartAP 2 give partAP 17.
                    partAP = apartAP + ppartAP;
                    if (pparcpuAP>0 && (leido!=-1||partAP==ppartAP)) {
                        if (isSignedIn()) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_jugadas_apuestas), partAP);
                            // Keeps the checkpoint at 8 from recounting the games just submitted.
                            if (partAP > apartAP) apartAP = partAP;
                            if (ppartAP > 0) {
                                ppartAP = 0;
                                guardrecords(false);
                           }
                        }
                    }
                    initcpu++;
                        actualizacpu();
                    if (isSignedIn()) lPGA();
                }
            }
            if (centred && leaderboardScoresAnnotatedData != null) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }

    //-----------------------------------------------------------------------------------------------------
    private void lPPA() {
        // Step 2 loader for the games-lost bets board; the local fallback needs perdAP still at
        // defrec.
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
                            collection = LeaderboardVariant.COLLECTION_PUBLIC;  //busco los records con todos los jugadores
                            if (isSignedIn()) lPPA();
                        } else {
                            ++reintentos;
                            if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                                if (isSignedIn()) {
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
        // Own-score fallback for step 2.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_perdidas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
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
     * Step 1 handler for ganAP under the pparcpuAP gate; the next load is lPPA.
     */
    private void processResultPGA(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData, AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData, boolean centred, boolean own) {
        long savedWon;
        LeaderboardScore leaderboardScore;
        try {
            if (initcpu == 1) {
                if (leaderboardScoresAnnotatedData == null && centred) {
                    if (own) {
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
                    if (centred) {
                        if (leaderboardScoresAnnotatedData.get().getScores().getCount() > 0) {
                            leaderboardScore = leaderboardScoresAnnotatedData.get().getScores().get(0);
                            if (leaderboardScore.getScoreHolder().getPlayerId().equals(cplayer)) {
                                ganAP = pganAP+leaderboardScore.getRawScore();
                                if (leido==-1) leido=initcpu;
                            }
                            else { //restauro los valores y leo la puntuación propia
                                ganAP = savedWon;
                                if (isSignedIn()) iPGA();
                                leaderboardScoresAnnotatedData.get().release();
                                return;
                            }
                        }
                    } else if (own) {
                        // A null own score leaves ganAP as it stood after the reset above.
                        LeaderboardScore item = leaderboardScoreAnnotatedData.get();
                        if (item != null) ganAP = pganAP+item.getRawScore();
                        if (leido==-1) leido=initcpu;
                    }

                    // Without braces the outer if governs only the inner if block; the step
                    // advance below runs either way.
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
            if (centred && leaderboardScoresAnnotatedData != null) leaderboardScoresAnnotatedData.get().release();
        } catch (SecurityException se) {
            desconectabotones();
        }
    }
    //-------------------------------------------------------------------------------------
    private void lPVA() {
        // Step 3 loader for the weighted bets board; the local fallback compares the float pondAP
        // with defrec.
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
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;  //busco los records con todos los jugadores
                    if (isSignedIn()) lPVA();
                } else {
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos == maxreint) {
                        if (isSignedIn()) {
                            if (pondAP==defrec) processResultPVA(null, null, false, false);
                        }
                    }  else if (isSignedIn() && reintentos < maxreint) lPVA();
                    else tim();
                }
        }
        });
    }

    private void iPVA()  {
        // Own-score fallback for step 3.
        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_partidas_victorias_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> scoreAnnotatedData) {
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

    /**
     * Step 2 handler for perdAP under the pparcpuAP gate; the next load is lPVA.
     */
    private void processResultPPA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                  AnnotatedData<LeaderboardScore> data2,
                                  boolean centred, boolean own) {
        try {
            if (initcpu == 2) {
                if (data == null && centred) {
                    if(own) {
                        reintentos++;
                        // The negation of the give-up test used in other steps: retry while signed
                        // in and either under maxreint or online.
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
                    long perdtemp = perdAP;

                    if(leido != -1) perdAP = pperdAP;

                    if (centred) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                perdAP = perdtemp;
                                if(isSignedIn()) iPPA();
                                data.get().release();
                                return;
                            }
                            perdAP = pperdAP + data.get().getScores().get(0).getRawScore();
                            if(leido==-1)  leido = initcpu;
                        }
                    } else if (own)  {
                        if (data2.get() != null) {
                            perdAP = pperdAP + data2.get().getRawScore();
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    // Nested differently from other steps but with the same rule: the group gate,
                    // then a read or nothing added, then signed in.
                    if (pparcpuAP > 0) {
                        if ( ((leido != -1) || (perdAP==pperdAP)) && isSignedIn() ) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_partidas_perdidas_apuestas),
                                            perdAP);
                            if(pperdAP>0){
                                pperdAP = 0;
                                guardrecords(false);
                            }
                        }
                    }
                    initcpu++;
                    actualizacpu();
                    if(isSignedIn()) lPVA();
                }
            }
            if(centred && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    /**
     * Step 3 handler for pondAP in tenths, last of the AP group; the next load is lMJA.
     */
    private void processResultPVA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                  AnnotatedData<LeaderboardScore> data2,
                                  boolean centred, boolean own) {
        try {
            if (initcpu == 3) {
                if (data == null && centred) {
                    if(own) {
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

                    if (centred) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                pondAP = pondtemp;
                                if(isSignedIn()) iPVA();
                                data.get().release();
                                return;
                            }
                            // Example: raw 80 gives 8.0, plus ppondAP 2.0 gives 10.0, submitted as
                            // 100.
                            pondAP = (float) (ppondAP + data.get().getScores().get(0).getRawScore() / 10.0);
                            if(leido==-1)  leido = initcpu;
                        }
                    } else if (own)  {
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
            if(centred && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    private void lPerA()  {
        // Step 17 loader for the bets worst board.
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
                // A failure whose message starts with 26703 is logged as no_friends. It switches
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
                    // with centred and own both false nothing is read, but a pending value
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
        // Own-score fallback for step 17.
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

    /**
     * Step 16 handler for the bets best; like processResultMejP, mejA takes the board value only
     * when above pmejA and pmejA is submitted if it holds a value. After advancing it unlocks the
     * 50, 125 and 250 achievements that mejA reaches, then loads lPerA.
     */
    private void processResultMejA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                   AnnotatedData<LeaderboardScore> data2,
                                   boolean centred, boolean own) {
        try {
            if (initcpu == 16) {
                if (data == null && centred) {
                    if(own) {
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

                    if (centred) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                mejA = besttemp;
                                if(isSignedIn()) iMejA();
                                data.get().release();
                                return;
                            }else{
                                long new_save = data.get().getScores().get(0).getRawScore();
                                // Example: pmejA 40 and board 90 give mejA 90; board 30 leaves
                                // mejA unchanged by the board.
                                if(new_save > pmejA)  mejA = new_save;
                                if(leido==-1)  leido = initcpu;
                            }
                        }
                    } else if (own) {
                        if (data2.get() != null) {
                            long new_save = data2.get().getRawScore();
                            if(new_save > pmejA) mejA = new_save;
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    if (pmejA != defrec2 ) {
                        if ( ((leido != -1) || (mejA==pmejA)) && isSignedIn() ) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_mejor_partida_apuestas),
                                            pmejA);
                            pmejA = defrec2;
                            guardrecords(false);
                        }
                    }
                    initcpu++;
                    actualizacpu();

                    // Needs a read this cycle. Example: mejA 130 unlocks the 50 and 125
                    // achievements but not 250.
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
            if(centred && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    private void lMejA()  {
        // Step 16 loader for the bets best board; the local fallback needs mejA still at defrec2.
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
        // Own-score fallback for step 16.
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
     * Step 17 handler for the bets worst, same rules as processResultMejA without achievements;
     * the next load is lMejP.
     */
    private void processResultPerA(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                   AnnotatedData<LeaderboardScore> data2,
                                   boolean centred, boolean own) {
        try {
            if (initcpu == 17) {
                if (data == null && centred) {
                    if(own) {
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

                    if (centred) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                perA = pperatemp;
                                if(isSignedIn()) iPerA();
                                data.get().release();
                                return;
                            }else{
                                long new_save = data.get().getScores().get(0).getRawScore();
                                if(new_save > pperA)  perA = new_save;
                                if(leido==-1)  leido = initcpu;
                            }
                        }
                    } else if (own) {
                        if (data2.get() != null) {
                            long new_save = data2.get().getRawScore();
                            if(new_save > pperA) perA = new_save;
                        }
                        if(leido==-1)  leido = initcpu;
                    }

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
            if(centred && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    private void lPJP()  {
        // Step 8 loader for the games-played points board; the local fallback needs partPP still
        // at defrec.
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
        // Own-score fallback for step 8.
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

    /**
     * Step 15 handler for smjugP, last of the PM group. It submits when psmjugP is positive rather
     * than under a group sum, unlocks the sm achievement once a read succeeded and smjugP is
     * positive, then loads lMejA.
     */
    private void processResultSMP(AnnotatedData<LeaderboardsClient.LeaderboardScores> data,
                                  AnnotatedData<LeaderboardScore> data2,
                                  boolean centred, boolean own) {
        try {
            if (initcpu == 15) {
                if (data == null && centred) {
                    if(own) {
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

                    if (centred) {
                        if (data.get().getScores().getCount() > 0) {
                            if(!data.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)){
                                smjugP = smjugPtemp;
                                if(isSignedIn()) iSMP();
                                data.get().release();
                                return;
                            }
                            // Example: psmjugP 2 and a board value of 6 give smjugP 8.
                            smjugP = psmjugP + data.get().getScores().get(0).getRawScore();
                            if(leido==-1)  leido = initcpu;
                        }
                    } else if (own) {
                        if (data2.get() != null) {
                            smjugP = psmjugP + data2.get().getRawScore();
                        }
                        if(leido==-1)  leido = initcpu;
                    }

                    if (psmjugP > 0) {
                        if (((leido != -1) || (smjugP==psmjugP)) && isSignedIn() ) {
                            Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                    .submitScore(getString(R.string.leaderboard_sm_jugador_puntos),
                                            smjugP);
                            // Cleared without a positive check, since the enclosing test already
                            // required psmjugP above 0.
                            psmjugP = 0;
                            guardrecords(false);
                        }
                    }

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
            if(centred && data != null) data.get().release();
        } catch (SecurityException ex) {
            desconectabotones();
        }
    }

    /**
     * Keeps the default games options for the scope check in Connected, and calls Connected
     * straight away when an account is already signed in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        signInOptions =
                GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        if (isSignedIn()) {
            Connected();
        }
    }

    /**
     * Returns at once when the account already has the game scopes; otherwise tries a silent
     * sign-in and, on success, calls Connected if this activity is not yet connected.
     */
    protected void signInSilently() {
        GoogleSignInOptions signInOption=GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        if (GoogleSignIn.hasPermissions(
                GoogleSignIn.getLastSignedInAccount(this),signInOption.getScopeArray())) {
            return;
        }
        GoogleSignInClient signInClient = GoogleSignIn.getClient(this,signInOption);
        signInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            GoogleSignInAccount signedInAccount = task.getResult();
                            if (isSignedIn() && !conectado) {
                                Connected();
                            }
                        }
                    }
                });
    }

    /**
     * Reconnects when signed in and not connected. Signed out, a silent sign-in is tried only once
     * a chain has got past step 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isSignedIn()){
            if (!conectado){
                Connected();
            }
        } else {
            if (initcpu > 0) {
                signInSilently();
            }
        }
    }

    /**
     * Stops the retry timer so no step resumes while paused, saves without uploading, and clears
     * conectado so onResume runs Connected again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timer3 !=null) {
            timer3.cancel();
            timer3=null;
        }
        guardrecords(false);
        conectado=false;
    }

    /**
     * Before any chain has started, reloads the unprefixed copy so the totals reflect the latest
     * save.
     */
    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences sp = getSharedPreferences("SieteyMedia", Activity.MODE_PRIVATE);
        if (initcpu==0){
            cargarecords(sp,"",true);
        }
    }

    /**
     * Timer path: resumes the step in progress with its own-score load, which skips the
     * player-centred check. Nothing happens when signed out or when initcpu is numrec or more.
     */
    private void recact() {
        if (isSignedIn()) {
            if (initcpu==0) {
                iPJA();
            }else if (initcpu==1) {
                iPGA();
            }else if (initcpu==2) {
                iPPA();
            }else if (initcpu==3) {
                iPVA();
            }else if (initcpu==4) {
                iMJA();
            }else if (initcpu==5) {
                iMGA();
            }else if (initcpu==6) {
                iMPA();
            }else if (initcpu==7) {
                iSMA();
            }else if (initcpu==8) {
                iPJP();
            }else if (initcpu==9) {
                iPGP();
            }else if (initcpu==10) {
                iPPP();
            }else if (initcpu==11) {
                iPVP();
            }else if (initcpu==12) {
                iMJP();
            }else if (initcpu==13) {
                iMGP();
            }else if (initcpu==14) {
                iMPP();
            }else if (initcpu==15) {
                iSMP();
            }else if (initcpu==16) {
                iMejA();
            }else if (initcpu==17) {
                iPerA();
            }else if (initcpu==18) {
                iMejP();
            }else if (initcpu==19) {
                iPerP();
            }
        }
    }

    /**
     * Resumes the step in progress with its player-centred load; Connected uses it when a chain is
     * already under way.
     */
    private void recactl() {
        if (isSignedIn()) {
            if (initcpu==0) {
                lPJA();
            }else if (initcpu==1) {
                lPGA();
            }else if (initcpu==2) {
                lPPA();
            }else if (initcpu==3) {
                lPVA();
            }else if (initcpu==4) {
                lMJA();
            }else if (initcpu==5) {
                lMGA();
            }else if (initcpu==6) {
                lMPA();
            }else if (initcpu==7) {
                lSMA();
            }else if (initcpu==8) {
                lPJP();
            }else if (initcpu==9) {
                lPGP();
            }else if (initcpu==10) {
                lPPP();
            }else if (initcpu==11) {
                lPVP();
            }else if (initcpu==12) {
                lMJP();
            }else if (initcpu==13) {
                lMGP();
            }else if (initcpu==14) {
                lMPP();
            }else if (initcpu==15) {
                lSMP();
            }else if (initcpu==16) {
                lMejA();
            }else if (initcpu==17) {
                lPerA();
            }else if (initcpu==18) {
                lMejP();
            }else if (initcpu==19) {
                lPerP();
            }
        }
    }


    private void lPJA() {
        // Step 0 loader and start of every cycle; the local fallback needs partAP still at defrec.
        // Its callers in actualizacpu and getSQL wrap it so a SecurityException signs the player
        // out.
        Games.getLeaderboardsClient(this,
                GoogleSignIn.getLastSignedInAccount(this))
                .loadPlayerCenteredScores(
                        getString(R.string.leaderboard_partidas_jugadas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        recordutils.collection,
                        1, true)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> leaderboardScoresAnnotatedData) {
                        processResultPJA(leaderboardScoresAnnotatedData, null,true,false);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    //no_friends
                    Depuracion("no_friends:"+initcpu,false);
                    collection = LeaderboardVariant.COLLECTION_PUBLIC;
                    if (isSignedIn()) {
                        lPJA();
                    }
                }else{
                    reintentos++;
                    if (e.getMessage().startsWith(Integer.toString(26504)) && reintentos==maxreint){
                        if (isSignedIn() && partAP==defrec){
                            processResultPJA(null, null,false,false);
                        }
                    } else if (isSignedIn() && reintentos<maxreint) {
                        lPJA();
                    } else {
                        tim();
                    }
                }
            }
        });
    }

    private void iPJA(){
        // Own-score fallback for step 0.
        Games.getLeaderboardsClient(this,
                GoogleSignIn.getLastSignedInAccount(this))
                .loadCurrentPlayerLeaderboardScore(
                        getString(R.string.leaderboard_partidas_jugadas_apuestas),
                        LeaderboardVariant.TIME_SPAN_ALL_TIME,
                        LeaderboardVariant.COLLECTION_PUBLIC)
                .addOnSuccessListener(this, new OnSuccessListener<AnnotatedData<LeaderboardScore>>() {
                    @Override
                    public void onSuccess(AnnotatedData<LeaderboardScore> leaderboardScoreAnnotatedData) {
                        if (leaderboardScoreAnnotatedData!=null){
                            processResultPJA(null, leaderboardScoreAnnotatedData,false,true);
                        }else{
                            reintentos++;
                            if (isSignedIn() && reintentos<maxreint) {
                                iPJA();
                            } else {
                                tim();
                            }
                        }
                    }}).addOnFailureListener(new OnFailureListener(){
            @Override
            public void onFailure(Exception e) {
                reintentos++;
                if (isSignedIn() && reintentos<maxreint) {
                    iPJA();
                } else {
                    tim();
                }
            }
        });
    }

    /**
     * Handles the step-7 result from either source: ldr from a player-centered load (centred) or lps
     * from a current-player load (own). The combined total is psmjugA plus the stored leaderboard
     * score. For example, pending 3 and leaderboard 12 submit 15 and clear the pending value. The
     * step advances to 8 unless a null list is retried or the list is headed by another player.
     */
    private void processResultSMA(AnnotatedData<LeaderboardsClient.LeaderboardScores> ldr,
                                  AnnotatedData<LeaderboardScore> lps,
                                  boolean centred,
                                  boolean own){
        try {
            if (initcpu == 7) {
                if (ldr == null && centred) {
                    // One increment serves both retry paths; give up when signed out, or when out
                    // of attempts while not online, otherwise reload the same way the result
                    // arrived.
                    reintentos++;
                    if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                        tim();
                    } else if (own) {
                        iSMA();
                    } else {
                        lSMA();
                    }
                } else {
                    long smjugresA = smjugA;
                    if (leido != -1) {
                        smjugA = psmjugA;
                    }
                    if (centred) {
                        if (ldr.get().getScores().getCount() > 0) {
                            if (!ldr.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                smjugA = smjugresA;
                                if (isSignedIn()) {
                                    iSMA();
                                }
                                ldr.get().release();
                                return;
                            }
                            smjugA = psmjugA + ldr.get().getScores().get(0).getRawScore();
                            if (leido == -1) {
                                leido = initcpu;
                            }
                        }
                    } else if (own) {
                        if (lps.get() != null) {
                            smjugA = psmjugA + lps.get().getRawScore();
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // With nothing pending no submit happens, even after a successful read.
                    if (psmjugA > 0 && (leido != -1 || smjugA == psmjugA) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_sm_jugador_apuesta),
                                        smjugA);
                        psmjugA = 0;
                        guardrecords(false);
                    }
                    // Either a read this cycle or an earlier one is enough, as long as leido is
                    // set and smjugA is positive.
                    if (isSignedIn() && smjugA > 0 && leido != -1) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
                    }
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        lPJP();
                    }
                }
            }
            // The early return above releases the buffer itself.
            if (centred && ldr != null) {
                ldr.get().release();
            }
        }catch (SecurityException e){
            desconectabotones();
        }
    }

    // Programa un reintento; si no hubo avance desde el anterior, espera mas
    private void tim(){
        // Example: at step 5 with initonl 0 and antinit -1 the delay is 10000 and antinit becomes
        // 5; a second call still at step 5 gets 61000.
        if (timer3 ==null) {
            if (initonl+initcpu==antinit){
                delay=61000;
            } else {
                delay=10000;
            }
            antinit=initonl+initcpu;
            Depuracion("itim:"+initcpu+" "+initonl+" "+antinit+" "+delay,false);
            timer3 = new Timer();
            myTimerTask3 = new MyTimerTask3();
            // Scheduled with the delay as both first wait and period; the task cancels the timer
            // on its first run.
            timer3.schedule(myTimerTask3, delay, delay);
        } else {
            Depuracion("timer3_nonull",false);
        }
    }

    /**
     * The body is empty, so every debug message passed here, including the request bodies, is
     * dropped.
     */
    protected void Depuracion(String message, boolean display) {
    }

    /**
     * Uploads all current totals to the update endpoint whose base comes from the
     * ServidorActualiza preference. doInBackground runs off the main thread and returns the first
     * response line or an Exception2: message; onPostExecute runs on the main thread and treats
     * exactly 1 as success.
     */
    class actSQL extends AsyncTask<String,Void,String> {

        public actSQL() {
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection conn = null;

            try {
                String username = strings[0];

                // No player id: an error string comes back without any request, so onPostExecute
                // clears nothing.
                if (username.equals("")) {
                    Depuracion("Error_cplayer_upd",false);
                    return "Error_cplayer_upd";
                }
                // The base address is read from the ServidorActualiza preference, with the literal
                // used only when that key is missing.
                URL url = new URL(getSharedPreferences("SieteyMedia", MODE_PRIVATE).getString("ServidorActualiza", "https://www.recordserver.example") + "/php/SM_UPD.php");

                // Form body: each name and value is URL-encoded as UTF-8 and pairs are joined with
                // &. Weighted values go through Float.toString, for example 12.5; the rest through
                // Long.toString.
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("playername", "UTF-8") + "=" + URLEncoder.encode(cplayern, "UTF-8");
                data += "&" + URLEncoder.encode("VC", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(BuildConfig.VERSION_CODE), "UTF-8");
                data += "&" + URLEncoder.encode("PJA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partAP), "UTF-8");
                data += "&" + URLEncoder.encode("PGA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganAP), "UTF-8");
                data += "&" + URLEncoder.encode("PPA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdAP), "UTF-8");
                data += "&" + URLEncoder.encode("PVA", "UTF-8") + "=" + URLEncoder.encode(Float.toString(pondAP), "UTF-8");
                data += "&" + URLEncoder.encode("MJA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partAM), "UTF-8");
                data += "&" + URLEncoder.encode("MGA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganAM), "UTF-8");
                data += "&" + URLEncoder.encode("MPA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdAM), "UTF-8");
                data += "&" + URLEncoder.encode("SMA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(smjugA), "UTF-8");
                data += "&" + URLEncoder.encode("MejA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejA), "UTF-8");
                data += "&" + URLEncoder.encode("PerA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perA), "UTF-8");
                data += "&" + URLEncoder.encode("PJP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partPP), "UTF-8");
                data += "&" + URLEncoder.encode("PGP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganPP), "UTF-8");
                data += "&" + URLEncoder.encode("PPP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdPP), "UTF-8");
                data += "&" + URLEncoder.encode("PVP", "UTF-8") + "=" + URLEncoder.encode(Float.toString(pondPP), "UTF-8");
                data += "&" + URLEncoder.encode("MJP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partPM), "UTF-8");
                data += "&" + URLEncoder.encode("MGP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganPM), "UTF-8");
                data += "&" + URLEncoder.encode("MPP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdPM), "UTF-8");
                data += "&" + URLEncoder.encode("SMP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(smjugP), "UTF-8");
                data += "&" + URLEncoder.encode("MejP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejP), "UTF-8");
                data += "&" + URLEncoder.encode("PerP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perP), "UTF-8");


                Depuracion("PG_sql_act1:"+data,false);

                // Enviar datos a traves de un POST
                conn = (HttpURLConnection) url.openConnection();

                // setDoOutput(true) turns the request into a POST carrying the form body.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();

                // Obtener la respuesta del buffer de entrada
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Only the first response line is read; an empty reply returns an empty string.
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line);
                }
                reader.close();

                return sb.toString();
            } catch (Exception e) {
                // Any I/O or encoding failure becomes an Exception2: string, which onPostExecute
                // treats as failure.
                return new String("Exception2: " + e.getMessage());
            } finally {
                if (conn != null) {
                    // Disconnecting in finally drops the connection on every path, including the
                    // early error returns.
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            //Si el resultado es 1 la actualizacion fue correcta
            Depuracion("PG_sql_act:"+result,false);

            // Any other reply leaves the sp values in place for the next upload.
            if ((result).equals("1")) {
                Depuracion("PG_sql_act_ok:"+result,false);
                sppartPP=defrec;
                spganPP=defrec;
                spperdPP=defrec;
                sppondPP=defrec;
                sppartPM=defrec;
                spganPM=defrec;
                spperdPM=defrec;
                spmejP=defrec2;
                spperP=defrec2;
                sppartAP=defrec;
                spganAP=defrec;
                spperdAP=defrec;
                sppondAP=defrec;
                sppartAM=defrec;
                spganAM=defrec;
                spperdAM=defrec;
                spmejA=defrec2;
                spperA=defrec2;
                spsmjugA=defrec;
                spsmjugP=defrec;
                // Pending leaderboard amounts are flushed only once the chain has finished.
                if (initcpu== numrec) {
                    actpend1();
                    actpend2();
                }

                guardrecords(false);
            }

        }
    }


    /**
     * Uploads the same form as actSQL to the insert endpoint from the ServidorRecords preference;
     * guardrecords picks it while sqldat is false. A reply of 1 clears the sp values and saves,
     * without flushing leaderboards.
     */
    class guardSQL extends AsyncTask<String, Void, String> {

        public guardSQL() {
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            try {
                String data = strings[0];
                // No player id: an error string comes back without any request.
                if (data.equals("")) {
                    Depuracion("Error_cplayer", false);
                    return "Error_cplayer";
                }

                data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(data, "UTF-8");
                data += "&" + URLEncoder.encode("playername", "UTF-8") + "=" + URLEncoder.encode(cplayern, "UTF-8");
                // The server receives the version code as VC with every upload.
                data += "&" + URLEncoder.encode("VC", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(BuildConfig.VERSION_CODE), "UTF-8");

                data += "&" + URLEncoder.encode("PJA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partAP), "UTF-8");
                data += "&" + URLEncoder.encode("PGA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganAP), "UTF-8");
                data += "&" + URLEncoder.encode("PPA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdAP), "UTF-8");
                data += "&" + URLEncoder.encode("PVA", "UTF-8") + "=" + URLEncoder.encode(Float.toString(pondAP), "UTF-8");
                data += "&" + URLEncoder.encode("MJA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partAM), "UTF-8");
                data += "&" + URLEncoder.encode("MGA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganAM), "UTF-8");
                data += "&" + URLEncoder.encode("MPA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdAM), "UTF-8");
                data += "&" + URLEncoder.encode("SMA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(smjugA), "UTF-8");
                data += "&" + URLEncoder.encode("MejA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejA), "UTF-8");
                data += "&" + URLEncoder.encode("PerA", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perA), "UTF-8");

                data += "&" + URLEncoder.encode("PJP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partPP), "UTF-8");
                data += "&" + URLEncoder.encode("PGP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganPP), "UTF-8");
                data += "&" + URLEncoder.encode("PPP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdPP), "UTF-8");
                data += "&" + URLEncoder.encode("PVP", "UTF-8") + "=" + URLEncoder.encode(Float.toString(pondPP), "UTF-8");
                data += "&" + URLEncoder.encode("MJP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(partPM), "UTF-8");
                data += "&" + URLEncoder.encode("MGP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(ganPM), "UTF-8");
                data += "&" + URLEncoder.encode("MPP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perdPM), "UTF-8");
                data += "&" + URLEncoder.encode("SMP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(smjugP), "UTF-8");
                data += "&" + URLEncoder.encode("MejP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(mejP), "UTF-8");
                data += "&" + URLEncoder.encode("PerP", "UTF-8") + "=" + URLEncoder.encode(Long.toString(perP), "UTF-8");


                Depuracion("PG_sql_g1:" + data, false);

                // Unlike actSQL, the base address comes from ServidorRecords, the same preference
                // getSQL reads.
                connection = (HttpURLConnection) new URL(getSharedPreferences("SieteyMedia", MODE_PRIVATE).getString("ServidorRecords", "https://www.scores-server.example") + "/php/SM_INS.php").openConnection();
                connection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Read Server Response (first line only)
                String line = reader.readLine();
                if (line != null) {

                    sb.append(line);

                }
                reader.close();

                // salida
                return sb.toString();
            } catch (Exception e) {
                // Handle problems..
                return new String("Exception2: " + e.getMessage());
            }finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }


        @Override
        protected void onPostExecute ( String s){
            Depuracion("PG_sql_g2:" + s, false);
            // Any other reply keeps the sp values for a later upload.
            if (s.equals("1")) {
                Depuracion("PG_sql_g_ok:" + s, false);
                sppartPP = defrec;
                spganPP = defrec;
                spperdPP = defrec;
                sppondPP = defrec;
                sppartPM = defrec;
                spganPM = defrec;
                spperdPM = defrec;
                spmejP = defrec2;
                spperP = defrec2;
                sppartAP = defrec;
                spganAP = defrec;
                spperdAP = defrec;
                sppondAP = defrec;
                sppartAM = defrec;
                spganAM = defrec;
                spperdAM = defrec;
                spmejA = defrec2;
                spperA = defrec2;
                spsmjugA = defrec;
                spsmjugP = defrec;

                guardrecords(false);
            }
        }

        @Override
        protected void onPreExecute () {


        }
    }


    /**
     * Fetches the player's stored totals from the record server. doInBackground parses them into
     * the totals, merges server-pending amounts and updates achievements; onPostExecute starts the
     * leaderboard chain when no totals were loaded and no step has run. context is the activity,
     * used for the achievement clients.
     */
    class getSQL extends AsyncTask<String, Void, String> {

        private Context context;

        public getSQL(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            try {
                // Only username (the player id) and playername are sent; here the id is not
                // checked for empty.
                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(strings[0], "UTF-8");

                data += "&" + URLEncoder.encode("playername", "UTF-8") + "=" + URLEncoder.encode(cplayern, "UTF-8");


                Depuracion("PG_sql_get_1:" + data, false);
                connection = (HttpURLConnection) new URL(getSharedPreferences("SieteyMedia", MODE_PRIVATE).getString("ServidorRecords", "https://www.scores-server.example") + "/php/SM_GET.php").openConnection();
                connection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Read Server Response (first line only)
                Depuracion("PG_sql_w", false);

                String line = reader.readLine();
                // No line means no data: the method falls through and returns null.
                if (line != null) {

                    Depuracion("PG_sql_line:" + line, false);

                    sb.append(line);
                    // Parsed at most once per connection: sqldat stays true until Connected or an
                    // exception resets it.
                    if (!sqldat) {
                        // The JSONObject constructor throws on text that is not a JSON object;
                        // that reaches the catch, which resets sqldat.
                        JSONObject json2 = new JSONObject(sb.toString());
                        {
                            // getInt fills the long fields too, so those must be whole numbers; the
                            // weighted wins (PVA, PVP) are read as decimals. A missing key throws and
                            // goes to the catch.
                            partAP = json2.getInt("PJA");
                            ganAP = json2.getInt("PGA");
                            perdAP = json2.getInt("PPA");
                            pondAP = (float) json2.getDouble("PVA");

                            partAM = json2.getInt("MJA");
                            ganAM = json2.getInt("MGA");
                            perdAM = json2.getInt("MPA");
                            smjugA = json2.getInt("SMA");
                            mejA = json2.getInt("MejA");
                            perA = json2.getInt("PerA");


                            partPP = json2.getInt("PJP");
                            ganPP = json2.getInt("PGP");
                            perdPP = json2.getInt("PPP");
                            pondPP = (float) json2.getDouble("PVP");

                            partPM = json2.getInt("MJP");
                            ganPM = json2.getInt("MGP");
                            perdPM = json2.getInt("MPP");
                            smjugP = json2.getInt("SMP");
                            mejP = json2.getInt("MejP");
                            perP = json2.getInt("PerP");

                            // Set only after every key was read, so a reply missing a key never
                            // counts as loaded.
                            sqldat = true;

//actualizar recordutils locales
                            initcpu = numrec;
                            // Runs on this background thread; if server-pending amounts were
                            // waiting it starts actSQL with the merged totals.
                            actpendSQL();

                            if (isSignedIn()) {

                                // The achievement calls below use the totals just parsed plus any
                                // server-pending amounts merged in.
                                if (ganAM + ganPM > 0) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .setStepsImmediate(getString(R.string.achievement_ganar_1000_rondas),
                                                    (int) ((ganAM + ganPM)));
                                }


                                // partAP / 2 is long division, as in actualizacpu: partAP 101
                                // needs pondAP above 50.
                                if (partAP >= 100 && pondAP > partAP / 2) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_apuestas));
                                }
                                if (partAP >= 100 && pondAP > partAP * 0.75) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_75_partidas_apuestas));
                                }
                                if (partPP >= 100 && pondPP > partPP / 2) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_puntos));
                                }
                                if (partPP >= 100 && pondPP > partPP * 0.75) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_75_partidas_puntos));
                                }

                                if (isSignedIn()) {
                                    if (ganPP > 0) {
                                        Games.getAchievementsClient(context,
                                                GoogleSignIn.getLastSignedInAccount(context))
                                                .unlockImmediate(getString(R.string.achievement_ganar_partida_puntos));
                                    }
                                }
                                // Example: mejA 260 unlocks all three best-game achievements.
                                if (mejA >= 50) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_partida_50));
                                }
                                if (mejA >= 125) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_partida_125));
                                }

                                if (mejA >= 250) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_partida_250));
                                }


                                if (smjugP > 0) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
                                }
                                // Either sm total being positive unlocks the same achievement.
                                if (smjugA > 0) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
                                }

                            }

                            // actualizacpu is posted to the main thread; with sqldat now true its
                            // numrec branch is skipped, so here it only resets the retry count.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actualizacpu();
                                }
                            });
                        }
                        // Closed here because this path returns before the shared close below.
                        reader.close();

                        // salida
                        return sb.toString();
                    }
                }
                reader.close();

                // no line, or data already loaded
                return null;
            } catch (Exception e) {
                // Handle problems..
                sqldat = false;
                // Returns an "Exception2:"-prefixed message; the reset above means the next call
                // parses again.
                return new String("Exception2: " + e.getMessage());
            } finally {
                if (connection != null) {
                    connection.disconnect();

                }
            }


        }



        @Override
        protected void onPostExecute(String s) {
            Depuracion("PG_sql_get2:" + s + " " + sqldat, false);

            // The chain starts only when no server data was parsed and no step has run: an empty
            // reply, an error or a failed parse with initcpu 0 all lead to lPJA on the main
            // thread.
            if (!sqldat && initcpu == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A SecurityException from the load signs the player out instead of
                            // reaching the task.
                            lPJA();
                        } catch (SecurityException e) {
                            desconectabotones();
                        }

                    }
                });

            }


        }

        @Override
        protected void onPreExecute() {


        }

    }
}
