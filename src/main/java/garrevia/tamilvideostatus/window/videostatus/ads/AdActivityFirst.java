package garrevia.tamilvideostatus.window.videostatus.ads;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import garrevia.tamilvideostatus.window.videostatus.R;

/**
 * The ad screen that Home opens on back. It shows one banner; back from here is the default one,
 * which ends this screen and, with Home already finished, the app.
 */
public class AdActivityFirst extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_first);
        LinearLayout adContainerView = findViewById(R.id.ad_view_container);

        AdView adView = new AdView(this);
        adView.setAdUnitId(Liam_Const.ADMOB_BANNER_PUB_ID);
        adView.setAdSize(AdSize.BANNER);
        adContainerView.addView(adView);
        adView.loadAd(new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build());
    }
}
