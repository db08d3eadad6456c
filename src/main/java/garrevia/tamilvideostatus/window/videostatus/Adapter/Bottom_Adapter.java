/*
 * Shows a list of Song_Model entries as rows, each with the entry's name and a thumbnail that
 * Picasso loads. A tap on a thumbnail passes that entry's URL to the OnItemClickListener given by
 * the caller. The adapter keeps the caller's list object rather than a copy, so entries the caller
 * adds later appear after notifyDataSetChanged.
 */
package garrevia.tamilvideostatus.window.videostatus.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.Picasso;

import java.util.List;

import garrevia.tamilvideostatus.window.videostatus.Model.Song_Model;
import garrevia.tamilvideostatus.window.videostatus.R;

public class Bottom_Adapter  extends RecyclerView.Adapter<Bottom_Adapter.ViewHolder> {

    /**
     * The same list object the caller passed in. Binding and getItemCount read it directly, so the
     * caller must change it only on the UI thread.
     */
    List<Song_Model> categories;
    Context context;
    OnItemClickListener itemClickListener;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Each ViewHolder constructor overwrites this with the rvloader view of the row just inflated.
     */
    private RelativeLayout loader;
    private int ad_id;
    private InterstitialAd interstitialAd;



    /**
     * Builds an AdMob request and loads it into mInterstitialAd, so that field must be set before
     * this is called.
     */
    private void requestNewInterstitial() {

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }




    public Bottom_Adapter( List<Song_Model> categories, Context context,OnItemClickListener itemClickListener) {
        this.categories = categories;
        this.context = context;
        this.itemClickListener =itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        //Inflate layout
        View actorView = inflater.inflate(R.layout.bottom_layout, parent, false);
        return new ViewHolder(actorView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Holders are reused, so the model is reassigned on every bind to match the row now shown.
        holder.category = categories.get(position);
        holder.tv_title.setText(holder.category.getName());
        // Picasso fetches the image asynchronously and sets it on iv_image when it arrives.
        Picasso.get().load(holder.category.getImage()).into(holder.iv_image);

        // A new listener is set on each bind, so a recycled holder never keeps the previous row's
        // click target.
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the entry again at click time, using the position captured when the row
                // was bound.
                itemClickListener.onItemClick(categories.get(position).getUrl());
            }
        });
    }

    @Override
    public int getItemCount() {
        return  categories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {


        public Song_Model category;
        public final TextView tv_title;
        public final ImageView  iv_image;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_title=itemView.findViewById(R.id.tv_title);
            iv_image=itemView.findViewById(R.id.iv_image);
            loader=itemView.findViewById(R.id.rvloader);

        }

    }
    /**
     * The adapter's only output: the URL string of the tapped entry.
     */
    public interface OnItemClickListener {
        void onItemClick(String item);
    }
}
