/*
 * Runs the main menu of a card game: it sizes the menu widgets from the screen, opens the game,
 * options, help, records and customization screens, and handles what they return. It keeps one of
 * two interstitial ads preloaded, using two loaders that share the retry counter reintentos4 and
 * the periodic retry timer timer2. One of these ads is shown when a player opens the game-mode
 * panel or finishes a game. The pausado flag stops a second screen from opening until
 * onActivityResult or onPause clears it. A server-described house banner is fetched by getAnuncio,
 * its images are downloaded by DownloadImageTask, and adbmp lays them out over the built-in
 * banner.
 */
package com.selbeno.sieteymedia;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MainActivity extends recordutils {
   
   /**
    * Periodic retry timer for ad loading. It is created only once the shared retry count reaches
    * maxr, and it is static, so every instance of the activity sees the same timer. It is
    * cancelled in onPause, or by MyTimerTask2 once reintentos4 is back to 0.
    */
   static Timer timer2;
   /**
    * pausado is set when a child screen is opened and blocks further opens until onActivityResult
    * clears it. waiting is true while the progress overlay waits for an ad. adweb becomes true
    * once server banner images are shown, and it makes anuncio open the server's links.
    */
   boolean pausado = false, waiting = false, admelele = false, adweb = false;
   Timer timer;
   /**
    * Ad state for this visit to the menu. 0 means no pre-game ad has been shown, and muestraad
    * sets 2 after showing one. After a game it is read back from the preference "Anuncioi". It is
    * saved across recreation and passed to the game screen by carga.
    */
   static int anuncioi;
   /**
    * Set when an ad was shown after a game or when a recovered game is started. While it is true,
    * the Play tile skips the pre-game ad.
    */
   static boolean anunciof;
   Intent intent;
   MyTimerTask myTimerTask;
   MyTimerTask2 myTimerTask2;
   /**
    * tipojuego is 1 after the mapuestas button and 0 after mpuntos, and it is sent to the game as
    * "TipoJuego". count mirrors the "Count" preference that drives the rating prompt.
    */
   int tipojuego = 1, count;

   
   private ConsentInformation consentInformation = null;
   /**
    * Consecutive failed ad loads, shared by both loaders and reset to 0 by any successful load.
    * When it reaches maxr, the loaders stop retrying directly and leave the work to timer2.
    */
   int reintentos4 = 0;
   AlertDialog alertDialog = null;
   /**
    * Links and image URLs for the house banner, filled by getAnuncio on its background thread from
    * the server's JSON reply. They are read later on the UI thread by anuncio and by
    * getAnuncio.onPostExecute.
    */
   String rutaES, rutaEN, imagenES, imagenEN,imagenES2, imagenEN2;
   /**
    * True until consent is resolved, so any request made before then carries the npa=1 extra.
    * onCreate sets it before the first request, which the consent callbacks start.
    */
   Boolean cserr;
   /**
    * Downloaded banner images: ad1 is the main image and ad2 the optional second image.
    * getAnuncio.onPostExecute clears both before new downloads start.
    */
   Bitmap ad1 = null, ad2 = null;

   /**
    * Full display width in pixels, including system bars, in the current orientation, because
    * getRealMetrics is used rather than getMetrics.
    */
   int Width2() {
      DisplayMetrics metrics = new DisplayMetrics();
      android.view.WindowManager windowManager = getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      display.getRealMetrics(metrics);
      return metrics.widthPixels;
   }

   /**
    * Full display height in pixels, including system bars, in the current orientation.
    */
   int Height2() {
      DisplayMetrics metrics = new DisplayMetrics();
      android.view.WindowManager windowManager = getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      display.getRealMetrics(metrics);
      return metrics.heightPixels;
   }
   
   /**
    * Usable height: real display height minus the status bar. If the system has no
    * status_bar_height resource, getStatusBarHeight returns 0 and this equals Height2.
    */
   int bHeight2() {
      return Height2()-getStatusBarHeight();
   }
   
   /**
    * Looks up the platform's status_bar_height dimension by name. getIdentifier returns 0 when the
    * name is not found, so the result then stays 0.
    */
   public int getStatusBarHeight() {
      int result = 0;
      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
      if (resourceId > 0)
         result = getResources().getDimensionPixelSize(resourceId);
      return result;
   }
   
   /**
    * Width of the visible window frame. It is taken as rect.right, which assumes the frame starts
    * at x = 0. getMetrics and getRealMetrics can disagree on orientation. For example, 1080x2000
    * (portrait) against 2200x1080 (landscape). In that case the frame's bottom is returned
    * instead, which swaps width and height.
    */
   int oWidth() {
      DisplayMetrics metrics = new DisplayMetrics();
      DisplayMetrics metrics2 = new DisplayMetrics();
      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      int w = rect.right, h = rect.bottom;
      android.view.WindowManager windowManager = getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      display.getMetrics(metrics);
      windowManager = getWindowManager();
      display = windowManager.getDefaultDisplay();
      display.getRealMetrics(metrics2);
      if ((((metrics.widthPixels > metrics.heightPixels) && (metrics2.widthPixels < metrics2.heightPixels)) || ((metrics.widthPixels < metrics.heightPixels) && (metrics2.widthPixels > metrics2.heightPixels))))
         return h;
      return w;
   }

   /**
    * Height of the visible window frame, taken as rect.bottom. It mirrors oWidth: when the two
    * metrics disagree on orientation, rect.right is returned instead.
    */
   int oHeight() {
      DisplayMetrics metrics = new DisplayMetrics();
      DisplayMetrics metrics2 = new DisplayMetrics();
      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      int w = rect.right, h = rect.bottom;
      android.view.WindowManager windowManager = getWindowManager();
      Display display = windowManager.getDefaultDisplay();
      display.getMetrics(metrics);
      windowManager = getWindowManager();
      display = windowManager.getDefaultDisplay();
      display.getRealMetrics(metrics2);
      if ((((metrics.widthPixels > metrics.heightPixels) && (metrics2.widthPixels < metrics2.heightPixels)) || ((metrics.widthPixels < metrics.heightPixels) && (metrics2.widthPixels > metrics2.heightPixels))))
         return w;
      return h;
   }

   /**
    * Top of the visible window frame, which is the space the system takes above the window. It is
    * passed to the game screen as "StatusBar".
    */
   int StatusBar() {
      Rect rect = new Rect();
      getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
      return rect.top;
   }

   /**
    * Lays out the banner row from ad1, an optional ad2, the available height h and the width w.
    * The row holds the main image ad1, a label image adad and a side image ad2. All are scaled to
    * one height, adhe, and pieces are dropped from the right when they don't fit in w. The
    * admelele parameter is not read.
    */
   public void adbmp(boolean admelele, Bitmap ad1, Bitmap ad2, int h, int w) {
      Bitmap adad1 = null, adad3 = null;
      int adhe = 0, ad2w = 0;
      // The bottom-right pixel of the main image is used as the row's background, so the area
      // around the scaled images matches the image edge.
      int d1=ad1.getPixel(ad1.getWidth()-1, ad1.getHeight()-1);
      findViewById(R.id.RelativeLayout7).setBackgroundColor(d1);
      adad1 = BitmapFactory.decodeResource(getResources(), R.drawable.anuncio);
      adad3 = BitmapFactory.decodeResource(getResources(), R.drawable.ad2);
      // Picks the banner height from the usable height. From 1600 px it keeps ad1's own height,
      // from 950 px it uses 125 px, and below that it uses 75 px with the smaller side image ad2l.
      if (h >= 1600)
         adhe = ad1.getHeight();
      else if (h >= 950) {
         adhe = 125;
      } else {
         adhe = 75;
         adad3 = BitmapFactory.decodeResource(getResources(), R.drawable.ad2l);
      }
      // keep the scaled banner within the available width
      if (adhe * 1.0 / ad1.getHeight() * ad1.getWidth() > w) {
         // Example: with w = 720, an ad1 of 1000x200 and adhe = 200, the scaled width would be
         // 1000, which is over 720. So adhe becomes 200 * 720 / 1000 = 144. The integer division
         // rounds down, so the result never exceeds w.
         adhe = ad1.getHeight() * w / ad1.getWidth();
      }
      Matrix mMatrix = new Matrix();
      Matrix mMatrix2 = new Matrix();
      // The label and ad1 share one scale factor taken from ad1's height, so the label keeps its
      // size relative to the banner. The side image gets its own factor, so its height becomes
      // exactly adhe.
      float scaleWidth = ((float) adhe) / ad1.getHeight();
      float scaleWidth2 = ((float) adhe) / adad3.getHeight();
      mMatrix.postScale(scaleWidth, scaleWidth);
      mMatrix2.postScale(scaleWidth2, scaleWidth2);
      adad1 = Bitmap.createBitmap(adad1, 0, 0, adad1.getWidth(), adad1.getHeight(), mMatrix, true);
      adad3 = Bitmap.createBitmap(adad3, 0, 0, adad3.getWidth(), adad3.getHeight(), mMatrix2, true);
      ad1 = Bitmap.createBitmap(ad1, 0, 0, ad1.getWidth(), ad1.getHeight(), mMatrix, true);
      // If the main image and the side image together are wider than w, the side view is hidden.
      // ad2w = 0 then reserves no space for it in the margin and fit checks below.
      if ((ad1.getWidth() + (adad3.getWidth())) > w) {
         ((ImageView) findViewById(R.id.ad2)).setVisibility(View.GONE);
         ad2w = 0;
      } else
         ad2w = adad3.getWidth();
      // when there is no room for the "ad" label, the second image replaces the first
      if (ad2 != null && (ad1.getWidth() + adad1.getWidth() + ad2w) > w) {
         ((ImageView) findViewById(R.id.adad)).setVisibility(View.GONE);
         // The second image is scaled with ad1's factor, so it ends up adhe tall only when it has
         // the same height as the first image.
         ad1 = Bitmap.createBitmap(ad2, 0, 0, ad2.getWidth(), ad2.getHeight(), mMatrix, true);
         adad1 = null;
      }
      if (adad1 != null) {
         android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) findViewById(R.id.adad).getLayoutParams();
         // Sets the label's right margin. It clears the side image plus a gap of 10% of adhe when
         // everything fits. For example, adhe = 125 gives a gap of 12 px. When the row is tight,
         // the gap is dropped. The outer test compares against the full display width Width2()
         // rather than w.
         if ((ad1.getWidth() + adad1.getWidth() + ad2w * 1.1) > w) {
            if ((ad1.getWidth() + ad2w) > Width2())
               params.setMargins(0, 0, 0, 0);
            else
               params.setMargins(0, 0, ad2w, 0);
         } else
            params.setMargins(0, 0, ad2w + ((int) ((adhe) * 0.1)), 0);
         ((ImageView) findViewById(R.id.adad)).setImageBitmap(adad1);
      }
      ((ImageView) findViewById(R.id.ad1)).setImageBitmap(ad1);
      ((ImageView) findViewById(R.id.ad2)).setImageBitmap(adad3);
   }

   /**
    * Starts a new game with njug players. The intent carries the frame size, the status bar and
    * the game type, and carga adds the ad state and launches it. The pausado guard drops repeated
    * taps until onActivityResult(100) clears it.
    */
   private void initpartida(int njug) {
      if (!pausado) {
         pausado = true;
         intent = new Intent(this, Activity1.class);
         intent.putExtra("Cargar", false);
         intent.putExtra("Demo", false);
         intent.putExtra("Njugs", njug);
         intent.putExtra("Height", oHeight());
         intent.putExtra("Width", oWidth());
         intent.putExtra("StatusBar", StatusBar());
         intent.putExtra("TipoJuego", tipojuego);
         carga();
      }
   }
   
   /**
    * First interstitial loader. The npa extra is added while cserr is true. isloading is set
    * before the load starts, so onResume and onPause see a request in flight and don't start
    * another.
    */
   private void requestNewInterstitial() {
      final Bundle extras = new Bundle();
      if (cserr) {
         extras.putString("npa", "1");
         Depuracion("Mll_cserr1",false);
      } else {
         Depuracion("Mll_nocserr1",false);
      }
      AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      String s2 = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
      isloading=true;
      InterstitialAd.load(this,s2, adRequest, new InterstitialAdLoadCallback() {
         @Override
         public void onAdLoaded(InterstitialAd interstitialAd) {
            isloading=false;
            // Stores the loaded ad and installs its full-screen callbacks. Dismissing the ad or
            // failing to show it clears the reference and loads a fresh ad through this same
            // loader, so a shown ad is never reused.
            interstitial = interstitialAd;
            interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                  // Called when a click is recorded for an ad.
                  Log.d("Naipes_Ad", "Ad was clicked.");
               }

               @Override
               public void onAdDismissedFullScreenContent() {
                  // Called when ad is dismissed.
                  // Set the ad reference to null so you don't show the ad a second time.
                  Log.d("Naipes_Ad", "Ad dismissed fullscreen content.");
                  interstitial = null;
                  requestNewInterstitial();
               }

               @Override
               public void onAdFailedToShowFullScreenContent(AdError adError) {
                  // Called when ad fails to show.
                  Log.e("Naipes_Ad", "Ad failed to show fullscreen content.");
                  interstitial = null;
                  requestNewInterstitial();
               }

               @Override
               public void onAdImpression() {
                  // Called when an impression is recorded for an ad.
                  Log.d("Naipes_Ad", "Ad recorded an impression.");
               }

               @Override
               public void onAdShowedFullScreenContent() {
                  // Called when ad is shown.
                  Depuracion("Naipes_ad1_1:" + anunciof, false);
                  Log.d("Naipes_Ad", "Ad showed fullscreen content.");
               }
            });
            // Any successful load ends the failure streak. If the menu is waiting with the
            // progress overlay up, the ad is shown now and the 5-second fallback timer is
            // cancelled, so MyTimerTask won't also try.
            reintentos4 = 0;
            if (waiting) {
               waiting = false;
               muestraad();
               timer.cancel();
               timer = null;
            }
            Log.i("Naipes_Ad", "onAdLoaded");
         }
         @Override
         public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Handle the error
            Log.d("Naipes_Ad", loadAdError.toString());
            isloading = false;
            interstitial = null;
            // A failure counts toward the retry limit only when the other slot has no ad and is
            // not loading. Retries go through requestNewInterstitial4. Once maxr is reached, a
            // 10-second repeating timer takes over, and the check on timer2 keeps only one such
            // timer.
            if (interstitial4 == null && !isloading4) {
               reintentos4++;
               if (reintentos4 < maxr)
                  requestNewInterstitial4();
               else {
                  if (timer2 == null) {
                     timer2 = new Timer();
                     myTimerTask2 = new MyTimerTask2();
                     timer2.schedule(myTimerTask2, 10000, 10000);
                  }
               }
            }
         }
      });
   }

   /**
    * Second interstitial loader, built the same way as requestNewInterstitial and guarded by
    * isloading4. onResume, onPause and MyTimerTask2 all start loading through this method.
    */
   private void requestNewInterstitial4() {
      final Bundle extras = new Bundle();
      if (cserr) {
         extras.putString("npa", "1");
         Depuracion("Mll_cserr4",false);
      } else {
         Depuracion("Mll_nocserr4",false);
      }
      AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
      String s2 = "ca-app-pub-XXXXXXXXXXXXXXXX/ZZZZZZZZZZ";
      isloading4=true;
      InterstitialAd.load(this,s2, adRequest, new InterstitialAdLoadCallback() {
         @Override
         public void onAdLoaded(InterstitialAd interstitialAd) {
            isloading4=false;
            // When this ad is dismissed, the next ad is loaded by the first loader. When it fails
            // to show, this loader retries. Either way the reference is cleared first, so the same
            // ad is not shown twice.
            interstitial4 = interstitialAd;
            interstitial4.setFullScreenContentCallback(new FullScreenContentCallback() {
               @Override
               public void onAdClicked() {
                  // Called when a click is recorded for an ad.
                  Log.d("Naipes_Ad", "Ad was clicked.");
               }

               @Override
               public void onAdDismissedFullScreenContent() {
                  // Called when ad is dismissed.
                  // Set the ad reference to null so you don't show the ad a second time.
                  Log.d("Naipes_Ad", "Ad dismissed fullscreen content.");
                  interstitial4 = null;
                  requestNewInterstitial();
               }

               @Override
               public void onAdFailedToShowFullScreenContent(AdError adError) {
                  // Called when ad fails to show.
                  Log.e("Naipes_Ad", "Ad failed to show fullscreen content.");
                  interstitial4 = null;
                  requestNewInterstitial4();
               }

               @Override
               public void onAdImpression() {
                  // Called when an impression is recorded for an ad.
                  Log.d("Naipes_Ad", "Ad recorded an impression.");
               }

               @Override
               public void onAdShowedFullScreenContent() {
                  // Called when ad is shown.
                  Depuracion("Naipes_ad4_1:" + anunciof, false);
                  Log.d("Naipes_Ad", "Ad showed fullscreen content.");
               }
            });
            // Same waiting hand-off as in the first loader. The shown ad comes from muestraad,
            // which prefers the first slot when both are filled.
            reintentos4 = 0;
            if (waiting) {
               waiting = false;
               muestraad();
               timer.cancel();
               timer = null;
            }
         }

         @Override
         public void onAdFailedToLoad(LoadAdError loadAdError) {
            // Handle the error
            Log.d("Naipes_Ad", loadAdError.toString());
            isloading4 = false;
            interstitial4 = null;
            // Retries only when the first slot is also empty and idle. It uses the same shared
            // counter and the same single 10-second timer as the first loader.
            if (interstitial == null && !isloading) {
               reintentos4++;
               if (reintentos4 < maxr)
                  requestNewInterstitial4();
               else {
                  if (timer2 == null) {
                     timer2 = new Timer();
                     myTimerTask2 = new MyTimerTask2();
                     timer2.schedule(myTimerTask2, 10000, 10000);
                  }
               }
            }
         }
      });
   }
   
   /**
    * Saves the visibility of both option panels and the black overlay, plus the ad state. onCreate
    * restores them, so a rotation keeps the menu on the same panel and does not show a second
    * pre-game ad.
    */
   @Override
   public void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      Depuracion("Naipes_ad_onS:" + findViewById(R.id.opcs_layout2).getVisibility(), false);
      bundle.putInt("Opcs2", findViewById(R.id.opcs_layout2).getVisibility());
      bundle.putInt("Opcs", findViewById(R.id.opcs_layout).getVisibility());
      bundle.putInt("Black", ((RelativeLayout) findViewById(R.id.blackLayout)).getVisibility());
      bundle.putInt("anuncioi", anuncioi);
      bundle.putBoolean("anunciof", anunciof);
   }

   /**
    * Requires that the caller has already built intent. It adds the ad state and launches with
    * request code 100, which onActivityResult handles.
    */
   public void carga() {
      intent.putExtra("Anuncioi", anuncioi);
      intent.putExtra("Anunciof", anunciof);
      startActivityForResult(intent, 100);
   }
   
   /**
    * Opens the banner's link. Once server images are shown (adweb), it uses the server's Spanish
    * or English link, chosen by the idioma string resource. Otherwise it uses the built-in links.
    * If no app can handle the link, only a toast is shown.
    */
   private void anuncio() {
      Uri uri;
      if (adweb) {
         if (this.getString(R.string.idioma).equals("es"))
            uri = Uri.parse(rutaES);
         else
            uri = Uri.parse(rutaEN);
      } else {
         if (this.getString(R.string.idioma).equals("es"))
            uri = Uri.parse("https://www.naipes-juegos.example");
         else
            uri = Uri.parse("https://play.google.com/store/apps/collection/cluster?clp=igM8ChkKEzcwNjE5ODUxNDMxNzQ0MDQ4OTYQCBgDEh0KF2NvbS5tZWxlbGUuY29yYXpvbmVzX29uEAEYAxgB:S:ANO1ljJa2Wo&gsr=Cj-KAzwKGQoTNzA2MTk4NTE0MzE3NDQwNDg5NhAIGAMSHQoXY29tLm1lbGVsZS5jb3Jhem9uZXNfb24QARgDGAE%3D:S:ANO1ljIJg2c&hl=en_US");

      }
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      try {
         startActivity(intent);
      } catch (ActivityNotFoundException e) {
         Toast.makeText(getApplicationContext(), getString(R.string.nogoogle), Toast.LENGTH_SHORT).show();
      }
   }

   /**
    * Hides the progress overlay and shows the first loaded ad, or the second one if the first slot
    * is empty. Setting anuncioi to 2 keeps the second ad from also being shown. Callers read
    * anuncioi == 0 afterwards as "nothing was shown".
    */
   private void muestraad() {
      findViewById(R.id.progressLayout).setVisibility(View.GONE);
      if (interstitial != null) {
         interstitial.show(this);
         anuncioi = 2;
      }
      if ((anuncioi == 0) && (interstitial4 != null)) {
         interstitial4.show(this);
         anuncioi = 2;
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      AlertDialog.Builder builder;
      int res = 0, unit;
      double scale = 1.0;
      super.onCreate(savedInstanceState);
      setContentView(R.layout.menuprincipal);
      if (getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE")) {
         // The Up arrow is enabled only on devices that report this Play feature. Its tap is
         // routed to onBackPressed by onOptionsItemSelected.
         getActionBar().setDisplayHomeAsUpEnabled(true);
      }
      MobileAds.initialize(this, new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus status) {
          }
      });
      // isloading starts as true, so onResume does not start the second loader while consent is
      // pending. cserr starts as true, so non-personalized ads are assumed until consent is known.
      isloading=true;
      isloading4=false;
      cserr=true;
      SharedPreferences sp = getSharedPreferences("SieteyMedia", MODE_PRIVATE);

      // Set tag for under age of consent. false means users are not under
      // age of consent.
      ConsentRequestParameters params = new ConsentRequestParameters
         .Builder()
         .setTagForUnderAgeOfConsent(false)
         .build();
      consentInformation = UserMessagingPlatform.getConsentInformation(this);
      // On success, the consent form is shown if required. Whatever the form's outcome, cserr is
      // then set from canRequestAds and the first ad request is made. An update failure takes the
      // same last two steps. Each consent path ends in requestNewInterstitial.
      consentInformation.requestConsentInfoUpdate(
         this,
         params,
         () -> {
            Depuracion("Mll_req2:"+consentInformation.canRequestAds(),false);
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(this,
                  formError ->{
                     Depuracion("Mll_req3:"+consentInformation.canRequestAds(),false);
                     cserr = (!consentInformation.canRequestAds());
                     requestNewInterstitial();
                  } // Consent has been gathered.
                  );
         },
         formError -> {Depuracion("Mll_req_err:"+consentInformation.canRequestAds(),false);cserr =(!consentInformation.canRequestAds());requestNewInterstitial();} // Request information update failure
         );
            
      // Squarer screens (aspect ratio under 1.5) are scaled down relative to 16:9. For example,
      // 1200x1600 gives a ratio of 1.333 and a scale of 1.333 / 1.778 = 0.75. Wider screens keep a
      // scale of 1.0.
      if ((Width2() < Height2())) {
         if ((Height2() * 1.0 / Width2()) < 1.5) {
            scale = (Height2() * 1.0 / Width2()) / 1.778;
         }
      } else {
         if ((Width2() * 1.0 / Height2()) < 1.5) {
            scale = (Width2() * 1.0 / Height2()) / 1.778;
         }
      }
      // unit and res come from the width in portrait and from the usable height in landscape.
      // Example, 1080 px wide portrait with scale 1: 1080 / 22 is 49 after integer division, so
      // unit = 49 and res = 600. That gives 600 px wide buttons that are 137 px tall.
      if (Width2() < Height2()) {
         unit = (int) (Width2() / 22 * scale);
         res = (int) (Width2() / 1.8);
      } else {
         unit = (int) (bHeight2() / 24 * scale);
         res = (int) (bHeight2() / 1.85);
      }
      ((Button) findViewById(R.id.mclasico2)).getLayoutParams().width = res;
      ((Button) findViewById(R.id.mclasico3)).getLayoutParams().width = res;
      ((Button) findViewById(R.id.mclasico4)).getLayoutParams().width = res;
      ((Button) findViewById(R.id.mclasico5)).getLayoutParams().width = res;
      // The small customize buttons are res / 2.22 wide (270 px in the example) and 1.2 units
      // tall.
      findViewById(R.id.mpersonalizar).getLayoutParams().width = (int) ((res) / (2.22));
      ((Button) findViewById(R.id.mclasico2)).getLayoutParams().height = (int) (unit * 2.8);
      ((Button) findViewById(R.id.mclasico3)).getLayoutParams().height = (int) (unit * 2.8);
      ((Button) findViewById(R.id.mclasico4)).getLayoutParams().height = (int) (unit * 2.8);
      ((Button) findViewById(R.id.mclasico5)).getLayoutParams().height = (int) (unit * 2.8);
      findViewById(R.id.mpersonalizar).getLayoutParams().height = (int) (unit * 1.2);
      ((LinearLayout.LayoutParams) ((Button) findViewById(R.id.mclasico2)).getLayoutParams()).setMargins(0, (int) (unit / 1.5), 0, unit / 2);
      ((LinearLayout.LayoutParams) ((Button) findViewById(R.id.mclasico3)).getLayoutParams()).setMargins(0, unit / 2, 0, unit / 2);
      ((LinearLayout.LayoutParams) ((Button) findViewById(R.id.mclasico4)).getLayoutParams()).setMargins(0, unit / 2, 0, unit / 2);
      ((LinearLayout.LayoutParams) ((Button) findViewById(R.id.mclasico5)).getLayoutParams()).setMargins(0, unit / 2, 0, unit / 2);
      ((RelativeLayout.LayoutParams) ((Button) findViewById(R.id.mpersonalizar)).getLayoutParams()).setMargins(0, (int) (unit / 1.6), (int) (unit / 1.6), 0);
      ((Button) findViewById(R.id.mapuestas)).getLayoutParams().width = res;
      ((Button) findViewById(R.id.mpuntos)).getLayoutParams().width = res;
      findViewById(R.id.mpersonalizar2).getLayoutParams().width = (int) ((res) / (2.22));
      ((Button) findViewById(R.id.mapuestas)).getLayoutParams().height = (int) (unit * 2.8);
      ((Button) findViewById(R.id.mpuntos)).getLayoutParams().height = (int) (unit * 2.8);
      findViewById(R.id.mpersonalizar2).getLayoutParams().height = (int) (unit * 1.2);
      ((LinearLayout.LayoutParams) ((Button) findViewById(R.id.mapuestas)).getLayoutParams()).setMargins(0, (int) (unit / 1.5), 0, unit / 2);
      ((LinearLayout.LayoutParams) ((Button) findViewById(R.id.mpuntos)).getLayoutParams()).setMargins(0, unit / 2, 0, unit / 2);
      ((RelativeLayout.LayoutParams) ((Button) findViewById(R.id.mpersonalizar2)).getLayoutParams()).setMargins(0, (int) (unit / 1.6), (int) (unit / 1.6), 0);
      // res is reused as the text size for the six tiles. In the 1080 px portrait example it is
      // 1080 / 15 = 72 px. The tiles' icons are squares 144 px on a side.
      if (Width2() < Height2()) {
         res = (int) (Width2() / 15 * scale);
      } else {
         res = (int) (bHeight2() / 18 * scale);
      }
      // Walks the six tiles by the resource names TextView1..6, LinearLayout1..6, imageView1..6
      // and RL4. Portrait stacks each icon above its text. Landscape places them side by side with
      // res-sized margins. Tile 4's RL4 gets new centered params in place of the text margin.
      for (int i = 1; i <= 6; i++) {
         ((TextView) findViewById(getResources().getIdentifier("TextView" + i, "id", getPackageName()))).setTextSize(TypedValue.COMPLEX_UNIT_PX, res);
         if (Width2() < Height2()) {
            ((LinearLayout) findViewById(getResources().getIdentifier("LinearLayout" + i, "id", getPackageName()))).setOrientation(LinearLayout.VERTICAL);
         } else {
            ((LinearLayout) findViewById(getResources().getIdentifier("LinearLayout" + i, "id", getPackageName()))).setOrientation(LinearLayout.HORIZONTAL);
            if (i == 4) {
               LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
               param.gravity = Gravity.CENTER;
               param.rightMargin = res;
               findViewById(getResources().getIdentifier("RL" + i, "id", getPackageName())).setLayoutParams(param);
               findViewById(getResources().getIdentifier("RL" + i, "id", getPackageName())).requestLayout();
            } else {
               ((LinearLayout.LayoutParams) ((TextView) findViewById(getResources().getIdentifier("TextView" + i, "id", getPackageName()))).getLayoutParams()).setMargins(0, 0, res, 0);
            }
            ((LinearLayout.LayoutParams) ((ImageView) findViewById(getResources().getIdentifier("imageView" + i, "id", getPackageName()))).getLayoutParams()).setMargins(res, 0, res, 0);
         }
         findViewById(getResources().getIdentifier("imageView" + i, "id", getPackageName())).getLayoutParams().width = res * 2;
         findViewById(getResources().getIdentifier("imageView" + i, "id", getPackageName())).getLayoutParams().height = res * 2;
      }
      // Tile margins are 1.5% of the width in portrait and 0.75% in landscape. For example, 1080
      // px gives m1 = 16 and m2 = 32. Each tile gets the doubled margin on its own pair of sides.
      double margin;
      if (Width2() < Height2()) {
         margin = (Width2()) * 0.015;
      } else {
         margin = (Width2()) * 0.0075;
      }
      int m1 = (int) margin, m2 = (int) (margin * 2.0);
      ((LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.RelativeLayout1)).getLayoutParams()).setMargins(m2, m1, m1, m2);
      ((LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.RelativeLayout2)).getLayoutParams()).setMargins(m1, m1, m2, m2);
      ((LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.RelativeLayout3)).getLayoutParams()).setMargins(m2, m2, m1, m1);
      ((LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.RelativeLayout4)).getLayoutParams()).setMargins(m1, m2, m2, m1);
      ((LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.RelativeLayout5)).getLayoutParams()).setMargins(m1, m1, m2, m1);
      ((LinearLayout.LayoutParams) ((RelativeLayout) findViewById(R.id.RelativeLayout6)).getLayoutParams()).setMargins(m2, m1, m1, m1);
      ((TextView) findViewById(R.id.TVGrab)).setTextSize(TypedValue.COMPLEX_UNIT_PX, res / 2);
      // res becomes the button text base. In the 1080 px example, 1080 / 17 = 63, so the mode and
      // player buttons use 50 px and the customize buttons 31 px.
      if (Width2() < Height2()) {
         res = (int) (Width2() / 17 * scale);
      } else {
         res = (int) (bHeight2() / 20 * scale);
      }
      ((Button) findViewById(R.id.mclasico2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.8));
      ((Button) findViewById(R.id.mclasico3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.8));
      ((Button) findViewById(R.id.mclasico4)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.8));
      ((Button) findViewById(R.id.mclasico5)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.8));
      ((Button) findViewById(R.id.mpersonalizar)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.5));
      ((Button) findViewById(R.id.mapuestas)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.8));
      ((Button) findViewById(R.id.mpuntos)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.8));
      ((Button) findViewById(R.id.mpersonalizar2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (res * 0.5));
      RelativeLayout RLpersonalizar = (RelativeLayout) findViewById(R.id.RelativeLayout1);
      RelativeLayout RLopciones = (RelativeLayout) findViewById(R.id.RelativeLayout2);
      RelativeLayout RLjugar = (RelativeLayout) findViewById(R.id.RelativeLayout3);
      RelativeLayout RLcarga = (RelativeLayout) findViewById(R.id.RelativeLayout4);
      RelativeLayout RLrecords = (RelativeLayout) findViewById(R.id.RelativeLayout5);
      RelativeLayout RLayuda = (RelativeLayout) findViewById(R.id.RelativeLayout6);
      // After recreation, restores the panels and ad state saved by onSaveInstanceState. Missing
      // keys fall back to GONE and to 0/false. On a fresh start, everything is hidden.
      if (savedInstanceState != null) {
         findViewById(R.id.opcs_layout2).setVisibility(savedInstanceState.getInt("Opcs2", View.GONE));
         Depuracion("Naipes_ad_onc", false);
         findViewById(R.id.opcs_layout).setVisibility(savedInstanceState.getInt("Opcs", View.GONE));
         ((RelativeLayout) findViewById(R.id.blackLayout)).setVisibility(savedInstanceState.getInt("Black", View.GONE));
         anuncioi = savedInstanceState.getInt("anuncioi", 0);
         anunciof = savedInstanceState.getBoolean("anunciof", false);
      } else {
         findViewById(R.id.opcs_layout2).setVisibility(View.GONE);
         Depuracion("Naipes_ad_onc2", false);
         findViewById(R.id.opcs_layout).setVisibility(View.GONE);
         ((RelativeLayout) findViewById(R.id.blackLayout)).setVisibility(View.GONE);
      }
      // The empty listeners make the black and progress overlays consume taps, so the tiles
      // underneath can't be pressed while they are visible.
      findViewById(R.id.blackLayout).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });
      findViewById(R.id.progressLayout).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });
      // For this one package name, the ad images are hidden. For any other, the banner row stays
      // hidden while the built-in banner is laid out and the server banner is requested. The row
      // is made visible by the download callbacks.
      if (getPackageName().equals("com.selbeno.sieteymedia_pr")) {
         findViewById(R.id.ad1).setVisibility(View.GONE);
         findViewById(R.id.ad2).setVisibility(View.GONE);
      } else {
         findViewById(R.id.RelativeLayout7).setVisibility(View.GONE);
         admelele = true;
         // The local bitmap shadows the field of the same name, which is why the field is passed
         // as this.admelele.
         Bitmap admelele = BitmapFactory.decodeResource(getResources(), R.drawable.admelele);
         adbmp(this.admelele, admelele, null, bHeight2(), Width2());
         Depuracion("getAd", false);
         // A random number from [0,1) is sent to the server as "prob".
         new getAnuncio(bHeight2(), Width2()).execute(Math.random());
      }
      // The main image, the side image, the label and the whole row all open the same link through
      // anuncio.
      findViewById(R.id.ad1).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            anuncio();
         }
      });
      findViewById(R.id.ad2).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            anuncio();
         }
      });
      findViewById(R.id.adad).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            anuncio();
         }
      });
      findViewById(R.id.RelativeLayout7).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            anuncio();
         }
      });
      // Rating prompt, skipped for one package name. Count rises by one on each launch until it
      // reaches 10, and then the dialog appears. "Never" stores -1, which stops counting.
      if ( ! getPackageName().equals("com.selbeno.sieteymedia_on")) {
         count = sp.getInt("Count", 0);
         if (count == 10) {
            builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.votar)).setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                  Uri uri;
                  uri = Uri.parse("market://details?id=" + getPackageName());
                  Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                  try {
                     startActivity(intent);
                  } catch (ActivityNotFoundException e) {
                     Toast.makeText(getApplicationContext(), getString(R.string.nogoogle), Toast.LENGTH_SHORT).show();
                     // When no store app is found, the decrement here and the increment below
                     // cancel out. Count stays 10, so the prompt returns on the next launch. After
                     // a successful open it becomes 11 and never reaches 10 again.
                     count--;
                  }
                  count++;
                  SharedPreferences.Editor editorp = getSharedPreferences("SieteyMedia", MODE_PRIVATE).edit();
                  editorp.putInt("Count", count);
                  editorp.commit();
               }
            }).setNeutralButton(getString(R.string.mastarde), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                  // "Later" restarts the count at 1, so nine more launches pass before the prompt
                  // shows again.
                  count = 1;
                  SharedPreferences.Editor editorp = getSharedPreferences("SieteyMedia", MODE_PRIVATE).edit();
                  editorp.putInt("Count", count);
                  editorp.commit();
               }
            }).setNegativeButton(getString(R.string.nunca), new DialogInterface.OnClickListener() {
               public void onClick(DialogInterface dialog, int id) {
                  count = -1;
                  SharedPreferences.Editor editorp = getSharedPreferences("SieteyMedia", MODE_PRIVATE).edit();
                  editorp.putInt("Count", count);
                  editorp.commit();
               }
            });
            alertDialog = builder.create();
            alertDialog.show();
         } else {
            if (count != -1) {
               count++;
               SharedPreferences.Editor editorp = sp.edit();
               editorp.putInt("Count", count);
               editorp.commit();
            }
         }
      }
      RLpersonalizar.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!pausado) {
               pausado = true;
               Intent i = new Intent(MainActivity.this, personalizar.class);
               startActivityForResult(i, 999);
            }
         }
      });
      RLopciones.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!pausado) {
               pausado = true;
               Intent i = new Intent(MainActivity.this, opciones1.class);
               startActivityForResult(i, 900);
            }
         }
      });
      // Play tile. If a saved game exists (ncartas != 0), the player is asked whether to continue
      // it. "Yes" loads it, and "No" follows the same path as having no saved game.
      RLjugar.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            SharedPreferences sp = getSharedPreferences("SieteyMedia", MODE_PRIVATE);
            int grabada = sp.getInt("ncartas", 0);
            if (grabada != 0) {
               AlertDialog.Builder builder2 = new AlertDialog.Builder(MainActivity.this);
               builder2.setMessage(getString(R.string.partidagrabada)).setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     if (!pausado) {
                        pausado = true;
                        intent = new Intent(MainActivity.this, Activity1.class);
                        intent.putExtra("Cargar", true);
                        intent.putExtra("Demo", false);
                        intent.putExtra("Height", oHeight());
                        intent.putExtra("Width", oWidth());
                        intent.putExtra("StatusBar", StatusBar());
                        carga();
                     }
                  }
               }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     // Opens the game-mode panel and tries to show a pre-game ad, but only once
                     // per visit and never right after a post-game ad. If no ad is loaded yet, the
                     // progress overlay blocks the menu. The menu then waits until an ad loads or
                     // MyTimerTask fires after 5 s.
                     if (anuncioi == 0&&!anunciof) {
                        findViewById(R.id.opcs_layout2).setVisibility(View.VISIBLE);
                        muestraad();
                        if (anuncioi == 0) {
                           // no ad ready yet: wait for one to load
                           findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
                           waiting = true;
                           timer = new Timer();
                           myTimerTask = new MyTimerTask();
                           timer.schedule(myTimerTask, 5000, 5000);
                        }
                     } else {
                        findViewById(R.id.opcs_layout2).setVisibility(View.VISIBLE);
                     }
                  }
               });
               alertDialog = builder2.create();
               alertDialog.show();
            } else {
               // Same ad gating as the "No" answer above.
               if (anuncioi == 0&&!anunciof) {
                  findViewById(R.id.opcs_layout2).setVisibility(View.VISIBLE);
                  muestraad();
                  if (anuncioi == 0) {
                     // no ad ready yet: wait for one to load
                     findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
                     waiting = true;
                     timer = new Timer();
                     myTimerTask = new MyTimerTask();
                     timer.schedule(myTimerTask, 5000, 5000);
                  }
               } else {
                  findViewById(R.id.opcs_layout2).setVisibility(View.VISIBLE);
               }
            }
         }
      });
      ((Button) findViewById(R.id.mpersonalizar)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!pausado) {
               pausado = true;
               Intent i = new Intent(MainActivity.this, personalizar.class);
               startActivityForResult(i, 102);
            }
         }
      });
      ((Button) findViewById(R.id.mpersonalizar2)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!pausado) {
               pausado = true;
               Intent i = new Intent(MainActivity.this, personalizar.class);
               startActivityForResult(i, 103);
            }
         }
      });
      RLayuda.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!pausado) {
               pausado = true;
               Intent i = new Intent(MainActivity.this, Ayuda.class);
               startActivityForResult(i, 101);
            }
         }
      });
      // Load tile. It shows a toast when there is no saved game. Otherwise it starts the game in
      // load mode through carga, so the game's result comes back as request 100.
      RLcarga.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            SharedPreferences sp = getSharedPreferences("SieteyMedia", MODE_PRIVATE);
            int ncartas = sp.getInt("ncartas", 0);
            if (ncartas==0) {
               Toast.makeText(getApplicationContext(),getString(R.string.nograbada),Toast.LENGTH_SHORT).show();
            }else{
            if (!pausado) {
               pausado = true;
               intent = new Intent(MainActivity.this, Activity1.class);
               intent.putExtra("Cargar", true);
               intent.putExtra("Demo", false);
               intent.putExtra("Height", oHeight());
               intent.putExtra("Width", oWidth());
               intent.putExtra("StatusBar", StatusBar());
               carga();
            }
            }
         }
      });
      RLrecords.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            if (!pausado) {
               pausado = true;
               Intent i = new Intent(MainActivity.this, records1.class);
               startActivityForResult(i, 999);
            }
         }
      });
      
      ((Button) findViewById(R.id.mpuntos)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            tipojuego=0;
            findViewById(R.id.opcs_layout2).setVisibility(View.GONE);
            findViewById(R.id.opcs_layout).setVisibility(View.VISIBLE);
         }
      });
      
      ((Button) findViewById(R.id.mapuestas)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            tipojuego=1;
            findViewById(R.id.opcs_layout2).setVisibility(View.GONE);
            findViewById(R.id.opcs_layout).setVisibility(View.VISIBLE);
         }
      });
      ((Button) findViewById(R.id.mclasico2)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            initpartida(2);
         }
      });
      ((Button) findViewById(R.id.mclasico3)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            initpartida(3);
         }
      });
      ((Button) findViewById(R.id.mclasico4)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            initpartida(4);
         }
      });
      ((Button) findViewById(R.id.mclasico5)).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            initpartida(5);
         }
      });
   }

   /**
    * Clears pausado for every request code it handles, so the menu accepts taps again.
    */
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == 100) {
         pausado = false;
         findViewById(R.id.opcs_layout).setVisibility(View.GONE);
         findViewById(R.id.opcs_layout2).setVisibility(View.GONE);
         Depuracion("Naipes_ad_onA", false);
         findViewById(R.id.progressLayout).setVisibility(View.GONE);
         findViewById(R.id.blackLayout).setVisibility(View.GONE);
         SharedPreferences sp = getSharedPreferences("SieteyMedia", MODE_PRIVATE);
         // After a game, "Anuncioi" is read from preferences, defaulting to -1. A value of 0 or 1
         // shows whichever ad is loaded and marks anunciof, so the next Play tap skips its
         // pre-game ad. Any other value shows nothing. Either way anuncioi is reset to 0.
         anuncioi = sp.getInt("Anuncioi", -1);
         anunciof = false;
         Depuracion("mllad:" + anuncioi + " " + anunciof, false);
         if ((anuncioi == 0) || (anuncioi == 1)) {
            if (interstitial != null) {
               anunciof = true;
               interstitial.show(this);
            } else if (interstitial4 != null) {
               anunciof = true;
               interstitial4.show(this);
            }
         }
         anuncioi = 0;
      } else if (requestCode == 101) {
         pausado = false;
         // The help screen can ask for a demo game through the "demo" extra. It is started without
         // a request code, so no result comes back for it.
         if (data != null) {
            if (data.getBooleanExtra("demo", false)) {
               Intent i = new Intent(MainActivity.this, Activity1.class);
               i.putExtra("Cargar", false);
               i.putExtra("Demo", true);
               i.putExtra("Height", oHeight());
               i.putExtra("Width", oWidth());
               i.putExtra("StatusBar", StatusBar());
               startActivity(i);
            }
         }
      } else if (requestCode == 102) {
         pausado = false;
         findViewById(R.id.opcs_layout).setVisibility(View.VISIBLE);
      } else if (requestCode == 103) {
         pausado = false;
         findViewById(R.id.opcs_layout2).setVisibility(View.VISIBLE);
      } else if (requestCode == 999) {
         pausado = false;
      } else if (requestCode == 900) {
         pausado = false;
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int id = item.getItemId();

      // The Up arrow acts the same as the back key.
      if (id == android.R.id.home) {
         onBackPressed();
         return true;
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Returning to a menu with a panel open shows an ad if none has been shown in this visit.
      if ((findViewById(R.id.opcs_layout2).getVisibility() == View.VISIBLE)||(findViewById(R.id.opcs_layout).getVisibility() == View.VISIBLE)) {
         if (anuncioi == 0&&!anunciof) {
            muestraad();
         }
      }
      // Starts the second loader only when nothing is loaded or loading and the retry timer is not
      // already in charge.
      if ((timer2 == null) && (interstitial == null) && !isloading && (interstitial4 == null) && !isloading4) {
         requestNewInterstitial4();
      }
      // Recovery check, run only when the black overlay is hidden. A nonzero "Rootncartas" marks
      // an unfinished game. An offline game is offered for recovery. An online one is simply
      // forgotten by zeroing the key.
      if (((RelativeLayout) findViewById(R.id.blackLayout)).getVisibility() == View.GONE) {
         SharedPreferences sp = getSharedPreferences("SieteyMedia", MODE_PRIVATE);
         int ncartasl = sp.getInt("Rootncartas", 0);
         if (ncartasl != 0) {
            boolean online = sp.getBoolean("Rootonline", false);
            if (!online) {
               AlertDialog.Builder builder = new AlertDialog.Builder(this);
               builder.setMessage(getString(R.string.recuperar)).setCancelable(false).setPositiveButton(getString(R.string.si), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     intent = new Intent(MainActivity.this, Activity1.class);
                     intent.putExtra("Cargar", false);
                     intent.putExtra("Demo", false);
                     intent.putExtra("Height", oHeight());
                     intent.putExtra("Width", oWidth());
                     intent.putExtra("StatusBar", StatusBar());
                     // anunciof is set before the recovered game starts, so the next Play tap
                     // skips its pre-game ad.
                     anunciof = true;
                     carga();
                  }
               }).setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int id) {
                     SharedPreferences sp = getSharedPreferences("SieteyMedia", MODE_PRIVATE);
                     SharedPreferences.Editor editorp = sp.edit();
                     // Declining clears the marker, so the question is not asked again.
                     editorp.putInt("Rootncartas", 0);
                     editorp.commit();
                  }
               });
               alertDialog = builder.create();
               alertDialog.show();
            } else {
               SharedPreferences.Editor editorp = sp.edit();
               editorp.putInt("Rootncartas", 0);
               editorp.commit();
            }
         }
      }
   }

   /**
    * Runs before each onResume, so the saved-game label reflects saves made by the game screen.
    */
   @Override
   public void onStart() {
      super.onStart();
      SharedPreferences sp = getSharedPreferences("SieteyMedia", MODE_PRIVATE);
      int grabada = sp.getInt("ncartas", 0);
      if (grabada != 0) {
         ((TextView) findViewById(R.id.TVGrab)).setText(getString(R.string.tpartidagrabada));
         findViewById(R.id.TVGrab).setVisibility(View.VISIBLE);
      } else {
         findViewById(R.id.TVGrab).setVisibility(View.GONE);
      }
   }

   @Override
   public void onBackPressed() {
      // Back does nothing while the progress overlay waits for an ad. Otherwise it closes the
      // player-count panel first, then the game-mode panel, and only then finishes the activity.
      if (findViewById(R.id.progressLayout).getVisibility() == View.GONE) {
         if (findViewById(R.id.opcs_layout).getVisibility() == View.VISIBLE){
            findViewById(R.id.opcs_layout).setVisibility(View.GONE);
         }else if (findViewById(R.id.opcs_layout2).getVisibility() == View.VISIBLE)
            findViewById(R.id.opcs_layout2).setVisibility(View.GONE);
         else finish();
      }
   }

   @Override
   public void onPause() {
      super.onPause();
      // Leaving the menu cancels the ad wait and the dialog. Dismissing the dialog keeps it from
      // outliving the window. pausado is cleared so the menu works on return.
      findViewById(R.id.progressLayout).setVisibility(View.GONE);
      if (alertDialog != null) {
         if (alertDialog.isShowing()) {
            alertDialog.dismiss();
         }
      }
      if (waiting) {
         pausado = false;
         waiting = false;
         timer.cancel();
         timer = null;
      }
      // The retry timer is stopped whenever the menu is paused.
      if (timer2 != null) {
         Depuracion("mllad_anula2:" + reintentos4, false);
         timer2.cancel();
         timer2 = null;
      }
      // If retries remain and an ad is loaded or loading, nothing more is needed. Otherwise the
      // failure count is reset and a fresh load starts with the second loader.
      if ((reintentos4 < maxr) && (interstitial != null || isloading||interstitial4 != null || isloading4)) {
         return;
      }
      reintentos4 = 0;
      requestNewInterstitial4();
   }

   // *****************Anuncios******************************************************************

   class MyTimerTask extends TimerTask {
      /**
       * One-shot fallback for the ad wait. It runs on the Timer thread, so its work is posted to
       * the UI thread, where onAdLoaded and onPause also clear waiting and the timer. Clearing
       * waiting first keeps onAdLoaded from also showing.
       */
      public void run() {
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (waiting) {
                  waiting = false;
                  // muestraad may find no ad here. It still hides the overlay, and the game-mode
                  // panel stays open, so the player goes on without an ad.
                  muestraad();
                  timer.cancel();
                  timer = null;
               }
            }
         });
      }
   }

   /**
    * Runs every 10 s on the Timer thread and posts its work to the UI thread. If retries are
    * exhausted, it resets the counter and tries again. Otherwise it retries only when both slots
    * are empty and idle. The timer cancels itself once the counter is 0, which is after either
    * reset; when neither branch resets it, the timer keeps running.
    */
   class MyTimerTask2 extends TimerTask {
      public void run() {
         runOnUiThread(new Runnable() {
            @Override
            public void run() {
               if (reintentos4 >= maxr) {
                  reintentos4 = 0;
                  requestNewInterstitial4();
               } else {
                  if (interstitial == null && !isloading && interstitial4 == null && !isloading4) {
                     reintentos4 = 0;
                     requestNewInterstitial4();
                  }
               }
               if (timer2 != null && reintentos4 == 0) {
                  timer2.cancel();
                  timer2 = null;
                  }
               }
         });
      }
   }

   /**
    * Downloads one banner image. numim (1 or 2) picks whether the result goes into ad1 or ad2. im2
    * tells the task for the first image to wait for a second one. h and w are the sizes passed on
    * to adbmp.
    */
   private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
      boolean im2;
      int numim, h, w;
      public DownloadImageTask(boolean im2,int numim,int h,int w) {
         this.im2=im2;
         this.numim=numim;
         this.h=h;
         this.w=w;
      }

      /**
       * Opens the URL and decodes the stream. Any exception yields null, and the
       * try-with-resources closes the stream.
       */
      protected Bitmap doInBackground(String... urls) {
         Bitmap mIcon11 = null;
         String urldisplay = urls[0];
         Depuracion("ondoBmp:"+urldisplay, false);
         try (InputStream in = new java.net.URL(urldisplay).openStream()) {
            mIcon11 = BitmapFactory.decodeStream(in);
         } catch (Exception e) {
            Depuracion("Error_doBmp:"+e.getMessage(), false);
            Log.e("Error", e.getMessage());
            e.printStackTrace();
         }
         return mIcon11;
      }

      protected void onPostExecute(Bitmap ad) {
         if (ad != null) {
            Depuracion("onPostimg:"+numim+" "+im2, false);
            if (numim==1) ad1=ad;
            else ad2=ad;
            // Lays out only when the first image is present and, if a second was expected, that
            // one too. With two images, whichever arrives last does the layout. For example, image
            // 2 arrives first and waits with ad1 null, then image 1 arrives, sees ad2 and lays
            // out. In the reverse order, image 2's im2 = true sees ad1 and lays out.
            if (ad1 != null && (!im2 || ad2 != null)) {
               adweb = true;
               runOnUiThread(new Runnable() {
                  @Override
                  public void run() {
                     adbmp(admelele, ad1, ad2,  h,w);
                     findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
                  }
               });
            }
         } else {
            // A failed download still shows the row, with whatever adbmp last laid out, which is
            // the built-in banner unless server images were already placed.
            findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
            Depuracion("onPostimg_null", false);
         }
      }
   }

   /**
    * Fetches the house banner description in the background. The constructor keeps the usable
    * height and width for the later layout.
    */
   class getAnuncio extends AsyncTask<Double, Void, String> {
   private int w,h;
   public getAnuncio(int h,int w) {
      this.w=w;
      this.h=h;
   }

      @Override
      protected void onPreExecute() {
      }

      @Override

      protected String doInBackground(Double... params) {

         HttpURLConnection urlConnection = null;

         try {
            Double prob = params[0];
            // The server base comes from the "ServidorAnuncios" preference, with a built-in
            // default. The form posts prob, the package name as App, and Android=2.
            URL url = new URL(getSharedPreferences("SieteyMedia", MODE_PRIVATE).getString("ServidorAnuncios", "https://www.naipes-juegos.example") + "/php/GET_Anuncios.php");
            String data = URLEncoder.encode("prob", "UTF-8") + "=" + URLEncoder.encode(Double.toString(prob), "UTF-8");
            data += "&" + URLEncoder.encode("App", "UTF-8") + "=" + URLEncoder.encode(getPackageName(), "UTF-8");
            data += "&" + URLEncoder.encode("Android", "UTF-8") + "=" + URLEncoder.encode(Integer.toString(2), "UTF-8");

            // send data
            Depuracion("Anuncios_sql_get_1:"+data, false);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
            wr.write(data);
            wr.flush();
            String line;
            boolean dat=false;

            // Get the server response
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
            StringBuilder sb = new StringBuilder();
            Depuracion("Anuncios_sql_w", false);
            // Read Server Response
            if ((line=reader.readLine()) != null) {
               Depuracion("Anuncios_sql_line:"+line, false);
               // Append server response in string
               sb.append(line);
               dat=true;
            }
            Depuracion("Anuncios_sql_dat:"+dat, false);
            // The link and image fields are emptied before parsing. An empty reply therefore
            // leaves empty names, and onPostExecute then downloads nothing.
            rutaES = "";
            rutaEN = "";
            imagenES = "";
            imagenEN = "";
            imagenES2 = "";
            imagenEN2 = "";
            if (dat){
               // encontrado
               JSONObject jObject = new JSONObject(sb.toString());
               rutaES = jObject.getString("RutaES");
               rutaEN = jObject.getString("RutaEN");
               imagenES = jObject.getString("ImagenES");
               imagenEN = jObject.getString("ImagenEN");
               imagenES2 = jObject.getString("ImagenES2");
               imagenEN2 = jObject.getString("ImagenEN2");
               // Any nonzero "admelele" in the reply counts as true. A missing key or bad JSON
               // throws, and the catch below returns null.
               admelele = jObject.getInt("admelele") != 0;
               Depuracion(rutaES, false);
               reader.close();
               return sb.toString();
            }
            reader.close();

         } catch (Exception e) {
            return null;
         } finally{
            if(urlConnection != null)
               urlConnection.disconnect();
         }
         // Reached only when the reply had no line. Both this and the exception path return null,
         // which onPostExecute treats as "show the row as it is".
         return null;
      }

      @Override
      protected void onPostExecute(String result) {
         // Runs on the UI thread after doInBackground has finished. That lets it read the fields
         // the background thread filled.
         if (result != null) {
            Depuracion("onPostExecute:"+imagenES+" "+imagenES2, false);
            ad1=null;
            ad2=null;
            // The second image is requested first. The first image's task waits for it only when a
            // second image name was given. Without a first image name the row is shown with the
            // built-in banner.
            if (getString(R.string.idioma).equals("es")) {
               if (!imagenES2.equals(""))
                  new DownloadImageTask(true,2,h,w).execute(imagenES2);
               if (!imagenES.equals(""))
                  new DownloadImageTask(!imagenES2.equals(""),1,h,w).execute(imagenES);
               else
                  findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
            } else {
               if (!imagenEN2.equals(""))
                  new DownloadImageTask(true,2,h,w).execute(imagenEN2);
               if (!imagenEN.equals(""))
                  new DownloadImageTask(!imagenEN2.equals(""),1,h,w).execute(imagenEN);
               else
                  findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
            }
         } else {
            findViewById(R.id.RelativeLayout7).setVisibility(View.VISIBLE);
         }
      }
   }

}
