/*
 * Tests the home buttons and SelectDivision against the server's data file, which lists three
 * divisions. assertOnlyOwnDivisionsOpen is shared by the online and offline cases. It waits for
 * three rows, taps the third and expects ProductActivty with that division and the caller's
 * doctorId, then taps the second and expects no start and an authorisation message. The remaining
 * tests cover the cache used offline, failures that come after a screen is left, and logging out
 * when the server refuses the distributor.
 */
package com.galrano.performa;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.galrano.performa.activities.DoctorList;
import com.galrano.performa.activities.HomeActivity;
import com.galrano.performa.activities.MainActivity;
import com.galrano.performa.activities.ProductActivty;
import com.galrano.performa.activities.SelectDivision;
import com.galrano.performa.apis.response.AllDivision;
import com.galrano.performa.models.Doctor;
import com.galrano.performa.models.HelpConstants.ErrorMessage;
import com.galrano.performa.sqlhelper.DatabaseHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 6: home, choosing a division. */
public class DivisionTest extends AppTest {

    @Test
    public void homeReachesDivisionsAndDoctors() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.divisions).performClick();
        // nextStarted consumes intents in order, so this reads the divisions start and the next
        // call reads the doctors start.
        assertEquals(SelectDivision.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.doctors).performClick();
        Intent doctors = nextStarted(home);
        assertEquals(DoctorList.class.getName(), doctors.getComponent().getClassName());
        assertTrue(doctors.getBooleanExtra("isShowAdd", false));
    }

    /** The Divisions button's intent, as a user reaches SelectDivision from home. */
    private static Intent fromHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.divisions).performClick();
        return nextStarted(home);
    }

    /** Loads the divisions and checks that only the assigned ones (1 and 3 of 1, 2, 3) open. */
    private SelectDivision assertOnlyOwnDivisionsOpen(Intent start) throws Exception {
        SelectDivision activity = Robolectric.buildActivity(SelectDivision.class, start).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Three rows means the reply arrived, since every division is listed whether assigned or
        // not.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        // Position 2 is division 3, one of the assigned ones.
        tap(list, 2);
        Intent open = nextStarted(activity);
        assertEquals(ProductActivty.class.getName(), open.getComponent().getClassName());
        assertEquals("3", ((AllDivision) open.getSerializableExtra("division")).getDivisionId());
        // The doctorId extra is passed through unchanged. Coming from home there is none, and both
        // sides are null.
        assertEquals(start.getStringExtra("doctorId"), open.getStringExtra("doctorId"));
        tap(list, 1);
        // Division 2 is not assigned, so nothing starts and the AUTH_FAILURE dialog shows instead.
        assertNull(nextStarted(activity));
        assertEquals(ErrorMessage.AUTH_FAILURE, dialogMessage());
        return activity;
    }

    @Test
    public void onlineListsAllDivisionsAndOpensOnlyOwn() throws Exception {
        loggedIn();
        assertOnlyOwnDivisionsOpen(fromHome());
    }

    @Test
    public void offlineUsesWhatTheLastOnlineLoadCached() throws Exception {
        loggedIn();
        SelectDivision online = assertOnlyOwnDivisionsOpen(fromHome());
        DatabaseHandler db = new DatabaseHandler(context());
        // The division rows are written asynchronously, so the test waits for all three.
        waitUntil(() -> db.getDivisonCount() == 3);
        // The assigned ids are cached in preferences as a string set for later offline use.
        assertEquals(new HashSet<>(Arrays.asList("1", "3")), prefs().getStringSet("division_ids", null));
        online.finish();
        // With no network, the next screen must rebuild the same list and the same open rule from
        // the cached rows and ids.
        offline();
        // As from DoctorList's add-medicine button (job 8): the doctor is passed on.
        assertOnlyOwnDivisionsOpen(new Intent().putExtra("doctorId", "4"));
    }

    @Test
    public void leavingBeforeTheReplyShowsNoLateMessage() throws Exception {
        loggedIn();
        server.stop();
        // With the server stopped, this first screen is created and destroyed before its call
        // fails.
        Robolectric.buildActivity(SelectDivision.class).create().start().resume().pause().stop().destroy();
        // Both calls fail at once: only the screen still open shows it.
        Robolectric.buildActivity(SelectDivision.class).setup();
        // Only the screen that is still open may show FAILURE.
        waitUntil(() -> ErrorMessage.FAILURE.equals(dialogMessage()));
        // Extra looper time lets a late callback from the destroyed screen run before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Exactly one dialog in total shows that the destroyed screen displayed none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusedAuthorisationLogsOut() throws Exception {
        // A distributor id the server refuses, plus a phone number, which the logout must also
        // remove.
        prefs().edit().putString("DISTRIBUTORID", "999").putString("MOBILE", "1").commit();
        DatabaseHandler db = new DatabaseHandler(context());
        // A stored doctor checks that logging out also empties the local doctor table.
        db.addDoctor(new Doctor(null, "Dr Rao", "9000000001", "rao@example.com", "Clinic", ""));
        SelectDivision activity = Robolectric.buildActivity(SelectDivision.class).setup().get();
        // Finishing is the sign that the logout ran. After it come the checks on preferences,
        // doctors and the started screen.
        waitUntil(activity::isFinishing);
        assertFalse(prefs().contains("DISTRIBUTORID"));
        assertFalse(prefs().contains("MOBILE"));
        assertEquals(0, db.getDoctorsCount());
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }
}
