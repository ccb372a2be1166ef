/*
 * Checks that an invitation sent by a second account reaches the signed-in user while MainActivity
 * is in front. The test logs that account in over HTTP with OkHttp, has it invite StandIns.PHONE
 * to home 3, waits for a showing SignDialog, presses its accept text and waits until home 3's
 * members hold 10001. tearDown destroys the main screen, finishes the screens, trims the
 * invitations array back to its first two entries and removes 10001 from home 3's members.
 */
package com.solrelin.wywl.wygateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.fragment.HomePageFragment;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** An invitation from the second account, pushed while the main screen is in front. */
@RunWith(RobolectricTestRunner.class)
public class PushInvitationTest extends DeclaredScreens {
    private ActivityController<MainActivity> controller;

    /** Drops the invitation sent and the membership it gave. */
    @After
    public void tearDown() throws Exception {
        controller.pause().stop().destroy();
        ActivityManageUtils.finishAll();
        JsonObject store = StandIns.server().store();
        synchronized (store) {
            JsonArray invitations = store.getAsJsonArray("invitations");
            // Entries are removed one at a time from index 2, so exactly the first two invitations
            // stay, whatever the test added.
            while (invitations.size() > 2) {
                invitations.remove(2);
            }
            // JsonArray.remove(JsonElement) drops the first element equal to the string primitive
            // "10001"; a numeric member would not match.
            home3().getAsJsonArray("members").remove(new JsonPrimitive("10001"));
        }
    }

    /**
     * Scans homes for id 3 without taking the store's lock; both callers here already hold it.
     * Fails the test if no such home exists.
     */
    private static JsonObject home3() throws Exception {
        for (JsonElement home : StandIns.server().store().getAsJsonArray("homes")) {
            if (home.getAsJsonObject().get("id").getAsInt() == 3) {
                return home.getAsJsonObject();
            }
        }
        throw new AssertionError("home 3");
    }

    private static String call(String method, String path, String token, String body) throws Exception {
        // The base URL comes from the api.host system property, and the path is appended as given.
        Request.Builder request = new Request.Builder().url(System.getProperty("api.host") + path);
        if (token != null) {
            request.header("Authorization", token);
        }
        // Only a body sets the method; with a null body the builder keeps its default GET, which
        // is why the GET call below passes null.
        if (body != null) {
            request.method(method, RequestBody.create(MediaType.parse("application/json"), body));
        }
        // Runs the call synchronously on the test thread and returns the whole response body as
        // text.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    @Test
    public void pushedInvitationIsAcceptedFromTheMainScreen() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        HomePageFragment.OWNERID = 0;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        StandIns.waitFor(() -> HomePageFragment.OWNERID == 10001);
        // Logs in as the second account; the access_token under data is later sent unchanged as
        // the Authorization header.
        String inviter = new JsonParser().parse(call("POST", "/v3/Authorizations/password/login", null,
                "{\"uname\":\"13900139000\",\"pwd\":\"654321\"}")).getAsJsonObject().getAsJsonObject("data").get("access_token").getAsString();
        call("GET", "/v3/homes/3/invitation/send?phone=" + StandIns.PHONE + "&name=小王&role=member", inviter, null);
        // The latest dialog must both be a SignDialog and be showing, so an earlier dialog of
        // another kind does not end the wait.
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog && ShadowDialog.getLatestDialog().isShowing());
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "接受");
        StandIns.waitFor(() -> {
            synchronized (StandIns.server().store()) {
                return home3().getAsJsonArray("members").contains(new JsonPrimitive("10001"));
            }
        });
    }
}
