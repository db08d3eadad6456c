/*
 * Shows one fixed category of videos. An AsyncTask fetches it over HTTP, parses the JSON into
 * Song_Model entries and adds them on the UI thread to the list shared with Bottom_Adapter. A tap
 * stores the video URL. If an AdMob or Facebook interstitial is loaded, it shows that ad after a
 * 2-second delay; otherwise it opens PlayVideo at once. When either ad is closed, PlayVideo opens
 * with the stored URL and that ad reloads. The fields ad_id and fileurl carry the tap through to
 * the ad-close callbacks.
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
import com.google.android.gms.ads.AdListener;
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

public class Attitude_Fragment extends Fragment {
    RecyclerView rv;
    /**
     * Raw response body, written from the background thread in loadVideoList.
     */
    String result = "";
    private ProgressBar progressBar;
    Context context;
    Bottom_Adapter mAdapter;
    /**
     * Backs the adapter. It is created empty in onCreateView and filled only from the UI-thread
     * runnable in loadVideoList.
     */
    private List<Song_Model> category;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private RelativeLayout loader;
    /**
     * Set to 0 on every tap. Both ad-close callbacks open the player only when it is 0.
     */
    private int ad_id;
    /**
     * URL of the last tapped video, read later by the ad-close callbacks.
     */
    private String fileurl; 
    String cat;

    /**
     * Loads a fresh AdMob ad. It runs once at setup and again after each close, so a later tap can
     * find an ad loaded.
     */
    private void requestNewInterstitial() {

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attitude, container, false);
        context = getActivity();
        loader=view.findViewById(R.id.rvloader);
        progressBar = view.findViewById(R.id.progressBar);
        rv = view.findViewById(R.id.rv_attitude);
        // A new empty list on each view creation, so a recreated view fetches and fills from
        // scratch.
        category = new ArrayList<>();
        cat = "latest";
        // The fetch runs on a background thread, but it changes the list and adapter only through
        // runOnUiThread. That runnable cannot run until this method returns, so mAdapter is
        // assigned on the next line first.
        new LoadVideoList().execute();
        mAdapter = new Bottom_Adapter(category, getActivity(), new ItemClickHandler());
        // Starts as a single-column list. loadVideoList swaps in a two-column grid once data
        // arrives.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        rv.setLayoutManager(mLayoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(mAdapter);






        // Prepare the Interstitial Ad
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());
        // Prepare an Interstitial Ad Listener
        if(Liam_Const.is_Ads_Active){
            // Any exception during AdMob setup is caught and dropped, leaving that ad unconfigured
            // while the fragment carries on.
            try {

                mInterstitialAd.setAdUnitId(Liam_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);
                mInterstitialAd.setAdListener(new AdListener() {
                    public void onAdLoaded() {

                    }

                    public void onAdClosed() {

                        // Opens the player only for an ad shown after a tap, using the URL stored
                        // by the click handler.
                        if (ad_id == 0) {
                            loader.setVisibility(View.GONE);
                            Intent mIntent = new Intent(getActivity(), PlayVideo.class);
                            mIntent.putExtra("video_url", fileurl);
                            mIntent.putExtra("name", "Attitude");
                            getActivity().startActivity(mIntent);
                        }


                        // Starts loading the next ad, so the following tap can show one again.
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {

                        super.onAdFailedToLoad(errorCode);

                    }
                });


                requestNewInterstitial();
            }catch (Exception e){

            }
        }

        //facebook Ad
        interstitialAd = new InterstitialAd(getActivity(), Constant.fb_interetial());
        interstitialAd.loadAd();
        // Exceptions while attaching the listener are caught and dropped, like the AdMob setup
        // above.
        try {
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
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

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    // Same rule as the AdMob close handler: after a tap, the video opens once the
                    // ad is dismissed.
                    if (ad_id == 0) {
                        loader.setVisibility(View.GONE);
                        Intent mIntent = new Intent(getActivity(), PlayVideo.class);
                        mIntent.putExtra("video_url", fileurl);
                        mIntent.putExtra("name", "Attitude");
                        getActivity().startActivity(mIntent);
                    }
                    //Start Loading New Ad
                    interstitialAd.loadAd();
                }
            });
        }catch (Exception e){

        }

        return view;
    }
    /**
     * Runs on the AsyncTask's worker thread. It POSTs to a fixed listing URL, reads the body and
     * walks its "data" array. Each element must have video_name, video_image_thumb and video_url.
     * A missing key throws JSONException, which is printed, and nothing from that response is
     * added.
     */
    private void loadVideoList() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://videoapi.example/video_status/api/api_common_listing.php?type=category&page=1&lang_id=6&cat_id=73&layout=Landscape"); //YOUR PHP SCRIPT ADRESS
        try {
            HttpResponse response = httpClient.execute(httpPost);
            HttpEntity entity = response.getEntity();
            result = EntityUtils.toString(entity);
            if (result != null) {
                JSONObject reader = new JSONObject(result);
                JSONArray jsonArray = reader.getJSONArray("data");
                // Entries are gathered locally first, so the shared list is touched only on the UI
                // thread, and a failure partway adds nothing.
                final List<Song_Model> loaded = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray
                            .getJSONObject(i);
                    loaded.add(new Song_Model(jsonObject.getString("video_name"), jsonObject.getString("video_image_thumb"), jsonObject.getString("video_url")));

                    Log.d("List", jsonObject.getString("video_name"));
                }
                Log.d("List", String.valueOf(loaded));
                // getActivity() is null if the fragment was detached during the request; the
                // results are then discarded.
                final Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    public void run() {

                        // Appends to the same list object the adapters hold. The new adapter below
                        // wraps that same list.
                        category.addAll(loaded);
                        mAdapter = new Bottom_Adapter(category, getActivity(), new ItemClickHandler());
                        mAdapter.notifyDataSetChanged();
                        rv.setAdapter(mAdapter);

                        // Two columns, vertical scrolling, not reversed.
                        GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);


                        rv.setLayoutManager(mLayoutManager);
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on every caught failure, shutting down the connection manager.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * onPreExecute shows the progress bar on the UI thread, doInBackground does the fetch, and
     * onPostExecute hides the bar again on the UI thread.
     */
    private class LoadVideoList extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            loadVideoList();
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
        }
    }

    class ItemClickHandler implements Bottom_Adapter.OnItemClickListener {
        @Override
        public void onItemClick(String item) {

            // Recorded before any ad shows, so the close callbacks know to open this video.
            ad_id=0;
            fileurl=item;



            // If either ad is ready, a loader overlay appears and the choice is made after 2000
            // ms. Otherwise the video opens at once.
            if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()) {
                loader.setVisibility(View.VISIBLE);

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The fragment may have been detached during the delay. Without this
                        // check, getActivity() below could be null.
                        if (getActivity() == null) return;

                        // AdMob is tried first; Facebook is used only if the AdMob ad is not
                        // loaded by then.
                        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {

                            mInterstitialAd.show();
                            // The loader hides as soon as the ad shows. The player is opened later
                            // by onAdClosed.
                            loader.setVisibility(View.GONE);


                        } else {

                            if (interstitialAd != null && interstitialAd.isAdLoaded()) {

                                interstitialAd.show();
                                loader.setVisibility(View.GONE);

                            } else {
                                // Both ads could become unavailable during the delay; in that case
                                // the video opens directly.
                                loader.setVisibility(View.GONE);
                                Intent mIntent = new Intent(getActivity(), PlayVideo.class);
                                mIntent.putExtra("video_url", item);
                                mIntent.putExtra("name", "Attitude");
                                getActivity().startActivity(mIntent);


                                if (Liam_Const.START_APP_ID.equalsIgnoreCase("")) {
                                    StartAppAd.showAd(context);
                                }

                            }


                        }
                    }
                }, 2000);

            }  else {
                // No ad was loaded at tap time, so playback starts with no delay or overlay.
                Intent mIntent = new Intent(getActivity(), PlayVideo.class);
                mIntent.putExtra("video_url", item);
                mIntent.putExtra("name", "Attitude");
                getActivity().startActivity(mIntent);
            }
        }
    }
}
