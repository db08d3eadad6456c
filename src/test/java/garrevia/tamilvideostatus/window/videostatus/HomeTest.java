package garrevia.tamilvideostatus.window.videostatus;

import static garrevia.tamilvideostatus.window.videostatus.AppHost.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import garrevia.tamilvideostatus.window.videostatus.Fragment.Tranding_Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void startShowsTrendingBannerAndAsksForStorage() throws Exception {
        Home home = AppHost.launch();

        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof Tranding_Fragment);
        assertTrue(shown(home.findViewById(R.id.trending1)));
        assertTrue(!shown(home.findViewById(R.id.trending)));
        ViewGroup ads = home.findViewById(R.id.ad_view_container);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(10, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }
}
