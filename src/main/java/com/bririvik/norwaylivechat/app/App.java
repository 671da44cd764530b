package com.bririvik.norwaylivechat.app;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The application: holds the saved session of this device, the GCM token and the one request queue.
 */
public class App extends Application {

    // Requests to the chat server start with this; the system property chat.server, when set,
    // takes its place (for example http://127.0.0.1:8080/).
    private static final String CHAT_SERVER = "https://chat.example/";

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static App mInstance;

    private SharedPreferences sharedPref;
    private RequestQueue mRequestQueue;

    // An id of 0 means no saved session.
    private long id;
    private String accessToken;
    private int state;
    private String gcmToken;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;

        // The session saved by an earlier sign-in on this device.
        sharedPref = getSharedPreferences("settings", MODE_PRIVATE);
        // Missing keys give id 0, an empty token and state 0, the same values logout saves.
        id = sharedPref.getLong("id", 0);
        accessToken = sharedPref.getString("accessToken", "");
        state = sharedPref.getInt("state", 0);
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // False also when there is no active network at all.
        return info != null && info.isConnected();
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    String server = System.getProperty("chat.server");
                    if (server != null && originalUrl.startsWith(CHAT_SERVER)) {
                        return server + originalUrl.substring(CHAT_SERVER.length());
                    }
                    return originalUrl;
                }
            }));
        }
        mRequestQueue.add(request);
    }

    /**
     * True when the reply accepts the account; its id, access token and state are then saved.
     */
    public boolean authorize(JSONObject response) {
        // An error reply, or a missing or mistyped field, returns false without saving.
        try {
            if (response.getBoolean("error")) {
                return false;
            }
            id = response.getLong("accountId");
            accessToken = response.getString("accessToken");
            state = response.getInt("state");
        } catch (JSONException e) {
            return false;
        }
        saveData();
        return true;
    }

    /**
     * Clears the saved session on this device.
     */
    public void logout() {
        id = 0;
        accessToken = "";
        state = 0;
        saveData();
    }

    /**
     * Saves the device's last known location, where location permission is granted.
     */
    public void updateGeoLocation() {
        // Without the permission nothing is saved and earlier lat/lng stay.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Reads only the last known network fix; null leaves the saved values unchanged.
        Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (location != null) {
            // Stored as strings, for example 59.91 as "59.91".
            sharedPref.edit()
                    .putString("lat", Double.toString(location.getLatitude()))
                    .putString("lng", Double.toString(location.getLongitude()))
                    .apply();
        }
    }

    private void saveData() {
        // apply() writes in the background; the getters read the fields, which are already
        // current.
        sharedPref.edit().putLong("id", id).putString("accessToken", accessToken).putInt("state", state).apply();
    }

    public long getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getState() {
        return state;
    }

    /**
     * Kept in memory only, never saved.
     */
    public void setGcmToken(String gcmToken) {
        this.gcmToken = gcmToken;
    }

    public String getGcmToken() {
        return gcmToken;
    }
}
