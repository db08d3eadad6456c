/*
 * Lists song videos from a remote listing in a two-column grid, and on a tap shows an interstitial
 * ad when available before starting PlayVideo. onCreateView binds the views, launches the
 * LoadVideoList background fetch and sets up an AdMob and a Facebook interstitial whose close
 * callbacks open the player. A tap records its url in fileurl and waits two seconds with a loader;
 * the close callback later reads that url. loadVideoList parses the response off the main thread
 * and posts the items back to fill category and switch to a grid.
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

public class Song_Fragment extends Fragment {
    /**
     * Facebook interstitial, checked first on a tap and reloaded after each dismissal.
     */
    private InterstitialAd interstitialAd;
    Bottom_Adapter mAdapter;
    private List<Song_Model> category;
    /**
     * Every tap resets this to 0, which tells both close callbacks to continue to the player.
     */
    private int ad_id;
    RecyclerView rv;
    Context context;
    private ProgressBar progressBar;
    /**
     * Response text, assigned on the background thread.
     */
    String result="";
    String cat;
    private RelativeLayout loader;
    /**
     * AdMob interstitial, the second choice after the Facebook ad on a tap.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Set on each tap and read by the close callbacks after the ad is dismissed.
     */
    private String fileurl;

    /**
     * Loads a new AdMob ad into mInterstitialAd, so that field must already be assigned; it runs
     * at setup and after every close.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    public Song_Fragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_song, container, false);
        context = getActivity();

        // Needed before execute(), whose onPreExecute runs immediately on this thread and uses
        // progressBar.
        progressBar=view.findViewById(R.id.progressBar);
        rv=view.findViewById(R.id.rv_song);
        category = new ArrayList<>();
        cat = "latest";

        // The posted list update cannot run until this method returns, so the fields assigned
        // below are set by then.
        new LoadVideoList().execute();

        loader=view.findViewById(R.id.rvloader);

        // Adapter over the empty list; a new adapter is installed when the fetch completes.
        mAdapter = new Bottom_Adapter(category, getActivity(),new AdapterItemClickListener());

        // Temporary; the grid set in loadVideoList replaces it.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

        rv.setLayoutManager(mLayoutManager);

        rv.setItemAnimator(new DefaultItemAnimator());


        rv.setAdapter(mAdapter);

        // Created whether or not ads are active, because onItemClick calls isLoaded() on it
        // unconditionally.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(getActivity());

        if(Liam_Const.is_Ads_Active){
        try {

            mInterstitialAd.setAdUnitId(Liam_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // ad_id is 0 after every tap, so dismissing the ad always proceeds to the
                    // tapped video.
                    if (ad_id == 0) {
                        loader.setVisibility(View.GONE);

                        Intent intent = new Intent(getActivity(), PlayVideo.class);
                        intent.putExtra("video_url", fileurl);
                        intent.putExtra("name","Song");
                        getActivity().startActivity(intent);
                    }
                    // Prepares another AdMob ad for a later tap.
                    requestNewInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

            });

            requestNewInterstitial();
        } catch (Exception e){

        }
        }

        // Loading begins before the listener is set; the listener matters only after show() and
        // dismissal.
        interstitialAd =  new InterstitialAd(getActivity(), Constant.fb_interetial());

        interstitialAd.loadAd();
        try{
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (ad_id == 0) {
                        loader.setVisibility(View.GONE);
                        Intent intent = new Intent(getActivity(), PlayVideo.class);
                        intent.putExtra("video_url", fileurl);
                        intent.putExtra("name","Song");
                        getActivity().startActivity(intent);
                    }
                    // Reloads for the next tap.
                    interstitialAd.loadAd();
                }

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

            });
        }catch (Exception e){

        }

        return view;
    }
    class AdapterItemClickListener implements Bottom_Adapter.OnItemClickListener {

        @Override
        public void onItemClick(final String url) {
            // Set before the ad appears, because the close callbacks use both to open the player.
            ad_id = 0;
            fileurl = url;

            // Example: with only the AdMob ad loaded, the loader shows, and after 2000 ms the
            // Facebook check fails and the AdMob ad is shown.
            if (interstitialAd.isAdLoaded() || mInterstitialAd.isLoaded()){
                loader.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Returns early if the fragment lost its activity during the delay.
                        if (getActivity() == null) return;

                        // Unlike the sad list, the Facebook ad takes precedence over AdMob here.
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            loader.setVisibility(View.GONE);
                        } else if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            loader.setVisibility(View.GONE);
                        } else {
                            // Both ads became unavailable during the delay, so the video opens
                            // directly.
                            loader.setVisibility(View.GONE);
                            Intent intent = new Intent(getActivity(), PlayVideo.class);
                            intent.putExtra("video_url", url);
                            intent.putExtra("name","Song");
                            getActivity().startActivity(intent);
                            if(Liam_Const.START_APP_ID.equalsIgnoreCase("")) {
                                StartAppAd.showAd(context);
                            }
                        }

                    }
                }, 2000);
            }else {
                // No ad was ready at tap time, so playback starts with no delay.
                Intent intent = new Intent(getActivity(), PlayVideo.class);
                intent.putExtra("video_url", url);
                intent.putExtra("name","Song");
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Performs blocking I/O, so it is called only from the AsyncTask's worker thread.
     */
    private void loadVideoList() {

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost("http://status-backend.example/video_status/api/api_common_listing.php?type=category&page=1&lang_id=6&cat_id=70&layout=Landscape");
        try {
            HttpResponse response = httpClient.execute(httpPost);
            result = EntityUtils.toString(response.getEntity());
            if (result != null) {
                JSONObject parentObject = new JSONObject(result);
                JSONArray parentArray = parentObject.getJSONArray("data");
                // A local list, so a JSONException from any item leaves category untouched.
                final List<Song_Model> loaded = new ArrayList<>();
                for (int count = 0; count < parentArray.length(); count++) {
                    // Each element must have video_name, video_image_thumb and video_url; for
                    // example, two elements yield two models in that order.
                    JSONObject finalObject = parentArray.getJSONObject(count);
                    loaded.add(new Song_Model(finalObject.getString("video_name"),
                            finalObject.getString("video_image_thumb"), finalObject.getString("video_url")));
                    Log.d("List", finalObject.getString("video_name"));
                }
                // Without an attached activity there is no UI to update, so the results are
                // discarded.
                final Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Appended on the main thread, after any earlier items.
                        category.addAll(loaded);
                        mAdapter = new Bottom_Adapter(category, getActivity(),new AdapterItemClickListener());
                        // notify data changes to list adapater
                        mAdapter.notifyDataSetChanged();
                        rv.setAdapter(mAdapter);
                        // Two columns, vertical scroll.
                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
                        rv.setLayoutManager(layoutManager);
                    }
                });
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Always shuts the connection manager down, whether parsing succeeded or an exception
            // was caught.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Wraps loadVideoList with progress bar visibility on the main thread.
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
            // Hides the bar regardless of fetch outcome, possibly before the posted list update
            // runs.
            progressBar.setVisibility(View.GONE);
        }
    }

}
