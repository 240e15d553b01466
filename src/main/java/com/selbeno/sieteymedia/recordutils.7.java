package com.selbeno.sieteymedia;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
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

public class recordutils extends Activity {

    static String cplayer="";
    static String cplayern="";

    static long partAP;
    static long ganAP;
    static long perdAP;
    static float pondAP;
    static long sppartAP;
    static long spganAP;
    static long spperdAP;
    static float sppondAP;

    static long partAM;
    static long ganAM;
    static long perdAM;
    static long sppartAM;
    static long spganAM;
    static long spperdAM;
    static long mejA;
    static long perA;
    static long spmejA;
    static long spperA;
    static int defrec2 =-5000;
    static long partPP;
    static long ganPP;
    static long perdPP;
    static float pondPP;
    static long sppartPP;
    static long spganPP;
    static long spperdPP;
    static float sppondPP;

    static int defrec;

    static int collection =3;
    static long partPM;
    static long ganPM;
    static long perdPM;
    static long sppartPM;
    static long spganPM;
    static long spperdPM;
    static long mejP;
    static long perP;
    static long spmejP;
    static long spperP;
    static long smjugA;
    static long smjugP;
    static long spsmjugA;
    static long spsmjugP;
    static long psmjugA;
    public static int maxreint =3;

    static int initcpu;

    private GoogleSignInClient mGoogleSignInClient;
    GoogleSignInOptions signInOptions;
    int reintentos;
    int initonl=0;
    boolean online=false;
    boolean conectado=false;
    int delay = 10000; //milliseconds
    int antinit=-1;

    static Timer timer3;
    MyTimerTask3 myTimerTask3;

    static int leido=-1;
    static int numrec =20;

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

    protected void signInSilently() {
        GoogleSignInOptions signInOption=GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN;
        // Skips silent sign-in when the last account already holds the games scopes.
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

    @Override
    public void onResume() {
        super.onResume();
        if (isSignedIn()){
            if (!conectado){
                Connected();
            }
        } else {
            // A silent sign-in is tried only once the sequence has started.
            if (initcpu > 0) {
                signInSilently();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (timer3 !=null) {
            timer3.cancel();
            timer3=null;
        }
        // Saves before the activity leaves the foreground. Clearing conectado makes onResume call
        // Connected again.
        guardrecords(false);
        conectado=false;
    }

    @Override
    public void onStart() {
        super.onStart();
        SharedPreferences sp = getSharedPreferences("SieteyMedia", Activity.MODE_PRIVATE);
        // Records are loaded only while the sequence has not started, so values built up by later
        // steps are kept.
        if (initcpu==0){
            cargarecords(sp,"",true);
        }
    }

    // -------------------------- TIMER
    class MyTimerTask3 extends TimerTask {

        @Override
        public void run() {
            // The task runs on the Timer thread. onPause nulls timer3, which turns a run that is
            // already under way into a no-op.
            if (timer3 != null) {
                // Each timer run starts a fresh retry budget for the current step.
                reintentos = 0;
                recact();
                timer3.cancel();
                timer3 = null;
            }
        }
    }

    /**
     * Resumes the sequence at step initcpu through the current-player loads. Values outside 0 to
     * 19, including numrec, do nothing.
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
     * Same step mapping as recact, but using the player-centered loads.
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


    /**
     * Step 0 player-centered load: one all-time entry around the current player.
     */
    private void lPJA() {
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
                // A message starting with 26703 is the no-friends case. collection is static, so
                // setting it to 0 applies to every later player-centered load, not just this
                // retry.
                if (e.getMessage().startsWith(Integer.toString(26703))) {
                    //no_friends
                    Depuracion("no_friends:"+initcpu,false);
                    collection=0;
                    if (isSignedIn()) {
                        lPJA();
                    }
                }else{
                    reintentos++;
                    // For 26504, once the retry count reaches exactly maxreint, the step falls
                    // back to a result with no data, but only while partAP still holds defrec. If
                    // partAP is set, neither a retry nor the timer follows.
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

    /**
     * Step 0 current-player load of the public all-time score. A null result counts as a failed
     * attempt.
     */
    private void iPJA(){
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
     * Handles the step-7 result from either source: ldr from a player-centered load (cldr) or lps
     * from a current-player load (clps). The combined total is psmjugA plus the stored leaderboard
     * score. For example, pending 3 and leaderboard 12 submit 15 and clear the pending value. The
     * step advances to 8 only when a result is present and the owner check passes.
     */
    private void processResultSMA(AnnotatedData<LeaderboardsClient.LeaderboardScores> ldr,
                                  AnnotatedData<LeaderboardScore> lps,
                                  boolean cldr,
                                  boolean clps){
        try {
            if (initcpu == 7) {
                if (ldr == null && cldr) {
                    reintentos++;
                    // Retries stop on sign-out or once maxreint is reached while offline. While
                    // online, a null ldr keeps retrying with no upper bound.
                    if ((reintentos >= maxreint && !online) || !isSignedIn()) {
                        tim();
                    } else if (clps) {
                        iSMA();
                    } else {
                        lSMA();
                    }
                } else {
                    // Keeps the value from before this attempt so it can be put back if the owner
                    // check below fails.
                    long smjugresA = smjugA;
                    // leido is set only after a successful read. Once set, any later read is added
                    // to the pending amount again instead of to a total that already includes it.
                    if (leido != -1) {
                        smjugA = psmjugA;
                    }
                    if (cldr) {
                        if (ldr.get().getScores().getCount() > 0) {
                            // The centered list can start with another player. In that case the
                            // total is rolled back and the step is retried through the
                            // current-player load, so initcpu does not advance.
                            if (!ldr.get().getScores().get(0).getScoreHolder().getPlayerId().equals(cplayer)) {
                                smjugA = smjugresA;
                                if (isSignedIn()) {
                                    iSMA();
                                }
                                return;
                            }
                            smjugA = psmjugA + ldr.get().getScores().get(0).getRawScore();
                            if (leido == -1) {
                                leido = initcpu;
                            }
                        }
                    } else if (clps) {
                        // A missing score keeps the earlier total, but the step still counts as
                        // read.
                        if (lps.get() != null) {
                            smjugA = psmjugA + lps.get().getRawScore();
                        }
                        if (leido == -1) {
                            leido = initcpu;
                        }
                    }
                    // Submits when there is something pending and the total is based on a read.
                    // With no read, it submits only if the total equals the pending amount.
                    // Clearing psmjugA and saving right after keeps the same amount from being
                    // added twice.
                    if (psmjugA > 0 && (leido != -1 || smjugA == psmjugA) && isSignedIn()) {
                        Games.getLeaderboardsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .submitScore(getString(R.string.leaderboard_sm_jugador_apuesta),
                                        smjugA);
                        psmjugA = 0;
                        guardrecords(false);
                    }
                    // The achievement needs a positive total and a completed read, not just
                    // pending local data.
                    if (isSignedIn() && smjugA > 0 && leido != -1) {
                        Games.getAchievementsClient(this, GoogleSignIn.getLastSignedInAccount(this))
                                .unlockImmediate(getString(R.string.achievement_hacer_sm_ganar));
                    }
                    // Moves on to step 8 and starts its player-centered load directly, without
                    // waiting for the timer.
                    initcpu++;
                    actualizacpu();
                    if (isSignedIn()) {
                        lPJP();
                    }
                }
            }
            // The buffer is released only on paths that reach this point; the early return above
            // skips it.
            if (cldr) {
                ldr.get().release();
            }
        }catch (SecurityException e){
            desconectabotones();
        }
    }

    // Programa un reintento; si no hubo avance desde el anterior, espera mas
    private void tim(){
        // Only one retry timer exists at a time, and later calls while it is pending are ignored.
        if (timer3 ==null) {
            // No progress since the last scheduling means a longer wait. For example, initcpu 3
            // and initonl 0 with antinit already 3 give 61000 ms; any change gives 10000 ms.
            if (initonl+initcpu==antinit){
                delay=61000;
            } else {
                delay=10000;
            }
            antinit=initonl+initcpu;
            Depuracion("itim:"+initcpu+" "+initonl+" "+antinit+" "+delay,false);
            timer3 = new Timer();
            myTimerTask3 = new MyTimerTask3();
            // The period is never used, because the task cancels the timer after its first run.
            timer3.schedule(myTimerTask3, delay, delay);
        } else {
            Depuracion("timer3_nonull",false);
        }
    }

    protected void Depuracion(String message, boolean display) {
    }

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
                // An empty player id ends the task before any network call and returns the error
                // string.
                String username = strings[0];

                if (username.equals("")) {
                    Depuracion("Error_cplayer_upd",false);
                    return "Error_cplayer_upd";
                }
                URL url = new URL("https://www.recordserver.example/php/SM_UPD.php");

                String data = URLEncoder.encode("username", "UTF-8") + "=" + URLEncoder.encode(username, "UTF-8");
                data += "&" + URLEncoder.encode("playername", "UTF-8") + "=" + URLEncoder.encode(cplayern, "UTF-8");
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


                Depuracion("PG_sql_act1:"+data,false);

                // Enviar datos a traves de un POST
                conn = (HttpURLConnection) url.openConnection();

                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();

                // Obtener la respuesta del buffer de entrada
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();

                // Only the first line of the response is kept, and the server reports success with
                // exactly "1".
                String line = reader.readLine();
                if (line != null) {
                    sb.append(line);
                }
                reader.close();

                return sb.toString();
            } catch (Exception e) {
                return new String("Exception2: " + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            //Si el resultado es 1 la actualizacion fue correcta
            Depuracion("PG_sql_act:"+result,false);

            // Any other result, including exception text, leaves the sp values unchanged so they
            // can be sent again.
            if ((result).equals("1")) {
                Depuracion("PG_sql_act_ok:"+result,false);
                sppartPP=defrec;
                spganPP=defrec;
                spperdPP=defrec;
                sppondPP=defrec;
                sppartPM=defrec;
                spganPM=defrec;
                spperdPM=defrec;
                // Best and worst values reset to defrec2 (-5000), while all other values reset to
                // defrec.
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
                // The pending actions run only after all 20 steps have finished.
                if (initcpu== numrec) {
                    actpend1();
                    actpend2();
                }

                guardrecords(false);
            }

        }
    }

}
