package com.renvatia.maulanakhairmuhammadmakki;

import static com.renvatia.maulanakhairmuhammadmakki.Start.tap;
import static com.renvatia.maulanakhairmuhammadmakki.Start.texts;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

import lectures.LectureServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Tab labels as texts() lists them. Each label ends in a comma, so a test can append more rows
     * directly.
     */
    static final String TABS = "Online,Downloaded,";
    HttpServer server;

    @Before
    public void setUp() {
        Start.host();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The stub lecture server, where the proxy setting points, serving name.mp3 files. */
    void serve(String... names) throws IOException {
        File folder = Files.createTempDirectory("lectures").toFile();
        for (String name : names) {
            // Each file's content is just its name, which is enough to be served and downloaded.
            Files.write(new File(folder, name + ".mp3").toPath(), name.getBytes());
        }
        // The port is fixed, so only one server may run at once; tearDown stops it.
        server = LectureServer.start(folder, 8765);
    }

    Activity openTabs() throws Exception {
        // Tapping Start on m_makki_tabs opens the tab screen m_makki.
        return tap(Robolectric.setupActivity(m_makki_tabs.class), "Start");
    }

    void assertShows(String texts, Activity screen) {
        // Splitting on commas after appending the app name turns a trailing comma into a
        // separator. For example, "b,Pause,Download," expects [b, Pause, Download, app name], with
        // the app name found last on every screen.
        assertEquals(Arrays.asList((texts + screen.getString(R.string.app_name)).split(",")), texts(screen));
    }

    Intent intentOf(Activity screen, String text) throws Exception {
        tap(screen, text);
        // Implicit intents have no component, so tap leaves them queued and this call takes them.
        return shadowOf(screen).getNextStartedActivity();
    }

    void assertPlays(String source, Activity player) {
        // Compares against the shadow's recorded source, so either a url or a file path works.
        assertEquals(DataSource.toDataSource(source), shadowOf(((m_makki_player) player).mp).getDataSource());
        assertTrue(((m_makki_player) player).mp.isPlaying());
    }

    @Test
    public void startScreenButtonsStartTheirIntents() throws Exception {
        Activity start = Robolectric.setupActivity(m_makki_tabs.class);
        assertTrue(tap(start, "Start") instanceof m_makki);
        assertEquals("https://play.google.com/store/apps/details?id=com.renvatia.maulanakhairmuhammadmakki", intentOf(start, "Rate").toUri(0));
        // The email and share intents come wrapped in choosers, so the real intent sits in
        // EXTRA_INTENT.
        Intent email = intentOf(start, "Email developer").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals(start.getString(R.string.app_name), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("https://play.google.com/store/apps/developer?id=Renvatia", intentOf(start, "More apps").toUri(0));
        Intent share = intentOf(start, "Share").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.renvatia"));
    }

    @Test
    public void emptyDownloadedTabToasts() throws Exception {
        assertShows(TABS, tap(openTabs(), "Downloaded"));
        // With nothing in the folder, the Downloaded tab shows no rows, only a toast pointing to
        // the player's download option.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Media Player Download Option"));
    }

    @Test
    public void onlineListShowsTheServedLecturesAndATappedOnePlays() throws Exception {
        serve("a", "b", "c");
        Activity tabs = openTabs();
        assertShows(TABS + "a,b,c,", tabs);
        // The loading dialog has to be gone once the list is filled.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Activity player = tap(tabs, "b");
        assertEquals("tracklist", player.getIntent().getStringExtra("audiotype"));
        assertEquals("online", player.getIntent().getStringExtra("status"));
        // b is the second file after sorting, so its index is 1.
        assertEquals(1, player.getIntent().getIntExtra("trackindex", -1));
        assertShows("b,Pause,Download,", player);
        // LectureServer builds the url from the request's Host header, so it carries the host the
        // app asked for.
        assertPlays("http://lectures.example/android_bayan/b.mp3", player);
        // Pause and Play are one button whose text toggles.
        assertFalse(((m_makki_player) tap(player, "Pause")).mp.isPlaying());
        assertPlays("http://lectures.example/android_bayan/b.mp3", tap(player, "Play"));
    }

    @Test
    public void rotationDuringLoadListsEachLectureOnce() throws Exception {
        serve("a", "b");
        // recreate acts like a rotation while the list's fetch is still queued on the paused
        // executor.
        Activity tabs = Robolectric.buildActivity(m_makki.class).setup().recreate().get();
        // Running only the background work leaves results undelivered on the main looper, so the
        // list is still empty.
        Start.background.runAll();
        assertEquals(0, m_makki_listview.lec_title.size());
        // After idle, each lecture must appear once, not doubled by the recreated screen's own
        // fetch.
        Start.idle();
        assertShows(TABS + "a,b,", tabs);
    }

    @Test
    public void onlineListStaysEmptyWithoutServerAndKeepsRowsBeforeABadOne() throws Exception {
        // Nothing listens on 8765 yet, so the fetch fails and the list stays empty with the dialog
        // dismissed.
        assertShows(TABS, openTabs());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/", ex -> {
            // The second entry lacks a url. The test expects the row before it to stay, and that
            // entry and c after it to be dropped.
            byte[] body = "[{'title':'a','url':'u'},{'title':'b'},{'title':'c','url':'w'}]".getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        assertShows(TABS + "a,", openTabs());
        assertEquals(Arrays.asList("u"), m_makki_listview.lec_url);
    }

    @Test
    public void offlinePanelRetriesOnTapOnceOnline() throws Exception {
        serve("a");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network makes ConnectionDetector report offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        String panel = "No internet connection. Tap to retry.";
        Activity tabs = openTabs();
        // Tapping the panel while still offline just shows it again.
        assertShows(TABS + panel + ",", tap(tabs, panel));
        shadowOf(cm).setActiveNetworkInfo(network);
        assertShows(TABS + "a,", tap(tabs, panel));
    }

    @Test
    public void downloadedLecturesListAndPlayTheirOwnFiles() throws Exception {
        serve("a", "b");
        Activity tabs = openTabs();
        // The download task queues on the paused executor, and tap's idle runs it.
        tap(tap(tabs, "b"), "Download");
        assertEquals("Bayan saved for offline listening", ShadowToast.getTextOfLatestToast());
        assertShows(TABS + "b,", tap(tabs, "Downloaded"));
        // Returns to Online to download a as well; Downloaded then lists a before b in file-name
        // order.
        tap(tap(tap(tabs, "Online"), "a"), "Download");
        assertShows(TABS + "a,b,", tap(tabs, "Downloaded"));
        File folder = new SongsManager().folder;
        for (String name : new String[] {"a", "b"}) {
            Activity player = tap(tabs, name);
            // The offline list passes its own status string, which the player treats as not
            // online.
            assertEquals("m_makki_offline_listview", player.getIntent().getStringExtra("status"));
            assertPlays(new File(folder, name + ".mp3").getPath(), player);
        }
    }

    @Test
    public void failedDownloadSavesNothing() throws Exception {
        serve();
        // Fills the online lists directly so the player opens without the list screen; the server
        // has no x.mp3, so the download gets a 404.
        m_makki_listview.lec_title.add("x");
        m_makki_listview.lec_url.add("http://lectures.example/android_bayan/x.mp3");
        Intent intent = new Intent().putExtra("status", "online").putExtra("trackindex", 0);
        tap(Robolectric.buildActivity(m_makki_player.class, intent).setup().get(), "Download");
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
        // The partial file was deleted, so the folder holds no .mp3 files.
        assertEquals(0, new SongsManager().getPlayList().size());
    }
}
