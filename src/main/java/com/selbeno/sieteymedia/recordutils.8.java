package com.selbeno.sieteymedia;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.games.Games;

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
 * Holds the player's stats and the matching pending sp* counters in static fields, so every
 * instance and both background tasks share one copy.
 */
public class recordutils extends Activity {
    static String cplayern = "";
    static int defrec;
    /**
     * Starting value for the best-result counters after a reset, set apart from defrec, which the
     * other counters are reset to.
     */
    static int defrec2 = -5000;
    static long ganAM;
    static long ganAP;
    static long ganPM;
    static long ganPP;
    static int initcpu;
    static long mejA;
    static long mejP;
    /**
     * Copied into initcpu once server stats load; any value other than zero stops
     * getSQL.onPostExecute from calling lPJA.
     */
    static int numrec = 20;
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
    static float pondAP;
    static float pondPP;
    static long smjugA;
    static long smjugP;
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
    int reintentos;
    boolean sqldat = false;


    /**
     * Uploads all stats for the user in strings[0] to SM_INS.php as a form-encoded POST; only a
     * reply of exactly "1" counts as saved.
     */
    class guardSQL extends AsyncTask<String, Void, String> {

        public guardSQL() {
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection connection = null;
            try {
                String data = strings[0];
                // An empty username fails early with "Error_cplayer", which is not "1", so nothing
                // pending is cleared.
                if (data.equals("")) {
                    Depuracion("Error_cplayer", false);
                    return "Error_cplayer";
                }

                // Each key and value is URL-encoded separately, so a player name containing & or =
                // cannot break the form fields.
                data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(data, "UTF-8");
                data += "&" + URLEncoder.encode("playername", "UTF-8") + "=" + URLEncoder.encode(cplayern, "UTF-8");
                // The server receives a fixed 23 as VC with every upload.
                data += "&" + URLEncoder.encode("VC", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(23), "UTF-8");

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

                connection = (HttpURLConnection) new URL("https://www.scores-server.example/php/SM_INS.php").openConnection();
                // setDoOutput makes HttpURLConnection send a POST with the body written below.
                connection.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(connection.getOutputStream());
                wr.write(data);
                wr.flush();

                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Read Server Response (first line only)
                String line = reader.readLine();
                // Only the first line of the reply is kept, so a status must fit on one line.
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
                // Runs on success, on an early return and on exception, so the connection is
                // always released.
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }


        @Override
        protected void onPostExecute ( String s){
            Depuracion("PG_sql_g2:" + s, false);
            // doInBackground never returns null, so equals is safe; error strings start with
            // "Exception2:" and leave pending counters unchanged for a later upload.
            if (s.equals("1")) {
                Depuracion("PG_sql_g_ok:" + s, false);
                // Pending counters are reset only after the server confirms the save, so a failed
                // upload keeps them.
                sppartPP = defrec;
                spganPP = defrec;
                spperdPP = defrec;
                // The float counters take the int defrec as well.
                sppondPP = defrec;
                sppartPM = defrec;
                spganPM = defrec;
                spperdPM = defrec;
                // Best-result counters go to defrec2, the others to defrec.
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

                // Persists the just-reset pending counters.
                guardrecords(false);
            }
        }

        @Override
        protected void onPreExecute () {


        }
    }




    /**
     * One-shot task: the null check and the cancel below make it do work only once per timer.
     */
    class MyTimerTask3 extends TimerTask {

        @Override
        public void run() {
            if (timer3 != null) {

                // Resets the retry count before recact runs.
                reintentos = 0;

                recact();

                // Cancelling and then nulling timer3 makes any later tick of this task skip its
                // body.
                timer3.cancel();
                timer3 = null;
            }
        }
    }


    /**
     * Fetches the user's stats from SM_GET.php, loads them into the static fields once, then
     * updates achievements and the screen.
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
                String data;
                String data2 = strings[0];
                data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(data2, "UTF-8");

                data += "&" + URLEncoder.encode("playername", "UTF-8") + "=" + URLEncoder.encode(cplayern, "UTF-8");


                Depuracion("PG_sql_get_1:" + data, false);
                connection = (HttpURLConnection) new URL("https://www.scores-server.example/php/SM_GET.php").openConnection();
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
                if (line != null) {

                    Depuracion("PG_sql_line:" + line, false);

                    sb.append(line);
                    // Once sqldat is true, later replies are not parsed and the method returns
                    // null.
                    if (!sqldat) {
                        JSONObject json2 = new JSONObject(sb.toString());
                        {
                            // getInt fills long and float fields too, so the server must send
                            // whole numbers; a missing key throws and goes to the catch.
                            partAP = json2.getInt("PJA");
                            ganAP = json2.getInt("PGA");
                            perdAP = json2.getInt("PPA");
                            pondAP = json2.getInt("PVA");

                            partAM = json2.getInt("MJA");
                            ganAM = json2.getInt("MGA");
                            perdAM = json2.getInt("MPA");
                            smjugA = json2.getInt("SMA");
                            mejA = json2.getInt("MejA");
                            perA = json2.getInt("PerA");


                            partPP = json2.getInt("PJP");
                            ganPP = json2.getInt("PGP");
                            perdPP = json2.getInt("PPP");
                            pondPP = json2.getInt("PVP");

                            partPM = json2.getInt("MJP");
                            ganPM = json2.getInt("MGP");
                            perdPM = json2.getInt("MPP");
                            smjugP = json2.getInt("SMP");
                            mejP = json2.getInt("MejP");
                            perP = json2.getInt("PerP");

                            // sqldat is set before the later steps; if any of them throws, the
                            // catch clears it again, but initcpu keeps numrec.
                            sqldat = true;

//actualizar recordutils locales
                            initcpu = numrec;
                            actpendSQL();

                            if (isSignedIn()) {

                                // setStepsImmediate takes an int, so the sum of the two win counts
                                // is cast down.
                                if (ganAM + ganPM > 0) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .setStepsImmediate(getString(R.string.achievement_ganar_1000_rondas),
                                                    (int) ((ganAM + ganPM)));
                                }


                                // partAP / 2 is integer division on a long; with 101 games the
                                // count must exceed 50.
                                if (partAP >= 100 && pondAP > partAP / 2) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_ganar_en_partidas_apuestas));
                                }
                                // partAP * 0.75 is computed as a double; with 100 games the count
                                // must exceed 75.0.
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


                                // Either of these two checks unlocks the same achievement.
                                if (smjugP > 0) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
                                }
                                if (smjugA > 0) {
                                    Games.getAchievementsClient(context,
                                            GoogleSignIn.getLastSignedInAccount(context))
                                            .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
                                }

                            }

                            // actualizacpu runs on the UI thread because doInBackground runs on a
                            // background thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    actualizacpu();
                                }
                            });
                        }
                        // The reader is closed here on the parse path and below on every other
                        // path.
                        reader.close();

                        // salida
                        return sb.toString();
                    }
                }
                // Reached when the reply is empty or data was already loaded; null is passed to
                // onPostExecute.
                reader.close();

                // no line, or data already loaded
                return null;
            } catch (Exception e) {
                // Handle problems..
                sqldat = false;
                // Not an "Exception2:"-prefixed failure in the try block, but the reset above
                // means the next call parses again.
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

            // lPJA runs only when stats are not loaded and initcpu is still 0, so it does not run
            // once numrec has been copied in.
            if (!sqldat && initcpu == 0) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A SecurityException from lPJA calls desconectabotones instead of
                        // crashing.
                        try {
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
