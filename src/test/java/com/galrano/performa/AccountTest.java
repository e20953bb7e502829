/*
 * Robolectric tests of the account flow against the local server that AppTest starts: launch,
 * registration, login, forgotten password and the device-token service. The tab helper launches
 * MainActivity once per test from the package's launch intent, then waits for the wanted page's
 * fragment to have a view so tests can fill its fields and click its buttons. Server replies
 * arrive through the main looper, so after a click the tests wait with waitUntil on a dialog
 * message, a finishing activity or a stored value instead of asserting at once.
 */
package com.galrano.performa;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.galrano.performa.activities.HomeActivity;
import com.galrano.performa.activities.MainActivity;
import com.galrano.performa.fcm.MyFirebaseInstanceIDService;
import com.galrano.performa.models.HelpConstants.ErrorMessage;
import com.galrano.performa.views.LoginView;
import com.galrano.performa.views.RegisterView;
import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1 to 4 and 17: start, register, log in, forgot password, device token. */
public class AccountTest extends AppTest {

    /**
     * Kept so a test can drive the lifecycle, as the leave-early test does. It stays null until
     * tab first runs.
     */
    private ActivityController<MainActivity> launched;
    /**
     * Created lazily by tab. JUnit makes a new test instance for each method, so every test gets
     * its own launcher.
     */
    private MainActivity main;

    private View tab(Class<? extends Fragment> type) throws Exception {
        if (main == null) {
            // Launching from the manifest's launch intent also checks which activity starts the
            // app.
            Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
            assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
            launched = Robolectric.buildActivity(MainActivity.class, launch).setup();
            main = launched.get();
        }
        // Pager pages are created during layout, so a fragment can exist before its view does. The
        // wait covers both.
        waitUntil(() -> fragment(type) != null && fragment(type).getView() != null);
        return fragment(type).getView();
    }

    private Fragment fragment(Class<? extends Fragment> type) {
        // Linear scan of the attached fragments that returns the first one of the type. That match
        // is unique because the pager holds one page of each kind.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (type.isInstance(f))
                return f;
        return null;
    }

    private static EditText field(View v, int id, String text) {
        EditText field = v.findViewById(id);
        // The field is returned so a test can read it back after the reply, as the cleared-name
        // checks do.
        field.setText(text);
        return field;
    }

    /**
     * Preferences start empty in each Robolectric test, so the launcher must show both tabs and
     * stay open.
     */
    @Test
    public void launcherShowsLoginAndRegister() throws Exception {
        View login = tab(LoginView.class);
        assertNotNull(login.findViewById(R.id.phoneNumber));
        assertNotNull(login.findViewById(R.id.password));
        assertNotNull(tab(RegisterView.class).findViewById(R.id.register));
        assertFalse(main.isFinishing());
    }

    @Test
    public void storedDistributorGoesStraightHome() {
        // The distributor is stored before creation so onCreate takes the early branch. Only
        // create runs, because the activity finishes without a layout.
        loggedIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(HomeActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerSendsTokenAndClearsFields() throws Exception {
        // The token is saved first so registration has a device token to send along.
        prefs().edit().putString("TOKEN", "device-1").commit();
        View v = tab(RegisterView.class);
        EditText name = field(v, R.id.name, "Ravi Pharma");
        field(v, R.id.email, "ravi@example.com");
        field(v, R.id.phoneNumber, "9123456780");
        field(v, R.id.address, "5 Lake Street");
        v.findViewById(R.id.register).performClick();
        // The success dialog is the sign that the reply was handled. The name field is then
        // expected to be empty.
        waitUntil(() -> ErrorMessage.DISTRIBUTER_SUCCESS.equals(dialogMessage()));
        assertEquals("", name.getText().toString());
        // The server must now hold the sent token under id 1000.
        assertEquals("device-1", server.token("1000"));
    }

    @Test
    public void registerShowsServerRefusalAndKeepsFields() throws Exception {
        // The refusal text comes from the server and is shown as is, and the typed name is kept
        // for correcting.
        View v = tab(RegisterView.class);
        EditText name = field(v, R.id.name, "Copy Agency");
        field(v, R.id.email, "copy@example.com");
        field(v, R.id.phoneNumber, "9876543210");
        field(v, R.id.address, "1 Road");
        v.findViewById(R.id.register).performClick();
        waitUntil(() -> "This phone number is already registered".equals(dialogMessage()));
        assertEquals("Copy Agency", name.getText().toString());
    }

    /** Fields in check order with a valid value each: each click flags only the first bad field. */
    static void assertChecksInOrder(View button, View progress, EditText[] fields, String[] valid) {
        // Every field starts empty, so the first click must flag field 0.
        for (EditText f : fields)
            f.setText("");
        for (int i = 0; i < fields.length; i++) {
            // Errors are cleared before each click, so a stale error from the previous round
            // cannot satisfy the check.
            for (EditText f : fields)
                f.setError(null);
            button.performClick();
            for (int j = 0; j < fields.length; j++)
                assertEquals("field " + j + " after " + i + " valid", j == i, fields[j].getError() != null);
            // A failed check must not start a request, so the spinner stays GONE.
            assertEquals(View.GONE, progress.getVisibility());
            // Making field i valid moves the first bad field to i+1. After the last round every
            // field is valid, but no further click is made, so no request goes out.
            fields[i].setText(valid[i]);
        }
    }

    @Test
    public void registerChecksNamePhoneEmailAddressInOrder() throws Exception {
        View v = tab(RegisterView.class);
        // The order under test is name, phone, email, address, and each field is paired with a
        // value that passes its check.
        assertChecksInOrder(v.findViewById(R.id.register), v.findViewById(R.id.circularProgress),
                new EditText[]{v.findViewById(R.id.name), v.findViewById(R.id.phoneNumber), v.findViewById(R.id.email), v.findViewById(R.id.address)},
                new String[]{"Ravi", "9123456780", "ravi@example.com", "5 Lake Street"});
    }

    @Test
    public void loginStoresDistributorAndOpensHome() throws Exception {
        prefs().edit().putString("TOKEN", "device-2").commit();
        View v = tab(LoginView.class);
        field(v, R.id.phoneNumber, "9876543210");
        field(v, R.id.password, "secret7");
        v.findViewById(R.id.signin).performClick();
        // The launcher finishing is the sign that the reply was handled and home was started.
        waitUntil(() -> main.isFinishing());
        // A successful login should leave the reply's id and name, plus the typed phone number, in
        // preferences under DISTRIBUTORID, DISTRIBUTORNAME and MOBILE.
        assertEquals("7", prefs().getString("DISTRIBUTORID", null));
        assertEquals("Asha Medical Agency", prefs().getString("DISTRIBUTORNAME", null));
        assertEquals("9876543210", prefs().getString("MOBILE", null));
        assertEquals(HomeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        // The saved device token must also reach the server under the distributor id that just
        // logged in.
        assertEquals("device-2", server.token("7"));
    }

    @Test
    public void leavingBeforeLoginAndRegisterRepliesDoesNotCrash() throws Exception {
        // Both tabs are fetched first so both fragments have views before either click.
        View login = tab(LoginView.class), register = tab(RegisterView.class);
        field(login, R.id.phoneNumber, "9876543210");
        field(login, R.id.password, "secret7");
        field(register, R.id.name, "Ravi Pharma");
        field(register, R.id.email, "ravi@example.com");
        field(register, R.id.phoneNumber, "9123456780");
        field(register, R.id.address, "5 Lake Street");
        login.findViewById(R.id.signin).performClick();
        register.findViewById(R.id.register).performClick();
        // The activity is destroyed while both requests are in flight, and the late replies must
        // not show a dialog.
        launched.pause().stop().destroy();
        // Both spinners back at GONE means both callbacks have run, so the null-dialog check below
        // is not simply too early.
        waitUntil(() -> login.findViewById(R.id.circularProgress).getVisibility() == View.GONE
                && register.findViewById(R.id.circularProgress).getVisibility() == View.GONE);
        assertNull(dialogMessage());
    }

    @Test
    public void refusedLoginShowsServerMessage() throws Exception {
        View v = tab(LoginView.class);
        field(v, R.id.phoneNumber, "9876543210");
        field(v, R.id.password, "wrong");
        v.findViewById(R.id.signin).performClick();
        waitUntil(() -> "Wrong password".equals(dialogMessage()));
        // A refused login must store nothing and keep the launcher open.
        assertFalse(prefs().contains("DISTRIBUTORID"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void loginAndForgotPasswordCheckFieldsFirst() throws Exception {
        View v = tab(LoginView.class);
        assertChecksInOrder(v.findViewById(R.id.signin), v.findViewById(R.id.circularProgress),
                new EditText[]{v.findViewById(R.id.phoneNumber), v.findViewById(R.id.password)},
                new String[]{"9876543210", "secret7"});
        // Two digits fail the phone check before any request is made, so forgot password must flag
        // PHONE_MSG on the field and leave the spinner hidden.
        EditText phone = field(v, R.id.phoneNumber, "12");
        // Clears the error left by the last round above, so the assertion sees a new one.
        phone.setError(null);
        v.findViewById(R.id.forgotPwd).performClick();
        assertEquals(ErrorMessage.PHONE_MSG, phone.getError().toString());
        assertEquals(View.GONE, v.findViewById(R.id.circularProgress).getVisibility());
    }

    @Test
    public void forgotPasswordShowsServerMessage() throws Exception {
        View v = tab(LoginView.class);
        field(v, R.id.phoneNumber, "9876543210");
        v.findViewById(R.id.forgotPwd).performClick();
        // The dialog shows the server's text, which here includes the phone number that was sent.
        waitUntil(() -> "Your password has been sent to 9876543210".equals(dialogMessage()));
    }

    @Test
    public void tokenRefreshKeepsTokenUnlessItIsSent() throws Exception {
        String token = FirebaseInstanceId.getInstance().getToken();
        // First run: no distributor is stored, so the token is only saved in preferences and the
        // server has not received it for id 7.
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        assertEquals(token, prefs().getString("TOKEN", null));
        assertEquals("", server.token("7"));

        // With a distributor stored, a refresh also sends the token to the server. Start ids 1, 2
        // and 3 keep the three runs distinct.
        loggedIn();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 2);
        waitUntil(() -> token.equals(server.token("7")));

        // With the saved token removed and the server stopped, the send fails, yet the token must
        // still be written back to preferences.
        prefs().edit().remove("TOKEN").commit();
        server.stop();
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 3);
        waitUntil(() -> token.equals(prefs().getString("TOKEN", null)));
    }
}
