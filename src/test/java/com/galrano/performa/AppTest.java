/*
 * Base for the Robolectric tests. Before each test it starts the local back-end server from a JSON
 * data file on a free port and sets the performa.base_url system property. ApiClient reads that
 * property on every getClient call and rebuilds its Retrofit when the value changes, so each test
 * talks to its own server. The helpers read the app's default preferences, simulate login or no
 * network, pump the main looper until a condition holds, read the latest dialog and started
 * intent, and tap list rows.
 */
package com.galrano.performa;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.Callable;

import backend.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh back-end stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;
    private HttpServer empty;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and baseUrl then reports the one chosen.
        server = StandInServer.start(0, "stubs/backend-data.json");
        System.setProperty("performa.base_url", server.baseUrl());
    }

    @After
    public void stopServer() {
        // An @After method runs even when the test failed, so no server outlives its test.
        server.stop();
        if (empty != null)
            empty.stop(0);
    }

    /** Points the app at a server that answers every call with 204, a success with no body. */
    protected void emptyReplies() throws IOException {
        // Binds to loopback on port 0, a free port, with backlog 0 meaning the system default.
        empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            // A length of -1 sends no body at all, so Retrofit sees a success whose body is null.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        empty.start();
        // Replaces the URL set in startServer, so the next getClient builds a Retrofit for this
        // server. The path ends with a slash, as Retrofit base URLs require.
        System.setProperty("performa.base_url", "http://127.0.0.1:" + empty.getAddress().getPort() + "/index.php/");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** Stores the data file's approved distributor, as a login does. */
    protected static void loggedIn() {
        // commit writes synchronously, so a screen created right after sees the login.
        prefs().edit().putString("DISTRIBUTORID", "7").putString("DISTRIBUTORNAME", "Asha Medical Agency").commit();
    }

    protected static void offline() {
        // A null active network is how ConnectivityManager reports having no connection.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (Retrofit callbacks, database threads). */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 500 rounds of 10 ms of looper time plus a 10 ms real sleep, about 5 s in all. The
        // sleeps let network and database threads post their results.
        for (int i = 0; i < 500; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        // A last check, so a timeout fails with a message instead of returning quietly.
        assertTrue("condition not reached", condition.call());
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the message view of the latest dialog, or returns null when no dialog has been
        // shown.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so successive calls see successive
        // starts and null once none are left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static View row(RecyclerView list, int position) throws Exception {
        // A row's holder exists only after layout has bound that position.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap on a list row, as RecyclerView's touch listeners see it. */
    protected static void tap(RecyclerView list, int position) throws Exception {
        View child = row(list, position);
        // Centre of the row in the list's coordinates, since getX and getY are relative to the
        // parent.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // DOWN then UP 50 ms later at the same point is a tap to GestureDetector, well under the
        // long-press timeout.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
