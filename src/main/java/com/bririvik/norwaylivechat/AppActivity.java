/*
 * Serves as the entry screen: it loads a banner ad and a native ad, stores the Firebase messaging
 * token in the App singleton, and offers login and signup buttons. Each time the screen starts, a
 * saved account (App reports a connection and a non-zero id) is checked again by a POST through
 * App's request queue while a loading view is shown. If that check succeeds with state 0,
 * MainActivity replaces the whole task; every other outcome returns to the button view. Each
 * button first requests a fresh interstitial that shows itself once loaded, then opens its own
 * screen straight away. onStart relies on the two screen views that onCreate looks up.
 */
package com.bririvik.norwaylivechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.bririvik.norwaylivechat.app.App;
import com.bririvik.norwaylivechat.common.ActivityBase;
import com.bririvik.norwaylivechat.util.CustomRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppActivity extends ActivityBase {

    /**
     * Holds the login and signup buttons. showContentScreen and showLoadingScreen always set both
     * this view and loadingScreen, so exactly one of the two is visible after either call.
     */
    LinearLayout contentScreen;
    /**
     * Shown while the authorize request from onStart is pending. Every branch of that request's
     * response and error handlers hides it again through showContentScreen, except the branch that
     * leaves for MainActivity.
     */
    RelativeLayout loadingScreen;

    Button loginBtn;
    Button signupBtn;
  /**
   * Replaced by a new instance on every button click in loadinterads. A listener from an earlier
   * instance still calls showInterstitial, which checks and shows whichever instance the field
   * holds at that moment.
   */
  private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Must come before every findViewById below, because those ids are resolved against the
        // activity_app layout set here.
        setContentView(R.layout.activity_app);


// Banner ad declared in the layout. Its request is built once and used only by this view; the
// native ad and each interstitial build their own requests with their own keyword lists.
AdView mAdView = findViewById(R.id.adView);
// Each addKeyword adds one targeting hint to the request, and the list is passed to the ad SDK
// exactly as written, repeated entries included.
AdRequest adRequest = new AdRequest.Builder().addKeyword("cmcm live").addKeyword("YouNow: Live Stream Video Chat").addKeyword("live bigo").addKeyword("stream chat app").addKeyword("como transmitir video en ").addKeyword("app live video streaming").addKeyword("1-To-1 Video Chat").addKeyword("voov live video broadcasting").addKeyword("live me 賺錢 ").addKeyword("Showroom Live").addKeyword("android live app").addKeyword("google streaming video").addKeyword("Mlive Hot Live Show").addKeyword("비고 라이브 콩 ").addKeyword("videos en directo app").addKeyword("play bigo live ").addKeyword("ライブ 配信 動画 ").addKeyword("Streamago - Live Video Selfies").addKeyword("Meecha - Meet People Nearby").addKeyword("live video streaming app").addKeyword("live video streaming app").addKeyword("ứng dụng chat live").addKeyword("live streaming show 18").addKeyword("android live video streaming").addKeyword("SOMA free video call and chat").addKeyword("ライブ ミー コメント ").addKeyword("Free Facetime Video Call Chat").addKeyword("live me social live video ").addKeyword("Mail.RU Dating").addKeyword("Adult Dating Chat").addKeyword("Perisope-Live Video Chat").addKeyword("happn-local dating").addKeyword("sayhi dating").addKeyword("younow Live").addKeyword("YouNow Live Stream dating").addKeyword("Black People Meet Singles Dating").addKeyword("Local Singles - Dating Chat").addKeyword("stranger chat - anonymous chat").addKeyword("Azar Chat Live").addKeyword("POF Free Dating App").addKeyword("Snapchat live video").addKeyword("Tagged - Meet Chat dating").addKeyword("free cam dating sites").addKeyword("bigo live").addKeyword("Miss Travel Dating").addKeyword("Twoo live chat dating").addKeyword("Jaumo chat live").addKeyword("Teen Chat Rooms").addKeyword("dateinasia.com").addKeyword("Zoosk Dating App").addKeyword("Badoo Live").addKeyword("TwitCasting Live Video").addKeyword("VOOV Live Video Broadcast").addKeyword("meetme  live chat dating").addKeyword("imo free video call").addKeyword("Nearby - Chat, Meet, Friend").addKeyword("eudating.site").addKeyword("MeetMe Chat").addKeyword("Live me").addKeyword("live chat widget").addKeyword("Mlive Hot Live Show").addKeyword("Kitty Live").addKeyword("Paktor Chat dating").addKeyword("Mingle Dating Chat").addKeyword("upLive").addKeyword("instamessage live chat").addKeyword("Badoo Free Chat Dating").addKeyword("Christian Dating For Free App").addKeyword("mingle dating").addKeyword("SayHi Chat Dating").addKeyword("eHarmony - Online Dating").addKeyword("Tinder Live").addKeyword("Showroom-free live streaming").addKeyword("Meet4U - Chat, Love, Flirt!").addKeyword("Christian Dating For Free App").addKeyword("live chat video dating").addKeyword("dating sites with chat").addKeyword("group messenger app").addKeyword("Lovoo Chat dating").addKeyword("mico meet new people chat").addKeyword("Live Talk Free Video Chat").addKeyword("Adult Dating - AdultFinder").addKeyword("Perfect Hookup Chat dating").addKeyword("okcupic dating").addKeyword("mico live chat dating").addKeyword("Live.ly").addKeyword("U Live-Video Chat& streaming").addKeyword("OKCupid Dating").addKeyword("Romeo Gay Dating").addKeyword("Wechat Live").addKeyword("W-Match Chat").addKeyword("zoosk dating").addKeyword("Streamgo Live Chat Dating").addKeyword("Video Chat Rooms & streaming").addKeyword("free dating site with free chat online dating").addKeyword("Dating Free online Chat").addKeyword("Imo Chat Live").addKeyword("JAUMO Flirt Chat").addKeyword("lesbian video chat and dating").addKeyword("asianwomenplanet.com").addKeyword("Video Chat Rooms").addKeyword("Tinder Chat Dating").addKeyword("online live chat video").addKeyword("Casual Hookups Chat dating").addKeyword("Azar Live chat dating").addKeyword("iMatchU Dating").addKeyword("SweetRing - Meet, Match, Date").addKeyword("Hitwe - meet people for free").addKeyword("Free Dating Choice of Love").addKeyword("It me Live").addKeyword("Ustream live video").addKeyword("Adult live chat app").addKeyword("kakaotalk message").addKeyword("Video chat for singles").addKeyword("free live chat app dating").addKeyword("Tango Live").addKeyword("Google Duo").addKeyword("Nono Live").addKeyword("SKOUT").addKeyword("Asian Dating - Singles Mingle").addKeyword("iPair-Meet Chat Dating").addKeyword("best live chat apps dating").addKeyword("Free Sugar Daddy Dating App").addKeyword("MeetMe Chat dating").addKeyword("MeetP: Dating Apps for Singles").addKeyword("Badoo Dating").addKeyword("Jaumo Flirt Chat dating").addKeyword("say hi live chat").addKeyword("iPair-Meet, Chat, Dating").addKeyword("Hitwe-Meet people").addKeyword("Camfrog Group Chat").addKeyword("pof dating").addKeyword("live chat girl webcam").addKeyword("Christian Dating").addKeyword("Meet24 - Flirt, Chat, Singles").addKeyword("meetnlunch.com").addKeyword("Tinder Live chat").addKeyword("Topface chat live").addKeyword("17 Chat US Chat dating").addKeyword("Glide-Video Chat dating").addKeyword("SayHi Chat").addKeyword("Startme Chat Live").addKeyword("badoo live chat dating").addKeyword("Lovoo Chat Dating").addKeyword("ooVoo Video Call").addKeyword("OkCupid Dating").addKeyword("Camfrog Live").addKeyword("Live Chat Roulette Dating").build();
mAdView.loadAd(adRequest);
// This view uses adViewExpress3 from activity_app. Its type in the layout is checked when it is
// assigned here, at runtime, not at compile time.
NativeExpressAdView adViewExpress = findViewById(R.id.adViewExpress3);
                // Loads asynchronously like the banner, so onCreate goes on to set up the buttons
                // without waiting for either ad.
                adViewExpress.loadAd(new AdRequest.Builder().addKeyword("Mail.RU Dating").addKeyword("Adult Dating Chat").addKeyword("Perisope-Live Video Chat").addKeyword("happn-local dating").addKeyword("sayhi dating").addKeyword("younow Live").addKeyword("YouNow Live Stream dating").addKeyword("Black People Meet Singles Dating").addKeyword("Local Singles - Dating Chat").addKeyword("stranger chat - anonymous chat").addKeyword("Azar Chat Live").addKeyword("POF Free Dating App").addKeyword("Snapchat live video").addKeyword("Tagged - Meet Chat dating").addKeyword("free cam dating sites").addKeyword("bigo live").addKeyword("Miss Travel Dating").addKeyword("Twoo live chat dating").addKeyword("Jaumo chat live").addKeyword("Teen Chat Rooms").addKeyword("dateinasia.com").addKeyword("Zoosk Dating App").addKeyword("Badoo Live").addKeyword("TwitCasting Live Video").addKeyword("VOOV Live Video Broadcast").addKeyword("meetme  live chat dating").addKeyword("imo free video call").addKeyword("Nearby - Chat, Meet, Friend").addKeyword("eudating.site").addKeyword("MeetMe Chat").addKeyword("Live me").addKeyword("live chat widget").addKeyword("Mlive Hot Live Show").addKeyword("Kitty Live").addKeyword("Paktor Chat dating").addKeyword("Mingle Dating Chat").addKeyword("upLive").addKeyword("instamessage live chat").addKeyword("Badoo Free Chat Dating").addKeyword("Christian Dating For Free App").addKeyword("mingle dating").addKeyword("SayHi Chat Dating").addKeyword("eHarmony - Online Dating").addKeyword("Tinder Live").addKeyword("Showroom-free live streaming").addKeyword("Meet4U - Chat, Love, Flirt!").addKeyword("Christian Dating For Free App").addKeyword("live chat video dating").addKeyword("dating sites with chat").addKeyword("group messenger app").addKeyword("Lovoo Chat dating").addKeyword("mico meet new people chat").addKeyword("Live Talk Free Video Chat").addKeyword("Adult Dating - AdultFinder").addKeyword("Perfect Hookup Chat dating").addKeyword("okcupic dating").addKeyword("mico live chat dating").addKeyword("Live.ly").addKeyword("U Live-Video Chat& streaming").addKeyword("OKCupid Dating").addKeyword("Romeo Gay Dating").addKeyword("Wechat Live").addKeyword("W-Match Chat").addKeyword("zoosk dating").addKeyword("Streamgo Live Chat Dating").addKeyword("Video Chat Rooms & streaming").addKeyword("free dating site with free chat online dating").addKeyword("Dating Free online Chat").addKeyword("Imo Chat Live").addKeyword("JAUMO Flirt Chat").addKeyword("lesbian video chat and dating").addKeyword("asianwomenplanet.com").addKeyword("Video Chat Rooms").addKeyword("Tinder Chat Dating").addKeyword("online live chat video").addKeyword("Casual Hookups Chat dating").addKeyword("Azar Live chat dating").addKeyword("iMatchU Dating").addKeyword("SweetRing - Meet, Match, Date").addKeyword("Hitwe - meet people for free").addKeyword("Free Dating Choice of Love").addKeyword("It me Live").addKeyword("Ustream live video").addKeyword("Adult live chat app").addKeyword("kakaotalk message").addKeyword("Video chat for singles").addKeyword("free live chat app dating").addKeyword("Tango Live").addKeyword("Google Duo").addKeyword("Nono Live").addKeyword("SKOUT").addKeyword("Asian Dating - Singles Mingle").addKeyword("iPair-Meet Chat Dating").addKeyword("best live chat apps dating").addKeyword("Free Sugar Daddy Dating App").addKeyword("MeetMe Chat dating").addKeyword("MeetP: Dating Apps for Singles").addKeyword("Badoo Dating").addKeyword("Jaumo Flirt Chat dating").addKeyword("say hi live chat").addKeyword("iPair-Meet, Chat, Dating").addKeyword("Hitwe-Meet people").addKeyword("Camfrog Group Chat").addKeyword("pof dating").addKeyword("live chat girl webcam").addKeyword("Christian Dating").addKeyword("Meet24 - Flirt, Chat, Singles").addKeyword("meetnlunch.com").addKeyword("Tinder Live chat").addKeyword("Topface chat live").addKeyword("17 Chat US Chat dating").addKeyword("Glide-Video Chat dating").addKeyword("SayHi Chat").addKeyword("Startme Chat Live").addKeyword("badoo live chat dating").addKeyword("Lovoo Chat Dating").addKeyword("ooVoo Video Call").addKeyword("OkCupid Dating").addKeyword("Camfrog Live").addKeyword("Live Chat Roulette Dating").addKeyword("cmcm live").addKeyword("YouNow: Live Stream Video Chat").addKeyword("live bigo").addKeyword("stream chat app").addKeyword("como transmitir video en ").addKeyword("app live video streaming").addKeyword("1-To-1 Video Chat").addKeyword("voov live video broadcasting").addKeyword("live me 賺錢 ").addKeyword("Showroom Live").addKeyword("android live app").addKeyword("google streaming video").addKeyword("Mlive Hot Live Show").addKeyword("비고 라이브 콩 ").addKeyword("videos en directo app").addKeyword("play bigo live ").addKeyword("ライブ 配信 動画 ").addKeyword("Streamago - Live Video Selfies").addKeyword("Meecha - Meet People Nearby").addKeyword("live video streaming app").addKeyword("live video streaming app").addKeyword("ứng dụng chat live").addKeyword("live streaming show 18").addKeyword("android live video streaming").addKeyword("SOMA free video call and chat").addKeyword("ライブ ミー コメント ").addKeyword("Free Facetime Video Call Chat").addKeyword("live me social live video ").build());


        // Uses the application context rather than the activity, which ties the SDK to the app's
        // lifetime instead of this screen's.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // onStart uses these two views through showContentScreen and showLoadingScreen, and
        // Android runs onStart right after onCreate.
        contentScreen = findViewById(R.id.contentScreen);
        loadingScreen = findViewById(R.id.loadingScreen);

        loginBtn = findViewById(R.id.loginBtn);
        signupBtn = findViewById(R.id.signupBtn);

        // getToken() may return null if the token is not ready yet. The null is stored as-is, and
        // the authorize request then sends an empty gcm_regId.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Kept in the App singleton so that getParams can read it later, when onStart builds the
        // authorize request.
        App.getInstance().setGcmToken(refreshedToken);


        // Login path: asks for an interstitial, then opens LoginActivity at once without waiting.
        // The ad appears only if and when its load finishes.
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Starts a new ad load on every tap, so two quick taps start two separate loads.
              loadinterads();
                Intent i = new Intent(AppActivity.this, LoginActivity.class);
                startActivity(i);
            }
        });

        // Same order as the login button: request an interstitial first, then open SignupActivity
        // straight away.
        signupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              loadinterads();
                                Intent i = new Intent(AppActivity.this, SignupActivity.class);
                startActivity(i);
            }
        });
    }
    /**
     * Creates a new interstitial for the unit id in resources, sends a keyword-tagged request and
     * attaches a listener that shows the ad as soon as it has loaded. Nothing is cached between
     * calls, so each call starts a full new load and overwrites mInterstitialAd.
     */
    public void loadinterads() {
       mInterstitialAd = new InterstitialAd(this);
        // The unit id is read from string resources, so changing the ad unit needs no code change
        // here.
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));

        AdRequest adRequestpopup = new AdRequest.Builder().addKeyword("Mail.RU Dating").addKeyword("Adult Dating Chat").addKeyword("Perisope-Live Video Chat").addKeyword("happn-local dating").addKeyword("sayhi dating").addKeyword("younow Live").addKeyword("YouNow Live Stream dating").addKeyword("Black People Meet Singles Dating").addKeyword("Local Singles - Dating Chat").addKeyword("stranger chat - anonymous chat").addKeyword("Azar Chat Live").addKeyword("POF Free Dating App").addKeyword("Snapchat live video").addKeyword("Tagged - Meet Chat dating").addKeyword("free cam dating sites").addKeyword("bigo live").addKeyword("Miss Travel Dating").addKeyword("Twoo live chat dating").addKeyword("Jaumo chat live").addKeyword("Teen Chat Rooms").addKeyword("dateinasia.com").addKeyword("Zoosk Dating App").addKeyword("Badoo Live").addKeyword("TwitCasting Live Video").addKeyword("VOOV Live Video Broadcast").addKeyword("meetme  live chat dating").addKeyword("imo free video call").addKeyword("Nearby - Chat, Meet, Friend").addKeyword("eudating.site").addKeyword("MeetMe Chat").addKeyword("Live me").addKeyword("live chat widget").addKeyword("Mlive Hot Live Show").addKeyword("Kitty Live").addKeyword("Paktor Chat dating").addKeyword("Mingle Dating Chat").addKeyword("upLive").addKeyword("instamessage live chat").addKeyword("Badoo Free Chat Dating").addKeyword("Christian Dating For Free App").addKeyword("mingle dating").addKeyword("SayHi Chat Dating").addKeyword("eHarmony - Online Dating").addKeyword("Tinder Live").addKeyword("Showroom-free live streaming").addKeyword("Meet4U - Chat, Love, Flirt!").addKeyword("Christian Dating For Free App").addKeyword("live chat video dating").addKeyword("dating sites with chat").addKeyword("group messenger app").addKeyword("Lovoo Chat dating").addKeyword("mico meet new people chat").addKeyword("Live Talk Free Video Chat").addKeyword("Adult Dating - AdultFinder").addKeyword("Perfect Hookup Chat dating").addKeyword("okcupic dating").addKeyword("mico live chat dating").addKeyword("Live.ly").addKeyword("U Live-Video Chat& streaming").addKeyword("OKCupid Dating").addKeyword("Romeo Gay Dating").addKeyword("Wechat Live").addKeyword("W-Match Chat").addKeyword("zoosk dating").addKeyword("Streamgo Live Chat Dating").addKeyword("Video Chat Rooms & streaming").addKeyword("free dating site with free chat online dating").addKeyword("Dating Free online Chat").addKeyword("Imo Chat Live").addKeyword("JAUMO Flirt Chat").addKeyword("lesbian video chat and dating").addKeyword("asianwomenplanet.com").addKeyword("Video Chat Rooms").addKeyword("Tinder Chat Dating").addKeyword("online live chat video").addKeyword("Casual Hookups Chat dating").addKeyword("Azar Live chat dating").addKeyword("iMatchU Dating").addKeyword("SweetRing - Meet, Match, Date").addKeyword("Hitwe - meet people for free").addKeyword("Free Dating Choice of Love").addKeyword("It me Live").addKeyword("Ustream live video").addKeyword("Adult live chat app").addKeyword("kakaotalk message").addKeyword("Video chat for singles").addKeyword("free live chat app dating").addKeyword("Tango Live").addKeyword("Google Duo").addKeyword("Nono Live").addKeyword("SKOUT").addKeyword("Asian Dating - Singles Mingle").addKeyword("iPair-Meet Chat Dating").addKeyword("best live chat apps dating").addKeyword("Free Sugar Daddy Dating App").addKeyword("MeetMe Chat dating").addKeyword("MeetP: Dating Apps for Singles").addKeyword("Badoo Dating").addKeyword("Jaumo Flirt Chat dating").addKeyword("say hi live chat").addKeyword("iPair-Meet, Chat, Dating").addKeyword("Hitwe-Meet people").addKeyword("Camfrog Group Chat").addKeyword("pof dating").addKeyword("live chat girl webcam").addKeyword("Christian Dating").addKeyword("Meet24 - Flirt, Chat, Singles").addKeyword("meetnlunch.com").addKeyword("Tinder Live chat").addKeyword("Topface chat live").addKeyword("17 Chat US Chat dating").addKeyword("Glide-Video Chat dating").addKeyword("SayHi Chat").addKeyword("Startme Chat Live").addKeyword("badoo live chat dating").addKeyword("Lovoo Chat Dating").addKeyword("ooVoo Video Call").addKeyword("OkCupid Dating").addKeyword("Camfrog Live").addKeyword("Live Chat Roulette Dating").addKeyword("cmcm live").addKeyword("YouNow: Live Stream Video Chat").addKeyword("live bigo").addKeyword("stream chat app").addKeyword("como transmitir video en ").addKeyword("app live video streaming").addKeyword("1-To-1 Video Chat").addKeyword("voov live video broadcasting").addKeyword("live me 賺錢 ").addKeyword("Showroom Live").addKeyword("android live app").addKeyword("google streaming video").addKeyword("Mlive Hot Live Show").addKeyword("비고 라이브 콩 ").addKeyword("videos en directo app").addKeyword("play bigo live ").addKeyword("ライブ 配信 動画 ").addKeyword("Streamago - Live Video Selfies").addKeyword("Meecha - Meet People Nearby").addKeyword("live video streaming app").addKeyword("live video streaming app").addKeyword("ứng dụng chat live").addKeyword("live streaming show 18").addKeyword("android live video streaming").addKeyword("SOMA free video call and chat").addKeyword("ライブ ミー コメント ").addKeyword("Free Facetime Video Call Chat").addKeyword("live me social live video ").build();



       // The load runs asynchronously, and its result arrives later through the listener set on
       // the next line.
       mInterstitialAd.loadAd(adRequestpopup);
       // onAdLoaded is the only callback overridden, so a failed load is silently ignored and no
       // ad is shown.
       mInterstitialAd.setAdListener(new AdListener() {

           @Override
           public void onAdLoaded() {

               // Runs when the load completes, which is after the click handler has already called
               // startActivity for the next screen.
               showInterstitial();
           }
       });


    }


       /**
        * show() is guarded by isLoaded(). When an older instance's onAdLoaded arrives after a
        * newer click has replaced the field, the check reads the newer instance, which may still
        * be loading, and in that case nothing is shown.
        */
       private void showInterstitial() {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Automatic sign-in is tried only with a connection and a stored account id. For example,
        // with id 5 and a connection, the loading view appears and the request is sent; with id 0
        // or no connection, the else branch shows the buttons at once.
        if (App.getInstance().isConnected() && App.getInstance().getId() != 0) {

            // Hides the buttons so they cannot be tapped while the saved session is being checked.
            showLoadingScreen();

            // POST with a null JSON body; the form fields come from the getParams override below,
            // which Volley calls when it builds the request body.
            final Request r = new CustomRequest(Request.Method.POST, "https://chat.example/api/v2/method/account.authorize.inc.php", null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {

                    // App.authorize interprets the server response. A false result leaves the user
                    // on the button screen without calling logout, so the stored account remains.
                    if (App.getInstance().authorize(response)) {

                        // State 0 is the only value that leads to the main screen; any other state
                        // shows the buttons and clears the session through logout.
                        if (App.getInstance().getState() == 0) {

                            // Called only on a successful authorize with state 0, just before the
                            // main screen opens.
                            App.getInstance().updateGeoLocation();

                            Intent intent = new Intent(AppActivity.this, MainActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes this activity and
                            // everything else in the task, so pressing Back in MainActivity cannot
                            // return to this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        }   else {

                            // The buttons are shown first and the session is cleared afterwards,
                            // so the user can sign in again from this screen.
                            showContentScreen();
                            App.getInstance().logout();
                        }

                    }   else {

                        // Authorize refused: the loading view is replaced by the buttons and no
                        // further request is made.
                        showContentScreen();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any network or server error falls back to the buttons without logout, so the
                    // stored account stays and the next onStart tries again.
                    showContentScreen();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    // Built fresh on each call, so the current id, access token and Firebase token
                    // are read at the moment Volley asks for the body, not when onStart ran.
                    Map<String, String> params = new HashMap<String, String>();
                    // Fixed client id sent with every authorize request.
                    params.put("clientId", "1");
                    // The numeric id is sent as text; for example, id 42 becomes "42".
                    params.put("accountId", Long.toString(App.getInstance().getId()));
                    params.put("accessToken", App.getInstance().getAccessToken());
                    // This is empty if the Firebase token was not available when onCreate ran.
                    params.put("gcm_regId", App.getInstance().getGcmToken() == null ? "" : App.getInstance().getGcmToken());
                    return params;
                }
            };

            // Added to App's shared queue. The response or error callback runs later, after
            // onStart has returned, and the loading view stays up until then.
            App.getInstance().addToRequestQueue(r);

        }   else {

            // No connection or no saved account: the buttons are shown directly and no request is
            // sent.
            showContentScreen();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }




    /**
     * Hides loading before showing content, so the two views are never visible together after the
     * call.
     */
    public void showContentScreen() {
        loadingScreen.setVisibility(View.GONE);
        contentScreen.setVisibility(View.VISIBLE);

    }

    /**
     * Mirror of showContentScreen; onStart calls it only before the authorize request is queued.
     */
    public void showLoadingScreen() {
        contentScreen.setVisibility(View.GONE);
        loadingScreen.setVisibility(View.VISIBLE);

    }
}
