package garrevia.tamilvideostatus.window.videostatus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import statusapi.StatusApiServer;

/** The host's part of a run: the status API replacement, Picasso's provider, the launch, the main looper. */
public class AppHost {
    public static StatusApiServer startServer() throws Exception {
        return new StatusApiServer(new File("stubs"), 80);
    }

    /** Starts the app as Android does: providers first, then the launcher activity. */
    @SuppressWarnings("unchecked")
    public static Home launch() throws Exception {
        FbInterstitial.loaded = false;
        AdMobInterstitial.loaded = false;
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends AppCompatActivity> launcher =
                (Class<? extends AppCompatActivity>) Class.forName(intent.getComponent().getClassName());
        return (Home) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** Runs the main looper, 250 ms of its clock at a time, until done holds, or fails after 20 s. */
    public static void loopUntil(String what, BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /** The titles that the list's adapter shows, bound one by one as the RecyclerView binds them. */
    public static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        RecyclerView.Adapter adapter = rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }

    public static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object object, String name) throws Exception {
        Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(object);
    }

    /** The Audience Network interstitial that a screen holds in its interstitialAd field. */
    public static FbInterstitial fb(Object screen) throws Exception {
        return Shadow.extract(AppHost.<InterstitialAd>field(screen, "interstitialAd"));
    }

    /**
     * Stands in for Audience Network's interstitial, which never loads here: it records the
     * listener, loads and shows, and is loaded when a test says so.
     */
    @Implements(InterstitialAd.class)
    public static class FbInterstitial {
        public static boolean loaded;
        public InterstitialAdListener listener;
        public int loads;
        public int shows;

        @Implementation
        protected void setAdListener(InterstitialAdListener listener) {
            this.listener = listener;
        }

        @Implementation
        protected void loadAd() {
            loads++;
        }

        @Implementation
        protected boolean isAdLoaded() {
            return loaded;
        }

        @Implementation
        protected boolean show() {
            shows++;
            return true;
        }
    }

    /** The AdMob interstitial that a screen holds in its mInterstitialAd field. */
    public static AdMobInterstitial admob(Object screen) throws Exception {
        return Shadow.extract(AppHost.<com.google.android.gms.ads.InterstitialAd>field(screen, "mInterstitialAd"));
    }

    /** Stands in for AdMob's interstitial loads and shows, as for Audience Network's above. */
    @Implements(com.google.android.gms.ads.InterstitialAd.class)
    public static class AdMobInterstitial {
        public static boolean loaded;
        public int loads;
        public int shows;

        @Implementation
        protected void loadAd(AdRequest request) {
            loads++;
        }

        @Implementation
        protected boolean isLoaded() {
            return loaded;
        }

        @Implementation
        protected void show() {
            shows++;
        }
    }
}
