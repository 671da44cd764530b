package com.bririvik.norwaylivechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.bririvik.norwaylivechat.app.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone's launcher does, under Robolectric, and prints what the start screen
 * shows and the screen it opened next. With -Daccount.id and -Daccount.token that account is saved
 * first, as an earlier sign-in on this device would have. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void launch() throws Exception {
        App app = App.getInstance();
        if (System.getProperty("account.id") != null) {
            // Without account.token the token is null; JSONObject.put drops a null, so authorize
            // fails and nothing is saved.
            signIn(Long.parseLong(System.getProperty("account.id")), System.getProperty("account.token"));
        }
        // The launcher activity comes from the manifest's launch intent, not a fixed class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        waitForReply(activity);

        Button login = activity.findViewById(R.id.loginBtn);
        Button signup = activity.findViewById(R.id.signupBtn);
        // This takes the intent off the queue; it is null when nothing was opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println(activity.getTitle() + " (" + activity.getLocalClassName() + ")");
        System.out.println("loading screen: " + shown(activity.findViewById(R.id.loadingScreen)));
        System.out.println("buttons: " + shown(activity.findViewById(R.id.contentScreen))
                + " [" + login.getText() + "] [" + signup.getText() + "]");
        System.out.println("opened next: " + (next == null ? "nothing" : next.getComponent().getClassName()));
    }

    /**
     * Saves the account in App, as an earlier sign-in on this device would have.
     */
    static void signIn(long id, String token) throws Exception {
        // Mimics an accepted reply with state 0; the result is not checked.
        App.getInstance().authorize(new JSONObject().put("error", false).put("accountId", id).put("accessToken", token).put("state", 0));
    }

    /**
     * Idles the main looper, for at most ten seconds, until the start screen has left its loading
     * screen or opened another screen.
     */
    static void waitForReply(Activity activity) throws InterruptedException {
        // 100 passes with 100 ms sleeps make the ten seconds; on timeout it just returns and the
        // caller's checks decide.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (activity.findViewById(R.id.loadingScreen).getVisibility() != View.VISIBLE
                    || shadowOf(activity).peekNextStartedActivity() != null) {
                return;
            }
            Thread.sleep(100);
        }
    }

    private static String shown(View view) {
        // INVISIBLE and GONE both count as hidden.
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
