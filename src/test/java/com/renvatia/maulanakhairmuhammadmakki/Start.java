/*
 * Runs the app under Robolectric as a scripted session. The -Dtaps property lists texts to tap,
 * separated by commas, with Back closing the top screen. After each step it prints the top
 * screen's shown texts, its play state and any new toast. The static helpers are shared with
 * AppTest: host installs a paused executor for AsyncTasks and fixed media info, idle drains that
 * executor and the main looper, and tap finds a shown text, clicks it or its list row, then builds
 * whatever activity the click started.
 */
package com.renvatia.maulanakhairmuhammadmakki;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** The app's start: runs m_makki_tabs under Robolectric, taps each text in -Dtaps and prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Set by host; every AsyncTask waits here until idle or runAll.
     */
    static PausedExecutorService background;

    @Test
    public void start() throws Exception {
        host();
        Deque<Activity> screens = new ArrayDeque<Activity>();
        screens.push(Robolectric.setupActivity(m_makki_tabs.class));
        int toasts = 0;
        // The leading comma makes the first step an empty text, so the start screen prints before
        // any tap.
        for (String text : ("," + System.getProperty("taps", "")).split(",")) {
            if (text.equals("Back")) {
                screens.pop().finish();
            } else if (!text.isEmpty()) {
                Activity next = tap(screens.peek(), text);
                // tap returns the same screen when nothing starts, so only new screens are pushed.
                if (next != screens.peek()) {
                    screens.push(next);
                }
            }
            // Popping the last screen ends the run.
            if (screens.isEmpty()) {
                return;
            }
            Activity screen = screens.peek();
            System.out.println(screen.getClass().getSimpleName() + ": " + texts(screen)
                    + (screen instanceof m_makki_player ? " playing: " + ((m_makki_player) screen).mp.isPlaying() : "")
                    + (ShadowToast.shownToastCount() > toasts ? " toast: " + ShadowToast.getTextOfLatestToast() : ""));
            // Remembers the count, so a toast prints only on the step that showed it.
            toasts = ShadowToast.shownToastCount();
        }
    }

    static void host() {
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Every data source reports a 60000 ms duration and no preparation delay, so the shadow
        // player can prepare any url or path.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    static void idle() {
        background.runAll();
        // The main looper advances one virtual second, so posted results and short delays run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Activity tap(Activity screen, String text) throws Exception {
        View view = null;
        for (TextView shown : shown(screen)) {
            // The first match wins; a text that is not shown leaves view null and makes the loop
            // below throw.
            if (view == null && shown.getText().toString().equals(text)) {
                view = shown;
            }
        }
        // Climbs to the nearest clickable ancestor, or stops at a ListView's direct child. That
        // child's click goes through performItemClick so the list's item listener fires.
        while (!view.isClickable() && !(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        if (view.isClickable()) {
            view.performClick();
        } else {
            ListView list = (ListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        }
        idle();
        Intent next = shadowOf(screen).peekNextStartedActivity();
        // Implicit intents, such as a browser or chooser, have no component and stay queued for
        // the caller.
        if (next == null || next.getComponent() == null) {
            return screen;
        }
        shadowOf(screen).getNextStartedActivity();
        // The started activity is built by hand from its intent, because Robolectric only records
        // the start.
        screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        idle();
        return screen;
    }

    static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<String>();
        for (TextView shown : shown(screen)) {
            texts.add(shown.getText().toString());
        }
        return texts;
    }

    /** Draws the screen, which ends a pager's scroll, and lists its shown texts. */
    static List<TextView> shown(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        return shown(root, new ArrayList<TextView>());
    }

    static List<TextView> shown(View view, List<TextView> found) {
        // Only views that are shown and have some area on screen count. Hidden subtrees, such as
        // an off-screen pager page, are skipped whole, and parents come before their children.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            if (view instanceof TextView) {
                found.add((TextView) view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
