/*
 * Shows the newest video statuses from a remote listing API and opens the chosen one in PlayVideo,
 * with an interstitial ad before it when one is loaded. onCreateView builds the views, starts
 * LoadVideoList and prepares an AdMob and a Facebook interstitial. LoadVideoList calls
 * loadVideoList on a worker thread, which parses the JSON and posts the items back to the UI
 * thread to fill a two-column grid. A click stores its link in fileurl and, when an ad is ready,
 * shows it after two seconds; closing the ad starts PlayVideo with fileurl and reloads that ad.
 */
package garrevia.tamilvideostatus.window.videostatus.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import garrevia.tamilvideostatus.window.videostatus.Adapter.Bottom_Adapter;
import garrevia.tamilvideostatus.window.videostatus.Model.Song_Model;
import garrevia.tamilvideostatus.window.videostatus.PlayVideo;
import garrevia.tamilvideostatus.window.videostatus.R;
import garrevia.tamilvideostatus.window.videostatus.ads.Constant;
import garrevia.tamilvideostatus.window.videostatus.ads.Liam_Const;

/**
 * Its fields are shared by the background loader, the click handler and both ad listeners, which
 * is why views, list and ads are not locals.
 */
public class Latest_Fragment extends Fragment {


    RecyclerView rv;
    Context context;
    Bottom_Adapter mAdapter;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private com.facebook.ads.InterstitialAd interstitialAd;
    private RelativeLayout loader;
    /**
     * Holds the link from the latest click so the ad close listeners know which video to open
     * after the ad.
     */
    private String fileurl;
    /**
     * The close listeners only launch PlayVideo while this is 0; onItemClick sets it to 0 before
     * an ad may appear.
     */
    private int ad_id;
    /**
     * Raw response text from the last listing request, written on the worker thread.
     */
    String result = "";
    String cat;

    /**
     * Starts empty in onCreateView; loadVideoList appends parsed items to it on the UI thread.
     */
    private List<Song_Model> category;
    private ProgressBar progressBar;

    public Latest_Fragment() {
    }

    // method to request a new interstitial ad content
    private void requestNewInterstitial() {
        // Builds a new request per call; called at setup and after every AdMob close so the next
        // click can find an ad ready.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_latest, container, false);
        context = getActivity();

        progressBar = view.findViewById(R.id.progressBar);
        rv = view.findViewById(R.id.rv_latest);
        // The initial adapter below and the later UI-thread update are both given this one list
        // instance, so it must be created first.
        category = new ArrayList<Song_Model>();
        cat = "latest";

        // Loading begins before loader and the adapter are set; the result is applied later on the
        // UI thread, which installs its own adapter and grid layout.
        new LoadVideoList().execute();

        loader = view.findViewById(R.id.rvloader);
        mAdapter = new Bottom_Adapter(category, getActivity(), new ItemClickHandler());
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(context);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);

        // Built even when ads are disabled so the isLoaded calls in onItemClick work; with no unit
        // id and no request it stays unloaded and clicks fall back to Facebook or a direct launch.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());

        if (Liam_Const.is_Ads_Active) {

            try {

                mInterstitialAd.setAdUnitId(Liam_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);

                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        // Plays the video saved by onItemClick once the ad is closed.
                        if (ad_id == 0) {

                            loader.setVisibility(View.GONE);
                            Intent i = new Intent(getActivity(), PlayVideo.class);
                            i.putExtra("video_url", fileurl);
                            i.putExtra("name", "Latest");
                            getActivity().startActivity(i);
                        }
                        // A new ad is requested after every close, whether or not a video was
                        // started.
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);

                    }
                });

                requestNewInterstitial();
            } catch (Exception e) {
            }
        }

        // Facebook interstitial with its placement id from Constant; shown only when the AdMob ad
        // is not loaded.
        interstitialAd = new InterstitialAd(getActivity(), Constant.fb_interetial());
        interstitialAd.loadAd();

        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Mirrors the AdMob close handler: start the saved video, then load the next
                    // ad.
                    if (ad_id == 0) {

                        loader.setVisibility(View.GONE);
                        Intent i = new Intent(getActivity(), PlayVideo.class);
                        i.putExtra("video_url", fileurl);
                        i.putExtra("name", "Latest");
                        getActivity().startActivity(i);
                    }
                    interstitialAd.loadAd();

                }

                @Override
                public void onError(Ad ad, AdError adError) {

                    // Failures are just logged; an unloaded ad makes clicks use the other ad or
                    // open the video straight away.
                    Log.d("Error:", adError.toString());
                }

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
        return view;

    }

    /**
     * Called from doInBackground: requests the latest listing's first page, builds a Song_Model
     * per entry of data and posts the batch to the UI thread. Any network or JSON error, even in
     * one entry, is printed and nothing is added.
     */
    private void loadVideoList() {


        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("http://status-api.example/video_status/api/api_common_listing.php?type=latest&page=1&lang_id=6");


        //getting the response

        HttpResponse response = null;
        try {
            response = httpclient.execute(httppost);

            HttpEntity entity = response.getEntity();

            result = EntityUtils.toString(entity);

            JSONObject obj;


            if (result != null) {
                obj = new JSONObject(result);

                JSONArray array = obj.getJSONArray("data");

                // Parsed items stay in this local list until the UI thread adds them, so the
                // shared list and views are never changed from the worker thread.
                final List<Song_Model> loaded = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);

                    // video_name, video_image_thumb and video_url must all exist in the entry, or
                    // getString throws and the loop stops with nothing posted.
                    loaded.add(new Song_Model(object.getString("video_name"), object.getString("video_image_thumb"), object.getString("video_url")));

                    Log.d("List", object.getString("video_name"));
                }


                // Null when the fragment is no longer attached, for instance after leaving the
                // screen mid-request; the items are then dropped.
                final Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run()

                    {
                        category.addAll(loaded);
                        // Swaps in a new adapter over the same list and replaces the one-column
                        // layout with a two-column vertical grid.
                        mAdapter = new Bottom_Adapter(category, getActivity(), new ItemClickHandler());
                        mAdapter.notifyDataSetChanged();
                        rv.setAdapter(mAdapter);
                        GridLayoutManager layoutManager
                                = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                        rv.setLayoutManager(layoutManager);
                    }
                });


            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Shuts the client's connections on success and on every failure path.
            httpclient.getConnectionManager().shutdown();
        }

    }

    //inner class to perform the network request extending an AsyncTask
    private class LoadVideoList extends AsyncTask<Void, Void, Void> {

        /**
         * Makes the progress bar visible before the worker thread starts; onPostExecute hides it
         * when loadVideoList returns, even after an error.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //displaying the progress bar while the task is loading

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            loadVideoList();


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Handles item clicks from Bottom_Adapter: either route through an interstitial or open
     * PlayVideo directly.
     */
    class ItemClickHandler implements Bottom_Adapter.OnItemClickListener {

        //        Setup a Click Handler
        @Override
        public void onItemClick(final String videoLink) {
            // Lets the close listeners know to start this video once the ad is dismissed.
            ad_id = 0;
            fileurl = videoLink;
            // If neither ad is loaded, the video opens at once with no loader or two-second wait.
            if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()) {
                loader.setVisibility(View.VISIBLE);
                // Waits 2000 ms behind the loader, then re-checks the ads because they may change
                // meanwhile; AdMob is preferred over Facebook.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may have detached during the delay, leaving no activity to
                        // start from.
                        if (getActivity() == null) return;

                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                            mInterstitialAd.show();
                            loader.setVisibility(View.GONE);
                        } else if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                            interstitialAd.show();
                            loader.setVisibility(View.GONE);

                        } else {

                            // Neither ad is still ready, so the video is started here rather than
                            // from a close callback.
                            loader.setVisibility(View.GONE);
                            Intent i = new Intent(getActivity(), PlayVideo.class);
                            i.putExtra("video_url", videoLink);
                            i.putExtra("name", "Latest");
                            getActivity().startActivity(i);

                            if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {

                                StartAppAd.showAd(context);
                            }
                        }
                    }
                }, 2000);

            } else {
                Intent i = new Intent(getActivity(), PlayVideo.class);
                i.putExtra("video_url", videoLink);
                i.putExtra("name", "Latest");
                getActivity().startActivity(i);
            }
        }


    }
}
