/*
 * Tests the make-home screen. The test class registers itself on the default EventBus to count
 * NewHome events. make() types a name, presses the title's right button, waits for a SignDialog
 * and clicks the answer button by its text. home() then looks the result up in the server's JSON
 * store. All reads and edits of the store hold the store object's lock. tearDown unregisters,
 * finishes screens and removes every home whose name starts with "新家", which covers both names the
 * tests create.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.bean.NewHome;
import com.solrelin.wywl.wygateway.cache.SPutils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.pagemine.MakeHomeActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.view.SignDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MakeHomeActivityTest extends DeclaredScreens {
    private final Application app = RuntimeEnvironment.getApplication();
    private MakeHomeActivity activity;
    /**
     * Counts the NewHome events received since setUp registered this object; each saving test
     * expects exactly 1.
     */
    private int newHomes;

    /**
     * With no thread mode given, EventBus calls this on the thread that posts the event.
     */
    @Subscribe
    public void onNewHome(NewHome event) {
        newHomes++;
    }

    @Before
    public void setUp() throws Exception {
        SPutils.put("token", StandIns.token());
        SPutils.put("userid", "10001");
        // Registered before the screen is built, so no event the screen posts is missed.
        EventBus.getDefault().register(this);
        activity = Robolectric.buildActivity(MakeHomeActivity.class).setup().get();
    }

    /** Drops the homes the test made from the stand-in's store. */
    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        ActivityManageUtils.finishAll();
        JsonObject store = StandIns.server().store();
        // Holds the same lock as home() while the array is changed.
        synchronized (store) {
            JsonArray homes = store.getAsJsonArray("homes");
            // Runs backwards so a removal shifts only entries already checked. For example, with
            // matches at 1 and 2, removing 2 first leaves index 1 in place.
            for (int i = homes.size() - 1; i >= 0; i--) {
                if (homes.get(i).getAsJsonObject().get("homename").getAsString().startsWith("新家")) {
                    homes.remove(i);
                }
            }
        }
    }

    /** Saves a home of this name and answers the dialog with this button. */
    private void make(String name, String answer) throws Exception {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        activity.findViewById(R.id.title_right).performClick();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignDialog);
        StandIns.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), answer);
    }

    /**
     * Returns the first home whose name matches exactly, or null if none does.
     */
    private static JsonObject home(String name) throws Exception {
        JsonObject store = StandIns.server().store();
        synchronized (store) {
            for (JsonElement home : store.getAsJsonArray("homes")) {
                if (home.getAsJsonObject().get("homename").getAsString().equals(name)) {
                    return home.getAsJsonObject();
                }
            }
        }
        return null;
    }

    @Test
    public void newHomeIsOwnedAndSwitchedTo() throws Exception {
        // Answering with the switch button must store the new home as owned by user 10001, record
        // its id under "homeid2" and open MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
        make("新家", "切换");
        JsonObject home = home("新家");
        assertEquals(10001, home.get("ownerId").getAsInt());
        assertEquals(home.get("id").getAsInt(), SPutils.getInt("homeid2"));
        assertEquals(1, newHomes);
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void notSwitchingKeepsTheCurrentHome() throws Exception {
        make("新家2", "不切换");
        assertTrue(home("新家2") != null);
        // "homeid2" must still read 0, so the new home's id was not stored when the user chose not
        // to switch.
        assertEquals(0, SPutils.getInt("homeid2"));
        assertEquals(1, newHomes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyNameIsRefusedWithoutRequest() {
        // With the name left empty, saving only shows the toast. A null latest dialog means no
        // dialog was shown during this test.
        activity.findViewById(R.id.title_right).performClick();
        assertEquals("请输入家庭名称", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
