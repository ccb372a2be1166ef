/*
 * A 200 ms send throttle for slider drags whose state is static and shared by all callers. A true
 * result means the value may be sent.
 */
package com.solrelin.wywl.wygateway.mesh.utils;

/**
 * 拖动滑块时的发送节流：距上次放行超过间隔时返回 true（放行）并记下时间
 */
public class DelayTimeUtils {
    private static final long MIN_DELAY_MS = 200;
    private static long lastTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        // Calls at 1000, 1150 and 1200 ms return true, false and true, because only passing calls
        // reset lastTime.
        if (now - lastTime >= MIN_DELAY_MS) {
            lastTime = now;
            return true;
        }
        return false;
    }
}
