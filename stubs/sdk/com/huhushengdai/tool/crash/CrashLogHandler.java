/*
 * Stand-in for the com.huhushengdai.tool crash handler CrashLogHandler: only the members this app calls.
 * Writes each uncaught exception to a file in the given folder, then tells the app which thread crashed.
 */
package com.huhushengdai.tool.crash;

import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler {
    private final String path;
    private final AfterCrashLog afterCrashLog;

    public interface AfterCrashLog {
        void crashMainThread();

        void crashChildThread();
    }

    public CrashLogHandler(String path, AfterCrashLog afterCrashLog) {
        this.path = path;
        this.afterCrashLog = afterCrashLog;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File dir = new File(path);
        dir.mkdirs();
        File file = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("Thread: " + thread.getName());
            throwable.printStackTrace(out);
        } catch (IOException e) {
            Log.e("CrashLogHandler", "cannot write " + file, e);
        }
        if (afterCrashLog == null) {
            return;
        }
        if (thread == Looper.getMainLooper().getThread()) {
            afterCrashLog.crashMainThread();
        } else {
            afterCrashLog.crashChildThread();
        }
    }
}
