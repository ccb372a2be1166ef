/*
 * Gives the IR remote screen the key set for one remote type, which it reads from the intent. It
 * also turns the number key into an on-screen keypad. keys() picks a table of code/label pairs.
 * onKey passes every other code to the base class. For the number key, it passes the serialized
 * actions and the gateway identifiers to the keypad fragment.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.os.Bundle;

import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.utils.JsonUtils;

/**
 * 红外电视、IPTV、机顶盒、风扇的控制界面 (tvType 0-3)。前三种的“123”键打开 TvNumberFragment 数字键盘。
 */
public class TvControlActivity extends IrRemoteActivity {
    /**
     * Pseudo-code for the "123" key. onKey keeps it from the base class, so it is never handled as
     * an ordinary key.
     */
    private static final String NUMBER = "TV_NUMBER";

    @Override
    protected String[][] keys() {
        // A missing or unknown tvType falls to default, the TV table. For example, tvType 3 gives
        // the four fan keys and no number key.
        switch (getIntent().getIntExtra("tvType", 0)) {
            case 1:
                return new String[][]{{"TV_POWER", "电源"}, {"TV_HOME", "主页"}, {"TV_OK", "确定"}, {"TV_BACK", "返回"}, {"TV_VOL_UP", "音量+"}, {"TV_VOL_DOWN", "音量-"}, {NUMBER, "123"}};
            case 2:
                return new String[][]{{"TV_POWER", "电源"}, {"TV_OK", "确定"}, {"TV_BACK", "返回"}, {"TV_CH_UP", "频道+"}, {"TV_CH_DOWN", "频道-"}, {NUMBER, "123"}};
            case 3:
                return new String[][]{{"FAN_POWER", "电源"}, {"FAN_SPEED", "风速"}, {"FAN_SWING", "摇头"}, {"FAN_TIMER", "定时"}};
            default:
                return new String[][]{{"TV_POWER", "电源"}, {"TV_VOL_UP", "音量+"}, {"TV_VOL_DOWN", "音量-"}, {"TV_CH_UP", "频道+"}, {"TV_CH_DOWN", "频道-"}, {"TV_MUTE", "静音"}, {NUMBER, "123"}};
        }
    }

    @Override
    protected void onKey(String code) {
        if (!NUMBER.equals(code)) {
            super.onKey(code);
        } else if (actionsBean != null) {
            Bundle args = new Bundle();
            args.putString("actionsBean", JsonUtils.parseBeantojson(actionsBean));
            args.putString("gatewayCategory", device.getGatewayCategory());
            args.putString("gatewayDevno", device.getGatewayNo());
            TvNumberFragment fragment = new TvNumberFragment();
            fragment.setArguments(args);
            // Replaces whatever sits in fl_number and records the change on the back stack, so
            // Back pops the keypad before it closes the activity.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_number, fragment).addToBackStack(null).commit();
        }
    }
}
