/* Stand-in for the com.huhushengdai.tool log helper LogTool: only the members this app calls. */
package com.huhushengdai.tool.log;

import android.util.Log;

public class LogTool {
    private static final String TAG = "LogTool";

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}
