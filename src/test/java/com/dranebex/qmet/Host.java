package com.dranebex.qmet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dranebex.qmet.data.WeatherCache;

import dataserver.DataServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the phone's part for the tests and the README's start command: starts activities as
 * Android does, runs the main thread while the app's background threads work, and follows every
 * activity the app starts until the screen is quiet.
 */
final class Host {
    /**
     * Controller of the activity on screen; null until the first start after reset.
     */
    private static ActivityController<?> current;
    private static DataServer server;
    private static ServerSocket mute;
    private static final List<Socket> held = new ArrayList<Socket>();
    /** How long settle waits at most for the app to be quiet. */
    static long patience;

    private Host() {
    }

    /**
     * A fresh process: the app's singletons are dropped, as when Android starts the app anew, and
     * the phone's clock shows the real time (Robolectric's starts at 1970).
     */
    static void reset() throws Exception {
        SystemClock.setCurrentTimeMillis(new java.util.Date().getTime());
        Field instance = WeatherCache.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        current = null;
        patience = 20000;
        serverBack();
    }

    /** Ends the mute server and its held connections and points the app at the data server again. */
    static void serverBack() throws IOException {
        // The listening socket closes before the held ones, so a connection accepted meanwhile
        // sees it closed and closes itself.
        if (mute != null)
            mute.close();
        synchronized (held) {
            for (Socket s : held)
                s.close();
            held.clear();
        }
        // Before the first server() call the proxy port is left as it was.
        if (server != null)
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /**
     * Points the app at a server that takes each connection and counts it, but never answers: with
     * hold it keeps the connection open until serverBack, else it closes it at once.
     */
    static AtomicInteger muteServer(final boolean hold) throws IOException {
        // Port 0 lets the system pick a free port.
        final ServerSocket socket = new ServerSocket(0);
        final AtomicInteger calls = new AtomicInteger();
        mute = socket;
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket s = socket.accept();
                    if (!hold)
                        s.close();
                    else
                        synchronized (held) {
                            held.add(s);
                            // Checked under the same lock serverBack takes, so a connection
                            // accepted while serverBack runs is never left open.
                            if (socket.isClosed())
                                s.close();
                        }
                    // Counted after accept, so a count above 0 means a request has at least
                    // reached the server.
                    calls.incrementAndGet();
                }
            } catch (IOException e) {
                // closed by serverBack
            }
        });
        // A daemon, so a loop still accepting never keeps the JVM alive.
        accept.setDaemon(true);
        accept.start();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        return calls;
    }

    /**
     * Starts the data server stand-in once and points the app's .example URLs at it through the
     * JVM's proxy setting.
     */
    static DataServer server() throws IOException {
        if (server == null) {
            server = DataServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    /** Points the app at a port where nothing answers, as when the server can't be reached. */
    static void serverDown() throws IOException {
        // The port is freed at once, so connections to it are refused.
        java.net.ServerSocket free = new java.net.ServerSocket(0);
        free.close();
        System.setProperty("http.proxyPort", String.valueOf(free.getLocalPort()));
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Throws if the manifest declares no launcher activity.
        String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
        return start(new Intent(main).setClassName(app, name));
    }

    /** Starts the activity the intent names, then settles. */
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            // The previous activity is paused and stopped, as when another covers it, and
            // destroyed only if it finished.
            if (current != null) {
                current.pause().stop();
                if (current.get().isFinishing())
                    current.destroy();
            }
            // setup runs create, start and resume and makes the window visible.
            current = Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /** The user switches away from the activity on screen; it pauses. */
    static void pause() {
        current.pause();
    }

    /** The user comes back to the paused activity; it resumes, then settles. */
    static Activity resume() {
        current.resume();
        return settle();
    }

    /**
     * Runs the main thread until nothing has happened for a second (at most patience), starting each
     * activity of the app that was asked for on the way. Returns the activity on screen.
     */
    static Activity settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        Application app = RuntimeEnvironment.getApplication();
        // The loop ends at patience or after a second without main-thread work, so patience 2000
        // stops it after about 2 s.
        long end = System.currentTimeMillis() + patience;
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 1000) {
            if (!main.isIdle()) {
                main.idle();
                // The quiet second restarts only when the main thread had work.
                quiet = System.currentTimeMillis();
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            // getNextStartedActivity takes the intent off the queue, so implicit ones and ones for
            // other packages are dropped unstarted.
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app.getPackageName()))
                return start(next);
            try {
                // Gives the app's background threads time to post to the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt for the caller.
                Thread.currentThread().interrupt();
            }
        }
        return current == null ? null : current.get();
    }

    /** The dialog on top, or null. */
    static Dialog dialog() {
        // The latest dialog may already be dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts a user sees: the activity's shown text views, then the open dialog's. */
    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        if (dialog() != null)
            collect(dialog().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that isn't visible hides its children too, so the subtree is skipped.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
