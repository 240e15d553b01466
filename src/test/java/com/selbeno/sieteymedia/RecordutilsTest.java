/*
 * Tests recordutils: its static record counters, saving and loading them in the "SieteyMedia"
 * preferences, and the chain that syncs pending values with the games leaderboards and a local
 * records server. The gms classes used here expose static maps (LeaderboardsClient.scores,
 * failCentred, AchievementsClient.unlocked and steps) that record what the app submits. The server
 * keeps one row of string values per player id. Because recordutils keeps its state in statics,
 * setUp resets it and tearDown stops the server and cancels timer3. The chain runs after an
 * activity is set up; tests then poll the main looper with runUntil until recordutils.initcpu
 * reaches numrec or another condition holds.
 */
package com.selbeno.sieteymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayersClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * recordutils as MainActivity and Activity1 use it: records kept in the "SieteyMedia" preferences
 * and the leaderboard chain that syncs what is pending with Play Games (the stand-ins).
 */
@RunWith(RobolectricTestRunner.class)
public class RecordutilsTest {
    /**
     * The id of the signed-in player. It prefixes that player's preference keys and is the key of
     * their row on the server.
     */
    static final String PLAYER = PlayersClient.PLAYER_ID;
    /** The fields cguardrecords writes; "p" and "sp" prefixed copies are the pending and server sets. */
    static final String[] RECORDS = {"partPP", "ganPP", "perdPP", "pondPP", "partPM", "ganPM", "perdPM",
            "mejP", "perP", "partAP", "ganAP", "perdAP", "pondAP", "partAM", "ganAM", "perdAM", "mejA",
            "perA", "smjugA", "smjugP", "smordA", "smordP"};

    SharedPreferences prefs;
    StandInServer server;

    @Before
    public void setUp() throws Exception {
        // The records are static and outlive a test: back to how a fresh process starts.
        newProcess();
        // The values the chain starts from; the tests later expect initcpu to reach numrec, leido
        // to end at 0 and collection to become 0.
        recordutils.initcpu = 0;
        recordutils.leido = -1;
        recordutils.collection = 3;
        recordutils.cplayer = "";
        recordutils.cplayern = "";
        // These maps are static, so without clearing them scores from an earlier test would
        // satisfy the asserts.
        LeaderboardsClient.scores.clear();
        LeaderboardsClient.failCentred.clear();
        AchievementsClient.unlocked.clear();
        AchievementsClient.steps.clear();
        Context context = RuntimeEnvironment.getApplication();
        // Signs in before any activity is built, so GoogleSignIn.getLastSignedInAccount returns an
        // account for the clients the tests create.
        GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).silentSignIn();
        prefs = context.getSharedPreferences("SieteyMedia", Context.MODE_PRIVATE);
        // The records server is the stand-in on this machine, as the start command sets it.
        server = new StandInServer(0);
        server.pointAppHere(prefs);
    }

    @After
    public void tearDown() {
        server.stop();
        // timer3 is static and can outlive the activity; cancelling it keeps it from firing during
        // the next test.
        if (recordutils.timer3 != null) {
            recordutils.timer3.cancel();
            recordutils.timer3 = null;
        }
    }

    static Field field(String name) throws Exception {
        // Reflection reaches each record by name, so setRecords and assertRecords can loop over
        // RECORDS.
        Field f = recordutils.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Gives every record of the set (prefix "", "p" or "sp") a distinct value from base on. */
    static void setRecords(String prefix, int base) throws Exception {
        int i = base;
        for (String name : RECORDS) {
            // The "sp" set has no smord fields. The same skip in assertRecords keeps the two
            // counters in step.
            if (prefix.equals("sp") && name.startsWith("smord")) continue;
            Field f = field(prefix + name);
            // Long fields get i and float fields get i + 0.5, so the two cannot be confused. With
            // base 1, partPP=1, ganPP=2, perdPP=3 and pondPP=4.5f.
            f.set(null, f.getType() == long.class ? (Object) (long) i : (Object) (i + 0.5f));
            i++;
        }
    }

    /**
     * Expects exactly what setRecords(prefix, base) wrote; each failure message names the field.
     */
    static void assertRecords(String prefix, int base) throws Exception {
        int i = base;
        for (String name : RECORDS) {
            if (prefix.equals("sp") && name.startsWith("smord")) continue;
            Field f = field(prefix + name);
            Object expected = f.getType() == long.class ? (Object) (long) i : (Object) (i + 0.5f);
            assertEquals(prefix + name, expected, f.get(null));
            i++;
        }
    }

    static String board(int id) {
        // Leaderboard ids are string resources, and the resolved string is the key in
        // LeaderboardsClient.scores.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Idles the main looper (and waits for the score server's AsyncTasks) until done holds. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 seconds without failing, so the asserts that follow report what went
        // wrong.
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background work time to finish before the looper is idled again.
            Thread.sleep(20);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        // Runs callbacks posted by the last background result after the condition was met.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void runChain(int initcpu) throws InterruptedException {
        runUntil(() -> recordutils.initcpu == initcpu);
    }

    @Test
    public void recordsComeBackUnprefixedAndUnderThePlayersPrefix() throws Exception {
        // Built but not set up, so no lifecycle runs and no chain starts; the save and load
        // methods are called directly.
        recordutils activity = Robolectric.buildActivity(recordutils.class).get();
        // A game saved while the player was known: an unprefixed and a prefixed copy.
        recordutils.cplayer = PLAYER;
        setRecords("", 1);
        setRecords("p", 101);
        setRecords("sp", 201);
        activity.guardrecords(false);
        // The prefixed copy holds partPP from setRecords("", 1), which is 1.
        assertEquals(1L, prefs.getLong(PLAYER + "Records_PartidasPP", -1));
        // Later ones without a player only overwrite the unprefixed copy.
        recordutils.cplayer = "";
        setRecords("", 301);
        setRecords("p", 401);
        setRecords("sp", 501);
        activity.guardrecords(false);

        // Zeroes every set, so the values checked next can only come from the preferences.
        setRecords("", 0);
        setRecords("p", 0);
        setRecords("sp", 0);
        // The empty prefix loads the unprefixed copy, which the second save overwrote with 301,
        // 401 and 501.
        activity.cargarecords(prefs, "", false);
        assertRecords("", 301);
        assertRecords("p", 401);
        assertRecords("sp", 501);

        // Under the prefix: the records; the pending and server sets only when another player was
        // stored before.
        activity.cargarecords(prefs, PLAYER, false);
        assertRecords("", 1);
        // The pending set still holds 401 from the previous load, because this load did not touch
        // it.
        assertRecords("p", 401);
        // A different stored "cplayer" makes the next load take the player's pending and server
        // sets as well (101 and 201).
        prefs.edit().putString("cplayer", "another").commit();
        activity.cargarecords(prefs, PLAYER, false);
        assertRecords("", 1);
        assertRecords("p", 101);
        assertRecords("sp", 201);
    }

    /**
     * Games played offline: every record is still pending (p* equal to the totals), in both
     * copies, as guardrecords leaves them.
     */
    void pendingGames() throws Exception {
        recordutils activity = Robolectric.buildActivity(recordutils.class).get();
        recordutils.cplayer = PLAYER;
        // Each total equals its pending copy, meaning nothing has been sent yet.
        recordutils.partAP = recordutils.ppartAP = 3;
        recordutils.ganAP = recordutils.pganAP = 2;
        recordutils.perdAP = recordutils.pperdAP = 1;
        recordutils.pondAP = recordutils.ppondAP = 1.5f;
        recordutils.partAM = recordutils.ppartAM = 10;
        recordutils.ganAM = recordutils.pganAM = 6;
        recordutils.perdAM = recordutils.pperdAM = 4;
        recordutils.smjugA = recordutils.psmjugA = 1;
        recordutils.mejA = recordutils.pmejA = 25;
        recordutils.perA = recordutils.pperA = -10;
        recordutils.partPP = recordutils.ppartPP = 4;
        recordutils.ganPP = recordutils.pganPP = 3;
        recordutils.perdPP = recordutils.pperdPP = 1;
        recordutils.pondPP = recordutils.ppondPP = 2.5f;
        recordutils.partPM = recordutils.ppartPM = 12;
        recordutils.ganPM = recordutils.pganPM = 7;
        recordutils.perdPM = recordutils.pperdPM = 5;
        recordutils.smjugP = recordutils.psmjugP = 2;
        recordutils.mejP = recordutils.pmejP = 30;
        recordutils.perP = recordutils.pperP = -5;
        // cplayer is set, so both the unprefixed and the player's copy are written.
        activity.guardrecords(false);
        // A new start of the app.
        newProcess();
    }

    /** The record counters and the player id as a new process has them. */
    static void newProcess() throws Exception {
        for (Field f : recordutils.class.getDeclaredFields()) {
            // Only static long and float fields are zeroed; cplayer is reset below because it is a
            // String.
            if (Modifier.isStatic(f.getModifiers()) && (f.getType() == long.class || f.getType() == float.class)) {
                f.setAccessible(true);
                f.set(null, f.getType() == long.class ? (Object) 0L : (Object) 0f);
            }
        }
        recordutils.cplayer = "";
    }

    @Test
    public void signedInStartSubmitsWhatIsPendingAndClearsIt() throws Exception {
        pendingGames();
        // setup() runs the activity lifecycle, which starts the leaderboard chain.
        Robolectric.buildActivity(recordutils.class).setup();
        runChain(recordutils.numrec);

        assertEquals(recordutils.numrec, recordutils.initcpu);
        assertEquals(PLAYER, prefs.getString("cplayer", ""));
        // Scores follow the order of boards. Averages are sent times ten (pondAP 1.5 becomes 15,
        // pondPP 2.5 becomes 25); the best and worst games are sent unchanged (25, -10).
        long[] expected = {3, 2, 1, 15, 10, 6, 4, 1, 25, -10, 4, 3, 1, 25, 12, 7, 5, 2, 30, -5};
        int[] boards = {R.string.leaderboard_partidas_jugadas_apuestas, R.string.leaderboard_partidas_ganadas_apuestas,
                R.string.leaderboard_partidas_perdidas_apuestas, R.string.leaderboard_partidas_victorias_apuestas,
                R.string.leaderboard_rondas_jugadas_apuestas, R.string.leaderboard_rondas_ganadas_apuestas,
                R.string.leaderboard_rondas_perdidas_apuestas, R.string.leaderboard_sm_jugador_apuesta,
                R.string.leaderboard_mejor_partida_apuestas, R.string.leaderboard_peor_partida_apuestas,
                R.string.leaderboard_partidas_jugadas_puntos, R.string.leaderboard_partidas_ganadas_puntos,
                R.string.leaderboard_partidas_perdidas_puntos, R.string.leaderboard_partidas_victorias_puntos,
                R.string.leaderboard_rondas_jugadas_puntos, R.string.leaderboard_rondas_ganadas_puntos,
                R.string.leaderboard_rondas_perdidas_puntos, R.string.leaderboard_sm_jugador_puntos,
                R.string.leaderboard_mejor_partida_puntos, R.string.leaderboard_peor_partida_puntos};
        for (int i = 0; i < boards.length; i++) {
            assertEquals(board(boards[i]), (Long) expected[i], LeaderboardsClient.scores.get(board(boards[i])));
        }
        // Nothing pending any more, in memory and under the player's prefix.
        assertEquals(0L, recordutils.ppartAP + recordutils.pganAP + recordutils.pperdAP + recordutils.ppartAM
                + recordutils.pganAM + recordutils.pperdAM + recordutils.psmjugA + recordutils.ppartPP
                + recordutils.pganPP + recordutils.pperdPP + recordutils.ppartPM + recordutils.pganPM
                + recordutils.pperdPM + recordutils.psmjugP);
        assertEquals(0f, recordutils.ppondAP + recordutils.ppondPP, 0f);
        // Best and worst pending values go back to defrec2, not 0, once they have been sent.
        assertEquals(recordutils.defrec2, recordutils.pmejA);
        assertEquals(recordutils.defrec2, recordutils.pperP);
        assertEquals(0L, prefs.getLong(PLAYER + "RecordsP_GanadasAM", -1));
        assertEquals(recordutils.defrec2, prefs.getLong(PLAYER + "RecordsP_MejorP", -1));
        // The totals stay.
        assertEquals(7L, prefs.getLong(PLAYER + "Records_GanadasPM", -1));
    }

    @Test
    public void noFriendsSwitchesToAllPlayersAndARemoteScoreRestartsTheChain() throws Exception {
        pendingGames();
        // Won games from another device, and no friends for the first player-centred load.
        Context context = RuntimeEnvironment.getApplication();
        // A score of 5 for won games that the app did not send, which it has to read back.
        Games.getLeaderboardsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .submitScore(board(R.string.leaderboard_partidas_ganadas_apuestas), 5);
        LeaderboardsClient.failCentred.add(26703);

        Robolectric.buildActivity(recordutils.class).setup();
        runChain(recordutils.numrec);

        // The switch leaves collection at 0, where setUp started it at 3.
        assertEquals(0, recordutils.collection);
        assertEquals(recordutils.numrec, recordutils.initcpu);
        // Worked case: 2 won games pending locally plus 5 read from the leaderboard gives 7.
        assertEquals(7L, recordutils.ganAP);
        // The read at step 1 makes the chain run a second pass from step 0, whose step 8 counts
        // the games again as won + lost and sends that.
        assertEquals(0, recordutils.leido);
        // Played games are won plus lost: 7 + 1 = 8.
        assertEquals((Long) 8L, LeaderboardsClient.scores.get(board(R.string.leaderboard_partidas_jugadas_apuestas)));
        assertEquals((Long) 7L, LeaderboardsClient.scores.get(board(R.string.leaderboard_partidas_ganadas_apuestas)));
        assertEquals(0L, recordutils.ppartAP);
    }

    /**
     * Pending server values (sp*) of games played before, as the table leaves them, for a player
     * known to the leaderboards, so the chain reads and then sends.
     */
    void pendingForServer() {
        Context context = RuntimeEnvironment.getApplication();
        // A leaderboard score makes the player known to the leaderboards.
        Games.getLeaderboardsClient(context, GoogleSignIn.getLastSignedInAccount(context))
                .submitScore(board(R.string.leaderboard_partidas_ganadas_apuestas), 1);
        // Unprefixed "RecordsS_" keys that the chain loads as the server's pending values.
        prefs.edit().putLong("RecordsS_GanadasAP", 2).putLong("RecordsS_PartidasAP", 2)
                .putLong("RecordsS_GanadasPM", 3).commit();
    }

    @Test
    public void totalsReachTheRecordsServerAtTheEndOfTheChain() throws Exception {
        pendingGames();
        pendingForServer();
        Robolectric.buildActivity(recordutils.class).setup();
        // Waits until the pending server value is cleared and the server holds a row for the
        // player.
        runUntil(() -> recordutils.spganAP == 0 && server.rows.containsKey(PLAYER));

        Map<String, String> row = server.rows.get(PLAYER);
        assertEquals("3", row.get("PGA"));
        assertEquals("7", row.get("MGP"));
        // Server values are strings; the average arrives as decimal text, not times ten as on the
        // leaderboard.
        assertEquals("1.5", row.get("PVA"));
        assertEquals(0L, recordutils.spganAP + recordutils.sppartAP + recordutils.spganPM);
        assertEquals(0L, prefs.getLong(PLAYER + "RecordsS_GanadasAP", -1));
    }

    @Test
    public void aFreshInstallGetsTheTotalsBackAndSendsWhatIsPending() throws Exception {
        // A server row with every key at "4", except the two averages, stands for totals from
        // another install.
        server.rows.put(PLAYER, new java.util.HashMap<>());
        for (String k : StandInServer.KEYS)
            server.rows.get(PLAYER).put(k, "4");
        server.rows.get(PLAYER).put("PVA", "8.5");
        server.rows.get(PLAYER).put("PVP", "2.5");
        pendingForServer();
        recordutils a = Robolectric.buildActivity(recordutils.class).setup().get();
        runUntil(() -> "6".equals(server.rows.get(PLAYER).get("PGA")) && recordutils.spganAP == 0);

        assertTrue(a.sqldat);
        assertEquals(recordutils.numrec, recordutils.initcpu);
        // Worked case: 4 from the server plus the pending 2 of RecordsS_GanadasAP gives 6; ganPM
        // is 4 plus 3, which gives 7.
        assertEquals(6L, recordutils.ganAP);
        assertEquals(4L, recordutils.perdAP);
        assertEquals(7L, recordutils.ganPM);
        // Averages are taken from the server text as given: "8.5" and "2.5".
        assertEquals(8.5f, recordutils.pondAP, 0f);
        assertEquals(2.5f, recordutils.pondPP, 0f);
        // The played count is sent back updated, 4 + 2 = 6, as are the other changed totals.
        assertEquals("6", server.rows.get(PLAYER).get("PJA"));
        assertEquals("7", server.rows.get(PLAYER).get("MGP"));
        assertEquals(0L, recordutils.spganPM);
    }

    @Test
    public void withoutTheServerThePendingValuesWait() throws Exception {
        // The server is stopped before the activity starts, so each call to it fails.
        server.stop();
        pendingGames();
        pendingForServer();
        Robolectric.buildActivity(recordutils.class).setup();
        runUntil(() -> recordutils.initcpu == recordutils.numrec && recordutils.leido == 0);
        // Gives the failed server call time to finish before the asserts run.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        // Leaderboard pending values are still sent and cleared, while the server ones (2 and 3)
        // stay in memory and under the player's prefix.
        assertEquals(0L, recordutils.ppartAP);
        assertEquals(2L, recordutils.spganAP);
        assertEquals(3L, recordutils.spganPM);
        assertEquals(2L, prefs.getLong(PLAYER + "RecordsS_GanadasAP", -1));
    }
}
