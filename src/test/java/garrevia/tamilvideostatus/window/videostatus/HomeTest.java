/*
 * Checks Home, the tab screen: its start state with Trending shown, its banner and storage
 * permission request, tab switching with and without interstitials, the back button, and the ad
 * screen that back opens. PLAIN, SELECTED and FRAGMENTS are parallel arrays in tab order.
 * Interstitial load state comes from the static loaded flags of AppHost's shadows, which every
 * launch resets to false.
 */
package garrevia.tamilvideostatus.window.videostatus;

import static garrevia.tamilvideostatus.window.videostatus.AppHost.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import garrevia.tamilvideostatus.window.videostatus.Fragment.Attitude_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Funny_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Latest_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Sad_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Song_Fragment;
import garrevia.tamilvideostatus.window.videostatus.Fragment.Tranding_Fragment;
import garrevia.tamilvideostatus.window.videostatus.ads.AdActivityFirst;
import garrevia.tamilvideostatus.window.videostatus.ads.Liam_Const;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.FbInterstitial.class, AppHost.AdMobInterstitial.class}, qualifiers = "w360dp-h640dp")
public class HomeTest {
    // Tab images shown while their tab is not selected; clicking one switches tabs.
    static final int[] PLAIN = {R.id.attitude, R.id.funny, R.id.sad, R.id.song, R.id.latest, R.id.trending};
    // Images shown only for the current tab.
    static final int[] SELECTED = {R.id.attitude1, R.id.funny1, R.id.sad1, R.id.song1, R.id.latest1, R.id.trending1};
    static final Class<?>[] FRAGMENTS = {Attitude_Fragment.class, Funny_Fragment.class, Sad_Fragment.class,
            Song_Fragment.class, Latest_Fragment.class, Tranding_Fragment.class};

    static Fragment shownFragment(Home home) {
        // Idling first lets pending fragment transactions finish before frame1 is read.
        shadowOf(Looper.getMainLooper()).idle();
        return home.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    /** frame1 holds the tab's fragment, and that tab alone shows its selected image. */
    static void assertTab(Home home, int tab) {
        assertEquals(FRAGMENTS[tab], shownFragment(home).getClass());
        for (int i = 0; i < PLAIN.length; i++) {
            assertEquals(i == tab, shown(home.findViewById(SELECTED[i])));
            assertEquals(i != tab, shown(home.findViewById(PLAIN[i])));
        }
    }

    @Test
    public void startShowsTrendingBannerAndAsksForStorage() throws Exception {
        Home home = AppHost.launch();

        assertTab(home, 5);
        AdView banner = (AdView) ((ViewGroup) home.findViewById(R.id.ad_view_container)).getChildAt(0);
        assertEquals(Liam_Const.ADMOB_BANNER_PUB_ID, banner.getAdUnitId());
        assertEquals(360, banner.getAdSize().getWidth());
        assertTrue(banner.isLoading());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void tabSwitchesAtOnceWithoutInterstitial() throws Exception {
        Home home = AppHost.launch();
        for (int tab = 0; tab < PLAIN.length; tab++) {
            home.findViewById(PLAIN[tab]).performClick();
            assertTab(home, tab);
        }
    }

    @Test
    public void tabSwitchesWhenTheShownAdCloses() throws Exception {
        Home home = AppHost.launch();
        AppHost.AdMobInterstitial admob = AppHost.admob(home);
        AppHost.FbInterstitial fb = AppHost.fb(home);
        int admobLoads = admob.loads;
        int fbLoads = fb.loads;

        // AdMob is shown first when both are loaded.
        AppHost.AdMobInterstitial.loaded = true;
        AppHost.FbInterstitial.loaded = true;
        home.findViewById(R.id.sad).performClick();
        // The loader covers the 2000 ms wait that follows the tap.
        assertTrue(shown(AppHost.field(home, "loader")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, admob.shows);
        assertEquals(0, fb.shows);
        assertFalse(shown(AppHost.field(home, "loader")));
        // Showing the ad does not switch tabs; Trending stays until the close callback.
        assertTab(home, 5);
        AppHost.<InterstitialAd>field(home, "mInterstitialAd").getAdListener().onAdClosed();
        assertTab(home, 2);
        // Closing asks AdMob for exactly one more ad.
        assertEquals(admobLoads + 1, admob.loads);

        // Now only Audience Network is loaded, so it is the one shown.
        AppHost.AdMobInterstitial.loaded = false;
        home.findViewById(R.id.funny).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(1, fb.shows);
        assertTab(home, 2);
        fb.listener.onInterstitialDismissed(null);
        assertTab(home, 1);
        assertEquals(fbLoads + 1, fb.loads);
    }

    @Test
    public void tabSwitchesAfterDelayWhenNoAdIsReadyAnyMore() throws Exception {
        Home home = AppHost.launch();
        AppHost.FbInterstitial.loaded = true;
        home.findViewById(R.id.song).performClick();
        AppHost.FbInterstitial.loaded = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTab(home, 5);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, AppHost.fb(home).shows);
        assertFalse(shown(AppHost.field(home, "loader")));
        assertTab(home, 3);
    }

    @Test
    public void backOpensAdScreenOnlyForExactlyYes() throws Exception {
        Home home = AppHost.launch();
        home.onBackPressed();
        assertEquals(AdActivityFirst.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        String visible = Liam_Const.AD_SCREEN_VISIBLE;
        Liam_Const.AD_SCREEN_VISIBLE = "yes";
        try {
            home = AppHost.launch();
            home.onBackPressed();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_MAIN, intent.getAction());
            assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
            assertTrue(home.isFinishing());
        } finally {
            // Restores the static value so later tests see YES again.
            Liam_Const.AD_SCREEN_VISIBLE = visible;
        }
    }

    @Test
    public void adScreenLoadsOneBannerAndEndsOnBack() {
        AdActivityFirst screen = Robolectric.buildActivity(AdActivityFirst.class).setup().get();
        ViewGroup container = screen.findViewById(R.id.ad_view_container);
        assertEquals(1, container.getChildCount());
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals(Liam_Const.ADMOB_BANNER_PUB_ID, banner.getAdUnitId());
        assertTrue(banner.isLoading());

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
