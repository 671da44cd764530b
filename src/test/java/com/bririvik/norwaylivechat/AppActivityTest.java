/*
 * Drives the start screen, AppActivity, under Robolectric and checks which of its views show and
 * which screen it opens for each kind of saved session and server reply. Tests that need a server
 * call serve, which starts a local one and points the chat.server property at it so App's URL
 * rewriter sends requests there; stopServer undoes both after each test. Sessions are put in App
 * through Launcher.signIn before the activity is built, and Launcher.waitForReply idles the main
 * looper until the reply has changed the screen. The server's log, kept in serverLog, lets tests
 * check the form the app sent.
 */
package com.bririvik.norwaylivechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import chat.ChatServer;

import com.bririvik.norwaylivechat.app.App;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private final App app = App.getInstance();
    /**
     * The same preferences file that App.onCreate reads and saveData writes, so tests can check
     * what was stored and not just App's fields.
     */
    private final SharedPreferences saved = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    /**
     * Gets one line per request from the local server; the PrintStream made in serve flushes on
     * each println, so assertions see the line at once.
     */
    private final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
    private HttpServer server;

    @After
    public void stopServer() {
        // App's rewriter reads this property on every request, so clearing it sends later requests
        // back to the built-in address; stop(0) closes the server without waiting for open
        // exchanges.
        System.clearProperty("chat.server");
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void startWithoutSavedAccountShowsButtonsAndAds() {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();

        assertButtonsShown(activity);
        assertEquals("Login", activity.loginBtn.getText().toString());
        assertEquals("Sign up", activity.signupBtn.getText().toString());
        // A ColorDrawable background shows that the banner's loadAd ran, since loading gives the
        // view a solid colour.
        assertTrue(activity.findViewById(R.id.adView).getBackground() instanceof ColorDrawable);
        assertTrue(activity.findViewById(R.id.adViewExpress3).getBackground() instanceof ColorDrawable);
        assertNotNull(app.getGcmToken());
    }

    @Test
    public void loginOpensLoginAndShowsInterstitialOnceLoaded() {
        assertTapOpens(R.id.loginBtn, LoginActivity.class);
    }

    @Test
    public void signupOpensSignupAndShowsInterstitialOnceLoaded() {
        assertTapOpens(R.id.signupBtn, SignupActivity.class);
    }

    private void assertTapOpens(int button, Class<?> screen) {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The next screen starts at once, but the interstitial loads on a later main-looper
        // message, so no dialog exists until the looper is idled.
        activity.findViewById(button).performClick();

        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The dialog's content frame holds one TextView that shows the ad unit id, so this checks
        // the unit came from R.string.interstitial_full_screen.
        TextView placeholder = (TextView) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(activity.getString(R.string.interstitial_full_screen), placeholder.getText().toString());
    }

    @Test
    public void savedAccountWithoutConnectionShowsButtonsAtOnce() throws Exception {
        Launcher.signIn(42, "tok");
        // No active network makes App.isConnected false, so the buttons must show without any
        // request or waitForReply, and the saved id 42 stays.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertButtonsShown(Robolectric.buildActivity(AppActivity.class).setup().get());
        assertEquals(42, app.getId());
    }

    @Test
    public void acceptedWithState0OpensMainAndSavesLocation() throws Exception {
        // Account 42 with token tok and state 0; the session saved next matches it, so the server
        // accepts it.
        serve("42:tok:0");
        Launcher.signIn(42, "tok");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(59.91);
        here.setLongitude(10.75);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        // The loading screen is still visible here because waitForReply returns as soon as another
        // screen has been started.
        AppActivity activity = launch();
        assertEquals(View.VISIBLE, activity.loadingScreen.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        // The server prints the form as a TreeMap, so keys come out sorted and this exact string
        // pins every field the app sent.
        assertTrue(serverLog.toString(), serverLog.toString().contains(
                "{accessToken=tok, accountId=42, clientId=1, gcm_regId=" + app.getGcmToken() + "}"));
        // Double.toString gives "59.91" and "10.75" for these coordinates, so the saved strings
        // match exactly.
        assertEquals("59.91", saved.getString("lat", null));
        assertEquals("10.75", saved.getString("lng", null));
    }

    @Test
    public void acceptedBeforePushTokenIsReadyStillOpensMain() throws Exception {
        serve("42:tok:0");
        Launcher.signIn(42, "tok");
        // Only create() runs before the token is cleared, so the later steps see a null push
        // token; the server then logs gcm_regId, the last sorted key, with an empty value, hence
        // "gcm_regId=}".
        ActivityController<AppActivity> start = Robolectric.buildActivity(AppActivity.class).create();
        app.setGcmToken(null);
        AppActivity activity = start.start().postCreate(null).resume().visible().get();
        Launcher.waitForReply(activity);

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(serverLog.toString(), serverLog.toString().contains("gcm_regId=}"));
    }

    @Test
    public void acceptedWithOtherStateShowsButtonsAndClearsSession() throws Exception {
        // The server accepts state 1, but because it is not 0 the session must be cleared; the -1
        // default shows the saved id was written as 0, not just left out.
        serve("42:tok:1");
        Launcher.signIn(42, "tok");

        assertButtonsShown(launch());
        assertEquals(0, app.getId());
        assertEquals(0, saved.getLong("id", -1));
    }

    @Test
    public void refusedOrUnreachableShowsButtonsAndKeepsSession() throws Exception {
        serve("42:tok:0");
        // The saved token differs from the server's tok, so the reply body carries error 401 while
        // the HTTP status stays 200.
        Launcher.signIn(42, "wrong");
        assertButtonsShown(launch());
        assertTrue(serverLog.toString().contains("\"error_code\": 401"));

        // chat.server still points at the stopped port, so the request fails to connect; a refusal
        // and an unreachable server must both leave the session, refused token included, in place.
        server.stop(0);
        assertButtonsShown(launch());
        assertEquals(42, app.getId());
        assertEquals(42, saved.getLong("id", 0));
        assertEquals("wrong", app.getAccessToken());
    }

    @Test
    public void sessionSavedOnThisDeviceIsReadAtStart() {
        // commit writes at once, so calling onCreate again re-reads these values into App's
        // fields.
        saved.edit().putLong("id", 7).putString("accessToken", "kept").putInt("state", 0).commit();
        app.onCreate();

        assertEquals(7, app.getId());
        assertEquals("kept", app.getAccessToken());
    }

    private void serve(String... accounts) throws Exception {
        // Port 0 lets the system pick a free port, which is read back from the server address to
        // build the override URL.
        server = ChatServer.start(0, new PrintStream(serverLog, true), accounts);
        System.setProperty("chat.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private AppActivity launch() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        Launcher.waitForReply(activity);
        return activity;
    }

    private static void assertButtonsShown(AppActivity activity) {
        // The start screen's settled state when no other screen opens: buttons shown, loading
        // screen gone.
        assertEquals(View.VISIBLE, activity.contentScreen.getVisibility());
        assertEquals(View.GONE, activity.loadingScreen.getVisibility());
    }
}
