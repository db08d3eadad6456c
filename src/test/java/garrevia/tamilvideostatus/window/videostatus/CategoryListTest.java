/*
 * Drives Home's six category tabs against a local status API server. It checks list titles, the
 * two-column grid, thumbnails, main-thread delivery of items, failed requests, the choice between
 * an ad and the player on a tap, and playback. Every test gets its own server, started before and
 * stopped after it. holdTasks and runTasks capture the fragments' AsyncTasks, so their background
 * work runs on separate threads while the main looper stands still. The static arrays are indexed
 * by tab, in Home's tab order.
 */
package garrevia.tamilvideostatus.window.videostatus;

import static garrevia.tamilvideostatus.window.videostatus.AppHost.shown;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowVideoView;

import statusapi.StatusApiServer;

/** The six category lists, opening a video from them and playing it, against the status API replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppHost.FbInterstitial.class, AppHost.AdMobInterstitial.class}, qualifiers = "w360dp-h640dp")
public class CategoryListTest {
    // Also the name extra each tab passes to PlayVideo.
    static final String[] NAMES = {"Attitude", "Funny", "Sad", "Song", "Latest", "Trending"};
    static final String[] HOSTS = {"videoapi", "status-api", "status-backend", "status-backend", "status-api", "status-api"};
    // Expected titles in list order: ten for Latest and Trending, three for Song, two for each of
    // the others.
    static final List<List<String>> TITLES = asList(
            asList("Boss Walk", "Mass Entry"),
            asList("Comedy Time", "Laugh Riot"),
            asList("Lonely Rain", "Broken Heart"),
            asList("Melody Queen", "Love Duet", "Village Beat"),
            asList("Lonely Rain", "Boss Walk", "Melody Queen", "Style King", "Comedy Time", "Love Duet",
                    "Mass Entry", "Laugh Riot", "Broken Heart", "Missing You"),
            asList("Melody Queen", "Style King", "Comedy Time", "Love Duet", "Boss Walk", "Broken Heart",
                    "Village Beat", "Lonely Rain", "Mass Entry", "Laugh Riot"));
    /** The ids of the first two videos of each list in stubs/videos.tsv. */
    static final int[][] IDS = {{1, 2}, {5, 6}, {9, 8}, {11, 13}, {9, 1}, {11, 3}};

    StatusApiServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Taps the tab and runs the looper until its fragment's request has ended. */
    static Fragment openTab(Home home, int tab) throws Exception {
        // shownFragment idles the looper, so the tab's fragment transaction has run before it is
        // read.
        home.findViewById(HomeTest.PLAIN[tab]).performClick();
        Fragment fragment = HomeTest.shownFragment(home);
        // The progress bar goes away in onPostExecute, after the list update has already been
        // posted.
        AppHost.loopUntil(NAMES[tab] + "'s request", () -> !shown(fragment.getView().findViewById(R.id.progressBar)));
        return fragment;
    }

    static RecyclerView list(Fragment fragment) throws Exception {
        return AppHost.field(fragment, "rv");
    }

    static String url(int tab, int item) {
        return "http://" + HOSTS[tab] + ".example/videos/" + IDS[tab][item] + ".mp4";
    }

    static void tapThumbnail(RecyclerView rv, int item) throws Exception {
        // Waits until the grid has laid out a child at that position, then taps its thumbnail.
        AppHost.loopUntil("the list's items", () -> rv.getChildCount() > item);
        rv.getChildAt(item).findViewById(R.id.iv_image).performClick();
    }

    /** The background tasks started since holdTasks, for runTasks to run. */
    static final List<Runnable> held = new CopyOnWriteArrayList<>();

    static void holdTasks() {
        held.clear();
        // Every AsyncTask started after this goes into held instead of a pool, so its
        // doInBackground waits for runTasks.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    /** Runs each held task on its own thread, as the pool would, without the main looper, and returns what they threw. */
    static List<Throwable> runTasks() throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        for (Runnable task : held) {
            Thread thread = new Thread(task);
            // The task wraps what doInBackground throws, so the cause is recorded; an empty result
            // means no task threw.
            thread.setUncaughtExceptionHandler((t, e) -> thrown.add(e.getCause()));
            thread.start();
            // Joining each thread before starting the next runs the tasks one at a time, in start
            // order.
            thread.join();
        }
        held.clear();
        return thrown;
    }

    static void assertPlays(Home home, int tab, int item) {
        // Each call takes one started intent off the queue.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo.class.getName(), intent.getComponent().getClassName());
        assertEquals(url(tab, item), intent.getStringExtra("video_url"));
        assertEquals(NAMES[tab], intent.getStringExtra("name"));
    }

    @Test
    public void eachTabListsItsCategoryInTwoColumnsWithThumbnails() throws Exception {
        Home home = AppHost.launch();
        for (int tab = 0; tab < NAMES.length; tab++) {
            RecyclerView rv = list(openTab(home, tab));
            assertEquals(NAMES[tab], TITLES.get(tab), AppHost.titles(rv));
            assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
            AppHost.loopUntil(NAMES[tab] + "'s thumbnails", () -> rv.getChildCount() > 0
                    && ((ImageView) rv.getChildAt(0).findViewById(R.id.iv_image)).getDrawable() != null);
        }
    }

    @Test
    public void loadedItemsReachTheBoundListOnlyOnTheUiThread() throws Exception {
        holdTasks();
        Home home = AppHost.launch();
        // Launching starts Home's default Trending fragment, whose held task runs here.
        assertEquals(asList(), runTasks());
        for (int tab = 0; tab < NAMES.length; tab++) {
            home.findViewById(HomeTest.PLAIN[tab]).performClick();
            RecyclerView rv = list(HomeTest.shownFragment(home));
            assertEquals(asList(), runTasks());
            assertEquals(NAMES[tab], 0, rv.getAdapter().getItemCount());
            int count = TITLES.get(tab).size();
            AppHost.loopUntil(NAMES[tab] + "'s items", () -> rv.getAdapter().getItemCount() == count);
        }
    }

    @Test
    public void leavingATabBeforeItsListArrivesOrItsAdDelayEndsCrashesNothing() throws Exception {
        holdTasks();
        Home home = AppHost.launch();
        for (int tab = 0; tab < NAMES.length; tab++) {
            home.findViewById(HomeTest.PLAIN[tab]).performClick();
            HomeTest.shownFragment(home);
            home.findViewById(HomeTest.PLAIN[(tab + 1) % NAMES.length]).performClick();
            HomeTest.shownFragment(home);
            assertEquals(NAMES[tab], asList(), runTasks());
        }
        // Normal task execution again for the second loop.
        ShadowPausedAsyncTask.overrideExecutor(null);

        shadowOf(home).clearNextStartedActivities();
        for (int tab = 0; tab < NAMES.length; tab++) {
            RecyclerView rv = list(openTab(home, tab));
            AppHost.FbInterstitial.loaded = true;
            tapThumbnail(rv, 0);
            AppHost.FbInterstitial.loaded = false;
            home.findViewById(HomeTest.PLAIN[(tab + 1) % NAMES.length]).performClick();
            HomeTest.shownFragment(home);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertNull(NAMES[tab], shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void serverDownOrNotJsonLeavesEmptyListAndHomeGoesOn() throws Exception {
        server.stop();
        Home home = AppHost.launch();
        assertEquals(0, list(openTab(home, 0)).getAdapter().getItemCount());

        // Answers every path on port 80, where the category hosts are reached, with a body that is
        // not JSON.
        HttpServer notJson = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        notJson.createContext("/", exchange -> {
            byte[] body = "<html>busy</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        notJson.start();
        try {
            assertEquals(0, list(openTab(home, 1)).getAdapter().getItemCount());
            assertFalse(home.isFinishing());
        } finally {
            notJson.stop(0);
            // Restarted so that stopServer after the test has a server to stop.
            server = AppHost.startServer();
        }
    }

    @Test
    public void tappedThumbnailOpensPlayVideoAtOnceOrWhenTheAdCloses() throws Exception {
        Home home = AppHost.launch();
        shadowOf(home).clearNextStartedActivities();
        for (int tab = 0; tab < NAMES.length; tab++) {
            Fragment fragment = openTab(home, tab);
            RecyclerView rv = list(fragment);
            tapThumbnail(rv, 0);
            assertPlays(home, tab, 0);

            AppHost.FbInterstitial.loaded = true;
            tapThumbnail(rv, 1);
            assertTrue(shown(AppHost.field(fragment, "loader")));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(1, AppHost.fb(fragment).shows);
            assertNull(shadowOf(home).getNextStartedActivity());
            // Calls the recorded listener directly, as the ad would on dismiss.
            AppHost.fb(fragment).listener.onInterstitialDismissed(null);
            assertPlays(home, tab, 1);
            AppHost.FbInterstitial.loaded = false;

            AppHost.AdMobInterstitial.loaded = true;
            tapThumbnail(rv, 0);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            assertEquals(1, AppHost.admob(fragment).shows);
            AppHost.<com.google.android.gms.ads.InterstitialAd>field(fragment, "mInterstitialAd")
                    .getAdListener().onAdClosed();
            assertPlays(home, tab, 0);
            assertFalse(shown(AppHost.field(fragment, "loader")));
            AppHost.AdMobInterstitial.loaded = false;
        }
    }

    @Test
    public void playVideoShowsTheNameAndPlaysTheTappedVideo() throws Exception {
        Home home = AppHost.launch();
        shadowOf(home).clearNextStartedActivities();
        tapThumbnail(list(openTab(home, 2)), 0);

        PlayVideo play = Robolectric.buildActivity(PlayVideo.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("Sad", ((TextView) play.findViewById(R.id.tv_name)).getText().toString());
        ShadowVideoView video = shadowOf((VideoView) play.findViewById(R.id.videoView));
        assertEquals(url(2, 0), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}
