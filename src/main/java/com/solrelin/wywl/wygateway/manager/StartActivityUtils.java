/*
 * Maps a device category code to the screen that controls it and launches that screen through
 * UIUtils. startActivity attaches the device's data, category and devno to an Intent as extras. It
 * then picks a target class in one switch and starts it at the end, unless no class was chosen.
 * Four infrared codes start TvControlActivity directly with a tvType extra and return early, and
 * codes with no screen show a toast instead. startGatewayActivity does the same for gateway
 * categories with an if-chain, falls back to GatewayActivity and passes only category and devno.
 */
package com.solrelin.wywl.wygateway.manager;

import android.content.Context;
import android.content.Intent;

import com.solrelin.wywl.wygateway.module.gateway.BluGatewayBindListActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLightCActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothLnOnOffActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothSingleLightActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothSwitchRGBActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.BluetoothUrActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.group.control.BleGroupLightActivity;
import com.solrelin.wywl.wygateway.module.mesh.light.shortcut.SwitchShortCutKeyActivity;
import com.solrelin.wywl.wygateway.module.mesh.prosetting.ApadActivity;
import com.solrelin.wywl.wygateway.module.mesh.socket.SocketActivity;
import com.solrelin.wywl.wygateway.module.mesh.sys.ScenePanelActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AirCleanerActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ApadOnOffActivity;
import com.solrelin.wywl.wygateway.module.pagehome.AqdActivity;
import com.solrelin.wywl.wygateway.module.pagehome.CameraActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ConditionActivity;
import com.solrelin.wywl.wygateway.module.pagehome.DVDActivity;
import com.solrelin.wywl.wygateway.module.pagehome.FaultArcActivity;
import com.solrelin.wywl.wygateway.module.pagehome.FloorHeatingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayDetailActivity;
import com.solrelin.wywl.wygateway.module.pagehome.GatewayMeshActivity;
import com.solrelin.wywl.wygateway.module.pagehome.HeaterActivity;
import com.solrelin.wywl.wygateway.module.pagehome.HumanExistTouchActivity;
import com.solrelin.wywl.wygateway.module.pagehome.IN4Activity;
import com.solrelin.wywl.wygateway.module.pagehome.InfraredActivity;
import com.solrelin.wywl.wygateway.module.pagehome.LisActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MCCBActivity;
import com.solrelin.wywl.wygateway.module.pagehome.MeshDeviceActivity;
import com.solrelin.wywl.wygateway.module.pagehome.NewAirFlyActivity;
import com.solrelin.wywl.wygateway.module.pagehome.PPadActivity;
import com.solrelin.wywl.wygateway.module.pagehome.PjLinkActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ProjectorActivity;
import com.solrelin.wywl.wygateway.module.pagehome.RSTemActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SPadActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SceneSwitchActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchConditionerActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchCurtainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchDimmingActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchInfraredActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchIntelligentCurtainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchLockActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchMPADNewActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchModeKeyActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchMusicActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchPADNewActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchRGBActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchSmartLightActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchSocketActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchTcurtainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchVideoPlayActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchW8IntelligentCurtainActivity;
import com.solrelin.wywl.wygateway.module.pagehome.SwitchZelpPadActivity;
import com.solrelin.wywl.wygateway.module.pagehome.TvControlActivity;
import com.solrelin.wywl.wygateway.module.pagehome.ZSPlinechartActivity;
import com.solrelin.wywl.wygateway.utils.UIUtils;

/**
 * Holds only static launch helpers and keeps no state between calls.
 */
public class StartActivityUtils {
    /**
     * 启动特定的设备界面
     *
     * @param context  界面上下文
     * @param category 设备型号
     * @param data     设备的json数据
     * @param devno    设备编号
     */
    public static void startActivity(Context context, String category, String devno, String data) {
        // The three extras are set before the switch so every target gets data, category and
        // devno, including the early-return TvControlActivity cases.
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("devno", devno);
        // Left unset on purpose: every branch that reaches the check at the end must assign it,
        // which Java's definite-assignment rule enforces, while the returning infrared cases need
        // not.
        Class<?> clazz;

        // A String switch calls category.hashCode(), so a null category throws
        // NullPointerException before anything opens; matching is exact and case-sensitive, so
        // "gwm" falls to default.
        switch (category) {
            // Gateway modules and the breaker and switch family, including the W3 variants, all
            // share SwitchActivity; only the category extra on the Intent tells them apart.
            case "GWM":
            case "GWMS":
            case "QF1":
            case "E1":
            case "E4":
            case "E8":
            case "ZSA":
            case "OUT4":
            case "RCB1":
            case "RCB3":
            case "QF3":
            case "MCB":
            case "SWT":
            case "W3S":
            case "W3QF1":
            case "W3QF3":
            case "W3RCB1":
            case "W3RCB3":
            case "W3GO2":
            case "W3ZRCB1":
            case "W3ZRCB2":
            case "W3ZQF1":
            case "W3ZQF2":
                clazz = SwitchActivity.class;
                break;
            case "LN1B":
            case "LN2B":
            case "LN3B":
                clazz = BluetoothLnOnOffActivity.class;
                break;
            case "BS5":
            case "BRCB1":
            case "GBGS3":
                // GBGS3 opens MeshDeviceActivity here, while startGatewayActivity sends the same
                // code to GatewayMeshActivity, so the screen depends on which helper the caller
                // uses.
                clazz = MeshDeviceActivity.class;
                break;
            case "SK16T":
            case "SK16S":
            case "SK10T":
            case "SK10S":
            case "SK10US":
            case "GML16T":
            case "GMLIRT":
                clazz = SocketActivity.class;
                break;


            //面板
            case "SE2B":
            case "SE4B":
            case "SE6B":
            case "WR2B":
            case "WR4B":
            case "WR6B":
                clazz = ScenePanelActivity.class;
                break;
            //灯
            case "DP1B":
            case "DSCB":
            case "D10B":
                clazz = BluetoothLightCActivity.class;
                break;
            case "DP2B":
            case "DP3B":
                clazz = BluetoothSingleLightActivity.class;
                break;
            case "DP5B":
            case "DP4B":
                clazz = BluetoothSwitchRGBActivity.class;
                break;

            case "RGB":
            case "DMXRGB":
            case "RGBW":
                clazz = SwitchRGBActivity.class;
                break;

            // LGDP5B is the only code routed to the group screen; plain DP5B opens
            // BluetoothSwitchRGBActivity above.
            case "LGDP5B":
                clazz = BleGroupLightActivity.class;
                break;

            case "D6":
            case "D8":
            case "ZID":
            case "ZSLP":
                clazz = SwitchDimmingActivity.class;
                break;
            case "ZIL":
                clazz = SwitchSmartLightActivity.class;
                break;
            // All twelve codes from ZSP to ZSR go to ZSPlinechartActivity; ZSA is not among them
            // and opens SwitchActivity instead.
            case "ZSP":
            case "ZSS":
            case "ZSG":
            case "ZS1":
            case "ZSD":
            case "ZSM":
            case "ZSW":
            case "ZSB":
            case "ZSL":
            case "ZST":
            case "ZSPM":
            case "ZSR":
                clazz = ZSPlinechartActivity.class;
                break;

            // ACPAD is recognised but has no screen: clazz is null, so only the toast appears and
            // the final check skips the launch.
            case "ACPAD":
                clazz = null;
                UIUtils.showToast("空调面板");
                break;
            case "URB":
                clazz = BluetoothUrActivity.class;
                break;

            case "APAD":
                clazz = ApadActivity.class;
                break;
            case "APAD2B":
                clazz = ApadOnOffActivity.class;
                break;
            case "XPAD":
            case "EIBOX":
                clazz = PPadActivity.class;
                break;
            case "PAD":
                clazz = SwitchPADNewActivity.class;
                break;
            case "MPAD":
                clazz = SwitchMPADNewActivity.class;
                break;
            case "SPAD":
                clazz = SPadActivity.class;
                break;
            case "MP":
                clazz = SwitchMusicActivity.class;
                break;
            case "CAM":
                clazz = SwitchVideoPlayActivity.class;
                break;
            case "ZIDL":
                clazz = SwitchLockActivity.class;
                break;


            //其他
            case "ZIC":
            case "W8":
                intent.setClass(context, SwitchCurtainActivity.class);
                clazz = SwitchW8IntelligentCurtainActivity.class;
                break;
            case "ZIW":
                clazz = SwitchTcurtainActivity.class;
                break;
            case "ACC":
            case "GAC":
                clazz = SwitchConditionerActivity.class;
                break;
            case "LIS":
                clazz = LisActivity.class;
                break;
            // W3GI3 shares IN4Activity although the other W3-prefixed codes go to SwitchActivity,
            // so a prefix alone does not decide the screen.
            case "IN4":
            case "W3GI3":
                clazz = IN4Activity.class;
                break;
            case "EXISTB":
                clazz = HumanExistTouchActivity.class;
                break;
            case "ZIP":
                clazz = SwitchSocketActivity.class;
                break;
            case "MB1M3":
                clazz = MCCBActivity.class;
                break;

            case "AQD":
                clazz = AqdActivity.class;
                break;
            case "THS":
                clazz = RSTemActivity.class;
                break;
            case "ZELP":
                clazz = SwitchZelpPadActivity.class;
                break;
            case "IR":
                clazz = InfraredActivity.class;
                break;
            case "IRDV":
                clazz = SwitchInfraredActivity.class;
                break;

            //电弧
            case "FAD":
            case "FDD":
                clazz = FaultArcActivity.class;
                break;
            case "NAIR":
                clazz = NewAirFlyActivity.class;
                break;
            case "FHT":
                clazz = FloorHeatingActivity.class;
                break;
            // These mixed-case TU_ codes only match with exactly this casing.
            case "TU_wxkg":
                clazz = SwitchModeKeyActivity.class;
                break;
            case "TU_cjkg":
                clazz = SceneSwitchActivity.class;
                break;
            case "WP8":
                clazz = SwitchIntelligentCurtainActivity.class;
                break;

            //红外
            case "IRARC":
                clazz = ConditionActivity.class;
                break;
            case "IRTV":
                // IRTV, IRIPTV, IRTVBOX and IRFAN share TvControlActivity and differ only by
                // tvType (0, 1, 2 and 3). Each launches and returns here, bypassing the null check
                // below.
                intent.setClass(context, TvControlActivity.class);
                intent.putExtra("tvType", 0);
                UIUtils.startActivity(intent);
                return;
            case "IRTVBOX":
                intent.setClass(context, TvControlActivity.class);
                intent.putExtra("tvType", 2);
                UIUtils.startActivity(intent);
                return;
            case "IRFAN":
                intent.setClass(context, TvControlActivity.class);
                intent.putExtra("tvType", 3);
                UIUtils.startActivity(intent);
                return;
            case "IRWATER":
                clazz = HeaterActivity.class;
                break;
            case "IRAIR":
                clazz = AirCleanerActivity.class;
                break;
            case "IRDVD":
                clazz = DVDActivity.class;
                break;
            case "IRPJT":
                clazz = ProjectorActivity.class;
                break;
            case "IRSLR":
                clazz = CameraActivity.class;
                break;
            case "IRIPTV":
                intent.setClass(context, TvControlActivity.class);
                intent.putExtra("tvType", 1);
                UIUtils.startActivity(intent);
                return;
            case "LNLNK1":
            case "LNLNK2":
            case "LNLNK3":
                clazz = SwitchShortCutKeyActivity.class;
                break;
            case "OHP":
                clazz = PjLinkActivity.class;
                break;

            // An unknown code shows its raw category string as a toast, so "XYZ" shows "XYZ", and
            // nothing opens.
            default:
                clazz = null;
                UIUtils.showToast(category);
                break;


        }


        // Single launch point for every branch that broke out of the switch; setting the class
        // only here lets one setClass call serve all of them.
        if (null != clazz) {
            // Within this method the context is used only to build the Intent's component;
            // UIUtils.startActivity receives just the Intent.
            intent.setClass(context, clazz);
            UIUtils.startActivity(intent);
        }


    }

    /**
     * Opens the management screen for a gateway, with no data extra. category.equals throws
     * NullPointerException on a null category. For example, "G4" opens GatewayDetailActivity,
     * "GMLT" opens BluGatewayBindListActivity, and any other code such as "GWM" falls through to
     * GatewayActivity.
     */
    public static void startGatewayActivity(Context context, String category, String devno) {
        Intent intent = new Intent();
        Class<?> clazz;


        if (category.equals("G1") || category.equals("G4")) {
            clazz = GatewayDetailActivity.class;
        } else if (category.equals("GBGS3")) {
            clazz = GatewayMeshActivity.class;
        } else if (category.equals("GMLT")) {
            clazz = BluGatewayBindListActivity.class;
        } else {
            clazz = GatewayActivity.class;
        }

        // The extras are attached after the class is chosen, so every branch gets the same
        // category and devno.
        intent.setClass(context, clazz);
        intent.putExtra("category", category);
        intent.putExtra("devno", devno);
        UIUtils.startActivity(intent);
    }
}
