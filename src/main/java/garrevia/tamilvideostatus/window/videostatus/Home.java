/*
 * Runs a screen where six category buttons swap a fragment inside the frame1 container, with an
 * adaptive AdMob banner placed in ad_view_container. Each category click stores its index in
 * ad_id. If an AdMob or Facebook interstitial is already loaded, the click shows a loader, waits
 * two seconds and shows one interstitial; the switch then happens in that ad's close callback,
 * which reads ad_id back. If no ad is loaded, the switch happens at once. Both interstitials are
 * reloaded after each close, so a later click can find one ready. Back either opens
 * AdActivityFirst or sends the user to the launcher.
 */
package garrevia.tamilvideostatus.window.videostatus;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import garrevia.tamilvideostatus.window.videostatus.Fragment.Attitude_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Funny_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Latest_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Sad_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Song_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Tranding_Fragment;
import garrevia.tamilvideostatus.window.videostatus.ads.AdActivityFirst;
import garrevia.tamilvideostatus.window.videostatus.ads.Constant;
import garrevia.tamilvideostatus.window.videostatus.ads.Liam_Const;

/**
 * Activity whose state is its view fields plus ad_id. The close callbacks read the ad_id written
 * by the most recent click, so a second click before an ad closes replaces the category that ad
 * will open.
 */
public class Home extends AppCompatActivity {
    /**
     * Unselected buttons of the six categories, and the only views here that get click listeners.
     * Selecting a category hides its button in this group and shows its counterpart in the next
     * field.
     */
    ImageView attitude, funny, sad, song, latest, tranding;
    /**
     * Selected-state images, one per category in the same order as the field above. Each switch
     * makes exactly one of them visible. They get no listener in this class, so while a category
     * is selected its only view here cannot start a switch.
     */
    ImageView attitude1, funny1, sad1, song1, latest1, trending1;
    /**
     * Index of the last clicked category: 0 attitude, 1 funny, 2 sad, 3 song, 4 latest, 5
     * tranding. Both interstitial close callbacks switch to this category. Any other value makes
     * them switch nothing, but they still reload their ad.
     */
    private int ad_id;
    /**
     * Facebook interstitial. It is created and loaded at the end of onCreate, and loadAd is called
     * again after each dismissal.
     */
    private InterstitialAd interstitialAd;

    /**
     * Overlay shown during the 2000 ms wait before an interstitial. Each branch of the delayed
     * runnable hides it, and every branch of both close callbacks hides it again.
     */
    private RelativeLayout loader;

    /**
     * AdMob interstitial, written with its full package because InterstitialAd above already names
     * the Facebook class. It is always constructed in onCreate, but it gets an ad unit, a listener
     * and load requests only when is_Ads_Active is true.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Layout that receives the banner AdView built in code.
     */
    private LinearLayout adContainerView;
    /**
     * Banner built in code rather than in the layout, so that its adaptive size can be computed
     * from the screen width before loading.
     */
    private AdView adView1;


    /**
     * Builds a new AdMob request and loads it into mInterstitialAd. It is called once in onCreate
     * and again after every close, because a shown interstitial cannot be shown a second time. It
     * must run after setAdUnitId.
     */
    private void requestNewInterstitial() {

        // addTestDevice marks requests from the device with the given id as test requests; the
        // request carries no other targeting.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        // Loading is asynchronous: isLoaded() returns false until the ad arrives, and that value
        // is what every click handler tests.
        mInterstitialAd.loadAd(adRequest);

    }

    /**
     * Steps run in this order: content view, fullscreen, permissions, view lookups, banner, first
     * fragment, click listeners, loader lookup, AdMob setup, Facebook setup. The listeners use
     * loader and both interstitial fields, which are assigned later in this method. That works
     * because no click is delivered until onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Hides the status bar for this window while the screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runtime permission requests exist only from API 23 (M). On older versions the manifest
        // grants storage access at install, so the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // request permission if it has not been granted.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Requests both storage permissions together when either one is missing, using
                // request code 10. The dialog is asynchronous, so onCreate goes on building the
                // screen without waiting for the answer.
                ActivityCompat.requestPermissions(Home.this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }

        }
        // Each category has two views, a button and a selected image. onCreate changes none of
        // their visibilities, so the starting state comes from the layout even though
        // Tranding_Fragment is loaded below.
        attitude = findViewById(R.id.attitude);
        funny = findViewById(R.id.funny);
        sad = findViewById(R.id.sad);
        song = findViewById(R.id.song);
        latest = findViewById(R.id.latest);
        tranding = findViewById(R.id.trending);
        latest1 = findViewById(R.id.latest1);

        attitude1 = findViewById(R.id.attitude1);
        funny1 = findViewById(R.id.funny1);
        sad1 = findViewById(R.id.sad1);
        song1 = findViewById(R.id.song1);
        trending1 = findViewById(R.id.trending1);
        // The banner is added here at runtime instead of being declared in the layout, so its size
        // can be set from the measured width.
        adContainerView = findViewById(R.id.ad_view_container);

        // Create an ad view and load the ad.
        adView1 = new AdView(this);
        // The ad unit must be set before loadBanner calls loadAd; AdMob rejects a load without
        // one.
        adView1.setAdUnitId(Liam_Const.ADMOB_BANNER_PUB_ID);
        // Attached before loading, so the banner appears in the container as soon as the response
        // arrives.
        adContainerView.addView(adView1);
        // loadBanner sets the adaptive size and then starts the request; the size must be in place
        // before loadAd.
        loadBanner();

        // The trending category is the first content shown. replace() into frame1 removes whatever
        // fragment is there. Every transaction in this class uses the same tag, so a lookup by
        // that tag finds the current category.
        Fragment fragmentA = new Tranding_Fragment();
        FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
        transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
        transactionA.commit();
        // Attitude button, ad_id 0. All six listeners share one shape: record the index, then
        // either go through an interstitial or switch at once.
        attitude.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_id = 0;
                // One ready network is enough to take the ad path. If neither is ready, the switch
                // is immediate, with no loader and no StartApp ad.
                if ((interstitialAd.isAdLoaded()) || (mInterstitialAd.isLoaded())) {

                    // Shown before the wait so the two seconds before the interstitial are visibly
                    // busy.
                    loader.setVisibility(View.VISIBLE);

                    // After 2000 ms readiness is checked again, AdMob first, so at most one ad is
                    // shown per click. When an ad is shown, the category switch waits for that
                    // ad's close callback. If neither ad is ready any more by then, the switch
                    // happens here instead. If Home is finishing by then, nothing happens.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;

                            // AdMob is checked before Facebook, so when both are loaded only the
                            // AdMob ad is shown and the Facebook ad stays loaded for a later
                            // click.
                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                // After show() the loader is hidden at once. Attitude_Fragment is
                                // then opened by onAdClosed, which finds ad_id still 0 unless
                                // another click came first.
                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                // Facebook path; onInterstitialDismissed performs the switch for
                                // ad_id 0 and then reloads this ad.
                                interstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else {

                                // Loader is hidden first, then the same switch as the immediate
                                // path runs.
                                loader.setVisibility(View.GONE);

                                Fragment fragmentA = new Attitude_Fragment();
                                FragmentTransaction transactionA = getSupportFragmentManager()
                                        .beginTransaction();
                                transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                                transactionA.commit();
                                // Selection state for attitude: attitude1 is shown and attitude is
                                // hidden, the other selected images are hidden and the other
                                // buttons are shown. For example, if sad was selected before, sad1
                                // goes GONE and sad becomes clickable again.
                                attitude1.setVisibility(View.VISIBLE);
                                attitude.setVisibility(View.GONE);
                                funny1.setVisibility(View.GONE);
                                sad1.setVisibility(View.GONE);
                                song1.setVisibility(View.GONE);
                                latest1.setVisibility(View.GONE);
                                trending1.setVisibility(View.GONE);

                                funny.setVisibility(View.VISIBLE);
                                sad.setVisibility(View.VISIBLE);
                                song.setVisibility(View.VISIBLE);
                                latest.setVisibility(View.VISIBLE);
                                tranding.setVisibility(View.VISIBLE);

                                // The StartApp interstitial is shown only in this delayed
                                // fallback, and only when START_APP_ID equals the empty string,
                                // ignoring case.
                                if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {

                                    StartAppAd.showAd(Home.this);

                                }

                            }

                        }
                    }, 2000);

                } else {
                    // No interstitial was ready when clicked, so the category opens at once;
                    // unlike the delayed fallback, this path never shows the StartApp ad.
                    Fragment fragmentA = new Attitude_Fragment();
                    FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                    transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                    transactionA.commit();
                    attitude1.setVisibility(View.VISIBLE);
                    attitude.setVisibility(View.GONE);
                    funny1.setVisibility(View.GONE);
                    sad1.setVisibility(View.GONE);
                    song1.setVisibility(View.GONE);
                    latest1.setVisibility(View.GONE);
                    trending1.setVisibility(View.GONE);

                    funny.setVisibility(View.VISIBLE);
                    sad.setVisibility(View.VISIBLE);
                    song.setVisibility(View.VISIBLE);
                    latest.setVisibility(View.VISIBLE);
                    tranding.setVisibility(View.VISIBLE);
                }



            }

        });
        // Funny button, ad_id 1; same flow as attitude, but it opens Funny_Fragment and marks
        // funny1.
        funny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_id = 1;

                // Same readiness test as attitude: a loaded Facebook ad takes the ad path even
                // when AdMob has nothing loaded.
                if ((interstitialAd.isAdLoaded()) || (mInterstitialAd.isLoaded())) {

                    loader.setVisibility(View.VISIBLE);

                    // Same two-second wait, recheck and AdMob-first order as the attitude
                    // listener.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                interstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else {

                                loader.setVisibility(View.GONE);

                                // Fallback when neither ad is ready after the wait: open
                                // Funny_Fragment here, since no close callback will fire.
                                Fragment fragmentA = new Funny_Fragment();
                                FragmentTransaction transactionA = getSupportFragmentManager()
                                        .beginTransaction();
                                transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                                transactionA.commit();
                                funny.setVisibility(View.GONE);
                                attitude1.setVisibility(View.GONE);
                                funny1.setVisibility(View.VISIBLE);
                                sad1.setVisibility(View.GONE);
                                song1.setVisibility(View.GONE);
                                latest1.setVisibility(View.GONE);
                                trending1.setVisibility(View.GONE);

                                attitude.setVisibility(View.VISIBLE);
                                sad.setVisibility(View.VISIBLE);
                                song.setVisibility(View.VISIBLE);
                                latest.setVisibility(View.VISIBLE);
                                tranding.setVisibility(View.VISIBLE);

                                // Same StartApp condition as the attitude fallback.
                                if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {

                                    StartAppAd.showAd(Home.this);

                                }

                            }

                        }
                    }, 2000);

                } else {
                    // Immediate path for funny; the visibility result is identical to the fallback
                    // and to both close callbacks for ad_id 1.
                    Fragment fragmentA = new Funny_Fragment();
                    FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                    transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                    transactionA.commit();
                    funny.setVisibility(View.GONE);
                    attitude1.setVisibility(View.GONE);
                    funny1.setVisibility(View.VISIBLE);
                    sad1.setVisibility(View.GONE);
                    song1.setVisibility(View.GONE);
                    latest1.setVisibility(View.GONE);
                    trending1.setVisibility(View.GONE);

                    attitude.setVisibility(View.VISIBLE);
                    sad.setVisibility(View.VISIBLE);
                    song.setVisibility(View.VISIBLE);
                    latest.setVisibility(View.VISIBLE);
                    tranding.setVisibility(View.VISIBLE);

                }

            }
        });
        // Sad button, ad_id 2; opens Sad_Fragment and marks sad1.
        sad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_id = 2;

                // A click during the wait of an earlier click passes this test again and posts a
                // second runnable. Both runnables then run, each checking readiness on its own.
                if ((interstitialAd.isAdLoaded()) || (mInterstitialAd.isLoaded())) {

                    loader.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                interstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else {

                                loader.setVisibility(View.GONE);
                                // Fallback switch to Sad_Fragment after the loader is hidden.
                                Fragment fragmentA = new Sad_Fragment();
                                FragmentTransaction transactionA = getSupportFragmentManager()
                                        .beginTransaction();
                                transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                                transactionA.commit();
                                sad.setVisibility(View.GONE);
                                attitude1.setVisibility(View.GONE);
                                funny1.setVisibility(View.GONE);
                                sad1.setVisibility(View.VISIBLE);
                                song1.setVisibility(View.GONE);
                                latest1.setVisibility(View.GONE);
                                trending1.setVisibility(View.GONE);

                                attitude.setVisibility(View.VISIBLE);
                                funny.setVisibility(View.VISIBLE);
                                latest.setVisibility(View.VISIBLE);
                                tranding.setVisibility(View.VISIBLE);
                                song.setVisibility(View.VISIBLE);

                                if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {

                                    StartAppAd.showAd(Home.this);

                                }

                            }

                        }
                    }, 2000);

                } else {
                    // Immediate path for sad. The buttons are re-shown in a different order than
                    // in the other listeners, but the end state is the same.
                    Fragment fragmentA = new Sad_Fragment();
                    FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                    transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                    transactionA.commit();
                    sad.setVisibility(View.GONE);
                    attitude1.setVisibility(View.GONE);
                    funny1.setVisibility(View.GONE);
                    sad1.setVisibility(View.VISIBLE);
                    song1.setVisibility(View.GONE);
                    latest1.setVisibility(View.GONE);
                    trending1.setVisibility(View.GONE);

                    attitude.setVisibility(View.VISIBLE);
                    funny.setVisibility(View.VISIBLE);
                    latest.setVisibility(View.VISIBLE);
                    tranding.setVisibility(View.VISIBLE);
                    song.setVisibility(View.VISIBLE);

                }


            }
        });
        // Song button, ad_id 3; opens Song_Fragment and marks song1.
        song.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_id = 3;

                if ((interstitialAd.isAdLoaded()) || (mInterstitialAd.isLoaded())) {

                    loader.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Same guard as the attitude runnable: a finishing activity must not
                            // run fragment transactions or show ads.
                            if (isFinishing()) return;

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                interstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else {

                                loader.setVisibility(View.GONE);

                                // Fallback switch to Song_Fragment.
                                Fragment fragmentA = new Song_Fragment();
                                FragmentTransaction transactionA = getSupportFragmentManager()
                                        .beginTransaction();
                                transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                                transactionA.commit();
                                song.setVisibility(View.GONE);
                                attitude1.setVisibility(View.GONE);
                                funny1.setVisibility(View.GONE);
                                sad1.setVisibility(View.GONE);
                                song1.setVisibility(View.VISIBLE);
                                latest1.setVisibility(View.GONE);
                                trending1.setVisibility(View.GONE);

                                attitude.setVisibility(View.VISIBLE);
                                funny.setVisibility(View.VISIBLE);
                                latest.setVisibility(View.VISIBLE);
                                tranding.setVisibility(View.VISIBLE);
                                sad.setVisibility(View.VISIBLE);

                                if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {

                                    StartAppAd.showAd(Home.this);

                                }

                            }

                        }
                    }, 2000);

                } else {
                    // Immediate path for song.
                    Fragment fragmentA = new Song_Fragment();
                    FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                    transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                    transactionA.commit();
                    song.setVisibility(View.GONE);
                    attitude1.setVisibility(View.GONE);
                    funny1.setVisibility(View.GONE);
                    sad1.setVisibility(View.GONE);
                    song1.setVisibility(View.VISIBLE);
                    latest1.setVisibility(View.GONE);
                    trending1.setVisibility(View.GONE);

                    attitude.setVisibility(View.VISIBLE);
                    funny.setVisibility(View.VISIBLE);
                    latest.setVisibility(View.VISIBLE);
                    tranding.setVisibility(View.VISIBLE);
                    sad.setVisibility(View.VISIBLE);

                }

            }
        });
        // Latest button, ad_id 4; opens Latest_Fragment and marks latest1.
        latest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_id = 4;

                if ((interstitialAd.isAdLoaded()) || (mInterstitialAd.isLoaded())) {

                    loader.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                interstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else {

                                loader.setVisibility(View.GONE);

                                // Fallback switch to Latest_Fragment. A new instance is created on
                                // every switch, so no state carries over from an earlier visit.
                                Fragment fragmentA = new Latest_Fragment();
                                FragmentTransaction transactionA = getSupportFragmentManager()
                                        .beginTransaction();
                                transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                                transactionA.commit();
                                latest.setVisibility(View.GONE);
                                latest1.setVisibility(View.VISIBLE);
                                sad1.setVisibility(View.GONE);
                                song1.setVisibility(View.GONE);
                                trending1.setVisibility(View.GONE);
                                attitude1.setVisibility(View.GONE);
                                funny1.setVisibility(View.GONE);

                                attitude.setVisibility(View.VISIBLE);
                                funny.setVisibility(View.VISIBLE);
                                sad.setVisibility(View.VISIBLE);
                                song.setVisibility(View.VISIBLE);
                                tranding.setVisibility(View.VISIBLE);

                                if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {

                                    StartAppAd.showAd(Home.this);

                                }

                            }

                        }
                    }, 2000);

                } else {
                    // Immediate path for latest; the only category whose selected image is shown
                    // before the others are hidden, which does not change the result.
                    Fragment fragmentA = new Latest_Fragment();
                    FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                    transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                    transactionA.commit();
                    latest.setVisibility(View.GONE);
                    latest1.setVisibility(View.VISIBLE);
                    sad1.setVisibility(View.GONE);
                    song1.setVisibility(View.GONE);
                    trending1.setVisibility(View.GONE);
                    attitude1.setVisibility(View.GONE);
                    funny1.setVisibility(View.GONE);

                    attitude.setVisibility(View.VISIBLE);
                    funny.setVisibility(View.VISIBLE);
                    sad.setVisibility(View.VISIBLE);
                    song.setVisibility(View.VISIBLE);
                    tranding.setVisibility(View.VISIBLE);

                }


            }
        });
        // Tranding button, ad_id 5. It reopens Tranding_Fragment, the same fragment onCreate loads
        // first, as a fresh instance.
        tranding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ad_id = 5;

                if ((interstitialAd.isAdLoaded()) || (mInterstitialAd.isLoaded())) {

                    loader.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;

                            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                                mInterstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                interstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else {

                                loader.setVisibility(View.GONE);

                                // Fallback switch to Tranding_Fragment and trending1.
                                Fragment fragmentA = new Tranding_Fragment();
                                FragmentTransaction transactionA = getSupportFragmentManager()
                                        .beginTransaction();
                                transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                                transactionA.commit();
                                tranding.setVisibility(View.GONE);
                                attitude1.setVisibility(View.GONE);
                                funny1.setVisibility(View.GONE);
                                sad1.setVisibility(View.GONE);
                                song1.setVisibility(View.GONE);
                                latest1.setVisibility(View.GONE);
                                trending1.setVisibility(View.VISIBLE);

                                attitude.setVisibility(View.VISIBLE);
                                funny.setVisibility(View.VISIBLE);
                                sad.setVisibility(View.VISIBLE);
                                song.setVisibility(View.VISIBLE);
                                latest.setVisibility(View.VISIBLE);

                                // Same StartApp condition as in the other five fallbacks.
                                if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {

                                    StartAppAd.showAd(Home.this);

                                }

                            }

                        }
                    }, 2000);

                } else {
                    // Immediate path for tranding.
                    Fragment fragmentA = new Tranding_Fragment();
                    FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                    transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                    transactionA.commit();
                    tranding.setVisibility(View.GONE);
                    attitude1.setVisibility(View.GONE);
                    funny1.setVisibility(View.GONE);
                    sad1.setVisibility(View.GONE);
                    song1.setVisibility(View.GONE);
                    latest1.setVisibility(View.GONE);
                    trending1.setVisibility(View.VISIBLE);

                    attitude.setVisibility(View.VISIBLE);
                    funny.setVisibility(View.VISIBLE);
                    sad.setVisibility(View.VISIBLE);
                    song.setVisibility(View.VISIBLE);
                    latest.setVisibility(View.VISIBLE);

                }


            }
        });


        // Looked up after the listeners were attached. That is enough, because the listeners read
        // loader only when clicked, after onCreate has returned.
        loader = findViewById(R.id.rvloader);

        // Constructed even when ads are off, so the click handlers always have an object to query.
        // Without an ad unit and a load request, isLoaded() stays false.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // When is_Ads_Active is false, AdMob gets no listener and no load request, so only the
        // Facebook ad can send a click down the ad path.
        if (Liam_Const.is_Ads_Active) {

            // Any exception during AdMob setup is dropped. The ad may then stay unloaded, and
            // clicks fall through to Facebook or to the immediate switch.
            try {
                // set the ad unit ID
                mInterstitialAd.setAdUnitId(Liam_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);

                // Show the chosen category once the interstitial is closed
                mInterstitialAd.setAdListener(new AdListener() {
                    // Nothing is done on load; the click handlers poll readiness through
                    // isLoaded() instead.
                    @Override
                    public void onAdLoaded() {
                    }

                    // No retry is made here. The only other load is in onAdClosed, which needs an
                    // ad to have been shown, so after a failed load AdMob stays unloaded while
                    // this activity lives.
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                    }

                    // Switches to the category stored in ad_id when the ad closes. Each category's
                    // switch code exists in four copies: the immediate click path, the delayed
                    // fallback, this callback and onInterstitialDismissed. A change to one
                    // category's selection state must be made in all four.
                    @Override
                    public void onAdClosed() {

                        // Example: the attitude click waits two seconds and shows the AdMob ad;
                        // when the user closes it, ad_id is still 0, so Attitude_Fragment opens
                        // here.
                        if (ad_id == 0) {
                            loader.setVisibility(View.GONE);
                            Fragment fragmentA = new Attitude_Fragment();
                            FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                            transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                            transactionA.commit();
                            attitude1.setVisibility(View.VISIBLE);
                            attitude.setVisibility(View.GONE);
                            funny1.setVisibility(View.GONE);
                            sad1.setVisibility(View.GONE);
                            song1.setVisibility(View.GONE);
                            latest1.setVisibility(View.GONE);
                            trending1.setVisibility(View.GONE);

                            funny.setVisibility(View.VISIBLE);
                            sad.setVisibility(View.VISIBLE);
                            song.setVisibility(View.VISIBLE);
                            latest.setVisibility(View.VISIBLE);
                            tranding.setVisibility(View.VISIBLE);

                        } else if (ad_id == 1) {
                            loader.setVisibility(View.GONE);
                            Fragment fragmentA = new Funny_Fragment();
                            FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                            transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                            transactionA.commit();
                            funny.setVisibility(View.GONE);
                            attitude1.setVisibility(View.GONE);
                            funny1.setVisibility(View.VISIBLE);
                            sad1.setVisibility(View.GONE);
                            song1.setVisibility(View.GONE);
                            latest1.setVisibility(View.GONE);
                            trending1.setVisibility(View.GONE);

                            attitude.setVisibility(View.VISIBLE);
                            sad.setVisibility(View.VISIBLE);
                            song.setVisibility(View.VISIBLE);
                            latest.setVisibility(View.VISIBLE);
                            tranding.setVisibility(View.VISIBLE);

                        } else if (ad_id == 2) {
                            // ad_id 2 opens Sad_Fragment, matching the sad click handler.
                            loader.setVisibility(View.GONE);
                            Fragment fragmentA = new Sad_Fragment();
                            FragmentTransaction transactionA = getSupportFragmentManager()
                                    .beginTransaction();
                            transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                            transactionA.commit();
                            sad.setVisibility(View.GONE);
                            attitude1.setVisibility(View.GONE);
                            funny1.setVisibility(View.GONE);
                            sad1.setVisibility(View.VISIBLE);
                            song1.setVisibility(View.GONE);
                            latest1.setVisibility(View.GONE);
                            trending1.setVisibility(View.GONE);

                            attitude.setVisibility(View.VISIBLE);
                            funny.setVisibility(View.VISIBLE);
                            latest.setVisibility(View.VISIBLE);
                            tranding.setVisibility(View.VISIBLE);
                            song.setVisibility(View.VISIBLE);

                        } else if (ad_id == 3) {
                            loader.setVisibility(View.GONE);
                            Fragment fragmentA = new Song_Fragment();
                            FragmentTransaction transactionA = getSupportFragmentManager()
                                    .beginTransaction();
                            transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                            transactionA.commit();
                            song.setVisibility(View.GONE);
                            attitude1.setVisibility(View.GONE);
                            funny1.setVisibility(View.GONE);
                            sad1.setVisibility(View.GONE);
                            song1.setVisibility(View.VISIBLE);
                            latest1.setVisibility(View.GONE);
                            trending1.setVisibility(View.GONE);

                            attitude.setVisibility(View.VISIBLE);
                            funny.setVisibility(View.VISIBLE);
                            latest.setVisibility(View.VISIBLE);
                            tranding.setVisibility(View.VISIBLE);
                            sad.setVisibility(View.VISIBLE);

                        } else if (ad_id == 4) {
                            // ad_id 4 opens Latest_Fragment, matching the latest click handler.
                            loader.setVisibility(View.GONE);
                            Fragment fragmentA = new Latest_Fragment();
                            FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                            transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                            transactionA.commit();
                            latest.setVisibility(View.GONE);
                            latest1.setVisibility(View.VISIBLE);
                            attitude1.setVisibility(View.GONE);
                            funny1.setVisibility(View.GONE);
                            sad1.setVisibility(View.GONE);
                            song1.setVisibility(View.GONE);
                            trending1.setVisibility(View.GONE);

                            attitude.setVisibility(View.VISIBLE);
                            funny.setVisibility(View.VISIBLE);
                            sad.setVisibility(View.VISIBLE);
                            song.setVisibility(View.VISIBLE);
                            tranding.setVisibility(View.VISIBLE);

                        } else if (ad_id == 5) {
                            loader.setVisibility(View.GONE);
                            Fragment fragmentA = new Tranding_Fragment();
                            FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                            transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                            transactionA.commit();
                            tranding.setVisibility(View.GONE);
                            attitude1.setVisibility(View.GONE);
                            funny1.setVisibility(View.GONE);
                            sad1.setVisibility(View.GONE);
                            song1.setVisibility(View.GONE);
                            latest1.setVisibility(View.GONE);
                            trending1.setVisibility(View.VISIBLE);

                            attitude.setVisibility(View.VISIBLE);
                            funny.setVisibility(View.VISIBLE);
                            sad.setVisibility(View.VISIBLE);
                            song.setVisibility(View.VISIBLE);
                            latest.setVisibility(View.VISIBLE);

                        }
                        // Reloads after every close, even when ad_id matched no branch, because
                        // the ad just shown cannot be shown again.
                        requestNewInterstitial();
                    }
                });
                // First load. Clicks before this response arrives find AdMob not loaded.
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }


        // FB Ads


        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, Constant.fb_interetial());
        // Loading starts here and the listener is attached just below. onAdLoaded does nothing, so
        // readiness is read through isAdLoaded() at click time.
        interstitialAd.loadAd();

        // Any exception while attaching the listener is dropped, and the ad would then never
        // trigger a switch on dismissal.
        try {
            // Facebook counterpart of the AdMob listener; its dismissal callback switches to the
            // category in ad_id and then reloads.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                // Runs when the user closes the Facebook interstitial. It mirrors onAdClosed
                // branch for branch, for the same ad_id values 0 to 5.
                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Example: if AdMob was not loaded at the time of the funny click but this ad
                    // was, ad_id is 1 here and Funny_Fragment opens.
                    if (ad_id == 0) {
                        loader.setVisibility(View.GONE);
                        Fragment fragmentA = new Attitude_Fragment();
                        FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                        transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                        transactionA.commit();
                        attitude1.setVisibility(View.VISIBLE);
                        attitude.setVisibility(View.GONE);
                        funny1.setVisibility(View.GONE);
                        sad1.setVisibility(View.GONE);
                        song1.setVisibility(View.GONE);
                        latest1.setVisibility(View.GONE);
                        trending1.setVisibility(View.GONE);

                        funny.setVisibility(View.VISIBLE);
                        sad.setVisibility(View.VISIBLE);
                        song.setVisibility(View.VISIBLE);
                        latest.setVisibility(View.VISIBLE);
                        tranding.setVisibility(View.VISIBLE);

                    } else if (ad_id == 1) {
                        loader.setVisibility(View.GONE);
                        Fragment fragmentA = new Funny_Fragment();
                        FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                        transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                        transactionA.commit();
                        funny.setVisibility(View.GONE);
                        attitude1.setVisibility(View.GONE);
                        funny1.setVisibility(View.VISIBLE);
                        sad1.setVisibility(View.GONE);
                        song1.setVisibility(View.GONE);
                        latest1.setVisibility(View.GONE);
                        trending1.setVisibility(View.GONE);

                        attitude.setVisibility(View.VISIBLE);
                        sad.setVisibility(View.VISIBLE);
                        song.setVisibility(View.VISIBLE);
                        latest.setVisibility(View.VISIBLE);
                        tranding.setVisibility(View.VISIBLE);

                    } else if (ad_id == 2) {
                        loader.setVisibility(View.GONE);
                        Fragment fragmentA = new Sad_Fragment();
                        FragmentTransaction transactionA = getSupportFragmentManager()
                                .beginTransaction();
                        transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                        transactionA.commit();
                        sad.setVisibility(View.GONE);
                        attitude1.setVisibility(View.GONE);
                        funny1.setVisibility(View.GONE);
                        sad1.setVisibility(View.VISIBLE);
                        song1.setVisibility(View.GONE);
                        latest1.setVisibility(View.GONE);
                        trending1.setVisibility(View.GONE);

                        attitude.setVisibility(View.VISIBLE);
                        funny.setVisibility(View.VISIBLE);
                        latest.setVisibility(View.VISIBLE);
                        tranding.setVisibility(View.VISIBLE);
                        song.setVisibility(View.VISIBLE);

                    } else if (ad_id == 3) {
                        loader.setVisibility(View.GONE);
                        Fragment fragmentA = new Song_Fragment();
                        FragmentTransaction transactionA = getSupportFragmentManager()
                                .beginTransaction();
                        transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                        transactionA.commit();
                        song.setVisibility(View.GONE);
                        attitude1.setVisibility(View.GONE);
                        funny1.setVisibility(View.GONE);
                        sad1.setVisibility(View.GONE);
                        song1.setVisibility(View.VISIBLE);
                        latest1.setVisibility(View.GONE);
                        trending1.setVisibility(View.GONE);

                        attitude.setVisibility(View.VISIBLE);
                        funny.setVisibility(View.VISIBLE);
                        latest.setVisibility(View.VISIBLE);
                        tranding.setVisibility(View.VISIBLE);
                        sad.setVisibility(View.VISIBLE);

                    } else if (ad_id == 4) {
                        // ad_id 4 opens Latest_Fragment, matching the latest click handler.
                        loader.setVisibility(View.GONE);
                        Fragment fragmentA = new Latest_Fragment();
                        FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                        transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                        transactionA.commit();
                        latest.setVisibility(View.GONE);
                        latest1.setVisibility(View.VISIBLE);
                        attitude1.setVisibility(View.GONE);
                        funny1.setVisibility(View.GONE);
                        sad1.setVisibility(View.GONE);
                        song1.setVisibility(View.GONE);
                        trending1.setVisibility(View.GONE);

                        attitude.setVisibility(View.VISIBLE);
                        funny.setVisibility(View.VISIBLE);
                        sad.setVisibility(View.VISIBLE);
                        song.setVisibility(View.VISIBLE);
                        tranding.setVisibility(View.VISIBLE);

                    } else if (ad_id == 5) {
                        loader.setVisibility(View.GONE);
                        Fragment fragmentA = new Tranding_Fragment();
                        FragmentTransaction transactionA = getSupportFragmentManager().beginTransaction();
                        transactionA.replace(R.id.frame1, fragmentA, "Test Fragment");
                        transactionA.commit();
                        tranding.setVisibility(View.GONE);
                        attitude1.setVisibility(View.GONE);
                        funny1.setVisibility(View.GONE);
                        sad1.setVisibility(View.GONE);
                        song1.setVisibility(View.GONE);
                        latest1.setVisibility(View.GONE);
                        trending1.setVisibility(View.VISIBLE);

                        attitude.setVisibility(View.VISIBLE);
                        funny.setVisibility(View.VISIBLE);
                        sad.setVisibility(View.VISIBLE);
                        song.setVisibility(View.VISIBLE);
                        latest.setVisibility(View.VISIBLE);

                    }
                    // Load the next interstitial.
                    interstitialAd.loadAd();
                }

                // Load or show failure; it is only logged.
                @Override
                public void onError(Ad ad, AdError adError) {

                    // No reload happens here. Like AdMob, this ad is loaded again only after a
                    // dismissal.
                    Log.d("Error:", adError.toString());
                }

                // Nothing is done on load; clicks poll isAdLoaded().
                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Replaces the default back behaviour entirely: super is never called, so back never just pops
     * Home.
     */
    @Override
    public void onBackPressed() {

        // Exact, case-sensitive comparison: only "YES" leads to AdActivityFirst; any other value,
        // "yes" included, leads to the launcher.
        if (Liam_Const.AD_SCREEN_VISIBLE.equals("YES")) {

            // Opens AdActivityFirst and finishes Home, so Home is no longer in the back stack
            // behind it.
            startActivity(new Intent(this, AdActivityFirst.class));
            finish();

        } else {

            // ACTION_MAIN with CATEGORY_HOME brings up the device home screen.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
            // finishAffinity finishes this activity and the activities below it in the task that
            // share its affinity, so the app is not left on the stack.
            finishAffinity();

        }

    }

    /**
     * Called once from onCreate, after adView1 has its ad unit and is in the container. getAdSize
     * is called here because the size must be set before loadAd.
     */
    private void loadBanner() {
        // Create an ad request with a test device registered.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                        .build();

        // The size is computed each time this runs, so it matches the current orientation.
        AdSize adSize = getAdSize();
        // Set the adaptive ad size on the ad view.
        adView1.setAdSize(adSize);
        // Start loading the ad in the background.
        adView1.loadAd(adRequest);

    }

    /**
     * Returns an anchored adaptive banner size whose width is the full screen width in dp; AdMob
     * picks the height from that width.
     */
    private AdSize getAdSize() {
        // Determine the screen width in dp to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        // Filled from the default display of this window.
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels divided by density gives dp, and the cast truncates. For example, 1080 px at
        // density 3.0 gives 360 dp, and 1080 px at 2.625 gives 411.43, which becomes 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
