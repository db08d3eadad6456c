/*
 * Shows the category from the name extra as the title and plays the video_url extra in a
 * VideoView, starting playback as soon as the screen is created.
 */
package garrevia.tamilvideostatus.window.videostatus;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays the video that a list item was tapped for: extras video_url and name (the category).
 */
public class PlayVideo extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        TextView tv_name = findViewById(R.id.tv_name);
        VideoView videoView = findViewById(R.id.videoView);

        tv_name.setText(getIntent().getStringExtra("name"));
        MediaController mediaController = new MediaController(this);
        // Anchoring places the standard play, pause and seek controls over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("video_url")));
        videoView.start();
    }
}
