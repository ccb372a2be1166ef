/*
 * Tests key setting for home 1's wall switch. start() brings up the mesh with the light and the
 * switch and deep-copies the store's "switchGroups". It then builds the switch's panel from the
 * device bean as JSON, its category and its device number, and waits until key 1's label shows.
 * Screens built through build() go into screens, so tearDown destroys them in reverse order before
 * the main screen. Tests reach key setting by long-pressing key 1, through the light's link-panel
 * setting, or through the panel's settings icon. tickAndSave and assertLightFollowsKey1 share the
 * last steps: tick one item, save, then check the stored group and that toggling key 1 toggles the
 * light.
 */
package com.solrelin.wywl.wygateway;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.mesh.manager.MeshCommand;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.CommonSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLnOnOffActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.KeySettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.dualcontrol.LinkPanelActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A wall switch's key setting (dual control): a long-pressed key of home 1's LN2B switch is given lights that
 * follow it over the mesh, against the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshKeySettingTest extends DeclaredScreens {
    private static final String LIGHT = "A4C138000102";
    private static final String SWITCH = "A4C138000203";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ActivityController<MainActivity> main;
    /**
     * A copy of the groups from before the test; null if start() failed before taking it, and then
     * tearDown leaves the store alone.
     */
    private JsonArray keys;

    private BluetoothLnOnOffActivity start(boolean bluetooth) throws Exception {
        main = StandIns.startMeshHome(bluetooth, LIGHT, SWITCH);
        // deepCopy keeps later edits to the stored array out of this copy.
        keys = StandIns.server().store().getAsJsonArray("switchGroups").deepCopy();
        DeviceDateBean device = DeviceUtils.getDevice(SWITCH);
        BluetoothLnOnOffActivity panel = build(BluetoothLnOnOffActivity.class, new Intent(app, BluetoothLnOnOffActivity.class)
                .putExtra("data", JsonUtils.parseBeantojson(device)).putExtra("category", device.getCategory()).putExtra("devno", SWITCH));
        StandIns.idleUntil(() -> "走廊灯".equals(((TextView) panel.findViewById(R.id.ln1Text)).getText().toString()));
        return panel;
    }

    private <T extends android.app.Activity> T build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /** Puts back the store's key groups and takes the keys' publications and the lights' subscriptions off the mesh. */
    @After
    public void tearDown() throws Exception {
        if (keys != null) {
            synchronized (StandIns.server().store()) {
                JsonArray stored = StandIns.server().store().getAsJsonArray("switchGroups");
                // Goes over the groups stored now, including any the test added, before the copy
                // replaces them.
                for (JsonElement row : stored) {
                    JsonObject key = row.getAsJsonObject();
                    int panel = StandIns.node(key.get("devNo").getAsString()).meshAddress;
                    int address = key.get("address").getAsInt();
                    // The key's element address is the panel's address plus keyIndex minus 1; for
                    // example, a panel at 10 gives 10 for key 1 and 11 for key 2.
                    MeshCommand.getInstance().setPublication(panel, panel + key.get("keyIndex").getAsInt() - 1, 0);
                    for (JsonElement light : key.getAsJsonArray("lights")) {
                        int node = StandIns.node(light.getAsString()).meshAddress;
                        // Each light listed in the group has its subscription to the group's
                        // address taken off (false).
                        MeshCommand.getInstance().setSubscription(node, node, address, false);
                    }
                }
                StandIns.server().store().add("switchGroups", keys);
            }
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // The main screen goes last, after the screens built over it.
        main.pause().stop().destroy();
        ActivityManageUtils.finishAll();
    }

    @Test
    public void longPressedKeyGetsALightThatThenFollowsIt() throws Exception {
        BluetoothLnOnOffActivity panel = start(true);
        panel.findViewById(R.id.ln1).performLongClick();
        // The long press records the start of the key's setting screen, which is built from that
        // intent; its title shows key 1's name.
        KeySettingActivity setting = build(KeySettingActivity.class, shadowOf(panel).getNextStartedActivity());
        assertEquals("走廊灯", ((TextView) setting.findViewById(R.id.title_middle)).getText().toString());
        tickAndSave(setting, setting.findViewById(R.id.key_setting_lights), "餐厅筒灯");
        assertLightFollowsKey1(panel);
    }

    /** Once the screen's list is shown, none ticked, ticks the item and saves; the screen closes. */
    private void tickAndSave(android.app.Activity screen, ListView list, String item) throws Exception {
        StandIns.idleUntil(() -> list.getAdapter() != null);
        int at = -1;
        for (int i = 0; i < list.getCount(); i++) {
            // Every item must start unticked. at ends as the index of the last item whose text
            // matches.
            assertFalse(list.isItemChecked(i));
            at = item.equals(list.getItemAtPosition(i)) ? i : at;
        }
        list.setItemChecked(at, true);
        screen.findViewById(R.id.title_right).performClick();
        // The screen finishing is the sign that saving is done.
        StandIns.idleUntil(screen::isFinishing);
    }

    /** The store holds key 1 with the light; key 1 toggled on the switch's screen: the light takes the key's new state. */
    private void assertLightFollowsKey1(BluetoothLnOnOffActivity panel) throws Exception {
        JsonObject key = StandIns.server().store().getAsJsonArray("switchGroups").get(0).getAsJsonObject();
        // The group's device, key and lights are checked as one string, for example "A4C138000203
        // 1 [\"A4C138000102\"]".
        assertEquals(SWITCH + " 1 [\"" + LIGHT + "\"]", key.get("devNo").getAsString() + " " + key.get("keyIndex") + " " + key.get("lights"));
        int state = StandIns.node(SWITCH).getOnOffEleStatus().get(0).getOnOffStatus();
        // The light is first set to key 1's current state, so the toggle below must move both. For
        // example, with state 0 the light must reach 1 after the click.
        MeshCommand.getInstance().setOnOff(StandIns.node(LIGHT).meshAddress, state, false, 0);
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == state);
        panel.findViewById(R.id.ln1).performClick();
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == 1 - state);
        // The switch's key 1 must also show the new state.
        assertEquals(1 - state, StandIns.node(SWITCH).getOnOffEleStatus().get(0).getOnOffStatus());
    }

    @Test
    public void lightsLinkPanelTicksAKeyThatThenSwitchesIt() throws Exception {
        BluetoothLnOnOffActivity panel = start(true);
        // The light's common settings open the link panel, whose list item for the switch's key is
        // ticked by its shown text.
        build(CommonSettingActivity.class, new Intent(app, CommonSettingActivity.class).putExtra(CommonSettingActivity.DATA_MESH_DATA,
                JsonUtils.parseBeantojson(DeviceUtils.getDevice(LIGHT)))).findViewById(R.id.tv_link_panel).performClick();
        LinkPanelActivity link = build(LinkPanelActivity.class, shadowOf(app).getNextStartedActivity());
        tickAndSave(link, link.findViewById(R.id.link_panel_keys), "走廊开关 走廊灯");
        assertLightFollowsKey1(panel);
    }

    @Test
    public void withBluetoothOffALongPressAsksToEnableIt() throws Exception {
        BluetoothLnOnOffActivity panel = start(false);
        panel.findViewById(R.id.ln1).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(StandIns.clickText(dialog.getWindow().getDecorView(), "取消"));
        // Goes through every start the panel recorded; none may be the key setting screen. Intents
        // without a component are compared as null.
        for (Intent started = shadowOf(panel).getNextStartedActivity(); started != null; started = shadowOf(panel).getNextStartedActivity()) {
            assertFalse(KeySettingActivity.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName()));
        }
    }

    @Test
    public void settingsKeySettingOpensTheFirstKey() throws Exception {
        BluetoothLnOnOffActivity panel = start(true);
        panel.findViewById(R.id.title_image_right).performClick();
        // The settings icon starts the switch's settings for result. From there the link-panel
        // entry must open key setting for key 1 with its device number and name.
        Intent settings = shadowOf(panel).getNextStartedActivityForResult().intent;
        build(CommonSettingActivity.class, settings).findViewById(R.id.tv_link_panel).performClick();
        Intent key = shadowOf(app).getNextStartedActivity();
        assertEquals(KeySettingActivity.class.getName(), key.getComponent().getClassName());
        assertEquals(SWITCH + " 1 走廊灯", key.getStringExtra("devno") + " " + key.getIntExtra("key", 0) + " " + key.getStringExtra("name"));
    }
}
