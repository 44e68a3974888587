/*
 * Shows a lecture picked from one of the two lists, plays it with a MediaPlayer and can save it
 * for offline use. The title and url come from static lists on m_makki_listview or
 * m_makki_offline_listview, indexed by the trackindex extra, so the calling list must fill them
 * first. Playback starts by itself once async preparation ends, the button toggles pause, and
 * onDestroy releases the player. Downloads land in SongsManager's folder, where the downloaded
 * list later finds them.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Plays entry "trackindex" of the online or the downloaded tab's lists, and downloads it. */
public class m_makki_player extends AppCompatActivity {
    /**
     * Created with the activity and released in onDestroy; the tests read it to check the data
     * source and the play state.
     */
    MediaPlayer mp = new MediaPlayer();
    Button play_pause;
    String title;
    String url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_makki_player);
        Bundle bundle = getIntent().getExtras();
        int trackindex = bundle.getInt("trackindex");
        // Any other status, such as the offline list's own value, picks the downloaded lists.
        boolean online = "online".equals(bundle.getString("status"));
        // An index that is out of range for the chosen list throws here, before the screen shows.
        title = (online ? m_makki_listview.lec_title : m_makki_offline_listview.lec_title).get(trackindex);
        url = (online ? m_makki_listview.lec_url : m_makki_offline_listview.lec_url).get(trackindex);
        ((TextView) findViewById(R.id.lec_title)).setText(title);

        play_pause = findViewById(R.id.play_pause_btn);
        play_pause.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mp.isPlaying()) {
                    mp.pause();
                    play_pause.setText("Play");
                } else {
                    mp.start();
                    play_pause.setText("Pause");
                }
            }
        });

        Button download = findViewById(R.id.download_btn);
        // Only the online case sets the button visible; for downloaded lectures it keeps the
        // layout's visibility.
        if (online) {
            download.setVisibility(View.VISIBLE);
        }
        download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new Download_lecture().execute();
            }
        });

        try {
            mp.setDataSource(url);
            // The listener is set before prepareAsync, so the start on completion is never missed.
            mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer player) {
                    player.start();
                }
            });
            mp.prepareAsync();
        } catch (Exception e) {
            // setDataSource throws on an unusable url or path, and then this toast is shown
            // instead of playback.
            Toast.makeText(this, "Can not play this Bayan", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mp.release();
    }

    /** Saves url into SongsManager's folder as title.mp3. */
    private class Download_lecture extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... arg0) {
            // The file is named by title, so downloading the same title again overwrites the
            // earlier file.
            File file = new File(new SongsManager().folder, title + ".mp3");
            // Creates the folder on the first download so that the output stream can open.
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at the end of the stream, which stops the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                return true;
            } catch (Exception e) {
                // The partial file is removed, so the downloaded list does not show a broken
                // lecture.
                file.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            Toast.makeText(m_makki_player.this, saved ? "Bayan saved for offline listening" : "Download failed", Toast.LENGTH_LONG).show();
        }
    }
}
