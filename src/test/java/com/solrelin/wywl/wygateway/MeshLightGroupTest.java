/*
 * Creates a two-light group from a mesh light's settings and then switches it from the home page,
 * using Robolectric over the StandIns server and mesh. groupScreen snapshots the store, starts
 * home 1 with both lights on the mesh and records their on/off states. It then walks from the
 * light screen to its settings and on to the group screen, and every controller goes into started.
 * next skips queued start requests until it finds one for the wanted screen, and build sets that
 * screen up. tearDown messages each node with the group address, puts back its recorded on/off
 * state, destroys the screens newest first and restores the store.
 */
package com.solrelin.wywl.wygateway;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solrelin.wywl.wygateway.manager.DeviceUtils;
import com.solrelin.wywl.wygateway.module.main.MainActivity;
import com.solrelin.wywl.wygateway.module.mesh.devsetting.CommonSettingActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLightCActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.group.LightGroupActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.group.control.BleGroupLightActivity;
import com.solrelin.wywl.wygateway.utils.ActivityManageUtils;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.telink.ble.mesh.core.message.MeshMessage;
import com.telink.ble.mesh.foundation.MeshService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Light groups made from a mesh light's settings (CommonSettingActivity → LightGroupActivity), then
 * switched from the home page (BleGroupLightActivity), on the stand-in server and mesh.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshLightGroupTest extends DeclaredScreens {
    private static final String LIGHT = "A4C138000809";
    private static final String OTHER = "A4C138041001";
    /** Home 1's first free group address: 49153 is its living-room group's. */
    private static final int GROUP = 49154;
    /**
     * tearDown pairs NODES[i] with onOff[i], and groupScreen fills onOff[0] from LIGHT and
     * onOff[1] from OTHER, so these addresses must stay in that order.
     */
    private static final int[] NODES = {16, 410};
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Each node's on/off state before the test touched it.
     */
    private final int[] onOff = new int[NODES.length];
    private JsonObject seed;

    @After
    public void tearDown() throws Exception {
        for (int i = 0; i < NODES.length; i++) {
            int node = NODES[i];
            // Node address then group address, each low byte first: node 410 gives 0x9A, 0x01 and
            // GROUP 49154 gives 0x02, 0xC0, followed by the two fixed bytes.
            byte[] member = {(byte) node, (byte) (node >> 8), (byte) GROUP, (byte) (GROUP >> 8), 0x00, 0x10};
            MeshService.getInstance().sendMeshMessage(new MeshMessage(node, 0x801C, member));
            // Unacknowledged on/off set that puts the node back in the state groupScreen recorded.
            MeshService.getInstance().sendMeshMessage(new MeshMessage(node, MeshMessage.OPCODE_ONOFF_SET_UNACK, new byte[]{(byte) onOff[i], 0}));
        }
        // Newest first, so the screens opened on top go before the main screen at index 0.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).pause().stop().destroy();
        }
        ActivityManageUtils.finishAll();
        StandIns.restoreStore(seed);
    }

    /** The light's group screen, opened from its settings with the home and its mesh up. */
    private LightGroupActivity groupScreen() throws Exception {
        // The snapshot is taken before the home starts, so the group row the test adds is dropped
        // again in tearDown.
        seed = StandIns.keepStore();
        started.add(StandIns.startMeshHome(true, LIGHT, OTHER));
        // Recorded before any click, since the group test switches both lights.
        onOff[0] = StandIns.node(LIGHT).getOnOff();
        onOff[1] = StandIns.node(OTHER).getOnOff();
        Activity light = build(new Intent(app, BluetoothLightCActivity.class)
                .putExtra("data", JsonUtils.parseBeantojson(DeviceUtils.getDevice(LIGHT))), BluetoothLightCActivity.class);
        light.findViewById(R.id.title_image_right).performClick();
        next(CommonSettingActivity.class).findViewById(R.id.tv_lightgroup_manager).performClick();
        return next(LightGroupActivity.class);
    }

    /** The next started screen of this type, built. */
    private <T extends Activity> T next(Class<T> type) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        return build(intent, type);
    }

    private <T extends Activity> T build(Intent intent, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private static int devices() throws Exception {
        // Counted under the store's monitor, the lock the other mesh tests also take around the
        // store.
        synchronized (StandIns.server().store()) {
            return StandIns.server().store().getAsJsonArray("devices").size();
        }
    }

    @Test
    public void groupOfTwoLightsMadeInSettingsShowsOnTheHomePageAndSwitchesBoth() throws Exception {
        LightGroupActivity groups = groupScreen();
        ListView lights = groups.findViewById(R.id.lightGroupLights);
        for (int i = 0; i < lights.getCount(); i++) {
            // Only 沙发射灯 may start checked; the item text is the failure message.
            assertEquals((String) lights.getItemAtPosition(i), "沙发射灯".equals(lights.getItemAtPosition(i)), lights.isItemChecked(i));
            if ("床头彩光灯".equals(lights.getItemAtPosition(i))) {
                // Checking 床头彩光灯 adds the second light to the group.
                lights.performItemClick(null, i, i);
            }
        }
        ((EditText) groups.findViewById(R.id.lightGroupName)).setText("沙发灯组");
        // Saves the group; the list fills asynchronously, hence the wait for one row.
        groups.findViewById(R.id.title_right).performClick();
        ListView list = groups.findViewById(R.id.lightGroupList);
        StandIns.idleUntil(() -> list.getCount() == 1);
        assertEquals("沙发灯组", list.getItemAtPosition(0));
        // The new device's devNo is "LG1" followed by the group address, here LG149154.
        JsonObject row = StandIns.stored("LG1" + GROUP);
        assertEquals("LGDP5B", row.get("category").getAsString());
        // The group's address is stored as a string, with both member devNos in the order shown.
        assertEquals("{\"address\":\"49154\",\"items\":[\"A4C138000809\",\"A4C138041001\"]}", row.get("devParams").getAsString());

        // Waits until DeviceUtils has the group device, before its card is looked for on the home
        // grid.
        StandIns.idleUntil(() -> DeviceUtils.getDevice("LG1" + GROUP) != null);
        // Empties the start queue, so the next request seen is the one the card tap makes.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the screens started so far
        }
        // started.get(0) is the main screen that groupScreen began with.
        StandIns.homeCard(StandIns.homeGrid((MainActivity) started.get(0).get()), "沙发灯组").performClick();
        StandIns.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        BleGroupLightActivity group = next(BleGroupLightActivity.class);
        group.findViewById(R.id.groupSwitch).performClick();
        // The first tap turns both members on, the second turns both off.
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == 1 && StandIns.node(OTHER).getOnOff() == 1);
        group.findViewById(R.id.groupSwitch).performClick();
        StandIns.idleUntil(() -> StandIns.node(LIGHT).getOnOff() == 0 && StandIns.node(OTHER).getOnOff() == 0);
    }

    @Test
    public void groupWithoutANameIsRefusedAndNothingIsAdded() throws Exception {
        LightGroupActivity groups = groupScreen();
        // Device count before the save, compared again after the refusal toast.
        int count = devices();
        groups.findViewById(R.id.title_right).performClick();
        StandIns.idleUntil(() -> "请输入灯组名称".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(count, devices());
    }
}
