package com.solrelin.wywl.wygateway.manager;

/**
 * Only groups string constants for product codes. It has no state or logic.
 */
public class DeviceManager {
    /**
     * Sub-device type codes. Several codes share a description, such as the touch-screen group,
     * but each string is distinct. Renaming a constant is harmless, but changing its value changes
     * which type it denotes.
     */
    public interface Category {
        String MCB = "MCB"; // 电控箱（多回路负载控制，最多8回路）
        String QF3 = "QF3"; // 电控箱（三路插座）
        String QF1 = "QF1"; // 电控箱（单路插座）
        String RCB1 = "RCB1"; // RCB调光器
        String RCB3 = "RCB3"; // 三位调光器
        String BRCB1 = "BRCB1"; //包围调光器
        String CAM = "CAM"; // 门禁
        String MP = "MP"; // 动体
        String SWT = "SWT"; // 触摸屏
        String MPAD = "MPAD"; // 触摸屏
        String PAD = "PAD"; // 触摸屏
        String ACPAD = "ACPAD"; // 触摸屏
        String SPAD = "SPAD"; // 触摸屏
        String XPAD = "XPAD"; // 触摸屏
        String APAD = "APAD";
        String APAD2B = "APAD2B"; // 触摸屏
        String ACC = "ACC"; // 其他背景音乐
        String URB = "URB"; // 无线铃声(插电)
        String GWM = "GWM"; // 天清气朗
        String GWMS = "GWMS"; // 天清气朗
        String AQD = "AQD"; //空气质量检测仪
        String FAD = "FAD"; // 灯（全彩灯）
        String FDD = "FDD"; // 台灯
        String RGB = "RGB"; // 灯（彩灯）
        String RGBW = "RGBW"; // rgbw
        String ZIP = "ZIP"; // 灯（彩灯）
        String ZIW = "ZIW"; // 灯（彩灯）
        String ZIC = "ZIC"; // 灯（彩灯）
        String ZIL = "ZIL"; // 灯（彩灯）
        String ZID = "ZID"; // 灯（彩灯）
        String ZIDL = "ZIDL"; // 灯（彩灯）
        String LNLNK1 = "LNLNK1"; // 插座
        String LNLNK2 = "LNLNK2";
        String LNLNK3 = "LNLNK3";
        String LN1B = "LN1B";
        String LN2B = "LN2B";
        String LN3B = "LN3B";
        String GAC = "GAC"; // WIFI开关（风扇灯）
        String LIS = "LIS"; //灯光开关（单路）
        String MB1M3 = "MB1M3"; //网络开关
        String ZS1 = "ZS1"; //风扇开关
        String ZSW = "ZSW"; //屏蔽开关
        String ZSB = "ZSB"; //百叶窗
        String ZSM = "ZSM"; //包围窗
        String ZST = "ZST"; //独立窗帘
        String ZSS = "ZSS"; //左分三段
        String ZSA = "ZSA"; //右分三段
        String ZSD = "ZSD"; //左右合一
        String ZSP = "ZSP"; //百叶窗升降模块
        String ZSPM = "ZSPM"; //包围窗升降模块
        String ZSLP = "ZSLP"; //独立窗帘升降模块
        String ZSL = "ZSL"; //单独窗帘
        String ZSR = "ZSR"; //通用窗帘
        String ZSG = "ZSG";


        /**
         * These codes carry no description here, so keep their values exactly as written.
         */
        String E4 = "E4";
        String E8 = "E8";
        String THS = "THS";//温湿度传感器
        String TU_cjkg = "TU_cjkg";//触警开关
        String TU_wxkg = "TU_wxkg";//微信开关
        String IN4 = "IN4";//四路输入模块
        String OUT4 = "OUT4";//四路输出模块
        String ZELP = "ZELP";//智能面板顶部标识


        String D6 = "D6"; // 电子信息
        String D8 = "D8"; // 电子信息
        String W8 = "W8"; // 电子信息
        String WP8 = "WP8"; // 无线面板
        String OHP = "OHP"; // 场景面板

        String EIBOX = "EIBOX"; // 四路中控器
        String EXISTB = "EXISTB";
        String FHT = "FHT";
        String NAIR = "NAIR";
        /**
         * The IR-prefixed codes below name appliance kinds driven through an infrared transmitter.
         * IRDV and IRDVD both describe DVD but are separate values.
         */
        String IR = "IR"; // 红外转发器
        String DMXRGB = "DMXRGB"; // DMX彩灯
        String E1 = "E1"; // 智能遮阳遥控电机一代
        String IRPJT = "IRPJT";// 红外投影仪
        String IRTV = "IRTV";// 红外电视
        String IRTVBOX = "IRTVBOX";// 红外电视盒子
        String IRAIR = "IRAIR";// 红外家用空调
        String IRARC = "IRARC";// 红外中央空调
        String IRIPTV = "IRIPTV";// 红外网络电视
        String IRDV = "IRDV";// 红外DVD
        String IRDVD = "IRDVD";// 红外DVD
        String IRFAN = "IRFAN";// 红外风扇
        String IRWATER = "IRWATER";// 红外饮水机
        String IRSLR = "IRSLR";// 红外太阳能

        /**
         * W3 and W3Z variants of the plug, dimmer and switch codes above. They are separate values
         * from QF1, RCB1 and the others.
         */
        String W3GI3 = "W3GI3";
        String W3GO2 = "W3GO2";
        String W3QF1 = "W3QF1";
        String W3QF3 = "W3QF3";
        String W3RCB1 = "W3RCB1";
        String W3RCB3 = "W3RCB3";
        String W3S = "W3S";
        String W3ZQF1 = "W3ZQF1";
        String W3ZQF2 = "W3ZQF2";
        String W3ZRCB1 = "W3ZRCB1";
        String W3ZRCB2 = "W3ZRCB2";

    }

    //网关产品类别列表
    public interface GatewayCategory {
        String G1 = "G1";//G1 网关
        String G1S = "G1S"; // G1S网关
        String G4 = "G4"; // G4网关
        String G4S = "G4S"; //G4S网关
        String GMLT = "GMLT";//Mobile Lite网关
        String GML16T = "GML16T";//HC16T网关
        String GBGS3 = "GBGS3";//BG 系列网关
        String GW3PLC = "GW3PLC"; // wifi 版
        String GMLIRT = "GMLIRT"; // mobile plc 版 （带 红外版）
        String GMB1ML = "GMB1ML"; // 防雷 mesh
        String GW3W = "GW3W"; // 微信版
        String GW1ML = "GW1ML"; // mesh 版
        String GW3ML = "GW3ML"; // mesh 版
        String GW1MLD = "GW1MLD"; // mesh-dimmer 增强版
        String GW3MLPLC = "GW3MLPLC"; // mesh 增强版
        String GW3MLHC = "GW3MLHC"; // 增强版
        String GW1 = "GW1"; // elite1 增强版
        String GW1P = "GW1P"; // procumer1 增强版
        String GW3 = "GW3";
        String GH1 = "GH1"; // 绿色通道网关
        String GMB1 = "GMB1"; // 通用版网关
        String GW3ZL = "GW3ZL";
        String GW3ZL2 = "GW3ZL2";
        String GW3ZML = "GW3ZML";
        String GW3ZML2 = "GW3ZML2";
        String GW3ZW = "GW3ZW"; // 微信版
        String GW3ZW2 = "GW3ZW2"; // 微信版2代
        String GW3MN = "GW3MN";
    }
}
