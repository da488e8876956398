package com.telbero.android.lib.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.telbero.android.lib.ShellTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Date;

/**
 * Sign-in and sign-out with Facebook from the page; the result reaches the page as the identity events.
 */
public class FacebookSignInTest extends ShellTest {

    private static final long EXPIRY = 4102444800000L;

    @Before
    public void listen() {
        AccessToken.setCurrentAccessToken(null);
        page.onLibDefinedChanged(true);
        cmd("registerEvents", "{'events':['identityServiceDidLogIn','identityServiceDidLogOut']}");
    }

    @After
    public void noUser() {
        AccessToken.setCurrentAccessToken(null);
    }

    private void cmd(String name, String params) {
        js(page, ("[{'c':'" + name + "','p':" + params + "}]").replace('\'', '"'), "4.0");
    }

    /** The data of the identity event the page got last. */
    private JSONObject event(String name) throws Exception {
        String js = lastJs(page);
        assertTrue(js, js.startsWith("SGEvent.__call(\"" + name + "\","));
        return new JSONArray(js.substring(js.indexOf(',') + 1, js.lastIndexOf(')'))).getJSONObject(0);
    }

    private void loginResult(int resultCode) {
        shadowOf(activity).callOnActivityResult(64206, resultCode, null);
        idle();
    }

    @Test
    public void signedInUserLogsInAndOut() throws Exception {
        AccessToken.setCurrentAccessToken(new AccessToken("tok", new Date(EXPIRY)));
        cmd("logInWithIdentityService", "{'service':'facebook'}");
        JSONObject login = event("identityServiceDidLogIn");
        assertEquals("facebook", login.getString("service"));
        assertTrue(login.getBoolean("success"));
        assertEquals("tok", login.getString("token"));
        assertEquals(0, login.getLong("tokenExpiryDate"));

        cmd("logOutFromIdentityService", "{'service':'facebook'}");
        assertEquals("facebook", event("identityServiceDidLogOut").getString("service"));
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void loginDialogResultsAndTheProfileReachThePage() throws Exception {
        int requests = LoginManager.getInstance().requests.size();
        cmd("logInWithIdentityService", "{'service':'facebook'}");
        assertEquals(Arrays.asList("public_profile", "email"), LoginManager.getInstance().requests.get(requests));
        loginResult(Activity.RESULT_CANCELED);
        JSONObject cancelled = event("identityServiceDidLogIn");
        assertFalse(cancelled.getBoolean("success"));
        assertFalse(cancelled.has("token"));

        AccessToken.setCurrentAccessToken(new AccessToken("old", new Date(1000)));
        cmd("logInWithIdentityService", "{'service':'facebook','permissions':['email']}");
        assertEquals(Arrays.asList("email"), LoginManager.getInstance().requests.get(requests + 1));
        AccessToken.setCurrentAccessToken(null);
        loginResult(Activity.RESULT_OK);
        assertEquals("Login failed: no access token.", event("identityServiceDidLogIn").getString("errorMessage"));

        cmd("logInWithIdentityService", "{'service':'facebook','broadcastProfile':true}");
        AccessToken.setCurrentAccessToken(new AccessToken("tok2", new Date(EXPIRY)));
        int graph = GraphRequest.executed.size();
        loginResult(Activity.RESULT_OK);
        GraphRequest request = GraphRequest.executed.get(graph);
        assertEquals("id, first_name, last_name, email, picture", request.getParameters().getString("fields"));
        request.callback.onCompleted(new JSONObject("{'id':'7','first_name':'Ada','last_name':'L','email':'a@x',"
                + "'picture':{'data':{'is_silhouette':true,'url':'http://p'}}}"), new GraphResponse(null));
        idle();
        JSONObject login = event("identityServiceDidLogIn");
        assertEquals("tok2", login.getString("token"));
        assertEquals(EXPIRY / 1000, login.getLong("tokenExpiryDate"));
        JSONObject profile = login.getJSONObject("profile");
        assertEquals("Ada", profile.getString("first_name"));
        assertEquals("a@x", profile.getString("email"));
        assertFalse(profile.has("picture"));

        cmd("logInWithIdentityService", "{'service':'facebook','broadcastProfile':true}");
        GraphRequest.executed.get(graph + 1).callback.onCompleted(null, new GraphResponse(new FacebookRequestError("denied")));
        idle();
        assertEquals("denied", event("identityServiceDidLogIn").getString("errorMessage"));

        String last = lastJs(page);
        cmd("logInWithIdentityService", "{'service':'google'}");
        cmd("logOutFromIdentityService", "{}");
        assertEquals(last, lastJs(page));
        assertEquals(requests + 3, LoginManager.getInstance().requests.size());
    }
}
