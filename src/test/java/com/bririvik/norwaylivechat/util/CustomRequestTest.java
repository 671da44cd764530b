/*
 * Checks that CustomRequest turns a reply body that is not JSON into a ParseError instead of a
 * success.
 */
package com.bririvik.norwaylivechat.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomRequestTest {

    @Test
    public void replyThatIsNotJsonIsAnError() {
        // Null params and listeners suffice, since only parsing runs and nothing is delivered.
        CustomRequest request = new CustomRequest(Request.Method.POST, "http://127.0.0.1/", null, null, null);

        // parseNetworkResponse is protected, reachable from this package; "<html>" fails in the
        // JSONObject constructor.
        Response<JSONObject> reply = request.parseNetworkResponse(new NetworkResponse("<html>".getBytes()));
        assertFalse(reply.isSuccess());
        assertTrue(reply.error instanceof ParseError);
    }
}
