package garrevia.tamilvideostatus.window.videostatus;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import statusapi.StatusApiServer;

/** The start: the app under Robolectric, as Android runs it, outside the test suite. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StatusApiServer server = AppHost.startServer();
        try {
            Home home = AppHost.launch();
            RecyclerView rv = home.findViewById(R.id.rv_trending);
            AppHost.loopUntil("the Trending list", () -> rv.getAdapter().getItemCount() > 0
                    && rv.getChildCount() > 0 && !AppHost.shown(home.findViewById(R.id.progressBar)));
            AppHost.loopUntil("the thumbnails", () -> ((android.widget.ImageView) rv.getChildAt(0)
                    .findViewById(R.id.iv_image)).getDrawable() != null);

            String[] tabs = {"attitude1", "funny1", "sad1", "song1", "latest1", "trending1"};
            for (String tab : tabs) {
                View view = home.findViewById(home.getResources().getIdentifier(tab, "id", home.getPackageName()));
                if (AppHost.shown(view)) {
                    System.out.println("Selected tab: " + tab.substring(0, tab.length() - 1));
                }
            }
            System.out.println("List: " + AppHost.titles(rv));

            View screen = home.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/home.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/home.png");
        } finally {
            server.stop();
        }
    }
}
